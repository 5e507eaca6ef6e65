/*
 * Wraps the remote "ServicePedidoSmart" calls for orders: sending an order, fetching and
 * cancelling it, invoice generation and sending, e-mail and download links, change polling,
 * next-number lookup, and summary and monthly sales reports. Each method follows one pattern: call
 * changeUrlMethod with the remote method name, optionally call setWaitSecondsTimeout, build a JSON
 * body, then call sendDataPost. Because the method name and timeout are set on the shared proxy
 * instance before each post, a call must set them again rather than rely on a previous call. Where
 * the order travels as a whole, it is converted from TPedidos with Gson; report responses are
 * mapped from the "value" array into DTO lists.
 */
package swl.proxy;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import swl.dto.DTOPedidoResumido;
import swl.dto.DTOPedidoResumidoItem;
import swl.dto.DTOPedidoResumoMensal;
import swl.models.TConfig;
import swl.models.TPedidos;
import swl.services.ServiceConfig;
import swl.services.ServicePedido;

public class ProxyPedidoSmart extends GenericProxyApp{
	
	public ProxyPedidoSmart() throws Exception { 
		super("ServicePedidoSmart");
    }
	
	/**
	 * Gson first turns the order into a JSON string, which is then parsed into a JSONObject. This
	 * makes it nest under "APedidoSmart" as an object rather than as an escaped string. The
	 * situation text is passed through unchanged.
	 */
	public JSONObject EnviarPedido(String AIDAparelho, TPedidos APedidoSmart, String ASituacaoAGravar) throws Exception {
		
		changeUrlMethod("GerarPedidoSmartByJSONSmartPhoneAndFaturarSePortalDesabilitado");
		
		setWaitSecondsTimeout(15000);
		
		Gson gson = new Gson();
		JSONObject jsonPedido = new JSONObject(gson.toJson(APedidoSmart));
		JSONObject json = new JSONObject();
        
		json.put("AIDAparelho",AIDAparelho);
		json.put("APedidoSmart",jsonPedido);
		json.put("ASituacaoAGravar",ASituacaoAGravar);
		
		return sendDataPost(json);
	}
	
	public JSONObject getPedidoSmart(String AIDAparelho,int ANumeroPedido) throws Exception {
		
		changeUrlMethod("getPedidoSmartByNumeroSerie");		
        
		JSONObject json = new JSONObject();
        
        json.put("AIDAparelho",AIDAparelho);
		json.put("ANumeroPedido",ANumeroPedido);		
		
		return sendDataPost(json);
	}
	
	public JSONObject gerarNotaFiscalESalvarXML(String AIDAparelho,int ANumeroPedido) throws Exception {
		
		changeUrlMethod("GerarNotaFiscalESalvarXMLByPedidoSmart");		
        
		JSONObject json = new JSONObject();
        
        json.put("AIDAparelho",AIDAparelho);
		json.put("ANumeroPedido",ANumeroPedido);
		
		setWaitSecondsTimeout(30000);
				
		return sendDataPost(json);
	}		
	
	public JSONObject enviarNotaFiscal(String AIDAparelho, String AChaveNFe) throws Exception {
		
		changeUrlMethod("EnviarNotaFiscal");		
        
		JSONObject json = new JSONObject();
        
        json.put("AIDAparelho",AIDAparelho);
		json.put("AChaveAcessoNFe",AChaveNFe);
		
		setWaitSecondsTimeout(30000);
		
		return sendDataPost(json);
	}
	
	/**
	 * The IMEI argument is sent under the key "AIDAparelho". The response of sendDataPost is
	 * discarded, so only an exception signals failure.
	 */
	public void cancelarPedidoSmartComStatusNFTransmitida(String AIMEI,int ANumerodavPedido) throws Exception {

		changeUrlMethod("CancelarPedidoSmartComStatusNFTransmitida");		
	    
		JSONObject json = new JSONObject();
	    
	    json.put("AIDAparelho",AIMEI);
		json.put("ANumeroPedido",ANumerodavPedido);
						
		sendDataPost(json);
	}		
	
	public JSONArray getPedidosModificados(String AIDAparelho,String ADataHoraUltimaAtualizacao) throws Exception {
		
		changeUrlMethod("getArrayPedidosModificados");
        
		// Null, the literal "0", or a blank string all select the fixed earliest timestamp, which
		// is already in ISO form. Note that " 0 " is not caught here: it is not blank after trim,
		// so it reaches the parser and throws ParseException.
		if(ADataHoraUltimaAtualizacao == null || ADataHoraUltimaAtualizacao.equals("0") || ADataHoraUltimaAtualizacao.trim().isEmpty()) {
			ADataHoraUltimaAtualizacao = "1899-12-30T12:00:00";
		} else {
			// Input must be day/month/year with a 24-hour time. It is re-emitted as
			// year-month-day, and the space is then replaced by "T" to give the ISO form the
			// server expects. Any other input makes sdf.parse throw, and nothing is sent.
			SimpleDateFormat sdf  = new SimpleDateFormat   ("dd/MM/yyyy HH:mm:ss");
			 SimpleDateFormat converter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		        
		        Date dataConvertida = sdf.parse(ADataHoraUltimaAtualizacao);
				ADataHoraUltimaAtualizacao = converter.format(dataConvertida);
		}	
		
		ADataHoraUltimaAtualizacao = ADataHoraUltimaAtualizacao.replace(" ","T");
		  
		JSONObject json = new JSONObject();
        
        json.put("AIDAparelho",AIDAparelho);
		json.put("ADataHoraUltimaAtualizacao",ADataHoraUltimaAtualizacao);
						
		return sendDataPost(json).getJSONArray("value");
		
	}
	
	public Integer getNumeroProximoPedido(String AIMEI) throws Exception {
		
		changeUrlMethod("getNumeroProximoPedido");
        
		JSONObject json = new JSONObject();
		        
        json.put("AIMEI",AIMEI);		
				
		// getInt throws JSONException if "value" is missing or not numeric; the int is then
		// autoboxed to the Integer return type.
		return sendDataPost(json).getInt("value");
	}	
	
	public boolean isEmailConfigurado()throws Exception{
		
		changeUrlMethod("isServiceEmailHabilitadoLojaCentralizador");		
		
		// The cast picks the JSONObject overload of sendDataPost, so the call posts with no body.
		return sendDataPost((JSONObject) null).getBoolean("value");
	}		
	
	public void enviarEmailPedidoSmart(String AIMEI,int ANumeroDav, String AEmail) throws Exception {

		changeUrlMethod("EnviarEmailPedidoSmart2");	    
	    
		setWaitSecondsTimeout(20000);

		// The order is read locally by its number after the method and timeout are already set. If
		// it is missing, the exception is thrown before any request goes out.
		ServicePedido servicePedido = new ServicePedido();
		TPedidos pedido = servicePedido.Find(ANumeroDav);

		if (pedido == null) {
			throw new Exception("Pedido não encontrado para enviar e-mail.");
		}
		
		Gson gson = new Gson();
		
		JSONObject jsonPedido = new JSONObject(gson.toJson(pedido));		

		JSONObject json = new JSONObject();
	    
	    json.put("AIMEI",AIMEI);
		json.put("APedidoSmart",jsonPedido);		
		json.put("AEmail",AEmail);		
						
		sendDataPost(json);
	}
	
	public String gerarLinkDownloadPedidoSmart(String AIMEI,int ANumeroDav) throws Exception {

		changeUrlMethod("GerarLinkDownloadPedidoSmart2");	    

		ServicePedido servicePedido = new ServicePedido();
		TPedidos pedido = servicePedido.Find(ANumeroDav);

		if (pedido == null) {
			throw new Exception("Pedido não encontrado para gerar link de download.");
		}
		
		Gson gson = new Gson();
		
		JSONObject jsonPedido = new JSONObject(gson.toJson(pedido));

		JSONObject json = new JSONObject();
	    
	    json.put("AIMEI",AIMEI);
		json.put("APedidoSmart",jsonPedido);
		
				
		JSONObject retorno = sendDataPost(json);
		
		// The server returns only a path, which is appended to getUrlBaseWeb() to form the full
		// link.
		return getUrlBaseWeb() + retorno.getString("value");
	}	
	
	public ArrayList<DTOPedidoResumido> getListaPedidoSmartResumido(int ACodigoCliente, Date ADataHoraInicial, Date ADataHoraFinal) throws Exception{
		changeUrlMethod("getListaPedidoResumido");
		
		setWaitSecondsTimeout(30000);
		
		ServiceConfig serviceConfig = new ServiceConfig();
    	TConfig cfg = serviceConfig.getNewConfigPopulado();
    	
    	// Used for parsing the returned DATAHORA values, while sdfSomenteData formats the request
    	// bounds.
    	SimpleDateFormat sdf  = new SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss");
    	SimpleDateFormat sdfSomenteData  = new SimpleDateFormat("yyyy-MM-dd");
    	
    	String strDataHoraInicial = sdfSomenteData.format(ADataHoraInicial);
    	String strDataHoraFinal = sdfSomenteData.format(ADataHoraFinal);
    	
    	// Only the day part of each argument is kept, so the range always covers whole days. The
    	// start becomes midnight and the end becomes 23:59:59, whatever times were passed in.
    	strDataHoraInicial = strDataHoraInicial + "T" + "00:00:00";
    	strDataHoraFinal = strDataHoraFinal + "T" + "23:59:59";
	    
		JSONObject json = new JSONObject();
	    
		json.put("ACodigoVendedor",Integer.valueOf(cfg.getCodigoDoVendedor()));
		
		
		// Zero or a negative code sends JSON null, so the filter is left open instead of matching
		// client 0.
		if(ACodigoCliente > 0){
			json.put("ACodigoCliente",ACodigoCliente);
		}else {
			json.put("ACodigoCliente",JSONObject.NULL);		
		}
		
		json.put("ADataHoraInicial",strDataHoraInicial);
		json.put("ADataHoraFinal",strDataHoraFinal);
	
		JSONObject returnJson = sendDataPost(json);
		
		ArrayList<DTOPedidoResumido> list = new ArrayList<DTOPedidoResumido>();
		
    	for (int i=0;i<returnJson.getJSONArray("value").length();i++){
        	
    		Date dataConv = null;
    		
    		try {
					// "T" is swapped for a space to fit the pattern. A missing DATAHORA throws
					// JSONException inside this try, so it follows the same fallback path as a bad
					// format.
					dataConv = sdf.parse(returnJson.getJSONArray("value").getJSONObject(i).getString("DATAHORA").replace("T", " "));					
			} catch (Exception e) {
				
				// Fallback para data/hora sem segundos
				SimpleDateFormat sdfSemSegundos = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				
				try {
					// Handles timestamps without seconds. If this also fails, the placeholder
					// string is parsed with the minute pattern, and SimpleDateFormat ignores the
					// trailing ":00".
					dataConv = sdfSemSegundos.parse(returnJson.getJSONArray("value").getJSONObject(i).getString("DATAHORA").replace("T", " "));
				} catch (Exception e1) {
					e.printStackTrace();
					dataConv = sdfSemSegundos.parse("1900-01-01 00:00:00");
				}	
									
			} 
    		
    			
    		DTOPedidoResumido dtoPedidoResumido = new DTOPedidoResumido();
    		// The opt* getters never throw: a missing numeric field becomes 0, a missing text
    		// field becomes "", and a missing decimal field becomes NaN.
    		dtoPedidoResumido.setNumeroDavPedido(returnJson.getJSONArray("value").getJSONObject(i).optInt("NUMERODAVPEDIDO"));
    		dtoPedidoResumido.setDataHora(dataConv);
    		dtoPedidoResumido.setVendedorCodigo(returnJson.getJSONArray("value").getJSONObject(i).optInt("VENDEDORCODIGO"));
    		dtoPedidoResumido.setVendedorNome(returnJson.getJSONArray("value").getJSONObject(i).optString("VENDEDORNOME"));
    		dtoPedidoResumido.setClienteCodigo(returnJson.getJSONArray("value").getJSONObject(i).optInt("CLIENTECODIGO"));
    		dtoPedidoResumido.setClienteNome(returnJson.getJSONArray("value").getJSONObject(i).optString("CLIENTENOME"));
    		dtoPedidoResumido.setClienteFantasia(returnJson.getJSONArray("value").getJSONObject(i).optString("CLIENTEFANTASIA"));
    		dtoPedidoResumido.setQuantidadeItens(returnJson.getJSONArray("value").getJSONObject(i).optInt("QUANTIDADEITENS"));
    		dtoPedidoResumido.setQuantidadeParcelas(returnJson.getJSONArray("value").getJSONObject(i).optInt("QUANTIDADEPARCELAS"));

    		dtoPedidoResumido.setSaldoFlex(returnJson.getJSONArray("value").getJSONObject(i).optDouble("SALDOFLEX"));				
    		dtoPedidoResumido.setTotalPedido(returnJson.getJSONArray("value").getJSONObject(i).optDouble("TOTALPEDIDO"));
    		
    		dtoPedidoResumido.setItens(new ArrayList<DTOPedidoResumidoItem>());
    		
				// Unlike the header fields, "ITENS" is read with getJSONArray. An order without it
				// throws and aborts the whole list.
				for (int j=0;j<returnJson.getJSONArray("value").getJSONObject(i).getJSONArray("ITENS").length();j++){
		        	
					DTOPedidoResumidoItem item = new DTOPedidoResumidoItem();
					
					JSONObject jsonProduto = returnJson.getJSONArray("value").getJSONObject(i).getJSONArray("ITENS").getJSONObject(j);
					
					item.setSequencia(jsonProduto.optInt("SEQUENCIA"));
					item.setCodigo(jsonProduto.optInt("CODIGOITEM"));
					item.setDescricao(jsonProduto.optString("DESCRICAO"));
					item.setUn(jsonProduto.optString("UN"));
					item.setMarca(jsonProduto.optString("MARCA"));
					item.setReferencia(jsonProduto.optString("REFERENCIA"));
					item.setQuantidade(jsonProduto.optDouble("QUANTIDADE"));

					item.setValorUnitarioFinal(jsonProduto.optDouble("VALORUNITARIOFINAL"));
					item.setValorTotalFinal(jsonProduto.optDouble("VALORTOTALFINAL"));
					item.setValorTotalCusto(jsonProduto.optDouble("VALORTOTALCUSTO"));
					item.setValorTotalFlex(jsonProduto.optDouble("VALORTOTALFLEX"));
					
					item.setNumeroTabelaCliente(jsonProduto.optInt("NUMEROTABELACLIENTE"));				
					item.setPercentualComissaoItem(jsonProduto.optDouble("PERCENTUALCOMISSAOITEM"));
					
					dtoPedidoResumido.getItens().add(item);					
				}
    		
			list.add(dtoPedidoResumido);
    	}
    	
		return list;
	}
	
	public ArrayList<DTOPedidoResumoMensal> getResumoDeVendasPorMesByVendedorUltimosMeses() throws Exception{		
		changeUrlMethod("getResumoDeVendasPorMesByVendedorUltimosMeses");
		
		setWaitSecondsTimeout(40000);
		
		ServiceConfig serviceConfig = new ServiceConfig();
    	TConfig cfg = serviceConfig.getNewConfigPopulado();
    	    	
	    
		JSONObject json = new JSONObject();
	    
		json.put("ACodigoVendedor",Integer.valueOf(cfg.getCodigoDoVendedor()));			
	
		JSONObject returnJson = sendDataPost(json);
		
		ArrayList<DTOPedidoResumoMensal> list = new ArrayList<DTOPedidoResumoMensal>();
		
    	for (int i=0;i<returnJson.getJSONArray("value").length();i++){
        	
    		    			
    		DTOPedidoResumoMensal dtoPedidoResumoMensal = new DTOPedidoResumoMensal();
    		// getString and getDouble are strict, so any row missing MESANO or VALORVENDIDO throws
    		// and no list is returned.
    		dtoPedidoResumoMensal.setMesAno(returnJson.getJSONArray("value").getJSONObject(i).getString("MESANO"));
    		dtoPedidoResumoMensal.setValorVendido(returnJson.getJSONArray("value").getJSONObject(i).getDouble("VALORVENDIDO"));    		
	    		
			list.add(dtoPedidoResumoMensal);
    	}
    	
		return list;
	}	
	
}
