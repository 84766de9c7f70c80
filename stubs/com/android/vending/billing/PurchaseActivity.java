// Stand-in for the store app's purchase screen, which the buy intent from
// InAppBillingService.getBuyIntent starts. It shows nothing and finishes at once: cancelled
// (RESULT_CANCELED, RESPONSE_CODE user-cancelled) unless a test's own call to
// PlayStoreStandIn.payWith(PrivateKey) set a signing key; then it records the purchase as owned
// and finishes with RESULT_OK, RESPONSE_CODE OK, INAPP_PURCHASE_DATA (JSON) and
// INAPP_DATA_SIGNATURE (base64 SHA1withRSA signature of that JSON with the key).
package com.android.vending.billing;

import java.security.PrivateKey;
import java.security.Signature;

import org.json.JSONObject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

public class PurchaseActivity extends Activity {

    static final String EXTRA_PACKAGE_NAME = "standin.billing.PACKAGE_NAME";
    static final String EXTRA_SKU = "standin.billing.SKU";
    static final String EXTRA_DEVELOPER_PAYLOAD = "standin.billing.DEVELOPER_PAYLOAD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String packageName = in.getStringExtra(EXTRA_PACKAGE_NAME);
        String sku = in.getStringExtra(EXTRA_SKU);
        String payload = in.getStringExtra(EXTRA_DEVELOPER_PAYLOAD);
        Intent result = new Intent();
        PrivateKey key = PlayStoreStandIn.payKey();
        if (key == null) {
            result.putExtra(PlayStoreStandIn.RESPONSE_CODE,
                    PlayStoreStandIn.BILLING_RESPONSE_RESULT_USER_CANCELED);
            setResult(RESULT_CANCELED, result);
            finish();
            return;
        }
        int code;
        try {
            if (!PlayStoreStandIn.hasProduct(sku)) {
                code = PlayStoreStandIn.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE;
            } else if (PlayStoreStandIn.isOwned(sku)) {
                code = PlayStoreStandIn.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED;
            } else {
                JSONObject purchase = PlayStoreStandIn.newPurchase(packageName, sku, payload);
                String data = purchase.toString();
                Signature signer = Signature.getInstance("SHA1withRSA");
                signer.initSign(key);
                signer.update(data.getBytes("UTF-8"));
                String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
                if (PlayStoreStandIn.own(purchase)) {
                    result.putExtra(PlayStoreStandIn.INAPP_PURCHASE_DATA, data);
                    result.putExtra(PlayStoreStandIn.INAPP_DATA_SIGNATURE, signature);
                    code = PlayStoreStandIn.BILLING_RESPONSE_RESULT_OK;
                } else {
                    code = PlayStoreStandIn.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED;
                }
            }
        } catch (Exception e) {
            code = PlayStoreStandIn.BILLING_RESPONSE_RESULT_ERROR;
        }
        result.putExtra(PlayStoreStandIn.RESPONSE_CODE, code);
        setResult(RESULT_OK, result);
        finish();
    }
}
