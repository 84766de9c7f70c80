/*
 * Runs passport login and the Facebook bind and switch flows for the account screen, reporting
 * each outcome as a Handler message whose what is one of the codes below and whose obj is a name
 * or error text. loginAction builds the signed request for each login type and is the common exit:
 * requestDirectLogin and requestSwitchFacebook both reach it through loginWithFacebook.
 * loginWithFacebook forwards the reply to the callback saved by the last SDKrequestBindAction or
 * SDKrequestSwitchAction, so one of those must run first. requestBindFacebook and
 * requestDirectLogin read the Facebook bundle that SDKrequestBindAction stores, and they do
 * nothing without it.
 */
package com.mimetra.sdk.business;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.mimetra.sdk.platform.Game37Callback;
import com.mimetra.sdk.utils.LogUtils;
import com.sylavik.sdk.data.BaseData;
import com.sylavik.sdk.data.LoginData;
import com.sylavik.sdk.data.RequestModel;
import com.sylavik.sdk.data.ThirdPartData;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.Constant;
import com.sylavik.sdk.utils.DoRequestUtils;
import com.sylavik.sdk.utils.FBUtils;
import com.sylavik.sdk.utils.NetUtil;
import com.sylavik.sdk.utils.ResourceMan;

import java.util.Map;

import org.json.JSONObject;

/**
 * Game37 SDK对外API功能实现类的登陆部分（绑定部分见InteractiveHandle）：在passport登陆，并为账号界面
 * (SDKLoginActivity1)执行Facebook绑定和切换流程，结果以Handler消息码通知界面。
 */
public class UserInteractive {
	private static final String TAG = LogUtils.makeLogTag("UserInteractive");

	// Handler消息码，SDKLoginActivity1按这些码处理
	public static final int BIND_SUCCESS = 102;
	public static final int BIND_ALREADY = 103;
	public static final int BIND_EXCEPTION = 104;
	public static final int GET_USERINFO_FAIL = 105;
	public static final int BIND_READY = 110;
	public static final int SWITCH_SUCCESS = 201;
	public static final int SWITCH_NOTIFY = 202;
	public static final int SWITCH_WARNING = 203;

	// setCurrentBtn的取值
	public static final int BIND_BUTTON = 500;
	public static final int SWITCH_BUTTON = 501;

	private Activity mActivity;
	private Handler mHandler;
	/**
	 * Set by setCurrentBtn and compared with SWITCH_BUTTON after a successful Facebook login to
	 * decide on SWITCH_SUCCESS; it starts at 0, which matches neither button.
	 */
	private int mCurrentBtn;
	/**
	 * The caller's login callback, saved by SDKrequestBindAction or SDKrequestSwitchAction;
	 * loginWithFacebook forwards every reply, error and Facebook info to it.
	 */
	private NetUtil.DataCallback<JSONObject> mLoginCallBack;
	// 绑定流程中Facebook登陆得到的token和资料
	private Bundle mFacebookBundle;

	/**
	 * Without a handler, sendMessage drops every message, so only the callbacks given to
	 * loginAction see results.
	 */
	public UserInteractive(Activity activity) {
		this(activity, null);
	}

	public UserInteractive(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	/**
	 * @return 本游戏和当前用户的帮助中心页面
	 */
	public String getHelpCenterURL() {
		UserInformation user = UserInformation.getInstance();
		// Each query value is Uri-encoded, so a code, id or language holding & or spaces cannot
		// break the query string.
		return Constant.BASIC_URL + "help?gameCode=" + Uri.encode(user.getGameCode())
				+ "&userId=" + Uri.encode(user.getGameId()) + "&language="
				+ Uri.encode(CommonUtil.getSystemLanguage());
	}

	public String getFacebookLoginStatus() {
		return new InteractiveHandle(mActivity).getFacebookLoginStatus();
	}

	/**
	 * @param btn
	 *            BIND_BUTTON或SWITCH_BUTTON：切换按钮发起的Facebook登陆成功后通知SWITCH_SUCCESS
	 */
	public void setCurrentBtn(int btn) {
		mCurrentBtn = btn;
	}

	/**
	 * 按登陆类型在passport登陆：匿名用gpid，Google用bundle中的"code"，Facebook用bundle中的token。
	 * 签名方式与InteractiveHandle的请求相同，结果交给callback。
	 */
	public void loginAction(Bundle bundle, UserType type,
			NetUtil.DataCallback<JSONObject> callback) {
		String timestamp = CommonUtil.getTime();
		// The same secretKey string resource ends the signed text of every login type below.
		String secretKey = mActivity.getString(ResourceMan.getStringId(mActivity, "secretKey"));
		BaseData data;
		String url;
		// Any type other than FACEBOOK_TYPE and GOOGLE_TYPE logs in anonymously with the stored
		// gpid.
		switch (type) {
		case FACEBOOK_TYPE: {
			String appId = mActivity.getString(ResourceMan.getStringId(mActivity, "facebook_app_id"));
			String accessToken = bundle.getString("accessToken");
			String businessToken = bundle.getString("businessToken");
			// The third platform is recorded before the request is sent, so it stays set even when
			// the login then fails.
			UserInformation.getInstance().setThirdPlatform("fb");
			// 签名=appid+accessToken+businessToken+timestamp+secretKey
			String sign = CommonUtil.getMd5Str(new StringBuilder(String.valueOf(appId))
					.append(accessToken).append(businessToken).append(timestamp)
					.append(secretKey).toString());
			data = new ThirdPartData(accessToken, businessToken, appId, null, timestamp,
					sign, "1", null);
			url = Constant.BASIC_URL + "fb_login";
			break;
		}
		case GOOGLE_TYPE: {
			String code = bundle.getString("code");
			UserInformation.getInstance().setThirdPlatform("google");
			// 签名=code+timestamp+secretKey
			String sign = CommonUtil.getMd5Str(new StringBuilder(String.valueOf(code))
					.append(timestamp).append(secretKey).toString());
			data = new ThirdPartData(code, null, null, null, timestamp, sign, "1", null);
			url = Constant.BASIC_URL + "google_login";
			break;
		}
		default: {
			String gpid = UserInformation.getInstance().getGpid();
			// 签名=gpid+timestamp+secretKey
			String sign = CommonUtil.getMd5Str(new StringBuilder(String.valueOf(gpid))
					.append(timestamp).append(secretKey).toString());
			data = new LoginData(gpid, null, timestamp, sign);
			url = Constant.BASIC_URL + "anonymous_login";
			break;
		}
		}
		LogUtils.LOGD(TAG, "login " + type + " at " + url);
		// The reply goes straight to callback; this method sends no Handler message of its own.
		DoRequestUtils.doRequest(mActivity, callback, new RequestModel(url, mActivity, data));
	}

	/**
	 * 绑定按钮：Facebook登陆后查询该Facebook账号的绑定状态。可绑定时通知BIND_READY，已绑定时
	 * BIND_ALREADY，登陆或查询失败时GET_USERINFO_FAIL。
	 */
	public void SDKrequestBindAction(NetUtil.DataCallback<JSONObject> loginCallBack) {
		mLoginCallBack = loginCallBack;
		new InteractiveHandle(mActivity, new Game37Callback<Object>() {
			@Override
			public void callback(Map<String, Object> params) {
				// Comparing through Integer.equals makes a missing or non-Integer statusCode count
				// as not 1 instead of throwing. On 1, the String values are kept in
				// mFacebookBundle for requestBindFacebook or requestDirectLogin.
				if (Integer.valueOf(1).equals(params.get("statusCode"))) {
					mFacebookBundle = toBundle(params);
					sendMessage(BIND_READY, null);
				} else if (params.containsKey("msg")) {
					// Facebook登陆失败或查询请求失败
					sendMessage(GET_USERINFO_FAIL, params.get("msg"));
				} else {
					sendMessage(BIND_ALREADY, null);
				}
			}
		}).getFacebookStatus();
	}

	/**
	 * 切换按钮：游客账号(未绑定Facebook)切换前先确认(SWITCH_NOTIFY)，其他账号直接切换(SWITCH_WARNING)。
	 */
	public void SDKrequestSwitchAction(NetUtil.DataCallback<JSONObject> loginCallBack) {
		mLoginCallBack = loginCallBack;
		// getFacebookLoginStatus asks a fresh InteractiveHandle each time; null gives
		// SWITCH_NOTIFY, and any status string gives SWITCH_WARNING.
		sendMessage(getFacebookLoginStatus() == null ? SWITCH_NOTIFY : SWITCH_WARNING, null);
	}

	/**
	 * 用SDKrequestBindAction得到的Facebook账号直接登陆，不绑定当前账号
	 */
	public void requestDirectLogin() {
		// Does nothing until SDKrequestBindAction has received statusCode 1 and stored the bundle.
		if (mFacebookBundle != null) {
			loginWithFacebook(mFacebookBundle);
		}
	}

	/**
	 * 把SDKrequestBindAction得到的Facebook账号绑定到当前账号：成功时BIND_SUCCESS(Facebook名字)，
	 * 服务器拒绝(已被绑定)时BIND_ALREADY，其他失败时BIND_EXCEPTION。
	 */
	public void requestBindFacebook() {
		if (mFacebookBundle == null) {
			return;
		}
		new InteractiveHandle(mActivity, new Game37Callback<Object>() {
			@Override
			public void callback(Map<String, Object> params) {
				Object statusCode = params.get("statusCode");
				if (Integer.valueOf(1).equals(statusCode)) {
					// The name comes from the stored Facebook bundle, not from the server's reply.
					sendMessage(BIND_SUCCESS, mFacebookBundle.getString("name"));
				} else if (Integer.valueOf(10001).equals(statusCode)) {
					sendMessage(BIND_ALREADY, null);
				} else {
					sendMessage(BIND_EXCEPTION, params.get("msg"));
				}
			}
		}).requestBindFacebook(mFacebookBundle);
	}

	/**
	 * 重新登陆Facebook，再以该Facebook账号登陆SDK
	 */
	public void requestSwitchFacebook() {
		FBUtils.getInstance().logoutByFB();
		FBUtils.getInstance().loginByFB(mActivity, new FBUtils.FBCallback() {
			@Override
			public void successResponse(Map<String, Object> params) {
				loginWithFacebook(toBundle(params));
			}

			@Override
			public void failResponse(String errorStr) {
				// A failed Facebook login reuses GET_USERINFO_FAIL, carrying the error text as
				// obj.
				sendMessage(GET_USERINFO_FAIL, errorStr);
			}
		});
	}

	private void loginWithFacebook(final Bundle facebookBundle) {
		loginAction(facebookBundle, UserType.FACEBOOK_TYPE, new NetUtil.DataCallback<JSONObject>() {
			@Override
			public void callbackSuccess(JSONObject reply) {
				// The caller sees every reply, even one whose result is not 1. SWITCH_SUCCESS
				// additionally needs result 1 and the switch button as the current button.
				mLoginCallBack.callbackSuccess(reply);
				if (reply.optInt("result") == 1 && mCurrentBtn == SWITCH_BUTTON) {
					sendMessage(SWITCH_SUCCESS, facebookBundle.getString("name"));
				}
			}

			@Override
			public void callbackError(String error) {
				mLoginCallBack.callbackError(error);
			}

			@Override
			public void storageFacebookInfo(Map<String, Object> map) {
				mLoginCallBack.storageFacebookInfo(map);
			}
		});
	}

	/**
	 * Only String values are copied. For example, a map with name "x" and statusCode 1 yields a
	 * bundle holding only name, so getString on any other key returns null.
	 */
	private static Bundle toBundle(Map<String, Object> params) {
		Bundle bundle = new Bundle();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (entry.getValue() instanceof String) {
				bundle.putString(entry.getKey(), (String) entry.getValue());
			}
		}
		return bundle;
	}

	private void sendMessage(int what, Object obj) {
		// A null handler drops the message silently, which is the case with the one-argument
		// constructor.
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(what, obj));
		}
	}
}
