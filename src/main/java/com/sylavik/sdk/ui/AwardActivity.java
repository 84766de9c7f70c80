/*
 * Opens a JavaScript-enabled WebView on the page named by the "requestURL" extra. When that extra
 * is missing or empty, it builds the third-party payment page address from the logged-in user's
 * game id, the game code and the saved server code.
 */
package com.sylavik.sdk.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.ResourceMan;
import com.sylavik.sdk.utils.SharedPreferencesHelper;
import com.sylavik.sdk.utils.StringVerifyUtil;

/** The "requestURL" extra's page, else the third-party payment page for the user and server. */
public class AwardActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceMan.getLayoutId(this, "games37_activity_webview"));
		WebView webView = (WebView) findViewById(ResourceMan.getResourceId(this,
				"webview_content"));
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links that the page follows inside this WebView instead of
		// handing them to a browser.
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("requestURL");
		if (StringVerifyUtil.isEmpty(url)) {
			// appendQueryParameter encodes each value. Before login, or when no server code is
			// saved, the values are "", which gives for example "userId=&" in the query.
			url = Uri.parse("https://store.sdkhost.example/en/third_pay").buildUpon()
					.appendQueryParameter("userId", UserInformation.getInstance().getGameId())
					.appendQueryParameter("gameCode", UserInformation.getInstance().getGameCode())
					.appendQueryParameter("serverId",
							SharedPreferencesHelper.getInstance().getServerCode(this))
					.toString();
		}
		webView.loadUrl(url);
	}
}
