/*
 * Stand-in for the vendor's central servers (licence / device registry ServiceCadastroSmartPhone,
 * ServiceLogin and the CEP look-up ServiceCEP) and the HTTP front of the company's ERP server
 * stand-in (ServidorERP). Both answer on 127.0.0.1 under /swl/api/<Service>/<Method>; the ERP's
 * order documents are served under /swl/web/. Data files: stubs/server/data (system property
 * swlstubs.dados to change it), read from the working directory.
 */
package swlstubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StubServer {

	private static final byte[] CHAVE_TOKEN = "swlstubs-token".getBytes(StandardCharsets.UTF_8);

	private final HttpServer http;
	private final ServidorERP erp;
	private final Map<String, JSONObject> ceps = new HashMap<String, JSONObject>();

	private StubServer(int porta) throws Exception {
		erp = new ServidorERP();
		JSONArray lista = new JSONArray(ServidorERP.lerArquivo("cep.json"));
		for (int i = 0; i < lista.length(); i++)
			ceps.put(ServidorERP.digitos(lista.getJSONObject(i).getString("CEP")), lista.getJSONObject(i));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		http.createContext("/swl/", this::atender);
		http.start();
	}

	/** Starts the server on 127.0.0.1; port 0 takes any free port. */
	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("Servidores substitutos em http://127.0.0.1:" + s.getPort() + "/swl/");
		Thread.currentThread().join();
	}

	// ---- what tests read or do on the ERP side -------------------------------------------------

	/** The device configuration the vendor's getSmartInfo would give, with this server's port. */
	public JSONObject getSmartInfo() {
		return semExcecao(() -> erp.getSmartInfo(getPort()));
	}

	public List<JSONObject> getPedidos() {
		return semExcecao(() -> erp.getPedidos());
	}

	public List<JSONObject> getRecibos() {
		return semExcecao(() -> erp.getRecibos());
	}

	public List<JSONObject> getClientes() {
		return semExcecao(() -> erp.getClientes());
	}

	public List<JSONObject> getEmails() {
		return semExcecao(() -> erp.getEmails());
	}

	public Map<String, String> getLinks() {
		return semExcecao(() -> erp.getLinks());
	}

	public void faturarPedido(int numeroPedido) {
		semExcecao(() -> { erp.faturarPedido(numeroPedido); return null; });
	}

	public void cancelarPedido(int numeroPedido) {
		semExcecao(() -> { erp.cancelarPedido(numeroPedido); return null; });
	}

	public void alterarCliente(int codigo, String campo, Object valor) {
		semExcecao(() -> { erp.alterarCliente(codigo, campo, valor); return null; });
	}

	/** Changes an ERP parameter of erp.json "parametros" (e.g. VERSAOAPP, PORTALVENDASHABILITADO). */
	public void alterarParametro(String chave, Object valor) {
		semExcecao(() -> { erp.alterarParametro(chave, valor); return null; });
	}

	/** Drops everything received and reloads the data files. */
	public void reiniciar() {
		semExcecao(() -> { erp.carregar(); return null; });
	}

	private interface Acao<T> {
		T executar() throws Exception;
	}

	private static <T> T semExcecao(Acao<T> a) {
		try {
			return a.executar();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// ---- HTTP ---------------------------------------------------------------------------------

	private void atender(HttpExchange ex) {
		try {
			String caminho = ex.getRequestURI().getPath();
			if (ex.getRequestMethod().equals("GET") && caminho.startsWith("/swl/web/")) {
				String doc = erp.documento(caminho.substring(9));
				if (doc == null)
					throw new ServidorERP.Falha(404, "Documento não encontrado: " + caminho);
				responder(ex, 200, "text/plain; charset=utf-8", doc);
				return;
			}
			String[] partes = caminho.startsWith("/swl/api/") ? caminho.substring(9).split("/") : new String[0];
			if (!ex.getRequestMethod().equals("POST") || partes.length != 2)
				throw new ServidorERP.Falha(404, "Recurso não encontrado: " + caminho);
			String texto = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			Object corpo;
			try {
				corpo = texto.isEmpty() ? new JSONObject() : new JSONTokener(texto).nextValue();
			} catch (Exception e) {
				throw new ServidorERP.Falha(400, "JSON inválido: " + e.getMessage());
			}
			Object r;
			synchronized (erp) {
				r = despachar(partes[0], partes[1], corpo, ex.getRequestHeaders().getFirst("Authorization"));
			}
			if (r == null) {
				ex.sendResponseHeaders(204, -1);
				ex.close();
			} else
				responder(ex, 200, "application/json; charset=utf-8", r.toString());
		} catch (ServidorERP.Falha f) {
			erro(ex, f.status, f.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			erro(ex, 500, String.valueOf(e));
		}
	}

	private Object despachar(String servico, String metodo, Object corpo, String autorizacao) throws Exception {
		if (servico.equals("ServiceLogin")) {
			if (!metodo.equals("getTokenJWT"))
				throw new ServidorERP.Falha(404, "Método não encontrado: " + servico + "/" + metodo);
			JSONObject req = ServidorERP.objeto(corpo);
			return ServidorERP.valor(token(ServidorERP.texto(req, "ALogin"), ServidorERP.texto(req, "ASenha")));
		}
		if (!tokenValido(autorizacao))
			throw new ServidorERP.Falha(401, "Token ausente ou inválido");
		if (servico.equals("ServiceCadastroSmartPhone")) {
			JSONObject req = ServidorERP.objeto(corpo);
			switch (metodo) {
			case "isSmartPermitidoSEI":
				// The licence server refuses every device.
				ServidorERP.texto(req, "IMEI");
				return ServidorERP.valor(false);
			case "getSmartInfo":
				// No device is registered, so there is no configuration for any of them.
				ServidorERP.texto(req, "AIMEI");
				return new JSONObject();
			case "setTokenFirebase":
			case "setCargaTotalRealizada":
				ServidorERP.texto(req, "AIMEI");
				return ServidorERP.valor(true);
			}
			throw new ServidorERP.Falha(404, "Método não encontrado: " + servico + "/" + metodo);
		}
		if (servico.equals("ServiceCEP")) {
			if (!metodo.equals("getCEP"))
				throw new ServidorERP.Falha(404, "Método não encontrado: " + servico + "/" + metodo);
			return ceps.get(ServidorERP.digitos(ServidorERP.texto(ServidorERP.objeto(corpo), "ACEP")));
		}
		return erp.executar(servico, metodo, corpo);
	}

	private static String token(String login, String senha) throws Exception {
		Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
		String cabecalho = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
		String dados = b64.encodeToString(new JSONObject().put("sub", login).put("iat", System.currentTimeMillis() / 1000).toString()
				.getBytes(StandardCharsets.UTF_8));
		return cabecalho + "." + dados + "." + assinar(cabecalho + "." + dados);
	}

	private static String assinar(String s) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(CHAVE_TOKEN, "HmacSHA256"));
		return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(s.getBytes(StandardCharsets.UTF_8)));
	}

	private static boolean tokenValido(String autorizacao) throws Exception {
		if (autorizacao == null || !autorizacao.startsWith("Bearer "))
			return false;
		String t = autorizacao.substring(7).trim();
		int i = t.lastIndexOf('.');
		return i > 0 && assinar(t.substring(0, i)).equals(t.substring(i + 1));
	}

	private static void erro(HttpExchange ex, int status, String mensagem) {
		try {
			JSONObject e = new JSONObject().put("code", String.valueOf(status)).put("message", mensagem);
			responder(ex, status, "application/json; charset=utf-8", new JSONObject().put("error", e).toString());
		} catch (Exception ignorada) {
			ex.close();
		}
	}

	private static void responder(HttpExchange ex, int status, String tipo, String texto) throws Exception {
		byte[] b = texto.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.sendResponseHeaders(status, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}
}
