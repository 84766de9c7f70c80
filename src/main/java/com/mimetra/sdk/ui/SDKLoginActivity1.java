/*
 * Shows an account screen with two tabs, account and help, and drives Facebook bind and switch
 * requests through one UserInteractive instance. onCreate looks up each view by name through
 * ResourceMan, wires four buttons to onClick, creates UserInteractive with the handler, and sets
 * the Facebook label from the current login status. UserInteractive reports progress by posting
 * message codes to the handler, which updates the label or opens one of three dialogs built on the
 * same alert_dialog layout; dialog buttons then call back into UserInteractive. The help tab loads
 * the help-center URL into a WebView whose client posts message 204 when a URL contains "close".
 * Activity results are forwarded to the FBUtils callback manager.
 */
package com.mimetra.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimetra.sdk.business.UserInteractive;
import com.mimetra.sdk.widget.CustomDialog;
import com.sylavik.sdk.business.LoginCallBack;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.FBUtils;
import com.sylavik.sdk.utils.ResourceMan;

public class SDKLoginActivity1 extends Activity implements View.OnClickListener {
	
	/**
	 * The string matches the simple name of SDKLoginActivity, so both classes log under one tag.
	 */
	private static final String TAG = "SDKLoginActivity";
	
	private LinearLayout btnHelp;
	private LinearLayout btnAccount;
	private LinearLayout btnFacebookLogin;
	private LinearLayout btnPlatformLogin;
	
	/**
	 * The two tabs swap webViewLayout and contentBtnLayout, so after any tab click exactly one of
	 * them is visible.
	 */
	private LinearLayout webViewLayout;
	private WebView webViewContent;
	private LinearLayout contentBtnLayout;
	
	private TextView helpView;
	private TextView accountView;
	private TextView lightLineLeft;
	private TextView lightLineRight;
	private TextView accountText;
	
	/**
	 * Holds the most recently shown dialog. Each show method replaces it, and the dialog listeners
	 * dismiss whatever it holds when they are clicked.
	 */
	private CustomDialog alertDialog;
	/**
	 * Set once in onCreate and shared by the click handlers, the dialog buttons and the request
	 * helpers.
	 */
	private UserInteractive accountProcess;
	
	@Override
	@SuppressLint("JavascriptInterface")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and every view id below are resolved by name at runtime through ResourceMan.
		// Renaming a resource therefore breaks the lookup without any compile error.
		setContentView(ResourceMan.getLayoutId(this, "games37_window_login"));
		
		btnHelp = (LinearLayout)findViewById(ResourceMan.getResourceId(this, "btn_help"));
		btnAccount = (LinearLayout)findViewById(ResourceMan.getResourceId(this, "btn_account"));
		btnFacebookLogin = (LinearLayout)findViewById(ResourceMan.getResourceId(this, "btn_fblogin"));
		btnPlatformLogin = (LinearLayout)findViewById(ResourceMan.getResourceId(this, "btn_plogin"));
		webViewLayout = (LinearLayout)findViewById(ResourceMan.getResourceId(this, "webview"));
		webViewContent = (WebView)findViewById(ResourceMan.getResourceId(this, "webview_content"));
		contentBtnLayout = (LinearLayout)findViewById(ResourceMan.getResourceId(this, "content"));
		helpView = (TextView)findViewById(ResourceMan.getResourceId(this, "help_view"));
		accountView = (TextView)findViewById(ResourceMan.getResourceId(this, "account_view"));
		accountText = (TextView)findViewById(ResourceMan.getResourceId(this, "account_text"));
		lightLineLeft = (TextView)findViewById(ResourceMan.getResourceId(this, "light_line_left"));
		lightLineRight = (TextView)findViewById(ResourceMan.getResourceId(this, "light_line_right"));
		
		btnHelp.setOnClickListener(this);
		btnAccount.setOnClickListener(this);
		btnFacebookLogin.setOnClickListener(this);
		btnPlatformLogin.setOnClickListener(this);
		
		// The handler field is initialised when the instance is constructed, before onCreate runs,
		// so UserInteractive receives a live handler here.
		accountProcess = new UserInteractive(this,handler);
		String fbInfo = accountProcess.getFacebookLoginStatus();
		// fbInfo is passed as the display name; updateFacebookBtnText queries the status again to
		// choose between this name and the default label.
		updateFacebookBtnText(fbInfo);
		
		webViewContent.setWebViewClient(new WebViewClient(){
			
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// A URL is treated as a close request and not loaded if "close" appears anywhere
				// in it, for example in a path or query. Every other URL loads in this same
				// WebView, and returning true stops the system from opening it elsewhere.
				if (url.contains("close")){
					Message msg = handler.obtainMessage();
					msg.what = 204;
					handler.sendMessage(msg);
				}else {
					view.loadUrl(url);
				}
				return true;
			}
		});
	}
	
	/**
	 * Message codes come from UserInteractive: the BIND_ codes and GET_USERINFO_FAIL are bind
	 * outcomes, the SWITCH_ codes are switch outcomes, and 204 is the WebView close request. Only
	 * the cases below that change the UI matter, and BIND_EXCEPTION, GET_USERINFO_FAIL and 204 only
	 * log.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case UserInteractive.BIND_SUCCESS:
				
				String fbName = (String)msg.obj;
				// msg.obj must be a String (the Facebook name) for BIND_SUCCESS and SWITCH_SUCCESS,
				// or the cast fails.
				updateFacebookBtnText(fbName);
				Log.d(TAG, "--------BIND_SUCCESS---------"+fbName);
				break;
			case UserInteractive.BIND_ALREADY:
				
				Log.d(TAG, "--------BIND_ALREADY---------");
				showBoundDialog();
				break;
			case UserInteractive.BIND_EXCEPTION:
				
				Log.d(TAG, "--------BIND_EXCEPTION---------");
				break;
			case UserInteractive.GET_USERINFO_FAIL:
				
				Log.d(TAG, "--------GET_USERINFO_FAIL---------");
				break;
			case UserInteractive.SWITCH_SUCCESS:
				
				String name = (String)msg.obj;
				updateFacebookBtnText(name);
				Log.d(TAG, "--------SWITCH_SUCCESS---------:"+name);
				break;
			case UserInteractive.SWITCH_NOTIFY:
				
				Log.d(TAG, "--------SWITCH_NOTIFY---------");
				// Asks the user first; confirming calls the same requestSwitchFacebook that
				// SWITCH_WARNING calls directly.
				showSwitchNotifyDialog();
				break;
			case UserInteractive.BIND_READY:
				
				Log.d(TAG, "--------BIND_READY---------");
				// Asks the user first; the dialog's left button then sends the bind request.
				showLinkDialog();
				break;
			case UserInteractive.SWITCH_WARNING:
				
				Log.d(TAG, "--------SWITCH_WARNING---------");
				// A warning does not prompt the user; the switch request is sent at once.
				requestSwitchFacebook();
				break;
			case 204:
				
				Log.d(TAG, "--------CLOSE---------");
				break;
			default:
				break;
			}
		}
		
	};

	@Override
	public void onClick(View v) {
		
		// Resource ids are looked up again on each click and compared in order. An id that matches
		// none of the four names does nothing.
		int id = v.getId();
	
		if (ResourceMan.getResourceId(this, "btn_help") == id) {
			
			Resources res = getResources(); 
			Log.i(TAG, "---------R.id.btn_help-----------:");
			// Help tab selected: the help tab and the right underline take the highlight colours,
			// while the account tab is greyed out with the white user icon. The WebView then
			// replaces the button area.
			btnHelp.setBackgroundColor(res.getColor(ResourceMan.getColorId(this, "color_32ffffff")));
			lightLineRight.setBackgroundColor(res.getColor(ResourceMan.getColorId(this, "color_7f5ad2ff")));
			Drawable helpBlue = res.getDrawable(ResourceMan.getDrawableId(this, "help_icon_blue"));
			// setCompoundDrawables uses the drawable's own bounds, so the bounds must be set to
			// the minimum size first, or the icon has empty bounds.
			helpBlue.setBounds(0, 0, helpBlue.getMinimumWidth(), helpBlue.getMinimumHeight());
			helpView.setCompoundDrawables(helpBlue, null, null, null);
			helpView.setTextColor(res.getColor(ResourceMan.getColorId(this, "color_7f5ad2ff")));
			
			btnAccount.setBackgroundColor(res.getColor(ResourceMan.getColorId(this, "color_20ffffff")));
			lightLineLeft.setBackgroundColor(res.getColor(ResourceMan.getColorId(this, "color_20ffffff")));
			Drawable accountGray = res.getDrawable(ResourceMan.getDrawableId(this, "user_icon_white"));
			accountGray.setBounds(0, 0, accountGray.getMinimumWidth(), accountGray.getMinimumHeight());
			accountView.setCompoundDrawables(accountGray, null, null, null);
			accountView.setTextColor(res.getColor(ResourceMan.getColorId(this, "color_aaaaaa")));
			
			contentBtnLayout.setVisibility(View.GONE);
			webViewLayout.setVisibility(View.VISIBLE);
			
			webViewContent.setBackgroundColor(0);// 设置背景色
			// A colour of 0 is fully transparent, and the background alpha is cleared as well, so
			// the layout behind the WebView shows through the page.
			webViewContent.getBackground().setAlpha(0);
			// A null URL from assembleHelpCenter would be passed straight to loadUrl.
			webViewContent.loadUrl(assembleHelpCenter());
		} else if (ResourceMan.getResourceId(this, "btn_account") == id) {
			
			Resources resources = getResources(); 
			// Account tab selected: the mirror image of the help branch. It highlights the account
			// tab and the left underline and hides the WebView; any page already loaded stays in
			// the hidden WebView.
			btnAccount.setBackgroundColor(resources.getColor(ResourceMan.getColorId(this, "color_32ffffff")));
			lightLineLeft.setBackgroundColor(resources.getColor(ResourceMan.getColorId(this, "color_7f5ad2ff")));
			Drawable accountBlue = resources.getDrawable(ResourceMan.getDrawableId(this, "user_icon_blue"));
			accountBlue.setBounds(0, 0, accountBlue.getMinimumWidth(), accountBlue.getMinimumHeight());
			accountView.setCompoundDrawables(accountBlue, null, null, null);
			accountView.setTextColor(resources.getColor(ResourceMan.getColorId(this, "color_7f5ad2ff")));
			
			btnHelp.setBackgroundColor(resources.getColor(ResourceMan.getColorId(this, "color_20ffffff")));
			lightLineRight.setBackgroundColor(resources.getColor(ResourceMan.getColorId(this, "color_20ffffff")));
			Drawable helpGray = resources.getDrawable(ResourceMan.getDrawableId(this, "help_icon_gray"));
			helpGray.setBounds(0, 0, helpGray.getMinimumWidth(), helpGray.getMinimumHeight());
			helpView.setCompoundDrawables(helpGray, null, null, null);
			helpView.setTextColor(resources.getColor(ResourceMan.getColorId(this, "color_aaaaaa")));
			
			webViewLayout.setVisibility(View.GONE);
			contentBtnLayout.setVisibility(View.VISIBLE);
			Log.i(TAG, "---------R.id.btn_account-----------:");
		} else if (ResourceMan.getResourceId(this, "btn_fblogin") == id) {
			
			Log.i(TAG, "---------R.id.btn_fblogin-----------:");
			// BIND_BUTTON and SWITCH_BUTTON tell UserInteractive which button was pressed; both
			// requests use FACEBOOK_TYPE.
			accountProcess.setCurrentBtn(UserInteractive.BIND_BUTTON);
			// A new LoginCallBack is built on each click and tagged FACEBOOK_TYPE before it is
			// handed to UserInteractive; the bind outcome comes back as BIND_ message codes.
			LoginCallBack loginCallBack = new LoginCallBack(this,null);
			loginCallBack.setLoginType(UserType.FACEBOOK_TYPE);
			accountProcess.SDKrequestBindAction(loginCallBack);
		} else if (ResourceMan.getResourceId(this, "btn_plogin") == id) {
			
			Log.i(TAG, "---------R.id.btn_plogin-----------:");
			// Switch path: the setup matches the bind branch, but the request goes through
			// SDKrequestSwitchAction and its outcome comes back as SWITCH_ message codes.
			accountProcess.setCurrentBtn(UserInteractive.SWITCH_BUTTON);
			LoginCallBack loginCallBack = new LoginCallBack(this,null);
			loginCallBack.setLoginType(UserType.FACEBOOK_TYPE);
			accountProcess.SDKrequestSwitchAction(loginCallBack);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Every result is forwarded to the Facebook callback manager whatever its request code,
		// because this activity handles no request codes of its own.
		FBUtils.getCallbackManager().onActivityResult(requestCode,resultCode,data);
	}
	
	/**
	 * The label shows name only when UserInteractive reports a non-null, non-empty login status.
	 * Otherwise it shows the fixed text "BIND FACEBOOK"; for example, a status of "" gives the
	 * fixed text even when name is set.
	 */
	private void updateFacebookBtnText(String name){
		
		String loginInfo = accountProcess.getFacebookLoginStatus();
		if (loginInfo != null && !loginInfo.isEmpty()) {
			accountText.setText(name);
            btnFacebookLogin.setEnabled(false);
		} else {
			accountText.setText("BIND FACEBOOK");
		}
		btnFacebookLogin.setEnabled(true);
	}
	
	/**
	 * Confirmation before binding. The left button dismisses the dialog and requests the bind, the
	 * right button dismisses it and asks UserInteractive for a direct login, and the close button
	 * only dismisses.
	 */
	private void showLinkDialog(){
		
		alertDialog = new CustomDialog(this, ResourceMan.getStyleId(this, "MyDialog"));
		alertDialog.showDialog(ResourceMan.getLayoutId(this, "alert_dialog"), new CustomDialog.ICustomDialog() {
			
			@Override
			public void showWindowDetail(Window window) {
				
				ImageView closeBtn = (ImageView) window.findViewById(ResourceMan.getResourceId(SDKLoginActivity1.this, "dialog_close_btn"));
	            Button confirmBtn = (Button) window.findViewById(ResourceMan.getResourceId(SDKLoginActivity1.this, "dialog_btn_left"));
	            Button startOverBtn = (Button) window.findViewById(ResourceMan.getResourceId(SDKLoginActivity1.this, "dialog_btn_right"));
	            TextView contentView = (TextView) window.findViewById(ResourceMan.getResourceId(SDKLoginActivity1.this, "dialog_content"));
	            contentView.setText(getString(ResourceMan.getStringId(SDKLoginActivity1.this, "fb_bind_info")));
	            
	            closeBtn.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    if (alertDialog != null) {
	                    	alertDialog.dismissDialog();
	                    }
	                }
	            });
	            confirmBtn.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    if (alertDialog != null) {
	                    	alertDialog.dismissDialog();
	                    }
	                    requestBindFacebook();
	                }
	            });
	            startOverBtn.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    if (alertDialog != null) {
	                    	alertDialog.dismissDialog();
	                    }
	                    accountProcess.requestDirectLogin();
	                }
	            });
			}
			
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				return false;
			}
		});
	}
	
	/**
	 * Notice that the account is already bound. The right button is hidden, and the close and left
	 * buttons both only dismiss the dialog.
	 */
	private void showBoundDialog(){
		
		alertDialog = new CustomDialog(this, ResourceMan.getStyleId(this, "MyDialog"));
		alertDialog.showDialog(ResourceMan.getLayoutId(this, "alert_dialog"), new CustomDialog.ICustomDialog() {
			
			@Override
			public void showWindowDetail(Window window) {
				
				ImageView closeBtn = (ImageView) window.findViewById(ResourceMan.getResourceId(SDKLoginActivity1.this, "dialog_close_btn"));
	            Button confirmBtn = (Button) window.findViewById(ResourceMan.getResourceId(SDKLoginActivity1.this, "dialog_btn_left"));
	            Button startOverBtn = (Button) window.findViewById(ResourceMan.getResourceId(SDKLoginActivity1.this, "dialog_btn_right"));
	            TextView contentView = (TextView) window.findViewById(ResourceMan.getResourceId(SDKLoginActivity1.this, "dialog_content"));
	            contentView.setText(getString(ResourceMan.getStringId(SDKLoginActivity1.this, "fb_bind_info")));
	            
	            closeBtn.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    if (alertDialog != null) {
	                    	alertDialog.dismissDialog();
	                    }
	                }
	            });
	            confirmBtn.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    if (alertDialog != null) {
	                    	alertDialog.dismissDialog();
	                    }
	                }
	            });
	            startOverBtn.setVisibility(View.GONE);
			}
			
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				return false;
			}
		});
	}
	
	/**
	 * Confirmation before switching. The left button dismisses the dialog and then requests the
	 * switch, and the right button is hidden, so only confirm and close remain.
	 */
	protected void showSwitchNotifyDialog() {
		
		alertDialog = new CustomDialog(this, ResourceMan.getStyleId(this, "MyDialog"));
		alertDialog.showDialog(ResourceMan.getLayoutId(this, "alert_dialog"), new CustomDialog.ICustomDialog() {
			
			@Override
			public void showWindowDetail(Window window) {
				
				ImageView closeBtn = (ImageView) window.findViewById(ResourceMan.getResourceId(SDKLoginActivity1.this, "dialog_close_btn"));
				Button confirmBtn = (Button) window.findViewById(ResourceMan.getResourceId(SDKLoginActivity1.this, "dialog_btn_left"));
				Button startOverBtn = (Button) window.findViewById(ResourceMan.getResourceId(SDKLoginActivity1.this, "dialog_btn_right"));
				TextView contentView = (TextView) window.findViewById(ResourceMan.getResourceId(SDKLoginActivity1.this, "dialog_content"));
				contentView.setText(getString(ResourceMan.getStringId(SDKLoginActivity1.this, "switch_notify")));
				
				closeBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (alertDialog != null) {
	                    	alertDialog.dismissDialog();
	                    }
					}
				});
				confirmBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (alertDialog != null) {
	                    	alertDialog.dismissDialog();
	                    }
						requestSwitchFacebook();
					}
				});
				startOverBtn.setVisibility(View.GONE);
			}
			
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				return false;
			}
		});
	}

    /**
     * Both request helpers do nothing while accountProcess is still unset.
     */
    private void requestBindFacebook(){
		if(accountProcess != null) {
			accountProcess.requestBindFacebook();
		}
	}
	
	private void requestSwitchFacebook(){
		if(accountProcess != null) {
			accountProcess.requestSwitchFacebook();
		}
	}
	
	/**
	 * Returns the help-center URL from UserInteractive, or null while accountProcess is unset.
	 */
	private String assembleHelpCenter() {
		if (accountProcess != null) {
			return accountProcess.getHelpCenterURL();
		}else {
			return null;
		}
	}

}
