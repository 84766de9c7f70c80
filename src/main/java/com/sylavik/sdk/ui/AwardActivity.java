package com.sylavik.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.ResourceMan;
import com.sylavik.sdk.utils.SharedPreferencesHelper;
import com.sylavik.sdk.utils.StringVerifyUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A web page: the "requestURL" extra (e.g. the help centre), or with no extra the third-party
 * payment page for the current user, game and server.
 */
public class AwardActivity extends Activity {
	public static final String THIRD_PAY_URL = "https://store.sdkhost.example/en/third_pay";

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceMan.getLayoutId(this, "games37_activity_webview"));
		mWebView = (WebView) findViewById(ResourceMan.getResourceId(this,
				"webview_content"));
		mWebView.getSettings().setJavaScriptEnabled(true);
		// links open in this WebView, not in a browser
		mWebView.setWebViewClient(new WebViewClient());

		String url = getIntent().getStringExtra("requestURL");
		if (StringVerifyUtil.isEmpty(url)) {
			url = THIRD_PAY_URL
					+ "?userId=" + encode(UserInformation.getInstance().getGameId())
					+ "&gameCode=" + encode(UserInformation.getInstance().getGameCode())
					+ "&serverId=" + encode(SharedPreferencesHelper.getInstance()
							.getServerCode(this));
		}
		mWebView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
