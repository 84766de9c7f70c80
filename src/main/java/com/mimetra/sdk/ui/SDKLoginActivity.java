/*
 * Runs one sign-in attempt per launch and hands the outcome back to the caller through setResult
 * and finish. onCreate picks a UserType from the launching intent's "type" extra, or from
 * SharedPreferencesHelper when there is no intent, and passes it to handleCurrentType. That method
 * either finishes once an anonymous identifier is known, starts GoogleActivity with request code
 * 80000, or starts the Facebook login through FBUtils. Google results return through
 * onActivityResult, and every other request code is forwarded to the FBUtils callback manager so
 * the Facebook callback can fire. Each completed attempt reports through backResult, which adds
 * the user type ordinal to the result extras.
 */
package com.mimetra.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mimetra.sdk.utils.LogUtils;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.ApplicationPrefUtils;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.DeviceUUIDFactory;
import com.sylavik.sdk.utils.FBUtils;
import com.sylavik.sdk.utils.SharedPreferencesHelper;
import com.sylavik.sdk.utils.StringVerifyUtil;

import java.util.Map;

public class SDKLoginActivity extends Activity {

    public static final String TAG = SDKLoginActivity.class.getSimpleName();
    public static final int BIND_REQUEST_CODE = 40000;
    public static final int LOGIN_REQUEST_CODE = 30000;
    /**
     * Result codes passed to setResult by backResult: RESULT_SUCCESS for any completed login,
     * RESULT_FAILED when Google sign-in fails after an earlier Google login, and RESULT_ERROR when
     * the Facebook callback reports failure.
     */
    public static final int RESULT_CANCEL = 30001;
    public static final int RESULT_FAILED = 30002;
    public static final int RESULT_SUCCESS = 30003;
    public static final int RESULT_ERROR = 30004;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserType currentLoginType = UserType.NULL_TYPE;

        Intent intent = getIntent();
        if (intent != null){
            // The extra holds a UserType ordinal and must lie below values().length. A missing
            // extra yields 0, which is the first declared constant.
            int typeOrder = intent.getIntExtra("type",0);
            currentLoginType = UserType.values()[typeOrder];
        }else {
            // With no intent, the stored type from the last login is reused.
            currentLoginType = SharedPreferencesHelper.getInstance().getUserType(this);
        }

        LogUtils.LOGD(TAG,"current user type:"+currentLoginType+"(default:google_type)");

        // NULL_TYPE reaches no backResult call, so the activity stays open without a result in
        // that case.
        handleCurrentType(currentLoginType);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 80000: request code of the Google sign-in activity
        if (requestCode == 80000){
            switch (resultCode){
                case GoogleActivity.GOOGLE_SIGNIN_SUCCESS:
                    // On success, data must be non-null because the auth code is read from it; the
                    // code is returned under the same "code" key.
                    String authCode = data.getStringExtra("code");
                    LogUtils.LOGD(TAG,"onActivityResult-------------------"+"GOOGLE_SIGNIN_SUCCESS");
                    Bundle bundle = new Bundle();
                    bundle.putString("code",authCode);
                    backResult(RESULT_SUCCESS,UserType.GOOGLE_TYPE,bundle);
                    break;
                case GoogleActivity.GOOGLE_SIGNIN_FAILED:
                    LogUtils.LOGD(TAG,"onActivityResult-------------------"+"GOOGLE_SIGNIN_FAILED");
                    // Failure and unavailability share one path, which depends on the stored login
                    // type.
                    handleGoogleSignResult();
                    break;
                case GoogleActivity.GOOGLE_SIGNIN_UNAVAILABLE:
                    LogUtils.LOGD(TAG,"onActivityResult-------------------"+"GOOGLE_SIGNIN_UNAVAILABLE");
                    handleGoogleSignResult();
                    break;
                default:
                    break;
            }
        }else  {
            // Any request code other than the Google one goes to the Facebook SDK's callback
            // manager; this is how the FBCallback registered in handleCurrentType receives its
            // result.
            FBUtils.getCallbackManager().onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * Uses the stored user type to decide what a failed Google sign-in means, defaulting to
     * ANYNOMOUS_TYPE when none is stored. A user whose last login was Google gets RESULT_FAILED.
     * Anyone else falls back to anonymous login, which reports RESULT_SUCCESS.
     */
    private void handleGoogleSignResult() {
        UserType lastLoginType = SharedPreferencesHelper.getInstance().getUserTypeWithDefault(SDKLoginActivity.this,UserType.ANYNOMOUS_TYPE.ordinal());
        if (lastLoginType == UserType.GOOGLE_TYPE){
            backResult(RESULT_FAILED,UserType.GOOGLE_TYPE,new Bundle());
        }else {
            handleCurrentType(UserType.ANYNOMOUS_TYPE);
        }
    }

    /**
     * Anonymous login needs an identifier. When no advertising id is stored, a worker thread asks
     * CommonUtil for the Google advertising id and falls back to a device UUID when that is empty.
     * It stores the result in both UserInformation and ApplicationPrefUtils before reporting
     * success, so later launches take the immediate branch.
     */
    private void handleCurrentType(final UserType type) {
        switch (type){
            case NULL_TYPE:
                break;
            case ANYNOMOUS_TYPE:
                String gpid = ApplicationPrefUtils.getGoogleAdveriseId(this);
                final Bundle bundle = new Bundle();
                if (StringVerifyUtil.isEmpty(gpid)){
                    // The advertising-id lookup runs on a new thread instead of the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String gpid = CommonUtil.getGoogleAdvertisingId(SDKLoginActivity.this);
                            if (StringVerifyUtil.isEmpty(gpid)){
                                gpid = new DeviceUUIDFactory(SDKLoginActivity.this).getDeviceUUID().toString();
                            }

                            UserInformation.getInstance().setGpid(gpid);
                            ApplicationPrefUtils.setGoogleAdveriseId(SDKLoginActivity.this,gpid);
                            backResult(RESULT_SUCCESS,UserType.ANYNOMOUS_TYPE,bundle);
                        }
                    }).start();
                }else {
                    backResult(RESULT_SUCCESS,UserType.ANYNOMOUS_TYPE,bundle);
                }
                break;
            case GOOGLE_TYPE:
                Intent intent = new Intent(SDKLoginActivity.this, GoogleActivity.class);
                // The result comes back to onActivityResult under the same request code 80000.
                startActivityForResult(intent, 80000);
                break;
            case FACEBOOK_TYPE:
                FBUtils.getInstance().loginByFB(this, new FBUtils.FBCallback() {
                    @Override
                    public void successResponse(Map<String, Object> params) {
                        System.out.println("-------params------" + params.keySet());
                        // Each value is cast to String, so the callback map must hold a String or
                        // null under each of these six keys. They are copied into the result
                        // bundle under the same names.
                        String businessToken = (String) params.get("businessToken");
                        String accessToken = (String) params.get("accessToken");
                        String name = (String) params.get("name");
                        String picture = (String) params.get("picture");
                        String fbid = (String) params.get("fbid");
                        String expiration = (String) params.get("expiration");

                        Bundle bundle = new Bundle();
                        bundle.putString("businessToken",businessToken);
                        bundle.putString("accessToken",accessToken);
                        bundle.putString("name",name);
                        bundle.putString("picture",picture);
                        bundle.putString("fbid",fbid);
                        bundle.putString("expiration",expiration);

                        backResult(RESULT_SUCCESS, UserType.FACEBOOK_TYPE, bundle);
                    }

                    @Override
                    public void failResponse(String errorStr) {
                        System.out.println("-------params------" + errorStr);
                        // Failure reports NULL_TYPE, so the caller receives RESULT_ERROR with the
                        // ordinal of NULL_TYPE under "type".
                        backResult(RESULT_ERROR, UserType.NULL_TYPE, new Bundle());
                    }
                });
                break;
        }
    }

    /**
     * Finishes with resultCode and an Intent whose extras are bundle plus "type" set to
     * type.ordinal(). For example, a Google success returns RESULT_SUCCESS (30003) with "code" and
     * "type".
     */
    private void backResult(int resultCode,UserType type,Bundle bundle) {
        System.out.println("-----backResult------------"+resultCode);
        if (bundle != null){
            bundle.putInt("type",type.ordinal());
        }else {
            setResult(resultCode);
        }

        Intent intent = new Intent();
        intent.putExtras(bundle);
        SDKLoginActivity.this.setResult(resultCode,intent);
        finish();
    }
}
