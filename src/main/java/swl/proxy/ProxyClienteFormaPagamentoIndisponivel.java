/*
 * Fetches payment methods marked unavailable for clients, either all of them or filtered by the
 * device's routes from ServiceConfig. Both calls return the reply's "value" array.
 */
package swl.proxy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import swl.services.ServiceConfig;

public class ProxyClienteFormaPagamentoIndisponivel extends GenericProxyApp {

    public ProxyClienteFormaPagamentoIndisponivel() throws Exception {
        super("ServiceClienteFormaPagamentoIndisponivel");
    }

    public JSONArray ListAll() throws Exception {
        changeUrlMethod("ListAll");

        // The null cast selects the JSONObject overload, which posts with no body.
        JSONObject jsonResposta = sendDataPost((JSONObject) null);
        return jsonResposta.getJSONArray("value");
    }

    public JSONArray getListaByRotaCliente(String AIDAparelho) throws Exception {
        changeUrlMethod("getListaByRotaCliente");
        // 60000 ms. The value stays on this instance, so later calls through it also use a
        // 60-second timeout.
        setWaitSecondsTimeout(60000);

        ServiceConfig serviceConfig = new ServiceConfig();
        ArrayList<Integer> lRotas = serviceConfig.getListaRotas();

        JSONArray jsonArrayROTAS = new JSONArray();

        // put(i, ...) keeps the routes in list order. An empty list sends an empty array.
        for (int i = 0; i < lRotas.size(); i++) {
            jsonArrayROTAS.put(i, lRotas.get(i));
        }

        JSONObject jsonParametro = new JSONObject();
        jsonParametro.put("AIDAparelho", AIDAparelho);
        jsonParametro.put("AListaRotas", jsonArrayROTAS);

        JSONObject jsonResposta = sendDataPost(jsonParametro);
        return jsonResposta.getJSONArray("value");
    }
}
