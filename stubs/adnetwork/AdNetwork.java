// Stand-in for the ad network's SDK start-up: it has nothing to set up, so it reports that it has
// started on the main thread's next turn, as the real SDK reports after its own start-up.
package adnetwork;

import android.content.Context;
import android.os.Handler;

public final class AdNetwork {
    private AdNetwork() {
    }

    public static void start(Context context, Runnable onStarted) {
        new Handler(context.getMainLooper()).post(onStarted);
    }
}
