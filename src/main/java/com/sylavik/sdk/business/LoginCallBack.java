/*
 * Turns a login server reply into the result map sent to the login callback held by
 * UjoyCallbackInstance, with one callback per reply. statusCode is 1 with user fields on success,
 * and 10003 when the profile update throws. It is 10001 with the server msg when result is not 1,
 * and 10000 with the error text on a transport error. Both paths dismiss the progress dialog
 * first. Only on success is the type given to setLoginType stored in UserInformation and in
 * preferences.
 */
package com.sylavik.sdk.business;

import android.content.Context;
import android.os.Bundle;

import com.mimetra.sdk.platform.UjoyCallbackInstance;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.NetUtil;
import com.sylavik.sdk.utils.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class LoginCallBack extends BaseCallBack  implements
		NetUtil.DataCallback<JSONObject> {
	/**
	 * Stays ANYNOMOUS_TYPE when setLoginType is never called.
	 */
	private UserType mType = UserType.ANYNOMOUS_TYPE;
	private Context mContext;
	private Bundle fbInfo;
	 public LoginCallBack(Context context,Bundle mFbInfo) {
		 super(context);	 
		mContext = context;	 
		this.fbInfo = mFbInfo;
	}
	public void setLoginType(UserType type) {
		mType = type;
	}
	@Override
	void success(Map<String, String> userdata) {
	}
	@Override
	void failed() {
		
	}
	@Override
	public void callbackSuccess(JSONObject reply) {
		Map<String, Object> data = new HashMap<String, Object>();
		int retValue = reply.optInt("result");
		dialogDismiss();
		// Only result 1 counts as success; optInt reads a missing result as 0, which takes the
		// failure branch.
		if (retValue == 1) {
			JSONObject response = reply.optJSONObject("data");
			try {
				// If the profile update throws, 10003 is reported and the method returns before
				// the user type or login status is set.
				UserInformation.getInstance().updateUserProfile(response);
			} catch (Exception e) {
				e.printStackTrace();
				data.put("statusCode", 10003);
				UjoyCallbackInstance.getInstance()
						.getLoginCallBack().callback(data);
				return;
			}
			
			UserInformation.getInstance().setUserType(mType);
			UserInformation.getInstance().setLoginStatus(true);
			SharedPreferencesHelper.getInstance().setUserType(mContext,mType.ordinal());
			data.put("statusCode", 1);
			// Read back from UserInformation, so it reflects the mType stored just above.
			data.put("userType", UserInformation.getInstance().getUserType().toString());
			data.put("userId", UserInformation.getInstance().getGameId());
			if (UserInformation.getInstance().isBind()) {
				data.put("isBind", "1");
			} else {
				data.put("isBind", "0");
			}
			// optString gives an empty string when the data object has no GAME_TOKEN.
			data.put("sign", response.optString("GAME_TOKEN"));
			data.put("timeStamp", UserInformation.getInstance().getTimeStamp());
			data.put("dev", "android");
			data.put("gameCode", UserInformation.getInstance()
					.getGameCode());
			data.put("channelId", "googlePlay");
			// For FACEBOOK_TYPE every bundle entry is copied in and may overwrite keys set above.
			// isBind is forced to "1" afterwards, so the bundle cannot override it.
			if(UserInformation.getInstance().getUserType() == UserType.FACEBOOK_TYPE){
				if(fbInfo!=null&&!fbInfo.isEmpty()){
					Set<String> mSet =fbInfo.keySet();					
					for(String key: mSet){
						data.put(key, fbInfo.get(key));
					}
				}
				data.put("isBind", "1");
			}			
			
			// Both flags are reset only after a successful login, once the result map is built and
			// just before the callback fires.
			UserInformation.getInstance().setDeeplinkType(0);//dbLink
			UserInformation.getInstance().setFirstRunFlag(0);
			UjoyCallbackInstance.getInstance()
					.getLoginCallBack().callback(data);			
		} else {
			String msg = reply.optString("msg");
			data.put("statusCode", 10001);
			data.put("msg", msg);
			UjoyCallbackInstance.getInstance()
					.getLoginCallBack().callback(data);
		}
	}
	
	@Override
	public void callbackError(String error) {
		dialogDismiss();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("statusCode", 10000);
		data.put("msg", error);
		UjoyCallbackInstance.getInstance()
				.getLoginCallBack().callback(data);
	}
	@Override
	public void storageFacebookInfo(Map<String, Object> data) {

		
	}
}
