/*
 * Exercises the app's SQLite data layer directly, with no screens beyond the login that opens the
 * database. Each test calls abrirLogin first, so SEIActivity.bancoDados is open and its tables
 * exist. It then writes rows through the services and model classes, or the inherited gravarPedido
 * and gravarRecibo helpers, and reads them back. The checks cover the schema, clients, stock
 * reserved by orders, payment entry, receipts, remittance quantities, the push token, and the
 * spelled-out amount on promissory notes.
 */
package swl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import swl.customannotations.AnnotationColuna;
import swl.customannotations.AnnotationTabela;
import swl.models.*;
import swl.services.ServiceCliente;
import swl.services.ServiceNFRemessa;
import swl.services.ServiceNFe;
import swl.services.ServicePedido;
import swl.services.ServiceProduto;
import swl.utils.StrUteis;
import swl.views.SEIActivity;

/** The data layer's jobs: the company database, clients, orders, receipts, NF remittance stock, push token. */
public class CamadaDadosTest extends SwlTeste {

	/**
	 * Remittance access keys used as opaque strings. The quantity test saves REMESSA1 and REMESSA2
	 * as the seller's remittances. REMESSA_OUTRO_VENDEDOR is never saved, so orders that carry it
	 * must be left out of the emitted totals.
	 */
	private static final String REMESSA1 = "35250611222333000181550010000008711405182373";
	private static final String REMESSA2 = "35250611222333000181550010000008741405185625";
	private static final String REMESSA_OUTRO_VENDEDOR = "35250611222333000181550010000008801405190138";

	private static final Class<?>[] MODELOS = { TClassificacaoEmpresa.class, TCliente.class, TClienteFormaPagamentoIndisponivel.class,
			TCodigoAgrupador.class, TCRChequesFuturos.class, TFiltroConsultaCliente.class, TFormaPagamentoIndisponivel.class, TGrupoICMS.class,
			TProdutos.class, TNFRemessa.class, TNotaFiscal.class, TNotaFiscalFatura.class, TNotaFiscalItem.class, TNotaFiscalReferenciada.class,
			TPedidosComplementoNFe.class, TRegraTributariaICMS.class, TRegraTributariaICMSConversao.class, TRota.class, TTipoOperacao.class,
			TVisita.class, TPedidosItens.class };

	/**
	 * Only valid after abrirLogin has opened the database.
	 */
	private static SQLiteDatabase banco() {
		return SEIActivity.bancoDados;
	}

	private static Set<String> colunas(String tabela) {
		Set<String> nomes = new HashSet<String>();
		Cursor c = banco().rawQuery("pragma table_info(" + tabela + ")", null);
		while (c.moveToNext())
			nomes.add(c.getString(c.getColumnIndex("name")));
		return nomes;
	}

	/** Every table's statement and every row of config: what a run of CriarTabelas could change. */
	private static String esquemaEConfig() {
		StringBuilder s = new StringBuilder();
		// Sorting by name makes two snapshots comparable. Reading type as well as name and sql
		// means an added index or trigger also shows up as a difference.
		Cursor c = banco().rawQuery("select type, name, sql from sqlite_master order by name", null);
		while (c.moveToNext())
			s.append(c.getString(0)).append(' ').append(c.getString(1)).append(' ').append(c.getString(2)).append('\n');
		// Appends every column of every config row as name=value, so a second table creation that
		// reset a default would change the snapshot.
		c = banco().rawQuery("select * from config", null);
		while (c.moveToNext())
			for (int i = 0; i < c.getColumnCount(); i++)
				s.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(';');
		return s.toString();
	}

	@Test
	public void criarTabelasCriaTodasAsTabelasDaEmpresaNovaESegundaVezNaoMudaNada() {
		abrirLogin();
		// A table that fails to be made shows a toast and finishes the screen.
		assertFalse(ShadowToast.getTextOfLatestToast(), login.isFinishing());

		// The assertion message lists the columns that do exist, which shows at once which
		// annotated field has no column.
		for (Class<?> modelo : MODELOS) {
			String tabela = modelo.getAnnotation(AnnotationTabela.class).nome();
			Set<String> existentes = colunas(tabela);
			for (Field f : modelo.getDeclaredFields()) {
				AnnotationColuna coluna = f.getAnnotation(AnnotationColuna.class);
				if (coluna != null)
					assertTrue(tabela + "." + coluna.nomeDoCampo() + " em " + existentes, existentes.contains(coluna.nomeDoCampo()));
			}
		}
		// These tables have no model in MODELOS, so the test can only check that they exist.
		for (String tabela : new String[] { "config", "cabped", "formapgto", "FORMAPGTOPROMISSORIA", "recibos", "CRMOV" })
			assertFalse(tabela, colunas(tabela).isEmpty());
		// Names the cursor readers ask for, case and all.
		assertTrue(colunas("CLIE").containsAll(Arrays.asList("codigo", "cel", "tabelaSmart", "rota", "cidade", "estado", "ativo", "bloqueio")));
		assertTrue(colunas("cabped").containsAll(Arrays.asList("chaveAcessoNFRemessa", "jatentouenviar", "valorBonificacao")));

		// The second CriarTabelas must be idempotent: it must not alter the schema and must not
		// rewrite config values.
		String antes = esquemaEConfig();
		login.CriarTabelas();
		assertEquals(antes, esquemaEConfig());
	}

	/**
	 * Uses the shape the ERP sends, relying on lenient JSON with unquoted keys and single quotes.
	 * extra is pasted before the closing brace, so it must start with a comma. A key repeated in
	 * extra replaces the earlier value, as the BLOQUEIO:'SIM' and LIMITE:10 cases rely on.
	 */
	private static JSONObject clienteDoERP(int codigo, String extra) throws Exception {
		return new JSONObject("{CODIGO:" + codigo + ", NOMERAZAOSOCIAL:\"MERCADO D'OESTE LTDA\", APELIDOFANTASIA:'OESTE', CONTATO:'CARLOS',"
				+ " ENDERECO:'AV BRASIL', NUMERO:'15', BAIRRO:'CENTRO', CIDADE:'CAMPINAS ', ESTADO:'SP', CEP:'13073-001', TELEFONE:'(19)3241-1000',"
				+ " FAX:'', CELULAR:'(19)99111-2233', LIMITE:5000.5, BLOQUEIO:'NÃO', EMAIL:'a@b.com', ATIVO:'SIM', CPFCNPJ:'45.788.912/0001-08',"
				+ " RGIE:'244555666117', LOGIN:'', TABELASMART:'PREÇO2', PERCENTUALFRETE:1.5, LATITUDE:-22.5, LONGITUDE:-47.25" + extra + "}");
	}

	@Test
	public void clienteDoERPEGravadoLidoEAtualizadoComAsRegrasDeVendaERota() throws Exception {
		abrirLogin();
		ServiceCliente servico = new ServiceCliente();
		servico.salvarClienteByDTOClienteSmart(clienteDoERP(1, ", ROTA:'001', IDCLASSIFICACAOEMPRESA:2"));
		// ROTA, DATACADASTRO and the classification are optional: the client is kept without them.
		servico.salvarClienteByDTOClienteSmart(clienteDoERP(2, ", BLOQUEIO:'SIM'"));

		TCliente c = servico.Find(1);
		// The apostrophe in the name is dropped on save: MERCADO D'OESTE is read back as MERCADO
		// DOESTE.
		assertEquals("MERCADO DOESTE LTDA", c.getNome());
		assertEquals("(19)99111-2233", c.getCelular());
		assertEquals("PREÇO2", c.getTabelaSmart());
		assertEquals("45.788.912/0001-08", c.getCpfcnpj());
		assertEquals(5000.5f, c.getLimite(), 0);
		assertEquals(1.5f, c.getPercentualfrete(), 0);
		assertEquals(2, c.getIdclassificacaoempresa());
		// ATIVO 'SIM' is stored as "S".
		assertEquals("S", c.getAtivo());
		TCliente semRota = servico.Find(2);
		// Optional fields that were absent read back as "" and, for the classification, -1.
		assertEquals("", semRota.getRota());
		assertEquals("", semRota.getDataCadastro());
		assertEquals(-1, semRota.getIdclassificacaoempresa());
		assertNull(servico.Find(3));

		// Client 2 was saved with BLOQUEIO 'SIM', so it is not fit for sale.
		assertTrue(servico.isClienteAptoAVenda(1));
		assertFalse(servico.isClienteAptoAVenda(2));
		// Only client 1 has a route. The trailing space in 'CAMPINAS ' is trimmed, and both
		// clients collapse into one city entry.
		assertEquals(Arrays.asList("001"), servico.getListaRotas());
		assertEquals(Arrays.asList("CAMPINAS - SP"), servico.getListaCidadeEstado());

		TConfig config = new TConfig();
		config.Carregar();
		// The seller's routes are three-character codes concatenated, here "001" and "002". Client
		// 1 on 001 is accepted; client 2 with an empty route is not.
		config.setRotasVendedor("001002");
		config.SalvaConfiguracao(login, banco());
		assertTrue(servico.isRotaClienteAceitaPelaConfiguracao(1));
		assertFalse(servico.isRotaClienteAceitaPelaConfiguracao(2));

		// The update moves client 1 to route 003, which is outside "001002", so the route check
		// now refuses it.
		servico.atualizarClienteByDTOClienteSmart(clienteDoERP(1, ", ROTA:'003', LIMITE:10"));
		c = servico.Find(1);
		assertEquals("003", c.getRota());
		assertEquals(10f, c.getLimite(), 0);
		assertFalse(servico.isRotaClienteAceitaPelaConfiguracao(1));
	}

	private static void salvarProduto(int codigo, float saldo) throws Exception {
		TProdutos p = new TProdutos();
		p.setCodigo(codigo);
		p.setDescricao("ITEM " + codigo);
		p.setUn("UN");
		p.setSaldo(saldo);
		new ServiceProduto().Save(p);
	}

	/** Saves order numero of client 1: items 1, 2, ... in these quantities at 2.00 each. */
	private static void gravarPedido(int numero, String situacao, String chaveRemessa, float... quantidades) {
		// Flattens into (item code, quantity, unit price) triples. For example, quantities 3 and
		// 2.5 become {1,3,2, 2,2.5,2}. The overload then receives client 1 and payment form 1,
		// which matches the call with form 9 in the entry test.
		float[] itens = new float[3 * quantidades.length];
		for (int i = 0; i < quantidades.length; i++) {
			itens[3 * i] = i + 1;
			itens[3 * i + 1] = quantidades[i];
			itens[3 * i + 2] = 2;
		}
		gravarPedido(numero, 1, 1, situacao, chaveRemessa, itens);
	}

	private static float disponivel(int codigo) throws Exception {
		// Available stock, meaning the balance minus what pending orders reserve.
		return new ServiceProduto().Find(codigo).getEstoqueDisponivel();
	}

	@Test
	public void pedidoPendenteReservaEstoqueDevolveAoRegravarEAoCancelar() throws Exception {
		abrirLogin();
		salvarProduto(1, 100);
		salvarProduto(2, 50);
		// With no orders saved the next number is 1; after one order it is 2.
		int numero = new TPedidos().getNumeroProximoPedido();
		assertEquals(1, numero);

		gravarPedido(numero, "PENDENTE", "", 3, 2.5f);
		TPedidos lido = new ServicePedido().Find(numero);
		assertEquals("PENDENTE", lido.getSituacao());
		assertEquals(2, lido.getItens().size());
		assertEquals(2.5f, lido.getItens().get(1).getQuantVendida(), 0);
		assertEquals("ITEM 2", lido.getItens().get(1).getNomeItem());
		// 100 - 3 = 97 and 50 - 2.5 = 47.5.
		assertEquals(97f, disponivel(1), 0);
		assertEquals(47.5f, disponivel(2), 0);
		assertEquals(2, new TPedidos().getNumeroProximoPedido());

		// Editing the order gives back what it held before reserving the new quantities.
		gravarPedido(numero, "PENDENTE", "", 5);
		assertEquals(1, new ServicePedido().Find(numero).getItens().size());
		// The re-save returns 3 and 2.5, then reserves 5 of item 1 only: 100 - 5 = 95, and item 2
		// goes back to 50.
		assertEquals(95f, disponivel(1), 0);
		assertEquals(50f, disponivel(2), 0);

		assertTrue(new TPedidos().cancelarPedido(login, numero));
		assertEquals("CANCELADO", new ServicePedido().Find(numero).getSituacao());
		// Cancelling returns the whole reservation.
		assertEquals(100f, disponivel(1), 0);

		// An NF order reserves nothing.
		gravarPedido(numero + 1, "NF PENDENTE", REMESSA1, 4);
		assertEquals(100f, disponivel(1), 0);
	}

	@Test
	public void formaDeUmaParcelaSemEntradaTemOTotalNaEntradaENadaAPagarDepois() {
		abrirLogin();
		banco().execSQL("insert into formapgto (codigo, descricao, desconto, acrescimo, parcelas, percentualdeentradaav, diasentrada)"
				+ " values (?, 'DINHEIRO', 0, 0, 1, 0, 0)", new Object[] { 9 });
		// The order has item 1, quantity 5 at 10.00, on form 9, for a total of 50.
		gravarPedido(1, 1, 9, "PENDENTE", "", 1, 5, 10);
		TPedidos pedido = new TPedidos();
		// Form 9 has one parcel and 0% entry, so the whole 50 falls on the entry and nothing is
		// left for parcels.
		assertEquals(50f, pedido.getValorDaEntrada(banco(), 9, 50f), 0);
		assertEquals(0f, pedido.getSomaDasParcelas(), 0);
		assertEquals(0f, pedido.getSomaDeTodasAsParcelasDosPedidosPendentes(banco(), 1, true), 0);
	}

	@Test
	public void reciboGravadoApareceNaListaDoClienteEDoPeriodo() {
		abrirLogin();
		TRecibos recibo = gravarRecibo(1, "MERCADO", 12.5f);

		TRecibos consulta = new TRecibos();
		ArrayList<TRecibos> lista = consulta.getlistaDeRecibosPorCliente(banco(), 1);
		assertEquals(1, lista.size());
		assertEquals(12.5f, lista.get(0).getValor(), 0);
		assertEquals("PENDENTE", lista.get(0).getSituacao());
		// Receipt IDs start with the device ID followed by a hyphen.
		assertTrue(lista.get(0).getID().startsWith(ID_APARELHO + "-"));
		// Checked right after the client 1 query, before the same object runs the other queries.
		assertEquals(12.5f, consulta.getValorTotalDaLista(), 0);
		assertEquals(0, consulta.getlistaDeRecibosPorCliente(banco(), 2).size());
		// Client code 0 returns the receipt of client 1, so 0 is not read as a client filter.
		assertEquals(1, consulta.getlistaDeRecibosPorCliente(banco(), 0).size());

		// One day before the issue date. The range from that day to the issue date holds the
		// receipt; a range of that day alone does not.
		Date ontem = new Date(recibo.getDataEmissao().getTime() - 86400000L);
		assertEquals(1, consulta.getlistaDeRecibosPorData(banco(), ontem, recibo.getDataEmissao()).size());
		assertEquals(0, consulta.getlistaDeRecibosPorData(banco(), ontem, ontem).size());
	}

	@Test
	public void quantidadeJaEmitidaEmNFDeRemessaSomaOsPedidosNFDasChavesDoVendedor() throws Exception {
		abrirLogin();
		ServiceNFRemessa remessas = new ServiceNFRemessa();
		String[] chaves = { REMESSA1, REMESSA2 };
		for (int i = 0; i < chaves.length; i++) {
			TNFRemessa r = new TNFRemessa();
			r.setSequencia(i + 1);
			r.setChaveAcessoNFe(chaves[i]);
			remessas.Save(r);
		}
		salvarProduto(1, 100);
		// Gives item 1 a remittance stock of 50, from which the fiscal stock is checked at the
		// end.
		new ServiceProduto().alterarEstoqueNFRemessa(1, 50);

		gravarPedido(1, "NF PENDENTE", REMESSA1, 6, 1);
		// Edited: the order keeps one complement per remittance key and counts only its new quantities.
		gravarPedido(1, "NF PENDENTE", REMESSA1, 2, 1);
		assertEquals(2, new ServicePedido().Find(1).getListaComplementoNFe().size());
		gravarPedido(2, "NF PENDENTE", REMESSA2, 3);
		new ServicePedido().alterarSituacaoPedidoEDadosDaNotaFiscalNoPedido(2, "NF AUTORIZADA", "3525", "55", 10, "1", 0, true);
		// Not counted: an order without NF, a cancelled NF order, and another seller's remittance.
		gravarPedido(3, "PENDENTE", "", 7);
		gravarPedido(4, "NF PENDENTE", REMESSA1, 11);
		assertTrue(new TPedidos().cancelarPedido(login, 4));
		gravarPedido(5, "NF PENDENTE", REMESSA_OUTRO_VENDEDOR, 13);

		// Item 1: 2 from the edited order 1 plus 3 from the authorized order 2 gives 5. The 7, 11
		// and 13 are excluded. Item 2 gets only the 1 from order 1.
		assertEquals(5f, new ServiceNFe().getQuantidadeNFVendaDeRemessaJaEmitida(1), 0.0001f);
		assertEquals(1f, new ServiceNFe().getQuantidadeNFVendaDeRemessaJaEmitida(2), 0.0001f);
		// 50 of remittance stock minus the 5 already issued gives 45.
		assertEquals(45d, new ServiceProduto().getQuantidadeEstoqueFiscalAtual(1), 0.0001d);
	}

	@Test
	public void principalGuardaOTokenDePushNaConfiguracao() {
		abrirLogin();
		TConfig config = new TConfig();
		config.Carregar();
		assertTrue(config.getTokenFirebase() == null || config.getTokenFirebase().isEmpty());

		// The inherited entrar goes through the login to the main screen, which is where the token
		// gets written.
		entrar();
		config.Carregar();
		String token = config.getTokenFirebase();
		assertTrue("token: " + token, token != null && token.length() > 20);
	}

	@Test
	public void valorPorExtensoDaPromissoria() {
		String[][] casos = { { "0.01", "um centavo" }, { "0.5", "cinquenta centavos" }, { "1.0", "um real" },
				{ "2.1", "dois reais e dez centavos" }, { "100.0", "cem reais" }, { "101.99", "cento e um reais e noventa e nove centavos" },
				{ "1000.0", "mil reais" }, { "1100.0", "mil e cem reais" }, { "1234.56", "mil duzentos e trinta e quatro reais e cinquenta e seis centavos" },
				{ "21015.0", "vinte e um mil e quinze reais" }, { "1000000.0", "um milhão de reais" }, { "2000001.0", "dois milhões e um reais" },
				{ "1.005", "um real e um centavo" }, { "0.1", "dez centavos" } };
		for (String[] caso : casos)
			assertEquals(caso[1], StrUteis.valorPorExtenso(Double.valueOf(caso[0])));
		// 0.1 + 0.2 is not exactly 0.3 in binary doubles, yet it must still read as thirty cents.
		assertEquals("trinta centavos", StrUteis.valorPorExtenso(0.1 + 0.2));
	}
}
