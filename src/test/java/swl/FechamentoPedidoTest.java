package swl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import swl.adapters.ConsultaPedidos_row;
import swl.local.R;
import swl.singleton.SingletonUteis;
import swl.views.FrmConsultaCliente;
import swl.views.FrmConsultaItens;
import swl.views.FrmConsultaPedidos;
import swl.views.FrmFiltroPedidos;
import swl.views.FrmPedidosAbas;
import swl.views.FrmPedidosInsereItem;
import swl.views.FrmPedidosItensIrregulares;
import swl.views.FrmPopupEmail;
import swl.views.SEIActivity;

/**
 * Closing an order: the third tab of FrmPedidosAbas (FrmPedidosAbaFechamento), each job from the
 * main screen's Vendas. The device is a Brazilian one: the item screens read numbers back in its
 * locale. The seller's route lets only client 2 (limit 1500.00, price table 2) be sold to.
 */
@Config(qualifiers = "pt-rBR")
public class FechamentoPedidoTest extends SwlTeste {

	private static final String MAC = "AA:BB:CC:DD:EE:FF";

	private FrmPedidosAbas abas;
	private ActivityController<?>[] controles;
	private int abaAtual;

	private void abrirVenda(int opcao) {
		vendas(opcao);
		abrirAbas(principal);
	}

	private void abrirAbas(Activity de) {
		abas = (FrmPedidosAbas) abrir(de, FrmPedidosAbas.class);
		controles = new ActivityController<?>[3];
		abaAtual = -1;
	}

	/**
	 * Shows tab i as TabHost and its LocalActivityManager do on a device (Robolectric's TabHost keeps
	 * the specs without starting their content): the tab's activity is created as a child of the
	 * host when first shown, the tab left is paused and the one shown is resumed.
	 */
	private Activity aba(int i) throws Exception {
		TabHost th = abas.getTabHost();
		th.setCurrentTab(i);
		if (abaAtual >= 0 && abaAtual != i)
			controles[abaAtual].pause();
		if (controles[i] == null) {
			Intent it = shadowOf(shadowOf(th).getCurrentTabSpec()).getContentAsIntent();
			controles[i] = Robolectric.buildActivity(Class.forName(it.getComponent().getClassName()).asSubclass(Activity.class), it);
			shadowOf((Activity) controles[i].get()).setParent(abas);
			controles[i].setup();
		} else if (abaAtual != i)
			controles[i].resume();
		abaAtual = i;
		esperarTarefas();
		return (Activity) controles[i].get();
	}

	private static int posicao(ListView lista, String codigo) throws Exception {
		for (int i = 0; i < lista.getCount(); i++) {
			Object linha = lista.getItemAtPosition(i);
			if (String.valueOf(linha.getClass().getMethod("getCodigo").invoke(linha)).trim().equals(codigo))
				return i;
		}
		throw new AssertionError("código " + codigo + " fora da lista");
	}

	private void escolherCliente(String codigo) throws Exception {
		Activity cliente = aba(0);
		cliente.findViewById(R.id.frmPedidosAbaClienteBotaoConsultar).performClick();
		Activity consulta = abrirParaResultado(cliente, FrmConsultaCliente.class);
		ListView lista = consulta.findViewById(R.id.frmConsultaClienteListView);
		shadowOf(lista).performItemClick(posicao(lista, codigo));
		devolver(cliente, consulta);
	}

	/** Items tab: "new item", the item search, then the quantity on the insert screen. */
	private void incluirItem(String codigo, String quantidade) throws Exception {
		Activity itens = aba(1);
		itens.findViewById(R.id.frmPedidosAbaItensBtNovoItem).performClick();
		Activity consulta = abrirParaResultado(itens, FrmConsultaItens.class);
		((EditText) consulta.findViewById(R.id.frmConsultaItensTextoPesquisa)).setText("");
		consulta.findViewById(R.id.frmconsultaitensbtnpesquisar).performClick();
		esperarTarefas();
		ListView lista = consulta.findViewById(R.id.frmConsultaItensListView1);
		shadowOf(lista).performItemClick(posicao(lista, codigo));
		devolver(itens, consulta);
		informarQuantidade(itens, quantidade, false);
	}

	/** Items tab: the row's edit button, then the new quantity (confirmed when below the minimum stock). */
	private void alterarItem(int linha, String quantidade, boolean abaixoDoMinimo) throws Exception {
		Activity itens = aba(1);
		ListView lista = itens.findViewById(R.id.listapedavaitens);
		lista.getChildAt(linha).findViewById(R.id.pedidos_row_botaoEditar).performClick();
		informarQuantidade(itens, quantidade, abaixoDoMinimo);
	}

	private void informarQuantidade(Activity itens, String quantidade, boolean abaixoDoMinimo) {
		Activity insere = abrirParaResultado(itens, FrmPedidosInsereItem.class);
		((EditText) insere.findViewById(R.id.frmpedidosinsereitemQuantidade)).setText(quantidade);
		insere.findViewById(R.id.frmpedidosinsereitemBotaoInserir).performClick();
		if (abaixoDoMinimo)
			responder("Produto abaixo do estoque mínimo", DialogInterface.BUTTON_POSITIVE);
		devolver(itens, insere);
	}

	/** Closing tab: "Salvar". */
	private Activity salvar() throws Exception {
		Activity fechamento = aba(2);
		fechamento.findViewById(R.id.frmPedidosAbaFechamentoBtSalvar).performClick();
		return fechamento;
	}

	/** Presses a button of the dialog on screen, after checking its message starts as expected. */
	private void responder(String inicio, int botao) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(mensagemFinal(), mensagemFinal().startsWith(inicio));
		d.getButton(botao).performClick();
		esperarTarefas();
	}

	/** Saves the order open in the tabs and declines the visit; returns the number a new order takes. */
	private int gravar() throws Exception {
		int numero = Integer.parseInt(valor("select numeroproximopedido from config"));
		salvar();
		responder("Confirma a gravação", DialogInterface.BUTTON_POSITIVE);
		responder("Deseja agendar a próxima visita", DialogInterface.BUTTON_NEGATIVE);
		return numero;
	}

	/** Vendas -> opcao (0 "Nova Venda", 1 "Nota Fiscal") for client 2 with items 1 (2 units) and 2 (3 units), saved. */
	private int gravarDoisItens(int opcao) throws Exception {
		abrirVenda(opcao);
		escolherCliente("2");
		incluirItem("1", "2");
		incluirItem("2", "3");
		return gravar();
	}

	/** A new order for client 2 with items 1 (2 units) and 2 (3 units), neither printed nor e-mailed. */
	private int venderDoisItens() throws Exception {
		int numero = gravarDoisItens(0);
		responder("Deseja imprimir o pedido?", DialogInterface.BUTTON_NEGATIVE);
		responder("Deseja enviar e-mail do pedido?", DialogInterface.BUTTON_NEGATIVE);
		assertTrue(abas.isFinishing());
		return numero;
	}

	/** Vendas -> "Consultar vendas" -> Pesquisar with no filter. */
	private Activity listaDeVendas() {
		vendas(2);
		Activity filtro = abrir(principal, FrmFiltroPedidos.class);
		filtro.findViewById(R.id.FrmFiltroPedidosBtnPesquisar).performClick();
		return abrir(filtro, FrmConsultaPedidos.class);
	}

	private static float reservado(int item) {
		return Float.parseFloat(valor("select reservadosmart from ITENS where codigo = ?", item));
	}

	@Test
	public void novoPedidoDeDoisItensEGravadoComTotaisReservaEstoqueEApareceNasVendas() throws Exception {
		entrarESincronizar();
		int numero = venderDoisItens();

		assertEquals("2|2|PENDENTE|66.31|1.99|64.32|A VISTA", valor("select cdcliente||'|'||qtitens||'|'||situacao||'|'||subtotalvendido||'|'"
				+ "||descontovendidov||'|'||totalvendido||'|'||descricaoformadepagamento from cabped where idnumeropedido = ?", numero));
		assertEquals("1:2.0:43.71 2:3.0:22.6", valor("select group_concat(cditem||':'||qtvendida||':'||subtotalvendido, ' ') from "
				+ "(select * from itensped where idnumeropedido = ? order by sequencia)", numero));
		assertEquals(2f, reservado(1), 0.0001);
		assertEquals(3f, reservado(2), 0.0001);
		assertEquals(String.valueOf(numero + 1), valor("select numeroproximopedido from config"));

		ListView lista = listaDeVendas().findViewById(R.id.FrmConsultaPedidosLista);
		assertEquals(1, lista.getCount());
		assertEquals(String.valueOf(numero), ((ConsultaPedidos_row) lista.getItemAtPosition(0)).getNumeroDoPedido().trim());
	}

	@Test
	public void pedidoAbaixoDoMinimoAlemDoLimiteOuSemEstoqueERecusado() throws Exception {
		entrarESincronizar();
		abrirVenda(0);
		escolherCliente("2");
		incluirItem("1", "2");
		salvar();
		assertEquals("O valor do pedido (43.71) é menor que o valor mínimo permitido (50.00). Operação não permitida.", mensagemFinal());

		// 130 units: more than the 120 in stock, which editing an item does not check.
		alterarItem(0, "130", true);
		Activity fechamento = salvar();
		assertEquals("PEDIDO", abrir(fechamento, FrmPedidosItensIrregulares.class).getIntent().getStringExtra("TIPOIRREGULARIDADE"));
		assertEquals(1, SingletonUteis.listaDTOProcessamentoEstoque.size());

		// The next order starts without the items of the one left.
		configurarAparelho("BLOQUEARCLIENTESEMLIMITE", "SIM");
		abrirVenda(0);
		escolherCliente("2");
		salvar();
		assertEquals("Não há itens no pedido. Verifique...", mensagemFinal());
		incluirItem("1", "60");
		salvar();
		assertTrue(mensagemFinal(), mensagemFinal().startsWith("Cliente sem limite de crédito disponível. Limite: 1500.00"));
		assertEquals("0", valor("select count(*) from cabped"));
	}

	@Test
	public void itemComIPITemOImpostoCalculadoNoAparelhoBrasileiro() throws Exception {
		entrarESincronizar();
		SEIActivity.bancoDados.execSQL("update ITENS set aliquotaipi = 5 where codigo = 2");
		abrirVenda(0);
		escolherCliente("2");
		incluirItem("2", "3");
		// With 5% IPI on item 2 the row's unit value holds it, computed back from the sale price.
		assertTrue(FrmPedidosAbas.getPedidos_arraylist().get(0).getValorUnitarioIPI() > 0);
	}

	@Test
	public void pedidoEditadoMantemONumeroEDevolveOEstoqueAntesDeReservar() throws Exception {
		entrarESincronizar();
		int numero = venderDoisItens();

		Activity vendas = listaDeVendas();
		ListView lista = vendas.findViewById(R.id.FrmConsultaPedidosLista);
		lista.getChildAt(0).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		abrirAbas(vendas);
		alterarItem(0, "5", false);
		gravar();
		responder("Deseja imprimir o pedido?", DialogInterface.BUTTON_NEGATIVE);
		responder("Deseja enviar e-mail do pedido?", DialogInterface.BUTTON_NEGATIVE);

		assertEquals(numero + "|PENDENTE", valor("select group_concat(idnumeropedido||'|'||situacao) from cabped"));
		assertEquals("1:5.0 2:3.0", valor("select group_concat(cditem||':'||qtvendida, ' ') from "
				+ "(select * from itensped where idnumeropedido = ? order by sequencia)", numero));
		assertEquals(5f, reservado(1), 0.0001);
		assertEquals(3f, reservado(2), 0.0001);

		// An item whose product is gone from ITENS is left out; the items after it still load.
		SEIActivity.bancoDados.execSQL("delete from ITENS where codigo = 1");
		vendas = listaDeVendas();
		((ListView) vendas.findViewById(R.id.FrmConsultaPedidosLista)).getChildAt(0).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		abrirAbas(vendas);
		aba(1);
		assertEquals(1, FrmPedidosAbas.getPedidos_arraylist().size());
		assertEquals("2", FrmPedidosAbas.getPedidos_arraylist().get(0).getCodigo().trim());
	}

	@Test
	public void vendaComNotaFiscalFicaPendenteEEAutorizadaNaSincronizacao() throws Exception {
		entrarESincronizar();
		int numero = gravarDoisItens(1);
		assertEquals("NF PENDENTE", valor("select situacao from cabped where idnumeropedido = ?", numero));
		// Sold against the seller's remittance invoice: its fiscal stock of item 1 goes down by 2.
		String chave = valor("select chaveAcessoNFe from NFREMESSA where sequencia = 1");
		assertEquals(chave, valor("select chaveAcessoNFRemessa from cabped where idnumeropedido = ?", numero));
		assertEquals(2f, new swl.services.ServiceNFe().getQuantidadeNFVendaDeRemessaJaEmitida(1), 0.001f);
		// An NF is not e-mailed: after the print question the screen closes.
		responder("Deseja imprimir o pedido?", DialogInterface.BUTTON_NEGATIVE);
		assertTrue(abas.isFinishing());

		assertEquals(SUCESSO, sincronizar(false));
		assertEquals("NF AUTORIZADA", valor("select situacao from cabped where idnumeropedido = ?", numero));
		assertFalse(valor("select chavenfe from cabped where idnumeropedido = ?", numero).trim().isEmpty());
	}

	@Test
	public void pedidoEImpressoNaImpressoraConfiguradaEEnviadoPorEmail() throws Exception {
		entrarESincronizar();
		File saida = com.datecs.android.bluetooth.BluetoothConnector.outputFile(MAC);
		saida.delete();
		configurarImpressora(1, MAC);

		int numero = gravarDoisItens(0);
		Activity fechamento = (Activity) controles[2].get();
		responder("Deseja imprimir o pedido?", DialogInterface.BUTTON_POSITIVE);
		esperar(() -> mensagemFinal() != null && mensagemFinal().startsWith("Deseja enviar e-mail"), 30000);
		String impresso = new String(Files.readAllBytes(saida.toPath()), "UTF-8");
		assertTrue(impresso, impresso.contains("ARROZ TIPO 1 5KG") && impresso.contains("FEIJAO CARIOCA 1KG"));

		responder("Deseja enviar e-mail do pedido?", DialogInterface.BUTTON_POSITIVE);
		Activity email = abrirParaResultado(fechamento, FrmPopupEmail.class);
		assertEquals("padariasaojose@exemplo.com.br", texto(email, R.id.frmPopupEmailEdtEmail));
		email.findViewById(R.id.frmPopupEmailBtEmail).performClick();
		devolver(fechamento, email);
		esperar(() -> abas.isFinishing(), 30000);
		List<JSONObject> emails = servidor.getEmails();
		assertEquals(1, emails.size());
		assertEquals("padariasaojose@exemplo.com.br", emails.get(0).getString("PARA"));
		assertTrue(emails.get(0).toString(), emails.get(0).toString().contains(String.valueOf(numero)));
	}
}
