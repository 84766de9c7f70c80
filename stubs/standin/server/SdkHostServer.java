// Stand-in for the SDK's passport and store servers (passport.example, passport.sdkhost.example,
// store.sdkhost.example); it is not the real service. One HTTPS server on the loopback address,
// port 443, with accounts and orders in memory; each reply is computed from the request and them.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class SdkHostServer {

	private static final char[] PASSWORD = "changeit".toCharArray();

	/** Starts the server once per JVM; every call sets the secret key that the app signs with. */
	public static synchronized void start(String secretKey) {
		Map<String, Object> state = state();
		synchronized (state) {
			state.put("secret", secretKey);
		}
		if (System.getProperty("standin.server.started") != null) {
			return;
		}
		try {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/tls.p12"))) {
				keys.load(in, PASSWORD);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, PASSWORD);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);
			HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(tls));
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) {
					serve(exchange);
				}
			});
			server.start();
			System.setProperty("standin.server.started", "true");
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
	}

	/** Whether /en/isMobileOpen answers open; off after reset(). */
	public static void setThirdPartyPayment(boolean open) {
		Map<String, Object> state = state();
		synchronized (state) {
			state.put("thirdPay", open);
		}
	}

	/** The game servers that /add_server recorded for the account, in order; empty when unknown. */
	public static List<String> serversOf(String loginAccount) {
		Map<String, Object> state = state();
		synchronized (state) {
			Map<String, Object> account = find(state, "LOGIN_ACCOUNT", loginAccount);
			return account == null ? new ArrayList<>() : new ArrayList<String>(servers(account));
		}
	}

	public static boolean isPaid(String orderId) {
		Map<String, Object> state = state();
		synchronized (state) {
			Map<String, Object> order = orders(state).get(orderId);
			return order != null && Boolean.TRUE.equals(order.get("paid"));
		}
	}

	/** Forgets accounts and orders and turns third-party payment off; the secret key stays. */
	public static void reset() {
		Map<String, Object> state = state();
		synchronized (state) {
			clear(state);
		}
	}

	private static void clear(Map<String, Object> state) {
		state.put("accounts", new ArrayList<>());
		state.put("orders", new HashMap<>());
		state.put("nextId", 1000);
		state.put("thirdPay", false);
	}

	// The memory is JDK collections kept in the system properties: each Robolectric sandbox has its
	// own copy of this class, and all of them must see the memory of the one server.
	@SuppressWarnings("unchecked")
	private static Map<String, Object> state() {
		Map<String, Object> fresh = new HashMap<>();
		clear(fresh);
		Object old = System.getProperties().putIfAbsent("standin.server.state", fresh);
		return old != null ? (Map<String, Object>) old : fresh;
	}

	private static void serve(HttpExchange exchange) {
		String path = exchange.getRequestURI().getPath();
		String type = "application/json; charset=utf-8";
		String reply;
		int status = 200;
		try {
			Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			Map<String, Object> state = state();
			synchronized (state) {
				if ("/help".equals(path) || "/en/third_pay".equals(path)) {
					type = "text/html; charset=utf-8";
					reply = "<html><body>" + ("/help".equals(path) ? "<h1>Help centre</h1><p>Ask support, naming your account."
							: "<h1>Third-party payment</h1><p>" + (Boolean.TRUE.equals(state.get("thirdPay"))
									? "Choose a payment method." : "Not open.")) + "</p></body></html>";
				} else {
					JSONObject json = answer(state, path, form);
					status = json == null ? 404 : 200;
					reply = (json == null ? failure("not found") : json).toString();
				}
			}
		} catch (Exception e) {
			reply = "{\"result\":0,\"msg\":\"bad request\"}";
		}
		System.out.println("[stand-in server] " + exchange.getRequestMethod() + " " + path + " " + status + " "
				+ (reply.length() > 100 ? reply.substring(0, 100) + "..." : reply));
		try {
			byte[] body = reply.getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(status, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			System.out.println("[stand-in server] reply not sent: " + e);
		} finally {
			exchange.close();
		}
	}

	/** The reply for the path, or null when the path is unknown. */
	private static JSONObject answer(Map<String, Object> state, String path, Map<String, String> f) throws Exception {
		String secret = String.valueOf(state.get("secret")), ts = v(f, "timeStamp"), user = v(f, "userId");
		String name = v(f, "loginName"), server = v(f, "gameServerId"), product = v(f, "productId");
		String access = v(f, "accessToken"), token = v(f, "businessToken"), orderId = v(f, "orderId");
		String signed; // what the app signs, as CONTRACT.md gives it
		switch (path) {
			case "/anonymous_login": signed = name + ts + secret; break;
			case "/google_login": signed = access + ts + secret; break;
			case "/fb_login":
			case "/get_fb_user_info": signed = v(f, "appId") + access + token + ts + secret; break;
			case "/bind": signed = user + v(f, "appId") + access + token + ts + secret; break;
			case "/add_server": signed = name + server + ts; break;
			case "/en/isMobileOpen": signed = v(f, "gameCode") + user + ts; break;
			case "/en/google_order": signed = user + product + v(f, "cpOrderId") + ts + secret; break;
			case "/en/google_pay": signed = user + orderId + v(f, "purchaseData") + ts + secret; break;
			default: return null;
		}
		if (!md5(signed).equals(f.get("sign"))) {
			return failure("bad sign");
		}
		Map<String, Object> account = find(state, "LOGIN_ACCOUNT", "/bind".equals(path) ? user : name);
		Map<String, Object> order = orders(state).get(orderId);
		switch (path) {
			case "/anonymous_login":
				return empty(name) ? failure("no device id") : success(login(account(state, "guest", name)));
			case "/google_login": // the server auth code is "gcode-<googleId>-<nonce>"
				int end = access.lastIndexOf('-');
				return access.startsWith("gcode-") && end > 6
						? success(login(account(state, "google", access.substring(6, end))))
						: failure("bad server auth code");
			case "/fb_login":
			case "/get_fb_user_info":
				if (empty(access) || empty(token)) {
					return failure("no Facebook tokens");
				}
				if ("/get_fb_user_info".equals(path)) {
					return success(new JSONObject().put("IS_BINDING", taken(state, token) ? 1 : 0));
				}
				Map<String, Object> bound = find(state, "fb", token);
				return success(login(bound != null ? bound : account(state, "fb", token)));
			case "/bind":
				if (account == null || empty(access) || empty(token)) {
					return failure(account == null ? "unknown account" : "no Facebook tokens");
				}
				if (account.get("fb") != null || account.get("fbKey") != null) {
					return failure("account already bound to Facebook");
				}
				if (taken(state, token)) {
					return failure("Facebook account already in use");
				}
				account.put("fb", token);
				return success(profile(account));
			case "/add_server":
				if (account == null || empty(server)) {
					return failure(account == null ? "unknown account" : "no game server");
				}
				if (!servers(account).contains(server)) {
					servers(account).add(server);
				}
				return success(new JSONObject().put("loginName", name).put("gameServerId", server));
			case "/en/isMobileOpen":
				return Boolean.TRUE.equals(state.get("thirdPay")) ? new JSONObject().put("result", 1)
						: failure("third-party payment is off");
			case "/en/google_order":
				if (find(state, "ID", user) == null && find(state, "LOGIN_ACCOUNT", user) == null) {
					return failure("unknown user");
				}
				if (empty(product)) {
					return failure("no product");
				}
				orderId = "ord" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
				order = new HashMap<>();
				order.put("userId", user);
				order.put("productId", product);
				order.put("paid", false);
				orders(state).put(orderId, order);
				return success(new JSONObject().put("orderId", orderId));
			default: // "/en/google_pay"
				if (order == null || !user.equals(order.get("userId"))) {
					return failure("unknown order");
				}
				JSONObject purchase = new JSONObject(v(f, "purchaseData"));
				if (!orderId.equals(purchase.optString("developerPayload"))
						|| !order.get("productId").equals(purchase.optString("productId"))) {
					return failure("purchase does not match the order");
				}
				if (Boolean.TRUE.equals(order.get("paid"))) {
					return failure("order already paid");
				}
				order.put("paid", true);
				return success(new JSONObject().put("orderId", orderId));
		}
	}

	/** The first account whose entry under key equals value, or null. */
	private static Map<String, Object> find(Map<String, Object> state, String key, String value) {
		for (Map<String, Object> account : accounts(state)) {
			if (value.equals(account.get(key))) {
				return account;
			}
		}
		return null;
	}

	/** Whether an account is the Facebook account of the token or is bound to it. */
	private static boolean taken(Map<String, Object> state, String token) {
		return find(state, "fb", token) != null || find(state, "fbKey", token) != null;
	}

	/** The account of the kind ("guest", "google", "fb") kept under kind + "Key", created when new. */
	private static Map<String, Object> account(Map<String, Object> state, String kind, String key) {
		Map<String, Object> account = find(state, kind + "Key", key);
		if (account == null) {
			int id = (Integer) state.get("nextId") + 1;
			state.put("nextId", id);
			account = new HashMap<>();
			account.put("ID", String.valueOf(id));
			account.put("LOGIN_ACCOUNT", kind + id);
			account.put(kind + "Key", key);
			account.put("servers", new ArrayList<>());
			accounts(state).add(account);
		}
		return account;
	}

	private static JSONObject login(Map<String, Object> account) throws Exception {
		account.put("GAME_TOKEN", UUID.randomUUID().toString().replace("-", ""));
		return profile(account);
	}

	/** A Facebook account is bound to itself; another account to the Facebook user "fb:<businessToken>". */
	private static JSONObject profile(Map<String, Object> account) throws Exception {
		String bound = account.get("fbKey") != null ? (String) account.get("LOGIN_ACCOUNT")
				: account.get("fb") != null ? "fb:" + account.get("fb") : "";
		return new JSONObject().put("ID", account.get("ID")).put("LOGIN_ACCOUNT", account.get("LOGIN_ACCOUNT"))
				.put("GAME_TOKEN", account.get("GAME_TOKEN"))
				.put("TIMESTAMP", String.valueOf(System.currentTimeMillis() / 1000))
				.put("IS_BINDING", bound.isEmpty() ? "0" : "1").put("BINDING_USER", bound);
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> accounts(Map<String, Object> state) {
		return (List<Map<String, Object>>) state.get("accounts");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Map<String, Object>> orders(Map<String, Object> state) {
		return (Map<String, Map<String, Object>>) state.get("orders");
	}

	@SuppressWarnings("unchecked")
	private static List<String> servers(Map<String, Object> account) {
		return (List<String>) account.get("servers");
	}

	private static JSONObject success(JSONObject data) throws Exception {
		return new JSONObject().put("result", 1).put("data", data);
	}

	private static JSONObject failure(String msg) throws Exception {
		return new JSONObject().put("result", 0).put("msg", msg);
	}

	/** A form value as the app signs it: a field left out (a Java null in the app) reads "null". */
	private static String v(Map<String, String> form, String key) {
		return String.valueOf(form.get(key));
	}

	private static boolean empty(String value) {
		return value.isEmpty() || "null".equals(value);
	}

	private static String md5(String plain) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	private static Map<String, String> parse(String form) throws Exception {
		Map<String, String> fields = new HashMap<>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			if (!key.isEmpty() && !fields.containsKey(key)) {
				fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return fields;
	}
}
