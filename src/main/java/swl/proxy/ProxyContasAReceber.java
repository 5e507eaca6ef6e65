/*
 * Queries receivables filtered by the device's routes: open documents, cheques settled with a
 * later due date, and clients in default. Each call loads the route list from ServiceConfig into
 * "AListaRotas", raises the timeout on this instance, and posts. The first two return the raw
 * "value" array; the third maps each element into a DTOClienteInadimplente. The timeout change
 * persists, so a later call on the same instance starts with whatever the previous method set.
 */
package swl.proxy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import swl.dto.DTOClienteInadimplente;
import swl.services.ServiceConfig;

public class ProxyContasAReceber extends GenericProxyApp {

    public ProxyContasAReceber() throws Exception {
        super("ServiceContasAReceber");
    }

    public JSONArray getListaResumidaDeDocumentosEmAberto(String AIME) throws Exception {
        changeUrlMethod("getListaResumidaDeDocumentosEmAbertoByRotas");
        // 60000 ms, since route-wide lists take longer than the 10-second default.
        setWaitSecondsTimeout(60000);

        JSONArray jsonArrayROTAS = new JSONArray();

        ServiceConfig serviceConfig = new ServiceConfig();
        ArrayList<Integer> lRotas = serviceConfig.getListaRotas();

        for (int i = 0; i < lRotas.size(); i++) {
            jsonArrayROTAS.put(i, lRotas.get(i));
        }

        JSONObject jsonParametro = new JSONObject();
        // This endpoint expects the key "AIMEI", while the client-list call names the device
        // "AIDAparelho".
        jsonParametro.put("AIMEI", AIME);
        jsonParametro.put("AListaRotas", jsonArrayROTAS);

        JSONObject jsonResposta = sendDataPost(jsonParametro);

        return jsonResposta.getJSONArray("value");
    }

    /**
     * Same request shape as the open-document call, sent to a different endpoint.
     */
    public JSONArray getListaResumidaChequesBaixadosComVencimentoPosterior(String AIME) throws Exception {
        changeUrlMethod("getListaResumidaChequesBaixadosComVencimentoPosterior");
        setWaitSecondsTimeout(60000);

        JSONArray jsonArrayROTAS = new JSONArray();

        ServiceConfig serviceConfig = new ServiceConfig();
        ArrayList<Integer> lRotas = serviceConfig.getListaRotas();

        for (int i = 0; i < lRotas.size(); i++) {
            jsonArrayROTAS.put(i, lRotas.get(i));
        }

        JSONObject jsonParametro = new JSONObject();
        jsonParametro.put("AIMEI", AIME);
        jsonParametro.put("AListaRotas", jsonArrayROTAS);

        JSONObject jsonResposta = sendDataPost(jsonParametro);
        return jsonResposta.getJSONArray("value");
    }

    public ArrayList<DTOClienteInadimplente> getListaClientesInadimplentesByListaRotas(String AIDAparelho) throws Exception {
        changeUrlMethod("getListaClientesInadimplentesByListaRotas");
        // 30000 ms for this call.
        setWaitSecondsTimeout(30000);

        JSONArray jsonArrayROTAS = new JSONArray();

        ServiceConfig serviceConfig = new ServiceConfig();
        ArrayList<Integer> lRotas = serviceConfig.getListaRotas();

        for (int i = 0; i < lRotas.size(); i++) {
            jsonArrayROTAS.put(i, lRotas.get(i));
        }

        JSONObject jsonParametro = new JSONObject();
        jsonParametro.put("AIDAparelho", AIDAparelho);
        jsonParametro.put("AListaRotas", jsonArrayROTAS);

        ArrayList<DTOClienteInadimplente> lClientes = new ArrayList<>();

        JSONArray jsonResposta = sendDataPost(jsonParametro).getJSONArray("value");

        // Every listed key must be present with a usable type. A single record lacking, for
        // example, "CELULAR" makes getString throw, and no partial list is returned.
        for (int i = 0; i < jsonResposta.length(); i++) {
            DTOClienteInadimplente DTOClienteInadimplente = new DTOClienteInadimplente();
            DTOClienteInadimplente.setCodigo(jsonResposta.getJSONObject(i).getInt("CODIGO"));
            DTOClienteInadimplente.setNomeRazaoSocial(jsonResposta.getJSONObject(i).getString("NOMERAZAOSOCIAL"));
            DTOClienteInadimplente.setFantasia(jsonResposta.getJSONObject(i).getString("FANTASIA"));
            DTOClienteInadimplente.setCidade(jsonResposta.getJSONObject(i).getString("CIDADE"));
            DTOClienteInadimplente.setEstado(jsonResposta.getJSONObject(i).getString("ESTADO"));
            DTOClienteInadimplente.setTelefone(jsonResposta.getJSONObject(i).getString("TELEFONE"));
            DTOClienteInadimplente.setCelular(jsonResposta.getJSONObject(i).getString("CELULAR"));
            DTOClienteInadimplente.setEmail(jsonResposta.getJSONObject(i).getString("EMAIL"));
            DTOClienteInadimplente.setDocumentos(jsonResposta.getJSONObject(i).getInt("DOCUMENTOS"));
            DTOClienteInadimplente.setTotalSemJuros(jsonResposta.getJSONObject(i).getDouble("TOTALSEMJUROS"));
            DTOClienteInadimplente.setTotalComJuros(jsonResposta.getJSONObject(i).getDouble("TOTALCOMJUROS"));
            lClientes.add(DTOClienteInadimplente);
        }

        return lClientes;
    }
}
