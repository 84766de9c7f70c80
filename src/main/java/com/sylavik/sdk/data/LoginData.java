/*
 * Login request body that adds login name, password, timestamp and sign to BaseData's common
 * fields.
 */
package com.sylavik.sdk.data;

public class LoginData extends BaseData {

	public static final int USERTYPE_NORMAL = 0;
	public static final int USERTYPE_ANONYMOUS = 1;
	public static final int USERTYPE_FACEBOOK = 2;
	
	public static final int SUCCESS = 1;
	
	/**
	 * These length limits and type codes are plain constants; the constructor below does not check
	 * any of them.
	 */
	public static final int ACCOUNT_EMAIL_MAX_LEN = 100;
	public static final int ACCOUNT_MIN_LEN = 1;
	public static final int ACCOUNT_MAX_LEN = 16;
	public static final int PASSWORD_MIN_LEN = 1;
	public static final int PASSWORD_MAX_LEN = 16;

	private static final long serialVersionUID = 1L;
	
	public LoginData(String loginAccount,String loginPwd, String timeStamp, String sign) {
		super(createJson(LOGINNAME,loginAccount,LOGINPWD,loginPwd,TIMESTAMP, timeStamp,SIGN, sign));	
	}
}
