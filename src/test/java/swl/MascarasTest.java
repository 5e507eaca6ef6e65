package swl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

import swl.local.R;
import swl.models.TClassificacaoEmpresa;
import swl.services.ServiceClassificacaoEmpresa;
import swl.views.FrmCadastroCliente;
import swl.views.FrmConfiguracao;

/** The masked fields (swl.components) on the screens that check what they give. */
public class MascarasTest extends SwlTeste {

	private static String digitar(Activity tela, int id, String texto) {
		EditText campo = tela.findViewById(id);
		for (char c : texto.toCharArray())
			campo.append(String.valueOf(c));
		return campo.getText().toString();
	}

	@Test
	public void mascarasDaoOFormatoQueCadastroEConfiguracaoExigem() throws Exception {
		entrar();
		configurarAparelho();
		// The sync has brought the company classifications the client form lists.
		TClassificacaoEmpresa revenda = new TClassificacaoEmpresa();
		revenda.setIDCLASSIFICACAOEMPRESA(2);
		revenda.setSIGLA("REV");
		revenda.setDESCRICAO("REVENDEDOR");
		revenda.setATIVO("SIM");
		new ServiceClassificacaoEmpresa().Save(revenda);
		Activity cadastro = Robolectric.buildActivity(FrmCadastroCliente.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		// A new client starts as JURÍDICA: the CNPJ keeps the "/" that tells a company apart when it is read back.
		assertEquals("12.345.678/0001-90", digitar(cadastro, R.id.frmCadastroClienteEdtCPFCNPJ, "12345678000190"));
		((EditText) cadastro.findViewById(R.id.frmCadastroClienteEdtCPFCNPJ)).setText("45.788.912/0001-08");
		assertEquals("45.788.912/0001-08", texto(cadastro, R.id.frmCadastroClienteEdtCPFCNPJ));
		((Spinner) cadastro.findViewById(R.id.frmCadastroClienteSpnTipoPessoa)).setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", texto(cadastro, R.id.frmCadastroClienteEdtCPFCNPJ));
		assertEquals("123.456.789-01", digitar(cadastro, R.id.frmCadastroClienteEdtCPFCNPJ, "1234567890123"));

		// The CEP search and the settings' save want the 10 characters of "00.000-000"; the phone at least 13.
		assertEquals("13.073-001", digitar(cadastro, R.id.frmCadastroClienteEdtCEP, "13073001"));
		assertEquals("(19)3241-1000", digitar(cadastro, R.id.frmCadastroClienteEdtTelefone, "1932411000"));
		((EditText) cadastro.findViewById(R.id.frmCadastroClienteEdtTelefone)).setText("");
		assertEquals("(19)99111-2233", digitar(cadastro, R.id.frmCadastroClienteEdtTelefone, "19991112233"));

		principal.findViewById(R.id.BotaoConfig).performClick();
		Activity configuracao = abrir(principal, FrmConfiguracao.class);
		// Loaded from the ERP's "13010-000" and "(19) 3234-5678".
		assertEquals("13.010-000", texto(configuracao, R.id.EditText20));
		assertEquals("(19)3234-5678", texto(configuracao, R.id.EditText21));
	}
}
