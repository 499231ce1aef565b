package com.ObroFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Market288947Test {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /** Runs the store action as if the app's sublink were the given one; returns what it started. */
    private Intent run(final String subLink) {
        final Resources real = activity.getResources();
        // This Resources object is built over the same assets. Its getString swaps only the
        // sublink id, and every other id is read from the real resources.
        final Resources resources = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.Market288947_sublink ? subLink : real.getString(id);
            }
        };
        final Context app = new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
        // runIntent gets a wrapper whose application context carries the patched resources. Every
        // other call, startActivity among them, goes through to activity, where the shadow records
        // it.
        new Market288947().runIntent(new ContextWrapper(activity) {
            @Override
            public Context getApplicationContext() {
                return app;
            }
        });
        // The result is null when the call started nothing, as in the toast cases below.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theLauncherEntryOpensTheAppsStorePage() {
        String[] classes = activity.getResources().getStringArray(R.array.activity_000_classes);
        // The store entry is the last one in the classes array, so its list position is length -
        // 1.
        int store = classes.length - 1;
        assertEquals(Market288947.class.getName(), classes[store]);
        ((MainActivity) activity).getListView().performItemClick(null, store, store);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://" + activity.getString(R.string.Market288947_sublink), opened.getDataString());
    }

    @Test
    public void withoutAStoreAppTheWebPageOpensAndWithoutABrowserAToast() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String[][] pages = {
                { "details?id=a.b", "http://play.google.com/store/apps/details?id=a.b" },
                { "developer?id=Me", "http://play.google.com/store/apps/developer?id=Me" },
                { "dev?id=123", "https://play.google.com/store/apps/dev?id=123" },
                { "search?q=maps", "http://play.google.com/store/search?q=maps" },
        };
        for (String[] page : pages) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            // A browser is registered for exactly this row's URL, so the fallback to that URL
            // resolves and gets recorded.
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page[1])), browser);
            assertEquals(page[1], run(page[0]).getDataString());
        }

        // No browser was registered for this URL, so nothing starts and the
        // unable_to_open_market_link toast is shown instead.
        assertNull(run("details?id=nowhere"));
        assertEquals(activity.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amazonDevicesGetTheAmazonLinkOrAToast() {
        ShadowBuild.setManufacturer("Amazon");
        assertEquals("amzn://apps/a.b", run("details?id=a.b").getDataString());
        assertNull(run("developer?id=Me"));
        assertEquals(activity.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void samsungDevicesGetTheSamsungLinkOrNothing() {
        ShadowBuild.setManufacturer("samsung");
        assertEquals("samsungapps://ProductDetail/a.b", run("details?id=a.b").getDataString());
        // Samsung also gives no link for developer pages, but unlike Amazon it shows no toast
        // either.
        assertNull(run("developer?id=Me"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
