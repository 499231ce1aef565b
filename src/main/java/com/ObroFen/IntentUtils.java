package com.ObroFen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Starts the activities that links and the store action lead to.
 */
public final class IntentUtils {
    /** The extra that names the page an archive screen opens on. */
    public static final String NAVIGATION_PAGE = "com.ObroFen.NAVIGATION_PAGE";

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
}
