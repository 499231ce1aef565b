/*
 * Hosts a WebView screen that shows bundled or configured HTML and decides, link by link, whether
 * the page loads in place or is handed to another app. onCreate configures the WebView with
 * UrlWebViewClient and WebChromeClientImpl, then loads a page from an intent extra, from saved
 * state, or from a string resource. UrlWebViewClient records the requested and loaded URLs; when
 * the current page fails it swaps to about:blank and offers a retry dialog. The fields
 * lastLoadedUrl, pageLoading and resumed link the client callbacks to the refresh menu item and
 * the lifecycle methods. Geolocation prompts wait in pendingLocationCallback and
 * pendingLocationOrigin until onRequestPermissionsResult answers them.
 */
package com.ObroFen;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Html114381 extends AndromoActivity {

    // PRIVATE CONSTANTS

    private static final int COLOR_MODE_INHERIT = -1;

    // PRIVATE MEMBERS

    WebView webView;
    /**
     * Stays null until onCreateOptionsMenu runs, so every spinner expand or collapse first checks
     * it.
     */
    MenuItem refreshItem;
    /**
     * Starts at the inherit sentinel (-1); onCreate replaces it with the theme's resolved mode.
     */
    int colorMode = COLOR_MODE_INHERIT;
    private int pendingIndex = -1;
    private boolean openExternally = false;
    /**
     * The last URL reported to onPageStarted, except about:blank. Refresh, Retry and the error
     * check all target this page.
     */
    private String lastLoadedUrl;
    /**
     * True only between onResume and onPause; handleLoadError shows its dialog only while this is
     * true.
     */
    private boolean resumed;
    /**
     * pageLoading is true from onPageStarted until onPageFinished, so a menu created mid-load can
     * restart the spinner. When geolocationEnabled is false, WebView geolocation is never switched
     * on and every prompt is denied.
     */
    private boolean pageLoading = false;    private boolean geolocationEnabled = false;
    /**
     * Drives the five zoom and viewport settings applied in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Matched in onRequestPermissionsResult to tell this activity's location request apart from
     * other permission results.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    private static String[] locationPermissions = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * The page's geolocation callback, held while the runtime permission request or rationale
     * dialog is open. It is answered and cleared in onRequestPermissionsResult.
     */
    private GeolocationPermissions.Callback pendingLocationCallback = null;
    private String pendingLocationOrigin = null;

    // UrlWebViewClient - for handling links to pages and applications
    final class UrlWebViewClient extends WebViewClient {
        /**
         * The last URL that routeUrl handled or let through. The about:blank branch parses it to
         * replay that navigation.
         */
        String lastRequestedUrl = "";

        /**
         * Builds an intent for the URI and starts it. It records the URI first, so the attempt is
         * remembered even when no app can take it. A toast reports the failure and the method
         * returns false.
         */
        private boolean launchExternalIntent(Uri targetUri, final String scheme) {
            lastRequestedUrl = targetUri.toString();
            try {
                Intent i = IntentUtils.createIntent(targetUri, scheme);
                startActivity(i);
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }

        /**
         * Starts a plain action intent. A fallbackMessageResId of 0 makes a failure silent; any
         * other value is shown as a toast. Returns whether the activity started.
         */
        private boolean startActionWithFallback(final String action, final Uri actionUri, final int fallbackMessageResId) {
            lastRequestedUrl = actionUri.toString();
            try {
                final Intent i = new Intent(action, actionUri);
                startActivity(i);
            } catch (Exception ex) {
                if (fallbackMessageResId != 0) {
                    Toast.makeText(getApplicationContext(), fallbackMessageResId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
            return true;
        }

        /**
         * Returns true when the URL is consumed here and false when the WebView should load it.
         * Checks run in this order: app links, tel, sms/smsto (only when not opening externally),
         * mailto, geo, market, vnd.youtube, then the external or in-WebView handling. Each
         * special-scheme branch returns true even if no app accepted the intent, so the WebView
         * never tries to render those schemes.
         */
        private boolean routeUrl(final WebView view, final Uri uri) {
            final String scheme = uri.getScheme();
            final String urlString = uri.toString();

            // App links are opened by the helper. On failure a toast shows the display form of the
            // URI; either way the WebView does not load it.
            if (UriUtils.isAppLink(uri)) {
                if (!IntentUtils.openAppLink(Html114381.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT)
                            .show();
                }
                lastRequestedUrl = uri.toString();
                return true;
            }
            // A tel link is converted to a dial URI and opened with ACTION_DIAL, so the number is
            // shown in the dialer rather than called directly.
            if ("tel".equals(scheme)) {
                startActionWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432),
                        R.string.dialer_not_available);
                return true;
            }
            // When openExternally is true, sms links skip this branch and fall through to the
            // generic external handling below.
            if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchExternalIntent(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            }
            if ("mailto".equals(scheme)) {
                startActionWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418),
                        R.string.no_email_clients_configured);
                return true;
            }
            if ("geo".equals(scheme)) {
                startActionWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418),
                        R.string.no_app_found_to_open_map_location);
                return true;
            }
            if ("market".equals(scheme)) {
                startActionWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432),
                        R.string.no_app_found_to_open_market_link);
                return true;
            }
            if ("vnd.youtube".equals(scheme)) {
                startActionWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383),
                        R.string.no_app_found_to_open_url);
                return true;
            }
            // In external mode, only URIs that shouldLoadInWebView accepts stay in the WebView.
            // All others are converted and passed to openUrl.
            if (openExternally) {
                Uri extUri = null;
                try {
                    // Returning false lets the WebView load the URI itself; it is recorded first
                    // so an about:blank replay can find it.
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        lastRequestedUrl = urlString;
                        return false;
                    }
                    extUri = IntentFactory.toExternalUri(uri);
                    final String urlToOpen = extUri.toString();
                    try {
                        IntentUtils.openUrl(view.getContext(), urlToOpen);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastRequestedUrl = urlToOpen;
                    return true;
                } catch (Exception ex) {
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))),
                                Toast.LENGTH_SHORT).show();
                        lastRequestedUrl = urlString;
                        return true;
                    } else if (extUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(extUri)), Toast.LENGTH_SHORT)
                                .show();
                        lastRequestedUrl = extUri.toString();
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                        lastRequestedUrl = urlString;
                        return true;
                    }
                }
            } else if (!"file:///android_asset/webkit/".equals(urlString)) {
                // An about:blank navigation replays the last request instead of showing a blank
                // page. For example, after "mailto:x@y" the mailto URI is routed again to the mail
                // app. A last scheme not in this list is reloaded into the WebView.
                if ("about:blank".equalsIgnoreCase(urlString)) {
                    final Uri lastUri = Uri.parse(lastRequestedUrl);
                    boolean hasLastScheme = false;
                    if (lastUri != null) {
                        final String lastScheme = lastUri.getScheme();
                        hasLastScheme = "andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme)
                                || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme)
                                || "smsto".equals(lastScheme);
                    }
                    if (hasLastScheme) {
                        routeUrl(view, lastUri);
                    } else {
                        view.loadUrl(lastRequestedUrl);
                    }
                    return true;
                }
                // An ordinary link is recorded and left to the WebView.
                lastRequestedUrl = urlString;
                return false;
            }
            return false;
        }

        /**
         * Reacts only when the failing URL is the current page. The request-based callback also
         * reports failed subresources such as images or scripts, and those must not blank the
         * page.
         */
        private void handleLoadError(final WebView view, final String failingUrl) {
            if (lastLoadedUrl != null && lastLoadedUrl.equals(failingUrl)) {
                // Because onPageStarted skips about:blank, lastLoadedUrl still holds the failed
                // page, which Retry reloads.
                view.loadUrl("about:blank");

                // Skips the dialog while the activity is paused or closing, so no dialog is raised
                // for a screen that is not in the foreground.
                if (resumed && !isFinishing()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(Html114381.this);
                    builder.setTitle("No Internet connection");
                    builder  .setMessage("Please check your connection and try again.");
                    builder .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // Reads lastLoadedUrl when the button is clicked, not when the dialog
                            // was built.
                            if (lastLoadedUrl != null) {
                                view.loadUrl(lastLoadedUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        /**
         * The request-based variant delegates to the same routing as the string variant.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return routeUrl(view, request.getUrl());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed so that nothing loads.
            if (url == null || url.equals("")) {
                lastRequestedUrl = url;
                return true;
            }
            return routeUrl(view, Uri.parse(url));
        }

        @Override
        public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            // about:blank is excluded so that refresh and retry keep pointing at the real page
            // rather than the blank placeholder.
            if (!url.equals("about:blank")) {
                lastLoadedUrl = url;
            }
            // Marks the load in progress and shows the spinner; onPageFinished undoes both.
            pageLoading = true;
            startRefreshSpinner();
        }

        @Override
        public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final void onReceivedError(
                WebView view,
                WebResourceRequest request,
                WebResourceError error) {
            final int errorCode = error.getErrorCode();
            handleLoadError(view, request.getUrl().toString());
        }

        /**
         * Returning true reports the renderer crash as handled, so the app process is not
         * terminated. Nulling webView makes the other methods' null checks skip the destroyed
         * view.
         */
        @Override
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // the render process is gone - we have to destroy the webview.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true; // mark the crash as handled.
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Ends the loading state begun in onPageStarted and collapses the spinner.
            pageLoading = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }
            // Flushes cookies from the finished page to storage.
            CookieSyncManager.getInstance().sync();
            // Clearing history on the blank placeholder keeps the back key from stepping back into
            // the failed page.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public final void onLoadResource(WebView view, String url) {
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

    }

    // WebChromeClientImpl - for database quota and geolocation prompts
    final class WebChromeClientImpl extends WebChromeClient {

        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                                                  long estimatedSize, long totalUsedQuota,
                                                  WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size; for example, an estimate of 5 MB allows 10 MB.
            quotaUpdater.updateQuota(estimatedSize*2);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(
                final String origin, final GeolocationPermissions.Callback callback) {
            // When both location permissions are already held, access is granted at once without
            // being retained. Otherwise the callback is parked and the user is asked, with a
            // rationale dialog first if the system recommends one.
            if (geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Html114381.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(Html114381.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                    return;
                }
                // Stored before any request so the asynchronous permission result, or a dialog
                // button, can answer the page later.
                pendingLocationCallback = callback;
                pendingLocationOrigin = origin;
                if (ActivityCompat.shouldShowRequestPermissionRationale(Html114381.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale(Html114381.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    final String msg = getString(R.string.location_permission_request);
                    // The OK and Cancel buttons share this listener; OK issues the permission
                    // request and Cancel denies the page.
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Html114381.this,
                                            locationPermissions, LOCATION_PERMISSION_REQUEST_CODE);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                                    break;
                            }
                        }
                    };
                    // Dismissing the dialog by back or outside touch also denies, so the page's
                    // prompt is always answered.
                    new AlertDialog.Builder(Html114381.this).setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener)
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public final void onCancel(DialogInterface dialogInterface) {
                                    pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                                }
                            }).create().show();
                } else {
                    // No rationale is needed, so the permission request goes straight to the
                    // system.
                    ActivityCompat.requestPermissions(Html114381.this,
                            locationPermissions, LOCATION_PERMISSION_REQUEST_CODE);
                }
            } else {
                // With geolocation disabled, every prompt is refused.
                callback.invoke(origin, false, false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a result for this request code with a stored callback is answered here; everything
        // else goes to the superclass.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE &&
                pendingLocationCallback != null && pendingLocationOrigin != null) {
            // An empty result array, as from a cancelled request, counts as denied. For example,
            // [GRANTED, DENIED] gives false.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            pendingLocationCallback.invoke(pendingLocationOrigin, allGranted, false);
            // Cleared so a later result cannot answer the same page twice.
            pendingLocationCallback = null;
            pendingLocationOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // OTHER CALLBACKS

    private void callWebViewMethod(final String name) {
        // Calls a public no-argument WebView method by name through reflection. The three
        // reflective exceptions are caught and ignored, so the lifecycle method calling it carries
        // on.
        if (webView != null) {
            try {
                WebView.class.getMethod(name).invoke(webView);
            } catch (NoSuchMethodException e) {

            } catch (IllegalAccessException e) {

            } catch (InvocationTargetException e) {

            }
        }
    }

    /**
     * Expands the refresh item's action view as the loading indicator; onPageFinished collapses
     * it.
     */
    protected final void startRefreshSpinner() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        // Refresh reloads lastLoadedUrl rather than calling reload(), because after an error the
        // WebView shows about:blank and reload() would only reload that. reload() is used only
        // when no page has started yet.
        if (itemId == R.id.refresh) {
            if (webView != null) {
                if (lastLoadedUrl != null) {
                    webView.loadUrl(lastLoadedUrl);
                } else {
                    webView.reload();
                }
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView, stops cookie syncing and clears resumed so error dialogs are
        // suppressed while in the background.
        callWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: resumes the WebView, restarts cookie sync and allows error dialogs
        // again.
        callWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        if (webView != null) {
            // This saved state is restored in onCreate, but only when no navigation-page extra is
            // present.
            webView.saveState(outstate);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Destroyed before super.onDestroy. It may already be null after a renderer crash.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The back key walks the WebView's history first; only with no history left does it reach
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // TEMPLATE METHODS
    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html114381_activity_title);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Shared by all instances; isParentReachable passes it this activity to check the parent.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inherit sentinel means no mode was set, so the theme supplies one.
        if (colorMode == COLOR_MODE_INHERIT) {
            colorMode = ThemeResolver.resolve(this);
        }

        // set the toolbar title
        setToolbarTitle(R.string.Html114381_activity_title);

        // initialize cookie synchronization
        CookieSyncManager.createInstance(this);

        // initialize the WebView
        webView = (WebView) findViewById(R.id.webView1);
                                    // The chrome client must be in place before pages load so
                                    // geolocation and quota prompts reach it.
                                    webView.setWebChromeClient(new WebChromeClientImpl());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
                    webView.setWebViewClient(new UrlWebViewClient());
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

                    webView.getSettings().setLightTouchEnabled(true);

                    webView.getSettings().setDatabaseEnabled(true);
        // Database storage is placed under the app's own data directory, built from the package
        // name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

                    webView.getSettings().setDomStorageEnabled(true);

                    // From Lollipop on, mixed content is loaded in compatibility mode and the
                    // WebView accepts third-party cookies.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

                    // Plugins are enabled on platform levels above ECLAIR_MR1.
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }
                // Pinch zoom follows zoomEnabled, while the on-screen zoom buttons stay hidden.
                webView.getSettings().setBuiltInZoomControls(zoomEnabled);
                webView.getSettings().setDisplayZoomControls(false);
                webView.getSettings().setSupportZoom(zoomEnabled);
                webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
                webView.getSettings().setUseWideViewPort(zoomEnabled);

                // A download is first offered to an app that views its MIME type. If none exists
                // it is opened as a plain URL, and only then is the failure shown as a toast.
                webView.setDownloadListener(new DownloadListener() {

            @Override
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeTypeName, long contentLength) {
                final Intent i = new Intent(Intent.ACTION_VIEW);
                                            i.setDataAndType(Uri.parse(url), mimeTypeName);

                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    try {
                        IntentUtils.openUrl(webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // load the initial page
        String navPage = "";

        final Intent i = getIntent();
        if (i != null) {
            // getStringExtra returns null when the extra is absent; the check below treats that
            // the same as an empty string.
            navPage = i.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }

        if (navPage != null && !navPage.equals("")) {
            String url = "file:///android_asset/Html114381" + navPage;
                        webView.loadUrl(url);
        } else if (savedInstanceState != null) {

            webView.restoreState(savedInstanceState);
        }
        else
        {
            webView.loadUrl(getString(R.string.Html114381_webview_content));
        }
        // Fills the content ad slot below the WebView.
        AdLoader.loadAd(this,
                (LinearLayout) findViewById(R.id.contentAdLayout),
                AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
                                // Captured here because the menu is created after onCreate. If a
                                // page began loading before that, the spinner is started now so it
                                // matches pageLoading.
                                refreshItem = menu.findItem(R.id.refresh);
                    if (pageLoading) {
                        startRefreshSpinner();
                    }
                        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
                // A delayed ad load refills the same content slot used in onCreate.
                AdLoader.loadAd(this,
                        (LinearLayout) findViewById(R.id.contentAdLayout),
                        AdConfig.AdUnitIds.CONTENT);
            }

}
