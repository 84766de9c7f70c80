/*
 * Static entry points that build request bodies and hand them, with a callback, to
 * DoRequestUtils.doRequest or UserInteractive.loginAction. The two signed calls join identity
 * fields with a timestamp from CommonUtil.getTime and hash the string with CommonUtil.getMd5Str.
 * They put that same timestamp and the hash into a BaseData subclass, so the sent timestamp is the
 * one that was signed. Identity values come from the UserInformation singleton, so it must already
 * hold the logged-in user's data.
 */
package com.sylavik.sdk.business;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.mimetra.sdk.business.UserInteractive;
import com.sylavik.sdk.data.RequestModel;
import com.sylavik.sdk.data.StatisticsData;
import com.sylavik.sdk.data.ThirdPaymentData;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.ApplicationPrefUtils;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.DoRequestUtils;
import com.sylavik.sdk.utils.NetUtil;
import com.sylavik.sdk.utils.SharedPreferencesHelper;

import org.json.JSONObject;

/**
 * 处理Ujoy SDK网络业务
 * 
 */
public class BussinessCallsUtils {
	/**
	 * 服务器选择接口业务处理
	 * 
	 * @param activity
	 * @param serverCode
	 *            : 必要参数，是选择服务器返回的那个id，登陆和支付接口和这个id是绑定的
	 */
	public static void doSendSelectSever(Activity activity, int serverCode) {
		// The server code is written as a string to two preference stores before the request is
		// sent, so it stays stored whatever the request's outcome.
		String serverId = serverCode+"";
		SharedPreferencesHelper.getInstance().setServerCode(activity,
				String.valueOf(serverCode));
		ApplicationPrefUtils.setServerCode(activity, serverId);
		String timeStamp = CommonUtil.getTime();
		String userId = UserInformation.getInstance().getLOGIN_ACCOUNT();
		// Sign input is login account, server id and timestamp joined with no separator; e.g.
		// account "abc", server 12 and timestamp "99" give "abc1299". String.valueOf turns a null
		// account into the text "null".
		StringBuilder _Sign = new StringBuilder(String.valueOf(userId))
				.append(serverId).append(timeStamp);
		String encryptionSign = CommonUtil.getMd5Str(_Sign.toString());

		StatisticsData mStatisticsData = new StatisticsData(userId, serverId,
				timeStamp, encryptionSign);
		
		EnterServerCallback callBack = new EnterServerCallback(
				activity);
		Log.d("doSendSelectSever", "   mStatisticsData:" + mStatisticsData);
		RequestModel requestModel = new RequestModel("https://passport.sdkhost.example/add_server",
				activity, mStatisticsData);
		DoRequestUtils.doRequest(activity, callBack, requestModel);
	}
	
	public static void doGetThirdPaymentStatus(Context context,String roleLevel,ThirdPaymentCallBack mThirdPaymentCallBack) {
		String timeStamp = CommonUtil.getTime();
		String userId = UserInformation.getInstance().getGameId();
		String gameCode = UserInformation.getInstance().getGameCode();
		//  game_code + user_id + ts
		StringBuilder _Sign = new StringBuilder(String.valueOf(gameCode))
				.append(userId).append(timeStamp);
		String _EncryptionSign = CommonUtil.getMd5Str(_Sign.toString());
		// The userId slot here carries getGameId rather than the login account that
		// doSendSelectSever uses, and this constructor takes the sign before the timestamp.
		ThirdPaymentData mThirdPaymentData = new ThirdPaymentData(userId,roleLevel, _EncryptionSign,timeStamp);
		RequestModel requestModel = new RequestModel("https://store.sdkhost.example/en/isMobileOpen",
				context, mThirdPaymentData);
		DoRequestUtils.doRequest(context, mThirdPaymentCallBack, requestModel);
		
	}

	public static void doAutoLoginAction(Activity activity, UserType mType,
			Bundle loginbundle,NetUtil.DataCallback<JSONObject> callback) {
		// The bundle goes both to LoginCallBack, which merges its entries into the result for
		// FACEBOOK_TYPE logins, and to loginAction. The type is set before loginAction runs
		// because callbackSuccess reads it to record the user type.
		LoginCallBack mLoginCallBack = new LoginCallBack(activity,loginbundle);
		UserInteractive mUserInteractive = new UserInteractive(activity);
		mLoginCallBack.setLoginType(mType);
		mUserInteractive.loginAction(loginbundle,
				mType, mLoginCallBack);

	}
}
