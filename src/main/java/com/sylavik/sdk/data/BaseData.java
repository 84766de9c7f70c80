/*
 * Request body built as a HashMap. The constructor first fills common device, app and user fields
 * from UserInformation and CommonUtil. It then copies every key of the given JSON string over
 * them, so a subclass's value wins when keys clash. Subclasses build that string with createJson
 * from alternating keys and values. The map is read back as JSON text by toString and getBytes, or
 * as string pairs by getVolleyRequestMap; setPath's values feed only getPath.
 */
package com.sylavik.sdk.data;

import android.text.TextUtils;

import com.sylavik.sdk.utils.CommonUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract public class BaseData extends HashMap<String, Object> implements
		Serializable {

	private String path;
	private String fileName;
	public static final String USERID = "userId";
	public static final String IMEI = "imei";
	public static final String CHANNELID = "channelId";
	public static final String PACKAGENAME = "packageName";
	public static final String LANGUAGE = "language";
	public static final String COUNTRY = "country";
	public static final String OSVERSION = "osVersion";
	public static final String SDKVERSION = "sdkVersion";
	public static final String PACKAGEVERSION = "packageVersion";
	public static final String GPID = "gpid";
	public static final String PTCODE = "ptCode";
	public static final String PHONEMODEL = "phoneModel";
	public static final String DEVICEPLATE = "devicePlate";
	public static final String ADVERTISER = "advertiser";
	public static final String PUBLISHPLATFORM = "publishPlatForm";
	public static final String ANDROIDID = "androidid";
	public static final String UEANDROIDID = "ueAndroidId";
	public static final String NETTYPE = "netType";
	public static final String MAC = "mac";
	public static final String GAMECODE = "gameCode";
	public static final String APPS = "apps";
	public static final String THIRDPLATFORM = "thirdPlatForm";
	public static final String CUSTOMUSERID = "customUserId";
	public static final String LOGINNAME = "loginName";
	public static final String LOGINPWD = "loginPwd";
	public static final String LOGINID = "loginId";
	public static final String SIGN = "sign";
	public static final String TIMESTAMP = "timeStamp";
	public static final String DATA = "data";
	public static final String IP = "ip";
	public static final String EMAIL = "email";
	public static final String PushToken = "token";
	

	private static final long serialVersionUID = 1L;

	public BaseData(String jsonStr) {
		super();
		// Common fields go in first so that the JSON keys copied below can replace any of them.
		put("gameId", "4");
		put("platFormId", "1");
		put("isFirst", UserInformation.getInstance().getFirstFlag());
		put("Isdblink", UserInformation.getInstance().getDPLinkFlag());
		put(PACKAGENAME, UserInformation.getInstance().getPackageName());
		put(LANGUAGE, CommonUtil.getSystemLanguage());
		put(COUNTRY, CommonUtil.getSystemCountry());
		put(OSVERSION, CommonUtil.getOSVersion());
		put(SDKVERSION, "2.2");
		put(PACKAGEVERSION, UserInformation.getInstance().getVersionCode());
		put(PTCODE, UserInformation.getInstance().getPtcode());
		put(DEVICEPLATE, CommonUtil.getDevicePlate());
		put(ADVERTISER, UserInformation.getInstance().getAdvertiser());
		put(PUBLISHPLATFORM, UserInformation.getInstance().getPublishPlatform());
		put(CHANNELID, "googlePlay");
		put(PHONEMODEL, UserInformation.getInstance().getDeviceType());
		put(ANDROIDID, UserInformation.getInstance().getDeviceID());
		put(UEANDROIDID, UserInformation.getInstance().getUeDeviceID());
		put(GPID, UserInformation.getInstance().getGpid());
		put(IMEI, UserInformation.getInstance().getIMEI());
		put(NETTYPE, UserInformation.getInstance().getNetType());
		put(MAC, UserInformation.getInstance().getMAC());
		put(GAMECODE, UserInformation.getInstance().getGameCode());
		put(APPS, UserInformation.getInstance().getApps());
		put(THIRDPLATFORM, UserInformation.getInstance().getThirdPlatform());
		put(CUSTOMUSERID, UserInformation.getInstance().getCustomUserId());
		// A malformed string is logged and leaves only the common fields in the map.
		try {
			JSONObject json = new JSONObject(jsonStr);
			JSONArray arr = json.names();
			int len = arr.length();
			if (len <= 0) {
				return;
			}
			for (int i = 0; i < len; i++) {
				String key = arr.get(i).toString();
				// opt keeps each value's JSON type, so a number from createJson stays a number
				// here.
				put(key, json.opt(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setPath(String path, String fileName) {
		this.path = path;
		this.fileName = fileName;
	}

	/**
	 * Pairs arguments as key, value, key, value; e.g. ("a", "1", "b", 2) gives {"a":"1","b":2}. An
	 * odd argument count yields "{}" with no fields. putOpt skips any pair whose value is null, so
	 * null arguments never reach the request.
	 */
	protected static String createJson(Object... keyvalues) {
		int len = keyvalues.length;
		JSONObject json = new JSONObject();
		String jsonStr = null;
		if (len % 2 != 0) {
			jsonStr = json.toString();
		} else {
			try {
				for (int i = 0; i < (len / 2); i++) {

					json.putOpt(String.valueOf(keyvalues[(i * 2)]),
							keyvalues[(i * 2 + 1)]);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonStr = json.toString();
		}
		return jsonStr;
	}

	/**
	 * Serializes the current entries, including the common fields and anything put later; an empty
	 * map gives "{}".
	 */
	@Override
	public String toString() {
		String jsonStr = "{}";
		if (!this.isEmpty()) {
			JSONObject json = new JSONObject();
			Set<Map.Entry<String, Object>> entrys = this.entrySet();
			for (Iterator<Entry<String, Object>> iter = entrys.iterator(); iter
					.hasNext();) {
				Entry<String, Object> entry = iter.next();
				String key = entry.getKey();
				Object obj = entry.getValue();
				try {
					json.put(key, obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			jsonStr = json.toString();
		}
		return jsonStr;
	}

	/**
	 * String.getBytes encodes with the platform default charset.
	 */
	public byte[] getBytes() {
		String jsonStr = this.toString();
		if (!TextUtils.isEmpty(jsonStr)) {
			return jsonStr.getBytes();
		}
		return null;
	}

	/**
	 * The result is path followed by the getMd5Str hash of fileName. Call setPath first, or the
	 * null path is concatenated as the text "null".
	 */
	public String getPath() {
		return path + CommonUtil.getMd5Str(fileName);
	}

	/**
	 * Every value becomes text through String.valueOf, so a number 1 is sent as "1" and a null
	 * value as "null".
	 */
	public Map<String, String> getVolleyRequestMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		Set<Entry<String, Object>> es = this.entrySet();
		for (Iterator<Entry<String, Object>> iter = es.iterator(); iter
				.hasNext();) {
			Entry<String, Object> item = iter.next();
			String key = item.getKey();
			Object value = item.getValue();
			map.put(key, String.valueOf(value));
		}
		return map;
	}
}
