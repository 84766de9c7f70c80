package com.mimetra.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.Window;

/**
 * A dialog that shows a layout, hands its Window to the caller to find and wire the views, and
 * hands its key presses to the caller.
 */
public class CustomDialog extends Dialog {

	private ICustomDialog mCustomDialog;

	public interface ICustomDialog {

		/**
		 * @return true when the key press is handled, false to let the dialog handle it too
		 */
		boolean onKeyDown(int keyCode, KeyEvent event);

		void showWindowDetail(Window window);
	}

	public CustomDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public void showDialog(int layoutId, ICustomDialog customDialog) {
		// Stored before show so key presses reach the caller from the start.
		mCustomDialog = customDialog;
		setContentView(layoutId);
		show();
		// Called after show(), so the caller wires the views of a dialog already on screen.
		customDialog.showWindowDetail(getWindow());
	}

	public void dismissDialog() {
		// Dismisses only while showing, so repeated calls do nothing.
		if (isShowing()) {
			dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The caller goes first; when it answers false, Dialog's own handling runs too, such as
		// back closing the dialog.
		if (mCustomDialog != null && mCustomDialog.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
