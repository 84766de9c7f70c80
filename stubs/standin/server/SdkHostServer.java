// Stand-in for the SDK's passport and store servers (passport.example, passport.sdkhost.example,
// store.sdkhost.example): one HTTPS server on 127.0.0.1:443, accounts and orders in memory, each
// reply computed from the request and them.
package standin.server;

import com.sun.net.httpserver.*;

import java.io.File;
import java.math.BigInteger;
import java.net.*;
import java.security.*;
import java.util.*;

import javax.net.ssl.*;

import org.json.JSONObject;

// Each Robolectric sandbox has its own copy of this class, so the memory is JDK objects kept in the
// system properties, where every copy finds it; the tables' monitor guards it.
@SuppressWarnings("unchecked")
public class SdkHostServer implements HttpHandler {

	/** Starts the server once per JVM; every call sets the secret key that the app signs with. */
	public static void start(String secretKey) {
		synchronized (table("accounts")) {
			System.setProperty("standin.server.secret", secretKey);
			if (System.getProperty("standin.server.started") != null) {
				return;
			}
			try {
				char[] password = "changeit".toCharArray();
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore",
						"target/tls.p12")), password), password);
				SSLContext tls = SSLContext.getInstance("TLS");
				tls.init(kmf.getKeyManagers(), null, null);
				HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
				server.setHttpsConfigurator(new HttpsConfigurator(tls));
				server.createContext("/", new SdkHostServer());
				server.start();
				System.setProperty("standin.server.started", "true");
			} catch (Exception e) {
				throw new IllegalStateException("stand-in server did not start", e);
			}
		}
	}

	/** Whether /en/isMobileOpen answers open; off after reset(). */
	public static void setThirdPartyPayment(boolean open) {
		System.setProperty("standin.server.thirdPay", String.valueOf(open));
	}

	/** The game servers that /add_server recorded for the account, in order. */
	public static List<String> serversOf(String loginAccount) {
		synchronized (table("accounts")) {
			Map<String, Object> account = table("accounts").get(loginAccount);
			return new ArrayList<String>(account == null ? Collections.<String>emptySet()
					: (Set<String>) account.get("servers"));
		}
	}

	public static boolean isPaid(String orderId) {
		synchronized (table("accounts")) {
			Map<String, Object> order = table("orders").get(orderId);
			return order != null && order.containsKey("paid");
		}
	}

	/** Forgets accounts and orders and turns third-party payment off; the secret key stays. */
	public static void reset() {
		synchronized (table("accounts")) {
			table("accounts").clear();
			table("orders").clear();
			setThirdPartyPayment(false);
		}
	}

	// accounts by LOGIN_ACCOUNT, orders by orderId
	private static Map<String, Map<String, Object>> table(String name) {
		System.getProperties().putIfAbsent("standin.server." + name, new HashMap<String, Map<String, Object>>());
		return (Map<String, Map<String, Object>>) System.getProperties().get("standin.server." + name);
	}

	@Override
	public void handle(HttpExchange x) {
		String path = x.getRequestURI().getPath(), type = "application/json", reply;
		int status = 200;
		try {
			Map<String, String> form = parse(new String(x.getRequestBody().readAllBytes(), "UTF-8"));
			synchronized (table("accounts")) {
				boolean help = "/help".equals(path);
				if (help || "/en/third_pay".equals(path)) {
					type = "text/html";
					reply = "<html><body><h1>" + (help ? "Help centre</h1><p>Ask support, naming your account."
							: "Third-party payment</h1><p>" + (Boolean.getBoolean("standin.server.thirdPay")
									? "Choose a payment method." : "Not open.")) + "</p></body></html>";
				} else {
					JSONObject json = answer(path, form);
					status = json == null ? 404 : 200;
					reply = (json == null ? failure("not found") : json).toString();
				}
			}
		} catch (Exception e) {
			reply = "{\"result\":0,\"msg\":\"bad request\"}";
		}
		System.out.println("[stand-in server] " + x.getRequestMethod() + " " + path + " " + status + " "
				+ reply.substring(0, Math.min(100, reply.length())));
		try {
			byte[] body = reply.getBytes("UTF-8");
			x.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
			x.sendResponseHeaders(status, body.length);
			x.getResponseBody().write(body);
		} catch (Exception e) {
			// the app went away
		}
		x.close();
	}

	/** The reply for the path, or null when the path is unknown. */
	private static JSONObject answer(String path, Map<String, String> f) throws Exception {
		String secret = System.getProperty("standin.server.secret"), ts = v(f, "timeStamp"), user = v(f, "userId");
		String name = v(f, "loginName"), server = v(f, "gameServerId");
		String access = v(f, "accessToken"), token = v(f, "businessToken"), orderId = v(f, "orderId");
		String signed; // what the app signs
		switch (path) {
			case "/anonymous_login": signed = name + ts + secret; break;
			case "/google_login": signed = access + ts + secret; break;
			case "/fb_login":
			case "/get_fb_user_info": signed = v(f, "appId") + access + token + ts + secret; break;
			case "/bind": signed = user + v(f, "appId") + access + token + ts + secret; break;
			case "/add_server": signed = name + server + ts; break;
			case "/en/isMobileOpen": signed = v(f, "gameCode") + user + ts; break;
			case "/en/google_order": signed = user + v(f, "productId") + v(f, "cpOrderId") + ts + secret; break;
			case "/en/google_pay": signed = user + orderId + v(f, "purchaseData") + ts + secret; break;
			default: return null;
		}
		if (!md5(signed).equals(f.get("sign"))) {
			return failure("bad sign");
		}
		Map<String, Object> account = table("accounts").get("/bind".equals(path) ? user : name);
		Map<String, Object> order = table("orders").get(orderId);
		switch (path) {
			case "/anonymous_login":
				return empty(name) ? failure("no device id") : profile(account("guest:" + name), true);
			case "/google_login": // the server auth code is "gcode-<googleId>-<nonce>"
				int end = access.lastIndexOf('-');
				return end > 6 && access.startsWith("gcode-")
						? profile(account("google:" + access.substring(6, end)), true) : failure("bad server auth code");
			case "/fb_login":
			case "/get_fb_user_info":
				if (empty(access) || empty(token)) {
					return failure("no Facebook tokens");
				}
				if (path.startsWith("/get")) {
					return success(new JSONObject().put("IS_BINDING", taken(token) ? 1 : 0));
				}
				Map<String, Object> bound = find("fb", token);
				return profile(bound != null ? bound : account("fb:" + token), true);
			case "/bind":
				if (account == null || empty(access) || empty(token)) {
					return failure(account == null ? "unknown account" : "no Facebook tokens");
				}
				if (!bound(account).isEmpty()) {
					return failure("account already bound to Facebook");
				}
				if (taken(token)) {
					return failure("Facebook account already in use");
				}
				account.put("fb", token);
				return profile(account, false);
			case "/add_server":
				if (account == null) {
					return failure("unknown account");
				}
				((Set<String>) account.get("servers")).add(server);
				return success(new JSONObject().put("loginName", name).put("gameServerId", server));
			case "/en/isMobileOpen":
				return Boolean.getBoolean("standin.server.thirdPay") ? new JSONObject().put("result", 1)
						: failure("third-party payment is off");
			case "/en/google_order":
				if (find("ID", user) == null && table("accounts").get(user) == null) {
					return failure("unknown user");
				}
				orderId = "ord" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
				table("orders").put(orderId, new HashMap<String, Object>(f)); // userId, productId ...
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
				if (order.put("paid", true) != null) {
					return failure("order already paid");
				}
				return success(new JSONObject().put("orderId", orderId));
		}
	}

	private static Map<String, Object> find(String field, String value) {
		for (Map<String, Object> account : table("accounts").values()) {
			if (value.equals(account.get(field))) {
				return account;
			}
		}
		return null;
	}

	/** Whether an account is the Facebook account of the token or is bound to it. */
	private static boolean taken(String token) {
		return find("key", "fb:" + token) != null || find("fb", token) != null;
	}

	/** The account of key ("guest:<gpid>", "google:<id>", "fb:<businessToken>"), created when new. */
	private static Map<String, Object> account(String key) {
		Map<String, Object> account = find("key", key);
		if (account == null) {
			String id = String.valueOf(1001 + table("accounts").size());
			account = new HashMap<String, Object>();
			account.put("ID", id);
			account.put("LOGIN_ACCOUNT", key.substring(0, key.indexOf(':')) + id);
			account.put("key", key);
			account.put("servers", new LinkedHashSet<String>());
			table("accounts").put((String) account.get("LOGIN_ACCOUNT"), account);
		}
		return account;
	}

	/** The Facebook user: a Facebook account itself, another "fb:<businessToken>" once bound. */
	private static String bound(Map<String, Object> a) {
		return a.get("key").toString().startsWith("fb:") ? (String) a.get("LOGIN_ACCOUNT")
				: a.get("fb") != null ? "fb:" + a.get("fb") : "";
	}

	// a login gives the account a new GAME_TOKEN
	private static JSONObject profile(Map<String, Object> a, boolean login) throws Exception {
		if (login) {
			a.put("GAME_TOKEN", UUID.randomUUID().toString().replace("-", ""));
		}
		return success(new JSONObject().put("ID", a.get("ID")).put("LOGIN_ACCOUNT", a.get("LOGIN_ACCOUNT"))
				.put("GAME_TOKEN", a.get("GAME_TOKEN")).put("TIMESTAMP", String.valueOf(System.currentTimeMillis() / 1000))
				.put("IS_BINDING", bound(a).isEmpty() ? "0" : "1").put("BINDING_USER", bound(a)));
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
		byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, digest));
	}

	private static Map<String, String> parse(String form) throws Exception {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			String key = URLDecoder.decode(kv[0], "UTF-8");
			if (!key.isEmpty()) {
				fields.putIfAbsent(key, kv.length < 2 ? "" : URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		return fields;
	}
}
