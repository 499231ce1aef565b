/*
 * Checks InterstitialHelperBase.executeOrDefer through a stub whose state code and showing flag
 * are fixed at construction. When nothing shows, the action runs at once and the call returns
 * false. While an interstitial shows, the call returns true and the state decides when the action
 * runs, with the test calling onStopped and onDismissed by hand.
 */
package com.ObroFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {
    /** An interstitial whose state and showing flag the test sets. */
    static class Interstitial extends InterstitialHelperBase {
        final int state;
        final boolean showing;

        Interstitial(int state, boolean showing) {
            this.state = state;
            this.showing = showing;
        }

        /**
         * One flag drives isReadyToShow, isShowing and isLoaded alike, so false stands for no
         * interstitial at all.
         */
        @Override protected boolean isReadyToShow(Activity activity) { return showing; }
        @Override protected void show() { }
        @Override protected int getState() { return state; }
        @Override protected boolean isShowing() { return showing; }
        @Override protected boolean isLoaded() { return showing; }
        @Override protected boolean isDismissed() { return false; }
    }

    static class Counter implements Runnable {
        int runs;

        @Override
        public void run() {
            runs++;
        }
    }

    @Test
    public void runsAtOnceWhenNothingShowsOrTheStateRunsBeforeOrAfterShowing() {
        int[] states = { InterstitialState.RUN_BEFORE_SHOW, InterstitialState.RUN_AFTER_SHOW, InterstitialState.RUN_ON_STOP, InterstitialState.RUN_ON_DISMISS };
        for (int state : states) {
            Counter counter = new Counter();
            assertFalse(new Interstitial(state, false).executeOrDefer(counter));
            assertEquals(1, counter.runs);
        }
        // With RUN_BEFORE_SHOW or RUN_AFTER_SHOW the call still returns true while showing, and
        // the later stop and dismiss callbacks must not run the action a second time.
        for (int state : new int[] { InterstitialState.RUN_BEFORE_SHOW, InterstitialState.RUN_AFTER_SHOW }) {
            Counter counter = new Counter();
            Interstitial showing = new Interstitial(state, true);
            assertTrue(showing.executeOrDefer(counter));
            showing.onStopped();
            showing.onDismissed();
            assertEquals(1, counter.runs);
        }
    }

    @Test
    public void runOnStopWaitsForTheStopAndRunsOnce() {
        Counter counter = new Counter();
        Interstitial showing = new Interstitial(InterstitialState.RUN_ON_STOP, true);
        assertTrue(showing.executeOrDefer(counter));
        // A dismissal alone leaves a RUN_ON_STOP action waiting; the first stop runs it, and a
        // second stop finds nothing pending.
        showing.onDismissed();
        assertEquals(0, counter.runs);
        showing.onStopped();
        showing.onStopped();
        assertEquals(1, counter.runs);
    }

    @Test
    public void runOnDismissRunsAtTheFirstOfDismissOrStop() {
        Counter dismissed = new Counter();
        Interstitial first = new Interstitial(InterstitialState.RUN_ON_DISMISS, true);
        first.executeOrDefer(dismissed);
        assertEquals(0, dismissed.runs);
        // Whichever of dismiss or stop comes first runs the action, and the other then has nothing
        // left to run.
        first.onDismissed();
        first.onStopped();
        assertEquals(1, dismissed.runs);

        Counter stopped = new Counter();
        Interstitial second = new Interstitial(InterstitialState.RUN_ON_DISMISS, true);
        second.executeOrDefer(stopped);
        second.onStopped();
        assertEquals(1, stopped.runs);
    }

    @Test
    public void aNewActionReplacesThePendingOne() {
        Counter replaced = new Counter();
        Counter latest = new Counter();
        Interstitial showing = new Interstitial(InterstitialState.RUN_ON_STOP, true);
        // Only one action is pending at a time: the second call overwrites the first, so the stop
        // runs latest once and replaced never.
        showing.executeOrDefer(replaced);
        showing.executeOrDefer(latest);
        showing.onStopped();
        assertEquals(0, replaced.runs);
        assertEquals(1, latest.runs);
    }
}
