/*
 * Configures the POST client for the app API. It loads TConfig for the server address and for the
 * database and server name headers, and uses a JSON content type. It sends a bearer token held in
 * SingletonOnLogin, fetching one through ProxyLogin when the stored token is empty. The
 * constructor passes an empty URL, so subclasses must call changeUrlMethod before each
 * sendDataPost.
 */
package swl.proxy;

import swl.models.TConfig;
import swl.singleton.SingletonOnLogin;

public class GenericProxyApp extends GenericProxy {
    private TConfig config;
    private String urlService;
    private String urlMethod;

    public GenericProxyApp(String urlService) throws Exception {
        super("");
        setUrlService(urlService);
        config = new TConfig();
        config.Carregar();

        addHeader("nomebancodados", config.getNomeBancoDados());
        addHeader("nomeservidor", config.getNomeServidor());
        addHeader("content-type", "application/json");

        // 10000 ms, which replaces the 3000 ms default for every subclass.
        setWaitSecondsTimeout(10000);

        // The token is shared through SingletonOnLogin, so only a proxy created while it is empty
        // logs in. A proxy for "ServiceLogin" skips this step and sends whatever token is stored.
        if (SingletonOnLogin.getTokenRequisicao().equals("") && !this.getUrlService().equals("ServiceLogin")) {
            ProxyLogin proxyLogin = new ProxyLogin();
            try {
                SingletonOnLogin.setTokenRequisicao(proxyLogin.getToken());
            } catch (Exception e) {
                // Rethrows with the message only, which drops the original exception type.
                throw new Exception(e.getMessage());
            }
        }

        addHeader("Authorization", "Bearer " + SingletonOnLogin.getTokenRequisicao());

        // Because addHeader keeps the first value per name, these fixed log headers cannot be
        // replaced later on the same instance.
        addHeader("codigousuariolog", 1001);
        addHeader("nomeusuariolog", "SMARTPHONE");
    }

    private String getURLBaseApi() {
        return "http://" + config.getEnderecoServidor() + ":" + String.valueOf(config.getPortaERPServidor()) + "/swl/api/";
    }

    protected String getUrlBaseWeb() {
        return "http://" + config.getEnderecoServidor() + ":" + String.valueOf(config.getPortaERPServidor()) + "/swl/web/";
    }

    /**
     * Produces base + service + "/" + method; for example, ServiceCliente with "Find" gives
     * ".../swl/api/ServiceCliente/Find".
     */
    public void changeUrlMethod(String urlMethod) {
        this.setUrlMethod(urlMethod);
        super.setUrl(getURLBaseApi() + this.getUrlService() + "/" + this.getUrlMethod());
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
