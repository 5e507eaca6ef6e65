/*
 * Obtains a token string from ServiceLogin's getTokenJWT by posting a fixed login and password,
 * then returns the reply's value field as text.
 */
package swl.proxy;

import org.json.JSONObject;

public class ProxyLogin extends GenericProxyApp
{
	public ProxyLogin() throws Exception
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
