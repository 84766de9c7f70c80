// Stand-in for the store app's purchase screen: shows nothing, finishes at once with
// PlayStoreStandIn's answer (RESULT_CANCELED when unpaid).
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result;
        try {
            result = PlayStoreStandIn.purchase(getPackageName(), getIntent());
        } catch (Exception e) {
            result = new Intent().putExtra("RESPONSE_CODE", 6);
        }
        setResult(result.getIntExtra("RESPONSE_CODE", 6) == 1 ? RESULT_CANCELED : RESULT_OK, result);
        finish();
    }
}
