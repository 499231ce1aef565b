/*
 * Hosts a WebView that shows either a bundled asset page picked by an intent extra, a restored
 * session, or a configured start URL, and sends special links (dial, SMS, mail, map, store, video
 * and app links) to other apps through intents. ArchiveWebViewClient decides for each navigation
 * whether the WebView loads it or an intent opens it, and tracks the last URL so a blank error
 * page can be recovered from. ArchiveChromeClient answers geolocation prompts, parking the WebView
 * callback in shared fields until the runtime permission result arrives in
 * onRequestPermissionsResult. Page start and finish callbacks share isLoading, currentUrl and
 * refreshItem with the options menu, so the refresh spinner and Retry work whichever of page load
 * or menu creation happens first. Lifecycle methods pause, resume and destroy the WebView and
 * cookie syncing, and must tolerate webView being null after the render process dies.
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

public class Html114345 extends AndromoActivity
{
    /**
     * Last URL a page started loading, other than about:blank; the refresh item and the error
     * dialog's Retry reload it, and the error dialog compares it with the failing URL.
     */
    private String currentUrl;
    /**
     * True only between onResume and onPause; the connection error dialog is shown only while this
     * is set, so no dialog is built for a background activity.
     */
    private boolean isResumed;
    WebView webView;
    MenuItem refreshItem;
    /**
     * -1 means no theme has been resolved yet; onCreate resolves it only while it still holds -1.
     */
    int themeResId = -1;

    private int savedIndex = -1;
    /**
     * When true, SMS links are no longer special-cased and every non-special link goes through the
     * branch that may open it outside the WebView; when false, such links load in the WebView.
     */
    private boolean externalLinkFallback = false;
    /**
     * Set in onPageStarted and cleared in onPageFinished, so a menu created during a load can show
     * the spinner straight away.
     */
    private boolean isLoading = false;
    /**
     * While false, the WebView geolocation setting is left off and every location prompt is denied
     * at once without asking for permissions.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives built-in zoom, zoom support, overview mode and wide viewport together in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Requested together under request code 1; onRequestPermissionsResult only treats code 1 as a
     * location answer.
     */
    private static String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Hold the WebView prompt while a permission request or rationale dialog is pending;
     * onRequestPermissionsResult answers and clears them. A second prompt before the answer
     * overwrites the first.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;
    /**
     * Calls a public no-argument WebView method by name through reflection; any lookup or call
     * failure is swallowed, and nothing happens when webView is null, as after the render process
     * is gone.
     */
    private void invokeWebViewMethod(String name) {
        if (webView != null) {
            try {
                WebView.class.getMethod(name).invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            }
        }
    }

    /**
     * Expands the refresh action view as a progress indicator; before the menu exists refreshItem
     * is null and this does nothing, which is why onCreateOptionsMenu checks isLoading.
     */
    protected final void showRefreshProgress() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Html114345_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "HTML Archive";
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void setContentView()
    {
        setContentView(R.layout.webview_main);
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    private static ParentChecker navigationChecker = new ParentChecker();
    @Override
    protected boolean isParentReachable()
    {
        return navigationChecker.isReachable(this, "material");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Resolves the theme only once; a value already set before onCreate is kept.
        if (themeResId == -1) {
            this.themeResId = ThemeResolver.resolve(this);
        }
        this.setToolbarTitle(R.string.Html114345_activity_title);

        // Make sure WebView cookies are syncronised with other WebViews in the app
        CookieSyncManager.createInstance(this);

        // Both clients are attached before any load, so the very first navigation already goes
        // through ArchiveWebViewClient and ArchiveChromeClient.
        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new ArchiveChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new ArchiveWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);
        // The database path is built from the package name, e.g. package a.b gives
        // /data/data/a.b/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed content mode and third-party cookie control exist only from API 21, so they are
        // guarded by the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        // Plugin state is set only above ECLAIR_MR1, the API level before which this setting is
        // not available.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
        {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Built-in zoom stays on for pinch gestures while the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads are handed to an ACTION_VIEW intent typed with the server's MIME type; if no
        // app accepts it, the URL is opened as a plain link, and only if that also finds no app
        // does a toast appear.
        webView.setDownloadListener(new DownloadListener() {

            public void onDownloadStart(final String url, String userAgent, String contentDisposition, final String mimeType,
                                        long contentLength) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimeType);
                try {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException anfe) {
                    try {
                        IntentUtils.openUrl(webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        String navigationData = "";
        Intent intent = getIntent();
        if (intent != null) {
            navigationData = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }
        // getStringExtra returns null when the extra is absent, and an empty extra is treated the
        // same; because the extra wins, a recreated activity opened with it reloads that page
        // instead of restoring its history.
        if(navigationData != null && !navigationData.equals("")) {
            String theUrl = "file:///android_asset/Html114345" + navigationData;
            webView.loadUrl(theUrl);
        }
        else {
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html114345_webview_content));
            }
        }


        // The content ad is requested once the WebView is set up; onDelayedAdLoad repeats the same
        // call for the same layout.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
    }

    /**
     * Handles storage quota growth and geolocation prompts for the WebView.
     */
    final class ArchiveChromeClient extends WebChromeClient
    {
        /**
         * Grants double the estimate, e.g. an estimated 5 MB gives a 10 MB quota, regardless of
         * the current or total quota.
         */
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                                            long estimatedSize, long totalUsedQuota,
                                            WebStorage.QuotaUpdater quotaUpdater)
        {
            // Allow twice the estimated size as quota
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        /**
         * Three outcomes: disabled feature denies, both location permissions already granted
         * allows, otherwise the callback is parked and permissions are requested. The third
         * argument to invoke is false in every case, so no answer is remembered by the WebView.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (!geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }

            // Check if we already have location permissions
            if (ContextCompat.checkSelfPermission(Html114345.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(Html114345.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // We have permissions, allow geolocation
                callback.invoke(origin, true, false);
                return;
            }

            // We need to request permissions
            pendingGeoCallback = callback;
            // Stored before any request or dialog so whichever path answers later can reach the
            // WebView callback.
            pendingGeoOrigin = origin;

            // Show explanation if needed (user previously denied)
            if (ActivityCompat.shouldShowRequestPermissionRationale(Html114345.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(Html114345.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // Shown when the user denied before: OK starts the request under code 1, while
                // Cancel or dismissing with back denies the prompt directly.
                String message = getString(R.string.location_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Request permissions
                                ActivityCompat.requestPermissions(Html114345.this, locationPermissions, 1);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                // User denied
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(Html114345.this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            }
                        })
                        .create()
                        .show();
            } else {
                // Request permissions directly
                ActivityCompat.requestPermissions(Html114345.this, locationPermissions, 1);
            }
        }
    }

    /**
     * Location is granted only when the result array is non-empty and every entry is granted, e.g.
     * [GRANTED, DENIED] gives false and an empty array from an interrupted request also gives
     * false. Other request codes, or a result with no parked prompt, go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
            boolean granted = false;
            if (grantResults.length > 0) {
                granted = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
            pendingGeoCallback = null;
            pendingGeoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Routes every navigation through handleUriLoad and turns main-page load errors into a blank
     * page plus a retry dialog; lastUrl remembers the most recent URL it routed so about:blank can
     * be replaced with it.
     */
    final class ArchiveWebViewClient extends WebViewClient
    {
        String lastUrl = "";

        /**
         * The request-based overload used from API 24; both overloads end in handleUriLoad so
         * routing is identical on all versions.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            return handleUriLoad(view, uri);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlToLoad) {
            // Make sure this is a valid uri
            if (urlToLoad == null || urlToLoad.equals("")) {
                // Failed to load
                lastUrl = urlToLoad;
                // A null or empty URL is reported as handled, so the WebView loads nothing.
                return true;
            }

            Uri uri = Uri.parse(urlToLoad);
            return handleUriLoad(view, uri);
        }


        @Override
        public void onLoadResource(WebView view, String url)
        {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest (WebView view, String url)
        {
            // Returns the default, so every resource is fetched normally by the WebView.
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // Clearing the flag and collapsing the spinner here pairs with onPageStarted; cookies
            // are then synced so other WebViews see cookies set by this page.
            isLoading = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }

            // Synchronise WebView cookies with other WebViews in the app
            CookieSyncManager.getInstance().sync();

            // Clear history after onPageFinished on "about:blank"
            if (url.equals("about:blank")) {
                // The error path loads about:blank; clearing history there leaves canGoBack false,
                // so the back key leaves the activity instead of returning to the failed page.
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // about:blank is skipped so currentUrl keeps the failed page, which Retry and the
            // refresh item then reload.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            isLoading = true;
            showRefreshProgress();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // Legacy error callback; both overloads share showConnectionErrorDialog.
            showConnectionErrorDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            error.getErrorCode();
            String url = request.getUrl().toString();
            showConnectionErrorDialog(view, url);
        }

        /**
         * Acts only when the failing URL equals currentUrl, so failures of images or scripts with
         * other URLs are ignored. The page is replaced by about:blank even when the activity is
         * not resumed; the dialog itself needs the activity resumed and not finishing, and Retry
         * reloads currentUrl.
         */
        private void showConnectionErrorDialog(final WebView view, String failingUrl) {
            if (currentUrl != null && currentUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");
                if (isResumed && !isFinishing()) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(Html114345.this);
                    dialog.setTitle("No Internet connection");
                    dialog.setMessage("Please check your connection and try again.");
                    dialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.create().show();
                }
            }
        }

        /**
         * Returning true keeps the app process alive after the renderer dies; the destroyed
         * WebView is nulled, and the menu, back key, state saving and lifecycle methods all check
         * for null.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        /**
         * Returns true when the URI was dealt with outside the WebView and false to let the
         * WebView load it. Checks run in a fixed order: app links, then fixed schemes, then the
         * external-link branch, then the webkit asset page and about:blank, then plain loading.
         */
        private boolean handleUriLoad(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String text = uri.toString();

            // Check whether this is an internal uri
            if (UriUtils.isAppLink(uri)) {
                // Let the app try to open internal uris
                if (!IntentUtils.openAppLink(Html114345.this, uri)) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
                            Toast.LENGTH_SHORT).show();
                }

                // Report as handled
                lastUrl = uri.toString();
                return true;
            }

            // Let Android handle certain schemes
            else if ("tel".equals(scheme)) {
                startActivityWithFallback(
                        Intent.ACTION_DIAL,
                        IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432),
                        R.string.dialer_not_available);
                return true;
            }
            else if (!externalLinkFallback && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchIntentForUri(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            }
            else if ("mailto".equals(scheme)) {
                startActivityWithFallback(
                        Intent.ACTION_VIEW,
                        IntentFactory.prepareUri(uri, 5418),
                        R.string.no_email_clients_configured);
                return true;
            }
            else if ("geo".equals(scheme)) {
                startActivityWithFallback(
                        Intent.ACTION_VIEW,
                        IntentFactory.prepareUri(uri, 5418),
                        R.string.no_app_found_to_open_map_location);
                return true;
            }
            else if ("market".equals(scheme)) {
                startActivityWithFallback(
                        Intent.ACTION_VIEW,
                        IntentFactory.prepareUri(uri, 5432),
                        R.string.no_app_found_to_open_market_link);
                return true;
            }
            else if ("vnd.youtube".equals(scheme)) {
                startActivityWithFallback(
                        Intent.ACTION_VIEW,
                        IntentFactory.prepareUri(uri, 5383),
                        R.string.no_app_found_to_open_url);
                return true;
            }

            // Handle external links
            else if (externalLinkFallback) {
                // newUri stays null until conversion succeeds, which lets the catch block tell a
                // failed conversion from a failed launch.
                Uri newUri = null;
                try {
                    // URIs UriUtils.shouldLoadInWebView accepts stay in the WebView and are
                    // recorded in lastUrl; all others are converted and opened by another app.
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        lastUrl = text;
                        return false;
                    }
                    newUri = IntentFactory.toExternalUri(uri);
                    text = newUri.toString();

                    // Open externally and tell the user if no app is found
                    try {
                        IntentUtils.openUrl(view.getContext(), text);
                    }
                    catch (ActivityNotFoundException anfe) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    // Records the converted URL, not the original, as the last handled one.
                    lastUrl = text;
                    return true;
                }
                catch (Exception e)
                {
                    // In case something goes wrong in toSchemeUri
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        // Failed to load http link
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                                UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                    }
                    else if (newUri != null) {
                        // Display non-http uri
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                                UriUtils.toDisplayString(newUri)), Toast.LENGTH_SHORT).show();
                        // Report as handled
                        lastUrl = text;
                        // Reached when conversion succeeded but opening failed with an exception
                        // other than ActivityNotFoundException; the toast names the converted URI.
                        return true;
                    }
                    else {
                        // Failed to load other uri
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                                UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                    }
                    // The other failure cases are still reported as handled; text holds the
                    // original URI string when conversion itself threw.
                    lastUrl = text;
                    return true;
                }
            }

            // Handle webkit page when it first loads
            else if ("file:///android_asset/webkit/".equals(text)) {
                // Just accept webkit page silently
                return false;
            }
            // Handle about:blank when page fails to load
            else if ("about:blank".equalsIgnoreCase(text)) {
                // Reopen the last uri instead of the blank page
                uri = Uri.parse(lastUrl);
                // Reparses lastUrl: a recognized special scheme is dispatched again through
                // handleUriLoad, e.g. a lastUrl of mailto:x@y reopens the mail branch, while any
                // other URL is loaded again in the WebView.
                boolean recognizedScheme = false;
                if (uri != null) {
                    scheme = uri.getScheme();
                    recognizedScheme =
                            // Pass recognized schemes to Andromo to handle it
                            "andromo".equals(scheme)
                            || "tel".equals(scheme)
                            || "mailto".equals(scheme)
                            || "geo".equals(scheme)
                            || "market".equals(scheme)
                            || "vnd.youtube".equals(scheme)
                            || "sms".equals(scheme)
                            || "smsto".equals(scheme)
                    ;
                }
                // Try to open recognized scheme
                if (recognizedScheme) {
                    handleUriLoad(view, uri);
                }
                else {
                    // Try loading last url again
                    view.loadUrl(lastUrl);
                }
                return true;
            }

            // Let the WebView load it
            lastUrl = text;
            return false;
        }

        /**
         * Records the URI in lastUrl before launching so about:blank recovery can retry it; any
         * launch exception shows the given message unless its resource id is 0, and the result
         * tells whether an activity was started.
         */
        private boolean startActivityWithFallback(String action, Uri uri, int failedErrorStringResId) {
            lastUrl = uri.toString();
            try {
                Intent browserIntent = new Intent(action, uri);
                startActivity(browserIntent);
                return true;
            } catch (Exception e) {
                if (failedErrorStringResId != 0) {
                    Toast.makeText(getApplicationContext(), failedErrorStringResId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Same pattern as startActivityWithFallback, but the intent is built by
         * IntentUtils.createIntent and failures always show the generic message.
         */
        private boolean launchIntentForUri(Uri uri, String scheme) {
            lastUrl = uri.toString();
            try {
                Intent browserIntent = IntentUtils.createIntent(uri, scheme);
                startActivity(browserIntent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }

    /**
     * The menu can be created after a page has already started, so isLoading restores the spinner
     * that showRefreshProgress could not show earlier.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);

        refreshItem = menu.findItem(R.id.refresh);

        if (isLoading) {
            showRefreshProgress();
        }

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Refresh loads currentUrl rather than reloading, so after an error swapped in about:blank
        // it returns to the failed page; reload is used only when no page has started yet. A null
        // webView makes this a no-op.
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    if (currentUrl != null) {
                        webView.loadUrl(currentUrl);
                    }
                    else {
                        webView.reload();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Back first walks the WebView history; with no history, or no WebView, the default handling
     * applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // WebView state goes into the same bundle that onCreate restores from when no navigation
        // extra is given.
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Resumes the WebView through reflection, restarts cookie syncing and marks the activity
        // resumed so error dialogs may show again.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        isResumed = true;
    }

    @Override
    public void onStart()
    {
        super.onStart();

    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Mirrors onResume: pauses the WebView and cookie syncing, and blocks error dialogs while
        // in the background.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        isResumed = false;
    }

    @Override
    public void onDestroy()
    {
        // The null check covers a WebView already destroyed in onRenderProcessGone; destroying
        // before super keeps teardown ahead of the activity's own.
        if (webView != null)
        {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
    }
}
