/*
 * Drives FrmPrincipal's sync end to end with the helpers of SwlTeste. Each test logs in, usually
 * applies the device configuration, seeds orders or receipts in the local database, runs
 * sincronizar and then checks three things: the tables, TConfig and what the server recorded. The
 * local helpers read SEIActivity.bancoDados, so they work only after entrar has opened it.
 * clientes returns either the class of the started screen or the refusing message, which is how
 * the tests tell a locked main menu from an open one.
 */
package swl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import swl.local.R;
import swl.models.TConfig;
import swl.models.TPedidos;
import swl.models.TPedidosItens;
import swl.services.ServiceConfig;
import swl.views.FrmConsultaCliente;
import swl.views.FrmPedidosAbas;
import swl.views.SEIActivity;

/** FrmPrincipal's Sincronizar against the stand-in servers. */
public class SincronizacaoTest extends SwlTeste {

	/**
	 * Exact refusal text shown when Clientes is tapped while the menu is locked; clientes returns
	 * it instead of a class name.
	 */
	private static final String BLOQUEADO = "É necessária efetuar nova sincronização com a empresa ou efetuar primeira configuração do sistema para habilitar o sistema em sua totalidade.";
	private static final String CONSULTA_CLIENTES = FrmConsultaCliente.class.getName();
	/**
	 * Used only as the remessa key of the order in notaFiscalPendenteSaiAutorizadaComChave; the
	 * assertions there read chavenfe, a separate column.
	 */
	private static final String REMESSA = "35250611222333000181550010000008711405182373";

	/** Saves an order of 2 x item 1 for the client as the order screen does (TPedidos.inserirDados). */
	private int pedido(int cliente, String situacao, String chaveRemessa, float flex) {
		TPedidos p = new TPedidos();
		// n is both the order number and the prefix of the item key, n-001, and the caller later
		// looks the order up by it.
		int n = p.getNumeroProximoPedido();
		ArrayList<TPedidosItens> itens = new ArrayList<TPedidosItens>();
		// The item carries the same situacao and the given flex value as the order, so both sides
		// agree when the sync reads them.
		itens.add(new TPedidosItens().setValores(n + "-001", n, 1, "ARROZ TIPO 1 5KG", "PCT", 1, 2, 25.9f, 0, 2, 51.8f, 17.8f, 1.2f, 49.8f, 24.9f,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.78f, 1.55f, 3, 0, 0, 0, 0, flex, situacao, 24.9f));
		p.setValores(n, new Date(), 7, "JOAO DOS SANTOS", cliente, "CLIENTE " + cliente, 1, 51.8f, 0, 0, 0, 0, 51.8f, 35.6f, 2.4f, 1.55f, 0, null, 0, 0,
				"", "", "", "", "", 1, situacao, 1, "A VISTA", itens, "NÃO", "", 0, 0, 0, chaveRemessa);
		// A failed insert fails the test here rather than in a later, less clear assertion.
		assertTrue(p.inserirDados(itens));
		return n;
	}

	private static long contar(String tabela) {
		// Counts every row of the table, with no filter.
		return DatabaseUtils.queryNumEntries(SEIActivity.bancoDados, tabela);
	}

	private static String nomeCliente(int codigo) {
		// Null when the client code has no row, since valor maps an empty result to null.
		return valor("select nome from CLIE where codigo = ?", codigo);
	}

	/** Changes a client on the device only, so a sync that reloads it shows. */
	private static void marcarClienteNoAparelho(int codigo) {
		// Writes the table directly, so only a sync that reloads client 2 brings back its server
		// name; a sync that fetches only changes leaves this value.
		SEIActivity.bancoDados.execSQL("update CLIE set nome = ? where codigo = ?", new Object[] { "SO NO APARELHO", codigo });
	}

	private static String situacaoPedido(int n) {
		return valor("select situacao from cabped where idnumeropedido = ?", n);
	}

	/** Logs off from the main screen (which records the day) and logs in again. */
	private void sairEEntrar() {
		// confirmar answers the exit question, and esperarTarefas lets the logoff's background
		// work end. The isFinishing check proves the main screen closed before entrar reuses the
		// still-open login screen.
		principal.findViewById(R.id.BotaoSair).performClick();
		confirmar();
		esperarTarefas();
		assertTrue(principal.isFinishing());
		entrar();
	}

	/** Taps Clientes: the screen it starts, or the message that refuses it. */
	private String clientes() {
		principal.findViewById(R.id.BotaoClientes).performClick();
		// getNextStartedActivity consumes the intent, so each call sees only what this tap
		// started; null means no screen opened and the dialog text is returned instead.
		Intent it = shadowOf(principal).getNextStartedActivity();
		return it != null ? it.getComponent().getClassName() : mensagemFinal();
	}

	@Test
	public void licencaRecusadaImpedeASincronizacao() {
		// Without configurarAparelho, the licence check runs against the server and is refused.
		entrar();
		principal.findViewById(R.id.BotaoSincronizar).performClick();
		// First entry of the list the Sincronizar button opens.
		escolher(0);
		assertEquals("Deseja realmente efetuar sincronização de dados?", mensagemFinal());
		confirmar();
		// Waits up to 60 s for a non-progress dialog, which is the sync's final message.
		esperar(() -> mensagemFinal() != null, 60000);
		assertEquals("Aparelho não autorizado a efetuar sincronização.", mensagemFinal());
		// An empty CLIE shows the refusal stopped the sync before any data was loaded.
		assertEquals(0, contar("CLIE"));
	}

	@Test
	public void sincronizacaoCompletaCarregaEnviaELiberaOMenu() throws Exception {
		entrar();
		configurarAparelho();
		// Order with flex 2.5, sent in the same sync that loads the reference data.
		int n = pedido(1, "PENDENTE", "", 2.5f);
		gravarRecibo(1, "MERCADO BOM PRECO LTDA", 100f);

		assertEquals(SUCESSO, sincronizar(true));

		// Reference data of the seller's routes 1 and 2 (client 4 is on route 9).
		assertEquals(3, contar("CLIE"));
		assertEquals(5, contar("ITENS"));
		assertEquals(4, contar("formapgto"));
		assertEquals(2, contar("ROTA"));
		assertEquals(3, contar("GRUPOICMS"));
		assertEquals(2, contar("REGRATRIBUTARIAICMS"));
		assertEquals(3, contar("crmov"));
		assertEquals(2, contar("CRCHEQUESFUTUROS"));
		assertEquals(2, contar("NFREMESSA"));
		// Remessa stock is loaded per item: 50 for item 1 and 0 for item 2.
		assertEquals("50.0", valor("select estoqueNFRemessa from ITENS where codigo = 1"));
		assertEquals("0.0", valor("select estoqueNFRemessa from ITENS where codigo = 2"));
		// The flex balance counts the order sent in the same sync.
		assertEquals("SIM", new TConfig().getHabilitarSaldoFlex());
		assertEquals(152.5f, new TConfig().getSaldoFlex(), 0.001);

		assertEquals("TRANSMITIDO", situacaoPedido(n));
		// Index 0 is the first order the server received, here the only one.
		JSONObject enviado = servidor.getPedidos().get(0).getJSONObject("PEDIDO");
		assertEquals(n, enviado.getInt("numeroPedido"));
		assertEquals(1, enviado.getJSONArray("itens").getJSONObject(0).getInt("codigoItem"));
		assertEquals(1, servidor.getRecibos().size());
		assertEquals(100.0, servidor.getRecibos().get(0).getDouble("VALOR"), 0.001);
		assertEquals("TRANSMITIDO", valor("select situacao from recibos"));

		// All three menu entries start their screens, which shows the complete sync unlocked the
		// menu. CR opens the client search first.
		assertEquals(CONSULTA_CLIENTES, clientes());
		vendas(0);
		assertEquals(FrmPedidosAbas.class.getName(), shadowOf(principal).getNextStartedActivity().getComponent().getClassName());
		principal.findViewById(R.id.BotaoCR).performClick();
		assertEquals(CONSULTA_CLIENTES, shadowOf(principal).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sincronizacaoRapidaTrazSoOQueMudouESituacaoDosPedidos() throws Exception {
		entrar();
		configurarAparelho();
		int faturado = pedido(1, "PENDENTE", "", 0);
		int cancelado = pedido(2, "PENDENTE", "", 0);
		// A first complete sync transmits both orders so the server knows them before it changes
		// their state.
		assertEquals(SUCESSO, sincronizar(true));
		assertEquals("TRANSMITIDO", situacaoPedido(faturado));
		marcarClienteNoAparelho(2);

		servidor.alterarCliente(1, "NOMERAZAOSOCIAL", "MERCADO BOM PRECO EIRELI");
		servidor.faturarPedido(faturado);
		servidor.cancelarPedido(cancelado);
		// The quick sync must bring the renamed client 1 and both order states.
		assertEquals(SUCESSO, sincronizar(false));

		assertEquals("MERCADO BOM PRECO EIRELI", nomeCliente(1));
		// Client 2 keeps its device-only name, which shows the quick sync did not reload clients
		// the server left unchanged.
		assertEquals("SO NO APARELHO", nomeCliente(2));
		assertEquals("FATURADO", situacaoPedido(faturado));
		// numerodavgerado is filled from what the server recorded when it invoiced the order.
		assertEquals("5001", valor("select numerodavgerado from cabped where idnumeropedido = ?", faturado));
		assertEquals("CANCELADO", situacaoPedido(cancelado));
	}

	@Test
	public void versaoDiferenteEServidorInacessivelParamASincronizacao() throws Exception {
		entrar();
		configurarAparelho();
		String ultima = new TConfig().getDataHoraUltimaAtualizacao();
		// A higher version on the server stops the sync with the update message.
		servidor.alterarParametro("VERSAOAPP", "84");
		assertEquals("Há uma atualização disponível para seu aplicativo, é necessário atualizar o mesmo para efetuar a sincronização.", sincronizar(false));
		servidor.alterarParametro("VERSAOAPP", "82");
		// With 82, the sync also ends on the version message rather than on SUCESSO.
		assertTrue(sincronizar(false).startsWith("A versão do sistema do seu smartphone está devidamente atualizada."));

		// A closed local port makes the version request fail with a connection error.
		configurarAparelho("PORTAERPEXTERNA", portaFechada());
		assertTrue(sincronizar(false).startsWith("Ocorreu um erro ao obter a versão do aplicativo. Mensagem de erro: Erro de conexão"));

		// No rows loaded and an unchanged last-update stamp show that none of the three attempts
		// got past the version step.
		assertEquals(0, contar("CLIE"));
		assertEquals(ultima, new TConfig().getDataHoraUltimaAtualizacao());
	}

	@Test
	public void notaFiscalPendenteSaiAutorizadaComChave() throws Exception {
		entrar();
		configurarAparelho();
		// An order in NF PENDENTE is sent with its invoice data.
		int n = pedido(1, "NF PENDENTE", REMESSA, 0);
		assertEquals(SUCESSO, sincronizar(true));

		assertEquals("NF AUTORIZADA", situacaoPedido(n));
		JSONObject nf = servidor.getPedidos().get(0).getJSONObject("NotaFiscal");
		String chave = valor("select chavenfe from cabped where idnumeropedido = ?", n);
		assertEquals(nf.getString("ChaveDeAcesso"), chave);
		assertEquals(44, chave.length());
		assertEquals("1001", valor("select numeronf from cabped where idnumeropedido = ?", n));
		assertEquals(nf.getString("ProtocoloAutorizacao"), valor("select PROTOCOLOAUTORIZACAO from NOTAFISCAL where CHAVEDEACESSO = ?", chave));
		assertEquals(15, nf.getString("ProtocoloAutorizacao").length());
		assertEquals(1, contar("NOTAFISCALITEM"));
		assertEquals(1, contar("NOTAFISCALFATURA"));
		assertEquals(1, contar("NOTAFISCALREFERENCIADA"));
	}

	@Test
	public void redefinirComoCargaInicialTornaCompletaAProximaSincronizacao() throws Exception {
		entrarESincronizar();
		marcarClienteNoAparelho(2);

		// Menu item 2 resets the device so its next sync loads everything, even when the quick
		// sync is asked for.
		principal.onOptionsItemSelected(new RoboMenuItem(2));
		assertEquals("Configuração efetuada", ultimoToast());
		assertEquals(SUCESSO, sincronizar(false));
		// Client 2 regaining its server name proves the quick request ran as a complete load.
		assertEquals("PADARIA SAO JOSE LTDA", nomeCliente(2));
	}

	/** A client the device cannot store stops the sync, locks the menu and makes the next sync a complete one. */
	@Test
	public void falhaAoGravarClientesBloqueiaEForcaCargaCompleta() throws Exception {
		entrarESincronizar();
		marcarClienteNoAparelho(2);

		// A null LATITUDE for client 1 makes storing clients fail partway.
		servidor.alterarCliente(1, "LATITUDE", JSONObject.NULL);
		assertTrue(sincronizar(false).startsWith("Erro ao persistir dados de Cliente."));
		assertEquals(BLOQUEADO, clientes());
		// The failure clears the last-update stamp, and that empty stamp is what turns the next
		// quick request into a complete load.
		assertEquals("", new TConfig().getDataHoraUltimaAtualizacao());

		// With a valid latitude the same quick request succeeds, reloads client 2 and unlocks the
		// menu.
		servidor.alterarCliente(1, "LATITUDE", -22.8859);
		assertEquals(SUCESSO, sincronizar(false));
		assertEquals("PADARIA SAO JOSE LTDA", nomeCliente(2));
		assertEquals(CONSULTA_CLIENTES, clientes());
	}

	/**
	 * The main menu locks when the last sync is 40 days or more older than the last logoff, or
	 * older than the configured days between syncs; a sync unlocks it.
	 */
	@Test
	public void ultimaSincronizacaoAntigaBloqueiaOMenuAteSincronizar() throws Exception {
		// Same pattern as the stored last-update stamp, so TConfig can compare it with the logoff
		// day.
		SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		entrar();
		// { days since the last sync, configured days between syncs, locked }
		for (int[] caso : new int[][] { { 39, 0, 0 }, { 40, 0, 1 }, { 4, 5, 0 }, { 31, 5, 1 } }) {
			// A freshly populated config on each pass keeps one case's stamp from leaking into the
			// next.
			TConfig config = new ServiceConfig().getNewConfigPopulado();
			Calendar ultima = Calendar.getInstance();
			ultima.add(Calendar.DAY_OF_MONTH, -caso[0]);
			config.setDataHoraUltimaAtualizacao(f.format(ultima.getTime()));
			config.setDiasSincronizacao(caso[1]);
			config.SalvaConfiguracao(principal, SEIActivity.bancoDados);
			// Logoff records the day and login rebuilds the main screen, where the lock is
			// decided.
			sairEEntrar();
			// The day count in the message names the failing case.
			assertEquals(caso[0] + " dias", caso[2] == 1 ? BLOQUEADO : CONSULTA_CLIENTES, clientes());
		}
		configurarAparelho();
		assertEquals(SUCESSO, sincronizar(false));
		assertEquals(CONSULTA_CLIENTES, clientes());
	}
}
