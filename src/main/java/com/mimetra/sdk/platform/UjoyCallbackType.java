/*
 * Names the three callback slots that UjoyCallbackInstance keeps, one per value.
 */
package com.mimetra.sdk.platform;

/**
 * 定义回调类型
 *  
 *
 */
public enum UjoyCallbackType {
	
	LOGIN_TYPE,
	INAPPBILLING_TYPE,
	BIND_TYPE	
}
