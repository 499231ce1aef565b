/*
 * Runs every test once for each Html screen named in the manifest. Each run starts that activity
 * under Robolectric, drives its WebView client, chrome client and download listener directly, then
 * reads what the shadows recorded: loaded URLs, started intents, toasts, dialogs and logs. Every
 * call to start replaces the controller and activity fields, so webView, client and open always
 * read the newest screen, and a test that starts twice checks the second one. The expected strings
 * fix how the archive screen handles links, load errors, refresh, Back, ads and Up.
 */
package com.ObroFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import adnetwork.BannerView;

/**
 * Every archive screen of the manifest, started as the launcher starts it.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ArchiveScreenTest {
    /**
     * Reads the manifest from the module's source path, so the tests must run with the module
     * directory as the working directory; a manifest with no matching entry yields no runs.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        List<Object[]> screens = new ArrayList<Object[]>();
        // Only relative names, starting with a dot and made of Html followed by digits, count, so
        // a fully qualified name or any other activity is skipped.
        Matcher matcher = Pattern.compile("android:name=\"\\.(Html\\d+)\"").matcher(manifest);
        while (matcher.find()) {
            screens.add(new Object[] { matcher.group(1) });
        }
        return screens;
    }

    private final String screen;
    /**
     * Both are overwritten by each start call and read by every helper below.
     */
    private ActivityController<? extends Activity> controller;
    private Activity activity;

    public ArchiveScreenTest(String screen) {
        this.screen = screen;
    }

    /**
     * Loads the class named by the parameter and builds it with the optional intent. It runs
     * setup, passing savedState to create and restore when one is given, then idles the main
     * looper so work posted during setup runs before the test reads the activity.
     */
    private Activity start(Intent intent, Bundle savedState) throws Exception {
        Class<? extends Activity> type = Class.forName("com.ObroFen." + screen).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(type, intent);
        controller = savedState == null ? controller.setup() : controller.setup(savedState);
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
        return activity;
    }

    private Activity start() throws Exception {
        return start(null, null);
    }

    private WebView webView() {
        return (WebView) activity.findViewById(R.id.webView1);
    }

    private ShadowWebView shadowWeb() {
        return shadowOf(webView());
    }

    private WebViewClient client() {
        return shadowWeb().getWebViewClient();
    }

    private String page(String name) {
        return "file:///android_asset/" + screen + "/" + name;
    }

    /**
     * Asks the client to handle the URL as if the page followed it, then pops the next intent the
     * activity started, or null when it started none; the client's boolean answer is dropped here.
     */
    private Intent open(String url) {
        client().shouldOverrideUrlLoading(webView(), url);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loadsItsPageANavigationPageOrItsRestoredState() throws Exception {
        // A plain start is expected to load index.html and to title the screen with its class
        // name.
        start();
        assertEquals(page("index.html"), shadowWeb().getLastLoadedUrl());
        assertEquals(screen, activity.getTitle().toString());

        // The extra carries a path with its leading slash, as openAppLink puts it from
        // uri.getPath(); "/two.html" is expected to load two.html instead of index.html.
        start(new Intent().putExtra("com.ObroFen.NAVIGATION_PAGE", "/two.html"), null);
        assertEquals(page("two.html"), shadowWeb().getLastLoadedUrl());

        start();
        // The history entry gives the WebView something to save, and the check on
        // android:viewHierarchyState confirms the bundle holds view state before the screen is
        // restored from it.
        shadowWeb().pushEntryToHistory(page("three.html"));
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        assertTrue(saved.containsKey("android:viewHierarchyState"));
        start(null, saved);
        // Restored from saved state, the screen must not fall back to loading index.html; the test
        // checks only that it did not.
        assertNotEquals(page("index.html"), shadowWeb().getLastLoadedUrl());
    }

    @Test
    public void refreshReloadsTheLastRealPage() throws Exception {
        start();
        // two.html is the last real page started before about:blank, so even after about:blank is
        // loaded by hand, refresh is expected to reload two.html rather than the blank page.
        client().onPageStarted(webView(), page("two.html"), null);
        client().onPageStarted(webView(), "about:blank", null);
        webView().loadUrl("about:blank");
        assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
        assertEquals(page("two.html"), shadowWeb().getLastLoadedUrl());
    }

    @Test
    public void appLinkOpensTheNamedScreenOnItsPage() throws Exception {
        start();
        // A link whose host is this screen's own class name resolves, so the started intent
        // targets that class and carries the path as NAVIGATION_PAGE.
        Intent intent = open("andromo://" + screen + "/two.html");
        assertEquals("com.ObroFen." + screen, intent.getComponent().getClassName());
        assertEquals("/two.html", intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE"));

        // A host naming no activity starts nothing and shows the failed_to_open_url toast holding
        // the link text.
        assertNull(open("andromo://Nowhere/two.html"));
        assertEquals(activity.getString(R.string.failed_to_open_url, "andromo://Nowhere/two.html"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceLinksOpenTheirApps() throws Exception {
        start();
        String[][] links = {
                { "tel://555 12", Intent.ACTION_DIAL, "tel:55512" },
                { "sms:555", Intent.ACTION_VIEW, "sms:555" },
                { "smsto:555", Intent.ACTION_SENDTO, "smsto:555" },
                { "mailto:a@example.com", Intent.ACTION_VIEW, "mailto:a@example.com" },
                { "geo:1.5,2.5", Intent.ACTION_VIEW, "geo:1.5,2.5" },
                { "market://details?id=com.ObroFen", Intent.ACTION_VIEW, "market://details?id=com.ObroFen" },
                { "vnd.youtube:abc", Intent.ACTION_VIEW, "vnd.youtube:abc" },
        };
        for (String[] link : links) {
            // The link is the assertion message, so a failure names its row; each link must be
            // taken by the client, which returns true.
            assertTrue(link[0], client().shouldOverrideUrlLoading(webView(), link[0]));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(link[0], link[1], intent.getAction());
            assertEquals(link[0], link[2], intent.getDataString());
        }
    }

    @Test
    public void webLinkStaysInTheWebViewAndAboutBlankReplaysTheLastRequest() throws Exception {
        start();
        // An https link returns false so the WebView loads it itself. about:blank returns true,
        // and the screen reloads the last requested URL instead, so the shadow's last loaded URL
        // is the https link.
        assertFalse(client().shouldOverrideUrlLoading(webView(), "https://example.com/a"));
        assertTrue(client().shouldOverrideUrlLoading(webView(), "about:blank"));
        assertEquals("https://example.com/a", shadowWeb().getLastLoadedUrl());

        // After a mailto: link, about:blank replays that link too, starting the mail intent again,
        // so the replay covers whatever was last requested, not only web pages.
        open("mailto:a@example.com");
        assertEquals("mailto:a@example.com", open("about:blank").getDataString());
    }

    @Test
    public void aFailingLaunchTellsTheUser() throws Exception {
        start();
        // With checkActivities(true), startActivity throws ActivityNotFoundException when no
        // activity is registered for the intent. tel: is then expected to toast
        // dialer_not_available, and sms: the general no_app_found_to_open_url.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        open("tel:555");
        assertEquals(activity.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());
        open("sms:555");
        assertEquals(activity.getString(R.string.no_app_found_to_open_url), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadIsOfferedToAnAppForItsType() throws Exception {
        start();
        // The arguments are URL, user agent, content disposition, mime type and length. The screen
        // is expected to view the URL with the mime type as the intent type, and to toast
        // no_app_found_to_open_url once nothing can take it.
        shadowWeb().getDownloadListener().onDownloadStart("https://example.com/a.pdf", "agent", "attachment", "application/pdf", 10);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/a.pdf", intent.getDataString());
        assertEquals("application/pdf", intent.getType());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowWeb().getDownloadListener().onDownloadStart("https://example.com/a.pdf", "agent", "attachment", "application/pdf", 10);
        assertEquals(activity.getString(R.string.no_app_found_to_open_url), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadErrorBlanksThePageAndRetryReloadsIt() throws Exception {
        start();
        client().onPageStarted(webView(), page("two.html"), null);
        // An error for a URL other than the page last started (other.html against two.html) is
        // ignored and shows no dialog.
        client().onReceivedError(webView(), WebViewClient.ERROR_CONNECT, "down", page("other.html"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // An error for the current page blanks the WebView with about:blank and shows a dialog
        // whose positive button reloads that page.
        client().onReceivedError(webView(), WebViewClient.ERROR_CONNECT, "down", page("two.html"));
        assertEquals("about:blank", shadowWeb().getLastLoadedUrl());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click posted before the last loaded URL is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page("two.html"), shadowWeb().getLastLoadedUrl());
    }

    @Test
    public void loadErrorWhilePausedShowsNoDialog() throws Exception {
        start();
        // After a pause, an error still blanks the page, but no dialog may appear.
        controller.pause();
        client().onPageStarted(webView(), page("two.html"), null);
        client().onReceivedError(webView(), WebViewClient.ERROR_CONNECT, "down", page("two.html"));
        assertEquals("about:blank", shadowWeb().getLastLoadedUrl());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backGoesBackThroughHistory() throws Exception {
        start();
        // When the WebView can go back, Back is expected to step back once and be consumed, so the
        // activity stays open.
        shadowWeb().setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowWeb().getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void geolocationPromptIsRefusedAndQuotaDoubled() throws Exception {
        start();
        final List<Object> answers = new ArrayList<Object>();
        // The chrome client is expected to answer for the asking origin with allow false; the list
        // records the origin, then the allow flag.
        shadowWeb().getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com", new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                answers.add(origin);
                answers.add(allow);
            }
        });
        assertEquals("https://example.com", answers.get(0));
        assertEquals(false, answers.get(1));

        final long[] quota = new long[1];
        // The arguments are URL, database id, quota, estimated size, total quota and updater; the
        // new quota is expected to be twice the estimate, so 5000000 gives 10000000.
        shadowWeb().getWebChromeClient().onExceededDatabaseQuota("u", "db", 1, 5000000, 1, new WebStorage.QuotaUpdater() {
            @Override
            public void updateQuota(long newQuota) {
                quota[0] = newQuota;
            }
        });
        assertEquals(10000000, quota[0]);
    }

    @Test
    public void renderProcessGoneDestroysTheViewAndLaterCallsSkipIt() throws Exception {
        start();
        WebView gone = webView();
        // Once the render process is gone, the client returns true and destroys that WebView.
        assertTrue(client().onRenderProcessGone(gone, new RenderProcessGoneDetail() {
            @Override
            public boolean didCrash() {
                return true;
            }

            @Override
            public int rendererPriorityAtExit() {
                return 0;
            }
        }));
        assertTrue(shadowOf(gone).wasDestroyCalled());
        // After a pause and resume, refresh and Back must leave the destroyed view alone, so its
        // reload and goBack counts stay at zero.
        controller.pause().resume();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
        assertEquals(0, shadowOf(gone).getReloadInvocations());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, shadowOf(gone).getGoBackInvocations());
    }

    @Test
    public void contentAdIsPlacedAndReplacedOnceTheAdNetworkStarts() throws Exception {
        // loadAd clears the layout before adding a banner, so the layout is expected to hold
        // exactly one BannerView for the content unit even if the screen loads its ads again after
        // the ad network starts.
        start();
        LinearLayout ads = (LinearLayout) activity.findViewById(R.id.contentAdLayout);
        assertEquals(1, ads.getChildCount());
        assertEquals(AdConfig.AdUnitIds.CONTENT, ((BannerView) ads.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void upReturnsToTheLauncherAndTheScreenIsReported() throws Exception {
        // Clearing the log first makes the first Analytics entry this screen's resume report,
        // expected as "HTML Archive: " followed by the screen name.
        ShadowLog.clear();
        start();
        assertEquals("HTML Archive: " + screen, ShadowLog.getLogsForTag("Analytics").get(0).msg);
        // The archive screen is not a detail screen, so Up starts MainActivity and finishes this
        // one.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
