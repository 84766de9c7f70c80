/*
 * Binds a Facebook account to the signed-in SDK user and reports each outcome to a Game37Callback
 * as a map keyed by "statusCode". Both bindFacebookAuth and getFacebookStatus start by logging out
 * of Facebook and logging in again, then sign a query to the server for the IS_BINDING flag.
 * bindFacebookAuth goes on to requestBindFacebook when the account is unbound. getFacebookStatus
 * only reports 1 (unbound, with the Facebook login data) or 0. The login result is kept in
 * mAccessToken, mBusinessToken and fbInfo, and most callbacks report through the shared bindParams
 * map.
 */
package com.mimetra.sdk.business;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.mimetra.sdk.platform.Game37Callback;
import com.mimetra.sdk.platform.UjoyCallbackInstance;
import com.sylavik.sdk.data.RequestModel;
import com.sylavik.sdk.data.ThirdPartData;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.DoRequestUtils;
import com.sylavik.sdk.utils.FBUtils;
import com.sylavik.sdk.utils.NetUtil;
import com.sylavik.sdk.utils.ResourceMan;
import com.sylavik.sdk.utils.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Game37 SDK对外API功能实现类   这里将API功能拆分成两部分  分别为登陆功能和绑定功能
 * 此类主要用以实现绑定功能
 * 
 */
public class InteractiveHandle {
	private final static String TAG = "InteractiveHandle" ;
	private Activity mActivity;
	/**
	 * Receives every result map; callers tell outcomes apart by "statusCode" and, for failures,
	 * "msg".
	 */
	private Game37Callback<Object> mCallback;
	private String mBusinessToken;
	private String mAccessToken;
	/**
	 * Holds the whole map from the last successful Facebook login, and stays null until a login
	 * succeeds. Its entries are merged into the unbound status result and into the bind success
	 * result.
	 */
	private Map<String, Object> fbInfo;
	
	
	
	public InteractiveHandle(Activity activity) {
		this.mActivity = activity;
		// The registered bind callback is read once here, so registering a new one later does not
		// affect an existing instance.
		this.mCallback = UjoyCallbackInstance.getInstance().getBindCallback();
	}

	/**
	 * 结果交给指定的callback，而不是登记的绑定回调（UserInteractive用它通知账号界面）
	 */
	public InteractiveHandle(Activity activity, Game37Callback<Object> callback) {
		this.mActivity = activity;
		this.mCallback = callback;
	}
	
	/**
	 * 判断SDK现在登陆状态
	 * 
	 * @return true 已经登陆 false 未登录
	 */
	public boolean getSDKLoginStatus() {
		return UserInformation.getInstance().getLoginStatus();
	}
	
	/**
	 * 判断Facebook登陆或绑定状态
	 * 
	 * @return 如果未登录或未绑定，返回null,已登录或绑定返回登陆账号的名称
	 */
	public String getFacebookLoginStatus(){
		// Stays null when the SDK user is not logged in.
		String facebookLoginStatus = null;
		boolean sdkLoginStatus = getSDKLoginStatus();
		if (sdkLoginStatus) {
			UserType userType = UserInformation.getInstance().getUserType();
			// A Facebook-type account is itself the Facebook login, so LOGIN_ACCOUNT is returned
			// when nothing is bound. Other account types return a name only when bound.
			if (UserType.FACEBOOK_TYPE == userType) {
				if(UserInformation.getInstance().isBind()){
					facebookLoginStatus = UserInformation.getInstance().getBINDING_USER();
				}else{
					facebookLoginStatus =UserInformation.getInstance().getLOGIN_ACCOUNT();
				}
			} else {
				if (UserInformation.getInstance().isBind()) {
					facebookLoginStatus = UserInformation.getInstance().getBINDING_USER();
				}
			}
		} 
		return facebookLoginStatus ;
	}
	
	/**
	 * 处理SDK绑定请求动作，只暴露给SDK实现使用
	 * 
	 * @param bundle
	 *            包含accessToken和businessToken的参数
	 */
	public void SDKrequestBindAction(Bundle bundle) {
		 // Skips the Facebook login and the IS_BINDING check. If the bundle lacks either token, no
		 // request is sent and no callback fires.
		 requestBindFacebook(bundle);
	}

	/**
	 * Facebook绑定操作，主要功能是通过Facebook验证，成功之后查询Facebook账号的绑定状态
	 */
	private void bindFacebookAuth() {
		// 退出Facebook登陆
		FBUtils.getInstance().logoutByFB();
		// 提供facebook登陆方法，并实现成功和失败的回调
		FBUtils.getInstance().loginByFB(mActivity, new FBUtils.FBCallback() {

			// 登陆成功后回调
			@Override
			public void successResponse(Map<String, Object> params) {
				System.out.println("-------params------"+params.keySet());
				// The casts assume string values; a non-string entry would throw
				// ClassCastException inside the login callback.
				String businessToken = (String) params.get("businessToken");
				String accessToken = (String) params.get("accessToken");
				mBusinessToken = businessToken;
				mAccessToken = accessToken;
				fbInfo = params;
				// Moves to the server-side bind check only after the tokens and fbInfo are stored.
				getAccountBindStatus(businessToken, accessToken);//查询facebook绑定状态
			}

			// 登陆失败或取消后回调
			@Override
			public void failResponse(String errorStr) {
				Map<String, Object> params = new HashMap<String, Object>();
				// 10002 marks a Facebook login failure or cancellation, with the error text
				// carried under "userId".
				params.put("statusCode", 10002);
				params.put("userId", errorStr);
				mCallback.callback(params);
			}

		});

	}

	/**
	 * 通过Facebook认证之后调用提供Facebook绑定逻辑
	 * 查询Facebook账号是否已绑定，未绑定时发起绑定，否则回调对应的状态码
	 * @param businessToken
	 * @param accessToken
	 */
	private synchronized void getAccountBindStatus(String businessToken, String accessToken) {

		// The user id stays null because this query concerns the Facebook account, not the SDK
		// user.
		String sdkVersion = "1";
		String mUserId = null;
		String timestamp = CommonUtil.getTime();
		String secretKey = mActivity.getString(ResourceMan.getStringId(mActivity, "secretKey"));
		String mAppId = mActivity.getString(ResourceMan.getStringId(mActivity, "facebook_app_id"));
		// Marks the third platform as "fb" before the request is sent.
		UserInformation.getInstance().setThirdPlatform("fb");
		
		// 构造签名需要的ID=appid+accessToken+businessToken+timestamp+secretKey的拼接
		StringBuilder authBuffer = new StringBuilder(String.valueOf(mAppId)).append(accessToken).append(businessToken).append(timestamp)
				.append(secretKey);
		// The pieces are joined with no separator: appId "A", accessToken "t", businessToken "b",
		// timestamp "123" and the "secretKey" resource "K" give "Atb123K", which is then
		// MD5-hashed. A null piece is appended as the text "null".
		String authStr = authBuffer.toString();
		// 生成签名
		String sign = CommonUtil.getMd5Str(authStr);

		// This eight-argument constructor takes the timestamp right after the user id, unlike the
		// ten-argument form used for the bind request.
		ThirdPartData facebookData = new ThirdPartData(accessToken, businessToken, mAppId, mUserId, timestamp, sign,
				sdkVersion, null);

		// 实现网络请求数据的回调
		NetUtil.DataCallback<JSONObject> dataCallback = new NetUtil.DataCallback<JSONObject>() {

			@Override
			public void callbackSuccess(JSONObject reply) {
				// optInt returns 0 when "result" is missing, so a reply without it takes the
				// failure branch.
				int result = reply.optInt("result");
				if (result == 1) {
					// 获取字段IS_BINDING，用以判断是否绑定过Facebook
					int bindFlag = reply.optJSONObject("data").optInt("IS_BINDING");
					try {
						// IS_BINDING 0 means the Facebook account is not yet bound, so the same
						// tokens are passed on to the real bind request.
						if (bindFlag == 0) {
							Log.d(TAG, "------------callbackSuccess:begin bind facebook-------------");
							Bundle bundle = new Bundle();
							bundle.putString("accessToken", accessToken);
							bundle.putString("businessToken", businessToken);
							requestBindFacebook(bundle);
						} else {
							// 已绑定，输出信息给游戏方回调
							bindParams.clear();
							// 10012 reports that this Facebook account is already bound.
							bindParams.put("statusCode", 10012);
							mCallback.callback(bindParams);
						}
					} catch (Exception e) {
						bindParams.clear();
						// 10003 reports an exception while starting the bind request.
						bindParams.put("statusCode", 10003);
						mCallback.callback(bindParams);
						e.printStackTrace();
					}

				} else {
					// 返回失败，给出对应错误提示
					bindParams.clear();
					// 10001 reports a server rejection, with the server's message.
					bindParams.put("statusCode", 10001);
					bindParams.put("msg", reply.optString("msg"));
					mCallback.callback(bindParams);
				}

			}

			@Override
			public void callbackError(String error) {
				// 10000 reports a request error from the network layer.
				bindParams.put("statusCode", 10000);
				bindParams.put("msg", error);
				mCallback.callback(bindParams);
			}

			@Override
			public void storageFacebookInfo(Map<String, Object> map) {

			}

		};

		// 发送查询绑定状态的请求
		RequestModel request = new RequestModel("https://passport.example/get_fb_user_info", mActivity, facebookData);

		// The result is delivered only through dataCallback, by way of callbackSuccess or
		// callbackError.
		DoRequestUtils.doRequest(mActivity, dataCallback, request);
	}
	/**
	 * 提供Facebook获取登陆状态逻辑
	 */
	public void getFacebookStatus(){
		//退出登陆Facebook
		FBUtils.getInstance().logoutByFB();
		FBUtils.getInstance().loginByFB(mActivity, new FBUtils.FBCallback() {
			@Override
			public void successResponse(Map<String, Object> params) {
				String businessToken = (String) params.get("businessToken");
				String accessToken = (String) params.get("accessToken");
				mBusinessToken = businessToken;
				mAccessToken = accessToken;
				fbInfo = params;
				// Unlike bindFacebookAuth, this path never starts a bind; it only reports the
				// state.
				getFacebookBindStatus(businessToken, accessToken);
			}

			@Override
			public void failResponse(String errorStr) {
				bindParams.clear();
				// Login failure also reports 0, the same code as "already bound", so only "msg"
				// tells the two apart.
				bindParams.put("statusCode", 0);
				bindParams.put("msg", errorStr);
				mCallback.callback(bindParams);
			}

		});

	}

	/**
	 * 通过发送请求获取Facebook绑定状态
	 * 
	 * @param businessToken
	 * @param accessToken
	 * 
	 */
	private synchronized void getFacebookBindStatus(String businessToken, String accessToken) {

		String sdkVersion = "1";
		String mUserId = null;
		String timestamp = CommonUtil.getTime();
		String secretKey = mActivity.getString(ResourceMan.getStringId(mActivity, "secretKey"));
		String mAppId = mActivity.getString(ResourceMan.getStringId(mActivity, "facebook_app_id"));
		UserInformation.getInstance().setThirdPlatform("fb");
		
		// 构造签名需要的ID=appid+accessToken+businessToken+timestamp+secretKey的拼接
		StringBuilder authBuffer = new StringBuilder(String.valueOf(mAppId)).append(accessToken).append(businessToken).append(timestamp)
				.append(secretKey);
		String authStr = authBuffer.toString();
		// 生成签名
		String sign = CommonUtil.getMd5Str(authStr);

		ThirdPartData facebookData = new ThirdPartData(accessToken, businessToken, mAppId, mUserId, timestamp, sign,
				sdkVersion, null);

		// 实现网络请求数据的回调
		NetUtil.DataCallback<JSONObject> dataCallback = new NetUtil.DataCallback<JSONObject>() {

			@Override
			public void callbackSuccess(JSONObject reply) {
				// Clearing first keeps keys from an earlier result, such as fbInfo entries, out of
				// this one.
				bindParams.clear();
				int result = reply.optInt("result");
				if (result == 1) {
					// 获取字段IS_BINDING，用以判断是否绑定过Facebook
					int bindFlag = reply.optJSONObject("data").optInt("IS_BINDING");
					Log.d(TAG, "--------getFacebookBindStatus--------IS_BINDING:"+bindFlag);
					try {
						if (bindFlag == 0) {
							// 1 means unbound. All Facebook login fields are added so the caller
							// can go on to bind with them.
							bindParams.put("statusCode", 1);
							bindParams.putAll(fbInfo);
							mCallback.callback(bindParams);
						} else {
							// facebook已绑定
							bindParams.put("statusCode", 0);
							mCallback.callback(bindParams);
						}
					} catch (Exception e) {
						e.printStackTrace();
						bindParams.put("statusCode", 0);
						mCallback.callback(bindParams);
					}

				} else {
					bindParams.put("statusCode", 0);
					bindParams.put("msg", reply.optString("msg"));
					mCallback.callback(bindParams);
				}

			}

			@Override
			public void callbackError(String error) {
				bindParams.put("statusCode", 0);
				bindParams.put("msg", error);
				mCallback.callback(bindParams);
			}

			@Override
			public void storageFacebookInfo(Map<String, Object> map) {

			}

		};

		// 发送查询绑定状态的请求
		RequestModel request = new RequestModel("https://passport.example/get_fb_user_info", mActivity, facebookData);

		// Sent to the same endpoint as getAccountBindStatus, with the same signature rule.
		DoRequestUtils.doRequest(mActivity, dataCallback, request);
	}

	// 处理绑定数据属性
	Map<String, Object> bindParams = new HashMap<String, Object>();

	/**
	 * 处理真正的Facebook绑定数据请求操作，并回调绑定信息给游戏应用
	 * 
	 * @param bundle
	 */
	public synchronized void requestBindFacebook(Bundle bundle) {
		Log.d(TAG, "------------requestBindFacebook-------------");
		// The tokens from the bundle overwrite any tokens stored by an earlier Facebook login.
		mAccessToken = bundle.getString("accessToken");
		mBusinessToken = bundle.getString("businessToken");

		// If either token is missing, the method returns without any callback.
		if (mAccessToken != null && mBusinessToken != null) {

			String sdkVersion = "1";
			String timestamp = CommonUtil.getTime();
			String secretKey = mActivity.getString(ResourceMan.getStringId(mActivity, "secretKey"));
			String mAppId = mActivity.getString(ResourceMan.getStringId(mActivity, "facebook_app_id"));
			UserInformation.getInstance().setThirdPlatform("fb");
		
			// 得到登陆后的用户ID
			String userIdString = UserInformation.getInstance().getLOGIN_ACCOUNT();

			// 构造签名需要的ID=userId+ appId+ accessToken+businesstoken+ 时间戳+秘钥
			StringBuilder authBuffer = new StringBuilder(String.valueOf(userIdString)).append(mAppId).append(mAccessToken)
					.append(mBusinessToken).append(timestamp).append(secretKey);
			// The SDK login account comes first: user "U" with the parts above gives "UAtb123K"
			// before MD5.
			String authStr = authBuffer.toString();
			// 生成签名
			String sign = CommonUtil.getMd5Str(authStr);

			// 在登陆状态下，实现请求绑定数据的准备
			String serverCode = SharedPreferencesHelper.getInstance().getServerCode(mActivity);
			// The server code saved in SharedPreferences is sent with the bind data; the null is
			// the fifth field, before the timestamp.
			ThirdPartData facebookData = new ThirdPartData(mAccessToken, mBusinessToken, mAppId, userIdString, null,
					timestamp, sign, sdkVersion, null , serverCode);

			// 定义数据返回后执行的回调
			NetUtil.DataCallback<JSONObject> dataCallback = new NetUtil.DataCallback<JSONObject>() {

				@Override
				public void callbackSuccess(JSONObject reply) {
					int result = reply.optInt("result");
					if (result == 1) {
						JSONObject content = reply.optJSONObject("data");
						Log.d(TAG, "------------requestBindFacebook--------callbackSuccess-----");
						try {
							// The profile is updated before the result is built, so getUserType
							// and getGameCode read the newly bound profile.
							UserInformation.getInstance().updateUserProfile(content);
							// A fresh local map is used here, so the merged Facebook fields are
							// never left in the shared bindParams.
							Map<String, Object> bindParams = new HashMap<String, Object>();
							bindParams.put("statusCode", 1);
							bindParams.put("userId", content.optString("ID"));
							bindParams.put("userType", UserInformation.getInstance().getUserType().toString());
							bindParams.put("sign", content.optString("GAME_TOKEN"));//令牌
							bindParams.put("timeStamp", content.optString("TIMESTAMP"));
							bindParams.put("dev", "android");
							bindParams.put("gameCode", UserInformation.getInstance().getGameCode());
							bindParams.put("channelId", "googlePlay");
							// Facebook fields are copied last, so a login key named like an
							// earlier entry (for example "userId") replaces that value.
							if (fbInfo != null && !fbInfo.isEmpty()) {
								Set<String> keys = fbInfo.keySet();
								for (String k : keys) {
									bindParams.put(k, fbInfo.get(k));
								}
							}
							mCallback.callback(bindParams);
						} catch (Exception e) {
							e.printStackTrace();
							// The local map is out of scope here, so the exception path reports
							// through the shared field map.
							bindParams.put("statusCode", 10003);
							mCallback.callback(bindParams);
						}
					} else {
						// 10001 carries the server's rejection message.
						bindParams.put("statusCode", 10001);
						bindParams.put("msg", reply.optString("msg"));
						mCallback.callback(bindParams);

					}

				}

				@Override
				public void callbackError(String error) {
					// 10000 reports a request failure.
					bindParams.put("statusCode", 10000);
					bindParams.put("msg", error);
					mCallback.callback(bindParams);

				}

				@Override
				public void storageFacebookInfo(Map<String, Object> map) {

				}

			};

			// 根据传递的参数发送绑定请求数据
			Log.d(TAG, "request Data:" + facebookData);
			
			// Unlike the status queries, this request goes to the bind endpoint.
			RequestModel request = new RequestModel("https://passport.example/bind", mActivity, facebookData);

			DoRequestUtils.doRequest(mActivity, dataCallback, request);

		} 
	}

}
