/*
 * Keeps one process-wide store of result callbacks, with one slot per UjoyCallbackType, created
 * lazily by getInstance. Each set call replaces the earlier callback of that type. Each getter
 * returns a do-nothing callback for an empty slot, so Game37SDK can report login, bind or billing
 * results without null checks.
 */
package com.mimetra.sdk.platform;

import java.util.Map;

/**
 * 回调管理实例
 *  
 *
 */
public class UjoyCallbackInstance {

	private static byte[] lock = new byte[0];
	private static volatile UjoyCallbackInstance mCallbackInstance = null;
	
	// 登录回调
	private Game37Callback loginCallBack;
	private Game37Callback inappbillingCallBack;
	private Game37Callback bindCallback;
	
	public Game37Callback getLoginCallBack() {
		return loginCallBack==null?nullCallback:loginCallBack;
	}

	public Game37Callback getInappbillingCallBack() {
		return inappbillingCallBack==null?nullCallback:inappbillingCallBack;
	}

	public Game37Callback getBindCallback() {
		return bindCallback==null?nullCallback:bindCallback;
	}
	
	/**
	 * Ignores every result; the three getters share this one instance.
	 */
	private Game37Callback<String> nullCallback = new Game37Callback<String>(){

		@Override
		public void callback(Map<String, String> params) {
			
		}
		
	};
	
	/**
	 * @param ujoyCallbackType 回调类型{@link UjoyCallbackType}
	 * @param mUjoyCallback
	 */
	public void setUjoyCallback(UjoyCallbackType ujoyCallbackType,Game37Callback mUjoyCallback){
		
		// Passing null empties a slot, after which its getter falls back to nullCallback.
		switch (ujoyCallbackType) {
		case LOGIN_TYPE:
			loginCallBack = mUjoyCallback;
			break;
		case INAPPBILLING_TYPE:
			inappbillingCallBack = mUjoyCallback;
			break;
		case BIND_TYPE:
			bindCallback = mUjoyCallback;
			break;
		default:
			break;
		}
	}

	// 获取回调器实例
	public static UjoyCallbackInstance getInstance() {
		if (mCallbackInstance == null) {
			// Double-checked creation; the field is volatile, and the lock object is only used
			// as a monitor.
			synchronized (lock) {
				if (mCallbackInstance == null) {
					mCallbackInstance = new UjoyCallbackInstance();
				}
			}
		}
		return mCallbackInstance;
	}
}
