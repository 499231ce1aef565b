package com.ObroFen;

import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

/**
 * Makes the Uris that the screens hand to other apps.
 */
public final class IntentFactory {
    private IntentFactory() {
    }

    /**
     * The Uri handed to the app for that kind of link, its scheme normalised. The code is the
     * caller's and is passed through as given.
     */
    public static Uri prepareUri(Uri uri, int code) {
        return uri.normalizeScheme();
    }

    /**
     * An intent: link unwrapped to the Uri it carries; any other link as it is.
     */
    public static Uri toExternalUri(Uri uri) {
        if (!"intent".equals(uri.getScheme())) {
            return uri;
        }
        try {
            return Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME).getData();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
