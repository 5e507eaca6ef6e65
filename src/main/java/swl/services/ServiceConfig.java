/*
 * Reads and writes the app's single stored configuration and derives values from it: order-number
 * seeding, price-table codes, sales routes, sync mode and sync timestamps. Nearly every method
 * builds a fresh TConfig and calls Carregar on it, so each call sees whatever was last saved and
 * nothing is cached between calls. Writes follow the order load, change, then SalvaConfiguracao,
 * which keeps the fields a method does not touch. definirCargaInicial blanks the last-update
 * timestamp, which makes isEfetuarSincronizacaoTotal return true and makes the REST timestamp fall
 * back to a fixed default. Route lists are decoded from strings of three-character codes by
 * getListaRotas, which the string and JSON variants reuse.
 */
package swl.services;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import swl.dao.DAOConfig;
import swl.models.TConfig;
import swl.proxy.ProxyPedidoSmart;
import swl.utils.StrUteis;

public class ServiceConfig extends ServiceGenericoApp<TConfig> {

	/**
	 * Returns a new DAOConfig on every call; the service keeps no DAO instance between calls.
	 */
	private DAOConfig getDAOConfig() {
		return new DAOConfig();
	}

	// ************
	// GERAL
	// ************

	private int getNumeroProximoPedidoLocal() {
		return this.getDAOConfig().getNumeroProximoPedidoLocal();
	}

	/**
	 * Retorna o numero inicial do próximo pedido, sendo retornado o maior número
	 * da comparação do servidor e o local.
	 * 
	 * @return
	 */
	private int getNumeroProximoPedidoInicial(String identificadorServidor) throws Exception {
		int numeroPedidoLocalSQLite = getNumeroProximoPedidoLocal();

		ProxyPedidoSmart proxyPedido = new ProxyPedidoSmart();

		// The server value comes from a network call through ProxyPedidoSmart, so any failure
		// there propagates as an exception and no number is chosen.
		int numeroProximoPedidoServidor = proxyPedido.getNumeroProximoPedido(identificadorServidor);

		// Takes the larger of the two so the next number is never below one already used on either
		// side; for example local 120 and server 118 yield 120. When the values are equal, the
		// server's is returned.
		if (numeroPedidoLocalSQLite > numeroProximoPedidoServidor)
			return numeroPedidoLocalSQLite;
		else
			return numeroProximoPedidoServidor;
	}

	/**
	 * Retorna as tabelas de preço disponiveis para utilizar no cadastro do cliente.
	 * 
	 * @return
	 */
	public ArrayList<String> getListaTabelasDisponiveisCadastroCliente() {

		TConfig config = this.getNewConfigPopulado();

		ArrayList<String> listaTabelas = new ArrayList<String>();
		int i = 0;

		// The stored string is treated as back-to-back three-character table codes. If its trimmed
		// length is not a multiple of three, nothing is split and an empty list is returned. For
		// example "001005" gives "001" and "005", while "0010" gives an empty list. An empty
		// string has length 0 and also yields an empty list.
		if (config.getTabelasDisponiveisCadastroCliente().trim().length() % 3 == 0) {
			while (i < config.getTabelasDisponiveisCadastroCliente().trim().length()) {
				String tabela = config.getTabelasDisponiveisCadastroCliente().trim().substring(i, i + 3);
				listaTabelas.add(tabela);
				i = i + 3;
			}
		}

		return listaTabelas;
	}

	public void atualizarNumeroProximoPedidoByServidor(String identificadorServidor) throws Exception {
		// The local counter is written only after both values were read, so a failed server call
		// leaves it unchanged.
		int numeroProximoPedido = getNumeroProximoPedidoInicial(identificadorServidor);

		this.getDAOConfig().atualizaNumeroProximoPedidoLocal(numeroProximoPedido);
	}

	public void atualizarModeloImpressora(Context contexto, SQLiteDatabase conn, String modeloImpressora) {

		TConfig config = new TConfig();
		// Loading first means only the printer model changes when the whole config is saved back
		// through the caller's connection.
		config.Carregar();

		config.setModeloImpressora(modeloImpressora);

		config.SalvaConfiguracao(contexto, conn);

	}

	/**
	 * Retorna um novo config populado.
	 * 
	 * @return
	 */
	public TConfig getNewConfigPopulado() {
		TConfig config = new TConfig();

		config.Carregar();
		return config;
	}

	/**
	 * Atualiza a flag de DataHoraUltimaAtualizacao para efetuar uma carga inicial/total.
	 * 
	 */
	public boolean definirCargaInicial(Context contexto) {
		TConfig config = new TConfig();

		config.Carregar();
		// An empty timestamp is what isEfetuarSincronizacaoTotal and
		// getDataHoraUltimaSincronizacaoServidorParaRequisicaoRest treat as no previous update,
		// which forces a full load on the next sync. The boolean result is whatever
		// SalvaConfiguracao reports.
		config.setDataHoraUltimaAtualizacao("");

		return config.SalvaConfiguracao(contexto, getDAOConfig().getConn());
	}

	/**
	 * Retorna a rota do Dia do Calendario(Segunda-feira a Domingo). Caso não haja, ira
	 * retornar uma string vazia.
	 * 
	 * @return
	 */
	public String getRotaDoDia() {

		String rota = "";

		TConfig config = this.getNewConfigPopulado();

		/*
		 * 1 - Domingo 2 - Segunda-feira 3 - Terça-feira 4 - Quarta-feira 5 - Quinta-feira
		 * 6 - Sexta-feira 7 - Sabado
		 */

		Calendar cal = Calendar.getInstance();

		// Calendar numbers the days from 1 for Sunday to 7 for Saturday, using the device's
		// default time zone. All seven values are covered, so the initial empty string is always
		// replaced by that day's stored route.
		if (cal.get(Calendar.DAY_OF_WEEK) == 2)
			rota = config.getRotaSegunda();
		else if (cal.get(Calendar.DAY_OF_WEEK) == 3)
			rota = config.getRotaTerca();
		else if (cal.get(Calendar.DAY_OF_WEEK) == 4)
			rota = config.getRotaQuarta();
		else if (cal.get(Calendar.DAY_OF_WEEK) == 5)
			rota = config.getRotaQuinta();
		else if (cal.get(Calendar.DAY_OF_WEEK) == 6)
			rota = config.getRotaSexta();
		else if (cal.get(Calendar.DAY_OF_WEEK) == 7)
			rota = config.getRotaSabado();
		else if (cal.get(Calendar.DAY_OF_WEEK) == 1)
			rota = config.getRotaDomingo();

		return rota;

	}

	/**
	 * Retorna as Rotas de atuação do vendedor.
	 * 
	 * @return
	 */
	public ArrayList<Integer> getListaRotas() {

		TConfig config = this.getNewConfigPopulado();

		ArrayList<Integer> listaRotas = new ArrayList<Integer>();

		// Retorna a rota padrao do vendedor
		if (config.getRotaDoVendedor() != null && !config.getRotaDoVendedor().equals("null") && !config.getRotaDoVendedor().equals("")) {
			listaRotas.add(Integer.parseInt(config.getRotaDoVendedor()));

		}

		// Retorna as outras rotas do vendedor (Pode conter ou nao)
		if (config.getRotasVendedor() != null && !config.getRotasVendedor().equals("null") && !config.getRotasVendedor().equals("")) {
			String rota = "";
			// cont starts at 1 and is raised before each character is appended, so it passes 3
			// exactly when three characters are buffered; the chunk is then parsed and the counter
			// reset. For "001002003" this yields 1, 2 and 3. Trailing characters that do not fill
			// a group are dropped, so "00100" yields only 1.
			int cont = 1;
			for (int i = 0; i < config.getRotasVendedor().length(); i++) {
				cont = cont + 1;
				rota += config.getRotasVendedor().charAt(i);
				if (cont > 3) {
					cont = 1;
					listaRotas.add(Integer.parseInt(rota));
					rota = "";
				}
			}
		}

		return listaRotas;
	}

	/**
	 * Retorna as Rotas de atuação do vendedor OS NÚMEROS DE ROTAS SEMPRE TERÃO 3 DIGITOS.
	 * 
	 * @return
	 */
	public ArrayList<String> getListaRotasString() {
		ArrayList<String> listaRotas = new ArrayList<String>();

		for (Integer rota : getListaRotas()) {
			// Parsing to Integer drops leading zeros, so route "007" became 7. Each value
			// therefore goes through StrUteis.fixarString with width 3 and fill "0" to rebuild a
			// three-character code.
			listaRotas.add(StrUteis.fixarString(String.valueOf(rota), 3, "0"));
		}

		return listaRotas;
	}

	/**
	 * Builds the same list as getListaRotasString, using an index loop instead of for-each.
	 */
	public ArrayList<String> getListaRotasToArrayListString() {

		ArrayList<String> listaRotas = new ArrayList<String>();
		ArrayList<Integer> listaIntRotas = this.getListaRotas();

		// Gera um ArrayList meu mesmo para facilitar o manuseio no objeto
		for (int i = 0; i < listaIntRotas.size(); i++) {
			String codRotaVend = String.valueOf(listaIntRotas.get(i));

			String codRotaFixado = StrUteis.fixarString(codRotaVend, 3, "0");

			listaRotas.add(codRotaFixado);
		}

		return listaRotas;
	}

	/**
	 * Retorna as Rotas do vendedor em um JsonArray.
	 * 
	 * @return
	 * @throws JSONException
	 */
	public JSONArray getListaRotasToArray() throws JSONException {

		ArrayList<Integer> listaIntRotas = this.getListaRotas();
		JSONArray arrayRotas = new JSONArray();

		for (int i = 0; i < listaIntRotas.size(); i++) {
			// Positions follow the order of getListaRotas, and the values are stored as plain
			// integers without padding.
			arrayRotas.put(i, listaIntRotas.get(i));
		}

		return arrayRotas;
	}

	/**
	 * Salva as configurações de acordo com o retorno do Servidor.
	 * 
	 * @param contexto
	 * @param conn
	 *            (SQLiteDatabase)
	 * @param retornoServidorLogin
	 *            (JSONObject)
	 * @throws Exception
	 */
	public void setConfiguracaoByRetornoServidorSWL(Context contexto, SQLiteDatabase conn, JSONObject retornoServidorLogin)
			throws Exception {

		TConfig newConfig = new TConfig();
		// Starts from the stored config, so any field not assigned below keeps its saved value.
		newConfig.Carregar();

                // getString and getInt throw JSONException when the key is absent, so every key
                // read this way is required. A missing key ends the method before saving, and the
                // stored config stays as it was.
                newConfig.setNomeRazaoSocialEmpresa(retornoServidorLogin.getString("NOMERAZAOSOCIALEMPRESA"));
		newConfig.setNomeDeFantasiaEmpresa(retornoServidorLogin.getString("NOMEFANTASIAEMPRESA"));
		newConfig.setEnderecoEmpresa(retornoServidorLogin.getString("ENDERECOEMPRESA"));
		newConfig.setNumeroEmpresa(retornoServidorLogin.getString("NUMEROEMPRESA"));
		newConfig.setBairroEmpresa(retornoServidorLogin.getString("BAIRROEMPRESA"));
		newConfig.setCidadeEmpresa(retornoServidorLogin.getString("CIDADEEMPRESA"));
		newConfig.setEstadoEmpresa(retornoServidorLogin.getString("ESTADOEMPRESA"));
		newConfig.setCepEmpresa(retornoServidorLogin.getString("CEPEMPRESA"));
		newConfig.setTelefoneEmpresa(retornoServidorLogin.getString("TELEFONEEMPRESA"));
		newConfig.setSiteEmpresa(retornoServidorLogin.getString("SITEEMPRESA"));
		newConfig.setEmailEmpresa(retornoServidorLogin.getString("EMAILEMPRESA"));

		// The vendor code is stored zero-padded to at least three digits; for example 7 becomes
		// "007" and 1234 stays "1234".
		newConfig.setCodigoDoVendedor(String.format("%03d", retornoServidorLogin.getInt("CODIGOVENDEDOR")));

		newConfig.setNomeDoVendedor(retornoServidorLogin.getString("NOMEVENDEDOR"));
		newConfig.setEnderecoServidor(retornoServidorLogin.getString("HOSTNAME"));
		newConfig.setPortaServidor(retornoServidorLogin.getInt("PORTAEXTERNA"));

		newConfig.setUsuarioServidor("USUARIO");
		newConfig.setSenhaServidor("CRYPT");
		newConfig.setVersaoSistema("1.0.0.5");
		newConfig.setUsuarioSistema(retornoServidorLogin.getString("USUARIOSISTEMA"));
		newConfig.setSenhaSistema(retornoServidorLogin.getString("SENHASISTEMA"));
		newConfig.setNomeBancoDados(retornoServidorLogin.getString("NOMEBANCO"));
		newConfig.setVisualizarEstoque(retornoServidorLogin.getString("VISUALIZARESTOQUE"));
		newConfig.setSenhaLiberacaoRecibo(retornoServidorLogin.getString("SENHALIBERACAORECIBO"));
		newConfig.setProntaEntrega(retornoServidorLogin.getString("PRONTAENTREGA"));
		newConfig.setTextoBonificacaoNaEntrada(retornoServidorLogin.getString("TEXTOBONIFICACAONAENTRADA"));
		newConfig.setBloquearClienteSemLimite(retornoServidorLogin.getString("BLOQUEARCLIENTESEMLIMITE"));
		newConfig.setBloquearClienteAtraso(retornoServidorLogin.getString("BLOQUEARCLIENTEATRASO"));
		newConfig.setItemDuplicadoPedido(retornoServidorLogin.getString("ITEMDUPLICADONOPEDIDO"));
		newConfig.setReutilizarPedidoPrecoTabelado(retornoServidorLogin.getString("REUTILIZARPEDIDOPRECOTABELADO"));
		newConfig.setCalcularTributosItem(retornoServidorLogin.getString("CALCULARTRIBUTOSITEM"));
		newConfig.setCampoPadraoConsultaItens(retornoServidorLogin.getString("CAMPOPADRAOCONSULTAITENS"));
		newConfig.setBonificacaoEmValorNoPedido(retornoServidorLogin.getString("BONIFICACAOEMVALORNOPEDIDO"));
		newConfig.setDiasSincronizacao(retornoServidorLogin.getInt("DIASSINCRONIZACAO"));
		newConfig.setImpressaoValorItemDigitado(retornoServidorLogin.getString("IMPRIMIRVALORBRUTOITEMNOPEDIDO"));
		newConfig.setImprimirDadosEmpresa(retornoServidorLogin.getString("IMPRIMIRDADOSEMPRESA"));
		newConfig.setImprimirLinhaAssinatura(retornoServidorLogin.getString("IMPRIMIRLINHAASSINATURA"));
		newConfig.setHabilitarSaldoFlex(retornoServidorLogin.getString("HABILITARSALDOFLEX"));
		newConfig.setPermitirVendaComSaldoFlexNegativo(retornoServidorLogin.getString("PERMITIRVENDACOMSALDOFLEXNEGATIVO"));
		newConfig.setSuprimirBotoesMaisMenosTelaItemPedido(retornoServidorLogin.getString("SUPRIMIRBOTOESMAISMENOSTELAITEMPEDIDO"));
		newConfig.setMensagemConfirmacaoItemSemEstoque(retornoServidorLogin.getString("MENSAGEMCONFIRMACAOITEMSEMESTOQUE"));
		// optString and optInt never throw. A missing key stores an empty string or 0, overwriting
		// the previously saved value.
		newConfig.setRotaDoVendedor(retornoServidorLogin.optString("ROTAVENDEDOR"));
		newConfig.setRotasVendedor(retornoServidorLogin.optString("ROTASVENDEDOR"));
		newConfig.setNomeServidor(retornoServidorLogin.optString("NOMESERVIDOR"));
		newConfig.setPortaERPServidor(retornoServidorLogin.optInt("PORTAERPEXTERNA"));
		newConfig.setEmitirNF(retornoServidorLogin.optString("EMITIRNF"));
		newConfig.setPermitirItemComSaldoNegativo(retornoServidorLogin.optString("PERMITIRITEMCOMSALDONEGATIVO"));

		// The has checks keep the previously saved value when the server omits the key, unlike the
		// unguarded opt reads above.
		if (retornoServidorLogin.has("CODIGOCLIENTECONTROLECAMINHAO"))
			newConfig.setCodigoClienteControleCaminhao(retornoServidorLogin.optInt("CODIGOCLIENTECONTROLECAMINHAO"));
		
		if (retornoServidorLogin.has("CODIGOCLIENTECONTROLECAMINHAOCOMPLEMENTAR"))
			newConfig.setCodigoClienteControleCaminhaoComplementar(retornoServidorLogin.optInt("CODIGOCLIENTECONTROLECAMINHAOCOMPLEMENTAR"));

		if (retornoServidorLogin.has("PERMITIRNFESEMVERIFICARPRECOMINIMO"))
			newConfig.setPermitirNFeSemVerificarPrecoMinimo(retornoServidorLogin.optString("PERMITIRNFESEMVERIFICARPRECOMINIMO"));
       
        if (retornoServidorLogin.has("PERMITIRCADASTRARCLIENTE"))
			newConfig.setPermitirCadastrarCliente(retornoServidorLogin.optString("PERMITIRCADASTRARCLIENTE"));

		if(retornoServidorLogin.has("PERMITIRALTERARLIMITECLIENTE"))
			newConfig.setPermitirAlterarLimiteCliente(retornoServidorLogin.optString("PERMITIRALTERARLIMITECLIENTE"));
		
		if(retornoServidorLogin.has("VALORPADRAOLIMITECLIENTE")) {
			// The double is turned into text and then parsed as a float; for example 150.5 becomes
			// "150.5" and then 150.5f.
			newConfig.setValorPadraoLimiteCliente(Float.parseFloat(String.valueOf(retornoServidorLogin.optDouble("VALORPADRAOLIMITECLIENTE"))));
		}
		
		// These permission flags use optString without a has guard, so an absent key resets the
		// stored flag to an empty string.
		newConfig.setPermitirEditarPedido((retornoServidorLogin.optString("PERMITIREDITARPEDIDO")));
		newConfig.setPermitirCancelarPedido((retornoServidorLogin.optString("PERMITIRCANCELARPEDIDO")));
		newConfig.setPermitirReimprimirPedido((retornoServidorLogin.optString("PERMITIRREIMPRIMIRPEDIDO")));
		newConfig.setPermitirReutilizarPedido((retornoServidorLogin.optString("PERMITIRREUTILIZARPEDIDO")));
		newConfig.setPermitirEnviarEmailPedido((retornoServidorLogin.optString("PERMITIRENVIAREMAILPEDIDO")));
        newConfig.setPermitirGerarLinkPedido((retornoServidorLogin.optString("PERMITIRGERARLINKPEDIDO")));
		newConfig.setIgnorarDescontoMaximoPermitido((retornoServidorLogin.optString("IGNORARDESCONTOMAXIMOPERMITIDO")));
		newConfig.setObterLocalizacaoPedido((retornoServidorLogin.optString("OBTERLOCALIZACAODOPEDIDO")));
		newConfig.setVisualizarGraficoVenda((retornoServidorLogin.optString("PERMITIRVISUALIZACAOGRAFICOVENDA")));
		newConfig.setVisualizarTodasAsTabelasDePreco(retornoServidorLogin.optString("VISUALIZARTODASASTABELASDEPRECO"));

		if (retornoServidorLogin.has("CADASTRARCLIENTELIMITEMAXIMOPERMITIDO")) {
            newConfig.setCadastrarClienteLimiteMaximoPermitido(Float.parseFloat(String.valueOf(retornoServidorLogin.optDouble("CADASTRARCLIENTELIMITEMAXIMOPERMITIDO"))));
        }

		if (retornoServidorLogin.has("PERMITIRALTERARCLIENTE")) {
			newConfig.setPermitirAlterarCliente(retornoServidorLogin.optString("PERMITIRALTERARCLIENTE"));
		}
		
		if(retornoServidorLogin.has("TABELASDISPONIVEISCADASTROCLIENTE")) {
			newConfig.setTabelasDisponiveisCadastroCliente(retornoServidorLogin.optString("TABELASDISPONIVEISCADASTROCLIENTE"));
		}

		if (retornoServidorLogin.has("AVISOPRODUTOABAIXOESTOQUEMINIMO")){
			newConfig.setAvisoProdutoAbaixoEstoqueMinimo(retornoServidorLogin.optString("AVISOPRODUTOABAIXOESTOQUEMINIMO"));
		}
		
		if (retornoServidorLogin.has("VALORMINIMOPEDIDO")){
			newConfig.setValorMinimoPedido(Float.parseFloat(String.valueOf(retornoServidorLogin.optDouble("VALORMINIMOPEDIDO"))));
		}
		
		// Saving is the last step, so the config is written only when every required key was read.
		newConfig.SalvaConfiguracao(contexto, conn);
	}

	/**
	 * Retorna um boolean informando se eh uma sincronizacao Total de Dados.
	 * 
	 * @return
	 */
	public boolean isEfetuarSincronizacaoTotal() {
		TConfig config = getNewConfigPopulado();
		String dataHoraUltimaAtualizacao = config.getDataHoraUltimaAtualizacao();

		// A stored "0" or a blank timestamp counts as never synced. definirCargaInicial produces
		// the blank case.
		if (dataHoraUltimaAtualizacao.equals("0") || dataHoraUltimaAtualizacao.trim().isEmpty() || dataHoraUltimaAtualizacao == null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isSincronizacaoItensPorCaminhao() {
		TConfig config = getNewConfigPopulado();

		// Any nonzero truck-control client code turns on per-truck item sync, and zero turns it
		// off. Because the field is set only under a has check, a previously saved code stays in
		// effect when the server omits it.
		if (config.getCodigoClienteControleCaminhao() != 0) {
			return true;
		} else {
			return false;
		}
	}

	public String getDataHoraUltimaSincronizacaoServidorParaRequisicaoRest() throws ParseException {

		TConfig config = getNewConfigPopulado();
		String dataHoraUltimaAtualizacao = config.getDataHoraUltimaAtualizacao();
		String dataEhoraFormatada = "";
		/*
		 * Sem data da ultima atualizacao, a Requisição Rest deve receber uma
		 * data padrao(1899-12-30T12:00:00) para ler todos os dados, sem exceção.
		 */
		if (dataHoraUltimaAtualizacao.equals("0") || dataHoraUltimaAtualizacao.trim().isEmpty() || dataHoraUltimaAtualizacao == null) {
			// Uses the same test as isEfetuarSincronizacaoTotal. Without a last update, a fixed
			// earliest timestamp is sent so that all data is read.
			dataEhoraFormatada = "1899-12-30T12:00:00";
		} else // Formatando a dataHora para efetuar uma carga atualizada do
		// servidor
		{
			// The stored value must match day/month/year with a 24-hour time, or parse throws
			// ParseException to the caller. It is then rewritten as year-month-day with the same
			// time. Both formatters use the device's default locale and time zone.
			SimpleDateFormat fDTHSincronizacao = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			SimpleDateFormat fDESTHSincronizacao = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date dataUltimaAtualizacao = fDTHSincronizacao.parse(dataHoraUltimaAtualizacao);
			dataEhoraFormatada = fDESTHSincronizacao.format(dataUltimaAtualizacao);
		}

		// Replacing the space with "T" yields the date, a "T", then the time. The default value
		// already contains the "T", so it passes through unchanged.
		return dataEhoraFormatada.replace(" ", "T");
	}
}
