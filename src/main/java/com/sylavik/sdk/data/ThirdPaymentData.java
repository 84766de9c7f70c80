/*
 * Request bodies for third-party payment calls, built with createJson on top of BaseData's common
 * fields.
 */
package com.sylavik.sdk.data;

public class ThirdPaymentData extends BaseData {

	private static final long serialVersionUID = 1L;

	public static final String ROLEID = "roleId";
	public static final String ROLENAME = "roleName";
	public static final String ROLELEVEL = "roleLevel";


	
	/**
	 * Parameters come as sign then timestamp, although the JSON lists timestamp first. Key order
	 * does not matter to JSON, but callers must pass the arguments in this order.
	 */
	public ThirdPaymentData(String loginAccount,String roleLevel, String mSign,String timeStamp) {
		super(createJson(USERID, loginAccount, TIMESTAMP, timeStamp,ROLELEVEL,roleLevel,SIGN, mSign));
	}
	
	public ThirdPaymentData(String serverId, String roleName, String roleId,String roleLevel,
			String loginAccount, String userId, String timeStamp, String sign) {
		super(createJson("serverId", serverId, ROLENAME, roleName,
				ROLEID, roleId, ROLELEVEL, roleLevel, "loginAccount",
				loginAccount, USERID, userId, TIMESTAMP, timeStamp, SIGN, sign));
	}
}
