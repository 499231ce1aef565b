package com.ObroFen;

/**
 * The ad settings.
 */
public final class AdConfig {
    private AdConfig() {
    }

    public static final class AdUnitIds {
        /** The content banner's unit id. */
        public static final String CONTENT = "content-banner";

        private AdUnitIds() {
        }
    }
}
