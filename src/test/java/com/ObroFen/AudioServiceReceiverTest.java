package com.ObroFen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Playback reports sent to the receiver that the program registered. The action and the extras
 * keep the hidden names the receiver is written with, so the state and the item share one name.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceReceiverTest {
    private final AudioItem earlier = new AudioItem("earlier");

    @Before
    public void setUp() {
        AdLoader.getInterstitialHelper(Robolectric.setupActivity(Html114318.class)).show();
        InterstitialHelperBase.currentItem = earlier;
    }

    private static void report(String action) {
        InterstitialHelperBase.broadcastManager.sendBroadcast(new Intent(action).putExtra("", AudioService.PlaybackState.Paused.name()));
    }

    @Test
    public void aPauseWhileFlaggedTakesTheReportedItemAndClearsTheFlag() {
        assertTrue(InterstitialHelperBase.playbackPaused);
        report("");
        assertFalse(InterstitialHelperBase.playbackPaused);
        assertNull(InterstitialHelperBase.currentItem);

        InterstitialHelperBase.currentItem = earlier;
        report("");
        assertSame(earlier, InterstitialHelperBase.currentItem);
    }

    @Test
    public void anotherActionIsIgnored() {
        report("other");
        assertTrue(InterstitialHelperBase.playbackPaused);
        assertSame(earlier, InterstitialHelperBase.currentItem);
    }
}
