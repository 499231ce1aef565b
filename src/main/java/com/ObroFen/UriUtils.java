package com.ObroFen;

import android.net.Uri;

/**
 * Reads the links a screen's WebView is asked to open.
 */
public final class UriUtils {
    /** The longest text a toast shows of a link. */
    static final int MAX_DISPLAY_LENGTH = 60;

    private UriUtils() {
    }

    /**
     * True for an andromo: link, which names one of the app's own screens.
     */
    public static boolean isAppLink(Uri uri) {
        return "andromo".equals(uri.getScheme());
    }

    /**
     * The link as readable text, its escapes decoded.
     */
    public static String toDisplayString(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /**
     * The text trimmed and, past MAX_DISPLAY_LENGTH, cut short with an ellipsis.
     */
    public static String formatForDisplay(String text) {
        String trimmed = text.trim();
        if (trimmed.length() <= MAX_DISPLAY_LENGTH) {
            return trimmed;
        }
        return trimmed.substring(0, MAX_DISPLAY_LENGTH - 1) + "\u2026";
    }

    /**
     * The tel: Uri holding just the number: "tel://555 12" gives "tel:55512".
     */
    public static Uri toDialUri(Uri uri) {
        String number = uri.getSchemeSpecificPart().replaceFirst("^//", "").replaceAll("\\s", "");
        return Uri.parse("tel:" + number);
    }

    /**
     * True for the archive's own file: pages, which stay in the WebView.
     */
    public static boolean shouldLoadInWebView(Uri uri) {
        return "file".equals(uri.getScheme()) && uri.getPath() != null && uri.getPath().startsWith("/android_asset/");
    }
}
