package com.mimetra.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.sylavik.sdk.utils.FBUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Facebook account info, friends, game requests (invites, gifts) and link sharing for the channel;
 * results reach FBCallback with SUCCESS, CANCEL or FAILED. The activity's onActivityResult must
 * hand results to {@link #onActivityResult}.
 */
public class FacebookWrapper {
	private static final String TAG = "FacebookWrapper";

	public static final int SUCCESS = 0;
	public static final int CANCEL = 1;
	public static final int FAILED = 2;

	public interface FBCallback<A, B> {
		void onResult(A a, B b);
	}

	private static FacebookWrapper mInstance;

	/**
	 * Only the dialogs register here, so a result that FBUtils' manager also gets is handled once.
	 */
	private final CallbackManager mCallbackManager = CallbackManager.Factory.create();

	public static synchronized FacebookWrapper getInstance() {
		if (mInstance == null) {
			mInstance = new FacebookWrapper();
		}
		return mInstance;
	}

	public void initFacebookSDK(Context context) {
		FBUtils.getInstance().initFacebookSDK(context);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the dialogs' results are handled here; logins go through FBUtils.
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * fbid, name, picture and accessToken of the person signed in; signs in when there is no session.
	 */
	public void facebookGetAccountInfo(Activity activity, final FBCallback<Integer, Bundle> callback) {
		// With a current token, the Graph API is asked; without one, the person signs in through
		// FBUtils.
		final AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null) {
			new GraphRequest(accessToken, "me", new GraphRequest.Callback() {
				@Override
				public void onCompleted(JSONObject me, FacebookException error) {
					if (error != null) {
						callback.onResult(FAILED, error(error.getMessage()));
						return;
					}
					Bundle bundle = user(me, "fbid");
					// The token that the info was read with.
					bundle.putString("accessToken", accessToken.getToken());
					callback.onResult(SUCCESS, bundle);
				}
			}).executeAsync();
			// Returns so that loginByFB does not run as well.
			return;
		}
		FBUtils.getInstance().loginByFB(activity, new FBUtils.FBCallback() {
			@Override
			public void successResponse(Map<String, Object> params) {
				Bundle bundle = new Bundle();
				// Only these four keys are copied; a missing key is stored as null.
				for (String key : new String[] { "fbid", "name", "picture", "accessToken" }) {
					bundle.putString(key, (String) params.get(key));
				}
				callback.onResult(SUCCESS, bundle);
			}

			@Override
			public void failResponse(String errorStr) {
				// Only FBUtils.CANCEL maps to CANCEL; any other error is FAILED.
				callback.onResult(FBUtils.CANCEL.equals(errorStr) ? CANCEL : FAILED, error(errorStr));
			}
		});
	}

	/**
	 * Friends who do not play yet: inviteToken, name, picture.
	 */
	public void facebookGetInvitableFriendsInfo(FBCallback<Integer, Bundle[]> callback) {
		// The Graph "id" is stored as "inviteToken" here and as "fbid" for playing friends.
		getFriends("me/invitable_friends", "inviteToken", callback);
	}

	/**
	 * Friends who play: fbid, name, picture.
	 */
	public void facebookGetInGameFriendsInfo(FBCallback<Integer, Bundle[]> callback) {
		getFriends("me/friends", "fbid", callback);
	}

	private void getFriends(String path, final String idKey, final FBCallback<Integer, Bundle[]> callback) {
		new GraphRequest(AccessToken.getCurrentAccessToken(), path, new GraphRequest.Callback() {
			@Override
			public void onCompleted(JSONObject result, FacebookException error) {
				if (error != null) {
					Log.d(TAG, "------getFriends------" + error.getMessage());
					// On error the array is null, not empty.
					callback.onResult(FAILED, null);
					return;
				}
				JSONArray data = result.optJSONArray("data");
				Bundle[] friends = new Bundle[data.length()];
				for (int i = 0; i < friends.length; i++) {
					// Friends keep the order of the Graph response.
					friends[i] = user(data.optJSONObject(i), idKey);
				}
				callback.onResult(SUCCESS, friends);
			}
		}).executeAsync();
	}

	/**
	 * A game request inviting the friends of the invite tokens: a gift without an object.
	 */
	public void facebookInviteFriends(Activity activity, String message, String title,
			String[] inviteTokens, FBCallback<Integer, Bundle> callback) {
		// A null objectId makes the game request an invite rather than a gift.
		facebookSendGift(activity, message, title, null, inviteTokens, callback);
	}

	/**
	 * A game request sending the object (the gift) to the friends.
	 */
	public void facebookSendGift(Activity activity, String message, String title, String objectId,
			String[] friendIds, FBCallback<Integer, Bundle> callback) {
		GameRequestDialog dialog = new GameRequestDialog(activity);
		// Registered on this class's manager, so the result arrives only through onActivityResult.
		dialog.registerCallback(mCallbackManager, dialogCallback(callback));
		dialog.show(message, title, friendIds, objectId);
	}

	/**
	 * Shares the link with a title, text and image; SUCCESS carries "postId".
	 */
	public void facebookShare(Activity activity, String title, String text, String imageUrl,
			String link, FBCallback<Integer, Bundle> callback) {
		ShareDialog dialog = new ShareDialog(activity);
		dialog.registerCallback(mCallbackManager, dialogCallback(callback));
		dialog.show(title, text, imageUrl, link);
	}

	private static FacebookCallback<Bundle> dialogCallback(final FBCallback<Integer, Bundle> callback) {
		return new FacebookCallback<Bundle>() {
			@Override
			public void onSuccess(Bundle result) {
				callback.onResult(SUCCESS, result);
			}

			@Override
			public void onCancel() {
				// A cancel gives an empty bundle, never null.
				callback.onResult(CANCEL, new Bundle());
			}

			@Override
			public void onError(FacebookException error) {
				callback.onResult(FAILED, error(error.getMessage()));
			}
		};
	}

	private static Bundle user(JSONObject user, String idKey) {
		Bundle bundle = new Bundle();
		// The Graph "id" goes under the caller's key.
		bundle.putString(idKey, user.optString("id"));
		bundle.putString("name", user.optString("name"));
		bundle.putString("picture", FBUtils.pictureUrl(user));
		return bundle;
	}

	private static Bundle error(String message) {
		Bundle bundle = new Bundle();
		bundle.putString("error", message);
		return bundle;
	}
}
