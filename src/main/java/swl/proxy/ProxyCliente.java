/*
 * Wraps the ServiceCliente endpoints: listing clients changed since the last sync, merging a
 * client DTO, fetching one client, and looking one up by id or CPF/CNPJ. Each method sets its
 * endpoint with changeUrlMethod and then posts. Some return only the "value" part of the reply and
 * others return the full reply object.
 */
package swl.proxy;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import swl.models.TConfig;
import swl.services.ServiceConfig;
import swl.utils.UteisDispositivo;

public class ProxyCliente extends GenericProxyApp {

    public ProxyCliente() throws Exception {
        super("ServiceCliente");
    }

    public JSONArray getListaClientes(String AIDAparelho) throws Exception {

        changeUrlMethod("getListaClienteSmart");

        String ADataHoraUltimaAtualizacao;

        ServiceConfig serviceConfig = new ServiceConfig();
        TConfig config = serviceConfig.getNewConfigPopulado();

        ADataHoraUltimaAtualizacao = config.getDataHoraUltimaAtualizacao();

        // A null, "0" or blank stored timestamp falls back to the fixed value
        // "1899-12-30T12:00:00".
        if (ADataHoraUltimaAtualizacao == null || ADataHoraUltimaAtualizacao.equals("0") || ADataHoraUltimaAtualizacao.trim().isEmpty()) {
            ADataHoraUltimaAtualizacao = "1899-12-30T12:00:00";
        } else {
            // Converts stored text in "dd/MM/yyyy HH:mm:ss" into "yyyy-MM-dd HH:mm:ss". Text that
            // does not match makes parse throw ParseException, which propagates.
            SimpleDateFormat sourceFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date parsed = sourceFormat.parse(ADataHoraUltimaAtualizacao);

            SimpleDateFormat destination = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ADataHoraUltimaAtualizacao = destination.format(parsed);
        }

        // Turns the space into "T", so the converted value takes the form "yyyy-MM-ddTHH:mm:ss".
        // The fallback already contains "T" and has no space, so it passes through unchanged.
        ADataHoraUltimaAtualizacao = ADataHoraUltimaAtualizacao.replace(" ", "T");

        // Sent empty here, whereas the other route-based calls fill AListaRotas from
        // ServiceConfig.
        JSONArray jsonArrayROTAS = new JSONArray();

        JSONObject jsonParametro = new JSONObject();
        jsonParametro.put("AIDAparelho", AIDAparelho);
        jsonParametro.put("AListaRotas", jsonArrayROTAS);
        jsonParametro.put("ADataHoraUltimaAtualizacao", ADataHoraUltimaAtualizacao);

        JSONObject jsonResposta = sendDataPost(jsonParametro);
        return jsonResposta.getJSONArray("value");
    }

    /**
     * Posts the caller's object unchanged and returns the full reply, not just "value".
     */
    public JSONObject MergeClienteByDTOClientSmart(JSONObject dtoClientSmart) throws Exception {
        changeUrlMethod("MergeClienteByDTOClienteSmart");

        JSONObject jsonResposta = sendDataPost(dtoClientSmart);
        return jsonResposta;
    }

    public JSONObject getClienteSmart(Activity activity, int ACodigoCliente) throws Exception {
        changeUrlMethod("getClienteSmart");

        UteisDispositivo uteisDispositivo = new UteisDispositivo(activity);
        // The device identifier is taken from the Activity through UteisDispositivo rather than
        // passed in by the caller.
        String imei = uteisDispositivo.getImeiOrUniqueNumberDevice();

        JSONObject jsonParametro = new JSONObject();
        jsonParametro.put("AIDAparelho", imei);
        jsonParametro.put("ACodigoCliente", ACodigoCliente);

        JSONObject jsonResposta = sendDataPost(jsonParametro);
        return jsonResposta.getJSONObject("value");
    }

    public JSONObject Find(int AID) throws Exception {
        changeUrlMethod("Find");

        JSONObject jsonParametro = new JSONObject();
        jsonParametro.put("AID", AID);

        JSONObject jsonResposta = sendDataPost(jsonParametro);
        return jsonResposta;
    }

    public JSONObject getClienteByCPFCNPJ(String ACPFCNPJ) throws Exception {
        changeUrlMethod("getClienteByCPFCNPJ");

        JSONObject jsonParametro = new JSONObject();
        jsonParametro.put("ACPFCNPJ", ACPFCNPJ);

        JSONObject jsonResposta = sendDataPost(jsonParametro);
        return jsonResposta;
    }
}
