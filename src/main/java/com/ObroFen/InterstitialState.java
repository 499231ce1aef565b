/*
 * Int codes, returned by an interstitial's getState, that executeOrDefer compares when choosing to
 * run an action now or later.
 */
package com.ObroFen;

/**
 * When InterstitialHelperBase runs a deferred action.
 */
public final class InterstitialState {
    public static final int RUN_BEFORE_SHOW = 0;
    public static final int RUN_AFTER_SHOW = 1;
    public static final int RUN_ON_STOP = 2;
    public static final int RUN_ON_DISMISS = 3;

    private InterstitialState() {
    }
}
