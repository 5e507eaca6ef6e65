/*
 * Drives the client screens under Robolectric after an inherited sync with the ERP server held in
 * servidor. Each test clicks a button or menu item, captures the started intent with abrir or
 * abrirParaResultado, and returns results with devolver. It then checks list rows, dialog titles,
 * toasts, local database rows and the server's client records. The list rows come back sorted by
 * name, so row 0 is client 3, row 1 is client 1 and row 2 is client 2; the tests tap rows by these
 * positions. The printer address is static, so it is cleared after every test.
 */
package swl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.datecs.android.bluetooth.BluetoothConnector;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import swl.local.R;
import swl.models.TCliente;
import swl.models.TConfig;
import swl.services.ServiceConfig;
import swl.views.FrmCadastroCliente;
import swl.views.FrmConsultaCliente;
import swl.views.FrmConsultaClienteFiltro;
import swl.views.FrmContasaReceberConsulta;
import swl.views.FrmFiltroRecibos;
import swl.views.FrmPedidosAbaCliente;
import swl.views.FrmPedidosAbas;
import swl.views.FrmRecibosInserir;
import swl.views.FrmSelecaoDataCalendario;
import swl.views.SEIActivity;

/** The clients screen (FrmConsultaCliente) and the jobs it starts, each from FrmPrincipal after a sync. */
public class ClientesTest extends SwlTeste {

	@After
	public void restaurarImpressora() {
		// Receipt printing sets this static address; clearing it keeps later tests from printing
		// to the file of this test.
		SEIActivity.enderecoBluetoothImpressora = "";
	}

	private FrmConsultaCliente sincronizarEAbrirClientes() throws Exception {
		// Syncing first loads clients 1 to 3 from the server into the local table.
		entrarESincronizar();
		principal.findViewById(R.id.BotaoClientes).performClick();
		return (FrmConsultaCliente) abrir(principal, FrmConsultaCliente.class);
	}

	/** "codigo - nome" of each row on the list. */
	private static List<String> linhas(Activity tela) {
		// Adapter items are cast to TCliente, so this only works on the client list.
		ListAdapter a = ((ListView) tela.findViewById(R.id.frmConsultaClienteListView)).getAdapter();
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++)
			l.add(((TCliente) a.getItem(i)).getCodigo() + " - " + ((TCliente) a.getItem(i)).getNome());
		return l;
	}

	private static void tocarLinha(Activity tela, int posicao) {
		ListView l = tela.findViewById(R.id.frmConsultaClienteListView);
		// performItemClick needs a row view, so one is built with getView. Idling the main looper
		// then runs the dialog or activity start that the click posted.
		l.performItemClick(l.getAdapter().getView(posicao, null, l), posicao, posicao);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Vendas -> Nova Venda; the order screen's first tab (FrmPedidosAbaCliente). */
	private Activity abrirAbaClienteDeNovaVenda() {
		// Option 0 of the sales menu, which is Nova Venda.
		vendas(0);
		return abrirAba((FrmPedidosAbas) abrir(principal, FrmPedidosAbas.class), "Dados do Cliente", FrmPedidosAbaCliente.class);
	}

	@Test
	public void listaPesquisaFiltraPorCidadeERotaELimpaOFiltro() throws Exception {
		FrmConsultaCliente tela = sincronizarEAbrirClientes();
		// Rows are ordered by name, not by code.
		assertEquals(List.of("3 - JOSE DA SILVA", "1 - MERCADO BOM PRECO LTDA", "2 - PADARIA SAO JOSE LTDA"), linhas(tela));

		((EditText) tela.findViewById(R.id.frmConsultaClienteTextoPesquisa)).setText("bom preco");
		// "bom preco" in lower case matches MERCADO BOM PRECO LTDA, and the search runs as a
		// background task.
		tela.findViewById(R.id.frmConsultaClienteBtnPesquisar).performClick();
		esperarTarefas();
		assertEquals(List.of("1 - MERCADO BOM PRECO LTDA"), linhas(tela));
		((EditText) tela.findViewById(R.id.frmConsultaClienteTextoPesquisa)).setText("");

		// Menu item 1 opens the filter. With city CAMPINAS - SP and route 001 only client 1
		// remains, and the title says a filter is on.
		shadowOf(tela).clickMenuItem(1);
		Activity filtro = abrir(tela, FrmConsultaClienteFiltro.class);
		escolher(filtro, R.id.FrmConsultaClienteFiltroSpnCidades, "CAMPINAS - SP");
		escolher(filtro, R.id.FrmConsultaClienteFiltroSpnRota, "001");
		filtro.findViewById(R.id.FrmConsultaClienteFiltroBtnFiltrar).performClick();
		devolver(tela, filtro);
		assertEquals(List.of("1 - MERCADO BOM PRECO LTDA"), linhas(tela));
		assertEquals("Clientes (filtro aplicado)", tela.getTitle());

		// Menu item 2 clears the filter, reloads all three clients and restores the plain title.
		shadowOf(tela).clickMenuItem(2);
		esperarTarefas();
		assertEquals(3, linhas(tela).size());
		assertEquals("Clientes", tela.getTitle());
	}

	@Test
	public void escolheClienteParaNovaVendaEParaContasAReceber() throws Exception {
		sincronizarEAbrirClientes();
		Activity aba1 = abrirAbaClienteDeNovaVenda();
		aba1.findViewById(R.id.frmPedidosAbaClienteBotaoConsultar).performClick();
		Activity escolha = abrirParaResultado(aba1, FrmConsultaCliente.class);
		// Only the clients of the routes the seller's configuration accepts (rotaDiaria).
		assertEquals(List.of("2 - PADARIA SAO JOSE LTDA"), linhas(escolha));
		// Choosing a client returns it and closes the chooser. The order tab then shows the code,
		// the name, the limit with two decimals and the price table.
		tocarLinha(escolha, 0);
		assertTrue(escolha.isFinishing());
		devolver(aba1, escolha);
		assertEquals("2", texto(aba1, R.id.frmPedidosAbaClienteCodigo));
		assertEquals("PADARIA SAO JOSE LTDA", texto(aba1, R.id.frmPedidosAbaClienteNome));
		assertEquals("1500.00", texto(aba1, R.id.frmPedidosAbaClienteLimite));
		assertEquals("2", FrmPedidosAbas.getCodigoDoCliente());
		assertEquals("PREÇO2", FrmPedidosAbas.getPrecoBase());

		// The receivables button opens the same chooser. Row 1 is client 1, whose open amounts are
		// 250.00 overdue plus 180.00 not yet due, giving 430.00, with situation NÃO OK.
		principal.findViewById(R.id.BotaoCR).performClick();
		escolha = abrirParaResultado(principal, FrmConsultaCliente.class);
		tocarLinha(escolha, 1);
		devolver(principal, escolha);
		Activity cr = abrir(principal, FrmContasaReceberConsulta.class);
		assertEquals("1", texto(cr, R.id.FrmContasaReceberConsultacdCliente));
		assertEquals(2, ((ListView) cr.findViewById(R.id.frmcrmovlista)).getAdapter().getCount());
		assertEquals("430.00", texto(cr, R.id.FrmContasaReceberConsultaTotalSJuros));
		assertEquals("250.00", texto(cr, R.id.FrmContasaReceberConsultaVencidoSJuros));
		assertEquals("180.00", texto(cr, R.id.FrmContasaReceberConsultaaVencer));
		assertEquals("NÃO OK", texto(cr, R.id.FrmContasaReceberConsultaSituacao));
	}

	private static JSONObject clienteNoERP(int codigo) {
		// Linear search of the server's clients; returns null when none has the code.
		for (JSONObject c : servidor.getClientes())
			if (c.optInt("CODIGO") == codigo)
				return c;
		return null;
	}

	/** Clicks Salvar, answers SIM and OK, and returns the message the save ended with. */
	private static String salvarCadastro(Activity cadastro) {
		// The message is read before OK is pressed, while its dialog is still the latest one.
		cadastro.findViewById(R.id.frmCadastroClienteBtnSalvar).performClick();
		confirmar();
		esperarTarefas();
		String msg = mensagemFinal();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return msg;
	}

	/**
	 * Opens the screen de started and holds its background tasks until the screen is drawn, as on a
	 * device, whose network answers after the first layout (the stand-in answers within it).
	 */
	private static Activity abrirERespondeAposDesenhar(Activity de, Class<? extends Activity> classe) {
		List<Runnable> tarefas = new ArrayList<Runnable>();
		// Queues AsyncTask runnables instead of running them, so the screen finishes its first
		// layout before any answer arrives.
		ShadowPausedAsyncTask.overrideExecutor(tarefas::add);
		Activity a;
		try {
			Intent it = shadowOf(de).getNextStartedActivity();
			assertEquals(classe.getName(), it.getComponent().getClassName());
			a = Robolectric.buildActivity(classe, it).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// Restored in finally so that a failed assertion does not leave the capturing executor
			// in place for later tests.
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
		// The queued tasks run on the real pool only now, after the layout, and are then awaited.
		for (Runnable r : tarefas)
			AsyncTask.THREAD_POOL_EXECUTOR.execute(r);
		esperarTarefas();
		return a;
	}

	@Test
	public void alteraClienteTrazendoDoERPESalvando() throws Exception {
		FrmConsultaCliente tela = sincronizarEAbrirClientes();
		// The limit is changed on the server after the sync, so 2500.00 on the form proves the
		// form fetched the client from the ERP and not from the local table.
		servidor.alterarCliente(1, "LIMITE", 2500);
		tocarLinha(tela, 1);
		AlertDialog opcoes = ShadowAlertDialog.getLatestAlertDialog();
		// Client 1 has no scheduled visit; option 0 of this dialog edits the client.
		assertEquals("1 - MERCADO BOM PRECO LTDA\nPróxima visita: NÃO DEFINIDA", shadowOf(opcoes).getTitle().toString());
		shadowOf(opcoes).clickOnItem(0);
		Activity cadastro = abrirERespondeAposDesenhar(tela, FrmCadastroCliente.class);
		assertEquals("2500.00", texto(cadastro, R.id.frmCadastroClienteEdtLimite));
		assertEquals("CARLOS", texto(cadastro, R.id.frmCadastroClienteEdtContato));
		// The document is shown without punctuation.
		assertEquals("45788912000108", texto(cadastro, R.id.frmCadastroClienteEdtCPFCNPJ));
		((EditText) cadastro.findViewById(R.id.frmCadastroClienteEdtContato)).setText("Ana");

		// A limit cleared and saved before its field is left is refused, not a crash.
		EditText limite = cadastro.findViewById(R.id.frmCadastroClienteEdtLimite);
		limite.setText("");
		cadastro.findViewById(R.id.frmCadastroClienteBtnSalvar).performClick();
		assertEquals("O limite de crédito digitado não é permitido.", mensagemFinal());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		limite.setText("2500.00");

		// Result code 1 reports the save. The contact typed as "Ana" is stored in upper case both
		// on the server and locally.
		assertEquals("Cliente cadastrado com êxito.", salvarCadastro(cadastro));
		assertEquals(1, shadowOf(cadastro).getResultCode());
		assertEquals("ANA", clienteNoERP(1).getString("CONTATO"));
		assertEquals("ANA", valor("select contato from clie where codigo = 1"));
		assertEquals(2500.0, Double.parseDouble(valor("select limite from clie where codigo = 1")), 0.001);
		devolver(tela, cadastro);
		assertEquals(3, linhas(tela).size());
	}

	@Test
	public void cadastraClienteNovoComCEPEDocumentoConferidos() throws Exception {
		FrmConsultaCliente tela = sincronizarEAbrirClientes();
		// Menu item 3 starts a new client.
		shadowOf(tela).clickMenuItem(3);
		Activity cadastro = abrir(tela, FrmCadastroCliente.class);
		EditText documento = cadastro.findViewById(R.id.frmCadastroClienteEdtCPFCNPJ);
		EditText nome = cadastro.findViewById(R.id.frmCadastroClienteEdtNomeRazao);

		// Validation runs when focus leaves the document field, so each value is typed with focus
		// on the field and then focus moves to the name.
		documento.requestFocus();
		documento.setText("1122233300");
		nome.requestFocus();
		assertEquals("CNPJ Inválido.", texto(cadastro, R.id.frmCadastroClienteTvConsultando));

		documento.requestFocus();
		documento.setText("45788912000108");
		nome.requestFocus();
		// The duplicate check answers in the background, so the test waits up to 10 seconds for
		// its dialog.
		esperar(() -> mensagemFinal() != null, 10000);
		assertEquals("Cliente já existente. 1 - MERCADO BOM PRECO LTDA", mensagemFinal());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// A new document: the form is filled from the SEFAZ registry; then the CEP lookup changes the address.
		documento.requestFocus();
		documento.setText("66777888000181");
		nome.requestFocus();
		esperar(() -> nome.getText().toString().equals("EMPORIO NOVA ERA LTDA"), 10000);
		// Once accepted, the document is shown with its mask.
		assertEquals("66.777.888/0001-81", documento.getText().toString());
		((EditText) cadastro.findViewById(R.id.frmCadastroClienteEdtCEP)).setText("13010000");
		cadastro.findViewById(R.id.frmCadstroClienteBtnPesquisarCEP).performClick();
		esperarTarefas();
		assertEquals("RUA DAS FLORES", texto(cadastro, R.id.frmCadastroClienteEdtEndereco));
		assertEquals("CAMPINAS", texto(cadastro, R.id.frmCadastroClienteEdtCidade));
		EditText rota = cadastro.findViewById(R.id.frmCadastroClienteEdtRota);
		// Route "2" is padded to "002" when the field is left, as the stored row shows.
		rota.requestFocus();
		rota.setText("2");
		nome.requestFocus();

		assertEquals("Cliente cadastrado com êxito.", salvarCadastro(cadastro));
		// The server gives the new client code 5.
		JSONObject novo = clienteNoERP(5);
		assertEquals("EMPORIO NOVA ERA LTDA", novo.optString("NOMERAZAOSOCIAL"));
		assertEquals("RUA DAS FLORES", novo.optString("ENDERECO"));
		assertEquals("66.777.888/0001-81", novo.optString("CPFCNPJ"));
		assertEquals("002", valor("select rota from clie where codigo = 5"));
		devolver(tela, cadastro);
		assertTrue(linhas(tela).contains("5 - EMPORIO NOVA ERA LTDA"));
	}

	@Test
	public void insereReciboRecusandoValorVazioOuZeroEImprimeORelatorio() throws Exception {
		FrmConsultaCliente tela = sincronizarEAbrirClientes();
		// The printer output file for this address is deleted, so any content found later comes
		// from this test's print.
		File impressora = BluetoothConnector.outputFile("AA:BB:CC:DD:EE:FF");
		impressora.delete();
		// Hands the main screen a printer choice, request 0 with result 1, the same way the
		// printer picker would return it.
		shadowOf(principal).callOnActivityResult(0, 1, new Intent().putExtra("macimpressora", "bth://AA:BB:CC:DD:EE:FF"));
		tocarLinha(tela, 1);
		// Option 1 of the client dialog opens the receipts screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Activity recibos = abrir(tela, FrmRecibosInserir.class);
		assertEquals("1 - MERCADO BOM PRECO LTDA", texto(recibos, R.id.frmRecibosInserirCliente));
		EditText valor = recibos.findViewById(R.id.frmRecibosInserirValor);
		for (String recusado : new String[] { "", "0" }) {
			// The toast record is reset so each assertion reads the toast of this click, not one
			// left over from the previous value.
			ShadowToast.reset();
			valor.setText(recusado);
			recibos.findViewById(R.id.frmRecibosInserirBotaoInserir).performClick();
			assertEquals("Valor inválido. Verifique...", ShadowToast.getTextOfLatestToast());
		}

		valor.setText("12.5");
		recibos.findViewById(R.id.frmRecibosInserirBotaoInserir).performClick();
		// 12.5 is shown with two decimals in the confirmation and in the new list row.
		assertEquals("Deseja realmente registrar o recibo de R$ 12.50?", mensagemFinal());
		confirmar();
		ListView lista = recibos.findViewById(R.id.frmRecibosInserirLista);
		assertEquals(1, lista.getAdapter().getCount());
		View linha = lista.getAdapter().getView(0, null, lista);
		assertEquals("12.50", ((TextView) linha.findViewById(R.id.recibos_row_valor)).getText().toString());
		assertEquals("PENDENTE", ((TextView) linha.findViewById(R.id.recibos_row_situacao)).getText().toString());

		recibos.finish();
		// Menu item 4 opens the receipts filter; both dates are set to today so the new receipt is
		// in range.
		shadowOf(tela).clickMenuItem(4);
		Activity filtro = abrir(tela, FrmFiltroRecibos.class);
		Calendar hoje = Calendar.getInstance();
		for (int id : new int[] { R.id.frmFitroRecibosDataInicial, R.id.frmFitroRecibosDataFinal })
			((DatePicker) filtro.findViewById(id)).updateDate(hoje.get(Calendar.YEAR), hoje.get(Calendar.MONTH), hoje.get(Calendar.DAY_OF_MONTH));
		filtro.findViewById(R.id.frmFitroRecibosBotaoImprimir).performClick();
		confirmar();
		// Printing ends asynchronously, so the test waits up to 10 seconds for the file to grow
		// before reading it.
		esperar(() -> impressora.length() > 0, 10000);
		esperarTarefas();
		String impresso = new String(Files.readAllBytes(impressora.toPath()), StandardCharsets.UTF_8);
		assertTrue(impresso.contains("RELATORIO DE RECIBO/RECEBIMENTOS"));
		assertTrue(impresso.contains("1-MERCADO BOM PRECO LTDA"));
		assertTrue(impresso.contains("TOTAL: {/w}R$ 12.50"));
	}

	@Test
	public void agendaEFiltraECancelaVisita() throws Exception {
		FrmConsultaCliente tela = sincronizarEAbrirClientes();
		// Row 2 is client 2; option 3 of its dialog schedules a visit.
		tocarLinha(tela, 2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		Activity calendario = abrir(tela, FrmSelecaoDataCalendario.class);
		CalendarView dias = calendario.findViewById(R.id.FrmSelecaoDataCalendarioCalendario);
		Calendar data = Calendar.getInstance();
		// Yesterday is refused with today's date in the message, and the calendar stays open.
		data.add(Calendar.DATE, -1);
		dias.setDate(data.getTimeInMillis());
		calendario.findViewById(R.id.FrmSelecaoDataCalendarioSelecionarData).performClick();
		assertEquals("A data selecionada não pode ser menor que: " + new SimpleDateFormat("dd/MM/yyyy").format(new Date()), mensagemFinal());
		assertFalse(calendario.isFinishing());
		// Adding 8 to yesterday gives a day one week from today.
		data.add(Calendar.DATE, 8);
		dias.setDate(data.getTimeInMillis());
		calendario.findViewById(R.id.FrmSelecaoDataCalendarioSelecionarData).performClick();
		devolver(tela, calendario);
		String dia = new SimpleDateFormat("dd/MM/yyyy").format(data.getTime());
		assertEquals("Visita agendada para " + dia + ".", ultimoToast());
		tocarLinha(tela, 2);
		assertEquals("2 - PADARIA SAO JOSE LTDA\nPróxima visita: " + dia, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		shadowOf(tela).clickMenuItem(1);
		Activity filtro = abrir(tela, FrmConsultaClienteFiltro.class);
		// Filtering by pending visits leaves only client 2.
		escolher(filtro, R.id.FrmConsultaClienteFiltroSpnVisitas, "1 - VISITA PENDENTE");
		filtro.findViewById(R.id.FrmConsultaClienteFiltroBtnFiltrar).performClick();
		devolver(tela, filtro);
		assertEquals(List.of("2 - PADARIA SAO JOSE LTDA"), linhas(tela));

		tocarLinha(tela, 0);
		// Option 4 cancels the visits. The list empties because the pending-visit filter is still
		// on.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		confirmar();
		esperarTarefas();
		assertEquals("Visitas canceladas.", ultimoToast());
		assertEquals(List.of(), linhas(tela));
		Cursor c = SEIActivity.bancoDados.rawQuery("select STATUS, OBSERVACAOCANCELAMENTO from VISITA where CODIGOCLIENTE = 2", null);
		assertTrue(c.moveToFirst());
		assertEquals("CANCELADO PELO USUÁRIO", c.getString(0));
		assertEquals("AGENDAMENTO CANCELADO PELO USUÁRIO.", c.getString(1));
	}

	@Test
	public void escolhaParaVendaSoDaRotaDoDiaERecusaBloqueadoAlteracaoSemPermissaoRecusada() throws Exception {
		// Client 1 is blocked on the server before the sync, so the local copy arrives blocked.
		servidor.alterarCliente(1, "BLOQUEIO", "SIM");
		FrmConsultaCliente tela = sincronizarEAbrirClientes();
		TConfig config = new ServiceConfig().getNewConfigPopulado();
		config.setRotasVendedor("001002");
		// Every weekday gets route 001 through reflection, so the route of the day is 001 whatever
		// day the test runs.
		for (String dia : new String[] { "Segunda", "Terca", "Quarta", "Quinta", "Sexta", "Sabado", "Domingo" })
			TConfig.class.getMethod("setRota" + dia, String.class).invoke(config, "001");
		config.setPermitirAlterarCliente("NÃO");
		assertTrue(config.SalvaConfiguracao(principal, SEIActivity.bancoDados));

		// With alteration set to "NÃO", option 0 shows a toast and starts no activity.
		tocarLinha(tela, 1);
		escolher(0);
		assertEquals("Acesso negado. Este smartphone não tem permissão para alterar cliente.", ultimoToast());
		assertNull(shadowOf(tela).getNextStartedActivity());

		Activity aba1 = abrirAbaClienteDeNovaVenda();
		aba1.findViewById(R.id.frmPedidosAbaClienteBotaoConsultar).performClick();
		Activity escolha = abrirParaResultado(aba1, FrmConsultaCliente.class);
		// The sale chooser lists only route 001 clients, which are 3 and 1. Tapping blocked client
		// 1 gives a toast and keeps the chooser open.
		assertEquals(List.of("3 - JOSE DA SILVA", "1 - MERCADO BOM PRECO LTDA"), linhas(escolha));
		tocarLinha(escolha, 1);
		assertEquals("Situação do cliente incompatível com venda.", ultimoToast());
		assertFalse(escolha.isFinishing());

		// The receivables screen may show a blocked client.
		principal.findViewById(R.id.BotaoCR).performClick();
		// The receivables chooser lists all three clients and returns blocked client 1 as the
		// "codigo" extra.
		escolha = abrirParaResultado(principal, FrmConsultaCliente.class);
		assertEquals(3, linhas(escolha).size());
		tocarLinha(escolha, 1);
		assertTrue(escolha.isFinishing());
		assertEquals("1", shadowOf(escolha).getResultIntent().getStringExtra("codigo"));
	}
}
