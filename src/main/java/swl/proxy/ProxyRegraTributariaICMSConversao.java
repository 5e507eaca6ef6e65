/*
 * Fetches the ICMS tax-rule conversion list for a device identifier from
 * "ServiceRegraTributariaICMSConversao". It returns the response's "value" array and throws
 * JSONException if that array is absent.
 */
package swl.proxy;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProxyRegraTributariaICMSConversao extends GenericProxyApp{
	
	public ProxyRegraTributariaICMSConversao() throws Exception {
		super("ServiceRegraTributariaICMSConversao");
	}	
	
	public JSONArray getListaRegraTributariaICMSConversao(String AIMEI) throws Exception {

		changeUrlMethod("getRegraTributariaICMSConversaoSmart");
		
		JSONObject json = new JSONObject();
		json.put("AIMEI",AIMEI);
				
		return sendDataPost(json).getJSONArray("value");
	}		
}
