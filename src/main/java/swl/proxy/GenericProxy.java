/*
 * Sends a JSON payload by HTTP POST to a URL that subclasses set, and parses the reply as a JSON
 * object. Headers pile up in a JSONObject through addHeader and are copied onto every new
 * connection in addHeadersInConnection. The response code picks the path: 204 yields null, 200
 * returns the parsed body, 400 and 500 read the error body and always end in an exception, and any
 * other code throws with the numeric code. setUrl must run before sendDataPost, because the URL is
 * read when each request starts.
 */
package swl.proxy;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GenericProxy {
    private String url;
    private JSONObject jsonHeader;
    /**
     * Passed unchanged to both the connect and read timeouts, which HttpURLConnection takes in
     * milliseconds, so 3000 means three seconds.
     */
    private int waitSecondsTimeout = 3000;

    public GenericProxy(String url) {
        setUrl(url);
        setJsonHeader(new JSONObject());
    }

    /**
     * A name that is already present keeps its first value and later calls are ignored. After
     * addHeader("content-type", "application/json"), a second call for "content-type" changes
     * nothing.
     */
    public void addHeader(String nome, String valor) throws JSONException {
        if (!this.getJsonHeader().has(nome))
            this.getJsonHeader().put(nome, valor);
    }

    public void addHeader(String nome, Boolean valor) throws JSONException {
        if (!this.getJsonHeader().has(nome))
            this.getJsonHeader().put(nome, valor);
    }

    public void addHeader(String nome, int valor) throws JSONException {
        if (!this.getJsonHeader().has(nome))
            this.getJsonHeader().put(nome, valor);
    }

    /**
     * Serialises with toString and the platform default charset. A null array posts a request with
     * no body instead of failing.
     */
    public JSONObject sendDataPost(JSONArray aJson) throws Exception {
        if (aJson != null)
            return this.sendDataPost(aJson.toString().getBytes());

        return this.sendDataPost((byte[]) null);
    }

    public JSONObject sendDataPost(JSONObject aJson) throws Exception {
        if (aJson != null)
            return this.sendDataPost(aJson.toString().getBytes());
        else
            return this.sendDataPost((byte[]) null);
    }

    /**
     * Opens a new connection on every call, so header or timeout changes made between calls apply
     * to the next request.
     */
    private JSONObject sendDataPost(byte[] bytes) throws Exception {
        HttpURLConnection httpUrlConnection = null;
        InputStream inputStreamResponse = null;
        URL urlConfig = new URL(this.getUrl());

        httpUrlConnection = (HttpURLConnection) urlConfig.openConnection();

        // A chunk length of 0 selects the default chunk size, so the body is streamed without a
        // Content-Length header.
        httpUrlConnection.setChunkedStreamingMode(0);

        // Request properties must be set before the connection is opened, so headers are applied
        // before the body is written.
        addHeadersInConnection(httpUrlConnection);

        httpUrlConnection.setConnectTimeout(this.getWaitSecondsTimeout());
        httpUrlConnection.setReadTimeout(this.getWaitSecondsTimeout());

        httpUrlConnection.setRequestMethod("POST");
        // Output is enabled even when bytes is null; in that case no stream is opened and no body
        // is written.
        httpUrlConnection.setDoOutput(true);

        try {
            if (bytes != null) {
                OutputStream printout = httpUrlConnection.getOutputStream();
                printout.write(bytes);
                printout.flush();
                printout.close();
            }
            httpUrlConnection.connect();
        } catch (Exception e) {
            // Connection and write failures are rewrapped as a plain Exception whose message holds
            // the original class and message. The original stack trace is not attached.
            throw new Exception("Erro de conexão: " + String.valueOf(e.getClass()) + " " + e.getMessage());
        }

        int httpResultCode = httpUrlConnection.getResponseCode();

        // Callers receive null here and must handle it before reading fields.
        if (httpResultCode == 204) {
            return null; // nenhum registro no resultado da consulta.
        } else if (httpResultCode == 200 || httpResultCode == 400 || httpResultCode == 500) {
            try {
                inputStreamResponse = getStreamReponse(httpUrlConnection, httpResultCode);

                InputStream inputStream = inputStreamResponse;

                // Lines are joined without separators. This is harmless for JSON, but newlines
                // inside string values are lost.
                BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder total = new StringBuilder();

                String line;
                while ((line = r.readLine()) != null)
                    total.append(line);


                // The body must be a JSON object. An empty body or a top-level array makes the
                // constructor throw JSONException, which propagates to the caller.
                JSONObject jsonObject = new JSONObject(total.toString());

                r.close();
                httpUrlConnection.disconnect();

                // Resposta de BAD REQUEST
                if (httpResultCode == 400) {

                    if (jsonObject.has("error")) {
                        // Compares class names to tell a nested error object apart from a plain
                        // string or other value stored under "error".
                        String typeObject = jsonObject.get("error").getClass().getName();
                        String nomeObjectJson = JSONObject.class.getName();


                        if (typeObject.equals(nomeObjectJson)) {
                            JSONObject jsonErro = jsonObject.getJSONObject("error");

                            if (jsonErro.has("code") || jsonErro.has("message")) {
                                String codigo = jsonErro.optString("code");
                                String mensagem = jsonErro.optString("message");

                                throw new Exception("Erro retornado do servidor. Bad Request " + this.getUrl() + ". Code: " + codigo + " Message: " + mensagem);
                            } else {
                                invokeErrorBadRequest(this.getUrl());
                            }
                        } else
                            invokeErrorBadRequest(this.getUrl());
                    } else
                        invokeErrorBadRequest(this.getUrl());
                }

                // Resposta de INTERNAL ERROR (500)
                if (httpResultCode == 500) {

                    if (jsonObject.has("error")) {
                        String typeObject = jsonObject.get("error").getClass().getName();
                        String nomeObjectJson = JSONObject.class.getName();


                        if (typeObject.equals(nomeObjectJson)) {
                            JSONObject jsonErro = jsonObject.getJSONObject("error");

                            if (jsonErro.has("code") || jsonErro.has("message")) {
                                String codigo = jsonErro.optString("code");
                                String mensagem = jsonErro.optString("message");

                                throw new Exception("Erro retornado do servidor. Internal Error 500: " + this.getUrl() + ". Code: " + codigo + " Message: " + mensagem);
                            } else {
                                invokeErrorInternalError(this.getUrl());
                            }
                        } else
                            invokeErrorInternalError(this.getUrl());
                    } else
                        invokeErrorInternalError(this.getUrl());
                }

                // Only a 200 response reaches this return.
                return jsonObject;
            } catch (Exception pException) {
                throw pException;
            } finally {
                // The response stream is closed whether parsing succeeded or threw, and any
                // failure while closing is ignored.
                if (inputStreamResponse != null) {
                    try {
                        inputStreamResponse.close();
                    } catch (Exception fException) {

                    }
                }
            }
        } else {
            if (httpResultCode == 400) {
                this.invokeErrorBadRequest(this.getUrl());
            }

            httpUrlConnection.disconnect();
            // Covers every code other than 200, 204, 400 and 500. A 404, for example, produces a
            // message ending in "-> 404".
            throw new Exception("Erro retornado do servidor. Código do Erro -> " + String.valueOf(httpResultCode));
        }
    }

    /**
     * For 400 and 500 the error stream is used, because HttpURLConnection's getInputStream throws
     * for error status codes.
     */
    private InputStream getStreamReponse(HttpURLConnection httpUrlConnection, int httpResultCode) throws Exception {
        if (httpResultCode == 200) {
            return httpUrlConnection.getInputStream();
        } else if (httpResultCode == 400) {
            return httpUrlConnection.getErrorStream();
        } else if (httpResultCode == 500) {
            return httpUrlConnection.getErrorStream();
        } else
            return null;
    }

    /**
     * Always throws, so the calling branch never continues after it.
     */
    private void invokeErrorBadRequest(String url) throws Exception {
        throw new Exception("Erro retornado do servidor. BAD REQUEST (400)" + url);
    }

    private void invokeErrorInternalError(String url) throws Exception {
        throw new Exception("Erro retornado do servidor. INTERNAL ERROR (500)" + url);
    }

    /**
     * Keys are copied into a list first and then visited by index. Only String, Integer and
     * Boolean values become request properties; values of any other type are skipped.
     */
    private void addHeadersInConnection(HttpURLConnection httpUrlConnection) throws JSONException {
        List<String> lChaves = new ArrayList<String>();
        Iterator<String> it = this.getJsonHeader().keys();
        while (it.hasNext()) {
            lChaves.add(it.next());
        }

        for (int i = 0; i < this.getJsonHeader().length(); i++) {
            String chave = lChaves.get(i);

            if (this.getJsonHeader().get(chave).getClass().equals(String.class))
                httpUrlConnection.setRequestProperty(chave, this.getJsonHeader().getString(chave));

            if (this.getJsonHeader().get(chave).getClass().equals(Integer.class))
                httpUrlConnection.setRequestProperty(chave, String.valueOf(this.getJsonHeader().getInt(chave)));

            if (this.getJsonHeader().get(chave).getClass().equals(Boolean.class))
                httpUrlConnection.setRequestProperty(chave, String.valueOf(this.getJsonHeader().getBoolean(chave)));
        }
    }

    public void sendDataGet() {
    }

    private String getUrl() {
        return url;
    }

    /**
     * Protected so subclasses can point the proxy at a service endpoint before each call.
     */
    protected void setUrl(String url) {
        this.url = url;
    }

    private JSONObject getJsonHeader() {
        return jsonHeader;
    }

    private void setJsonHeader(JSONObject jsonHeader) {
        this.jsonHeader = jsonHeader;
    }

    private int getWaitSecondsTimeout() {
        return waitSecondsTimeout;
    }

    /**
     * Read again on every request, so a new value applies to every later call on this instance.
     */
    public void setWaitSecondsTimeout(int waitSecondsTimeout) {
        this.waitSecondsTimeout = waitSecondsTimeout;
    }
}
