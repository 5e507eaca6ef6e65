/*
 * Requests the getListaGrupoICMSSmart list from the ServiceGrupoICMS service, posting AIMEI in a
 * JSON body and returning the reply's value array as received.
 */
package swl.proxy;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProxyGrupoICMS extends GenericProxyApp {
	public ProxyGrupoICMS() throws Exception
	{
		super("ServiceGrupoICMS");
	}
	public JSONArray getListaGrupoICMS(String AIMEI) throws Exception {
		changeUrlMethod("getListaGrupoICMSSmart");
		JSONObject jsonSend = new JSONObject();
		jsonSend.put("AIMEI", AIMEI);
		JSONObject jsonReceive = sendDataPost(jsonSend);
		return jsonReceive.getJSONArray("value");
	}
}
