/*
 * Posts a JSON body describing one device and company to a fixed HTTP endpoint on an AsyncTask
 * background thread and returns the response body as the task result, or null when anything fails.
 */
package swl.services;

import android.os.AsyncTask;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class ServiceSWLCadastroSmartPhone extends AsyncTask<String, Void, String> 
{
	protected void onPostExecute(String result) 
	{
		super.onPostExecute(result);
		
		
	}

	protected void onPreExecute() 
	{
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) 
	{
		// The body is built fresh on each run from fixed values and sent as a JSON string entity
		// with an application/json content type.
		HttpPost postMethod = new HttpPost( "http://localhost:8091/swl/ServiceCadastroSmartPhone/getSmartInfo");

		try 
		{
			// 1 - Adiciona os items necessários na requisição

			//JSON METADATA
			JSONObject metadata = new JSONObject();
			
			metadata.put("IMEI", "555555555555555");
			
			metadata.put("RAZAOSOCIAL", "EMPRESA EXEMPLO");
			
			metadata.put("NOMEBANCO", "SGC");
			
			metadata.put("CODIGOEMPRESA", 1);

			StringEntity entity = new StringEntity(metadata.toString());
			
			postMethod.setEntity(entity);
			
			postMethod.setHeader("Content-type", "application/json");

			// 2 - Executa a requisição
			ResponseHandler<String> rh = new BasicResponseHandler();

			HttpClient httpClient = new DefaultHttpClient();
			
			String ret;
			try
			{
				// BasicResponseHandler returns the response body as a String and throws for status
				// codes of 300 or more, which the outer catch turns into a null result.
				ret = httpClient.execute(postMethod, rh);
			}
			finally
			{
				// Runs in finally so the client's connections are released whether the request
				// succeeds or throws.
				httpClient.getConnectionManager().shutdown();
			}
			
			return ret;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			
			// Any failure, from JSON building through the HTTP call, ends here, so onPostExecute
			// receives null instead of a body.
			return null;
		}
	}
}
