/*
 * Bridges the native game layer to two share libraries on Android. The host calls initialize
 * first; it checks once which share apps are installed and registers this object as a listener
 * with ShareMgr and SdkMgr, so results come back here. shareToFriend maps an integer app type to a
 * platform name. Types 4 and 5 build a ShareInfo for SdkMgr, and the other known types build
 * ShareArgs with scaled bitmaps for ShareMgr. Every library call is posted to the UI thread, and
 * results return through onShareEnd, onShareFinished and the friend-query callbacks, which forward
 * them to NativeInterface.
 */
package com.netease.com.games37.g28;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.neox.NativeInterface;
import com.netease.ntsharesdk.OnShareEndListener;
import com.netease.ntsharesdk.ShareArgs;
import com.netease.ntsharesdk.ShareMgr;
import com.netease.ntunisdk.base.AccountInfo;
import com.netease.ntunisdk.base.OnShareListener;
import com.netease.ntunisdk.base.QueryFriendListener;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.ShareInfo;

import java.util.ArrayList;
import java.util.List;

public class SocialNtsdk implements OnShareEndListener, OnShareListener, QueryFriendListener
{
	/**
	 * Integer app types passed in from the native side. getSharePlatform and hasShareApp map them
	 * forward, and onShareEnd maps results back to them.
	 */
	public static final int 	SOCIAL_YIXIN		= 1;
	public static final int		SOCIAL_SINA_WEIBO	= 2;
	public static final int		SOCIAL_WEIXIN		= 3;
	public static final int     SOCIAL_FACEBOOK     = 4;
	public static final int		SOCIAL_KAKAO		= 5;
	
	/**
	 * Longest side, in pixels, allowed for a full shared image; checkShareBitmap scales larger
	 * images down to it.
	 */
	private static final int	MAX_SHARE_SIZE			= 1280;
	/**
	 * Longest side, in pixels, of the thumbnail made by getThumbBitmap.
	 */
	private static final int	THUMB_SIZE				= 100;
	
	/**
	 * Guards the one-time app check in initialize.
	 */
	private boolean				m_is_init				= false;
	private Activity			m_context				= null;
	
	/**
	 * Availability flags set by initialize. They stay false until it runs, so hasShareApp reports
	 * false before then.
	 */
	private boolean				m_has_yixin				= false;
	private boolean				m_has_weibo				= false;
	private boolean				m_has_weixin			= false;
	private boolean				m_has_facebook			= false;
	private boolean				m_has_kakao				= false;

	/**
	 * The activity is used both for package lookups and as the UI-thread executor for every
	 * library call.
	 */
	public SocialNtsdk(Activity context)
	{
		m_context = context;
	}
	
	/**
	 * Only the app check is guarded. The listener registration below runs on every call, so
	 * calling initialize again registers this object again.
	 */
	public void initialize()
	{
		if (!m_is_init)
		{
			m_has_yixin	  = appInstalledOrNot("im.yixin");
			m_has_weixin  = appInstalledOrNot("com.tencent.mm");
			m_has_weibo   = appInstalledOrNot("com.sina.weibo");
			// Facebook and Kakao are marked available without a package check.
			m_has_facebook= true;
			m_has_kakao	  = true;
			m_is_init	  = true;
		}
		
		// register share and friend-query listeners on the UI thread
		m_context.runOnUiThread(new Runnable()
		{
			public void run()
			{			
			    ShareMgr.getInst().setShareEndListener(SocialNtsdk.this);
			    SdkMgr.getInst().setShareListener(SocialNtsdk.this, 1);
			    SdkMgr.getInst().setQueryFriendListener(SocialNtsdk.this, 1);	
			}
		});
	}
	
	/**
	 * Returns true when the package manager knows the package; a NameNotFoundException is taken to
	 * mean the app is not installed.
	 */
	private boolean appInstalledOrNot(String packagename) {
         PackageManager packageManager = m_context.getPackageManager();
         boolean installed = false;
         try {
                 packageManager.getPackageInfo(packagename,PackageManager.GET_ACTIVITIES );
                 installed = true;
         } catch (PackageManager.NameNotFoundException e) {
        	 
                 installed = false;
         }
         
         return installed;
	}
	
    /**
     * Returns null for any type outside 1 to 5, and shareToFriend treats that as unsupported.
     */
    public String getSharePlatform(int app_type)
    {
        String platform = null;
        if (app_type == SOCIAL_YIXIN) {
            platform = "Yixin";
        } else if (app_type == SOCIAL_SINA_WEIBO) {
            platform = "Weibo";
        } else if (app_type == SOCIAL_WEIXIN) {
            platform = "Weixin";
        } else if (app_type == SOCIAL_FACEBOOK) {
            platform = "Facebook";
        } else if (app_type == SOCIAL_KAKAO) {
            platform = "Kakao";
        }
        return platform;
    }

	/**
	 * Reports the flags cached by initialize; unknown types give false.
	 */
	public boolean hasShareApp(int app_type)
	{
		boolean has_app = false;
		if (app_type == SOCIAL_YIXIN) {
			has_app = m_has_yixin;
		} else if (app_type == SOCIAL_WEIXIN) {
			has_app = m_has_weixin;
		} else if (app_type == SOCIAL_SINA_WEIBO) {
			has_app = m_has_weibo;
		} else if (app_type == SOCIAL_FACEBOOK) {
		    has_app = m_has_facebook;
		} else if (app_type == SOCIAL_KAKAO) {
		    has_app = m_has_kakao;
		}
		return has_app;
	}
	
	/**
	 * Returns false only for an unknown type. Otherwise it returns true as soon as the share is
	 * queued, before the user finishes, and the outcome arrives later through a listener callback.
	 */
	public boolean shareToFriend(int app_type, String title, String message, String image_path, boolean cycle)
	{
		boolean ret_invoke = true;
		
		String platform = getSharePlatform(app_type);

		if (app_type == SOCIAL_FACEBOOK)
        {
		    ShareInfo shareInfo = new ShareInfo();
		    shareInfo.setShareChannel(108);
		    shareInfo.setImage("");
		    shareInfo.setDesc("");
		    shareInfo.setTitle("");
            // For this channel the message is used as the link.
            shareInfo.setLink(message); 
            
            if(image_path != null) {
                shareInfo.setImage(image_path);
            }

            // title may carry "title_$$_description"
            String[] lines = title.split("_\\$\\$_");
            // Example: "Hello_$$_World" gives title Hello and description World. A title without
            // the marker becomes the whole title, and the description stays empty. Text after a
            // second marker is dropped.
            if(lines.length < 2) {
                shareInfo.setTitle(title);                
            } else {
                shareInfo.setTitle(lines[0]);
                shareInfo.setDesc(lines[1]);
            }
            
		    // Copied to a final local so the anonymous Runnable can capture it.
		    final ShareInfo rShareInfo = shareInfo;
		    m_context.runOnUiThread(new Runnable() {
		        public void run()
		        {
		            SdkMgr.getInst().ntShare(rShareInfo);
		        }
		    });   
		}
		else if(app_type == SOCIAL_KAKAO)
        {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setShareChannel(110);
            shareInfo.setImage("");
            shareInfo.setDesc("");
            shareInfo.setTitle("");
            shareInfo.setText("");
            shareInfo.setLink(message); 
            
            if(image_path != null ) {
                shareInfo.setImage(image_path);
            }

            // Uses the same split as the Facebook branch, but the title is also set as the text.
            String[] lines = title.split("_\\$\\$_");
            if(lines.length < 2) {
                shareInfo.setTitle(title);              
                shareInfo.setText(title);
            } else {
                shareInfo.setTitle(lines[0]);
                shareInfo.setText(lines[0]);

                shareInfo.setDesc(lines[1]); 
            }
            
            final ShareInfo rShareInfo = shareInfo;
            m_context.runOnUiThread(new Runnable() {
                public void run()
                {
                    SdkMgr.getInst().ntShare(rShareInfo);
                }
            });   
        }
		else if (platform == null) 
        {
			return false;
		} 
		else
		{
			// Known ShareMgr platforms take this path, and the message is always sent as the text.
			ShareArgs args = new ShareArgs();
			
			args.setValue("text", message);
			
			// A message starting with http is sent as a link share, with the url and a thumbnail
			// only. Any other message gets both the full image and the thumbnail.
			if (message.startsWith("http")) {
				args.setValue("title", title);
				args.setValue("url", message);
				
				if (image_path != null) {
					// decodeFile returns null for a file it cannot decode. Both helpers pass null
					// through, so the args then carry null bitmaps.
					Bitmap img = BitmapFactory.decodeFile(image_path);
					Bitmap thumb_img = getThumbBitmap(img);
					img = checkShareBitmap(img);
					
					args.setValue("thumb_data", thumb_img);
				}
				
			} else {
				args.setValue("title", title);

				if (image_path != null) {
					Bitmap img = BitmapFactory.decodeFile(image_path);
					Bitmap thumb_img = getThumbBitmap(img);
					img = checkShareBitmap(img);
					
					args.setValue("img_data", img);
					args.setValue("thumb_data", thumb_img);
				}
			}
			
			// When cycle is set, to_blog=1 is added for every platform except Weibo.
			if (cycle && app_type != SOCIAL_SINA_WEIBO) {
				args.setValue("to_blog", "1");
			}
			
			final ShareArgs rargs = args;
			final String rplatform = platform;

			m_context.runOnUiThread(new Runnable() {
				public void run()
				{
					ShareMgr.getInst().share(rargs, rplatform);
				}
			});

		}
		
		return ret_invoke;
	}
	
	/**
	 * Forwards a key for the given platform to ShareMgr on the UI thread; unknown types are
	 * ignored.
	 */
	public void updateApi(int app_type, String key)
	{
		String platform = getSharePlatform(app_type);
		if (platform != null)
		{
			final String rplatform = platform;
			final String mkey = key;
			
			m_context.runOnUiThread(new Runnable() {
				public void run()
				{
					ShareMgr.getInst().updateApi(mkey, rplatform);
				}
			});
		}
	}
	
	// scales the bitmap down to MAX_SHARE_SIZE and recycles the original when scaled
	private Bitmap checkShareBitmap(Bitmap bitmap)
	{
		if (bitmap != null) 
		{
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			
			int max_size = Math.max(width, height);
			// Example: a 2560x1440 image gives ratio 0.5 and a new 1280x720 copy, and the original
			// is recycled. An image whose longest side is at most 1280 is returned unchanged and
			// is not recycled.
			float ratio = (float)MAX_SHARE_SIZE / (float)max_size;
			if (ratio < 1) {
				int new_width = (int)(width * ratio);
				int new_height = (int)(height * ratio);
				Bitmap retval = Bitmap.createScaledBitmap(bitmap, new_width, new_height, false);
				bitmap.recycle();
				bitmap = retval;
			}
		
		}
		return bitmap;
	}
	
	/**
	 * Scales with filtering so the longest side is 100 pixels. It does not recycle the original,
	 * so the caller can still pass that bitmap to checkShareBitmap. Example: 400x200 becomes
	 * 100x50.
	 */
	private Bitmap getThumbBitmap(Bitmap bitmap)
	{
		if (bitmap != null)
		{
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			
			int max_size = Math.max(width, height);
			float ratio = (float)THUMB_SIZE / max_size;
			if (ratio < 1) {
				int new_width = (int)(width * ratio);
				int new_height = (int)(height * ratio);
				
				bitmap = Bitmap.createScaledBitmap(bitmap, new_width, new_height, true);
			}
		}
		return bitmap;
	}
	
	
	// 分享结果通知
	@Override
	public void onShareEnd(String platform, int result, ShareArgs args)
	{
		
		// Only the three ShareMgr platform names are mapped. Any other name returns without
		// notifying the native side.
		int type = 0;
		if (platform == "Yixin") {
			type = SOCIAL_YIXIN;
		} else if (platform == "Weibo") {
			type = SOCIAL_SINA_WEIBO;
		} else if (platform == "Weixin") {
			type = SOCIAL_WEIXIN;
		} else {
			return;
		}
		
		// A null failure message is sent to the native side as an empty string.
		String error = "";
		
		String error_msg = args.getFailMsg();
		if (error_msg != null) {
			error = error_msg;
		}
		
		NativeInterface.NativeOnShareEnd(type, result, error);
	}
	
	
    /**
     * Reports SdkMgr share completions to the native side under SOCIAL_FACEBOOK, with 1 for
     * success and 0 otherwise.
     */
    @Override
	public void onShareFinished(boolean isSuccess) {
	    int isShare = 0;
	    if(isSuccess) {
	        isShare = 1;
	    }
	    NativeInterface.NativeOnShareEnd(SOCIAL_FACEBOOK, isShare, "");	
	}

    /**
     * The FB query methods only post the SdkMgr request. Results arrive later through the matching
     * Finished callbacks below.
     */
    public void FBQueryMyAccount()
    {
        m_context.runOnUiThread(new Runnable() {
            public void run()
            {            
                SdkMgr.getInst().ntQueryMyAccount();
            }
        });         
         
    }
    
    public void FBQueryAvailablesInvitees()
    {
        m_context.runOnUiThread(new Runnable() {
            public void run()
            {            
                SdkMgr.getInst().ntQueryAvailablesInvitees();
            }
        });            
    }

    public void FBQueryFriendListInGame()
    {
        m_context.runOnUiThread(new Runnable() {
            public void run()
            {            
                SdkMgr.getInst().ntQueryFriendListInGame();
            }
        });          
    }
    
    /**
     * Builds an invite ShareInfo addressed to toUserList and sends it through SdkMgr on the UI
     * thread.
     */
    public void FBInvite(String title, String text, ArrayList<String> toUserList)
    {
        ShareInfo info =new ShareInfo();
        info.setType("TYPE_INVITE");
        info.setTitle(title);
        info.setText(text);
        info.setToUserList(toUserList);
        final ShareInfo rshareInfo = info;
        m_context.runOnUiThread(new Runnable() {
            public void run()
            {              
                SdkMgr.getInst().ntShare(rshareInfo);
            }
        });         
    }

    /**
     * Builds an attention ShareInfo with a single recipient plus a list, and sends it through
     * SdkMgr on the UI thread.
     */
    public void FBAttention(String to_user, String title, String text, List<String> shareList)
    {
        ShareInfo info =new ShareInfo();
        info.setType("TYPE_ATTENTION");
        info.setTitle(title);
        info.setText(text);
        info.setToUser(to_user);
        info.setToUserList(shareList);
        final ShareInfo rshareInfo = info;
        m_context.runOnUiThread(new Runnable() {
            public void run()
            {            
                SdkMgr.getInst().ntShare(rshareInfo);
            }
        });     
    }
    
    /**
     * Posts a guest bind request to SdkMgr on the UI thread.
     */
    public void FBBind()
    {
        m_context.runOnUiThread(new Runnable() {
            public void run()
            {            
                SdkMgr.getInst().ntGuestBind();
            }
        });         
    }
    
    // QueryFriendListener
    @Override
    public void onInviterListFinished(List<AccountInfo> friendList) {
    }

    /**
     * These listener callbacks are required by QueryFriendListener, but they ignore their results.
     */
    @Override
    public void onIsDarenUpdated(boolean result) {
    }

    @Override
    public void onQueryFriendListFinished(List<AccountInfo> friendList) {
    }

    @Override
    public void onApplyFriendFinished(boolean result) {
    }

    @Override
    public void onInviteFriendListFinished(List<String> inviteeIDList) {
    }

    @Override
    public void onQueryAvailablesInviteesFinished(List<AccountInfo> friendList) {
        // Flattens the list into three parallel arrays that share one index per friend. Here the
        // third array holds the status message. An empty list sends a count of 0 and empty arrays.
        int allFriendSize = friendList.size();
        
        String[] friendNameList  = new String[allFriendSize];
        String[] friendIconList  = new String[allFriendSize];
        String[] friendTokenList = new String[allFriendSize];
        
        for(int i = 0; i < friendList.size(); ++i) {
            AccountInfo info = friendList.get(i);
            friendNameList[i]  = info.getNickname();
            friendIconList[i]  = info.getIcon();
            friendTokenList[i] = info.getStatusMessage();
        }
        
        NativeInterface.NativeOnFBQueryAvailablesInviteesFinished(allFriendSize, friendNameList, friendIconList, friendTokenList);    
    }

    @Override
    public void onQueryFriendListInGameFinished(List<AccountInfo> friendList) {
        int allFriendSize = friendList.size();
        
        String[] friendNameList  = new String[allFriendSize];
        String[] friendIconList  = new String[allFriendSize];
        String[] friendTokenList = new String[allFriendSize];

        for(int i = 0; i < friendList.size(); ++i) {
            AccountInfo info = friendList.get(i);
            friendNameList[i]  = info.getNickname();
            friendIconList[i]  = info.getIcon();
            // In this callback the third array holds account ids instead of status messages.
            friendTokenList[i] = info.getAccountId();
        }
        
        NativeInterface.NativeOnFBQueryFriendListInGameFinished(allFriendSize, friendNameList, friendIconList, friendTokenList);
        
    }

    @Override
    public void onQueryMyAccountFinished(AccountInfo friendInfo) {
        // A null account sends nothing to the native side.
        if(friendInfo != null) {
            // 获取用户账号信息
            NativeInterface.NativeOnFBQueryMyAccountFinished(friendInfo.getAccountId(),
                                                             friendInfo.getNickname(),
                                                             friendInfo.getIcon(), 
                                                             friendInfo.getStatusMessage());
        }
    }

}
