/*
 * Requests the route list for a device from "ServiceRota", sending along the routes read from the
 * local configuration, and returns the response's "value" array.
 */
package swl.proxy;

import org.json.JSONArray;
import org.json.JSONObject;

import swl.services.ServiceConfig;

public class ProxyRota extends GenericProxyApp{
	
	public ProxyRota() throws Exception { 
		super("ServiceRota");
    }
	
	public JSONArray getListaRotaSmart(String AIMEI) throws Exception {

		changeUrlMethod("getListaRotasSmart");
		
		ServiceConfig serviceConfig = new ServiceConfig();		
		// The configured route list goes into the request as the "AListaRotas" array.
		JSONArray jsonRotasBloqueadas = serviceConfig.getListaRotasToArray();		
		
		JSONObject json = new JSONObject();
		json.put("AIMEI",AIMEI);
		json.put("AListaRotas",jsonRotasBloqueadas);
				
		return sendDataPost(json).getJSONArray("value");			
	}		
	
}
