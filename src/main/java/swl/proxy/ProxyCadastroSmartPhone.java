/*
 * Calls the ServiceCadastroSmartPhone endpoints that register and query a device by IMEI and
 * company code. Each method first selects its endpoint with changeUrlMethod, then posts a
 * parameter object through sendDataPost and, where a result is needed, reads it from the reply's
 * "value" key. Server and authorization headers come from the GenericProxySWL constructor.
 */
package swl.proxy;

import com.google.gson.Gson;

import org.json.JSONObject;

import swl.models.TConfig;
import swl.singleton.SingletonOnLogin;

public class ProxyCadastroSmartPhone extends GenericProxySWL {

    public ProxyCadastroSmartPhone() throws Exception {
        super("ServiceCadastroSmartPhone");
    }

    /**
     * Returns null when "value" is missing or is not a JSON object.
     */
    public JSONObject getSmartInfo(String AIMEI, int ACodigoEmpresa) throws Exception {

        changeUrlMethod("getSmartInfo");

        JSONObject jsonParametro = new JSONObject();
        jsonParametro.put("AIMEI", AIMEI);
        jsonParametro.put("ACodigoEmpresa", ACodigoEmpresa);

        JSONObject jsonResposta;
        try {
            jsonResposta = sendDataPost(jsonParametro);
        } catch (Exception e) {
            // The trace is printed, but the rethrown exception carries only the message.
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }

        if (jsonResposta.optJSONObject("value") == null)
            return null;

        return jsonResposta.getJSONObject("value");
    }

    /**
     * Sends the full TConfig serialised by Gson under "CONFIGURACAO", alongside separate company
     * and database fields and the active company code from SingletonOnLogin.
     */
    public boolean isSmartPermitido(String IMEI) throws Exception {

        changeUrlMethod("isSmartPermitidoSEI");

        TConfig config = new TConfig();
        config.Carregar();

        Gson gson = new Gson();
        JSONObject jsonConfiguracao = new JSONObject(gson.toJson(config));

        JSONObject jsonParametro = new JSONObject();
        jsonParametro.put("IMEI", IMEI);
        jsonParametro.put("RAZAOSOCIAL", config.getNomeRazaoSocialEmpresa());
        jsonParametro.put("NOMEBANCO", config.getNomeBancoDados());
        jsonParametro.put("CODIGOEMPRESA", SingletonOnLogin.getCodigoEmpresaAtiva());
        jsonParametro.put("CONFIGURACAO", jsonConfiguracao);

        JSONObject jsonResposta = sendDataPost(jsonParametro);
        // getBoolean throws JSONException when "value" is absent or not a boolean, so a malformed
        // reply surfaces as an exception.
        return jsonResposta.getBoolean("value");
    }

    /**
     * The reply is discarded; success is signalled only by the absence of an exception.
     */
    public void setCargaTotalRealizada(int ACodigoEmpresa, String AIMEI) throws Exception {
        changeUrlMethod("setCargaTotalRealizada");

        JSONObject jsonParametro = new JSONObject();
        jsonParametro.put("AIMEI", AIMEI);
        jsonParametro.put("ACodigoEmpresa", ACodigoEmpresa);

        sendDataPost(jsonParametro);
    }

    /**
     * Posts to the "setTokenFirebase" endpoint with the device, store code and token.
     */
    public void setTokenCadastroSmartPhone(String AIMEI, int ACodigoLoja, String AToken) throws Exception {
        changeUrlMethod("setTokenFirebase");

        JSONObject jsonParametro = new JSONObject();
        jsonParametro.put("AIMEI", AIMEI);
        jsonParametro.put("ACodigoLoja", ACodigoLoja);
        jsonParametro.put("AToken", AToken);

        sendDataPost(jsonParametro);
    }
}
