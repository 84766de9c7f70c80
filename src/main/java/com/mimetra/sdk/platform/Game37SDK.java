package com.mimetra.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.mimetra.controller.IntentRequest;
import com.mimetra.sdk.business.InteractiveHandle;
import com.mimetra.sdk.business.UserInteractive;
import com.mimetra.sdk.inappbilling.InAppBillingManager;
import com.mimetra.sdk.ui.SDKLoginActivity;
import com.mimetra.sdk.ui.SDKLoginActivity1;
import com.mimetra.sdk.utils.LogUtils;
import com.mimetra.sdk.widget.CustomDialog;
import com.sylavik.sdk.business.BussinessCallsUtils;
import com.sylavik.sdk.business.LoginCallBack;
import com.sylavik.sdk.business.ThirdPaymentCallBack;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.ui.AwardActivity;
import com.sylavik.sdk.utils.Constant;
import com.sylavik.sdk.utils.EventsUtil;
import com.sylavik.sdk.utils.FBUtils;
import com.sylavik.sdk.utils.ResourceMan;
import com.sylavik.sdk.utils.SDKTrackerManager;
import com.sylavik.sdk.utils.SharedPreferencesHelper;
import com.sylavik.sdk.utils.StringVerifyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Let you quickly integrate 37SDK in your games.
 * 
 */
public class Game37SDK {
	public static final String TAG = LogUtils.makeLogTag(Game37SDK.class
			.getSimpleName());
	/**
	 * mark return params message
	 */
	public static final String MESSAGE = "msg";
	/**
	 * mark return params status code
	 */
	public static final String STATUSCODE = "statusCode";
	/**
	 * mark return params fbid
	 */
	public static final String FBID = "fbid";
	/**
	 * mark return params access token
	 */
	public static final String ACCESS_TOKEN = "accessToken";
	/**
	 * mark return params expires
	 */
	public static final String EXPIRES = "expiration";
	/**
	 * mark return params sign
	 */
	public static final String SIGN = "sign";
	/**
	 * mark return params time stamp
	 */
	public static final String TIMESTAMP = "timeStamp";
	/**
	 * mark return params user id
	 */
	public static final String USERID = "userId";
	public static final String ISBIND = "isBind";
	/**
	 * mark return params account type
	 */
	public static final String ACCOUNTTYPE = "userType";
	/**
	 * mark return params permissions
	 */
	public static final String PERMISSIONS = "permissions";
	public static final String BUSINESS_TOKEN = "businessToken";
	public static final String CHANNELID = "channelId";
	/**
	 * mark return params dev
	 */
	public static final String DEV = "dev";
	/**
	 * mark return params productID
	 */
	public static final String PRODUCTID = "productId";
	/**
	 * mark return params game code
	 */
	public static final String GAMECODE = "gameCode";
	/**
	 * mark return params sku details
	 */
	public static final String SKUDETAILS = "skuDetails";

	private Activity mActivity;

	private SDKTrackerManager manager;

	/**
	 * Holder class, so the singleton is created lazily and thread-safely the first time
	 * getInstance runs.
	 */
	private static class Game37SDKBuilder {
		private static Game37SDK games37SDK = new Game37SDK();
	}

	/**
	 * get single instance of 37SDK
	 * 
	 * @return 37 SDK
	 */
	public static Game37SDK getInstance() {
		return Game37SDKBuilder.games37SDK;
	}

	/**
	 * init 37SDK oncreate for app entry
	 * 
	 * @param activity
	 */
	public synchronized void sqSDKInit(Activity activity) {
		// Keeps the activity for the later calls that use mActivity (payment dialog, events,
		// lifecycle); sqSDKRequestLogin and onRestart replace it.
		mActivity = activity;
		Constant.initBasicURL(activity);
		// init inApp billing
		Resources res = activity.getResources();
		// The product list and the billing key both come from app resources named
		// "google_play_item" and "google_play_key", which the game must define.
		String[] array = res.getStringArray(ResourceMan.getArrayId(activity, "google_play_item"));
		String base64KeyString = res.getString(ResourceMan.getStringId(activity, "google_play_key"));
		List<String> listPros = new ArrayList<String>(Arrays.asList(array));
		InAppBillingManager.getInstance().initialize(activity, listPros, base64KeyString);

		FBUtils.getInstance().initFacebookSDK(activity.getApplicationContext());
		
		//facebook sdk debug log
		FacebookSdk.setIsDebugEnabled(true);
		
		FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
	}

	/**
	 * Popup 37 SDK login UI (SDKLoginActivity1: help centre, Facebook bind and switch).
	 * 
	 * @param activity
	 *            the activity.
	 * @param callback
	 *            event listener, a login made on that UI will call it back
	 */
	public synchronized void sqSDKPresentLoginView(Activity activity,
			Game37Callback<Object> callback) {
		UjoyCallbackInstance.getInstance().setUjoyCallback(
				UjoyCallbackType.LOGIN_TYPE, callback);
		activity.startActivity(new Intent(activity, SDKLoginActivity1.class));
	}

	/**
	 * Popup Customer UI
	 * 
	 * @param activity
	 *            the activity
	 */
	public void sqSDKPresentFAQView(Activity activity) {
		Intent intent = new Intent(activity,AwardActivity.class);
		UserInteractive accountProcess = new UserInteractive(activity);
		String url = accountProcess.getHelpCenterURL();
		intent.putExtra("requestURL", url);
		activity.startActivity(intent);
	}

	/**
	 * Request login method by SDK UI, using the last saved user type
	 * 
	 * @param activity
	 *            the activity.
	 * @param enableProgress
	 *            unused
	 * @param callback
	 *            event listener, login result will call it back
	 * 
	 */
	public void sqSDKRequestLogin(Activity activity, boolean enableProgress,
			Game37Callback<Object> callback) {
		this.mActivity = activity;
		UserType currentLoginType = SharedPreferencesHelper.getInstance()
				.getUserType(activity);
		UjoyCallbackInstance.getInstance().setUjoyCallback(
				UjoyCallbackType.LOGIN_TYPE, callback);
		Intent intent = new Intent(activity, SDKLoginActivity.class);
		// The login type goes in as an enum ordinal, so reordering UserType changes what
		// SDKLoginActivity and handleLoginResult read back.
		intent.putExtra("type", currentLoginType.ordinal());
		activity.startActivityForResult(intent, SDKLoginActivity.LOGIN_REQUEST_CODE);
	}

	/**
	 * Request facebook login by SDK UI
	 * 
	 * @param activity
	 *            the activity.
	 * @param callback
	 *            event listener, login result will call it back
	 * 
	 */
	public void sqSDKRequestFacebookLogin(Activity activity,
			Game37Callback<Object> callback) {
		if (callback != null) {
			UjoyCallbackInstance.getInstance().setUjoyCallback(
					UjoyCallbackType.LOGIN_TYPE, callback);
		}

		// Logs out of Facebook first, so the login screen starts without a cached Facebook
		// session.
		FBUtils.getInstance().logoutByFB();

		Intent intent = new Intent(activity, SDKLoginActivity.class);
		intent.putExtra("type", UserType.FACEBOOK_TYPE.ordinal());
		activity.startActivityForResult(intent, SDKLoginActivity.LOGIN_REQUEST_CODE);
	}

	/**
	 * Request google login by SDK UI
	 * 
	 * @param activity
	 *            the activity.
	 * @param callback
	 *            event listener, login result will call it back
	 * 
	 */
	public void sqSDKRequestGoogleLogin(Activity activity,
			Game37Callback<Object> callback) {
		if (callback != null) {
			UjoyCallbackInstance.getInstance().setUjoyCallback(
					UjoyCallbackType.LOGIN_TYPE, callback);
		}
		Intent intent = new Intent(activity, SDKLoginActivity.class);
		intent.putExtra("type", UserType.GOOGLE_TYPE.ordinal());
		activity.startActivityForResult(intent, SDKLoginActivity.LOGIN_REQUEST_CODE);
	}

	/**
	 * Request facebook account bind method
	 * 
	 * @param activity
	 *            the activity.
	 * @param callback
	 *            event listener, bind result will call it back
	 * 
	 */
	public void sqSDKRequestFacebookBind(Activity activity,
			Game37Callback<Object> callback) {
		UjoyCallbackInstance.getInstance().setUjoyCallback(
				UjoyCallbackType.BIND_TYPE, callback);
		System.out.println("----------sqSDKRequestFacebookBind-----------");
		// An account that is already bound gets statusCode 0 and its game id right away, and no
		// login screen opens.
		if (!UserInformation.getInstance().isBind()) {
			FBUtils.getInstance().logoutByFB();
			Intent intent = new Intent(activity, SDKLoginActivity.class);
			intent.putExtra("type", UserType.FACEBOOK_TYPE.ordinal());
			activity.startActivityForResult(intent, SDKLoginActivity.BIND_REQUEST_CODE);
		} else {
			System.out.println("----------callback-----------");
			Map<String, Object> bindParams = new HashMap<>();
			bindParams.put(Game37SDK.STATUSCODE, 0);
			bindParams.put(Game37SDK.USERID, UserInformation.getInstance()
					.getGameId());
			callback.callback(bindParams);

		}
	}

	/**
	 * 
	 * Query facebook account bind status: signs in to Facebook, then statusCode 1 with the
	 * Facebook profile when that Facebook account can be bound, else 0.
	 * 
	 * @param activity
	 * 
	 * @param callback
	 *            event listener, the bind status will call it back
	 */
	public void sqSDKQueryAccountBindStatus(Activity activity,
			Game37Callback<Object> callback) {
		UjoyCallbackInstance.getInstance().setUjoyCallback(
				UjoyCallbackType.BIND_TYPE, callback);
		new InteractiveHandle(activity).getFacebookStatus();
	}

	/**
	 * Report Server id for pay
	 * 
	 * @param activity
	 * 
	 * @param severCode
	 *            server identifier
	 * 
	 */
	public void sqSDKReportServerCode(Activity activity, int severCode) {
		BussinessCallsUtils.doSendSelectSever(activity, severCode);
	}

	/**
	 * 
	 * Request Service URL
	 * 
	 * @param activity
	 * 
	 */
	public String sqSDKGetServiceURL(Activity activity) {
		UserInteractive interactive = new UserInteractive(activity);
		return interactive.getHelpCenterURL();
	}

	/**
	 * 
	 * Request logout
	 * 
	 */
	public void sqSDKRequestLogOut() {
		LogUtils.LOGD(TAG, "request 37games sqSDKRequestLogOut");
		// clean cache
		UserInformation.getInstance().initUserInformation();

		FBUtils.getInstance().logoutByFB();
	}

	/**
	 * For pay method
	 * 
	 * @param sku
	 *            product Id, googleIAB
	 * @param requestCode
	 *            googleIAB
	 * @param price
	 *            The price of item
	 * @param serverId
	 *            The server identification.
	 * @param roleName
	 *            Role name
	 * @param roleId
	 *            Role identification
	 * @param roleLevel
	 *            Level
	 * @param numofCoins
	 *            Purchase of game currency
	 * @param outOrderId
	 *            Developer's Order ID
	 * @param extendParam
	 *            Remarks
	 * @param callback
	 */
	public void googlePlayInAppBilling(String sku, int requestCode,
			String price, String serverId, String roleName, String roleId,
			String roleLevel, String numofCoins, String outOrderId,
			String extendParam, Game37Callback<Object> callback) {

		// Does nothing, and never calls the callback, when no user is logged in.
		if (UserInformation.getInstance().getLoginStatus()) {
			
			UjoyCallbackInstance.getInstance().setUjoyCallback(
					UjoyCallbackType.INAPPBILLING_TYPE, callback);

			// Purchase arguments are stored in "UpgradeAppBillingCache" so the recharge dialog's
			// Google Play button can replay the same purchase later; commit writes them before the
			// dialog can read them.
			final SharedPreferences sp = 
					mActivity.getSharedPreferences("UpgradeAppBillingCache", 0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("productId", sku);
			editor.putInt("requestCode", requestCode);
			editor.putString("price", price);
			editor.putString("serverId", serverId);

			editor.putString("roleId", roleId);
			editor.putString("roleName", roleName);
			editor.putString("roleLevel", roleLevel);
			editor.putString("numofCoins", numofCoins);
			editor.putString("outOrderId", outOrderId);
			editor.putString("remark", extendParam);
			editor.commit();

			//To check third payment status
			ThirdPaymentCallBack thirdPartPaymentCallback = new ThirdPaymentCallBack(
					mActivity);
			// The third-party payment status is requested asynchronously; the googlePlay branch
			// below reads whatever flag is already stored under THIRDPARTPAYMENTKEY, defaulting to
			// false.
			BussinessCallsUtils.doGetThirdPaymentStatus(mActivity, roleLevel,
					thirdPartPaymentCallback);

			//Non google play platforms always show the recharge mode dialog
			String publishPlatform = UserInformation.getInstance()
					.getPublishPlatform();
			if(!"googlePlay".equals(publishPlatform)){
				Log.d("googlePlay:", "="+publishPlatform);
				showChooseRechargeModeDialog(sp,callback);
			}else{
				//Get third payment status from shared preferences
				boolean currentStatus = sp.getBoolean(
						ThirdPaymentCallBack.THIRDPARTPAYMENTKEY, false);
				Log.d("googlePlay", "currentStatus:"+currentStatus);

				//show third payment dialog
				if (currentStatus) {
					showChooseRechargeModeDialog(sp,callback);
				} else {

					// With no third-party payment enabled, the purchase goes straight to Google
					// Play billing with the caller's arguments.
					InAppBillingManager
							.getInstance()
							.buy(sku, requestCode, price, serverId,
									roleName, roleId, roleLevel, numofCoins,
									outOrderId, extendParam);
				}
			}
			
		}
	}

	/**
	 * show third payment dialog
	 * @param sp
	 * @param callback
	 */
	private void showChooseRechargeModeDialog(final SharedPreferences sp,
			final Game37Callback<Object> callback) {
		// Dialog offering Google Play billing (bottom button) or the third-party page (top
		// button); it uses mActivity, so sqSDKInit or a login request must have set it.
		final CustomDialog mCustomDialog = new CustomDialog(mActivity,
				ResourceMan.getStyleId(mActivity, "MyDialog"));
		mCustomDialog.showDialog(ResourceMan.getLayoutId(mActivity,
						"recharge_dialog"), new CustomDialog.ICustomDialog() {
					@Override
					public boolean onKeyDown(int keyCode, KeyEvent event) {
						// Any key press dismisses the dialog and reports statusCode 10002 (payment
						// cancelled) to the caller.
						mCustomDialog.dismissDialog();
						Map<String, Object> params = new HashMap<String, Object>();
						// payment cancelled
						params.put(Game37SDK.STATUSCODE, 10002);
						callback.callback(params);
						return false;
					}

					@Override
					public void showWindowDetail(Window window) {
						Button googleChargeButton = (Button) window
								.findViewById(ResourceMan.getResourceId(
										mActivity, "dialog_btn_bottom"));
						googleChargeButton
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mCustomDialog.dismissDialog();
										String _ProductId = sp.getString(
												"productId", "");
										// If nothing was cached, the request code falls back to 1
										// and the strings fall back to empty values.
										int _RequestCode = sp.getInt(
												"requestCode", 1);
										String _Price = sp.getString("price",
												"");
										String _ServerId = sp.getString(
												"serverId", "");
										String _RoleName = sp.getString(
												"roleName", "");
										String _RoleId = sp.getString("roleId",
												"");
										String _RoleLevel = sp.getString(
												"roleLevel", "");
										String _NumofCoins = sp.getString(
												"numofCoins", "");
										String _OutOrderId = sp.getString(
												"outOrderId", "");
										String _Remark = sp
												.getString("remark", "");
										SharedPreferences.Editor editor = sp
												.edit();
										editor.commit();
										InAppBillingManager
												.getInstance()
												.buy(_ProductId, _RequestCode,
														_Price, _ServerId,
														_RoleName, _RoleId,
														_RoleLevel,
														_NumofCoins,
														_OutOrderId, _Remark);
									}
								});
						Button thirdPaymentButton = (Button) window
								.findViewById(ResourceMan.getResourceId(
										mActivity, "dialog_btn_top"));
						thirdPaymentButton
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mCustomDialog.dismissDialog();
										Intent intent = new Intent(mActivity,
												AwardActivity.class);
										mActivity.startActivity(intent);
									}
								});
					}
				});
	}

	/**
	 * Request SKU detailed information
	 * 
	 * @param list
	 *            product id list
	 * @param callback
	 *            google sku detail information
	 */
	public void sqSDKrequestGoogleSkuDetails(List<String> list,
			Game37Callback<Object> callback) {
		// Without a callback, SKU details are not requested at all.
		if (callback != null) {
			InAppBillingManager.getInstance()
					.requestAllSKUDetails(list, callback);
		}
	}

	/**
	 * 
	 * 
	 * Init FaceBook Events
	 */
	public void sqwSDKInitFBEvents(String currency, double value,
			String event_code) {

		EventsUtil.getInstance(mActivity).initFBEvents(currency, value,
				event_code);
	}

	/**
	 * 
	 * 
	 * Init GoogleEvents
	 */
	public void sqwSDKInitGoogleEvents(String event_label, String value) {

		EventsUtil.getInstance(mActivity).initGoogleEvents(event_label,
				value);
	}

	/**
	 * Must run before onStart, onPause, onResume, onStop or onDestroy, because those call into the
	 * tracker manager created here.
	 */
	public void onCreate(Intent intent) {
		UserInformation.getInstance().initCellPhoneInfo(mActivity);
		
		IntentRequest checkIntent = new IntentRequest(mActivity);
		checkIntent.handleInboundIntent(intent);
		//init tracker manager
		manager = new SDKTrackerManager(mActivity);
		manager.onCreate(intent);
	}

	public void onStart() {
		manager.onStart();
	}

	public void onPause() {
		manager.onPause();
	}

	public void onResume() {
		manager.onResume();
	}

	public void onStop() {
		manager.onStop();
	}

	public void onDestroy() {
		manager.onDestroy();
	}

	public void onRestart(Activity activity) {
		mActivity = activity;
		if(Constant.BASIC_URL == null){
			Constant.initBasicURL(mActivity);
		}
		// Device and app info is loaded again if either the apps value or the publish platform is
		// empty.
		if (StringVerifyUtil.isEmpty(UserInformation.getInstance()
				.getApps())
				|| StringVerifyUtil.isEmpty(UserInformation.getInstance()
						.getPublishPlatform()))
			UserInformation.getInstance().initCellPhoneInfo(mActivity);

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out
				.println("----Game37SDK---onActivityResult----requestCode:"
						+ requestCode + "-------resultCode:" + resultCode);
		// LOGIN_REQUEST_CODE and BIND_REQUEST_CODE are the request codes this class passes to
		// startActivityForResult for SDKLoginActivity; any other code is handed to both the
		// Facebook callback manager and the billing manager, so each of those must ignore codes it
		// does not own.
		if (SDKLoginActivity.LOGIN_REQUEST_CODE == requestCode) {

			handleLoginResult(resultCode, data);

		} else if (SDKLoginActivity.BIND_REQUEST_CODE == requestCode) {

			handleBindResult(resultCode, data);

		} else {
			// facebook login and in-app billing results
			FBUtils.getCallbackManager().onActivityResult(requestCode,
					resultCode, data);

			InAppBillingManager.getInstance().onActivityResult(requestCode,
					resultCode, data);

		}
	}

	/**
	 * Handles the result of the Facebook login screen when it was started for binding with
	 * BIND_REQUEST_CODE.
	 */
	private void handleBindResult(int resultCode, Intent data) {
		switch (resultCode) {

		// Only a RESULT_SUCCESS result starts the bind request; every other result code is ignored,
		// so the bind callback gets nothing back for it.
		case SDKLoginActivity.RESULT_SUCCESS:
			Bundle bundle = data.getExtras();
			InteractiveHandle accountProcess = new InteractiveHandle(mActivity);
			accountProcess.SDKrequestBindAction(bundle);
			break;

		default:
			break;
		}
	}

	/**
	 * for login result action
	 * 
	 * @param resultCode
	 * @param data
	 */
	private void handleLoginResult(int resultCode, Intent data) {
		switch (resultCode) {
		
		// RESULT_FAILED and RESULT_ERROR (e.g. a failed Facebook sign-in) report statusCode 10000
		// with an empty message to the stored login callback; if no login callback was set, the
		// placeholder callback makes this a no-op.
		case SDKLoginActivity.RESULT_FAILED:
		case SDKLoginActivity.RESULT_ERROR: {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put(STATUSCODE, 10000);
			params.put(MESSAGE, "");
			UjoyCallbackInstance.getInstance().getLoginCallBack()
					.callback(params);
			break;
		}
			
		// RESULT_SUCCESS is the success result from the login screen; the bundle must carry an int
		// "type" that is a valid UserType ordinal, because it indexes UserType.values() directly.
		case SDKLoginActivity.RESULT_SUCCESS: {
			Bundle bundle = data.getExtras();
			// login success action
			UserType lastLoginStatus = UserType.values()[bundle
					.getInt("type")];
			LoginCallBack loginCallBack = new LoginCallBack(mActivity, bundle);

			BussinessCallsUtils.doAutoLoginAction(mActivity, lastLoginStatus,
					bundle, loginCallBack);
			break;
		}

		default:
			break;
		}
	}

}
