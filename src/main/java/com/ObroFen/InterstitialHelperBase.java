/*
 * Base for interstitial ad helpers that decides when a caller's follow-up action runs relative to
 * the ad: at once, after the ad shows, when the activity stops, or when the ad is dismissed.
 * executeOrDefer stores the action and runs it immediately when the subclass's state and showing
 * flag allow; otherwise onStopped or onDismissed runs it later. Each run clears the action, so it
 * runs at most once, and AdLoader.refresh follows. Static audio fields are shared with the nested
 * receiver.
 */
package com.ObroFen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {
    boolean enabled = true;

    /**
     * Holds a single action; a new executeOrDefer call replaces one that is still waiting.
     */
    private Runnable pendingAction;

    static Context context;
    static LocalBroadcastManager broadcastManager;
    static AudioServiceReceiver audioReceiver;
    static boolean playbackPaused;
    static AudioItem currentItem;

    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    public String getPlaceholderId() {
        return "developer_forgot_about_this_one";
    }

    protected abstract boolean isReadyToShow(Activity activity);
    protected abstract void show();
    protected abstract int getState();
    protected abstract boolean isShowing();
    protected abstract boolean isLoaded();
    protected abstract boolean isDismissed();

    /**
     * Returns whether the ad is showing. For example, state RUN_ON_DISMISS with the ad showing
     * leaves the action for onDismissed and returns true. Under RUN_BEFORE_SHOW the action runs
     * before the showing check, which then finds nothing pending.
     */
    public final boolean executeOrDefer(Runnable callback) {
        this.pendingAction = callback;

        if (this.getState() == InterstitialState.RUN_BEFORE_SHOW) {
            this.runPendingAction();
            AdLoader.refresh();
        }

        boolean isShowing = this.isShowing();
        if (!isShowing || this.getState() == InterstitialState.RUN_AFTER_SHOW) {
            this.runPendingAction();
            AdLoader.refresh();
        }

        return isShowing;
    }

    protected final void onStopped() {
        // RUN_ON_DISMISS also runs on stop, so the action is not lost if the activity stops before
        // a dismissal arrives.
        if (this.getState() == InterstitialState.RUN_ON_STOP || this.getState() == InterstitialState.RUN_ON_DISMISS)
            this.runPendingAction();

        AdLoader.refresh();
    }

    protected final void onDismissed() {
        if (this.getState() == InterstitialState.RUN_ON_DISMISS)
            this.runPendingAction();

        AdLoader.refresh();
    }


    // Keeps the current audio item when playback reports a pause while flagged
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Playback states other than Paused are ignored, and the item is taken only once each
            // time the flag is set.
            if (intent != null) {
                String action = intent.getAction();
                if ("".equals(action)) {
                    String stateValue = intent.getStringExtra("");
                    AudioService.PlaybackState state = AudioService.PlaybackState.valueOf(stateValue);

                    switch (state) {
                        case Paused:
                            if (playbackPaused) {
                                currentItem = intent.getParcelableExtra("");
                                playbackPaused = false;
                            }
                            break;
                    }
                }
            }
        }
    }
}
