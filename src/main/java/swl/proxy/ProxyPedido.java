/*
 * Queries order and sales data from ServicePedido and maps each JSON reply into DTO lists or a
 * number. Every method follows the same order: changeUrlMethod, then setWaitSecondsTimeout, then
 * building the body and calling sendDataPost. Most methods send the seller code from
 * ServiceConfig.getNewConfigPopulado. The exceptions are the clients-without-purchase list, which
 * sends the device id and routes, and the item lookup, which sends an order number. Keys read with
 * opt* fall back to 0, empty text or NaN, while keys read with get* throw JSONException when
 * missing and abort the whole result.
 */
package swl.proxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import swl.dto.DTOClienteSemVenda;
import swl.dto.DTOItemNaoPositivado;
import swl.dto.DTOPedidoResumido;
import swl.dto.DTOPedidoResumidoItem;
import swl.dto.DTOPedidoResumoMensal;
import swl.models.TConfig;
import swl.services.ServiceConfig;

public class ProxyPedido extends GenericProxyApp {
	public ProxyPedido() throws Exception
	{
		super("ServicePedido");
	}
	public ArrayList<DTOClienteSemVenda> getListaClientesSemComprasByDias(String AIDAparelho) throws Exception
	{	
		changeUrlMethod("getListaClientesSemComprasByDias");
		setWaitSecondsTimeout(20000);
		ServiceConfig service = new ServiceConfig();
		
		JSONObject jsonSend = new JSONObject();
		// Routes come from ServiceConfig as a JSON array, and that same array is sent as
		// AListaRotas. The loop only copies each entry into listaRotas, and getInt throws
		// JSONException on an entry that is not a number.
		JSONArray jsonArray = service.getListaRotasToArray();
		ArrayList<Integer> listaRotas = new ArrayList<Integer>();
		for (int i = 0; i < jsonArray.length(); i++) {
			listaRotas.add(jsonArray.getInt(i));
		}
		jsonSend.put("AIDAparelho", AIDAparelho);
		jsonSend.put("AListaRotas", jsonArray);
		JSONObject jsonReceive = sendDataPost(jsonSend);
		ArrayList<DTOClienteSemVenda> listaDTOClienteSemVenda = new ArrayList<DTOClienteSemVenda>();
		JSONArray jsonArr = jsonReceive.getJSONArray("value");
		
		
		// Every field here uses opt*, so a row missing a key yields 0 or empty text instead of
		// aborting; an empty value array returns an empty list.
		for (int i = 0; i < jsonArr.length(); i++) 
		{
			DTOClienteSemVenda clienteSemCompra = new DTOClienteSemVenda();
			clienteSemCompra.setCodigo(jsonArr.getJSONObject(i).optInt("CODIGO"));
			clienteSemCompra.setRazaoSocial(jsonArr.getJSONObject(i).optString("NOMERAZAOSOCIAL"));
			clienteSemCompra.setFantasia(jsonArr.getJSONObject(i).optString("FANTASIA"));
			clienteSemCompra.setEndereco(jsonArr.getJSONObject(i).optString("ENDERECO"));
			clienteSemCompra.setNumero(jsonArr.getJSONObject(i).optString("NUMERO"));
			clienteSemCompra.setBairro(jsonArr.getJSONObject(i).optString("BAIRRO"));
			clienteSemCompra.setCidade(jsonArr.getJSONObject(i).optString("CIDADE"));
			clienteSemCompra.setEstado(jsonArr.getJSONObject(i).optString("ESTADO"));
			clienteSemCompra.setTelefone(jsonArr.getJSONObject(i).optString("TELEFONE"));
			clienteSemCompra.setCelular(jsonArr.getJSONObject(i).optString("CELULAR"));
			clienteSemCompra.setEmail(jsonArr.getJSONObject(i).optString("EMAIL"));
			String dtUltVenda = jsonArr.getJSONObject(i).optString("DATAULTIMACOMPRA");
			// Empty text and the literal text null both count as no last purchase. For example, a
			// row with DATAULTIMACOMPRA absent gives an empty string, so date and days both show
			// ---. When a date is present, DIASSEMCOMPRA is read with optInt and turned into text,
			// so a missing value shows 0.
			if ( (!dtUltVenda.equals("") ) && (dtUltVenda != null) && (!dtUltVenda.equals("null"))) {
				clienteSemCompra.setDataUltimaVenda(jsonArr.getJSONObject((i)).optString("DATAULTIMACOMPRA"));
				clienteSemCompra.setDiasSemVenda(String.valueOf(jsonArr.getJSONObject((i)).optInt("DIASSEMCOMPRA")));
			} else {
				clienteSemCompra.setDataUltimaVenda("---");
				clienteSemCompra.setDiasSemVenda("---");
			}
			listaDTOClienteSemVenda.add(clienteSemCompra);
		
		
		}
		return listaDTOClienteSemVenda;
	}
	public ArrayList<DTOItemNaoPositivado> getListaItensSemVendaPorVendedor() throws Exception 
	{
		changeUrlMethod("getListaItensSemVendaMesAtualPorVendedorByLojaCentralizador");
		// At 120000, this call gets the largest wait value in the class.
		setWaitSecondsTimeout(120000);
		ServiceConfig sCfg = new ServiceConfig();
		TConfig cfg = sCfg.getNewConfigPopulado();
		JSONObject jsonSend = new JSONObject();
		jsonSend.put("ACodigoVendedor", cfg.getCodigoDoVendedor());
		JSONObject jsonReceive = sendDataPost(jsonSend);
		ArrayList<DTOItemNaoPositivado> listaRetorno = new ArrayList<DTOItemNaoPositivado>();
		// CODIGO, DESCRICAO and UN are read with strict getters, so one incomplete row throws and
		// no partial list is returned.
		for (int i = 0; i < jsonReceive.getJSONArray("value").length(); i++) 
		{
			DTOItemNaoPositivado dto = new DTOItemNaoPositivado();
			dto.setCodigo(jsonReceive.getJSONArray("value").getJSONObject(i).getInt("CODIGO"));	
			dto.setDescricao(jsonReceive.getJSONArray("value").getJSONObject(i).getString("DESCRICAO"));
			dto.setUn(jsonReceive.getJSONArray("value").getJSONObject(i).getString("UN"));
			listaRetorno.add(dto);
		}
		return listaRetorno;
	}
	public int getQuantidadeItensSemVendaMesAtualPorVendedorByLojaCentralizador() throws Exception
	{
		changeUrlMethod("getQuantidadeItensSemVendaMesAtualPorVendedorByLojaCentralizador");
		setWaitSecondsTimeout(10000);
		ServiceConfig sCfg = new ServiceConfig();
		TConfig cfg = sCfg.getNewConfigPopulado();
		JSONObject jsonSend = new JSONObject();
		jsonSend.put("ACodigoVendedor", cfg.getCodigoDoVendedor());
		JSONObject jsonReceive = sendDataPost(jsonSend);
		// getInt throws if value is missing or cannot be read as a number.
		return 	jsonReceive.getInt("value");
	}
	public ArrayList<DTOPedidoResumoMensal> getResumoDeVendasPorMesByVendedorUltimosMeses() throws Exception 
	{		
		changeUrlMethod("getResumoDeVendasPorMesByVendedorUltimosMeses");
		setWaitSecondsTimeout(40000);
		ServiceConfig sCfg = new ServiceConfig();
		TConfig cfg = sCfg.getNewConfigPopulado();
		JSONObject jsonSend = new JSONObject();
		jsonSend.put("ACodigoVendedor", cfg.getCodigoDoVendedor());
		JSONObject jsonReceive = sendDataPost(jsonSend);
		ArrayList<DTOPedidoResumoMensal> listaRetorno = new ArrayList<DTOPedidoResumoMensal>();
		// Each row yields one DTO holding its MESANO text and VALORVENDIDO amount; both keys are
		// required.
		for(int i = 0; i < jsonReceive.getJSONArray("value").length(); i++) 
		{
			DTOPedidoResumoMensal dto = new DTOPedidoResumoMensal();
			dto.setMesAno(jsonReceive.getJSONArray("value").getJSONObject(i).getString("MESANO"));
			dto.setValorVendido(jsonReceive.getJSONArray("value").getJSONObject(i).getDouble("VALORVENDIDO"));		
			listaRetorno.add(dto);
		}
		return listaRetorno;
	}
	public ArrayList<DTOPedidoResumido> getListaPedidoResumido(int ACodigoCliente, Date ADataInicial, Date ADataFinal) throws Exception 
	{
		changeUrlMethod("getListaPedidoResumido");
		setWaitSecondsTimeout(30000);
		ServiceConfig sCfg = new ServiceConfig();
		TConfig cfg = sCfg.getNewConfigPopulado();
		// Both formatters use the JVM default time zone. The date-only formatter widens the
		// caller's range to whole days: any start time becomes T00:00:00 and any end time becomes
		// T23:59:59 on the same day, so passing one day as both ends covers that full day.
		SimpleDateFormat formatterDataHora = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat formatterData = new SimpleDateFormat("yyyy-MM-dd");
		String sDtInicial = formatterData.format(ADataInicial);
		String sDtFinal = formatterData.format(ADataFinal);
		String ADataHoraInicial = sDtInicial + "T00:00:00";
		String ADataHoraFinal = sDtFinal + "T23:59:59";
		JSONObject jsonSend = new JSONObject();
		jsonSend.put("ACodigoVendedor", cfg.getCodigoDoVendedor());
		// A code of zero or below is sent as JSON null instead of a number.
		if ( ACodigoCliente > 0 )
			jsonSend.put("ACodigoCliente", ACodigoCliente);
		else
			jsonSend.put("ACodigoCliente", JSONObject.NULL);
		jsonSend.put("ADataHoraInicial", ADataHoraInicial);
		jsonSend.put("ADataHoraFinal", ADataHoraFinal);
		JSONObject jsonReceive = sendDataPost(jsonSend);
		ArrayList<DTOPedidoResumido> listaRetorno = new ArrayList<DTOPedidoResumido>();
		Date dataHora;
		for(int i = 0; i < jsonReceive.getJSONArray("value").length(); i++) 
		{
			JSONObject jsonObjectPedido = jsonReceive.getJSONArray("value").getJSONObject(i);
			// DATAHORA has its T replaced by a space to fit the pattern. Parsing tries a pattern
			// with seconds first, then one with minutes only, then a fixed fallback date. If
			// DATAHORA is missing, getString throws in both tries, so the order still gets the
			// fallback instead of aborting the list.
			try
			{
				dataHora = formatterDataHora.parse(jsonObjectPedido.getString("DATAHORA").replace("T", " "));
			}
			catch(Exception e)
			{
				// Data/hora sem segundos; se ainda assim falhar, usa uma data padrão
				SimpleDateFormat formatterDataHoraSemSegundos = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				try 
				{
					dataHora = formatterDataHoraSemSegundos.parse(jsonObjectPedido.getString("DATAHORA").replace("T", " "));
				}
				catch(Exception ex) {
					e.printStackTrace();
					// DateFormat.parse reads from the start of the text and ignores what follows
					// the minutes, so the minutes-only pattern still accepts this longer fallback
					// string.
					dataHora = formatterDataHoraSemSegundos.parse("1900-01-01 00:00:00");;
				}
			}
			DTOPedidoResumido pedido = new DTOPedidoResumido();
			pedido.setNumeroDavPedido(jsonObjectPedido.optInt("NUMERODAVPEDIDO"));
			pedido.setDataHora(dataHora);
			pedido.setVendedorCodigo(jsonObjectPedido.optInt("VENDEDORCODIGO"));
			pedido.setVendedorNome(jsonObjectPedido.optString("VENDEDORNOME"));
			pedido.setClienteCodigo(jsonObjectPedido.optInt("CLIENTECODIGO"));
			pedido.setClienteNome(jsonObjectPedido.optString("CLIENTENOME"));
			pedido.setClienteFantasia(jsonObjectPedido.optString("CLIENTEFANTASIA"));			
			pedido.setQuantidadeItens(jsonObjectPedido.optInt("QUANTIDADEITENS"));	
			pedido.setQuantidadeParcelas(jsonObjectPedido.optInt("QUANTIDADEPARCELAS"));
			// optDouble yields NaN when a key is missing, so absent amounts reach the DTO as NaN
			// rather than 0.
			pedido.setSaldoFlex(jsonObjectPedido.optDouble("SALDOFLEX"));
			pedido.setTotalPedido(jsonObjectPedido.optDouble("TOTALPEDIDO"));
			pedido.setItens(new ArrayList<DTOPedidoResumidoItem>());
			// ITENS is the one required key in each order: getJSONArray throws if it is absent,
			// while each item's own fields are optional.
			for (int j = 0; j < jsonObjectPedido.getJSONArray("ITENS").length(); j++) {
				DTOPedidoResumidoItem item = new DTOPedidoResumidoItem();
				JSONObject jsonItem = jsonObjectPedido.getJSONArray("ITENS").getJSONObject(j);
				item.setSequencia(jsonItem.optInt("SEQUENCIA"));
				item.setCodigo(jsonItem.optInt("CODIGO"));
				item.setDescricao(jsonItem.optString("DESCRICAO"));
				item.setUn(jsonItem.optString("UN"));
				item.setMarca(jsonItem.optString("MARCA"));
				item.setReferencia(jsonItem.optString("REFERENCIA"));
				item.setQuantidade(jsonItem.optDouble("QUANTIDADE"));
				item.setValorUnitarioFinal(jsonItem.optDouble("VALORUNITARIOFINAL"));
				item.setValorTotalFinal(jsonItem.optDouble("VALORTOTALFINAL"));
				item.setValorTotalCusto(jsonItem.optDouble("VALORTOTALCUSTO"));
				item.setValorTotalFlex(jsonItem.optDouble("VALORTOTALFLEX"));
				item.setNumeroTabelaCliente(jsonItem.optInt("NUMEROTABELACLIENTE"));
				item.setPercentualComissaoItem(jsonItem.optDouble("PERCENTUALCOMISSAOITEM"));	
				pedido.getItens().add(item);
			}
			listaRetorno.add(pedido);
		}
		return listaRetorno;
	}	
	public ArrayList<DTOPedidoResumidoItem> getListaItemResumidoByPedido(int ANumeroPedido) throws Exception 
	{
		changeUrlMethod("getListaItemResumidoByPedido");
		setWaitSecondsTimeout(30000);
		JSONObject jsonSend = new JSONObject();
		jsonSend.put("ANumeroPedido", ANumeroPedido);
		JSONObject jsonReceive = sendDataPost(jsonSend);
		ArrayList<DTOPedidoResumidoItem> listaRetorno = new ArrayList<DTOPedidoResumidoItem>();
		for(int i = 0; i < jsonReceive.getJSONArray("value").length(); i++) 
		{
			JSONObject jsonObjectResumidoItemPedido = jsonReceive.getJSONArray("value").getJSONObject(i);
			DTOPedidoResumidoItem pedido = new DTOPedidoResumidoItem();
			pedido.setSequencia(jsonObjectResumidoItemPedido.optInt("SEQUENCIA"));
			// In this reply the item code is read from CODIGOITEM, not CODIGO as in the nested
			// ITENS above.
			pedido.setCodigo(jsonObjectResumidoItemPedido.optInt("CODIGOITEM"));
			pedido.setDescricao(jsonObjectResumidoItemPedido.optString("DESCRICAO"));
			pedido.setUn(jsonObjectResumidoItemPedido.optString("UN"));
			pedido.setMarca(jsonObjectResumidoItemPedido.optString("MARCA"));
			pedido.setReferencia(jsonObjectResumidoItemPedido.optString("REFERENCIA"));
			pedido.setQuantidade(jsonObjectResumidoItemPedido.optDouble("QUANTIDADE"));
			pedido.setValorUnitarioFinal(jsonObjectResumidoItemPedido.optDouble("VALORUNITARIOFINAL"));
			// From here on the getters are strict. A row missing VALORTOTALFINAL, VALORTOTALCUSTO,
			// VALORTOTALFLEX, NUMEROTABELACLIENTE or PERCENTUALCOMISSAOITEM throws and aborts the
			// list, whereas the fields above fall back to defaults.
			pedido.setValorTotalFinal(jsonObjectResumidoItemPedido.getDouble("VALORTOTALFINAL"));
			pedido.setValorTotalCusto(jsonObjectResumidoItemPedido.getDouble("VALORTOTALCUSTO"));
			pedido.setValorTotalFlex(jsonObjectResumidoItemPedido.getDouble("VALORTOTALFLEX"));
			pedido.setNumeroTabelaCliente(jsonObjectResumidoItemPedido.getInt("NUMEROTABELACLIENTE"));
			pedido.setPercentualComissaoItem(jsonObjectResumidoItemPedido.getDouble("PERCENTUALCOMISSAOITEM"));
			listaRetorno.add(pedido);
		}
		return listaRetorno;
	}
}
