/*
 * Adapts the 37games platform SDK and its Facebook wrapper to the SdkBase contract, so callers
 * reach login, guest binding, account and friend queries, sharing, billing and lifecycle hooks
 * through one interface. init must run first: it fetches the Game37SDK and FacebookWrapper
 * singletons that the login, query, share and billing methods dereference, and it casts the
 * context to Activity, so the object must be built with an Activity. All three login routes
 * deliver their results to the shared mGame37Callback, which stores UIN, SESSION and TIMESTAMP and
 * sets mGuest. The auth, session and uid getters then read that state. Facebook queries and shares
 * answer asynchronously through FBCallback and end with the matching SdkBase *Finished call.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mimetra.sdk.platform.FacebookWrapper;
import com.mimetra.sdk.platform.Game37Callback;
import com.mimetra.sdk.platform.Game37SDK;
import com.netease.ntunisdk.base.AccountInfo;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.ShareInfo;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Sdk37games extends SdkBase {

    /**
     * Assigned only in init, which is why the lifecycle forwards test it for null before use.
     */
    private Game37SDK game37SDK;

    /**
     * Assigned only in init and used for the account, friend and share calls; sdkOnActivityResult
     * tests it for null before forwarding.
     */
    private FacebookWrapper mFacebookWrapper;

    private static final String TAG = "UniSDK 37games";
    private static final String CHANNEL = "37games";
    private static final String VERSION = "1.2.1";

    /**
     * Set by each successful login from its isBind: true for an unbound (isBind "0") account.
     */
    private boolean mGuest;

    public Sdk37games(Context context) {
        super(context);
    }

    @Override
    public void init(OnFinishInitListener initListener) {
        UniSdkUtils.i(TAG, "begin init ... ");

        setFeature("FEATURE_HAS_MANAGER", true);
        setFeature("FEATURE_HAS_FRIEND", true);

        game37SDK = Game37SDK.getInstance();
        // sqSDKInit runs before onCreate, which receives the launching activity's Intent; both
        // cast myCtx, so a non-Activity context makes this line throw ClassCastException.
        game37SDK.sqSDKInit((Activity) myCtx);

        game37SDK.onCreate(((Activity) myCtx).getIntent());

        mFacebookWrapper = FacebookWrapper.getInstance();
        mFacebookWrapper.initFacebookSDK(myCtx);

        // Finish is reported right away with 0, without waiting for any callback from either SDK.
        initListener.finishInit(0); // init done
    }

    @Override
    public void login() {
        UniSdkUtils.i(TAG, "begin login : " + getPropStr("LOGIN_TYPE"));
        // The route comes from LOGIN_TYPE, read both as a string and as an int. "facebook" or 4
        // picks Facebook login, and "google" or 5 picks Google. Anything else, such as an unset
        // value that getPropInt turns into the default 0, uses the standard login with false. All
        // three routes share mGame37Callback, so their results are handled identically.
        if ("facebook".equals(getPropStr("LOGIN_TYPE")) || 4 == getPropInt("LOGIN_TYPE", 0)) {
            game37SDK.sqSDKRequestFacebookLogin((Activity) myCtx, mGame37Callback);
        } else if ("google".equals(getPropStr("LOGIN_TYPE")) || 5 == getPropInt("LOGIN_TYPE", 0)) {
            game37SDK.sqSDKRequestGoogleLogin((Activity) myCtx, mGame37Callback);
        } else {
            game37SDK.sqSDKRequestLogin((Activity) myCtx, false, mGame37Callback);
        }
    }

    @Override
    public void guestBind() {
        UniSdkUtils.i(TAG, "begin guestBind");
        // Binds the current account to Facebook and treats success like a fresh login: new UIN,
        // SESSION and TIMESTAMP are stored and loginDone is called. The codes here are 200 for
        // success and 201 for failure, unlike the 0 and 10 that mGame37Callback reports.
        game37SDK.sqSDKRequestFacebookBind((Activity) myCtx, new Game37Callback<Object>() {
            @Override
            public void callback(Map<String, Object> result) {
                try {
                    // statusCode may arrive as any object; String.valueOf followed by parseInt
                    // accepts an Integer 1 and a String "1" alike. A missing key becomes "null",
                    // which throws NumberFormatException and lands in the catch below as a 201
                    // failure.
                    int statusCode = Integer.parseInt(String.valueOf(result.get("statusCode")));
                    if (statusCode == 1) {
                        String userId = (String) result.get("userId");
                        String timeStamp = (String) result.get("timeStamp");
                        String sign = (String) result.get("sign");
                        UniSdkUtils.i(TAG, "userId = " + userId);
                        UniSdkUtils.i(TAG, "timeStamp = " + timeStamp);
                        UniSdkUtils.i(TAG, "sign is set = " + (sign != null));

                        setPropStr("UIN", userId);
                        setPropStr("SESSION", sign);
                        setPropStr("TIMESTAMP", timeStamp);

                        // The timestamp is also passed to setJFSauth with false, the same call the
                        // login callback makes.
                        setJFSauth("timestamp", timeStamp, false);
                        setLoginStat(1);
                        loginDone(200);
                    } else {
                        // A non-1 status and a thrown exception end the same way: common
                        // properties are reset and 201 is reported.
                        resetCommonProp();
                        loginDone(201);
                    }
                } catch (Exception e) {
                    resetCommonProp();
                    loginDone(201);
                }

            }
        });
    }

    @Override
    public int getAuthType() {
        // mGuest comes from the last successful login's isBind. For example, isBind "0" gives 2
        // here and "guest" below, and any other value gives 1 and "native".
        return mGuest ? 2 : 1;
    }

    @Override
    public String getAuthTypeName() {
        return mGuest ? "guest" : "native";
    }

    @Override
    public String getLoginSession() {
        // Gated on hasLogin: without a login it returns the literal "not_login", while getLoginUid
        // returns an empty string in the same state.
        return hasLogin() ? getPropStr("SESSION") : "not_login";
    }

    @Override
    public String getLoginUid() {
        return !hasLogin() ? "" : getPropStr("UIN");
    }

    @Override
    public void logout() {
        // Platform logout is requested first, then resetCommonProp clears base-class state
        // locally; no callback is awaited.
        game37SDK.sqSDKRequestLogOut();
        resetCommonProp();
    }

    @Override
    public void openManager() {
        UniSdkUtils.i(TAG, "begin openManager ... ");
        game37SDK.sqSDKPresentFAQView((Activity) myCtx);
    }

    @Override
    public String getChannel() {
        return CHANNEL;
    }

    @Override
    public String getSDKVersion() {
        return VERSION;
    }

    @Override
    protected String getUniSDKVersion() {
        return "1.2.1(6)";
    }

    @Override
    public void upLoadUserInfo() {
        // Sends the server from USERINFO_HOSTID as an int; if the property is unset, getPropInt's
        // default sends 0.
        game37SDK.sqSDKReportServerCode((Activity) myCtx, getPropInt("USERINFO_HOSTID", 0));
    }

    @Override
    public void sdkOnStart() {
        // The lifecycle forwards do nothing until init has assigned game37SDK.
        if (game37SDK != null) {
            game37SDK.onStart();
        }
    }

    @Override
    public void sdkOnStop() {
        if (game37SDK != null) {
            game37SDK.onStop();
        }
    }

    @Override
    public void sdkOnResume() {
        if (game37SDK != null) {
            game37SDK.onResume();
        }
    }

    @Override
    public void sdkOnPause() {
        if (game37SDK != null) {
            game37SDK.onPause();
        }
    }

    @Override
    public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
        UniSdkUtils.i(TAG, "sdkOnActivityResult");
        // Activity results go to both SDKs, each null-checked on its own, so platform and Facebook
        // flows started from this activity receive their results.
        if (game37SDK != null) {
            game37SDK.onActivityResult(requestCode, resultCode, data);
        }
        if (mFacebookWrapper != null) {
            mFacebookWrapper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void queryMyAccount() {
        UniSdkUtils.i(TAG, "queryMyAccount");
        mFacebookWrapper.facebookGetAccountInfo((Activity) myCtx, new FacebookWrapper.FBCallback<Integer, Bundle>() {
            @Override
            public void onResult(Integer code, Bundle bundle) {
                UniSdkUtils.i(TAG, " onResult code = " + code);
                // Only SUCCESS builds an AccountInfo: fbid becomes the account id, and the access
                // token is carried in the status message field. CANCEL and FAILED both finish with
                // null.
                if (code == FacebookWrapper.SUCCESS) {
                    String fbid = bundle.getString("fbid");
                    String name = bundle.getString("name");
                    String picture = bundle.getString("picture");
                    String accessToken = bundle.getString("accessToken");
                    UniSdkUtils.i(TAG, "fbid = " + fbid);
                    UniSdkUtils.i(TAG, "name = " + name);
                    UniSdkUtils.i(TAG, "picture = " + picture);
                    UniSdkUtils.i(TAG, "accessToken is set = " + (accessToken != null));
                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.setAccountId(fbid);
                    accountInfo.setNickname(name);
                    accountInfo.setIcon(picture);
                    accountInfo.setStatusMessage(accessToken);
                    queryMyAccountFinished(accountInfo);
                } else if (code == FacebookWrapper.CANCEL) {
                    UniSdkUtils.i(TAG, "CANCEL");
                    queryMyAccountFinished(null);
                } else if (code == FacebookWrapper.FAILED) {
                    UniSdkUtils.i(TAG, "FAILED");
                    queryMyAccountFinished(null);
                }
            }
        });
    }

    @Override
    public void queryAvailablesInvitees() {
        UniSdkUtils.i(TAG, "queryAvailablesInvitees");
        mFacebookWrapper.facebookGetInvitableFriendsInfo(new FacebookWrapper.FBCallback<Integer, Bundle[]>() {
            @Override
            public void onResult(Integer code, Bundle[] bundles) {
                UniSdkUtils.i(TAG, "onResult code = " + code);
                // The list is created before the code is checked, so a callback with any code
                // reaches queryAvailablesInviteesFinished. Only SUCCESS with a non-null array
                // fills it; CANCEL, FAILED or null bundles yield an empty list.
                ArrayList<AccountInfo> availFriList = new ArrayList<AccountInfo>();
                if (code == FacebookWrapper.SUCCESS) {
                    if (bundles != null) {
                        for (Bundle b : bundles) {
                            AccountInfo invitee = new AccountInfo();
                            String inviteToken = b.getString("inviteToken");
                            String name = b.getString("name");
                            String picture = b.getString("picture");
                            invitee.setNickname(name);
                            invitee.setIcon(picture);
                            // The invite token is kept in statusMessage; share's TYPE_INVITE
                            // branch passes its to-user list to Facebook as invite tokens.
                            invitee.setStatusMessage(inviteToken);
                            availFriList.add(invitee);
                        }
                    }
                } else if (code == FacebookWrapper.CANCEL) {

                } else if (code == FacebookWrapper.FAILED) {

                }
                queryAvailablesInviteesFinished(availFriList);
            }
        });
    }

    @Override
    public void queryFriendListInGame() {
        UniSdkUtils.i(TAG, "queryFriendListInGame");
        mFacebookWrapper.facebookGetInGameFriendsInfo(new FacebookWrapper.FBCallback<Integer, Bundle[]>() {
            @Override
            public void onResult(Integer code, Bundle[] bundles) {
                UniSdkUtils.i(TAG, "onResult code = " + code);
                // Same pattern as the invitee query: the list is empty unless SUCCESS arrives with
                // a non-null array. Here fbid fills accountId, and no token is kept.
                ArrayList<AccountInfo> friInGameList = new ArrayList<AccountInfo>();
                if (code == FacebookWrapper.SUCCESS) {
                    if (bundles != null) {
                        for (Bundle b : bundles) {
                            String fbid = b.getString("fbid");
                            String name = b.getString("name");
                            String picture = b.getString("picture");
                            AccountInfo friend = new AccountInfo();
                            friend.setNickname(name);
                            friend.setIcon(picture);
                            friend.setAccountId(fbid);
                            friInGameList.add(friend);
                        }
                    }
                } else if (code == FacebookWrapper.CANCEL) {

                } else if (code == FacebookWrapper.FAILED) {

                }
                queryFriendListInGameFinished(friInGameList);
            }
        });
    }

    @Override
    public void share(ShareInfo shareInfo) {
        UniSdkUtils.i(TAG, "share,shareInfo = " + shareInfo);
        String type = shareInfo.getType();
        // The type picks one of three Facebook actions. TYPE_INVITE sends invites to the tokens in
        // the to-user list. TYPE_ATTENTION sends a gift to the ids in that list together with
        // getToUser. Any other type, null included, posts a share built from title, description,
        // image and link.
        if ("TYPE_INVITE".equals(type)) {
            List<String> userlist = shareInfo.getToUserList();
            String[] friendsInviteToken = userlist.toArray(new String[userlist.size()]);
            mFacebookWrapper.facebookInviteFriends((Activity) myCtx, shareInfo.getText(),
                    shareInfo.getTitle(), friendsInviteToken, new FacebookWrapper.FBCallback<Integer, Bundle>() {
                        @Override
                        public void onResult(Integer code, Bundle bundle) {
                            UniSdkUtils.i(TAG, "onResult code = " + code);
                            // The invite result reports shareFinished(false) for each of the three
                            // codes.
                            if (code == FacebookWrapper.SUCCESS) {
                                shareFinished(false);
                            } else if (code == FacebookWrapper.CANCEL) {
                                shareFinished(false);
                            } else if (code == FacebookWrapper.FAILED) {
                                shareFinished(false);
                            }
                        }
                    });
        } else if ("TYPE_ATTENTION".equals(type)) {
            List<String> userlist = shareInfo.getToUserList();
            String[] friendsId = userlist.toArray(new String[userlist.size()]);
            mFacebookWrapper.facebookSendGift((Activity) myCtx, shareInfo.getText(),
                    shareInfo.getTitle(), shareInfo.getToUser(), friendsId,
                    new FacebookWrapper.FBCallback<Integer, Bundle>() {
                        @Override
                        public void onResult(Integer code, Bundle bundle) {
                            UniSdkUtils.i(TAG, "onResult code = " + code);
                            // As with invites, the gift result reports shareFinished(false) for
                            // each of the three codes.
                            if (code == FacebookWrapper.SUCCESS) {
                                shareFinished(false);
                            } else if (code == FacebookWrapper.CANCEL) {
                                shareFinished(false);
                            } else if (code == FacebookWrapper.FAILED) {
                                shareFinished(false);
                            }
                        }
                    });
        } else {
            mFacebookWrapper.facebookShare((Activity) myCtx, shareInfo.getTitle(),
                    shareInfo.getDesc(), shareInfo.getImage(), shareInfo.getLink(),
                    new FacebookWrapper.FBCallback<Integer, Bundle>() {
                        @Override
                        public void onResult(Integer code, Bundle bundle) {
                            UniSdkUtils.i(TAG, "onResult code = " + code);
                            // Only a plain share can report true, and only on SUCCESS; the post id
                            // is logged but not passed on.
                            if (code == FacebookWrapper.SUCCESS) {
                                String postId = bundle.getString("postId");
                                UniSdkUtils.i(TAG, "postId = " + postId);
                                shareFinished(true);
                            } else if (code == FacebookWrapper.CANCEL) {
                                shareFinished(false);
                            } else if (code == FacebookWrapper.FAILED) {
                                shareFinished(false);
                            }
                        }
                    });
        }
    }

    @Override
    public void checkOrder(final OrderInfo order) {
        UniSdkUtils.i(TAG, "begin checkOrder ... ");
        String sku = order.getProductId();
        UniSdkUtils.i(TAG, "sku = " + sku);
        // Every value given to billing is a string: price and count go through String.valueOf, and
        // role data comes straight from the USERINFO properties. For example, a count of 60 is
        // sent as "60".
        String price = String.valueOf(order.getProductCurrentPrice());
        UniSdkUtils.i(TAG, "price = " + price);
        String serverId = getPropStr("USERINFO_HOSTID");
        UniSdkUtils.i(TAG, "serverId = " + serverId);
        String roleName = getPropStr("USERINFO_NAME");
        UniSdkUtils.i(TAG, "roleName = " + roleName);
        String roleId = getPropStr("USERINFO_UID");
        UniSdkUtils.i(TAG, "roleId = " + roleId);
        String roleLevel = getPropStr("USERINFO_GRADE");
        UniSdkUtils.i(TAG, "roleLevel = " + roleLevel);
        String numofCoins = String.valueOf(order.getCount());
        UniSdkUtils.i(TAG, "numofCoins = " + numofCoins);
        String outOrderId = order.getOrderId();
        UniSdkUtils.i(TAG, "outOrderId = " + outOrderId);
        // Positional arguments in this order: sku, the fixed 110, price, server id, role name,
        // role id, role level, coin count, the game's order id and an empty string.
        game37SDK.googlePlayInAppBilling(sku, 110, price, serverId, roleName, roleId,
                roleLevel, numofCoins, outOrderId, "", new Game37Callback<Object>() {
            @Override
            public void callback(Map<String, Object> result) {
                int statusCode = Integer.parseInt(String.valueOf(result.get("statusCode")));
                UniSdkUtils.i(TAG, "statusCode = " + statusCode);
                // statusCode 1 sets order status 2, and any other value sets 3. The same OrderInfo
                // is then returned through checkOrderDone; for example, "1" gives 2 and "0" gives
                // 3.
                if (1 == statusCode) {
                    order.setOrderStatus(2);
                } else {
                    order.setOrderStatus(3);
                }
                checkOrderDone(order);
            }
        });
    }

    /**
     * Shared by all three routes in login. Being an instance field initializer, it exists as soon
     * as construction finishes, before init or login can run.
     */
    private Game37Callback<Object> mGame37Callback = new Game37Callback<Object>() {

        @Override
        public void callback(Map<String, Object> params) {
            int statusCode = Integer.parseInt(String.valueOf(params.get("statusCode")));
            UniSdkUtils.i(TAG, "sqSDKRequestLogin callback statusCode = " + statusCode);
            String errorMsg;
            switch (statusCode) {
                case 1:// 登录成功
                    // 获取账户登陆信息
                    String userId = (String) params.get("userId");
                    String timeStamp = (String) params.get("timeStamp");
                    String sign = (String) params.get("sign");

                    UniSdkUtils.i(TAG, "userId = " + userId);
                    UniSdkUtils.i(TAG, "timeStamp = " + timeStamp);
                    UniSdkUtils.i(TAG, "sign is set = " + (sign != null));

                    // 设置用户基本信息
                    setPropStr("UIN", userId);
                    setPropStr("SESSION", sign);
                    setPropStr("TIMESTAMP", timeStamp);

                    setJFSauth("timestamp", timeStamp, false);

                    // Reading isBind through String.valueOf lets both an Integer 0 and a String
                    // "0" mark a guest; a missing key becomes "null" and counts as bound.
                    String isBind = String.valueOf(params.get("isBind"));
                    UniSdkUtils.i(TAG, "isBind = " + isBind);

                    // an unbound account is a guest account
                    mGuest = "0".equals(isBind);
                    
                    // Login state and properties are set before loginDone is called, so they are
                    // already in place when listeners are told.
                    setLoginStat(1);

                    // Login success reports 0; every other status is a failure and reports 10.
                    loginDone(0);
                    break;
                // Status 0 and every unlisted value share this branch; the msg text is only
                // logged.
                case 0:
                default:
                    // 登录失败
                    errorMsg = (String) params.get("msg");
                    UniSdkUtils.e(TAG, "login failed = " + errorMsg);
                    resetCommonProp();
                    loginDone(10);
                    break;
            }
        }
    };
}
