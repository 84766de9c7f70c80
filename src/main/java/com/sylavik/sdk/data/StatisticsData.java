/*
 * Server-selection body whose USERID and SERVERCODE constants shadow BaseData's, so the keys sent
 * are loginName and gameServerId.
 */
package com.sylavik.sdk.data;

public class StatisticsData extends BaseData {

	private static final long serialVersionUID = 1L;
	public static final String USERID = "loginName";
	public static final String SERVERCODE = "gameServerId";

	
	public StatisticsData(String loginAccount, String serverId,  String timeStamp, String sign) {
		super(createJson(USERID, loginAccount, SERVERCODE, serverId, TIMESTAMP, timeStamp, SIGN, sign));
	}
}
