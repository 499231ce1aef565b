package com.ObroFen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

/**
 * Starts the activities that links and the store action lead to.
 */
public final class IntentUtils {
    /** The extra that names the page an archive screen opens on. */
    private static final String NAVIGATION_PAGE = "com.ObroFen.NAVIGATION_PAGE";

    private IntentUtils() {
    }

    /**
     * Opens andromo://Html1143NN/page.html: starts that screen on that page. False when the link
     * names no screen of the app.
     */
    public static boolean openAppLink(Activity activity, Uri uri) {
        ComponentName screen = new ComponentName(activity, activity.getPackageName() + "." + uri.getHost());
        try {
            activity.getPackageManager().getActivityInfo(screen, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        Intent intent = new Intent().setComponent(screen);
        if (uri.getPath() != null && uri.getPath().length() > 0) {
            intent.putExtra(NAVIGATION_PAGE, uri.getPath());
        }
        activity.startActivity(intent);
        return true;
    }

    /**
     * Views the URL in the app that takes it; throws ActivityNotFoundException when none does.
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The message intent for an sms: or smsto: link.
     */
    public static Intent createIntent(Uri uri, String scheme) {
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    public static boolean isAmazonDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSamsungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The app id of a "details?id=..." sublink, else "".
     */
    public static String getAmazonAppId(String subLink) {
        return detailsAppId(subLink);
    }

    /**
     * The Samsung store link for the sublink's app id, else null.
     */
    public static String getSamsungAppId(Context context, String subLink) {
        String id = detailsAppId(subLink);
        return id.length() > 0 ? "samsungapps://ProductDetail/" + id : null;
    }

    private static String detailsAppId(String subLink) {
        String id = subLink.startsWith("details?") ? Uri.parse("market://" + subLink).getQueryParameter("id") : null;
        return id == null ? "" : id;
    }

    /**
     * Opens the store app's link, else the store's web page, else tells the user neither opens.
     */
    public static void openMarketUri(Context context, String marketUri, String httpUri) {
        try {
            openUrl(context, marketUri);
        } catch (ActivityNotFoundException e) {
            try {
                openUrl(context, httpUri);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
