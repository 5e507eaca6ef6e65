/*
 * Fetches the operation-type list for a device identifier from "ServiceTipoOperacao". It returns
 * the response's "value" array and throws JSONException when it is missing.
 */
package swl.proxy;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProxyTipoOperacao extends GenericProxyApp{
	
	public ProxyTipoOperacao() throws Exception { 
		super("ServiceTipoOperacao");
    }	
	
	public JSONArray getListaTipoOperacaoSmart(String AIMEI) throws Exception {

		changeUrlMethod("getListaTipoOperacaoSmart");
		
		JSONObject json = new JSONObject();        		
        json.put("AIMEI",AIMEI);
				
		return sendDataPost(json).getJSONArray("value");
	}	
	
}
