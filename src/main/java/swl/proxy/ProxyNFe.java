/*
 * Wraps three ServiceNFe calls keyed by seller code or tax id. Each call selects its remote method
 * with changeUrlMethod, builds a JSON body and posts it with sendDataPost. Two of them return the
 * reply's value, one after converting it into a list of strings. The registry lookup returns the
 * whole reply object.
 */
package swl.proxy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import swl.utils.StrUteis;

public class ProxyNFe extends GenericProxyApp {
	public ProxyNFe() throws Exception
	{
		super("ServiceNFe");
	}
	public JSONArray getListaResumoItemRemessaSmart(int ACodigoVendedor) throws Exception
	{
		changeUrlMethod("getListaResumoItemRemessaSmart");
		JSONObject jsonSend = new JSONObject();
		jsonSend.put("ACodigoVendedor", ACodigoVendedor);
		// This method passes 30000 to setWaitSecondsTimeout before posting; the access-key lookup
		// below makes no such call of its own.
		setWaitSecondsTimeout(30000);		
		JSONObject jsonReceive = sendDataPost(jsonSend);
		return 	jsonReceive.getJSONArray("value");
	}
	public ArrayList<String> getListaChaveAcessoNFRemessaByVinculoVendedorNFRemessa(int ACodigoVendedor) throws Exception
	{
		changeUrlMethod("getListaChaveAcessoNFRemessaByVinculoVendedorNFRemessa");
		JSONObject jsonSend = new JSONObject();
		jsonSend.put("ACodigoVendedor", ACodigoVendedor);
		
		JSONObject jsonReceive = sendDataPost(jsonSend);
		JSONArray jsonArrayReceive = jsonReceive.getJSONArray("value");
		// Copies each value entry as a string, in order; an empty array yields an empty list.
		ArrayList<String> listaString = new ArrayList<String>();
		for (int i=0; i < jsonArrayReceive.length(); i++)
			listaString.add(jsonArrayReceive.getString(i));
		
		return listaString;
	}
	public JSONObject getConsultaCadastroSefaz(String ACPFCNPJ) throws Exception 
	{
		changeUrlMethod("getConsultaCadastroSEFAZByPrimeiraLojaComCertificado");
		String CPFCNPJ = StrUteis.soNumeros(ACPFCNPJ);
		// The request is posted only when exactly 14 characters are left after StrUteis.soNumeros.
		// Anything else, such as an 11-digit value, throws before any request is made, although
		// changeUrlMethod has already run.
		if(CPFCNPJ.length() != 14) 
		{
			throw new Exception("CNPJ tem que possuir 14 números.");
		}
		setWaitSecondsTimeout(10000);
		JSONObject jsonSend = new JSONObject();
		jsonSend.put("ACPFCNPJ", CPFCNPJ);
		// Returns the full reply object, not its value field.
		return sendDataPost(jsonSend);
	}
}
