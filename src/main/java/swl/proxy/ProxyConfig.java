/*
 * Reads server-side settings from ServiceConfiguracao: the server clock, day thresholds, a portal
 * flag, the current app version, a CNPJ and an interest percentage. Each getter selects its
 * endpoint and posts either no body or the device id, then converts "value" to the needed type.
 * These conversions throw JSONException when "value" is missing or has the wrong type.
 */
package swl.proxy;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import swl.local.R;

public class ProxyConfig extends GenericProxyApp {
    public ProxyConfig() throws Exception {
        super("ServiceConfiguracao");
    }

    public Date getDataHoraServidorSQL(String AIDAparelho) throws Exception {
        changeUrlMethod("getDataHoraServidorSQL");

        JSONObject jsonParametro = new JSONObject();
        jsonParametro.put("AIDAparelho", AIDAparelho);

        JSONObject jsonResposta = sendDataPost(jsonParametro);

        // The server sends "yyyy-MM-ddTHH:mm:ss". Replacing "T" with a space lets the pattern
        // below parse it.
        String dataServidor = jsonResposta.getString("value").replace("T", " ");

        // No time zone is set, so the parsed Date uses the device's default zone.
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dataServer = out.parse(dataServidor);
        return dataServer;
    }

    public int getDiasAnaliseClienteSemCompra() throws Exception {
        changeUrlMethod("getDiasAnaliseClienteSemCompra");

        JSONObject jsonResposta = sendDataPost((JSONObject) null);
        return jsonResposta.getInt("value");
    }

    public boolean isPortalDeVendasHabilitado() throws Exception {
        changeUrlMethod("isPortalDeVendasHabilitado");

        JSONObject jsonResposta = sendDataPost((JSONObject) null);
        return jsonResposta.getBoolean("value");
    }

    public String getCurrentVersionSmart(Context context, String AIDAparelho) throws Exception {
        changeUrlMethod("getCurrentVersionSmart");

        JSONObject jsonParametro = new JSONObject();
        jsonParametro.put("AIDAparelho", AIDAparelho);

        JSONObject jsonResposta = sendDataPost(jsonParametro);
        return jsonResposta.getString("value");
    }

    public boolean isCurrentVersionCompativel(Context context, String AIDAparelho) throws Exception {
        changeUrlMethod("getCurrentVersionSmart");

        JSONObject jsonParametro = new JSONObject();
        jsonParametro.put("AIDAparelho", AIDAparelho);

        JSONObject jsonResposta = sendDataPost(jsonParametro);

        // Uses the same endpoint as getCurrentVersionSmart. It requires an exact string match with
        // the versaoDoAplicativo2 resource, so any difference in spacing or formatting counts as
        // incompatible.
        return jsonResposta.getString("value").equals(context.getString(R.string.versaoDoAplicativo2));
    }

    public int getDiasAtraso() throws Exception {
        changeUrlMethod("getDiasAtraso");

        JSONObject jsonResposta = sendDataPost((JSONObject) null);
        return jsonResposta.getInt("value");
    }

    public String getCNPJLojaCentralizador() throws Exception {
        changeUrlMethod("getCNPJLojaCentralizador");

        JSONObject jsonResposta = sendDataPost((JSONObject) null);
        return jsonResposta.getString("value");
    }

    public Double getPercentualJurosContasAReceber() throws Exception {
        changeUrlMethod("getPercentualJurosContasAReceber");

        JSONObject jsonResposta = sendDataPost((JSONObject) null);
        // getDouble returns a primitive, which is boxed, so this method never returns null.
        return jsonResposta.getDouble("value");
    }
}
