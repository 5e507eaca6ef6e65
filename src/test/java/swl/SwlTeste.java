package swl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import swl.local.R;
import swl.services.ServiceConfig;
import swl.singleton.SingletonOnLogin;
import swl.singleton.SingletonProxySWL;
import swl.views.FrmPrincipal;
import swl.views.SEIActivity;
import swlstubs.StubServer;

/**
 * What every test shares: the stand-in servers on 127.0.0.1, a device whose user granted the
 * permissions SEIActivity asks for, and the program started from its launcher as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SwlTeste {

	public static final String[] PERMISSOES = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH,
			Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN };

	public static final String ID_APARELHO = "a1b2c3d4e5f60718";

	protected static StubServer servidor;

	protected Application app;
	protected SEIActivity login;
	protected FrmPrincipal principal;

	@Before
	public void prepararAparelhoEServidores() {
		app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ID_APARELHO);
		if (servidor == null)
			servidor = StubServer.start(0);
		// The vendor's list keeps its URLs; entry 0 is pointed at this machine through its own setter.
		SingletonProxySWL.getListaServidores().get(0).setUrlServidor("http://127.0.0.1:" + servidor.getPort());
		SingletonOnLogin.setTokenRequisicao("");
	}

	/** Starts the launcher as a first start does: it asks for the permissions and the user grants them. */
	protected SEIActivity abrirLogin() {
		login = Robolectric.buildActivity(SEIActivity.class).setup().get();
		String[] pedidas = shadowOf(login).getLastRequestedPermission().requestedPermissions;
		shadowOf(app).grantPermissions(pedidas);
		int[] concedidas = new int[pedidas.length];
		java.util.Arrays.fill(concedidas, PackageManager.PERMISSION_GRANTED);
		shadowOf(login).getNextStartedActivity();
		login.onRequestPermissionsResult(0, pedidas, concedidas);
		esperarTarefas();
		return login;
	}

	/** Logs in with the pre-filled user (ADMIN/admin) and opens the main screen it starts. */
	protected FrmPrincipal entrar() {
		if (login == null)
			abrirLogin();
		((EditText) login.findViewById(R.id.edtLogin)).setText("ADMIN");
		((EditText) login.findViewById(R.id.edtSenha)).setText("admin");
		login.findViewById(R.id.button1).performClick();
		principal = (FrmPrincipal) abrir(login, FrmPrincipal.class);
		return principal;
	}

	/**
	 * Applies the device configuration the vendor's server would answer, behind its licence
	 * refusal: ERP on 127.0.0.1 at the stand-in's port.
	 */
	protected void configurarAparelho() throws Exception {
		new ServiceConfig().setConfiguracaoByRetornoServidorSWL(principal, SEIActivity.bancoDados, servidor.getSmartInfo());
	}

	/**
	 * Runs FrmPrincipal's sync from its version check on (the step after the licence check, which
	 * the vendor's server refuses) and returns the message it ends with.
	 */
	protected String sincronizar(boolean completa) throws Exception {
		Field total = FrmPrincipal.class.getDeclaredField("isSincronizacaoTotalSelecionadaPeloUsuario");
		total.setAccessible(true);
		total.set(principal, completa);
		Constructor<?> c = Class.forName("swl.views.FrmPrincipal$TaskChecarVersao").getDeclaredConstructor(FrmPrincipal.class);
		c.setAccessible(true);
		ShadowDialog.reset();
		((AsyncTask<Void, Void, Void>) c.newInstance(principal)).execute();
		esperar(() -> mensagemFinal() != null, 120000);
		return mensagemFinal();
	}

	/** The message of the latest dialog on screen that is not a progress dialog, or null. */
	protected static String mensagemFinal() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing())
			return String.valueOf(shadowOf((AlertDialog) d).getMessage());
		return null;
	}

	/** Builds the activity that from started last, after checking it is of the given class. */
	protected static Activity abrir(Activity de, Class<? extends Activity> classe) {
		Intent it = shadowOf(de).getNextStartedActivity();
		assertNotNull("nenhuma tela iniciada", it);
		assertEquals(classe.getName(), it.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(classe, it).setup().get();
		esperarTarefas();
		return a;
	}

	/** Lets the main looper run until the background tasks and their progress dialogs are done. */
	protected static void esperarTarefas() {
		esperar(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return !(d instanceof ProgressDialog && d.isShowing());
		}, 60000);
	}

	protected static void esperar(BooleanSupplier condicao, long ms) {
		long fim = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (condicao.getAsBoolean()) {
				// One more pass: what the last step posted runs too.
				sleep(30);
				shadowOf(Looper.getMainLooper()).idle();
				if (condicao.getAsBoolean())
					return;
			}
			sleep(20);
		} while (System.currentTimeMillis() < fim);
		throw new AssertionError("tempo esgotado esperando a tela");
	}

	protected static String texto(Activity a, int id) {
		View v = a.findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** Runs r and tells whether it tried to end the program; the test run itself goes on. */
	protected static boolean tentouFinalizar(Runnable r) {
		final boolean[] saiu = { false };
		SecurityManager anterior = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				saiu[0] = true;
				throw new SecurityException("System.exit(" + status + ")");
			}

			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}
		});
		try {
			r.run();
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException e) {
			// the exit the program asked for
		} finally {
			System.setSecurityManager(anterior);
		}
		return saiu[0];
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
