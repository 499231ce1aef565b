// Stand-in for the ad network's interstitial: it never has an ad to show, so every deferred action
// runs at once. It is the concrete InterstitialHelperBase the program creates, and it joins the
// audio receiver to the app as the real helper does.
package com.ObroFen;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

class NoFillInterstitialHelper extends InterstitialHelperBase {
    NoFillInterstitialHelper(Context appContext) {
        context = appContext;
        broadcastManager = new LocalBroadcastManager(appContext);
        audioReceiver = new AudioServiceReceiver();
        // The action the receiver checks.
        broadcastManager.registerReceiver(audioReceiver, new IntentFilter(""));
    }

    /** Asks for the next ad; the stand-in has none to give. */
    void requestAd() {
    }

    @Override
    protected boolean isReadyToShow(Activity activity) {
        return false;
    }

    @Override
    protected void show() {
        // Playback pauses while an interstitial shows; the receiver keeps the paused item.
        playbackPaused = true;
    }

    @Override
    protected int getState() {
        return InterstitialState.RUN_AFTER_SHOW;
    }

    @Override
    protected boolean isShowing() {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean isDismissed() {
        return false;
    }
}
