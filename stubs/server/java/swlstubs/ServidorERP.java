/*
 * Stand-in for the company's ERP server (the /swl/api services GenericProxyApp calls): only the
 * members the app calls. It loads stubs/server/data/erp.json (company, seller, clients, items, tax
 * tables, payment forms, routes, receivables, cheques, remittance invoices) and sefaz.json (the
 * state registry of CNPJs), and keeps what the app sends: orders, clients, receipts, e-mails,
 * order documents and the NF-e of its orders.
 */
package swlstubs;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

class ServidorERP {

	/** An answer other than 200: the status and the message of the error object. */
	static class Falha extends RuntimeException {
		final int status;

		Falha(int status, String mensagem) {
			super(mensagem);
			this.status = status;
		}
	}

	private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	private static final DateTimeFormatter BR = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	private static final String ANTIGO = "1900-01-01T00:00:00";
	private static final String[] TEXTOS_CLIENTE = { "NOMERAZAOSOCIAL", "APELIDOFANTASIA", "CONTATO", "ENDERECO", "NUMERO", "BAIRRO",
			"CIDADE", "ESTADO", "CEP", "TELEFONE", "FAX", "CELULAR", "BLOQUEIO", "EMAIL", "ATIVO", "CPFCNPJ", "RGIE", "LOGIN", "TABELASMART",
			"ROTA" };
	private static final String[] NUMEROS_CLIENTE = { "LIMITE", "PERCENTUALFRETE", "LATITUDE", "LONGITUDE", "IDCLASSIFICACAOEMPRESA" };

	private JSONObject dados, empresa, param, vendedor;
	private List<JSONObject> clientes, itens, receber, cheques, pedidos, recibos, emails;
	private Map<Integer, LocalDate> ultimaCompra;
	private Map<String, JSONObject> sefaz;
	private Map<String, String> links;
	private int proximoDav, proximaNF;
	private long protocolo;

	ServidorERP() throws Exception {
		carregar();
	}

	synchronized void carregar() throws Exception {
		dados = new JSONObject(lerArquivo("erp.json"));
		empresa = dados.getJSONObject("empresa");
		param = dados.getJSONObject("parametros");
		vendedor = dados.getJSONObject("vendedor");
		clientes = lista("clientes");
		itens = lista("itens");
		receber = lista("contasAReceber");
		cheques = lista("chequesFuturos");
		pedidos = new ArrayList<JSONObject>();
		recibos = new ArrayList<JSONObject>();
		emails = new ArrayList<JSONObject>();
		links = new LinkedHashMap<String, String>();
		ultimaCompra = new HashMap<Integer, LocalDate>();
		for (JSONObject c : clientes)
			if (c.has("DIASULTIMACOMPRA"))
				ultimaCompra.put(c.getInt("CODIGO"), LocalDate.now().minusDays(((Number) c.remove("DIASULTIMACOMPRA")).longValue()));
		for (JSONObject r : receber) {
			r.put("DataEmissao", dia(((Number) r.remove("DIASEMISSAO")).intValue()));
			r.put("DataVencimento", dia(((Number) r.remove("DIASVENCIMENTO")).intValue()));
		}
		for (JSONObject c : cheques)
			c.put("DataVencimento", dia(((Number) c.remove("DIASVENCIMENTO")).intValue()));
		sefaz = new HashMap<String, JSONObject>();
		JSONArray s = new JSONArray(lerArquivo("sefaz.json"));
		for (int i = 0; i < s.length(); i++)
			sefaz.put(digitos(s.getJSONObject(i).getString("CNPJ")), s.getJSONObject(i));
		proximoDav = param.getInt("PROXIMODAV");
		proximaNF = param.getInt("PROXIMANF");
		protocolo = 1;
	}

	/** Runs one ERP method; the reply object, or null for "nothing" (204). */
	Object executar(String servico, String metodo, Object corpo) throws Exception {
		if (servico.equals("ServiceReciboSmartphone") && metodo.equals("SalvarListaRecibosSmartphoneByListaDTOResumido"))
			return salvarRecibos(corpo);
		JSONObject r = objeto(corpo);
		switch (servico + "/" + metodo) {
		case "ServiceConfiguracao/getCurrentVersionSmart":
			texto(r, "AIDAparelho");
			return valor(param.getString("VERSAOAPP"));
		case "ServiceConfiguracao/getDataHoraServidorSQL":
			texto(r, "AIDAparelho");
			return valor(LocalDateTime.now().format(ISO));
		case "ServiceConfiguracao/getDiasAtraso":
			return valor(param.getInt("DIASATRASO"));
		case "ServiceConfiguracao/getCNPJLojaCentralizador":
			return valor(empresa.getString("CNPJ"));
		case "ServiceConfiguracao/getPercentualJurosContasAReceber":
			return valor(param.getDouble("PERCENTUALJUROSCR"));
		case "ServiceConfiguracao/isPortalDeVendasHabilitado":
			return valor(param.getBoolean("PORTALVENDASHABILITADO"));
		case "ServiceConfiguracao/getDiasAnaliseClienteSemCompra":
			return valor(param.getInt("DIASANALISECLIENTESEMCOMPRA"));
		case "ServicePedidoSmart/isServiceEmailHabilitadoLojaCentralizador":
			return valor(param.getBoolean("SERVICOEMAILHABILITADO"));
		case "ServicePedidoSmart/getNumeroProximoPedido": {
			String aparelho = texto(r, "AIMEI");
			int maior = 0;
			for (JSONObject p : pedidos)
				if (p.getString("IDAPARELHO").equals(aparelho))
					maior = Math.max(maior, numero(p));
			return valor(maior + 1);
		}
		case "ServicePedidoSmart/GerarPedidoSmartByJSONSmartPhoneAndFaturarSePortalDesabilitado":
			return receberPedido(texto(r, "AIDAparelho"), objeto(r, "APedidoSmart"), texto(r, "ASituacaoAGravar"));
		case "ServicePedidoSmart/getArrayPedidosModificados":
			return pedidosModificados(texto(r, "AIDAparelho"), marca(r));
		case "ServicePedidoSmart/GerarNotaFiscalESalvarXMLByPedidoSmart":
			return gerarNotaFiscal(pedido(texto(r, "AIDAparelho"), inteiro(r, "ANumeroPedido")));
		case "ServicePedidoSmart/EnviarNotaFiscal":
			return autorizarNotaFiscal(texto(r, "AIDAparelho"), texto(r, "AChaveAcessoNFe"));
		case "ServicePedidoSmart/CancelarPedidoSmartComStatusNFTransmitida": {
			JSONObject p = pedido(texto(r, "AIDAparelho"), inteiro(r, "ANumeroPedido"));
			String situacao = situacao(p);
			if (!situacao.equals("NF TRANSMITIDA") && !situacao.equals("NF GERADA"))
				throw new Falha(400, "O pedido " + numero(p) + " está " + situacao + " e não pode ser cancelado");
			cancelar(p);
			return valor(true);
		}
		case "ServicePedidoSmart/EnviarEmailPedidoSmart2":
			return enviarEmail(texto(r, "AIMEI"), objeto(r, "APedidoSmart"), texto(r, "AEmail"));
		case "ServicePedidoSmart/GerarLinkDownloadPedidoSmart2": {
			texto(r, "AIMEI");
			String caminho = "pedidos/" + UUID.randomUUID().toString().replace("-", "").substring(0, 16) + ".txt";
			links.put(caminho, documentoPedido(objeto(r, "APedidoSmart")));
			return valor(caminho);
		}
		case "ServicePedidoSmart/getListaPedidoResumido":
			return pedidosResumidos(r, false);
		case "ServicePedido/getListaPedidoResumido":
			return pedidosResumidos(r, true);
		case "ServicePedido/getListaItemResumidoByPedido": {
			int dav = inteiro(r, "ANumeroPedido");
			JSONArray lista = new JSONArray();
			for (JSONObject p : pedidos)
				if (p.optInt("NUMERODAV") == dav && !cancelado(p))
					lista = itensResumidos(p, "CODIGOITEM");
			return valor(lista);
		}
		case "ServicePedidoSmart/getResumoDeVendasPorMesByVendedorUltimosMeses":
		case "ServicePedido/getResumoDeVendasPorMesByVendedorUltimosMeses":
			return vendasPorMes(inteiro(r, "ACodigoVendedor"));
		case "ServicePedido/getListaClientesSemComprasByDias":
			texto(r, "AIDAparelho");
			return clientesSemCompra(rotas(r));
		case "ServicePedido/getListaItensSemVendaMesAtualPorVendedorByLojaCentralizador":
			return valor(itensSemVendaNoMes(inteiro(r, "ACodigoVendedor")));
		case "ServicePedido/getQuantidadeItensSemVendaMesAtualPorVendedorByLojaCentralizador":
			return valor(itensSemVendaNoMes(inteiro(r, "ACodigoVendedor")).length());
		case "ServiceCliente/getListaClienteSmart": {
			texto(r, "AIDAparelho");
			Set<Integer> rotas = rotas(r);
			LocalDateTime desde = marca(r);
			JSONArray lista = new JSONArray();
			for (JSONObject c : clientes)
				if (rotas.contains(rota(c)) && alteradoDesde(c, desde))
					lista.put(dtoCliente(c));
			return valor(lista);
		}
		case "ServiceCliente/MergeClienteByDTOClienteSmart":
			return mesclarCliente(r);
		case "ServiceCliente/getClienteSmart":
			texto(r, "AIDAparelho");
			return new JSONObject().put("value", dtoCliente(cliente(inteiro(r, "ACodigoCliente"))));
		case "ServiceCliente/getClienteByCPFCNPJ": {
			String doc = digitos(texto(r, "ACPFCNPJ"));
			for (JSONObject c : clientes)
				if (!doc.isEmpty() && digitos(c.getString("CPFCNPJ")).equals(doc))
					return valor(new JSONObject().put("codigo", c.getInt("CODIGO")).put("nome", c.getString("NOMERAZAOSOCIAL")));
			return null;
		}
		case "ServiceNFe/getListaChaveAcessoNFRemessaByVinculoVendedorNFRemessa": {
			int vend = inteiro(r, "ACodigoVendedor");
			JSONArray lista = new JSONArray();
			for (JSONObject nf : lista("nfRemessa"))
				if (nf.getInt("VENDEDOR") == vend)
					lista.put(nf.getString("CHAVEACESSO"));
			return valor(lista);
		}
		case "ServiceNFe/getListaResumoItemRemessaSmart": {
			int vend = inteiro(r, "ACodigoVendedor");
			Map<Integer, Double> soma = new LinkedHashMap<Integer, Double>();
			for (JSONObject nf : lista("nfRemessa"))
				if (nf.getInt("VENDEDOR") == vend)
					for (int i = 0; i < nf.getJSONArray("ITENS").length(); i++) {
						JSONObject it = nf.getJSONArray("ITENS").getJSONObject(i);
						soma.merge(it.getInt("CODIGOITEM"), it.getDouble("QUANTIDADE"), Double::sum);
					}
			JSONArray lista = new JSONArray();
			for (Map.Entry<Integer, Double> e : soma.entrySet())
				lista.put(new JSONObject().put("CODIGOITEM", e.getKey()).put("QUANTIDADE", e.getValue()));
			return valor(lista);
		}
		case "ServiceNFe/getConsultaCadastroSEFAZByPrimeiraLojaComCertificado":
			return sefaz.get(digitos(texto(r, "ACPFCNPJ")));
		case "ServiceContasAReceber/getListaResumidaDeDocumentosEmAbertoByRotas": {
			texto(r, "AIMEI");
			Set<Integer> rotas = rotas(r);
			JSONArray lista = new JSONArray();
			for (JSONObject d : receber)
				if (rotas.contains(rota(cliente(d.getInt("CodigoCliente")))))
					lista.put(d);
			return valor(lista);
		}
		case "ServiceContasAReceber/getListaResumidaChequesBaixadosComVencimentoPosterior": {
			texto(r, "AIMEI");
			Set<Integer> rotas = rotas(r);
			JSONArray lista = new JSONArray();
			for (JSONObject c : cheques)
				if (rotas.contains(rota(cliente(c.getInt("CodigoCliente")))) && data(c.getString("DataVencimento")).isAfter(LocalDate.now()))
					lista.put(c);
			return valor(lista);
		}
		case "ServiceContasAReceber/getListaClientesInadimplentesByListaRotas":
			texto(r, "AIDAparelho");
			return inadimplentes(rotas(r));
		case "ServiceTipoOperacao/getListaTipoOperacaoSmart":
			return tabela(r, "tiposOperacao");
		case "ServiceClassificacaoEmpresa/getListaClassificacaoEmpresaSmart":
			return tabela(r, "classificacoesEmpresa");
		case "ServiceGrupoICMS/getListaGrupoICMSSmart":
			return tabela(r, "gruposICMS");
		case "ServiceRegraTributariaICMS/getListaRegraTributariaICMSResumida":
			return tabela(r, "regrasICMS");
		case "ServiceRegraTributariaICMSConversao/getRegraTributariaICMSConversaoSmart":
			return tabela(r, "regrasICMSConversao");
		case "ServiceFormaPagamentoFixa/getListaFormaPagamentoFixaSmart":
			return tabela(r, "formasPagamento");
		case "ServiceRota/getListaRotasSmart": {
			texto(r, "AIMEI");
			Set<Integer> rotas = rotas(r);
			JSONArray lista = new JSONArray();
			for (JSONObject rt : lista("rotas"))
				if (rotas.contains(rt.getInt("IDROTA")))
					lista.put(rt);
			return valor(lista);
		}
		case "ServiceClienteFormaPagamentoIndisponivel/getListaByRotaCliente": {
			texto(r, "AIDAparelho");
			Set<Integer> rotas = rotas(r);
			JSONArray lista = new JSONArray();
			for (JSONObject x : lista("clientesFormaPagamentoIndisponivel"))
				if (rotas.contains(rota(cliente(x.getInt("IDCLIENTE")))))
					lista.put(x);
			return valor(lista);
		}
		case "ServiceVendedor/Find":
			if (inteiro(r, "AID") != vendedor.getInt("CODIGO"))
				throw new Falha(400, "Vendedor " + r.get("AID") + " não encontrado");
			return vendedor;
		case "ServiceVendedor/isSaldoFlexHabilitadoByVendedorSmart":
			return valor(inteiro(r, "ACodigo") == vendedor.getInt("CODIGO") && vendedor.getBoolean("SALDOFLEXHABILITADO"));
		case "ServiceVendedor/getSaldoFlexAtual": {
			texto(r, "AIMEI");
			int vend = inteiro(r, "ACodigoVendedor");
			double saldo = vend == vendedor.getInt("CODIGO") ? vendedor.getDouble("SALDOFLEXINICIAL") : 0;
			for (JSONObject p : pedidos)
				if (pedidoApp(p).optInt("codigoVendedor") == vend && !cancelado(p))
					for (JSONObject it : itensDoPedido(p))
						saldo += it.optDouble("saldoFlexUtilizado", 0);
			return valor(arredondar(saldo));
		}
		case "ServiceItem/getListaItemSmart": {
			texto(r, "AIDAparelho");
			LocalDateTime desde = marca(r);
			JSONArray lista = new JSONArray();
			for (JSONObject it : itens)
				if (alteradoDesde(it, desde))
					lista.put(it);
			return valor(lista);
		}
		case "ServiceItem/getListaItemSmartByDav": {
			// The stock of each item is what was invoiced to the truck-control client(s).
			texto(r, "AIDAparelho");
			LocalDateTime desde = marca(r);
			Set<Integer> caminhao = new HashSet<Integer>();
			caminhao.add(inteiro(r, "ACodigoCliente"));
			caminhao.add(r.optInt("ACodigoClienteComplementar"));
			JSONArray lista = new JSONArray();
			for (JSONObject it : itens) {
				if (!alteradoDesde(it, desde))
					continue;
				double saldo = 0;
				for (JSONObject p : pedidos)
					if (caminhao.contains(pedidoApp(p).optInt("codigoCliente")) && faturado(p))
						for (JSONObject ip : itensDoPedido(p))
							if (ip.optInt("codigoItem") == it.getInt("CODIGO"))
								saldo += ip.optDouble("quantVendida", 0);
				lista.put(new JSONObject(it.toString()).put("SALDO", saldo).put("ESTOQUERESERVADOPORTALMOBILE", 0));
			}
			return valor(lista);
		}
		}
		throw new Falha(404, "Método não encontrado: " + servico + "/" + metodo);
	}

	// ---- orders -------------------------------------------------------------------------------

	private JSONObject receberPedido(String aparelho, JSONObject ped, String situacao) throws Exception {
		if (!situacao.equals("TRANSMITIDO") && !situacao.equals("NF PENDENTE"))
			throw new Falha(400, "Situação a gravar inválida: " + situacao);
		int num = ped.optInt("numeroPedido");
		if (num <= 0)
			throw new Falha(400, "Pedido sem número");
		cliente(ped.optInt("codigoCliente"));
		JSONArray its = ped.optJSONArray("itens");
		if (its == null || its.length() == 0)
			throw new Falha(400, "Pedido " + num + " sem itens");
		for (int i = 0; i < its.length(); i++)
			item(its.getJSONObject(i).optInt("codigoItem"));
		JSONObject p = procurar(aparelho, num);
		if (p != null && !situacao(p).equals("TRANSMITIDO"))
			return respostaPedido(p);
		if (p != null) {
			estoque(p, -1, 0);
			pedidos.remove(p);
		}
		LocalDateTime agora = LocalDateTime.now();
		p = new JSONObject().put("IDAPARELHO", aparelho).put("PEDIDO", ped).put("RECEBIDOEM", agora.format(ISO))
				.put("DATAPEDIDO", dataDoPedido(ped, agora).format(ISO));
		pedidos.add(p);
		estoque(p, 1, 0);
		if (situacao.equals("NF PENDENTE"))
			situar(p, "NF TRANSMITIDA");
		else if (param.getBoolean("PORTALVENDASHABILITADO"))
			situar(p, "TRANSMITIDO");
		else
			faturar(p);
		return respostaPedido(p);
	}

	private static JSONObject respostaPedido(JSONObject p) throws Exception {
		JSONObject r = new JSONObject().put("Situacao", situacao(p)).put("NumeroPedidoSmart", numero(p));
		if (situacao(p).equals("FATURADO"))
			r.put("NumeroDavGerado", p.getInt("NUMERODAV"));
		return r;
	}

	private JSONObject pedidosModificados(String aparelho, LocalDateTime desde) throws Exception {
		JSONArray faturados = new JSONArray(), transmitidos = new JSONArray(), cancelados = new JSONArray();
		for (JSONObject p : pedidos) {
			if (!p.getString("IDAPARELHO").equals(aparelho) || !alteradoDesde(p, desde))
				continue;
			JSONObject e = new JSONObject().put("PEDIDO", numero(p));
			switch (situacao(p)) {
			case "FATURADO":
				faturados.put(e.put("NUMERODAVGERADO", p.getInt("NUMERODAV")));
				break;
			case "TRANSMITIDO":
				transmitidos.put(e);
				break;
			case "CANCELADO":
				cancelados.put(e);
				break;
			}
		}
		// No NF is ever rendered unusable here, so the fourth list stays empty.
		return valor(new JSONArray().put(faturados).put(transmitidos).put(cancelados).put(new JSONArray()));
	}

	synchronized void faturarPedido(int numero) throws Exception {
		JSONObject p = procurar(null, numero);
		if (p == null || !situacao(p).equals("TRANSMITIDO"))
			throw new IllegalStateException("Pedido " + numero + " não está TRANSMITIDO");
		faturar(p);
	}

	synchronized void cancelarPedido(int numero) throws Exception {
		JSONObject p = procurar(null, numero);
		if (p == null || cancelado(p))
			throw new IllegalStateException("Pedido " + numero + " não encontrado ou já cancelado");
		cancelar(p);
	}

	private void faturar(JSONObject p) throws Exception {
		estoque(p, -1, -1);
		p.put("NUMERODAV", proximoDav++).put("DATAFATURAMENTO", LocalDateTime.now().format(ISO));
		situar(p, "FATURADO");
	}

	private void cancelar(JSONObject p) throws Exception {
		if (faturado(p))
			estoque(p, 0, 1);
		else
			estoque(p, -1, 0);
		if (p.has("NotaFiscal"))
			p.getJSONObject("NotaFiscal").put("InformacoesAdicionais", "NF-E CANCELADA");
		situar(p, "CANCELADO");
	}

	private static boolean faturado(JSONObject p) throws Exception {
		return situacao(p).equals("FATURADO") || situacao(p).equals("NF AUTORIZADA");
	}

	/** Moves reserved and warehouse stock by the order's quantities (not for remittance sales). */
	private void estoque(JSONObject p, int reserva, int saldo) throws Exception {
		if (!pedidoApp(p).optString("chaveAcessoNFRemessa").trim().isEmpty())
			return;
		for (JSONObject ip : itensDoPedido(p)) {
			JSONObject it = item(ip.getInt("codigoItem"));
			double q = ip.optDouble("quantVendida", 0);
			it.put("ESTOQUERESERVADOPORTALMOBILE", arredondar(it.getDouble("ESTOQUERESERVADOPORTALMOBILE") + reserva * q));
			it.put("SALDO", arredondar(it.getDouble("SALDO") + saldo * q));
			marcar(it);
		}
	}

	private static void situar(JSONObject p, String situacao) throws Exception {
		p.put("SITUACAO", situacao);
		marcar(p);
	}

	private JSONObject procurar(String aparelho, int numero) throws Exception {
		for (int i = pedidos.size() - 1; i >= 0; i--)
			if ((aparelho == null || pedidos.get(i).getString("IDAPARELHO").equals(aparelho)) && numero(pedidos.get(i)) == numero)
				return pedidos.get(i);
		return null;
	}

	private JSONObject pedido(String aparelho, int numero) throws Exception {
		JSONObject p = procurar(aparelho, numero);
		if (p == null)
			throw new Falha(400, "Pedido " + numero + " não encontrado para o aparelho " + aparelho);
		return p;
	}

	private static JSONObject pedidoApp(JSONObject p) throws Exception {
		return p.getJSONObject("PEDIDO");
	}

	private static String situacao(JSONObject p) throws Exception {
		return p.getString("SITUACAO");
	}

	private static boolean cancelado(JSONObject p) throws Exception {
		return situacao(p).equals("CANCELADO");
	}

	private static int numero(JSONObject p) throws Exception {
		return pedidoApp(p).getInt("numeroPedido");
	}

	private static List<JSONObject> itensDoPedido(JSONObject p) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONArray a = pedidoApp(p).optJSONArray("itens");
		for (int i = 0; a != null && i < a.length(); i++)
			l.add(a.getJSONObject(i));
		return l;
	}

	/** The order's date as the device's Gson wrote it (en-US text), else its dd/MM/yyyy copy. */
	private static LocalDateTime dataDoPedido(JSONObject ped, LocalDateTime padrao) throws Exception {
		String s = ped.optString("dataPedido").replace('\u202f', ' ').replace('\u00a0', ' ').replace(",", "").replaceAll(" +", " ");
		for (String f : new String[] { "MMM d yyyy h:mm:ss a", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss" })
			try {
				return LocalDateTime.parse(s, DateTimeFormatter.ofPattern(f, Locale.US));
			} catch (Exception e) {
				// next form
			}
		try {
			return LocalDate.parse(ped.optString("conversaoDataPedido"), BR).atTime(padrao.toLocalTime());
		} catch (Exception e) {
			return padrao;
		}
	}

	// ---- NF-e ---------------------------------------------------------------------------------

	private JSONObject gerarNotaFiscal(JSONObject p) throws Exception {
		String situacao = situacao(p);
		if ((situacao.equals("NF GERADA") || situacao.equals("NF AUTORIZADA")) && p.has("NotaFiscal"))
			return new JSONObject().put("NotaFiscal", p.getJSONObject("NotaFiscal"));
		if (!situacao.equals("NF TRANSMITIDA"))
			throw new Falha(400, "O pedido " + numero(p) + " está " + situacao + ", sem NF a gerar");
		JSONObject ped = pedidoApp(p);
		JSONObject cli = cliente(ped.getInt("codigoCliente"));
		LocalDateTime agora = LocalDateTime.now();
		int numeroNF = proximaNF++;
		String serie = param.getString("SERIENF");
		String chave = String.format("%02d%s%s55%03d%09d1%08d", empresa.getInt("CODIGOUF"), agora.format(DateTimeFormatter.ofPattern("yyMM")),
				digitos(empresa.getString("CNPJ")), Integer.parseInt(serie), numeroNF, (numero(p) * 7919L + numeroNF) % 100000000L);
		chave += digitoChave(chave);
		String cfop = cli.getString("ESTADO").equals(empresa.getString("UF")) ? "5102" : "6102";
		double produtos = 0, st = 0, baseSt = 0, ipi = 0, frete = 0, seguro = 0, outras = ped.optDouble("acrescimoVendidoV", 0);
		JSONArray nfItens = new JSONArray();
		for (JSONObject ip : itensDoPedido(p)) {
			double q = ip.optDouble("quantVendida", 0), total = ip.optDouble("subTotalVendido", 0);
			if (total == 0)
				total = q * ip.optDouble("valorUnitarioVendido", 0);
			JSONObject it = item(ip.getInt("codigoItem"));
			produtos += total;
			double stItem = ip.optDouble("valorIcmsSTTotal", 0);
			st += stItem;
			if (stItem > 0)
				baseSt += total * (1 + grupoICMS(it.getInt("IDGRUPOICMSSAIDA")).optDouble("ALIQUOTAMVA", 0) / 100);
			ipi += ip.optDouble("valorIpiTotal", 0);
			frete += ip.optDouble("valorFreteTotal", 0);
			seguro += ip.optDouble("valorSeguroTotal", 0);
			outras += ip.optDouble("valorODATotal", 0);
			nfItens.put(new JSONObject().put("IDNotaFiscalItem", chave + "-I" + ip.optInt("sequencia")).put("Sequencia", ip.optInt("sequencia"))
					.put("Codigo", it.getInt("CODIGO")).put("Descricao", it.getString("DESCRICAO")).put("UN", it.getString("UN")).put("CFOP", cfop)
					.put("Quantidade", q).put("ValorUnitario", arredondar(total / (q == 0 ? 1 : q))).put("ValorTotal", arredondar(total)));
		}
		double desconto = ped.optDouble("descontoVendidoV", 0);
		double totalNF = arredondar(produtos - desconto + st + ipi + frete + seguro + outras);
		double aliquota = cfop.equals("5102") ? param.getDouble("ALIQUOTAICMS") : param.getDouble("ALIQUOTAICMSINTERESTADUAL");
		JSONObject nf = new JSONObject().put("ChaveDeAcesso", chave).put("ProtocoloAutorizacao", "")
				.put("NaturezaOperacao", param.getString("NATUREZAOPERACAO")).put("TipoNotaFiscal", "1").put("NumeroNotaFiscal", numeroNF)
				.put("Modelo", "55").put("Serie", serie).put("DataEmissao", agora.toLocalDate().toString())
				.put("DataEntradaSaida", agora.toLocalDate().toString()).put("DataHoraEntradaSaida", agora.format(ISO))
				.put("DestinatarioCNPJ", cli.getString("CPFCNPJ")).put("DestinatarioIE", cli.getString("RGIE")).put("ICMSBaseCalculo", arredondar(produtos - desconto))
				.put("ICMSValor", arredondar((produtos - desconto) * aliquota / 100)).put("ICMSSTBaseCalculo", arredondar(baseSt))
				.put("ICMSSTValor", arredondar(st)).put("TotalProdutos", arredondar(produtos)).put("SeguroValor", arredondar(seguro))
				.put("FreteValor", arredondar(frete)).put("Desconto", arredondar(desconto)).put("OutrasDespAcessorias", arredondar(outras))
				.put("IPIValor", arredondar(ipi)).put("TotalNotaFiscal", totalNF)
				.put("InformacoesAdicionais", "PEDIDO " + numero(p) + " - VENDEDOR " + ped.optInt("codigoVendedor") + " " + ped.optString("nomeVendedor"))
				.put("Itens", nfItens).put("Faturas", faturas(ped, chave, numeroNF, totalNF, agora.toLocalDate()))
				.put("NotasReferenciadas", referenciadas(ped, chave));
		for (String k : new String[] { "RazaoSocial:RAZAOSOCIAL", "Endereco:ENDERECO", "Numero:NUMERO", "Bairro:BAIRRO", "Cidade:CIDADE",
				"Estado:UF", "CEP:CEP", "CNPJ:CNPJ", "IE:IE", "Telefone:TELEFONE", "Email:EMAIL" })
			nf.put("Emitente" + k.split(":")[0], empresa.getString(k.split(":")[1]));
		for (String k : new String[] { "RazaoSocial:NOMERAZAOSOCIAL", "Endereco:ENDERECO", "Numero:NUMERO", "Bairro:BAIRRO", "Cidade:CIDADE",
				"Estado:ESTADO", "CEP:CEP", "Telefone:TELEFONE" })
			nf.put("Destinatario" + k.split(":")[0], cli.getString(k.split(":")[1]));
		p.put("NotaFiscal", nf).put("NUMERODAV", proximoDav++).put("DATAFATURAMENTO", agora.format(ISO));
		situar(p, "NF GERADA");
		return new JSONObject().put("NotaFiscal", nf);
	}

	private JSONObject autorizarNotaFiscal(String aparelho, String chave) throws Exception {
		for (JSONObject p : pedidos) {
			if (!p.getString("IDAPARELHO").equals(aparelho) || !p.has("NotaFiscal") || !p.getJSONObject("NotaFiscal").getString("ChaveDeAcesso").equals(chave))
				continue;
			if (situacao(p).equals("NF GERADA")) {
				String ano = LocalDate.now().format(DateTimeFormatter.ofPattern("yy"));
				p.getJSONObject("NotaFiscal").put("ProtocoloAutorizacao", String.format("1%02d%s%010d", empresa.getInt("CODIGOUF"), ano, protocolo++));
				estoque(p, -1, -1);
				situar(p, "NF AUTORIZADA");
			} else if (!situacao(p).equals("NF AUTORIZADA"))
				throw new Falha(400, "A NF " + chave + " está com o pedido " + situacao(p));
			return new JSONObject().put("NotaFiscal", p.getJSONObject("NotaFiscal"));
		}
		throw new Falha(400, "NF de chave " + chave + " não encontrada");
	}

	/** Mod-11 check digit of the 43 first digits of an NF-e access key. */
	static int digitoChave(String chave) throws Exception {
		int soma = 0, peso = 2;
		for (int i = chave.length() - 1; i >= 0; i--) {
			soma += (chave.charAt(i) - '0') * peso;
			peso = peso == 9 ? 2 : peso + 1;
		}
		int dv = 11 - soma % 11;
		return dv >= 10 ? 0 : dv;
	}

	/** Instalments as the payment form splits them: the first takes the entry and the rounding. */
	private JSONArray faturas(JSONObject ped, String chave, int numeroNF, double total, LocalDate emissao) throws Exception {
		JSONObject forma = null;
		for (JSONObject f : lista("formasPagamento"))
			if (f.getInt("CODIGO") == ped.optInt("idFormaPagamento"))
				forma = f;
		int n = forma == null ? 1 : Math.max(1, forma.getInt("PARCELAS"));
		JSONArray dias = forma == null ? new JSONArray() : forma.getJSONArray("LISTAINTERVALODIASPROMISSORIA");
		double parcela = 0, entrada = total;
		if (n > 1) {
			parcela = arredondar((total - arredondar(total * forma.getDouble("PERCENTUALENTRADA") / 100)) / (n - 1));
			entrada = arredondar(total - (n - 1) * parcela);
		}
		JSONArray l = new JSONArray();
		for (int i = 0; i < n; i++) {
			int d = i < dias.length() ? dias.getInt(i) : (forma == null ? 0 : forma.getInt("DIASENTRADA")) + 30 * i;
			l.put(new JSONObject().put("IDNotaFiscalFatura", chave + "-F" + (i + 1)).put("Parcela", i + 1)
					.put("NumeroDocumento", numeroNF + "/" + (i + 1)).put("Vencimento", emissao.plusDays(d).toString())
					.put("Valor", i == 0 ? entrada : parcela));
		}
		return l;
	}

	/** The remittance invoices the order was sold against. */
	private JSONArray referenciadas(JSONObject ped, String chave) throws Exception {
		Set<String> chaves = new HashSet<String>();
		chaves.add(ped.optString("chaveAcessoNFRemessa").trim());
		JSONArray comp = ped.optJSONArray("listaComplementoNFe");
		for (int i = 0; comp != null && i < comp.length(); i++)
			chaves.add(comp.getJSONObject(i).optString("chaveAcessoNFRemessa").trim());
		JSONArray l = new JSONArray();
		for (JSONObject nf : lista("nfRemessa")) {
			String k = nf.getString("CHAVEACESSO");
			if (chaves.contains(k))
				l.put(new JSONObject().put("IDNotaReferenciada", chave + "-" + k.substring(25, 34)).put("ChaveAcesso", k)
						.put("NumeroNF", Integer.parseInt(k.substring(25, 34))).put("Modelo", k.substring(20, 22))
						.put("Serie", String.valueOf(Integer.parseInt(k.substring(22, 25)))));
		}
		return l;
	}

	// ---- clients, receipts, e-mail, documents ------------------------------------------------

	private JSONObject mesclarCliente(JSONObject r) throws Exception {
		int codigo = inteiro(r, "CODIGO");
		String doc = digitos(texto(r, "CPFCNPJ"));
		texto(r, "NOMERAZAOSOCIAL");
		JSONObject c;
		if (codigo == -1) {
			for (JSONObject o : clientes)
				if (!doc.isEmpty() && digitos(o.getString("CPFCNPJ")).equals(doc))
					throw new Falha(400, "CPF/CNPJ já cadastrado no cliente " + o.getInt("CODIGO"));
			codigo = 0;
			for (JSONObject o : clientes)
				codigo = Math.max(codigo, o.getInt("CODIGO"));
			c = new JSONObject().put("CODIGO", ++codigo).put("DATACADASTRO", LocalDate.now().toString()).put("ATIVO", "SIM").put("BLOQUEIO", "NÃO");
			clientes.add(c);
		} else
			c = cliente(codigo);
		for (String k : TEXTOS_CLIENTE)
			c.put(k, r.has(k) ? r.get(k).toString() : c.optString(k));
		for (String k : NUMEROS_CLIENTE)
			c.put(k, r.has(k) ? r.getDouble(k) : c.optDouble(k, 0));
		c.put("IDCLASSIFICACAOEMPRESA", (int) c.getDouble("IDCLASSIFICACAOEMPRESA"));
		marcar(c);
		return dtoCliente(c);
	}

	synchronized void alterarParametro(String chave, Object valor) throws Exception {
		param.put(chave, valor);
	}

	synchronized void alterarCliente(int codigo, String campo, Object valor) throws Exception {
		marcar(cliente(codigo).put(campo, valor));
	}

	private JSONObject dtoCliente(JSONObject c) throws Exception {
		JSONObject d = new JSONObject(c.toString());
		d.remove("DATAHORAALTERACAO");
		double aVencer = 0;
		for (JSONObject ch : cheques)
			if (ch.getInt("CodigoCliente") == c.getInt("CODIGO") && data(ch.getString("DataVencimento")).isAfter(LocalDate.now()))
				aVencer += ch.getDouble("Valor");
		return d.put("CHEQUESBAIXADOSAVENCER", arredondar(aVencer));
	}

	/** Keeps each receipt once (device + IDSMART) and settles the client's oldest open documents. */
	private JSONObject salvarRecibos(Object corpo) throws Exception {
		if (!(corpo instanceof JSONArray))
			throw new Falha(400, "Esperada uma lista de recibos");
		JSONArray a = (JSONArray) corpo;
		int novos = 0;
		for (int i = 0; i < a.length(); i++) {
			JSONObject rec = a.getJSONObject(i);
			String id = texto(rec, "IDSMART"), aparelho = texto(rec, "IMEI");
			texto(rec, "VALOR");
			double restante = rec.getDouble("VALOR");
			int cliente = inteiro(rec, "IDCLIENTE");
			boolean existe = false;
			for (JSONObject o : recibos)
				existe |= o.getString("IDSMART").equals(id) && o.getString("IMEI").equals(aparelho);
			if (existe)
				continue;
			recibos.add(rec);
			novos++;
			List<JSONObject> docs = new ArrayList<JSONObject>();
			for (JSONObject d : receber)
				if (d.getInt("CodigoCliente") == cliente)
					docs.add(d);
			docs.sort((x, y) -> x.optString("DataVencimento").compareTo(y.optString("DataVencimento")));
			for (JSONObject d : docs) {
				double baixa = Math.min(restante, d.getDouble("Valor"));
				d.put("Valor", arredondar(d.getDouble("Valor") - baixa));
				restante = arredondar(restante - baixa);
				if (d.getDouble("Valor") <= 0)
					receber.remove(d);
			}
		}
		return valor(novos);
	}

	private JSONObject enviarEmail(String aparelho, JSONObject ped, String para) throws Exception {
		if (!param.getBoolean("SERVICOEMAILHABILITADO"))
			throw new Falha(400, "Serviço de e-mail não configurado");
		if (!para.contains("@"))
			throw new Falha(400, "Endereço de e-mail inválido: " + para);
		emails.add(new JSONObject().put("IMEI", aparelho).put("PARA", para).put("DE", empresa.getString("EMAIL"))
				.put("ASSUNTO", "Pedido " + ped.optInt("numeroPedido") + " - " + empresa.getString("FANTASIA")).put("CORPO", documentoPedido(ped))
				.put("DATAHORA", LocalDateTime.now().format(ISO)));
		return valor(true);
	}

	synchronized String documento(String caminho) throws Exception {
		return links.get(caminho);
	}

	private String documentoPedido(JSONObject ped) throws Exception {
		StringBuilder s = new StringBuilder();
		s.append(empresa.getString("RAZAOSOCIAL")).append(" - CNPJ ").append(empresa.getString("CNPJ")).append('\n');
		s.append(empresa.getString("ENDERECO")).append(", ").append(empresa.getString("NUMERO")).append(" - ").append(empresa.getString("CIDADE"))
				.append('/').append(empresa.getString("UF")).append(" - ").append(empresa.getString("TELEFONE")).append("\n\n");
		s.append("PEDIDO ").append(ped.optInt("numeroPedido")).append("   DATA ").append(ped.optString("conversaoDataPedido")).append('\n');
		s.append("CLIENTE: ").append(ped.optInt("codigoCliente")).append(" - ").append(ped.optString("nomeCliente")).append('\n');
		s.append("VENDEDOR: ").append(ped.optInt("codigoVendedor")).append(" - ").append(ped.optString("nomeVendedor")).append('\n');
		s.append("PAGAMENTO: ").append(ped.optString("descricaoFormaPagamento")).append("\n\n");
		JSONArray its = ped.optJSONArray("itens");
		for (int i = 0; its != null && i < its.length(); i++) {
			JSONObject it = its.getJSONObject(i);
			s.append(String.format(Locale.US, "%3d %6d %-30s %10.2f %-3s x %10.2f = %10.2f%n", it.optInt("sequencia"), it.optInt("codigoItem"),
					it.optString("nomeItem"), it.optDouble("quantVendida", 0), it.optString("unItem"), it.optDouble("valorUnitarioVendido", 0),
					it.optDouble("subTotalVendido", 0)));
		}
		s.append(String.format(Locale.US, "%nTOTAL: R$ %.2f%n", ped.optDouble("totalVendido", 0)));
		if (!ped.optString("observacoes").isEmpty())
			s.append("OBSERVACOES: ").append(ped.optString("observacoes")).append('\n');
		return s.toString();
	}

	// ---- online queries -----------------------------------------------------------------------

	/** Sold orders (by order date) or invoiced ones (by invoice date) of a seller in a period. */
	private JSONObject pedidosResumidos(JSONObject r, boolean faturados) throws Exception {
		int vend = inteiro(r, "ACodigoVendedor");
		int cli = r.has("ACodigoCliente") && !r.isNull("ACodigoCliente") ? r.getInt("ACodigoCliente") : 0;
		LocalDateTime ini = dataHora(texto(r, "ADataHoraInicial")), fim = dataHora(texto(r, "ADataHoraFinal"));
		JSONArray lista = new JSONArray();
		for (JSONObject p : pedidos) {
			JSONObject ped = pedidoApp(p);
			if (ped.optInt("codigoVendedor") != vend || cancelado(p) || (cli > 0 && ped.optInt("codigoCliente") != cli)
					|| (faturados && !p.has("NUMERODAV")))
				continue;
			LocalDateTime quando = LocalDateTime.parse(p.getString(faturados ? "DATAFATURAMENTO" : "DATAPEDIDO"), ISO);
			if (quando.isBefore(ini) || quando.isAfter(fim))
				continue;
			JSONObject c = cliente(ped.optInt("codigoCliente"));
			double flex = 0;
			for (JSONObject ip : itensDoPedido(p))
				flex += ip.optDouble("saldoFlexUtilizado", 0);
			lista.put(new JSONObject().put("NUMERODAVPEDIDO", faturados ? p.getInt("NUMERODAV") : numero(p)).put("DATAHORA", quando.format(ISO))
					.put("VENDEDORCODIGO", vend).put("VENDEDORNOME", ped.optString("nomeVendedor")).put("CLIENTECODIGO", c.getInt("CODIGO"))
					.put("CLIENTENOME", c.getString("NOMERAZAOSOCIAL")).put("CLIENTEFANTASIA", c.getString("APELIDOFANTASIA"))
					.put("QUANTIDADEITENS", itensDoPedido(p).size()).put("QUANTIDADEPARCELAS", ped.optInt("parcelas"))
					.put("SALDOFLEX", arredondar(flex)).put("TOTALPEDIDO", ped.optDouble("totalVendido", 0))
					.put("ITENS", itensResumidos(p, faturados ? "CODIGO" : "CODIGOITEM")));
		}
		return valor(lista);
	}

	private JSONArray itensResumidos(JSONObject p, String chaveCodigo) throws Exception {
		String tabela = digitos(cliente(pedidoApp(p).optInt("codigoCliente")).getString("TABELASMART"));
		JSONArray l = new JSONArray();
		for (JSONObject ip : itensDoPedido(p)) {
			JSONObject it = item(ip.getInt("codigoItem"));
			double q = ip.optDouble("quantVendida", 0);
			l.put(new JSONObject().put("SEQUENCIA", ip.optInt("sequencia")).put(chaveCodigo, it.getInt("CODIGO")).put("DESCRICAO", it.getString("DESCRICAO"))
					.put("UN", it.getString("UN")).put("MARCA", it.getString("MARCA")).put("REFERENCIA", it.getString("REFERENCIA")).put("QUANTIDADE", q)
					.put("VALORUNITARIOFINAL", ip.optDouble("valorUnitarioVendido", 0)).put("VALORTOTALFINAL", ip.optDouble("subTotalVendido", 0))
					.put("VALORTOTALCUSTO", arredondar(q * ip.optDouble("custoUnitarioVendidoV", 0)))
					.put("VALORTOTALFLEX", ip.optDouble("saldoFlexUtilizado", 0)).put("NUMEROTABELACLIENTE", tabela.isEmpty() ? 1 : Integer.parseInt(tabela))
					.put("PERCENTUALCOMISSAOITEM", ip.optDouble("comissaoVendidoP", 0)));
		}
		return l;
	}

	private JSONObject vendasPorMes(int vend) throws Exception {
		Map<String, Double> meses = new LinkedHashMap<String, Double>();
		LocalDate hoje = LocalDate.now().withDayOfMonth(1);
		DateTimeFormatter mesAno = DateTimeFormatter.ofPattern("MM/yyyy");
		for (int i = param.getInt("MESESRESUMOVENDAS") - 1; i >= 0; i--)
			meses.put(hoje.minusMonths(i).format(mesAno), 0.0);
		for (JSONObject p : pedidos) {
			String m = LocalDateTime.parse(p.getString("DATAPEDIDO"), ISO).format(mesAno);
			if (pedidoApp(p).optInt("codigoVendedor") == vend && !cancelado(p) && meses.containsKey(m))
				meses.put(m, meses.get(m) + pedidoApp(p).optDouble("totalVendido", 0));
		}
		JSONArray l = new JSONArray();
		for (Map.Entry<String, Double> e : meses.entrySet())
			l.put(new JSONObject().put("MESANO", e.getKey()).put("VALORVENDIDO", arredondar(e.getValue())));
		return valor(l);
	}

	private JSONArray itensSemVendaNoMes(int vend) throws Exception {
		Set<Integer> vendidos = new HashSet<Integer>();
		LocalDate inicio = LocalDate.now().withDayOfMonth(1);
		for (JSONObject p : pedidos)
			if (pedidoApp(p).optInt("codigoVendedor") == vend && !cancelado(p)
					&& !LocalDateTime.parse(p.getString("DATAPEDIDO"), ISO).toLocalDate().isBefore(inicio))
				for (JSONObject ip : itensDoPedido(p))
					vendidos.add(ip.getInt("codigoItem"));
		JSONArray l = new JSONArray();
		for (JSONObject it : itens)
			if (!vendidos.contains(it.getInt("CODIGO")))
				l.put(new JSONObject().put("CODIGO", it.getInt("CODIGO")).put("DESCRICAO", it.getString("DESCRICAO")).put("UN", it.getString("UN")));
		return l;
	}

	private JSONObject clientesSemCompra(Set<Integer> rotas) throws Exception {
		int dias = param.getInt("DIASANALISECLIENTESEMCOMPRA");
		JSONArray l = new JSONArray();
		for (JSONObject c : clientes) {
			if (!rotas.contains(rota(c)) || !c.getString("ATIVO").startsWith("S"))
				continue;
			LocalDate ultima = ultimaCompra.get(c.getInt("CODIGO"));
			for (JSONObject p : pedidos)
				if (pedidoApp(p).optInt("codigoCliente") == c.getInt("CODIGO") && !cancelado(p)) {
					LocalDate d = LocalDateTime.parse(p.getString("DATAPEDIDO"), ISO).toLocalDate();
					ultima = ultima == null || d.isAfter(ultima) ? d : ultima;
				}
			long sem = ultima == null ? Long.MAX_VALUE : ChronoUnit.DAYS.between(ultima, LocalDate.now());
			if (sem < dias)
				continue;
			JSONObject o = new JSONObject().put("CODIGO", c.getInt("CODIGO")).put("NOMERAZAOSOCIAL", c.getString("NOMERAZAOSOCIAL"))
					.put("FANTASIA", c.getString("APELIDOFANTASIA"));
			for (String k : new String[] { "ENDERECO", "NUMERO", "BAIRRO", "CIDADE", "ESTADO", "TELEFONE", "CELULAR", "EMAIL" })
				o.put(k, c.getString(k));
			if (ultima != null)
				o.put("DATAULTIMACOMPRA", ultima.format(BR)).put("DIASSEMCOMPRA", sem);
			l.put(o);
		}
		return valor(l);
	}

	/** Clients on the routes with documents more than DIASATRASO days late; interest pro rata. */
	private JSONObject inadimplentes(Set<Integer> rotas) throws Exception {
		int tolerancia = param.getInt("DIASATRASO");
		JSONArray l = new JSONArray();
		for (JSONObject c : clientes) {
			if (!rotas.contains(rota(c)))
				continue;
			int docs = 0;
			double sem = 0, com = 0;
			for (JSONObject d : receber) {
				long atraso = ChronoUnit.DAYS.between(data(d.getString("DataVencimento")), LocalDate.now());
				if (d.getInt("CodigoCliente") != c.getInt("CODIGO") || atraso <= tolerancia)
					continue;
				double v = d.getDouble("Valor");
				docs++;
				sem += v;
				com += v * (1 + d.getDouble("PercentualMulta") / 100 + d.getDouble("PercentualJuros") / 100 * atraso / 30);
			}
			if (docs == 0)
				continue;
			JSONObject o = new JSONObject().put("CODIGO", c.getInt("CODIGO")).put("NOMERAZAOSOCIAL", c.getString("NOMERAZAOSOCIAL"))
					.put("FANTASIA", c.getString("APELIDOFANTASIA"));
			for (String k : new String[] { "CIDADE", "ESTADO", "TELEFONE", "CELULAR", "EMAIL" })
				o.put(k, c.getString(k));
			l.put(o.put("DOCUMENTOS", docs).put("TOTALSEMJUROS", arredondar(sem)).put("TOTALCOMJUROS", arredondar(com)));
		}
		return valor(l);
	}

	// ---- views for tests ----------------------------------------------------------------------

	synchronized JSONObject getSmartInfo(int porta) throws Exception {
		return new JSONObject(dados.getJSONObject("smartInfo").toString()).put("PORTAERPEXTERNA", porta);
	}

	synchronized List<JSONObject> getPedidos() throws Exception {
		return copias(pedidos);
	}

	synchronized List<JSONObject> getRecibos() throws Exception {
		return copias(recibos);
	}

	synchronized List<JSONObject> getClientes() throws Exception {
		return copias(clientes);
	}

	synchronized List<JSONObject> getEmails() throws Exception {
		return copias(emails);
	}

	synchronized Map<String, String> getLinks() throws Exception {
		return Collections.unmodifiableMap(new LinkedHashMap<String, String>(links));
	}

	private static List<JSONObject> copias(List<JSONObject> l) throws Exception {
		List<JSONObject> c = new ArrayList<JSONObject>();
		for (JSONObject o : l)
			c.add(new JSONObject(o.toString()));
		return Collections.unmodifiableList(c);
	}

	// ---- helpers ------------------------------------------------------------------------------

	static String lerArquivo(String nome) throws Exception {
		try {
			return new String(Files.readAllBytes(Paths.get(System.getProperty("swlstubs.dados", "stubs/server/data"), nome)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new RuntimeException("Arquivo de dados " + nome + ": " + e, e);
		}
	}

	private List<JSONObject> lista(String chave) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONArray a = dados.getJSONArray(chave);
		for (int i = 0; i < a.length(); i++)
			l.add(a.getJSONObject(i));
		return l;
	}

	private JSONObject tabela(JSONObject r, String chave) throws Exception {
		texto(r, "AIMEI");
		return valor(dados.getJSONArray(chave));
	}

	private JSONObject cliente(int codigo) throws Exception {
		for (JSONObject c : clientes)
			if (c.getInt("CODIGO") == codigo)
				return c;
		throw new Falha(400, "Cliente " + codigo + " não encontrado");
	}

	private JSONObject item(int codigo) throws Exception {
		for (JSONObject it : itens)
			if (it.getInt("CODIGO") == codigo)
				return it;
		throw new Falha(400, "Item " + codigo + " não encontrado");
	}

	private JSONObject grupoICMS(int id) throws Exception {
		for (JSONObject g : lista("gruposICMS"))
			if (g.getInt("IDGRUPOICMS") == id)
				return g;
		return new JSONObject();
	}

	/** The routes asked for, or the seller's when the list is empty. */
	private Set<Integer> rotas(JSONObject r) throws Exception {
		JSONArray a = r.optJSONArray("AListaRotas");
		if (a == null || a.length() == 0)
			a = vendedor.getJSONArray("ROTAS");
		Set<Integer> s = new HashSet<Integer>();
		for (int i = 0; i < a.length(); i++)
			s.add(a.getInt(i));
		return s;
	}

	private static int rota(JSONObject c) throws Exception {
		String d = digitos(c.optString("ROTA"));
		return d.isEmpty() ? -1 : Integer.parseInt(d);
	}

	private static void marcar(JSONObject o) throws Exception {
		o.put("DATAHORAALTERACAO", LocalDateTime.now().toString());
	}

	private static boolean alteradoDesde(JSONObject o, LocalDateTime desde) throws Exception {
		return !LocalDateTime.parse(o.optString("DATAHORAALTERACAO", ANTIGO)).isBefore(desde);
	}

	private static LocalDateTime marca(JSONObject r) throws Exception {
		return dataHora(texto(r, "ADataHoraUltimaAtualizacao"));
	}

	private static LocalDateTime dataHora(String s) throws Exception {
		try {
			return LocalDateTime.parse(s.length() > 19 ? s.substring(0, 19) : s, ISO);
		} catch (Exception e) {
			throw new Falha(400, "Data/hora inválida: " + s);
		}
	}

	private static LocalDate data(String s) throws Exception {
		return LocalDate.parse(s.substring(0, 10));
	}

	private static String dia(int deslocamento) throws Exception {
		return LocalDate.now().plusDays(deslocamento) + "T00:00:00";
	}

	static double arredondar(double v) throws Exception {
		return Math.round(v * 100) / 100.0;
	}

	static String digitos(String s) throws Exception {
		return s.replaceAll("[^0-9]", "");
	}

	static JSONObject valor(Object v) throws Exception {
		return new JSONObject().put("value", v == null ? JSONObject.NULL : v);
	}

	static JSONObject objeto(Object corpo) throws Exception {
		if (!(corpo instanceof JSONObject))
			throw new Falha(400, "Esperado um objeto JSON");
		return (JSONObject) corpo;
	}

	private static JSONObject objeto(JSONObject r, String chave) throws Exception {
		if (r.optJSONObject(chave) == null)
			throw new Falha(400, "Parâmetro " + chave + " não informado");
		return r.getJSONObject(chave);
	}

	static String texto(JSONObject r, String chave) throws Exception {
		if (!r.has(chave) || r.isNull(chave))
			throw new Falha(400, "Parâmetro " + chave + " não informado");
		return r.get(chave).toString();
	}

	private static int inteiro(JSONObject r, String chave) throws Exception {
		try {
			return (int) Double.parseDouble(texto(r, chave).trim());
		} catch (NumberFormatException e) {
			throw new Falha(400, "Parâmetro " + chave + " não é um número inteiro");
		}
	}
}
