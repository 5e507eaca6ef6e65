/*
 * Drives the device configuration screen under Robolectric. Most tests sign in, open
 * FrmConfiguracao from the main screen's config button, fill its fields, press save and confirm,
 * then read the stored configuration back through ServiceConfig. The tests cover saving edited
 * fields, the validation messages that keep the screen open, and the next-order-number refresh
 * that keeps the larger of the local and ERP values. They also cover the remote configuration
 * request refused by the license server, the Bluetooth printer returned by
 * FrmImpressorasBluetooth, the empty printer address after sign-in only, and logoff with its
 * control date.
 */
package swl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import swl.local.R;
import swl.models.TConfig;
import swl.models.TPedidos;
import swl.models.TPedidosItens;
import swl.models.TRecibos;
import swl.proxy.ProxyPedidoSmart;
import swl.services.ServiceConfig;
import swl.views.FrmConfiguracao;
import swl.views.FrmImpressorasBluetooth;

/** The main screen's configuration button and the device configuration screen (FrmConfiguracao). */
public class ConfiguracaoTest extends SwlTeste {

	/**
	 * Signing in and configuring the device come before the click on the main screen; the
	 * FrmConfiguracao that the click started is returned.
	 */
	private FrmConfiguracao abrirConfiguracao() throws Exception {
		entrar();
		configurarAparelho();
		principal.findViewById(R.id.BotaoConfig).performClick();
		return (FrmConfiguracao) abrir(principal, FrmConfiguracao.class);
	}

	private static void escrever(Activity a, int id, String texto) {
		((EditText) a.findViewById(id)).setText(texto);
	}

	/**
	 * button2 is the save button; after accepting with confirmar, esperarTarefas waits for the
	 * background work so the stored config can be read.
	 */
	private static void salvar(FrmConfiguracao tela) {
		tela.findViewById(R.id.button2).performClick();
		confirmar();
		esperarTarefas();
	}

	/**
	 * A new ServiceConfig is built on every call, so each assertion reads the configuration as
	 * stored after the last save.
	 */
	private static TConfig config() {
		return new ServiceConfig().getNewConfigPopulado();
	}

	@Test
	public void alteraESalvaAConfiguracaoEAProximaSincronizacaoECompleta() throws Exception {
		FrmConfiguracao tela = abrirConfiguracao();
		// A first full sync fills the last-update timestamp, which the save below must empty
		// again.
		assertEquals(SUCESSO, sincronizar(true));
		assertFalse(config().getDataHoraUltimaAtualizacao().isEmpty());

		escrever(tela, R.id.EditText08, "VENDEDOR NOVO");
		escrever(tela, R.id.EditText10, "192.168.10.20");
		((Spinner) tela.findViewById(R.id.frmConfiguracaoSpnClienteEmAtraso)).setSelection(1);
		salvar(tela);

		assertEquals("Configuração Efetuada com êxito", ultimoToast());
		assertTrue(tela.isFinishing());
		TConfig config = config();
		assertEquals("VENDEDOR NOVO", config.getNomeDoVendedor());
		assertEquals("192.168.10.20", config.getEnderecoServidor());
		assertEquals("NÃO", config.getBloquearClienteAtraso());
		// Saving clears the last-update timestamp, which the test name ties to the next sync being
		// complete.
		assertEquals("", config.getDataHoraUltimaAtualizacao());
	}

	@Test
	public void camposQueATelaConfereSaoRecusados() throws Exception {
		FrmConfiguracao tela = abrirConfiguracao();
		// An empty company name is the first message; the name is filled before the second click
		// so the address message becomes the latest toast.
		escrever(tela, R.id.EditText01, "");
		tela.findViewById(R.id.button2).performClick();
		assertEquals("Nome/Razão Social inválido. Verifique...", ShadowToast.getTextOfLatestToast());

		escrever(tela, R.id.EditText01, "EMPRESA DE TESTE LTDA");
		escrever(tela, R.id.EditText10, "srv.ex");
		tela.findViewById(R.id.button2).performClick();
		assertEquals("Endereço do Servidor inválido. Verifique...", ShadowToast.getTextOfLatestToast());
		// A refused field leaves the screen open.
		assertFalse(tela.isFinishing());
	}

	@Test
	public void atualizarNumeroDoPedidoFicaComOMaiorEntreLocalEERP() throws Exception {
		FrmConfiguracao tela = abrirConfiguracao();
		// The ERP already holds this device's order 41.
		TPedidos pedido = new TPedidos();
		// Order 41 with one item is sent to the ERP as TRANSMITIDO, so the refresh yields 42, one
		// past the ERP's highest number.
		pedido.setNumeroPedido(41);
		pedido.setCodigoCliente(1);
		TPedidosItens item = new TPedidosItens();
		item.setNumeroPedido(41);
		item.setCodigoItem(1);
		pedido.setItens(new ArrayList<TPedidosItens>());
		pedido.getItens().add(item);
		new ProxyPedidoSmart().EnviarPedido(ID_APARELHO, pedido, "TRANSMITIDO");

		tela.findViewById(R.id.frmConfiguracaoBtnAtualizaNumeroPedido).performClick();
		esperarTarefas();
		assertEquals(42, config().getNumeroProximoPedido());

		// Local value 50 is above the ERP's 42, so the refresh keeps 50 instead of lowering it.
		TConfig local = config();
		local.setNumeroProximoPedido(50);
		local.SalvaConfiguracao(tela, swl.views.SEIActivity.bancoDados);
		tela.findViewById(R.id.frmConfiguracaoBtnAtualizaNumeroPedido).performClick();
		esperarTarefas();
		assertEquals(50, config().getNumeroProximoPedido());
		assertTrue(mensagemFinal().startsWith("Número do próximo pedido obtido com sucesso."));
	}

	@Test
	public void obterConfiguracaoTerminaNaRecusaDoServidorDeLicencas() throws Exception {
		FrmConfiguracao tela = abrirConfiguracao();
		// Menu item id 1 asks the server for this device's configuration; the expected outcome is
		// the refusal message.
		tela.onOptionsItemSelected(new RoboMenuItem(1));
		esperarTarefas();
		assertEquals("Não foi possível obter a configuração deste aparelho no servidor.", mensagemFinal());
	}

	@Test
	public void impressoraEscolhidaNaConfiguracaoESalva() throws Exception {
		FrmConfiguracao tela = abrirConfiguracao();
		tela.findViewById(R.id.frmConfiguracaoBtnBluetooth).performClick();
		// The printer button starts FrmImpressorasBluetooth for a result. Result code 1 with the
		// address in "macimpressora" is fed back, and saving stores it unchanged.
		Intent pedido = shadowOf(tela).getNextStartedActivityForResult().intent;
		assertEquals(FrmImpressorasBluetooth.class.getName(), pedido.getComponent().getClassName());
		shadowOf(tela).receiveResult(pedido, 1, new Intent().putExtra("macimpressora", "bth://AA:BB:CC:DD:EE:FF"));
		salvar(tela);
		assertEquals("bth://AA:BB:CC:DD:EE:FF", config().getEnderecoImpressora());
	}

	@Test
	public void semImpressoraEscolhidaAConfiguracaoGravadaNaoTemEndereco() throws Exception {
		// Signing in saves the configuration with the push token, before any printer is chosen.
		entrar();
		// Only sign-in has run, so the column is empty; verificaConfiguracaoImpressora then
		// returns false and shows its toast.
		assertEquals("", valor("select EnderecoImpressora from config"));
		assertFalse(new TRecibos().verificaConfiguracaoImpressora(principal));
		assertEquals("Impressora não configurada.", ultimoToast());
	}

	@Test
	public void sairPedeConfirmacaoGuardaADataDeControleEFechaOPrincipal() throws Exception {
		entrar();
		principal.findViewById(R.id.BotaoSair).performClick();
		// The date check runs before confirmar: today's date in dd/MM/yyyy is already in Ctrldt
		// when the logoff question is shown, and the main screen closes only after confirming.
		assertEquals("Deseja realmente fazer logoff?", mensagemFinal());
		assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()), config().getCtrldt());
		confirmar();
		esperarTarefas();
		assertTrue(principal.isFinishing());
	}
}
