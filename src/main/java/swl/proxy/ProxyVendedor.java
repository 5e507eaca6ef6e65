/*
 * Calls "ServiceVendedor" to read seller data. Find returns one seller record that includes its
 * groupings and its unavailable payment forms, and two helpers pull those nested arrays out of a
 * Find result. The remaining calls use the locally configured seller code to read the flex balance
 * and whether flex is enabled.
 */
package swl.proxy;

import org.json.JSONArray;
import org.json.JSONObject;

import swl.models.TConfig;
import swl.services.ServiceConfig;

public class ProxyVendedor extends GenericProxyApp{
	
	public ProxyVendedor() throws Exception { 
		super("ServiceVendedor");
    }
	
	public JSONObject Find(int AID) throws Exception {
		
		// The $expand options ride on the method name so the response embeds the "Agrupadores" and
		// "FormasPagamentoIndisponiveis" arrays; the two helpers below depend on them.
		changeUrlMethod("Find?$expand=Agrupadores/CodigoAgrupador,FormasPagamentoIndisponiveis/FORMAPAGAMENTO");
        
		JSONObject json = new JSONObject();
		json.put("AID",AID);
		
		return sendDataPost(json);				
	}	
	
	public JSONArray getAgrupadoresByIDVendedor(int AIDVendedor) throws Exception {
				
		JSONObject jsonVendedor = Find(AIDVendedor);
		setWaitSecondsTimeout(60000); 

		// Throws JSONException if the seller record lacks the expanded array.
		return jsonVendedor.getJSONArray("Agrupadores");		
	}
	
	public JSONArray getFormasPagamentoIndisponiveisByVendedor(int AIDVendedor) throws Exception {
		
		JSONObject jsonVendedor = Find(AIDVendedor);
		setWaitSecondsTimeout(60000);

		return jsonVendedor.getJSONArray("FormasPagamentoIndisponiveis");
	}		
	
	public double getSaldoFlex(String AIMEI) throws Exception{
		  
		changeUrlMethod("getSaldoFlexAtual");	
		
		ServiceConfig serviceConfig = new ServiceConfig();
    	TConfig cfg = serviceConfig.getNewConfigPopulado();
		
		// Informações a respeito do vendedor
		JSONObject json = new JSONObject();          
        json.put("AIMEI",AIMEI);          
        json.put("ACodigoVendedor",Integer.valueOf(cfg.getCodigoDoVendedor()));
       
		return sendDataPost(json).getDouble("value");	        		      		
	}		
	
	public boolean isSaldoFlexHabilitado() throws Exception{
		
		changeUrlMethod("isSaldoFlexHabilitadoByVendedorSmart");
		
		ServiceConfig serviceConfig = new ServiceConfig();
    	TConfig cfg = serviceConfig.getNewConfigPopulado();
    	
    	JSONObject json = new JSONObject();          
   	    // Here the seller code is sent under "ACodigo", not "ACodigoVendedor" as in getSaldoFlex.
   	    json.put("ACodigo",Integer.valueOf(cfg.getCodigoDoVendedor()));
    	
		return sendDataPost(json).getBoolean("value");
	}	
}
