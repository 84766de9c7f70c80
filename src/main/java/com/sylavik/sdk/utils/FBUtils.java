/*
 * Runs the Facebook login flow. loginByFB registers a result callback on the login manager and
 * starts login with read permissions. On success it asks the Graph API for the user's "me" object,
 * then hands the token and profile fields to the caller's FBCallback. A cancel reports
 * failResponse("cancel"), and a login or Graph error reports its message. The instance and the
 * CallbackManager are lazily created process-wide singletons, so every login shares one
 * CallbackManager.
 */
package com.sylavik.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Facebook sign-in. The activity's onActivityResult must hand results to getCallbackManager().
 */
public class FBUtils {
	private static final String TAG = "FBUtils";

	/**
	 * failResponse's message when the person cancelled the sign-in
	 */
	public static final String CANCEL = "cancel";

	private static FBUtils mInstance;
	private static CallbackManager mCallbackManager;

	public static synchronized FBUtils getInstance() {
		if (mInstance == null) {
			mInstance = new FBUtils();
		}
		return mInstance;
	}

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
	 * On success: String businessToken, accessToken, name, picture, fbid and expiration (ms).
	 */
	public void loginByFB(Activity activity, final FBCallback callback) {
		// The callback must be registered before logInWithReadPermissions below. The result
		// arrives only once the activity passes onActivityResult to this same CallbackManager.
		LoginManager.getInstance().registerCallback(getCallbackManager(), new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult result) {
				final AccessToken accessToken = result.getAccessToken();
				new GraphRequest(accessToken, "me", new GraphRequest.Callback() {
					@Override
					public void onCompleted(JSONObject me, FacebookException error) {
						if (error != null) {
							// A Graph failure goes through the same onError as a login failure, so
							// the caller sees a single failResponse either way.
							onError(error);
							return;
						}
						Map<String, Object> params = new HashMap<String, Object>();
						// optString gives "" for any field the Graph reply lacks, so these keys
						// are present even when the profile has no value for them.
						params.put("businessToken", me.optString("token_for_business"));
						params.put("accessToken", accessToken.getToken());
						params.put("name", me.optString("name"));
						params.put("picture", pictureUrl(me));
						params.put("fbid", me.optString("id"));
						// The expiry is sent as milliseconds since the epoch, written as a decimal
						// string.
						params.put("expiration", String.valueOf(accessToken.getExpires().getTime()));
						callback.successResponse(params);
					}
				}).executeAsync();
			}

			@Override
			public void onCancel() {
				callback.failResponse(CANCEL);
			}

			@Override
			public void onError(FacebookException error) {
				Log.d(TAG, "------loginByFB------onError:" + error.getMessage());
				callback.failResponse(error.getMessage());
			}
		});
		LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_friends"));
	}

	/**
	 * The url of a Graph user's "picture":{"data":{"url":...}}, or "".
	 */
	public static String pictureUrl(JSONObject user) {
		JSONObject picture = user.optJSONObject("picture");
		return picture == null ? "" : picture.optJSONObject("data").optString("url");
	}

	public void logoutByFB() {
		LoginManager.getInstance().logOut();
	}

	public interface FBCallback {
		void successResponse(Map<String, Object> params);

		void failResponse(String errorStr);
	}
}
