/*
 * Requests the getListaFormaPagamentoFixaSmart list from the ServiceFormaPagamentoFixa service,
 * posting AIMEI in a JSON body and returning the reply's value array as received.
 */
package swl.proxy;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProxyFormaPgto extends GenericProxyApp 
{
	public ProxyFormaPgto() throws Exception
	{
		super("ServiceFormaPagamentoFixa");
	}
	public JSONArray getListaFormaPagamentoFixa(String AIMEI) throws Exception {
		changeUrlMethod("getListaFormaPagamentoFixaSmart");
		JSONObject jsonSend = new JSONObject();
		jsonSend.put("AIMEI", AIMEI);
		return sendDataPost(jsonSend).getJSONArray("value");
	}
}
