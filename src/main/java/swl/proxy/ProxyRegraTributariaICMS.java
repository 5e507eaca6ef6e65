/*
 * Fetches the summarized ICMS tax-rule list for a device identifier from
 * "ServiceRegraTributariaICMS" and returns the "value" array of the response.
 */
package swl.proxy;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProxyRegraTributariaICMS extends GenericProxyApp{
	
	public ProxyRegraTributariaICMS() throws Exception {
		super("ServiceRegraTributariaICMS");
	}	
	
	public JSONArray getListaRegraTributariaICMS(String AIMEI) throws Exception {

		changeUrlMethod("getListaRegraTributariaICMSResumida");
		
		JSONObject json = new JSONObject();
		json.put("AIMEI",AIMEI);
				
		// getJSONArray throws JSONException if the response has no "value" array.
		return sendDataPost(json).getJSONArray("value");
	}		
}
