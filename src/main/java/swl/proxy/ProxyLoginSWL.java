/*
 * Performs the same token request as ProxyLogin but on GenericProxySWL: it posts the fixed ALogin
 * and ASenha to getTokenJWT and returns value as a string.
 */
package swl.proxy;

import org.json.JSONObject;

public class ProxyLoginSWL extends GenericProxySWL {
	public ProxyLoginSWL() throws Exception
	{
		super("ServiceLogin");
	}
	public String getToken() throws Exception
	{
		changeUrlMethod("getTokenJWT");
		JSONObject jsonSend = new JSONObject();
		jsonSend.put("ALogin", "SMART");
		jsonSend.put("ASenha", "<SERVICE_PASSWORD>");
		JSONObject response = sendDataPost(jsonSend);
		return response.getString("value");		
	}	
}
