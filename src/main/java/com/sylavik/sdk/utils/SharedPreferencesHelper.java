/*
 * Keeps the login type and the server code in one private preference file through a stateless,
 * eagerly created instance, and every write commits before returning. The type is stored as the
 * int ordinal of UserType and turned back into a constant on read.
 */
package com.sylavik.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylavik.sdk.data.UserType;

/**
 * The SDK's saved state: the last login type (a UserType ordinal) and the game server code.
 */
public class SharedPreferencesHelper {

	private static final String PREFS_NAME = "games37_sdk";
	private static final String USER_TYPE = "type";
	private static final String SERVER_CODE = "serverCode";

	private static SharedPreferencesHelper instance = new SharedPreferencesHelper();

	public static SharedPreferencesHelper getInstance() {
		return instance;
	}

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void setServerCode(Context context, String serverCode) {
		prefs(context).edit().putString(SERVER_CODE, serverCode).commit();
	}

	/**
	 * Returns "" when no server code was saved.
	 */
	public String getServerCode(Context context) {
		return prefs(context).getString(SERVER_CODE, "");
	}

	public void setUserType(Context context, int typeOrdinal) {
		prefs(context).edit().putInt(USER_TYPE, typeOrdinal).commit();
	}

	/**
	 * @return the saved login type; ordinal 0 when none is saved
	 */
	public UserType getUserType(Context context) {
		return getUserTypeWithDefault(context, 0);
	}

	public UserType getUserTypeWithDefault(Context context, int defaultOrdinal) {
		// The saved int indexes UserType.values(), so 3 reads back FACEBOOK_TYPE. A stored value
		// outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		return UserType.values()[prefs(context).getInt(USER_TYPE, defaultOrdinal)];
	}
}
