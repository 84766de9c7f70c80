// Stand-in for the store app's in-app billing service (version 3 of its API) on the device: the
// product catalogue, the purchases the account owns, and the entry point that hands out the
// service (connect). Nothing is canned: product details come from what the test or host put in
// with addProduct, and purchases are made only by the purchase screen (PurchaseActivity).
// The store answers UNPAID: the purchase screen finishes cancelled unless a test's own call to
// payWith(PrivateKey) tells it to pay and sign the purchase data with that key.
package com.android.vending.billing;

import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;

public final class PlayStoreStandIn {

    // Response codes of the billing API.
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    // Bundle / intent keys of the billing API.
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String BUY_INTENT = "BUY_INTENT";
    public static final String ITEM_ID_LIST = "ITEM_ID_LIST";
    public static final String DETAILS_LIST = "DETAILS_LIST";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String ITEM_TYPE_INAPP = "inapp";

    private static final class Product {
        final String price;
        final String title;

        Product(String price, String title) {
            this.price = price;
            this.title = title;
        }
    }

    private static final Map<String, Product> catalogue = new LinkedHashMap<String, Product>();
    /** Unconsumed purchases, by sku: the purchase data JSON. */
    private static final Map<String, JSONObject> owned = new LinkedHashMap<String, JSONObject>();
    /** Consumed purchases, oldest first: the purchase data JSON. */
    private static final List<String> consumed = new ArrayList<String>();
    private static PrivateKey payKey;

    private PlayStoreStandIn() {
    }

    // ---- set-up and inspection, for the test or the host ----

    /** Puts a product in the catalogue (or replaces it). price is the display price, e.g. "$0.99". */
    public static synchronized void addProduct(String sku, String price, String title) {
        catalogue.put(sku, new Product(price, title));
    }

    /**
     * Makes the purchase screen pay, signing the purchase data with signingKey (SHA1withRSA).
     * payWith(null) makes it answer unpaid (cancelled) again.
     */
    public static synchronized void payWith(PrivateKey signingKey) {
        payKey = signingKey;
    }

    /** Empties the catalogue, forgets all purchases and goes back to answering unpaid. */
    public static synchronized void reset() {
        catalogue.clear();
        owned.clear();
        consumed.clear();
        payKey = null;
    }

    /** True while a purchase of sku is owned and not consumed. */
    public static synchronized boolean isOwned(String sku) {
        return owned.containsKey(sku);
    }

    /** The purchase data JSON of the owned, unconsumed purchase of sku, or null. */
    public static synchronized String getOwnedPurchase(String sku) {
        JSONObject p = owned.get(sku);
        return p == null ? null : p.toString();
    }

    /** The purchase data JSON of every consumed purchase, oldest first. */
    public static synchronized List<String> getConsumedPurchases() {
        return new ArrayList<String>(consumed);
    }

    // ---- the service ----

    /** Connects to the billing service (the stand-in is always there and answers at once). */
    public static InAppBillingService connect(Context context) {
        return new InAppBillingService(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }

    static synchronized boolean hasProduct(String sku) {
        return sku != null && catalogue.containsKey(sku);
    }

    static synchronized JSONObject skuDetails(String sku) throws JSONException {
        Product p = catalogue.get(sku);
        if (p == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("productId", sku);
        json.put("type", ITEM_TYPE_INAPP);
        json.put("price", p.price);
        json.put("title", p.title);
        return json;
    }

    static synchronized PrivateKey payKey() {
        return payKey;
    }

    /** A new purchase of sku (not yet owned: see own). */
    static JSONObject newPurchase(String packageName, String sku, String developerPayload)
            throws JSONException {
        JSONObject json = new JSONObject();
        json.put("orderId", "SI." + UUID.randomUUID().toString());
        json.put("packageName", packageName);
        json.put("productId", sku);
        json.put("purchaseTime", System.currentTimeMillis());
        json.put("purchaseState", 0);
        json.put("developerPayload", developerPayload == null ? "" : developerPayload);
        json.put("purchaseToken", UUID.randomUUID().toString());
        return json;
    }

    /** Records the purchase as owned; false when its sku is already owned. */
    static synchronized boolean own(JSONObject purchase) {
        String sku = purchase.optString("productId");
        if (owned.containsKey(sku)) {
            return false;
        }
        owned.put(sku, purchase);
        return true;
    }

    /** Consumes the owned purchase with that token; false when no owned purchase has it. */
    static synchronized boolean consume(String purchaseToken) {
        if (purchaseToken == null) {
            return false;
        }
        for (Map.Entry<String, JSONObject> e : owned.entrySet()) {
            if (purchaseToken.equals(e.getValue().optString("purchaseToken"))) {
                consumed.add(e.getValue().toString());
                owned.remove(e.getKey());
                return true;
            }
        }
        return false;
    }
}
