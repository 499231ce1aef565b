/*
 * Shows a WebView screen that opens either a bundled asset page named by an Intent extra or a
 * configured start URL, and sends special links to other apps. ChromeClient grants storage quota
 * and answers geolocation prompts, parking the WebView's callback in geoCallback and geoOrigin
 * until a dialog or onRequestPermissionsResult answers it. PageViewClient decides for each
 * navigation whether the WebView loads it or an Intent handles it, and tracks currentUrl and
 * lastLoadedUrl. When the current page fails, it shows a retry dialog. The lifecycle methods pass
 * pause and resume to the WebView, start and stop cookie syncing, save and restore WebView state,
 * and expand the refresh item while a page loads.
 */
package com.ObroFen;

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

public class Html114363 extends AndromoActivity {
    /**
     * Both location permissions are requested together under request code 1, and
     * onRequestPermissionsResult acts only on that code.
     */
    private static String[] locationPermissions = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    /**
     * Shared by all instances of this screen; isParentReachable queries it with the "material"
     * key.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    WebView webView;
    MenuItem refreshItem;
    /**
     * -1 means not yet resolved; onCreate fills it from ThemeResolver only while it still holds
     * -1.
     */
    int customWindowColor = -1;
    private int pendingCode = -1;
    /**
     * Chooses the routing mode in routeUrl. With false, sms and smsto links go to
     * launchExternalIntent and ordinary URLs reach the default branch. With true, they go to the
     * branch that asks UriUtils.shouldLoadInWebView.
     */
    private boolean useExternalHandler = false;
    /**
     * True from onPageStarted until onPageFinished; onCreateOptionsMenu reads it so a menu built
     * mid-load still shows the loading state.
     */
    private boolean loading = false;
    /**
     * Gates both the WebView geolocation setting in onCreate and prompt handling in ChromeClient;
     * while false, every prompt is denied.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * Holds a pending geolocation prompt between the permission request and its result;
     * onRequestPermissionsResult answers it and clears both fields.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
    /**
     * Last non-blank URL that started loading; handleLoadError, Retry and the refresh item all
     * rely on it.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause, so the error dialog is only built for a visible screen.
     */
    private boolean resumed;

    final class ChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, e.g. an estimate of 5 MB yields a 10 MB quota,
            // whatever quota the page asked for.
            quotaUpdater.updateQuota(2 * estimatedDatabaseSize);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // With geolocation off, control skips to the final invoke and the origin is denied.
            if (geolocationEnabled) {
                // Both permissions already granted: allow at once. The third argument false asks
                // the WebView not to retain the decision, so later prompts come back here.
                if (ContextCompat.checkSelfPermission(Html114363.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Html114363.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                    return;
                }
                // Stored so the dialog buttons or the asynchronous permission result can answer
                // this prompt later.
                geoCallback = callback;
                geoOrigin = origin;
                // When the system asks for a rationale, a dialog explains first. OK requests the
                // permissions, and Cancel or dismissing the dialog denies the origin.
                if (ActivityCompat.shouldShowRequestPermissionRationale(Html114363.this, "android.permission.ACCESS_FINE_LOCATION") || ActivityCompat.shouldShowRequestPermissionRationale(Html114363.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                    String requestMessage = getString(R.string.location_permission_request);
                    final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Html114363.this, locationPermissions, 1);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    geoCallback.invoke(geoOrigin, false, false);
                                    break;
                            }
                        }
                    };
                    new AlertDialog.Builder(Html114363.this)
                            .setMessage(requestMessage)
                            .setPositiveButton(android.R.string.ok, onClickListener)
                            .setNegativeButton(android.R.string.cancel, onClickListener)
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public final void onCancel(DialogInterface dialogInterface) {
                                    geoCallback.invoke(geoOrigin, false, false);
                                }
                            })
                            .create().show();
                    return;
                }
                // No rationale needed: request directly; the answer arrives in
                // onRequestPermissionsResult with code 1.
                ActivityCompat.requestPermissions(Html114363.this, locationPermissions, 1);
                return;
            }
            callback.invoke(origin, false, false);
        }
    }

    final class PageViewClient extends WebViewClient {
        /**
         * URL most recently routed or handed to another app. The about:blank branch of routeUrl
         * uses it to restore what the user was viewing.
         */
        String lastLoadedUrl = "";

        private PageViewClient() {
        }

        /**
         * Acts only when the failing URL is the main page in currentUrl, so errors for other URLs
         * are ignored. The page is replaced by about:blank, whose finish in onPageFinished clears
         * back history.
         */
        private void handleLoadError(final WebView webView, final String failingUrl) {
            if (currentUrl != null && currentUrl.equals(failingUrl)) {
                webView.loadUrl("about:blank");
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Html114363.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            if (currentUrl != null) {
                                // currentUrl still names the failed page, because onPageStarted
                                // never stores about:blank, so Retry reloads that page.
                                webView.loadUrl(currentUrl);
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

        /**
         * Records the URI, then starts the Intent built by IntentUtils. Any exception shows a
         * toast and returns false, so a missing handler never escapes.
         */
        private boolean launchExternalIntent(Uri uri, String scheme) {
            lastLoadedUrl = uri.toString();
            try {
                startActivity(IntentUtils.createIntent(uri, scheme));
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Returns true when the WebView must not load the URI because another app took it or
         * something else replaced it, and false to let the WebView load it. Checks run in order,
         * so app links win over every scheme test. The scheme tests come before the
         * useExternalHandler branch.
         */
        private boolean routeUrl(WebView webView, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();
            if (UriUtils.isAppLink(uri)) {
                if (!IntentUtils.openAppLink(Html114363.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastLoadedUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // tel links open the dialer with the number filled in rather than calling. If no
                // dialer exists, startIntentWithFallback shows the dialer-unavailable toast.
                startIntentWithFallback("android.intent.action.DIAL", IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchExternalIntent(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                startIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                startIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                startIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                startIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (useExternalHandler) {
                String externalUrl = null;
                Uri externalUri = null;

                try {
                    if (!UriUtils.shouldLoadInWebView(uri)) {
                        externalUri = IntentFactory.toExternalUri(uri);
                        externalUrl = externalUri.toString();
                        try {
                            IntentUtils.openUrl(webView.getContext(), externalUrl);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        lastLoadedUrl = externalUrl;
                        return true;
                    }
                    lastLoadedUrl = url;
                    return false;
                } catch (Exception e2) {
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                        lastLoadedUrl = url;
                        return true;
                    } else if (externalUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
                        lastLoadedUrl = externalUrl;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                        lastLoadedUrl = url;
                        return true;
                    }
                }
            } else if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            } else {
                // Ordinary URLs are recorded and loaded by the WebView.
                if (!"about:blank".equalsIgnoreCase(url)) {
                    lastLoadedUrl = url;
                    return false;
                }
                // A blank page follows a handled special link: re-route the previous URL
                Uri lastUri = Uri.parse(lastLoadedUrl);
                // Checks whether the previous URL used one of the schemes handled outside the
                // WebView.
                boolean isSpecialScheme = lastUri != null && ("andromo".equals(lastUri.getScheme()) || "tel".equals(lastUri.getScheme()) || "mailto".equals(lastUri.getScheme()) || "geo".equals(lastUri.getScheme()) || "market".equals(lastUri.getScheme()) || "vnd.youtube".equals(lastUri.getScheme()) || "sms".equals(lastUri.getScheme()) || "smsto".equals(lastUri.getScheme()));
                if (isSpecialScheme) {
                    // A special-scheme URI goes through routeUrl again, so a stored tel:123
                    // reopens the dialer. Any other URL is reloaded in the WebView. Either way
                    // true is returned so the blank page itself is not shown.
                    routeUrl(webView, lastUri);
                } else {
                    webView.loadUrl(lastLoadedUrl);
                }
                return true;
            }
        }

        /**
         * Records the URI and starts a plain Intent with the given action. On failure it shows the
         * toast unless the message id is 0. The callers above ignore the boolean result.
         */
        private boolean startIntentWithFallback(String action, Uri uri, int errorMessageId) {
            lastLoadedUrl = uri.toString();
            Intent intent = new Intent(action, uri);
            try {
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (errorMessageId != 0) {
                    Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        @Override
        public final void onLoadResource(WebView webView, String url) {
        }

        /**
         * Ends the loading state, collapses the refresh item and flushes cookies to storage. The
         * blank error page clears back history, so Back in onKeyDown cannot return to it.
         */
        @Override
        public final void onPageFinished(WebView webView, String url) {
            loading = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }

            (CookieSyncManager.getInstance()).sync();
            if (url.equals("about:blank")) {
                webView.clearHistory();
            }
        }

        @Override
        public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // about:blank is skipped so currentUrl keeps the page that failed, which Retry and
            // refresh reload.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            loading = true;
            updateRefreshIcon();
        }

        /**
         * Older callback that reports the failing URL directly; the request-based overload below
         * extracts it from the request, and both share handleLoadError.
         */
        @Override
        public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            handleLoadError(webView, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            webResourceError.getErrorCode();

            handleLoadError(webView, webResourceRequest.getUrl().toString());
        }

        /**
         * After the renderer dies, the WebView is destroyed and nulled so the null checks in
         * onKeyDown, refresh, invokeWebViewMethod and onDestroy skip it. Returning true reports
         * the crash as handled.
         */
        @Override
        public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
            if (Html114363.this.webView != null) {
                Html114363.this.webView.destroy();
                Html114363.this.webView = null;
            }
            return true;
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            return super.shouldInterceptRequest(webView, url);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            // The request already carries a parsed Uri, which goes straight to routeUrl.
            return routeUrl(webView, webResourceRequest.getUrl());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // A null or empty URL is blocked and recorded as lastLoadedUrl; every other URL is
            // parsed and routed.
            if (url == null || url.equals("")) {
                lastLoadedUrl = url;
                return true;
            }
            return routeUrl(webView, Uri.parse(url));
        }
    }

    // Calls a no-argument WebView method by name, ignoring it if unavailable.
    private void invokeWebViewMethod(String methodName) {
        // The WebView may already be null after onDestroy or a renderer crash. The method is
        // looked up by public name, so a missing method or one that throws is silently skipped.
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e2) {
            } catch (InvocationTargetException e3) {
            }
        }
    }

    /**
     * Expanding the action view shows the loading state; onPageFinished collapses it again.
     */
    protected final void updateRefreshIcon() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html114363_activity_title);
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
        // Parent screen class names come from a string-array resource rather than code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared checker with this activity and the "material" key.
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
        super.onCreate(bundle);
        // The theme colour is resolved only if nothing has set it yet.
        if (customWindowColor == -1) {
            customWindowColor = ThemeResolver.resolve(this);
        }
        setToolbarTitle(R.string.Html114363_activity_title);

        // Must run before any CookieSyncManager.getInstance call in onPageFinished, onPause or
        // onResume.
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);
        ChromeClient chromeClient = new ChromeClient();
        webView.setWebChromeClient(chromeClient);
        // Geolocation is enabled in settings only when the flag allows it; the ChromeClient prompt
        // logic reads the same flag.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        PageViewClient pageViewClient = new PageViewClient();
        webView.setWebViewClient(pageViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // For example, the path is /data/data/com.ObroFen/databases/.
        StringBuilder databasePath = new StringBuilder();
        databasePath.append("/data/data/");
        databasePath.append(getPackageName());
        databasePath.append("/databases/");
        // Web SQL databases are stored under the app's private databases directory built above.
        webView.getSettings().setDatabasePath(databasePath.toString());
        webView.getSettings().setDomStorageEnabled(true);
        // From Lollipop on, mixed HTTP content loads in compatibility mode and third-party cookies
        // are accepted for this WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // One flag drives zoom support, built-in zoom, overview mode and wide viewport together.
        // On-screen zoom buttons stay hidden, so zoom is by gesture only.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads are handed to a VIEW Intent carrying the MIME type. If no app takes it,
        // IntentUtils.openUrl is tried, and only if that also fails is a toast shown.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    try {
                        IntentUtils.openUrl(webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        String navigationPage = "";
        Intent intent = getIntent();
        if (intent != null) {
            navigationPage = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }

        // With no navigation page, a saved bundle restores the WebView and its history; otherwise
        // the configured start URL loads.
        if (navigationPage == null || navigationPage.equals("")) {
            if (bundle != null) {
                webView.restoreState(bundle);
            } else {
                webView.loadUrl(getString(R.string.Html114363_webview_content));
            }
        } else {
            StringBuilder assetUrl = new StringBuilder();
            assetUrl.append("file:///android_asset/Html114363");
            assetUrl.append(navigationPage);
            String assetPath = assetUrl.toString();
            webView.loadUrl(assetPath);
        }

        // The content ad is placed into the layout's ad container once the page load has been
        // started.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdUnitIds.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // The refresh item is kept for the page callbacks. If a page is already loading when the
        // menu is built, it is expanded now.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading) {
            updateRefreshIcon();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdUnitIds.CONTENT);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back steps through WebView history while possible; otherwise, or without a WebView, the
        // default handling runs.
        if (keyCode != KeyEvent.KEYCODE_BACK || webView == null || !webView.canGoBack()) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        webView.goBack();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.refresh) {
            return super.onOptionsItemSelected(menuItem);
        }
        if (webView != null) {
            // currentUrl is loaded instead of reload, so refreshing from the blank error page
            // returns to the failed page.
            if (currentUrl != null) {
                webView.loadUrl(currentUrl);
            } else {
                webView.reload();
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the WebView and cookie syncing pairs with onResume; resumed=false stops the
        // error dialog from appearing.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a code-1 result with a pending prompt is answered here; anything else goes to the
        // base class.
        if (requestCode != 1 || geoCallback == null || geoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        boolean granted = false;
        // Granted only if the array is non-empty and every entry is PERMISSION_GRANTED. An empty result, as from an
        // interrupted request, counts as denied.
        if (grantResults.length > 0) {
            int length = grantResults.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    granted = true;
                    break;
                } else if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    break;
                } else {
                    index++;
                }
            }
        }
        // The waiting prompt gets the outcome, and both fields are cleared so a later result
        // cannot answer it twice.
        geoCallback.invoke(geoOrigin, granted, false);
        geoCallback = null;
        geoOrigin = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView and cookie syncing that onPause stopped, and re-enables the error
        // dialog.
        invokeWebViewMethod("onResume");
        (CookieSyncManager.getInstance()).startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (webView != null) {
            // The saved WebView state is what onCreate restores when no navigation page is given.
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
        // The layout must contain webView1 and contentAdLayout, which onCreate and the ad loading
        // look up.
        setContentView(R.layout.webview_main);
    }
}
