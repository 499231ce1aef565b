package com.ObroFen;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import adnetwork.AdNetwork;
import adnetwork.BannerView;

/**
 * Places the ad network's banners and holds the app's interstitial helper.
 */
public final class AdLoader {
    private static NoFillInterstitialHelper interstitialHelper;

    private AdLoader() {
    }

    /**
     * The app's interstitial helper, created on first use.
     */
    static InterstitialHelperBase getInterstitialHelper(Context context) {
        if (interstitialHelper == null) {
            interstitialHelper = new NoFillInterstitialHelper(context.getApplicationContext());
        }
        return interstitialHelper;
    }

    /**
     * Starts the ad network for the screen; once it has started, the screen reloads its ads.
     */
    static void start(final AndromoActivity activity) {
        getInterstitialHelper(activity);
        AdNetwork.start(activity, new Runnable() {
            @Override
            public void run() {
                if (!activity.isDestroyed()) {
                    activity.onDelayedAdLoad();
                }
            }
        });
    }

    /**
     * Puts the banner for the unit in the layout, replacing any earlier one.
     */
    public static void loadAd(Activity activity, LinearLayout layout, String adUnitId) {
        layout.removeAllViews();
        layout.addView(new BannerView(activity, adUnitId));
    }

    /**
     * Asks the interstitial for its next ad.
     */
    public static void refresh() {
        if (interstitialHelper != null) {
            interstitialHelper.requestAd();
        }
    }
}
