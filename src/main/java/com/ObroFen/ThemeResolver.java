package com.ObroFen;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Resolves the theme an activity runs with.
 */
public final class ThemeResolver {
    private ThemeResolver() {
    }

    /**
     * Returns the theme resource of the activity's manifest entry, or the application's when the
     * entry sets none.
     */
    public static int resolve(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return activity.getApplicationInfo().theme;
        }
    }
}
