/*
 * Base for the SDK's network callbacks. It keeps the Context passed at construction and a progress
 * dialog that setDialog supplies later. dialogDismiss closes that dialog only when it is showing.
 * goGame finishes the context only when it is an SDKLoginActivity1. Both showDialog variants route
 * into showDialogWithCallBackAndMsg, passing null for whichever of userdata or msg they lack.
 */
package com.sylavik.sdk.business;

import android.content.Context;

import com.mimetra.sdk.ui.SDKLoginActivity1;
import com.mimetra.sdk.widget.CustomProgressDialog;

import java.util.Map;

public abstract class BaseCallBack {
	protected CustomProgressDialog dialog;
	protected Context mContext;

	public BaseCallBack(Context context) {
		super();
		mContext = context;
	}

	abstract void success(Map<String, String> userdata);

	abstract void failed();

	public void setDialog(CustomProgressDialog mDialog) {
		this.dialog = mDialog;
	}

	protected void goGame() {
		if (mContext instanceof SDKLoginActivity1) {
			((SDKLoginActivity1) mContext).finish();
		} 
	}

	protected void dialogDismiss() {
		// The null and isShowing checks let callers invoke this whether or not setDialog was ever
		// called or the dialog has already closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void showDialogWithCallBack(final boolean status,
			final Map<String, String> userdata) {
		showDialogWithCallBackAndMsg(status, userdata, null);
	}
	
	public void showDialogMsgOnly(final boolean status, final String msg) {
		showDialogWithCallBackAndMsg(status, null, msg);
	}

	public void showDialogWithCallBackAndMsg(boolean status,
			Map<String, String> userdata, String msg) {

	}
}
