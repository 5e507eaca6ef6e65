/*
 * Downloads the product list for a device and turns each returned JSON row into a TProdutos. The
 * public entry point reads ServiceConfig to choose between two remote methods. Both send the
 * device id and the last server-sync timestamp, and the variant used when
 * isSincronizacaoItensPorCaminhao is true also sends seller and client codes from a freshly loaded
 * TConfig. Both paths pass the reply's value array through arrayItemToLista, which calls
 * JSONRetornadoItemToProduto once per row, so the field mapping lives in one place.
 */
package swl.proxy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import swl.models.TConfig;
import swl.models.TProdutos;
import swl.services.ServiceConfig;

public class ProxyItem extends GenericProxyApp
{
	/**
	 * Because the field is static, every ProxyItem instance shares it; both item requests pass
	 * this value (60000) to setWaitSecondsTimeout before posting.
	 */
	private static int timeOutRequisicaoItens = 60 * 1000; 
	
	public ProxyItem() throws Exception
	{
		super("ServiceItem");
	}
	public ArrayList<TProdutos> getListaItemSmart(String AIDAparelho) throws Exception 
	{		
		ServiceConfig config = new ServiceConfig();
		
		// Both branches send the same timestamp from
		// getDataHoraUltimaSincronizacaoServidorParaRequisicaoRest; only the remote method and the
		// extra seller and client fields differ.
		if (!config.isSincronizacaoItensPorCaminhao()) 
		{
			return this.getListaItemSmartSemDav(AIDAparelho, config.getDataHoraUltimaSincronizacaoServidorParaRequisicaoRest()); 
		}
		else 
		{
			return this.getListaItemSmartByDav(AIDAparelho, config.getDataHoraUltimaSincronizacaoServidorParaRequisicaoRest());
		}
	}
	private ArrayList<TProdutos> getListaItemSmartSemDav(String AIDAparelho, String ADataHoraUltimaAtualizacao) throws Exception
	{
		changeUrlMethod("getListaItemSmart");
		setWaitSecondsTimeout(timeOutRequisicaoItens);
		JSONObject jsonSend = new JSONObject();
		jsonSend.put("AIDAparelho", AIDAparelho);		
		jsonSend.put("ADataHoraUltimaAtualizacao", ADataHoraUltimaAtualizacao);
		JSONObject jsonReceive = sendDataPost(jsonSend);
		JSONArray jsonArray = jsonReceive.getJSONArray("value");
		ArrayList<TProdutos> listaProdutos = new ArrayList<TProdutos>(); 
		arrayItemToLista(jsonArray, listaProdutos);
		return listaProdutos;
	}
	private ArrayList<TProdutos> getListaItemSmartByDav(String AIDAparelho, String ADataHoraUltimaAtualizacao) throws Exception
	{
		changeUrlMethod("getListaItemSmartByDav");
		setWaitSecondsTimeout(timeOutRequisicaoItens);
		
		// Each call builds and loads its own TConfig, and the three codes below come from it,
		// while the timestamp still comes from the caller.
		TConfig config = new TConfig();
		config.Carregar();
		
		JSONObject jsonSend = new JSONObject();
		jsonSend.put("AIDAparelho", AIDAparelho);		
		jsonSend.put("ACodigoVendedor", config.getCodigoDoVendedor());
		jsonSend.put("ACodigoCliente", config.getCodigoClienteControleCaminhao());
		jsonSend.put("ACodigoClienteComplementar", config.getCodigoClienteControleCaminhaoComplementar());
		jsonSend.put("ADataHoraUltimaAtualizacao", ADataHoraUltimaAtualizacao);
		JSONObject jsonReceive = sendDataPost(jsonSend);
		JSONArray jsonArray = jsonReceive.getJSONArray("value");
		ArrayList<TProdutos> listaProdutos = new ArrayList<TProdutos>(); 
		arrayItemToLista(jsonArray, listaProdutos);
		return listaProdutos;
	}
	private void arrayItemToLista(JSONArray jsonArray, ArrayList<TProdutos> listaProdutos) throws JSONException
	{
		// Appends to the caller's list instead of returning a new one. An empty value array leaves
		// the list empty, and an element that is not an object makes the (JSONObject) cast throw
		// ClassCastException.
		for(int i = 0; i < jsonArray.length(); i++) 
		{
			TProdutos produto = new TProdutos();
			JSONRetornadoItemToProduto((JSONObject) jsonArray.get(i), produto);
			listaProdutos.add(produto);
		}
	}
	/**
	 * Copies one reply row into produto. Except for the two keys checked with has, every field
	 * uses a strict get call, so a missing or non-numeric key throws JSONException and aborts the
	 * whole list. Decimals arrive as double and are narrowed to float, e.g. 12.345678901 is stored
	 * as about 12.345679.
	 */
	private void JSONRetornadoItemToProduto(JSONObject jsonVenda, TProdutos produto) throws JSONException
	{
		produto.setCodigo(jsonVenda.getInt("CODIGO"));
		produto.setDescricao(jsonVenda.getString("DESCRICAO"));
		produto.setUn(jsonVenda.getString("UN"));
		produto.setReferencia(jsonVenda.getString("REFERENCIA"));
		produto.setMarca(jsonVenda.getString("MARCA"));
		produto.setGrupo(jsonVenda.getString("GRUPONOME"));
		produto.setPreco((float)jsonVenda.getDouble("PRECO"));
		produto.setPreco2((float)jsonVenda.getDouble("PRECO2"));
		produto.setPreco3((float)jsonVenda.getDouble("PRECO3"));
		produto.setPreco4((float)jsonVenda.getDouble("PRECO4"));				
		produto.setPreco5((float)jsonVenda.getDouble("PRECO5"));
		produto.setCategoria(jsonVenda.getString("CATEGORIA"));
		produto.setTributacao(jsonVenda.getString("CLASSIFICACAOFISCAL"));
		produto.setCst(jsonVenda.getString("CST"));
		produto.setFatorConversao((float)jsonVenda.getDouble("FATORCONVERSAO"));
		produto.setFatorMultiplicador((float)jsonVenda.getDouble("FATORMULTIPLICADOR"));
		produto.setIdgrupoicms(jsonVenda.getInt("IDGRUPOICMSSAIDA"));
		produto.setAliquotaipi((float)jsonVenda.getDouble("IPIALIQUOTA"));
		produto.setCodigoAgrupadorSmart(jsonVenda.getInt("CODIGOAGRUPADOR"));
		produto.setSaldo((float)jsonVenda.getDouble("SALDO"));
		produto.setReservado((float)jsonVenda.getDouble("ESTOQUERESERVADOPORTALMOBILE"));
		produto.setUltimocusto((float)jsonVenda.getDouble("ULTIMOCUSTO"));
		produto.setComissaovendedor((float)jsonVenda.getDouble("COMISSAOVENDEDOR"));
		produto.setDescontoav((float)jsonVenda.getDouble("DESCONTOAV"));
		produto.setAcrescimoap((float)jsonVenda.getDouble("ACRESCIMOAP"));
		produto.setDescontomaximopermitido((float)jsonVenda.getDouble("DESCONTOMAXIMO"));
		
		// When this key is absent the flag defaults to the text SIM instead of throwing like the
		// strict getters above.
		if(jsonVenda.has("SMARTPERMITIRALTERACAOPRECO"))
			produto.setSmartPermitirAlteracaoPreco(jsonVenda.getString("SMARTPERMITIRALTERACAOPRECO"));
		else
			produto.setSmartPermitirAlteracaoPreco("SIM");
		
		produto.setPesoBruto((float)jsonVenda.getDouble("PESOBRUTO"));
		produto.setPesoLiquido((float)jsonVenda.getDouble("PESOLIQUIDO"));
		produto.setEstoqueMinimo((float)jsonVenda.getDouble("ESTOQUEMINIMO"));
	
	
		// Also optional: a row without QUANTIDADEATACADO gets 0 instead of an exception.
		if (jsonVenda.has("QUANTIDADEATACADO"))
			produto.setQuantidadeAtacado((float)jsonVenda.getDouble("QUANTIDADEATACADO"));	
		else
			produto.setQuantidadeAtacado((float)0.0);
	}
}
