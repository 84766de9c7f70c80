// Stand-in for the store app's in-app billing service interface (version 3 of its API), as a
// plain object handed out by PlayStoreStandIn.connect: isBillingSupported, getSkuDetails,
// getBuyIntent and consumePurchase, computed from PlayStoreStandIn's catalogue and purchases.
package com.android.vending.billing;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class InAppBillingService {

    private final Context context;

    InAppBillingService(Context context) {
        this.context = context;
    }

    private static boolean supported(int apiVersion, String type) {
        return apiVersion >= 3 && PlayStoreStandIn.ITEM_TYPE_INAPP.equals(type);
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        if (packageName == null) {
            return PlayStoreStandIn.BILLING_RESPONSE_RESULT_DEVELOPER_ERROR;
        }
        return supported(apiVersion, type) ? PlayStoreStandIn.BILLING_RESPONSE_RESULT_OK
                : PlayStoreStandIn.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
    }

    /** skusBundle holds ITEM_ID_LIST; the answer holds DETAILS_LIST (JSON strings) of the known skus. */
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle answer = new Bundle();
        int check = isBillingSupported(apiVersion, packageName, type);
        ArrayList<String> skus = skusBundle == null ? null
                : skusBundle.getStringArrayList(PlayStoreStandIn.ITEM_ID_LIST);
        if (check == PlayStoreStandIn.BILLING_RESPONSE_RESULT_OK && skus == null) {
            check = PlayStoreStandIn.BILLING_RESPONSE_RESULT_DEVELOPER_ERROR;
        }
        if (check != PlayStoreStandIn.BILLING_RESPONSE_RESULT_OK) {
            answer.putInt(PlayStoreStandIn.RESPONSE_CODE, check);
            return answer;
        }
        ArrayList<String> details = new ArrayList<String>();
        try {
            for (String sku : skus) {
                JSONObject json = PlayStoreStandIn.skuDetails(sku);
                if (json != null) {
                    details.add(json.toString());
                }
            }
        } catch (JSONException e) {
            answer.putInt(PlayStoreStandIn.RESPONSE_CODE, PlayStoreStandIn.BILLING_RESPONSE_RESULT_ERROR);
            return answer;
        }
        answer.putInt(PlayStoreStandIn.RESPONSE_CODE, PlayStoreStandIn.BILLING_RESPONSE_RESULT_OK);
        answer.putStringArrayList(PlayStoreStandIn.DETAILS_LIST, details);
        return answer;
    }

    /**
     * The answer holds RESPONSE_CODE and, when it is OK, BUY_INTENT: an Intent for the purchase
     * screen (PurchaseActivity), to start with startActivityForResult.
     */
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Bundle answer = new Bundle();
        int check = isBillingSupported(apiVersion, packageName, type);
        if (check == PlayStoreStandIn.BILLING_RESPONSE_RESULT_OK) {
            if (!PlayStoreStandIn.hasProduct(sku)) {
                check = PlayStoreStandIn.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE;
            } else if (PlayStoreStandIn.isOwned(sku)) {
                check = PlayStoreStandIn.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED;
            }
        }
        answer.putInt(PlayStoreStandIn.RESPONSE_CODE, check);
        if (check == PlayStoreStandIn.BILLING_RESPONSE_RESULT_OK) {
            Intent intent = new Intent(context, PurchaseActivity.class);
            intent.putExtra(PurchaseActivity.EXTRA_PACKAGE_NAME, packageName);
            intent.putExtra(PurchaseActivity.EXTRA_SKU, sku);
            intent.putExtra(PurchaseActivity.EXTRA_DEVELOPER_PAYLOAD, developerPayload);
            answer.putParcelable(PlayStoreStandIn.BUY_INTENT, intent);
        }
        return answer;
    }

    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        if (apiVersion < 3) {
            return PlayStoreStandIn.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
        }
        if (packageName == null || purchaseToken == null || purchaseToken.length() == 0) {
            return PlayStoreStandIn.BILLING_RESPONSE_RESULT_DEVELOPER_ERROR;
        }
        return PlayStoreStandIn.consume(purchaseToken)
                ? PlayStoreStandIn.BILLING_RESPONSE_RESULT_OK
                : PlayStoreStandIn.BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
    }
}
