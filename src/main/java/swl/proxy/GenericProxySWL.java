/*
 * Configures the POST client against the first server in SingletonProxySWL's list. The constructor
 * adds log and JSON headers, then tries to fetch a token through ProxyLoginSWL, once per listed
 * server at most. After each failure it signals a fault on index 0, and it rethrows the last error
 * once the attempts run out. URLs are rebuilt from index 0 whenever changeUrlMethod runs.
 */
package swl.proxy;

import swl.singleton.SingletonProxySWL;

public class GenericProxySWL extends GenericProxy {
    private String urlService;
    private String urlMethod;


    public GenericProxySWL(String urlService) throws Exception {
        super("");
        setUrlService(urlService);

        addHeader("codigousuariolog", 1001);
        addHeader("nomeusuariolog", "SmartPhone");
        addHeader("content-type", "application/json");

        this.setWaitSecondsTimeout(10000);

        String tokenTemp = "";

        // With an empty server list the loop never runs, so no server, database or Authorization
        // headers are added and no exception is raised.
        for (int i = 0; i < SingletonProxySWL.getListaServidores().size(); i++) {
            // A proxy for "ServiceLogin" takes its headers from index 0 without a token, sending
            // "Bearer " followed by the still-empty tokenTemp.
            if (this.getUrlService().equals("ServiceLogin")) {

                addHeader("nomeservidor", SingletonProxySWL.getListaServidores().get(0).getNomeServidor());
                addHeader("nomebancodados", SingletonProxySWL.getListaServidores().get(0).getNomeBancoDados());
                addHeader("Authorization", "Bearer " + tokenTemp.trim());
                break;
            }

            ProxyLoginSWL proxyLogin = new ProxyLoginSWL();
            try {
                tokenTemp = proxyLogin.getToken();

                // Headers are read from index 0 only after a successful login, so they reflect the
                // list as it stands after any earlier failure signals.
                addHeader("nomeservidor", SingletonProxySWL.getListaServidores().get(0).getNomeServidor());
                addHeader("nomebancodados", SingletonProxySWL.getListaServidores().get(0).getNomeBancoDados());

                addHeader("Authorization", "Bearer " + tokenTemp.trim());
                break;
            } catch (Exception e) {
                // Only the final attempt rethrows. With three servers, failures on the first two
                // only signal a fault, and a third failure throws its message.
                if (i == SingletonProxySWL.getListaServidores().size() - 1) {
                    throw new Exception(e.getMessage());
                } else {
                    SingletonProxySWL.SinalizarFalhaNoServidor(0); // sinaliza falha no servidor.
                }
            }
        }
    }

    /**
     * Reads index 0 each time it is called, so the base follows whatever entry currently heads the
     * list.
     */
    private String getURLBase() {
        return SingletonProxySWL.getListaServidores().get(0).getUrlServidor() + "/swl/api/";
    }

    public void changeUrlMethod(String urlMethod) {
        this.setUrlMethod(urlMethod);
        super.setUrl(getURLBase() + this.getUrlService() + "/" + this.getUrlMethod());
    }

    private String getUrlService() {
        return urlService;
    }

    private void setUrlService(String urlService) {
        this.urlService = urlService;
    }

    private String getUrlMethod() {
        return urlMethod;
    }

    private void setUrlMethod(String urlMethod) {
        this.urlMethod = urlMethod;
    }
}
