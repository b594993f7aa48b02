// Stand-in for the app's web service (Contstants.URl_main), which can't be had here.
package cymelix.reinven.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * A stand-in for the app's web service at Contstants.URl_main, which can't be had here. It runs on
 * 127.0.0.1 on a free port, and start() points the JVM's http.proxyHost/http.proxyPort at it, so
 * the unchanged URLs of Contstants reach it. It answers "Registretion": the user posted as JSON
 * (email required) is kept while it runs and the reply holds the user's id (the same id for an
 * email it knows) with the profile fields; any other path answers 404.
 */
public class WebServiceStub implements HttpHandler {

	private static final String[] PROFILE = {"name", "email", "provider", "place", "gender", "age",
			"dob", "mobile", "profile_img"};

	private static HttpServer server;

	private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();

	/** Starts the stand-in once and routes the JVM's plain HTTP requests through it. */
	public static synchronized void start() throws Exception {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", new WebServiceStub());
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		System.setProperty("http.nonProxyHosts", "");
	}

	/** Stops it; the proxy settings stay, so requests fail here rather than leave the machine. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	@Override
	public void handle(HttpExchange exchange) {
		try {
			if (!exchange.getRequestURI().getPath().endsWith("/webservice.asmx/Registretion")) {
				reply(exchange, 404, null);
			} else if (!"POST".equals(exchange.getRequestMethod())) {
				reply(exchange, 405, null);
			} else {
				JSONObject request = null;
				try {
					request = new JSONObject(read(exchange.getRequestBody()));
				} catch (Exception e) {
				}
				String email = request == null ? "" : request.optString("email").trim();
				if (email.length() == 0) {
					reply(exchange, 400, new JSONObject().put("status", "error")
							.put("message", "a JSON object with an email is needed"));
				} else {
					reply(exchange, 200, register(email, request));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	private synchronized JSONObject register(String email, JSONObject request) throws Exception {
		String key = email.toLowerCase();
		JSONObject user = users.get(key);
		if (user == null) {
			user = new JSONObject();
			user.put("status", "success");
			user.put("user_id", users.size() + 1);
			for (String field : PROFILE) {
				user.put(field, request.optString(field));
			}
			user.put("email", email);
			users.put(key, user);
		}
		return user;
	}

	private static void reply(HttpExchange exchange, int code, JSONObject body) throws Exception {
		if (body == null) {
			exchange.sendResponseHeaders(code, -1);
			return;
		}
		byte[] bytes = body.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}

	private static String read(InputStream is) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = is.read(buffer)) > 0) {
			body.write(buffer, 0, n);
		}
		return body.toString("UTF-8");
	}
}
