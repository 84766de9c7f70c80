// Stand-in for Google's conversion tracking library: reports a conversion. Nothing leaves the
// device: each report is kept for getReports() ("conversion_id", "label", "value", "repeatable").
package com.google.ads.conversiontracking;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class ConversionReporter {

    private static final List<Bundle> reports = new ArrayList<Bundle>();

    public static synchronized void reportWithConversionId(Context context, String conversionId,
            String label, String value, boolean isRepeatable) {
        Bundle report = new Bundle();
        report.putString("conversion_id", conversionId);
        report.putString("label", label);
        report.putString("value", value);
        report.putBoolean("repeatable", isRepeatable);
        reports.add(report);
    }

    public static synchronized List<Bundle> getReports() {
        return new ArrayList<Bundle>(reports);
    }
}
