// Stand-in for Google's conversion tracking library: reports a conversion (conversion id,
// label, value). Nothing leaves the device: reports are kept for getReports(). A conversion
// that is not repeatable is reported once per id and label, as the library does.
package com.google.ads.conversiontracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ConversionReporter {

    /** One reported conversion. */
    public static final class Report {
        public final String conversionId;
        public final String label;
        public final String value;
        public final boolean repeatable;

        Report(String conversionId, String label, String value, boolean repeatable) {
            this.conversionId = conversionId;
            this.label = label;
            this.value = value;
            this.repeatable = repeatable;
        }

        @Override
        public String toString() {
            return conversionId + "/" + label + "=" + value + (repeatable ? " (repeatable)" : "");
        }
    }

    private static final List<Report> reports = new ArrayList<Report>();

    private ConversionReporter() {
    }

    public static synchronized void reportWithConversionId(Context context, String conversionId,
            String label, String value, boolean isRepeatable) {
        if (!isRepeatable) {
            for (Report r : reports) {
                if (eq(r.conversionId, conversionId) && eq(r.label, label)) {
                    return;
                }
            }
        }
        reports.add(new Report(conversionId, label, value, isRepeatable));
    }

    /** Conversions reported so far, oldest first. */
    public static synchronized List<Report> getReports() {
        return Collections.unmodifiableList(new ArrayList<Report>(reports));
    }

    public static synchronized void clearReports() {
        reports.clear();
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
