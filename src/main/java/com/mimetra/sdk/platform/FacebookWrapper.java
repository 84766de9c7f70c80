package com.mimetra.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.sylavik.sdk.utils.FBUtils;
import com.sylavik.sdk.utils.StringVerifyUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Map;

/**
 * Facebook social features for the channel: account info, invitable and in-game friends, game
 * requests (invites, gifts) and link sharing. Every result reaches the caller's FBCallback with
 * SUCCESS, CANCEL or FAILED. Dialog results come back through the activity's onActivityResult,
 * which must hand them to {@link #onActivityResult}; sign-in goes through FBUtils and its own
 * callback manager.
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
	 * Only the dialogs register here, so a result that the SDK also hands to FBUtils' manager is
	 * handled once.
	 */
	private final CallbackManager mCallbackManager = CallbackManager.Factory.create();

	private FacebookWrapper() {
	}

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
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The signed-in person's fbid, name, picture and accessToken; signs in first when there is no
	 * session.
	 */
	public void facebookGetAccountInfo(Activity activity, final FBCallback<Integer, Bundle> callback) {
		final AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null && !accessToken.isExpired()) {
			graph(accessToken, "me", new GraphRequest.Callback() {
				@Override
				public void onCompleted(GraphResponse response) {
					JSONObject me = response.getJSONObject();
					if (response.getError() != null || me == null) {
						callback.onResult(FAILED, error(response));
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putString("fbid", me.optString("id"));
					bundle.putString("name", me.optString("name"));
					bundle.putString("picture", FBUtils.pictureUrl(me));
					bundle.putString("accessToken", accessToken.getToken());
					callback.onResult(SUCCESS, bundle);
				}
			});
			return;
		}
		FBUtils.getInstance().loginByFB(activity, new FBUtils.FBCallback() {
			@Override
			public void successResponse(Map<String, Object> params) {
				Bundle bundle = new Bundle();
				bundle.putString("fbid", (String) params.get("fbid"));
				bundle.putString("name", (String) params.get("name"));
				bundle.putString("picture", (String) params.get("picture"));
				bundle.putString("accessToken", (String) params.get("accessToken"));
				callback.onResult(SUCCESS, bundle);
			}

			@Override
			public void failResponse(String errorStr) {
				if (FBUtils.CANCEL.equals(errorStr)) {
					callback.onResult(CANCEL, new Bundle());
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("error", errorStr);
					callback.onResult(FAILED, bundle);
				}
			}
		});
	}

	/**
	 * Friends who do not play yet: inviteToken, name, picture.
	 */
	public void facebookGetInvitableFriendsInfo(final FBCallback<Integer, Bundle[]> callback) {
		getFriends("me/invitable_friends", "inviteToken", callback);
	}

	/**
	 * Friends who play: fbid, name, picture.
	 */
	public void facebookGetInGameFriendsInfo(final FBCallback<Integer, Bundle[]> callback) {
		getFriends("me/friends", "fbid", callback);
	}

	private void getFriends(String path, final String idKey, final FBCallback<Integer, Bundle[]> callback) {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken == null) {
			Log.d(TAG, "------" + path + "------no session");
			callback.onResult(FAILED, null);
			return;
		}
		graph(accessToken, path, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				JSONObject result = response.getJSONObject();
				if (response.getError() != null || result == null) {
					Log.d(TAG, "------getFriends------" + response.getError());
					callback.onResult(FAILED, null);
					return;
				}
				JSONArray data = result.optJSONArray("data");
				int count = data == null ? 0 : data.length();
				Bundle[] friends = new Bundle[count];
				for (int i = 0; i < count; i++) {
					JSONObject friend = data.optJSONObject(i);
					friends[i] = new Bundle();
					friends[i].putString(idKey, friend.optString("id"));
					friends[i].putString("name", friend.optString("name"));
					friends[i].putString("picture", FBUtils.pictureUrl(friend));
				}
				callback.onResult(SUCCESS, friends);
			}
		});
	}

	private void graph(AccessToken accessToken, String path, GraphRequest.Callback callback) {
		Bundle parameters = new Bundle();
		parameters.putString("fields", "id,name,picture");
		new GraphRequest(accessToken, path, parameters, callback).executeAsync();
	}

	/**
	 * A game request inviting the friends of the invite tokens.
	 */
	public void facebookInviteFriends(Activity activity, String message, String title,
			String[] inviteTokens, FBCallback<Integer, Bundle> callback) {
		GameRequestContent content = new GameRequestContent.Builder()
				.setMessage(message)
				.setTitle(title)
				.setRecipients(inviteTokens == null ? null : Arrays.asList(inviteTokens))
				.build();
		showGameRequest(activity, content, callback);
	}

	/**
	 * A game request sending the object (the gift) to the friends.
	 */
	public void facebookSendGift(Activity activity, String message, String title, String objectId,
			String[] friendIds, FBCallback<Integer, Bundle> callback) {
		GameRequestContent content = new GameRequestContent.Builder()
				.setMessage(message)
				.setTitle(title)
				.setRecipients(friendIds == null ? null : Arrays.asList(friendIds))
				.setActionType(GameRequestContent.ActionType.SEND)
				.setObjectId(objectId)
				.build();
		showGameRequest(activity, content, callback);
	}

	private void showGameRequest(Activity activity, GameRequestContent content,
			final FBCallback<Integer, Bundle> callback) {
		GameRequestDialog dialog = new GameRequestDialog(activity);
		dialog.registerCallback(mCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				Bundle bundle = new Bundle();
				bundle.putString("requestId", result.getRequestId());
				bundle.putStringArray("recipients", result.getRequestRecipients().toArray(new String[0]));
				callback.onResult(SUCCESS, bundle);
			}

			@Override
			public void onCancel() {
				callback.onResult(CANCEL, new Bundle());
			}

			@Override
			public void onError(FacebookException error) {
				Bundle bundle = new Bundle();
				bundle.putString("error", error.getMessage());
				callback.onResult(FAILED, bundle);
			}
		});
		dialog.show(content);
	}

	/**
	 * Shares the link with a title, text and image; SUCCESS carries "postId".
	 */
	public void facebookShare(Activity activity, String title, String text, String imageUrl,
			String link, final FBCallback<Integer, Bundle> callback) {
		ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
				.setContentTitle(title)
				.setContentDescription(text);
		if (!StringVerifyUtil.isEmpty(imageUrl)) {
			builder.setImageUrl(Uri.parse(imageUrl));
		}
		if (!StringVerifyUtil.isEmpty(link)) {
			builder.setContentUrl(Uri.parse(link));
		}
		ShareDialog dialog = new ShareDialog(activity);
		dialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				Bundle bundle = new Bundle();
				bundle.putString("postId", result.getPostId());
				callback.onResult(SUCCESS, bundle);
			}

			@Override
			public void onCancel() {
				callback.onResult(CANCEL, new Bundle());
			}

			@Override
			public void onError(FacebookException error) {
				Bundle bundle = new Bundle();
				bundle.putString("error", error.getMessage());
				callback.onResult(FAILED, bundle);
			}
		});
		dialog.show(builder.build());
	}

	private static Bundle error(GraphResponse response) {
		Bundle bundle = new Bundle();
		bundle.putString("error", response.getError() != null ? response.getError().getMessage() : "no answer");
		return bundle;
	}
}
