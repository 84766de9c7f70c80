package com.sylavik.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Facebook sign-in for the SDK. The sign-in result comes back through the activity's
 * onActivityResult, which must hand it to getCallbackManager(); the profile and the business token
 * are then fetched with a Graph request and reported through FBCallback.
 */
public class FBUtils {
	private static final String TAG = "FBUtils";

	/**
	 * failResponse's message when the person cancelled the sign-in
	 */
	public static final String CANCEL = "cancel";

	private static final List<String> READ_PERMISSIONS = Arrays.asList("public_profile", "user_friends");

	private static FBUtils mInstance;
	private static CallbackManager mCallbackManager;

	public static synchronized FBUtils getInstance() {
		if (mInstance == null) {
			mInstance = new FBUtils();
		}
		return mInstance;
	}

	/**
	 * The callback manager that sign-in results must be handed to.
	 */
	public static synchronized CallbackManager getCallbackManager() {
		if (mCallbackManager == null) {
			mCallbackManager = CallbackManager.Factory.create();
		}
		return mCallbackManager;
	}

	public void initFacebookSDK(Context context) {
		FacebookSdk.sdkInitialize(context);
	}

	/**
	 * Signs in with read permissions. On success the callback gets String values under
	 * businessToken, accessToken, name, picture, fbid and expiration (ms since epoch); a cancelled
	 * sign-in fails with {@link #CANCEL}, an error with its message.
	 */
	public void loginByFB(Activity activity, final FBCallback callback) {
		LoginManager.getInstance().registerCallback(getCallbackManager(), new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult result) {
				Log.d(TAG, "------loginByFB------onSuccess");
				requestProfile(result.getAccessToken(), callback);
			}

			@Override
			public void onCancel() {
				Log.d(TAG, "------loginByFB------onCancel");
				callback.failResponse(CANCEL);
			}

			@Override
			public void onError(FacebookException error) {
				Log.d(TAG, "------loginByFB------onError:" + error.getMessage());
				callback.failResponse(error.getMessage());
			}
		});
		LoginManager.getInstance().logInWithReadPermissions(activity, READ_PERMISSIONS);
	}

	/**
	 * Fetches the signed-in person's profile and business token for the new session.
	 */
	private void requestProfile(final AccessToken accessToken, final FBCallback callback) {
		Bundle parameters = new Bundle();
		parameters.putString("fields", "id,name,picture,token_for_business");
		new GraphRequest(accessToken, "me", parameters, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				JSONObject me = response.getJSONObject();
				if (response.getError() != null || me == null) {
					String error = response.getError() != null ? response.getError().getMessage() : "no profile";
					Log.d(TAG, "------requestProfile------error:" + error);
					callback.failResponse(error);
					return;
				}
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("businessToken", me.optString("token_for_business"));
				params.put("accessToken", accessToken.getToken());
				params.put("name", me.optString("name"));
				params.put("picture", pictureUrl(me));
				params.put("fbid", me.optString("id"));
				params.put("expiration", String.valueOf(accessToken.getExpires().getTime()));
				callback.successResponse(params);
			}
		}).executeAsync();
	}

	/**
	 * The picture URL of a Graph user object ("picture":{"data":{"url":...}}), or "" when it has none.
	 */
	public static String pictureUrl(JSONObject user) {
		JSONObject picture = user.optJSONObject("picture");
		JSONObject data = picture == null ? null : picture.optJSONObject("data");
		return data == null ? "" : data.optString("url");
	}

	/**
	 * Ends the Facebook session; the next sign-in starts afresh.
	 */
	public void logoutByFB() {
		LoginManager.getInstance().logOut();
	}

	public interface FBCallback {
		void successResponse(Map<String, Object> params);

		void failResponse(String errorStr);
	}
}
