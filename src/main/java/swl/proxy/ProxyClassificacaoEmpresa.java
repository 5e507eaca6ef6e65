/*
 * Fetches the company classification list for a device from ServiceClassificacaoEmpresa. It
 * returns the "value" array, and getJSONArray throws if that key is missing.
 */
package swl.proxy;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProxyClassificacaoEmpresa extends GenericProxyApp {

    public ProxyClassificacaoEmpresa() throws Exception {
        super("ServiceClassificacaoEmpresa");
    }

    public JSONArray getListaClassificacaoEmpresa(String AIMEI) throws Exception {
        changeUrlMethod("getListaClassificacaoEmpresaSmart");

        JSONObject jsonParametro = new JSONObject();
        jsonParametro.put("AIMEI", AIMEI);

        JSONObject jsonResposta = sendDataPost(jsonParametro);
        return jsonResposta.getJSONArray("value");
    }
}
