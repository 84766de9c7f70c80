/*
 * Sends form-encoded POSTs to the SDK's servers. post starts a new worker thread for each call.
 * postForm encodes the map, writes it and reads the whole reply, and the parsed JSON or an error
 * text is handed back on the main looper. Each call reaches its callback exactly once, through
 * callbackSuccess or callbackError. storageFacebookInfo is never called from here.
 */
package com.sylavik.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.mimetra.sdk.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * HTTP for the SDK's servers: a form POST whose JSON reply is handed to a DataCallback on the main
 * thread.
 */
public class NetUtil {

	private static final String TAG = LogUtils.makeLogTag("NetUtil");
	/**
	 * The timeout applies separately to connecting and to reading, so one request can take longer
	 * than 15 seconds in total.
	 */
	private static final int TIMEOUT_MS = 15000;

	public interface DataCallback<T> {

		void callbackSuccess(T reply);

		void callbackError(String error);

		void storageFacebookInfo(Map<String, Object> map);
	}

	/**
	 * Posts the form on a worker thread; the reply, or the reason there is none, reaches the
	 * callback on the main thread.
	 */
	public static void post(final String url, final Map<String, String> form,
			final DataCallback<JSONObject> callback) {
		// The Handler is bound to the main looper whatever thread calls post, so callbacks can
		// touch views.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject reply = null;
				String error = null;
				try {
					reply = new JSONObject(postForm(url, form));
				} catch (Exception e) {
					// Any failure becomes text such as "IOException: HTTP 404" or "JSONException:
					// ...". This covers a connection error, a status other than 200, and a reply
					// that is not JSON.
					error = e.getClass().getSimpleName() + ": " + e.getMessage();
					LogUtils.LOGD(TAG, "request to " + url + " failed, " + error);
				}
				final JSONObject result = reply;
				final String message = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							callback.callbackSuccess(result);
						} else {
							callback.callbackError(message);
						}
					}
				});
			}
		}).start();
	}

	private static String postForm(String url, Map<String, String> form) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : form.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			// Pairs are joined in the map's iteration order. URLEncoder writes a space as '+' and
			// "a&b" as "a%26b", so an ampersand stays inside its value.
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			// The reply is decoded as UTF-8 whatever charset it declares.
			return bytes.toString("UTF-8");
		} finally {
			// Runs on success and on every exception, so the connection is released either way.
			connection.disconnect();
		}
	}
}
