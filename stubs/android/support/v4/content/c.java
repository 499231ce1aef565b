// Stand-in: the shrunk build's short name for the local broadcast manager.
package android.support.v4.content;

import android.content.Context;

public class c extends LocalBroadcastManager {
    public c(Context context) {
        super(context);
    }
}
