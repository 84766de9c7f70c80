/*
 * Builds the request body for the Facebook bind-status, bind and login requests by passing
 * BaseData.createJson key and value arguments in turn. The shorter constructor carries the access
 * token, business token, app id, user id, time stamp, sign, SDK version and email. The longer one
 * adds the login name and a server id.
 */
package com.sylavik.sdk.data;

/**
 * Request body of the Facebook requests (bind status, bind, login).
 */
public class ThirdPartData extends BaseData {

	private static final long serialVersionUID = 1L;

	public static final String ACCESSTOKEN = "accessToken";
	public static final String BUSINESSTOKEN = "businessToken";
	public static final String APPID = "appId";
	/**
	 * The server code is sent under the key "serverId", and only the longer constructor fills it,
	 * from its serverId argument.
	 */
	public static final String SERVERCODE = "serverId";

	public ThirdPartData(String accessToken, String businessToken, String appId,
			String userId, String timeStamp, String sign, String sdkVersion,
			String email) {
		super(createJson(ACCESSTOKEN, accessToken, BUSINESSTOKEN, businessToken,
				APPID, appId, USERID, userId, TIMESTAMP, timeStamp, SIGN, sign,
				SDKVERSION, sdkVersion, EMAIL, email));
	}

	public ThirdPartData(String accessToken, String businessToken, String appId,
			String userId, String loginName, String timeStamp, String sign,
			String sdkVersion, String email, String serverId) {
		super(createJson(ACCESSTOKEN, accessToken, BUSINESSTOKEN, businessToken,
				APPID, appId, USERID, userId, LOGINNAME, loginName, TIMESTAMP,
				timeStamp, SIGN, sign, SDKVERSION, sdkVersion, EMAIL, email,
				SERVERCODE, serverId));
	}
}
