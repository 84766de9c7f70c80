/*
 * Holds, in one eagerly created instance, the login session read from the passport's profile and
 * the device and app facts that requests send. initCellPhoneInfo fills the device facts from the
 * activity, its resources and its preferences, and should run before any request reads them.
 * updateUserProfile fills the session, and initUserInformation clears it again without touching
 * the device facts. Fields start as "" or false, so getters return those values until the matching
 * fill runs.
 */
package com.sylavik.sdk.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.sylavik.sdk.utils.ApplicationPrefUtils;
import com.sylavik.sdk.utils.DeviceUUIDFactory;
import com.sylavik.sdk.utils.ResourceMan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login session and the device and app facts that every request carries (see BaseData).
 */
public class UserInformation {

	private static UserInformation instance = new UserInformation();

	// session, from the passport's profile
	private String gameId = "";
	private String loginAccount = "";
	private String timeStamp = "";
	private boolean bind;
	private String bindingUser = "";
	/**
	 * Not set by updateUserProfile: only setLoginStatus changes it, and initUserInformation resets
	 * it to false.
	 */
	private boolean loginStatus;
	private UserType userType = UserType.NULL_TYPE;

	// device and app
	private String packageName = "";
	private String versionCode = "";
	private String deviceType = "";
	private String deviceID = "";
	private String ueDeviceID = "";
	private String netType = "";
	private String gameCode = "";
	private String ptcode = "";
	private String advertiser = "";
	private String publishPlatform = "";
	private String apps = "";
	private String thirdPlatform = "";
	private String gpid = "";
	/**
	 * 1 on the app's first start on this device and 0 afterwards, as set in initCellPhoneInfo.
	 */
	private int firstFlag;
	private int deeplinkType;

	public static UserInformation getInstance() {
		return instance;
	}

	/**
	 * Reads the profile that the passport returns on login and bind.
	 * 
	 * @throws JSONException
	 *             when the profile has no ID or LOGIN_ACCOUNT
	 */
	public void updateUserProfile(JSONObject profile) throws JSONException {
		// Both required keys are read before any field is assigned. A profile lacking either one
		// throws JSONException and leaves the previous session as it was.
		String id = profile.getString("ID");
		String account = profile.getString("LOGIN_ACCOUNT");
		gameId = id;
		loginAccount = account;
		timeStamp = profile.optString("TIMESTAMP");
		// Only the exact string "1" marks the account as bound. A missing IS_BINDING gives ""
		// through optString and so false, and "0" or "true" also give false.
		bind = "1".equals(profile.optString("IS_BINDING"));
		bindingUser = profile.optString("BINDING_USER");
	}

	/**
	 * Clears the login session; the device facts stay.
	 */
	public void initUserInformation() {
		gameId = "";
		loginAccount = "";
		timeStamp = "";
		bind = false;
		bindingUser = "";
		loginStatus = false;
		userType = UserType.NULL_TYPE;
	}

	public void initCellPhoneInfo(Activity activity) {
		packageName = activity.getPackageName();
		try {
			versionCode = String.valueOf(activity.getPackageManager()
					.getPackageInfo(packageName, 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			versionCode = "";
		}
		deviceType = Build.MODEL;
		// String.valueOf turns a null Android id into the text "null" rather than leaving the
		// field null.
		deviceID = String.valueOf(Settings.Secure.getString(
				activity.getContentResolver(), Settings.Secure.ANDROID_ID));
		// DeviceUUIDFactory keeps its UUID in preferences, so this value stays the same across
		// starts.
		ueDeviceID = new DeviceUUIDFactory(activity).getDeviceUUID().toString();
		netType = readNetType(activity);
		// Each of these names must exist as a string resource in the app's package. ResourceMan
		// gives id 0 for a missing one, and getString then throws Resources.NotFoundException.
		gameCode = readString(activity, "GameCode");
		ptcode = readString(activity, "PTCODE");
		advertiser = readString(activity, "ADVERTISER");
		thirdPlatform = readString(activity, "ThirdPlatform");
		publishPlatform = "googlePlay";
		apps = String.valueOf(activity.getApplicationInfo().loadLabel(
				activity.getPackageManager()));
		// A saved advertising id replaces gpid only when one is present. With none saved, gpid
		// keeps its current value: "" at first, or whatever setGpid stored.
		String savedGpid = ApplicationPrefUtils.getGoogleAdveriseId(activity);
		if (savedGpid != null) {
			gpid = savedGpid;
		}
		// the first start of the app on this device
		SharedPreferences prefs = activity.getSharedPreferences("games37_first_run", 0);
		// The flag is read before it is written. The first call ever finds no "started" and sets
		// firstFlag to 1. Because commit saves at once, every later call sets 0, even a second
		// call in the same run.
		firstFlag = prefs.getBoolean("started", false) ? 0 : 1;
		prefs.edit().putBoolean("started", true).commit();
	}

	private static String readString(Context context, String name) {
		return context.getString(ResourceMan.getStringId(context, name));
	}

	/**
	 * Returns the active network's type name, such as "WIFI" or "MOBILE". It returns "none" when
	 * there is no active network and "" when the app lacks permission to query connectivity.
	 */
	private static String readNetType(Context context) {
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			return info == null ? "none" : info.getTypeName();
		} catch (SecurityException e) {
			return "";
		}
	}

	public String getGameId() {
		return gameId;
	}

	public String getLOGIN_ACCOUNT() {
		return loginAccount;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public boolean isBind() {
		return bind;
	}

	public String getBINDING_USER() {
		return bindingUser;
	}

	public boolean getLoginStatus() {
		return loginStatus;
	}

	public void setLoginStatus(boolean loginStatus) {
		this.loginStatus = loginStatus;
	}

	public UserType getUserType() {
		return userType;
	}

	public void setUserType(UserType userType) {
		this.userType = userType;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public String getUeDeviceID() {
		return ueDeviceID;
	}

	/**
	 * Apps can no longer read the IMEI or the MAC address.
	 */
	public String getIMEI() {
		return "";
	}

	public String getNetType() {
		return netType;
	}

	public String getMAC() {
		return "";
	}

	public String getGameCode() {
		return gameCode;
	}

	public String getPtcode() {
		return ptcode;
	}

	public String getAdvertiser() {
		return advertiser;
	}

	public String getPublishPlatform() {
		return publishPlatform;
	}

	public String getApps() {
		return apps;
	}

	public String getThirdPlatform() {
		return thirdPlatform;
	}

	public void setThirdPlatform(String thirdPlatform) {
		this.thirdPlatform = thirdPlatform;
	}

	/**
	 * The SDK sets no custom user id.
	 */
	public String getCustomUserId() {
		return "";
	}

	public String getGpid() {
		return gpid;
	}

	public void setGpid(String gpid) {
		this.gpid = gpid;
	}

	public int getFirstFlag() {
		return firstFlag;
	}

	public void setFirstRunFlag(int firstFlag) {
		this.firstFlag = firstFlag;
	}

	public int getDPLinkFlag() {
		return deeplinkType;
	}

	public void setDeeplinkType(int deeplinkType) {
		this.deeplinkType = deeplinkType;
	}
}
