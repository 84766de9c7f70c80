/*
 * Purchase request bodies laid out by createJson on top of BaseData's common fields. The first
 * constructor carries role id and login account. The second carries purchaseData, dataSignature
 * and the server order id instead, with no role id. Arguments map to keys only by position, so
 * swapping two String parameters silently changes the payload.
 */
package com.sylavik.sdk.data;

public class GooglePlayData extends BaseData {

	private static final long serialVersionUID = 1L;

	public static final String ROLEID = "roleId";
	public static final String ROLENAME = "roleName";
	public static final String ROLELEVEL = "roleLevel";
	public static final String REMARK = "remark";
	public static final String STONE = "stone";
	/**
	 * This constant holds the key "serverId", while StatisticsData's SERVERCODE holds a different
	 * key.
	 */
	public static final String SERVERCODE = "serverId";
	/**
	 * Same text as BaseData.USERID, so either constant gives the same key.
	 */
	public static final String USERID = "userId";
	public static final String PURCHASEDATA = "purchaseData";
	public static final String DATASIGNATURE = "dataSignature";
	public static final String UJOYORDERID = "orderId";
	public static final String CPORDERID = "cpOrderId";
	public static final String PRODUCTID = "productId";
	public static final String GAMEPAY = "gamePay";

	public static final int SUCCESS = 1000;

	public GooglePlayData(String productId, String gamePay, String stone,
			String cpOrderId, String serverId, String roleName, String roleId,
			String roleLevel, String loginAccount, String remark,
			String userId, String timeStamp, String sign) {
		// A null argument is dropped by createJson, so that key keeps any common value from
		// BaseData or is left out.
		super(createJson(PRODUCTID, productId, GAMEPAY, gamePay, STONE, stone,
				CPORDERID, cpOrderId, SERVERCODE, serverId, ROLENAME, roleName,
				ROLEID, roleId, ROLELEVEL, roleLevel,
				"loginAccount", loginAccount, REMARK, remark, USERID,
				userId, TIMESTAMP, timeStamp, SIGN, sign));
	}

	public GooglePlayData(String productId, String gamePay, String stone,
			String cpOrderId, String serverId, String roleName,
			String roleLevel, String remark, String purchaseData,
			String dataSignature, String ujoyOrderId, String userId,
			String timeStamp, String sign) {
		super(createJson(PRODUCTID, productId, GAMEPAY, gamePay, STONE, stone,
				CPORDERID, cpOrderId, SERVERCODE, serverId, ROLENAME, roleName,
				ROLELEVEL, roleLevel, REMARK, remark, USERID, userId,
				PURCHASEDATA, purchaseData, DATASIGNATURE, dataSignature,
				UJOYORDERID, ujoyOrderId, TIMESTAMP, timeStamp, SIGN, sign));
	}

}
