/*
 * Hosts a WebView that shows packaged HTML pages and routes each link the page opens.
 * HtmlWebViewClient decides per URL whether the WebView loads it or whether an external app is
 * launched through an intent (dialer, mail, maps, store, video and SMS links), recording the URL
 * it handled in lastUrl. Page loads feed reloadUrl and pageLoading, which drive the refresh menu
 * item, the retry dialog shown on load errors and the refresh action. Geolocation prompts park
 * their callback in pendingGeoCallback and pendingGeoOrigin until a rationale dialog or
 * onRequestPermissionsResult answers them. Lifecycle methods forward pause and resume to the
 * WebView and to cookie syncing.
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

import com.ObroFen.AdConfig.AdUnitIds;

import java.lang.reflect.InvocationTargetException;

/**
 * Toolbar-based, non-detail activity whose layout must provide the webView1 and contentAdLayout
 * views that onCreate looks up.
 */
public class Html114377 extends AndromoActivity {
    /**
     * One checker shared by all instances; isParentReachable passes it this activity and the
     * "material" key.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    /**
     * -1 means no theme session has been resolved yet, so onCreate calls ThemeResolver.resolve at
     * most once per instance.
     */
    int sessionId = -1;
    /**
     * While false, onCreate leaves WebView geolocation off and every page location prompt is
     * denied at once without being remembered.
     */
    private boolean geolocationEnabled = false;
    /**
     * Set together with pendingGeoOrigin before a permission request or rationale dialog and
     * answered later; onRequestPermissionsResult clears both after replying.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;
    /**
     * Both location permissions are requested together under request code 1, which
     * onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Null until onCreateOptionsMenu runs, so every use checks for null first.
     */
    MenuItem refreshItem;
    /**
     * One flag drives built-in zoom, pinch support, overview mode and wide viewport together in
     * onCreate; the on-screen zoom buttons stay hidden either way.
     */
    private boolean zoomEnabled = true;
    /**
     * When true, sms and smsto links go through the scheme checks and non-web links are converted
     * and opened externally; when false, sms and smsto go straight to launchUriIntent.
     */
    private boolean legacyIntentMode = false;
    /**
     * True between onResume and onPause; the retry dialog is shown only while it is true.
     */
    private boolean pageVisible;
    /**
     * True from onPageStarted until onPageFinished, so a menu created mid-load can still start the
     * refresh indicator.
     */
    private boolean pageLoading = false;
    /**
     * Last URL whose load started, excluding about:blank; used by refresh and by the retry dialog
     * to request the page again.
     */
    private String reloadUrl;
    WebView webView;

    // Calls a no-argument WebView method by name, ignoring any failure.
    private void invokeWebViewMethod(String methodName) {
        // The field is nulled in onDestroy and onRenderProcessGone, so late lifecycle calls do
        // nothing.
        if (webView != null) {
            try {
                // getMethod finds only public methods with no parameters, matching the
                // argument-free invoke.
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
        }
    }

    /**
     * The expanded action view of the refresh item acts as the loading indicator; onPageFinished
     * collapses it.
     */
    protected final void startRefreshAnimation() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    /**
     * Cancelling the rationale dialog with back or an outside tap denies location to the waiting
     * origin, without remembering the choice.
     */
    class GeoPromptCancelListener implements DialogInterface.OnCancelListener {
        GeoPromptCancelListener() {
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
        }
    }

    /**
     * Downloads are not saved by the WebView; the URL is handed to another app.
     */
    class WebDownloadListener implements DownloadListener {
        WebDownloadListener() {
        }

        @Override
        public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            // The first attempt pairs the URL with its MIME type so an app that handles that type
            // can be chosen.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(url), mimeType);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // With no app for the typed intent, the URL alone is tried; if that also fails,
                // only a toast is shown.
                try {
                    IntentUtils.openUrl(webView.getContext(), url);
                } catch (ActivityNotFoundException e2) {
                    Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    final class HtmlChromeClient extends WebChromeClient {
        private HtmlChromeClient() {
        }

        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size and ignores the current and total quota; an estimate
            // of 5,000,000 bytes yields a 10,000,000-byte quota.
            quotaUpdater.updateQuota(2 * estimatedDatabaseSize);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Location is granted to a page only when geolocation is enabled and both fine and
            // coarse permissions are held.
            if (geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Html114377.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Html114377.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    // Retain is false, so the WebView asks again the next time this origin
                    // requests location.
                    callback.invoke(origin, true, false);
                    return;
                }
                // The callback is parked before either the dialog or the request is shown, since
                // both answer it asynchronously.
                pendingGeoCallback = callback;
                pendingGeoOrigin = origin;
                // When no rationale is needed, on a first request or after the user chose not to
                // be asked again, the system request is made directly.
                if (!(ActivityCompat.shouldShowRequestPermissionRationale(Html114377.this, "android.permission.ACCESS_FINE_LOCATION") || ActivityCompat.shouldShowRequestPermissionRationale(Html114377.this, "android.permission.ACCESS_COARSE_LOCATION"))) {
                    ActivityCompat.requestPermissions(Html114377.this, Html114377.locationPermissions, 1);
                    return;
                }
                String message = getString(R.string.location_permission_request);
                DialogInterface.OnClickListener promptListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        switch (which) {
                                                        // Cancel denies the origin; OK issues the system
                                                        // request, whose answer arrives in
                                                        // onRequestPermissionsResult.
                                                        case DialogInterface.BUTTON_NEGATIVE:
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                return;
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Html114377.this, locationPermissions, 1);
                                return;
                            default:
                                return;
                        }
                    }
                };
                // One listener serves both buttons and the cancel listener covers dismissal, so
                // each way of closing the dialog answers or forwards the pending request.
                new AlertDialog.Builder(Html114377.this).setMessage(message).setPositiveButton(android.R.string.ok, promptListener).setNegativeButton(android.R.string.cancel, promptListener).setOnCancelListener(new GeoPromptCancelListener()).create().show();
                return;
            }
            // Geolocation is off, so the origin is denied without being remembered.
            callback.invoke(origin, false, false);
        }
    }

    /**
     * Routes every navigation through handleUrlLoading and turns main-page load errors into a
     * retry dialog.
     */
    final class HtmlWebViewClient extends WebViewClient {
        /**
         * Most recent URL routed by this client; an about:blank navigation replays it.
         */
        String lastUrl;

        private HtmlWebViewClient() {
            lastUrl = "";
        }

        /**
         * Records the URI as lastUrl before trying, catches any launch failure, and shows the
         * error toast unless errorMessageId is 0.
         */
        private boolean launchIntentWithFallback(String action, Uri uri, int errorMessageId) {
            lastUrl = uri.toString();
            try {
                startActivity(new Intent(action, uri));
                return true;
            } catch (Exception e) {
                if (errorMessageId != 0) {
                    Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Returns true when the navigation is consumed here and the WebView must not load it,
         * false when the WebView should load it. App links are checked first, then tel, then the
         * sms split.
         */
        private boolean handleUrlLoading(WebView webView, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();
            // App links are always consumed; a failed open only shows a toast naming the link.
            if (UriUtils.isAppLink(uri)) {
                if (!IntentUtils.openAppLink(Html114377.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(uri)}), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // tel links are converted by toDialUri and opened with DIAL, so the number is
                // shown in the dialer rather than called.
                launchIntentWithFallback("android.intent.action.DIAL", IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (legacyIntentMode || (!"sms".equals(scheme) && !"smsto".equals(scheme))) {
                if ("mailto".equals(scheme)) {
                    launchIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                    return true;
                } else if ("geo".equals(scheme)) {
                    launchIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                    return true;
                } else if ("market".equals(scheme)) {
                    launchIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                    return true;
                } else if ("vnd.youtube".equals(scheme)) {
                    launchIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                    return true;
                } else if (legacyIntentMode) {
                    // Web links stay in the WebView; anything else is handed to an external app.
                    Uri externalUri = null;
                    String externalUrl = null;
                    try {
                        // Web links return false so the WebView loads them itself.
                        if (UriUtils.shouldLoadInWebView(uri)) {
                            lastUrl = url;
                            return false;
                        }
                        externalUri = IntentFactory.toExternalUri(uri);
                        externalUrl = externalUri.toString();
                        try {
                            IntentUtils.openUrl(webView.getContext(), externalUrl);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        lastUrl = externalUrl;
                        return true;
                    } catch (Exception e) {
                        // Every catch path returns true; the toast names the display form of the
                        // original link or the converted one, depending on how far the work got.
                        if (UriUtils.shouldLoadInWebView(uri)) {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, new Object[]{UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))}), Toast.LENGTH_SHORT).show();
                        } else if (externalUri != null) {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(externalUri)}), Toast.LENGTH_SHORT).show();
                            lastUrl = externalUrl;
                            return true;
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(uri)}), Toast.LENGTH_SHORT).show();
                        }
                        lastUrl = url;
                        return true;
                    }
                } else if ("file:///android_asset/webkit/".equals(url)) {
                    return false;
                } else {
                    // On a blank page, retry the last URL.
                    if ("about:blank".equalsIgnoreCase(url)) {
                        // A blank page replays lastUrl. For example, with lastUrl "geo:0,0" the
                        // special-scheme check matches and the link is dispatched again through
                        // this method; a web lastUrl is simply loaded.
                        uri = Uri.parse(lastUrl);
                        boolean isSpecialScheme = false;
                        if (uri != null) {
                            scheme = uri.getScheme();
                            if ("andromo".equals(scheme) || "tel".equals(scheme) || "mailto".equals(scheme) || "geo".equals(scheme) || "market".equals(scheme) || "vnd.youtube".equals(scheme) || "sms".equals(scheme) || "smsto".equals(scheme)) {
                                isSpecialScheme = true;
                            }
                        }
                        if (isSpecialScheme) {
                            handleUrlLoading(webView, uri);
                        } else {
                            webView.loadUrl(lastUrl);
                        }
                        return true;
                    }
                    // An ordinary URL is recorded and loaded by the WebView.
                    lastUrl = url;
                    return false;
                }
            } else {
                // Reached only when legacy mode is off and the scheme is sms or smsto.
                launchUriIntent(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            }
        }

        /**
         * Records lastUrl, builds the intent with IntentUtils.createIntent from the URI and its
         * scheme, and shows a toast if starting it throws.
         */
        private boolean launchUriIntent(Uri uri, String scheme) {
            boolean launched;
            lastUrl = uri.toString();
            try {
                startActivity(IntentUtils.createIntent(uri, scheme));
                launched = true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                launched = false;
            }
            return launched;
        }

        private void showRetryDialog(final WebView webView, String url) {
            // Only an error for the page in reloadUrl counts, so failures of images or scripts on
            // that page are ignored.
            if (reloadUrl != null && reloadUrl.equals(url)) {
                // Replaces the error page with a blank one; onPageFinished then clears history so
                // back does not return to it.
                webView.loadUrl("about:blank");
                // No dialog while paused or finishing, since the window may not be able to show
                // one.
                if (pageVisible && !Html114377.this.isFinishing()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(Html114377.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            if (reloadUrl != null) {
                                // reloadUrl still names the failed page because onPageStarted
                                // skips about:blank.
                                webView.loadUrl(reloadUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        @Override
        public final void onLoadResource(WebView webView, String url) {
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            // Clears loading state, stops the refresh indicator and flushes cookies after each
            // page.
            pageLoading = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                // Clearing history on the blank page keeps back navigation from landing on it or
                // the failed page before it.
                webView.clearHistory();
            }
        }

        @Override
        public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // Skipping about:blank keeps refresh and retry pointing at the last real page.
            if (!url.equals("about:blank")) {
                reloadUrl = url;
            }
            pageLoading = true;
            startRefreshAnimation();
        }

        @Override
        public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Both onReceivedError variants feed the same retry logic with the failing URL.
            showRetryDialog(webView, failingUrl);
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            return super.shouldInterceptRequest(webView, url);
        }

        @Override
        public final boolean onRenderProcessGone(final WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
            // Destroys the crashed WebView and drops the field; returning true reports the crash
            // as handled, and later callers find the field null.
            if (Html114377.this.webView != null) {
                Html114377.this.webView.destroy();
                Html114377.this.webView = null;
            }
            return true;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            webResourceError.getErrorCode();
            // The request URL is compared with reloadUrl inside showRetryDialog.
            showRetryDialog(webView, webResourceRequest.getUrl().toString());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // A null or empty URL is consumed so the WebView loads nothing; lastUrl takes that
            // value.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }
            return handleUrlLoading(webView, Uri.parse(url));
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            // The request-based variant routes its URI through the same logic as the string
            // variant.
            return handleUrlLoading(webView, webResourceRequest.getUrl());
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Same string resource as the toolbar title.
        return getString(R.string.Html114377_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Reachability is decided by the shared checker with the "material" key.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Clients and settings are installed before any load so the first navigation already goes
        // through HtmlWebViewClient.
        super.onCreate(bundle);
        String navigationPage;
        Intent intent;
        if (sessionId == -1) {
            // Resolved once per instance.
            sessionId = ThemeResolver.resolve(this);
        }
        setToolbarTitle(R.string.Html114377_activity_title);
        // Must exist before getInstance is used in onResume, onPause and onPageFinished.
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new HtmlChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new HtmlWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web databases are stored under the app's own data directory.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21 and later: mixed content is handled in compatibility mode and third-party
            // cookies are accepted.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            // Plugins are turned on for API levels above 7.
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        webView.setDownloadListener(new WebDownloadListener());
        navigationPage = "";
        intent = getIntent();
        if (intent != null) {
            // Extra naming a page inside the packaged HTML folder.
            navigationPage = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }
        // Without an extra, a saved state is restored if present, otherwise the default content
        // URL from resources is loaded.
        if (navigationPage == null || navigationPage.equals("")) {
            if (bundle != null) {
                webView.restoreState(bundle);
            } else {
                webView.loadUrl(getString(R.string.Html114377_webview_content));
            }
        } else {
            webView.loadUrl("file:///android_asset/Html114377" + navigationPage);
        }
        // The content ad is placed in contentAdLayout after the WebView is set up.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdUnitIds.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // If a page is already loading when the menu is created, the indicator is started so it
        // matches the page state.
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            startRefreshAnimation();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // A delayed ad load repeats the same request as onCreate.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdUnitIds.CONTENT);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Destroyed before super.onDestroy; the field is nulled so later null checks skip it.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back steps through WebView history first and leaves the activity only when none remains.
        if (keyCode != KeyEvent.KEYCODE_BACK || webView == null || !webView.canGoBack()) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        webView.goBack();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the refresh item is handled here; other items go to the superclass.
        if (menuItem.getItemId() != R.id.refresh) {
            return super.onOptionsItemSelected(menuItem);
        }
        if (webView != null) {
            // Loading reloadUrl rather than calling reload works after an error, when the WebView
            // shows about:blank; reload is used only before any page has started.
            if (reloadUrl != null) {
                webView.loadUrl(reloadUrl);
            } else {
                webView.reload();
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView, stops cookie sync and marks the page hidden so no retry dialog
        // appears while paused.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        pageVisible = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 with a waiting origin is answered here; any other result, or a late
        // duplicate after clearing, goes to the superclass.
        if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
            boolean granted;
            // Granted only when every result is PERMISSION_GRANTED. An empty result array counts as denied.
            if (grantResults.length > 0) {
                granted = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }
            } else {
                granted = false;
            }
            // The pending pair is read into locals, answered without retaining, then cleared so
            // the next prompt starts fresh.
            GeolocationPermissions.Callback callback = pendingGeoCallback;
            String origin = pendingGeoOrigin;
            callback.invoke(origin, granted, false);
            pendingGeoCallback = null;
            pendingGeoOrigin = null;
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: resumes the WebView, restarts cookie sync and marks the page visible.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        pageVisible = true;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (webView != null) {
            // Saves WebView history into the bundle that onCreate restores when no navigation page
            // extra is given.
            webView.saveState(bundle);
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
    protected void setContentView() {
        // The layout must contain the webView1 and contentAdLayout views used in onCreate.
        setContentView(R.layout.webview_main);
    }
}
