// Stand-in for the support library's LocalBroadcastManager: receivers registered here get the
// intents sent here whose action their filter matches.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public class LocalBroadcastManager {
    private final Context context;
    private final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
    private final List<IntentFilter> filters = new ArrayList<IntentFilter>();

    public LocalBroadcastManager(Context context) {
        this.context = context;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        filters.add(filter);
    }

    /**
     * Delivers synchronously and matches only the action, whereas the library queues delivery and
     * matches the whole filter.
     */
    public void sendBroadcast(Intent intent) {
        for (int i = 0; i < receivers.size(); i++) {
            if (filters.get(i).matchAction(intent.getAction())) {
                receivers.get(i).onReceive(context, intent);
            }
        }
    }
}
