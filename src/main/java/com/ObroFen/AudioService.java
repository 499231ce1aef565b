package com.ObroFen;

/**
 * The audio player's playback reports, as InterstitialHelperBase.AudioServiceReceiver reads them.
 */
public class AudioService {
    public enum PlaybackState {
        Paused
    }
}
