// Stand-in for the analytics service: it writes each reported screen's type and title to the log.
package analytics;

import android.util.Log;

public final class AnalyticsReporter {
    public static final String TAG = "Analytics";

    private AnalyticsReporter() {
    }

    public static void reportScreen(String type, String title) {
        Log.i(TAG, type + ": " + title);
    }
}
