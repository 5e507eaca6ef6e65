/*
 * Looks up a postal code through the ServiceCEP endpoint. It returns the whole reply object, or
 * null when the server answers 204.
 */
package swl.proxy;

import org.json.JSONObject;

public class ProxyCepSWL extends GenericProxySWL {

    public ProxyCepSWL() throws Exception {
        super("ServiceCEP");
    }

    public JSONObject getCEP(String cep) throws Exception {
        changeUrlMethod("getCEP");

        JSONObject jsonParametro = new JSONObject();
        jsonParametro.put("ACEP", cep);

        try {
            JSONObject jsonResultado = sendDataPost(jsonParametro);

            if (jsonResultado == null)
                return null;
            else
                return jsonResultado;

        } catch (Exception e) {
            // Failures are printed and rethrown with the message only.
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }
    }
}
