/*
 * Drives the online statistics dashboard under Robolectric and checks the texts its report screens
 * show. Each test logs in, configures the device, taps the statistics button, confirms the warning
 * dialog and then walks from the dashboard into a report. preparar sets up the session,
 * confirmarEstatisticas opens the dashboard, tocar follows a button to the activity it starts, and
 * linhas flattens a ListView into "a|b" strings so one assertEquals can compare a whole list.
 * Tests that change server or local data before the dashboard loads call preparar and
 * confirmarEstatisticas separately instead of abrirEstatisticas. servidor and principal are
 * inherited from SwlTeste.
 */
package swl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import swl.local.R;
import swl.utils.Dialogo;
import swl.views.FrmClienteInadimplente;
import swl.views.FrmClienteSemVenda;
import swl.views.FrmConsultaOnlineDashboard01;
import swl.views.FrmConsultaPedidosOnlineFiltro;
import swl.views.FrmConsultaPedidosOnlineItens;
import swl.views.FrmConsultaPedidosOnlineListaPedidos;
import swl.views.FrmItemSemPositivacao;

/** The online statistics' jobs: FrmPrincipal -> Estatísticas -> FrmConsultaOnlineDashboard01. */
public class EstatisticasTest extends SwlTeste {

	/** Logs in on a configured device and opens the dashboard, confirming the internet warning. */
	private Activity abrirEstatisticas() throws Exception {
		preparar();
		return confirmarEstatisticas();
	}

	/**
	 * Kept apart from confirmarEstatisticas so a test can change data between the login and the
	 * dashboard's first load.
	 */
	private void preparar() throws Exception {
		entrar();
		configurarAparelho();
	}

	private Activity confirmarEstatisticas() {
		// The click brings up the internet warning. Confirming it starts the dashboard's
		// background queries, and esperarTarefas lets them finish before the started activity is
		// built and asserted on.
		principal.findViewById(R.id.BotaoEstatisticas).performClick();
		confirmar();
		esperarTarefas();
		return abrir(principal, FrmConsultaOnlineDashboard01.class);
	}

	private static Activity tocar(Activity a, int botao, Class<? extends Activity> tela) {
		a.findViewById(botao).performClick();
		// abrir is called only once the click has recorded a started activity, with 60000 as the
		// limit given to esperar.
		esperar(() -> shadowOf(a).peekNextStartedActivity() != null, 60000);
		return abrir(a, tela);
	}

	/** The texts of the given row views of a list's rows, one "a|b" string per row. */
	private static ArrayList<String> linhas(Activity a, int lista, int... campos) {
		ListView lv = a.findViewById(lista);
		ListAdapter ad = lv.getAdapter();
		ArrayList<String> l = new ArrayList<String>();
		for (int i = 0; i < ad.getCount(); i++) {
			// Each row is built fresh from the adapter with a null convertView, not read from the
			// ListView's children, so rows outside the visible area are included too.
			View v = ad.getView(i, null, lv);
			StringBuilder s = new StringBuilder();
			// The separator is skipped while the builder is still empty. If the first field's text
			// is empty, the second field also gets no "|" (fields "" and "X" give "X").
			for (int c : campos)
				s.append(s.length() == 0 ? "" : "|").append(((TextView) v.findViewById(c)).getText());
			l.add(s.toString());
		}
		return l;
	}

	@Test
	public void clientesSemCompraDasRotasComFiltroDeCidade() throws Exception {
		Activity tela = tocar(abrirEstatisticas(), R.id.FrmConsultaOnlineDashboard01BtnClienteSemVenda, FrmClienteSemVenda.class);
		assertEquals("Cliente sem venda há mais de 30 dias.", texto(tela, R.id.FrmClienteSemVendaTextoClienteSemVenda));
		// Client 1 bought 10 days ago, client 4 is on another route; 3 never bought.
		assertEquals("[2|CAMPINAS/SP|45, 3|BELO HORIZONTE/MG|---]", linhas(tela, R.id.FrmClienteSemVendaListView, R.id.clientesemvenda_row_codigo,
				R.id.clientesemvenda_row_cidade, R.id.clientesemvenda_row_diasSemVenda).toString());
		// The counter matches the two listed rows, not the number of clients on file.
		assertEquals("2", texto(tela, R.id.FrmClienteSemVendaQuantidade));
		// The city filter narrows both the list and its counter, leaving only client 3.
		escolher(tela, R.id.FrmClienteSemVendaSpnCidades, "BELO HORIZONTE - MG");
		assertEquals("[3]", linhas(tela, R.id.FrmClienteSemVendaListView, R.id.clientesemvenda_row_codigo).toString());
		assertEquals("1", texto(tela, R.id.FrmClienteSemVendaQuantidade));
	}

	@Test
	public void itensSemVendaNoMesComAQuantidadeNoPainel() throws Exception {
		Activity painel = abrirEstatisticas();
		// The dashboard's count of items not sold must match both the report's counter and its
		// adapter's row count.
		assertEquals("5", texto(painel, R.id.FrmConsultaOnlineDashboard01TvQuantidadeItemSemVenda));
		Activity tela = tocar(painel, R.id.FrmConsultaOnlineDashboard01BtnItemSemVenda, FrmItemSemPositivacao.class);
		assertEquals("5", texto(tela, R.id.FrmItemSemPositivacaoQuantidade));
		assertEquals(5, ((ListView) tela.findViewById(R.id.FrmItemSemPositivacaoListView)).getAdapter().getCount());
		// The progress dialog must be closed once the report has loaded.
		assertFalse(Dialogo.mProgressDialog.isShowing());
	}

	@Test
	public void clientesInadimplentesComTotaisEFiltroDeCidade() throws Exception {
		preparar();
		// Putting client 4 on route 002 before the dashboard loads makes it appear here, unlike in
		// the no-purchase report.
		servidor.alterarCliente(4, "ROTA", "002");
		Activity tela = tocar(confirmarEstatisticas(), R.id.FrmConsultaOnlineDashboard01BtnClienteInadimplente, FrmClienteInadimplente.class);
		// Only documents more than 5 days late; 2% fine plus 2.5% a month pro rata.
		assertEquals("[1|1|250.00|258.13, 2|1|120.50|126.93, 4|1|900.00|933.00]", linhas(tela, R.id.FrmClientesInadimplentesListView,
				R.id.clienteinadimplente_row_codigo, R.id.clienteinadimplente_row_documentos, R.id.clienteinadimplente_row_totalSemJuros,
				R.id.clienteinadimplente_row_totalComJuros).toString());
		// Footer totals of the three rows: 250.00 + 120.50 + 900.00 = 1,270.50 without interest
		// and 258.13 + 126.93 + 933.00 = 1,318.06 with it. The document count is padded to six
		// digits.
		assertEquals("3|000003|1,270.50|1,318.06", rodape(tela));
		escolher(tela, R.id.FrmClientesInadimplentesSpnCidades, "CAMPINAS - SP");
		// With CAMPINAS only clients 1 and 2 remain: 250.00 + 120.50 = 370.50 and 258.13 + 126.93
		// = 385.06.
		assertEquals("2|000002|370.50|385.06", rodape(tela));
	}

	/**
	 * Joins the four footer fields in the same "a|b" style that linhas uses.
	 */
	private static String rodape(Activity a) {
		return texto(a, R.id.FrmClientesInadimplentesQuantidade) + "|" + texto(a, R.id.FrmClientesInadimplentesTotalDocumentos) + "|"
				+ texto(a, R.id.FrmClientesInadimplentesTotalSemJuros) + "|" + texto(a, R.id.FrmClientesInadimplentesTotalComJuros);
	}

	@Test
	public void servidorInacessivelMostraOErroEOPainelContinua() throws Exception {
		entrar();
		// Points the external ERP port at a closed port, so every server request fails.
		configurarAparelho("PORTAERPEXTERNA", portaFechada());
		Activity painel = confirmarEstatisticas();
		assertTrue(mensagemFinal().startsWith("Não foi possível obter as informações do servidor."));
		// "---" stands in for a count the server could not give.
		assertEquals("---", texto(painel, R.id.FrmConsultaOnlineDashboard01TvQuantidadeItemSemVenda));
		// Clears Robolectric's recorded dialogs before the second failing request.
		ShadowDialog.reset();
		painel.findViewById(R.id.FrmConsultaOnlineDashboard01BtnClienteInadimplente).performClick();
		esperarTarefas();
		assertTrue(mensagemFinal().startsWith("Não foi possível obter as informações do servidor."));
		// A failed request starts no report screen and leaves the dashboard open.
		assertNull(shadowOf(painel).getNextStartedActivity());
		assertFalse(painel.isFinishing());

		// The orders filter does not query the server and still opens. The failure shows up only
		// in the list, as a toast and a "---" total.
		Activity lista = pesquisar(tocar(painel, R.id.FrmConsultaOnlineDashboard01BtnPedidosOnline, FrmConsultaPedidosOnlineFiltro.class), "Vendidos");
		assertTrue(ultimoToast().startsWith("Não foi possível obter a lista do servidor"));
		assertEquals("---", texto(lista, R.id.FrmConsultaPedidosOnlineListaPedidosTvTotalVendas));
	}

	/** Searches the online orders of today of the given type and opens the list. */
	private static Activity pesquisar(Activity filtro, String tipo) {
		escolher(filtro, R.id.spinnerFrmConsultaPedidoOnlineFiltroTipoPedido, tipo);
		filtro.findViewById(R.id.FrmConsultaPedidosOnlineFiltroBtnPesquisar).performClick();
		return abrir(filtro, FrmConsultaPedidosOnlineListaPedidos.class);
	}

	private static Activity abrirPedido(Activity lista, int posicao) {
		ListView lv = lista.findViewById(R.id.FrmConsultaPedidosOnlineListaPedidosLista);
		// The list position is passed as the row id as well.
		lv.performItemClick(null, posicao, posicao);
		return abrir(lista, FrmConsultaPedidosOnlineItens.class);
	}

	/**
	 * The rows as number|client|total, then the total sales text.
	 */
	private static String pedidos(Activity lista) {
		return linhas(lista, R.id.FrmConsultaPedidosOnlineListaPedidosLista, R.id.pedidoonlineresumido_row_numero, R.id.pedidoonlineresumido_row_cliente,
				R.id.pedidoonlineresumido_row_total) + " " + texto(lista, R.id.FrmConsultaPedidosOnlineListaPedidosTvTotalVendas);
	}

	private static String itens(Activity tela) {
		// The order number, the item count, then each item row as code|quantity|value.
		return texto(tela, R.id.FrmConsultaOnlinePedidosItensPedido) + " " + texto(tela, R.id.FrmConsultaOnlinePedidosItensItens) + " "
				+ linhas(tela, R.id.FrmConsultaOnlinePedidosItensLista, R.id.pedidoonlineresumidoitem_row_codigo, R.id.pedidoonlineresumidoitem_row_quantidade,
						R.id.pedidoonlineresumidoitem_row_valorTotal);
	}

	@Test
	public void pedidosOnlineFaturadosEVendidosAteOsItens() throws Exception {
		preparar();
		// Order totals traced from the asserts: 2 × 24.9 + 1 × 7.99 = 57.79 for n1 and 3 × 8.1 =
		// 24.30 for n2, so the sold list totals 82.09.
		int n1 = gravarPedido(0, 1, 1, "PENDENTE", "", 1, 2, 24.9f, 3, 1, 7.99f);
		int n2 = gravarPedido(0, 2, 1, "PENDENTE", "", 2, 3, 8.1f);
		assertEquals(SUCESSO, sincronizar(true));
		// Once n1 is billed on the server, the invoiced list shows it under the server's number
		// 5001 rather than n1.
		servidor.faturarPedido(n1);
		Activity filtro = tocar(confirmarEstatisticas(), R.id.FrmConsultaOnlineDashboard01BtnPedidosOnline, FrmConsultaPedidosOnlineFiltro.class);

		Activity faturados = pesquisar(filtro, "Faturados");
		assertEquals("[5001|00001 - MERCADO BOM PRECO LTDA|57.79] R$ 57.79", pedidos(faturados));
		// The number is padded to six digits and the item count to three.
		assertEquals("005001 002 [1|2.00|49.80, 3|1.00|7.99]", itens(abrirPedido(faturados, 0)));

		Activity vendidos = pesquisar(filtro, "Vendidos");
		assertEquals("[" + n1 + "|00001 - MERCADO BOM PRECO LTDA|57.79, " + n2 + "|00002 - PADARIA SAO JOSE LTDA|24.30] R$ 82.09", pedidos(vendidos));
		assertEquals(String.format("%06d", n2) + " 001 [2|3.00|24.30]", itens(abrirPedido(vendidos, 1)));

		// The client picked in the client lookup narrows the search.
		filtro.findViewById(R.id.FrmConsultaOnlinePedidosBtConsultaCliente).performClick();
		// Feeds the client lookup's result back with request code 1 and codigo "2", as if client 2
		// had been picked.
		shadowOf(filtro).receiveResult(shadowOf(filtro).getNextStartedActivity(), 1, new Intent().putExtra("codigo", "2"));
		assertEquals("PADARIA SAO JOSE LTDA", texto(filtro, R.id.FrmConsultaOnlinePedidosEdtCliente));
		assertEquals("[" + n2 + "|00002 - PADARIA SAO JOSE LTDA|24.30] R$ 24.30", pedidos(pesquisar(filtro, "Vendidos")));

		// A period that ends yesterday, picked in the date dialog, holds none of today's orders.
		LocalDate ontem = LocalDate.now().minusDays(1);
		filtro.findViewById(R.id.FrmConsultaPedidosOnlineFiltroTvDataFinal).performClick();
		DatePickerDialog data = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is reduced by one because DatePickerDialog months count from zero.
		data.updateDate(ontem.getYear(), ontem.getMonthValue() - 1, ontem.getDayOfMonth());
		data.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		esperarTarefas();
		// The chosen date is shown as dd/MM/yyyy.
		assertEquals(ontem.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), texto(filtro, R.id.FrmConsultaPedidosOnlineFiltroTvDataFinal));
		assertEquals("[] R$ 0.00", pedidos(pesquisar(filtro, "Vendidos")));
	}

	@Test
	public void vendasPorMesSoComVisualizarGraficoVendaSim() throws Exception {
		preparar();
		// Trace: 10 × 3.49 gives the 34.90 expected for the current month.
		gravarPedido(0, 1, 1, "PENDENTE", "", 5, 10, 3.49f);
		assertEquals(SUCESSO, sincronizar(false));
		Activity painel = confirmarEstatisticas();
		assertEquals(View.VISIBLE, painel.findViewById(R.id.FrmConsultaOnlineDashboard01LayoutVendasMes).getVisibility());
		painel.findViewById(R.id.FrmConsultaOnlineDashboard01BtnVendasMes).performClick();
		esperarTarefas();
		ListView lv = painel.findViewById(R.id.FrmConsultaOnlineDashboard01ListaVendasMes);
		// Six months are listed, oldest first, so the current month is at index 5 and the previous
		// one, with no sales, at index 4.
		assertEquals(6, lv.getCount());
		DateTimeFormatter mes = DateTimeFormatter.ofPattern("MM/yyyy");
		assertEquals(LocalDate.now().format(mes) + "   R$ 34.90", lv.getItemAtPosition(5));
		assertEquals(LocalDate.now().minusMonths(1).format(mes) + "   R$ 0.00", lv.getItemAtPosition(4));

		// Setting the parameter to NÃO hides the monthly sales block the next time the dashboard
		// opens.
		configurarAparelho("PERMITIRVISUALIZACAOGRAFICOVENDA", "NÃO");
		assertEquals(View.GONE, confirmarEstatisticas().findViewById(R.id.FrmConsultaOnlineDashboard01LayoutVendasMes).getVisibility());
	}
}
