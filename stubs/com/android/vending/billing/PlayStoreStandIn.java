// Stand-in for the store app's in-app billing service on the device: the catalogue, owned and
// consumed purchases. Unpaid by default: the purchase screen pays only after payWith(key).
package com.android.vending.billing;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;

public final class PlayStoreStandIn {

    /** sku -> {price, title} */
    private static final Map<String, String[]> catalogue = new LinkedHashMap<String, String[]>();
    /** Unconsumed purchases: sku -> purchase data. */
    private static final Map<String, JSONObject> owned = new LinkedHashMap<String, JSONObject>();
    private static final List<String> consumed = new ArrayList<String>();
    private static PrivateKey payKey;

    public static synchronized void reset() {
        catalogue.clear();
        owned.clear();
        consumed.clear();
        payKey = null;
    }

    public static synchronized void addProduct(String sku, String price, String title) {
        catalogue.put(sku, new String[] {price, title});
    }

    /** The purchase screen pays, signing with key (SHA1withRSA); null: cancelled again. */
    public static synchronized void payWith(PrivateKey key) {
        payKey = key;
    }

    public static synchronized boolean isOwned(String sku) {
        return owned.containsKey(sku);
    }

    /** The purchase data JSON of the consumed purchases, oldest first. */
    public static synchronized List<String> getConsumedPurchases() {
        return new ArrayList<String>(consumed);
    }

    /** The details JSON (productId, type, price, title) of the known skus among skus. */
    public static synchronized List<String> getSkuDetails(List<String> skus) throws JSONException {
        List<String> details = new ArrayList<String>();
        for (String sku : skus) {
            String[] p = catalogue.get(sku);
            if (p != null) {
                details.add(new JSONObject().put("productId", sku).put("type", "inapp")
                        .put("price", p[0]).put("title", p[1]).toString());
            }
        }
        return details;
    }

    /** The purchase screen's intent, to start for result. */
    public static Intent getBuyIntent(Context context, String sku, String developerPayload) {
        return new Intent(context, PurchaseActivity.class).putExtra("sku", sku)
                .putExtra("developerPayload", developerPayload);
    }

    public static synchronized void consumePurchase(String purchaseToken) {
        for (JSONObject p : owned.values()) {
            if (p.optString("purchaseToken").equals(purchaseToken)) {
                consumed.add(p.toString());
                owned.remove(p.optString("productId"));
                return;
            }
        }
    }

    /**
     * The purchase screen's answer: RESPONSE_CODE 1 cancelled (unpaid), 4 unknown item, 7 item
     * already owned, or 0 with INAPP_PURCHASE_DATA and INAPP_DATA_SIGNATURE (base64).
     */
    static synchronized Intent purchase(String packageName, Intent buy) throws Exception {
        String sku = buy.getStringExtra("sku");
        int code = payKey == null ? 1 : !catalogue.containsKey(sku) ? 4 : isOwned(sku) ? 7 : 0;
        Intent result = new Intent().putExtra("RESPONSE_CODE", code);
        if (code == 0) {
            JSONObject purchase = new JSONObject().put("orderId", "SI." + UUID.randomUUID())
                    .put("packageName", packageName).put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", buy.getStringExtra("developerPayload"))
                    .put("purchaseToken", UUID.randomUUID().toString());
            String data = purchase.toString();
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(payKey);
            signer.update(data.getBytes("UTF-8"));
            owned.put(sku, purchase);
            result.putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE",
                    Base64.getEncoder().encodeToString(signer.sign()));
        }
        return result;
    }
}
