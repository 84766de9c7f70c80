package com.mimetra.sdk.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * The progress dialog that a request's callback dismisses when the reply arrives.
 */
public class CustomProgressDialog extends Dialog {

	/**
	 * Adds nothing to Dialog; the caller sets its content, shows it and dismisses it.
	 */
	public CustomProgressDialog(Context context) {
		super(context);
	}
}
