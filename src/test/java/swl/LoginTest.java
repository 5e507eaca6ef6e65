/*
 * Exercises the login screen: each test opens it with abrirLogin, submits a user and password
 * through digitar, and checks where the app goes, the message shown, or what happens to the
 * database file. The MASTER user has two special passwords, one derived from the device id shown
 * on screen and one that resets the company database. Typing a "|code|name|" user registers a
 * company whose database is opened when it is picked in the spinner.
 */
package swl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import swl.local.R;
import swl.singleton.SingletonOnLogin;
import swl.views.FrmPrincipal;
import swl.views.SEIActivity;

/** The login screen's jobs (SEIActivity). */
public class LoginTest extends SwlTeste {

	private void digitar(String usuario, String senha) {
		((EditText) login.findViewById(R.id.edtLogin)).setText(usuario);
		((EditText) login.findViewById(R.id.edtSenha)).setText(senha);
		// The click submits the pair just typed.
		login.findViewById(R.id.button1).performClick();
	}

	@Test
	public void entraComUsuarioConfiguradoEAbreOPrincipalDaEmpresaAtiva() {
		abrirLogin();
		assertEquals("ADMIN", texto(login, R.id.edtLogin));
		assertEquals("83", texto(login, R.id.mainVersao));
		entrar();
		assertEquals("1 - MATRIZ", SingletonOnLogin.getCodigoAndDescricaoEmpresaAtiva());
		assertEquals("Empresa: 1 - MATRIZ", texto(principal, R.id.frmPrincipalEmpresaAtiva));
	}

	@Test
	public void usuarioVazioESenhaErradaSaoRecusados() {
		abrirLogin();
		digitar("", "admin");
		// An empty user is refused with a dialog, but a wrong password is refused with a toast.
		// Neither starts an activity.
		assertEquals("Usuário inválido. Verifique...", mensagemFinal());
		digitar("ADMIN", "errada");
		assertEquals("Usuário não cadastrado ou incorreto. Verifique...", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void masterComSenhaDerivadaDoAparelhoEntra() {
		abrirLogin();
		String id = texto(login, R.id.mainID);
		// The password is the last four digits of the shown id times 255. For example, an id
		// ending in 0012 gives 12 × 255 = 3060.
		String senha = String.valueOf(Integer.parseInt(id.substring(id.length() - 4)) * 255);
		digitar("MASTER", senha);
		abrir(login, FrmPrincipal.class);
	}

	@Test
	public void masterComSenhaDeResetApagaOBancoDaEmpresa() {
		abrirLogin();
		// The file is captured before the reset so its removal can be checked afterwards.
		File banco = new File(SEIActivity.bancoDados.getPath());
		assertTrue(banco.exists());
		digitar("MASTER", login.getString(R.string.senhaResetFabrica));
		AlertDialog confirmacao = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(confirmacao).getMessage().toString().startsWith("TODAS AS INFORMAÇÕES"));
		assertTrue(tentouFinalizar(() -> confirmacao.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
		assertFalse(banco.exists());
	}

	@Test
	public void cadastraEmpresaEAbreOBancoProprioAoEscolherNaLista() {
		abrirLogin();
		// Registering the company ends the login activity, so a fresh one is built to reload the
		// spinner.
		assertTrue(tentouFinalizar(() -> digitar("|2|FILIAL NORTE|", "")));

		login = Robolectric.buildActivity(SEIActivity.class).setup().get();
		esperarTarefas();
		Spinner empresas = login.findViewById(R.id.spnMainEmpresa);
		assertEquals("2 - FILIAL NORTE", empresas.getItemAtPosition(1));
		empresas.setSelection(1);
		esperarTarefas();
		// Choosing company 2 switches to its own database file, with the CLIE, cabped and config
		// tables created.
		assertTrue(SEIActivity.bancoDados.getPath().endsWith("SEI2"));
		Cursor c = SEIActivity.bancoDados.rawQuery("select name from sqlite_master where type='table' and name in ('CLIE','cabped','config')", null);
		assertEquals(3, c.getCount());
	}

	@Test
	public void sairPedeConfirmacao() {
		abrirLogin();
		login.findViewById(R.id.button2).performClick();
		AlertDialog confirmacao = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Deseja realmente sair da aplicação?", shadowOf(confirmacao).getMessage().toString());
		assertTrue(tentouFinalizar(() -> confirmacao.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
	}
}
