/*
 * Tests the order list reached through Vendas and the filter screen. Orders are written with
 * gravarPedido. consultar then fills the filter's client, number and situation, and keeps the
 * resulting FrmConsultaPedidos in the lista field that the row helpers read. Row checks cover
 * number, client, total, payment and the colour and icon of each situation. Long-click menu
 * options, chosen by index, edit, cancel, reprint, reuse, email, share a link, open the web view
 * and print promissory notes. Printed output is read from the files that the printer libraries'
 * outputFile methods name per MAC, and ERP effects from the orders and emails recorded by the fake
 * server.
 */
package swl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.datecs.android.bluetooth.BluetoothConnector;
import com.sunmi.printerhelper.utils.AidlUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import swl.libsLeopardA7.Bluetooth;
import swl.libsLeopardA7Light.WorkService;
import swl.local.R;
import swl.models.TCliente;
import swl.models.TPedidos;
import swl.services.ServiceNFe;
import swl.services.ServicePedido;
import swl.views.FrmConsultaCliente;
import swl.views.FrmConsultaPedidos;
import swl.views.FrmFiltroPedidos;
import swl.views.FrmPedidosAbaItens;
import swl.views.FrmPedidosAbas;
import swl.views.FrmPopupEmail;
import swl.views.FrmVisualizarWeb;
import swl.views.SEIActivity;

/**
 * The sales list (FrmPrincipal -> Vendas -> "Consultar vendas" -> FrmFiltroPedidos ->
 * FrmConsultaPedidos) and the per-order actions of its rows, printing included.
 */
public class ConsultaPedidosTest extends SwlTeste {

	/**
	 * Holds the last list opened by consultar; listView, linha and assertSituacao read it, so each
	 * test calls consultar before them.
	 */
	private FrmConsultaPedidos lista;

	/** Saves 2 x item 1 (24.90) + 6 x item 3 (7.99) = 97.74 on "30/60 DIAS" through the app's models. */
	private static int gravarPedido(int cliente, String situacao) {
		// Worked total: 2 × 24.90 = 49.80 plus 6 × 7.99 = 47.94 gives 97.74; the printing tests
		// look for both 47.94 and 97.74.
		return gravarPedido(0, cliente, 2, situacao, "", 1, 2, 24.9f, 3, 6, 7.99f);
	}

	/**
	 * Vendas -> "Consultar vendas" -> FrmFiltroPedidos: the client picked in FrmConsultaCliente (0 =
	 * none), the number and the situation -> Pesquisar -> FrmConsultaPedidos.
	 */
	private FrmConsultaPedidos consultar(int cliente, String numero, String situacao) {
		vendas(2);
		FrmFiltroPedidos filtro = (FrmFiltroPedidos) abrir(principal, FrmFiltroPedidos.class);
		// Client 0 skips the picker, so the filter carries no client.
		if (cliente > 0) {
			filtro.findViewById(R.id.FrmFiltroPedidosBtnPesquisarCliente).performClick();
			Activity clientes = abrirParaResultado(filtro, FrmConsultaCliente.class);
			ListView lv = clientes.findViewById(R.id.frmConsultaClienteListView);
			// Rows are scanned by client code and each match is clicked; if none matches, devolver
			// returns with nothing picked.
			for (int i = 0; i < lv.getCount(); i++)
				if (((TCliente) lv.getItemAtPosition(i)).getCodigo() == cliente)
					lv.performItemClick(null, i, i);
			devolver(filtro, clientes);
		}
		((TextView) filtro.findViewById(R.id.FrmFiltroPedidosNumeroDoPedido)).setText(numero);
		escolher(filtro, R.id.FrmFiltroPedidosSpnSituacao, situacao);
		filtro.findViewById(R.id.FrmFiltroPedidosBtnPesquisar).performClick();
		// Stored in the field as well as returned, so a later consultar in the same test replaces
		// the list the helpers use.
		lista = (FrmConsultaPedidos) abrir(filtro, FrmConsultaPedidos.class);
		return lista;
	}

	private ListView listView() {
		return lista.findViewById(R.id.FrmConsultaPedidosLista);
	}

	/** The row on screen at that position, scrolled into view. */
	private View linha(int posicao) {
		ListView lv = listView();
		// setSelection scrolls the row into view, and idling the main looper lets the ListView lay
		// out its children. getChildAt takes an index relative to the first visible row: position
		// 5 with first visible 3 is child 2.
		lv.setSelection(posicao);
		shadowOf(Looper.getMainLooper()).idle();
		return lv.getChildAt(posicao - lv.getFirstVisiblePosition());
	}

	private static String textoDe(View linha, int id) {
		return ((TextView) linha.findViewById(id)).getText().toString();
	}

	private void assertSituacao(View l, String situacao, int cor, int icone) {
		TextView tv = l.findViewById(R.id.consultapedidos_rowSituacao);
		assertEquals(situacao, tv.getText().toString());
		// Colours are compared as resolved ints via lista.getColor; the icon is compared by the
		// resource id its drawable was created from.
		assertEquals(lista.getColor(cor), tv.getCurrentTextColor());
		assertEquals(icone, shadowOf(((ImageView) l.findViewById(R.id.consultapedidos_rowIconeSituacao)).getDrawable()).getCreatedFromResId());
	}

	/** Long click on the row -> one option of its menu. */
	private void opcao(int posicao, int opcao) {
		// The long click is expected to return false yet still open the options dialog; its title
		// is checked before escolher picks the option by index.
		assertFalse(linha(posicao).performLongClick());
		assertEquals("Selecione a opção desejada:", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		escolher(opcao);
	}

	private static String lerArquivo(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void listaOsPedidosComCorEIconeDaSituacaoEFiltra() throws Exception {
		entrarESincronizar();
		// Both orders start as PENDENTE and the second is cancelled through the model, so the list
		// holds one of each situation.
		int pendente = gravarPedido(1, "PENDENTE");
		int cancelado = gravarPedido(2, "PENDENTE");
		new TPedidos().cancelarPedido(app, cancelado);

		consultar(0, "", "TODOS");
		assertEquals(2, listView().getCount());
		// Row 0 is the order saved second, the cancelled one.
		View l = linha(0);
		assertEquals(String.valueOf(cancelado), textoDe(l, R.id.consultapedidos_rowNumeroPedido));
		assertSituacao(l, "CANCELADO", R.color.vermelho, R.drawable.statusvermelho);
		l = linha(1);
		assertEquals(String.valueOf(pendente), textoDe(l, R.id.consultapedidos_rowNumeroPedido));
		assertSituacao(l, "PENDENTE", R.color.laranja, R.drawable.statuslaranja);
		assertEquals("MERCADO BOM PRECO LTDA", textoDe(l, R.id.consultapedidos_rowCliente));
		assertEquals("97.74", textoDe(l, R.id.consultapedidos_rowValortotal));
		assertEquals("30/60 DIAS", textoDe(l, R.id.consultapedidos_rowFormaDePagamento));

		// Each later consultar filters by one field alone: situation, then number, then client 1,
		// each leaving a single row.
		consultar(0, "", "PENDENTE");
		assertEquals(1, listView().getCount());
		assertEquals(String.valueOf(pendente), textoDe(linha(0), R.id.consultapedidos_rowNumeroPedido));
		consultar(0, String.valueOf(cancelado), "TODOS");
		assertEquals(1, listView().getCount());
		assertEquals(String.valueOf(cancelado), textoDe(linha(0), R.id.consultapedidos_rowNumeroPedido));
		consultar(1, "", "TODOS");
		assertEquals(1, listView().getCount());
		assertEquals(String.valueOf(pendente), textoDe(linha(0), R.id.consultapedidos_rowNumeroPedido));
	}

	@Test
	public void editaPedidoPendenteEReutilizaPedido() throws Exception {
		entrarESincronizar();
		int numero = gravarPedido(2, "PENDENTE");
		consultar(0, "", "TODOS");

		// Option 0 is edit. Each extra is read with the default opposite to the expected value, so
		// a missing extra fails the test.
		opcao(0, 0);
		Intent it = shadowOf(lista).peekNextStartedActivity();
		assertTrue(it.getBooleanExtra("editar", false));
		assertFalse(it.getBooleanExtra("reutilizarPedido", true));
		abrirAba((FrmPedidosAbas) abrir(lista, FrmPedidosAbas.class), "Itens do Pedido", FrmPedidosAbaItens.class);
		// The tabs load the two item lines and the 97.74 total.
		assertEquals(2, FrmPedidosAbas.getPedidos_arraylist().size());
		assertEquals("97.74", FrmPedidosAbas.getValorDoPedido());
		new TPedidos().cancelarPedido(app, numero);
		// After the order is cancelled outside the list, restarting the activity refreshes row 0
		// to CANCELADO.
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(lista);
		assertSituacao(linha(0), "CANCELADO", R.color.vermelho, R.drawable.statusvermelho);

		// Option 3 reuses the cancelled order after confirmation; its number travels as a string
		// extra.
		opcao(0, 3);
		confirmar();
		it = shadowOf(lista).peekNextStartedActivity();
		assertTrue(it.getBooleanExtra("reutilizarPedido", false));
		assertFalse(it.getBooleanExtra("editar", true));
		assertEquals(String.valueOf(numero), it.getStringExtra("numeroPedido"));
		abrirAba((FrmPedidosAbas) abrir(lista, FrmPedidosAbas.class), "Itens do Pedido", FrmPedidosAbaItens.class);
		assertEquals("ARROZ TIPO 1 5KG", FrmPedidosAbas.getPedidos_arraylist().get(0).getDescricao());
		assertEquals("97.74", FrmPedidosAbas.getValorDoPedido());
	}

	@Test
	public void edicaoEReutilizacaoRecusadasPelaConfiguracaoOuSituacao() throws Exception {
		entrarESincronizar();
		// Rows end up as follows: row 2 is the synced order, no longer PENDENTE; row 1 is flagged
		// as already sent; row 0 belongs to client 1, outside the route. Each refusal message
		// below matches one of these.
		gravarPedido(2, "PENDENTE");
		assertEquals(SUCESSO, sincronizar(false));
		int enviado = gravarPedido(2, "PENDENTE");
		new ServicePedido().sinalizarTentativaDeEnvioNoPedido(enviado);
		gravarPedido(1, "PENDENTE");
		consultar(0, "", "TODOS");

		opcao(2, 0);
		assertEquals("Para editar o Pedido/NF o mesmo deve estar com o status 'PENDENTE' ou 'NF PENDENTE'. Verifique...", ultimoToast());
		opcao(1, 0);
		assertEquals("Já houve uma tentativa de transmissão deste Pedido/NF, portanto o mesmo não pode ser editado. Verifique...", ultimoToast());
		opcao(0, 0);
		assertEquals("Este cliente não pertence à sua rota, impossível editar este pedido.", ultimoToast());
		opcao(0, 3);
		assertEquals("Este cliente não pertence a sua rota, impossível reutilizar este pedido.", ultimoToast());

		// With editing and reuse disabled, row 2 gets "Acesso negado" instead of its situation
		// message, so the permission check comes first.
		configurarAparelho("PERMITIREDITARPEDIDO", "NÃO", "PERMITIRREUTILIZARPEDIDO", "NÃO");
		opcao(2, 0);
		assertEquals("Acesso negado para esta operação", ultimoToast());
		// Toasts are reset so the second "Acesso negado" is known to come from option 3, not left
		// over from option 0.
		ShadowToast.reset();
		opcao(2, 3);
		assertEquals("Acesso negado para esta operação", ultimoToast());
		// None of the refused options started an activity.
		assertEquals(null, shadowOf(lista).getNextStartedActivity());
	}

	@Test
	public void cancelaPedidoDevolvendoEstoqueENFTransmitidaTambemNoERP() throws Exception {
		entrarESincronizar();
		String reservado = valor("select reservadosmart from ITENS where codigo = 1");
		int pendente = gravarPedido(2, "PENDENTE");
		// Saving the pending order reserves its 2 units of item 1; cancelling it below must bring
		// reservadosmart back to the starting value.
		assertEquals(Float.parseFloat(reservado) + 2, Float.parseFloat(valor("select reservadosmart from ITENS where codigo = 1")), 0.001);
		int nf = gravarPedido(2, "NF PENDENTE");
		// Transmitting the NF through ServiceNFe makes it row 0 with the NF TRANSMITIDA colour and
		// icon.
		new ServiceNFe().enviarNFeETratarRetorno(ID_APARELHO, nf);
		consultar(0, "", "TODOS");
		assertSituacao(linha(0), "NF TRANSMITIDA", R.color.azulescuro, R.drawable.statusazulescuro);

		opcao(1, 1);
		assertEquals("Deseja realmente cancelar o pedido selecionado?", mensagemFinal());
		confirmar();
		esperarTarefas();
		assertEquals("Pedido cancelado com sucesso.", ultimoToast());
		assertSituacao(linha(1), "CANCELADO", R.color.vermelho, R.drawable.statusvermelho);
		assertEquals("CANCELADO", valor("select situacao from cabped where idnumeropedido = ?", pendente));
		assertEquals(Float.parseFloat(reservado), Float.parseFloat(valor("select reservadosmart from ITENS where codigo = 1")), 0.001);

		// Cancelling the transmitted NF also marks the ERP copy CANCELADO, found by numeroPedido
		// inside its PEDIDO object.
		opcao(0, 1);
		confirmar();
		esperarTarefas();
		assertEquals("CANCELADO", valor("select situacao from cabped where idnumeropedido = ?", nf));
		JSONObject noErp = null;
		for (JSONObject p : servidor.getPedidos())
			if (p.getJSONObject("PEDIDO").getInt("numeroPedido") == nf)
				noErp = p;
		assertEquals("CANCELADO", noErp.getString("SITUACAO"));

		// Row 1 is now CANCELADO, so a second cancel is refused by the status rule.
		opcao(1, 1);
		assertEquals("Só é permitido efetuar cancelamento do Pedido/NF com status 'PENDENTE' ou 'NF PENDENTE'. Verifique...", ultimoToast());
	}

	@Test
	public void reimprimePedidoNaDPP250ENaSunmiV1() throws Exception {
		entrarESincronizar();
		int numero = gravarPedido(2, "PENDENTE");
		String mac = "AA:BB:CC:DD:EE:01";
		// The file is deleted first so its content can only come from this print.
		File dpp = BluetoothConnector.outputFile(mac);
		dpp.delete();
		// The index picks the printer model and is paired with this MAC here; the second print
		// below passes index 2 and no MAC.
		configurarImpressora(0, mac);
		consultar(0, "", "TODOS");

		linha(0).findViewById(R.id.consultapedidos_row_botaoImprimir).performClick();
		confirmar();
		esperarTarefas();
		String impresso = lerArquivo(dpp);
		assertTrue(impresso, impresso.contains("ARROZ TIPO 1 5KG") && impresso.contains("REFRIGERANTE COLA 2L"));
		// 47.94 is the 6 × 7.99 line subtotal and 97.74 the order total.
		assertTrue(impresso, impresso.contains("Pedido..: " + numero) && impresso.contains("47.94") && impresso.contains("97.74"));

		File sunmi = AidlUtil.outputFile();
		sunmi.delete();
		configurarImpressora(2, null);
		// Option 2 reprints from the row menu, after the row's print button was used above.
		opcao(0, 2);
		confirmar();
		esperarTarefas();
		impresso = lerArquivo(sunmi);
		assertTrue(impresso, impresso.contains("ARROZ TIPO 1 5KG") && impresso.contains("REFRIGERANTE COLA 2L"));
		assertTrue(impresso, impresso.contains(String.valueOf(numero)) && impresso.contains("47.94") && impresso.contains("97.74"));
	}

	@Test
	public void enviaEmailDoPedidoPeloERP() throws Exception {
		entrarESincronizar();
		int numero = gravarPedido(2, "PENDENTE");
		consultar(0, "", "TODOS");

		opcao(0, 4);
		assertEquals("Deseja enviar e-mail do pedido?", mensagemFinal());
		confirmar();
		// The email popup opens with the client's address. It is replaced before sending, and the
		// server must record exactly one email to the new address.
		Activity popup = abrirParaResultado(lista, FrmPopupEmail.class);
		assertEquals("padariasaojose@exemplo.com.br", texto(popup, R.id.frmPopupEmailEdtEmail));
		((TextView) popup.findViewById(R.id.frmPopupEmailEdtEmail)).setText("compras@padaria.com.br");
		popup.findViewById(R.id.frmPopupEmailBtEmail).performClick();
		devolver(lista, popup);

		List<JSONObject> emails = servidor.getEmails();
		assertEquals(1, emails.size());
		assertEquals("compras@padaria.com.br", emails.get(0).getString("PARA"));
		String corpo = emails.get(0).getString("CORPO");
		assertTrue(corpo, corpo.contains("PEDIDO " + numero) && corpo.contains("ARROZ TIPO 1 5KG") && corpo.contains("97.74"));
	}

	@Test
	public void geraLinkDoPedidoEOVisualiza() throws Exception {
		entrarESincronizar();
		int numero = gravarPedido(2, "PENDENTE");
		consultar(0, "", "TODOS");

		// Option 5 copies the link to the clipboard and opens a chooser whose wrapped intent
		// carries the same link as EXTRA_TEXT.
		opcao(0, 5);
		esperarTarefas();
		assertEquals("Link copiado para a área de transferência.", ultimoToast());
		ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		String link = cm.getPrimaryClip().getItemAt(0).getText().toString();
		Intent escolha = shadowOf(lista).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
		assertEquals(link, ((Intent) escolha.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		String documento;
		// The link is fetched so the served document can be checked for the order number and an
		// item.
		try (InputStream in = new URL(link).openStream()) {
			documento = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(documento, documento.contains("PEDIDO " + numero) && documento.contains("REFRIGERANTE COLA 2L"));

		// Option 6 opens FrmVisualizarWeb; the WebView loads a URL ending in "url=" plus the order
		// link, URL-encoded in UTF-8.
		opcao(0, 6);
		esperarTarefas();
		FrmVisualizarWeb web = (FrmVisualizarWeb) abrir(lista, FrmVisualizarWeb.class);
		String url = shadowOf((WebView) web.findViewById(R.id.FrmVisualizarWebWebView)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("url=" + URLEncoder.encode(web.getIntent().getStringExtra("url"), "UTF-8")));
		assertTrue(web.getIntent().getStringExtra("url").contains("/swl/web/pedidos/"));
	}

	@Test
	public void imprimeNFeAutorizadaNaLeopardA7() throws Exception {
		entrarESincronizar();
		gravarPedido(2, "NF PENDENTE");
		// After syncing, the order is listed under NF AUTORIZADA with " NF:1001.55.1" as its NF
		// text.
		assertEquals(SUCESSO, sincronizar(false));
		String mac = "AA:BB:CC:DD:EE:07";
		File saida = Bluetooth.outputFile(mac);
		saida.delete();
		configurarImpressora(4, mac);
		consultar(0, "", "NF AUTORIZADA");
		View l = linha(0);
		assertSituacao(l, "NF AUTORIZADA", R.color.verdeescuro, R.drawable.statusverdeescuro);
		assertEquals(" NF:1001.55.1", textoDe(l, R.id.consultapedidos_rowTextoNF));

		l.findViewById(R.id.consultapedidos_row_botaoImprimir).performClick();
		confirmar();
		// Waits up to 60000 ms for the output file to exist with no progress dialog still showing,
		// so reading does not start while printing runs.
		esperar(() -> saida.exists() && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()), 60000);
		byte[] b = Files.readAllBytes(saida.toPath());
		assertTrue(b.length > 8);
		// The bytes open with ESC/POS GS 'v' '0' (raster bit image). Bytes 4–5 give the width in
		// bytes, low byte first: 72 + 256 × 0 = 72. Bytes 6–7 give the height in dots.
		assertEquals(0x1D, b[0]);
		assertEquals('v', b[1]);
		assertEquals('0', b[2]);
		int largura = (b[4] & 0xFF) + 256 * (b[5] & 0xFF);
		assertEquals(72, largura);
		int pretos = 0;
		// Counts set bits over width × height data bytes after the 8-byte header; any set bit
		// means something was printed dark.
		for (int i = 8; i < 8 + largura * ((b[6] & 0xFF) + 256 * (b[7] & 0xFF)); i++)
			pretos += Integer.bitCount(b[i] & 0xFF);
		assertTrue(pretos > 0);
	}

	@Test
	public void imprimePromissoriasNaLeopardA7Light() throws Exception {
		entrarESincronizar();
		gravarPedido(2, "PENDENTE");
		String mac = "AA:BB:CC:DD:EE:17";
		File saida = WorkService.outputFile(mac);
		saida.delete();
		configurarImpressora(5, mac);
		// The WorkService instance is created before the list opens and the print is started.
		Robolectric.buildService(WorkService.class).create();
		consultar(0, "", "TODOS");

		// Option 7 prints the promissory notes after confirmation.
		opcao(0, 7);
		assertEquals("Deseja realmente imprimir a(s) promissória(s)?", mensagemFinal());
		confirmar();
		esperar(saida::exists, 30000);
		BufferedImage png = ImageIO.read(saida);
		assertNotNull(png);
		assertEquals(576, png.getWidth());
		// Worked: two terms in "30/60 DIAS" give 2 × 640 = 1280, plus 32 is 1312 px.
		assertEquals("one 640 px note per term of 30/60 DIAS", 2 * 640 + 32, png.getHeight());
		int escuros = 0;
		for (int y = 0; y < png.getHeight(); y++)
			for (int x = 0; x < png.getWidth(); x++)
				if ((png.getRGB(x, y) & 0xFF) < 128 && (png.getRGB(x, y) >>> 24) > 0)
					escuros++;
		assertTrue(escuros > 0);
	}

	@Test
	public void configuraImpressoraPareadaPeloMenuDoPrincipal() throws Exception {
		entrarESincronizar();
		configurarImpressora(1, "AA:BB:CC:DD:EE:35");
		assertEquals("Configuração Efetuada com êxito", ultimoToast());
		assertEquals("DPP-350", valor("select modeloImpressora from config"));
		assertEquals("bth://AA:BB:CC:DD:EE:35", valor("select EnderecoImpressora from config"));
		assertEquals("bth://AA:BB:CC:DD:EE:35", SEIActivity.enderecoBluetoothImpressora);
	}
}
