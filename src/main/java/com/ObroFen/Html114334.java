/*
 * Shows bundled HTML pages or a configured start page in a WebView, with a toolbar refresh item
 * whose action view is expanded while a page loads. onCreate sets up the WebView and installs two
 * inner clients: one answers storage-quota and geolocation prompts, the other decides for each
 * navigation whether the WebView loads it or another app receives it, based on its scheme. The
 * activity and both clients share currentUrl, isPageLoading, isResumed and the pending geolocation
 * callback and origin. The pending pair is held from the prompt until the rationale dialog or the
 * permission result answers it. Lifecycle callbacks pause and resume the WebView, start and stop
 * cookie syncing, and save and restore the WebView state.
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

import java.lang.reflect.InvocationTargetException;

/**
 * The base-activity overrides below return fixed answers for the analytics title and type, custom
 * window color, detail mode and toolbar; setContentView picks the layout that onCreate searches
 * for views.
 */
public class Html114334 extends AndromoActivity {
    WebView webView;
    /**
     * Null until onCreateOptionsMenu runs, so every use checks for null; a page load can start
     * before the menu exists.
     */
    MenuItem refreshItem;
    /**
     * Fine and coarse location are always requested together under request code 1, the code
     * onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * The last URL whose load started, other than about:blank; refresh and retry reload it, and
     * handleLoadError uses it to tell main-page failures from other failures.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause; the no-connection dialog is shown only while this is
     * true.
     */
    private boolean isResumed;
    /**
     * -1 means not yet resolved; onCreate fills it from ThemeResolver only in that case.
     */
    int windowColor = -1;
    private int pendingId = -1;
    /**
     * When true, sms links skip their own branch, and links with no special scheme go through the
     * external-handler branch of shouldHandleUri instead of the in-WebView branch.
     */
    private boolean useExternalHandler = false;
    private boolean isPageLoading = false;
    /**
     * When false, the WebView geolocation setting stays off and every geolocation prompt is
     * denied.
     */
    private boolean geolocationEnabled = false;
    /**
     * One flag drives the built-in zoom, zoom support, overview mode and wide viewport settings in
     * onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Set while a geolocation prompt waits on the rationale dialog or the system permission
     * result. onRequestPermissionsResult answers it and clears it.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    private static AndromoActivity.ParentChecker parentHelper = new AndromoActivity.ParentChecker();

    /**
     * Calls a public no-argument WebView method by name through reflection. A missing method, an
     * access failure or an exception thrown inside the method is ignored. Nothing happens when the
     * WebView has already been destroyed and set to null.
     */
    private void invokeWebViewMethod(String methodName) {
        if (this.webView != null) {
            try {
                WebView.class.getMethod(methodName, new Class[0]).invoke(this.webView, new Object[0]);
            } catch (NoSuchMethodException unused) {
            } catch (IllegalAccessException unused2) {
            } catch (InvocationTargetException unused3) {
            }
        }
    }

    final class ChromeClientHandler extends WebChromeClient {
        private ChromeClientHandler() {
        }

        @Override // android.webkit.WebChromeClient
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size the page asked for; an estimate of 5 MB yields a 10
            // MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override // android.webkit.WebChromeClient
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // With geolocation disabled this block is skipped and the origin is denied at the end.
            if (Html114334.this.geolocationEnabled) {
                // Both permissions must already be granted to allow the origin at once. The final
                // false tells the WebView not to retain the decision, so the next prompt checks
                // again.
                if (ContextCompat.checkSelfPermission(Html114334.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Html114334.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                    return;
                }
                // Stored before asking, because the answer arrives later in a dialog listener or
                // in onRequestPermissionsResult.
                Html114334.this.pendingGeoCallback = callback;
                Html114334.this.pendingGeoOrigin = origin;
                // The system request is made directly when neither permission needs a rationale;
                // otherwise a rationale dialog is shown first.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(Html114334.this, "android.permission.ACCESS_FINE_LOCATION") && !ActivityCompat.shouldShowRequestPermissionRationale(Html114334.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                    ActivityCompat.requestPermissions(Html114334.this, Html114334.locationPermissions, 1);
                    return;
                }
                String locationRationale = Html114334.this.getString(R.string.location_permission_request);
                // OK goes on to the system request. The Cancel button and dismissing the dialog
                // both deny the pending origin.
                new AlertDialog.Builder(Html114334.this).setMessage(locationRationale).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Declining denies the pending origin, and the system request is never
                        // made.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Html114334.this, Html114334.locationPermissions, 1);
                                return;
                            case DialogInterface.BUTTON_NEGATIVE:
                                Html114334.this.pendingGeoCallback.invoke(Html114334.this.pendingGeoOrigin, false, false);
                                return;
                            default:
                                return;
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Html114334.this, Html114334.locationPermissions, 1);
                                return;
                            case DialogInterface.BUTTON_NEGATIVE:
                                Html114334.this.pendingGeoCallback.invoke(Html114334.this.pendingGeoOrigin, false, false);
                                return;
                            default:
                                return;
                        }
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Back or a touch outside the dialog cancels it, which also denies the
                        // pending origin.
                        Html114334.this.pendingGeoCallback.invoke(Html114334.this.pendingGeoOrigin, false, false);
                    }
                }).create().show();
                return;
            }
            // Geolocation disabled: deny without retaining the decision.
            callback.invoke(origin, false, false);
        }
    }

    /**
     * lastUrl holds the last URL loaded here or handed to another app; a later request for
     * about:blank uses it to repeat that navigation.
     */
    final class PageWebViewClient extends WebViewClient {
        String lastUrl;

        private PageWebViewClient() {
            this.lastUrl = "";
        }

        /**
         * lastUrl is recorded before the launch is tried, so it changes even when no app can take
         * the intent. Any exception produces a toast and a false return.
         */
        private boolean launchIntentForUri(Uri uri, String scheme) {
            this.lastUrl = uri.toString();
            try {
                Intent intent = IntentUtils.createIntent(uri, scheme);
                Html114334.this.startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(Html114334.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Only a failure of the main page counts, meaning a URL equal to currentUrl; failures of
         * other resources are ignored. The page is replaced with about:blank, which onPageStarted
         * does not record, so Retry requests the original page again.
         */
        private void handleLoadError(final WebView webView, String failingUrl) {
            if (Html114334.this.currentUrl != null && Html114334.this.currentUrl.equals(failingUrl)) {
                webView.loadUrl("about:blank");
                // The dialog is shown only while the activity is resumed and not finishing.
                if (Html114334.this.isResumed && !Html114334.this.isFinishing()) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(Html114334.this);
                    dialog.setTitle("No Internet connection");
                    dialog.setMessage("Please check your connection and try again.");
                    dialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (Html114334.this.currentUrl != null) {
                                webView.loadUrl(Html114334.this.currentUrl);
                            }
                        }
                    });
                    dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.create().show();
                }
            }
        }

        /**
         * Returns true when the navigation is consumed, either handed to another app or replaced
         * by another load, and false to let the WebView load it. Checks run in order: app links,
         * tel, sms/smsto, mailto, geo, market, vnd.youtube, then either the external-handler
         * branch or the in-WebView branch.
         */
        private boolean shouldHandleUri(WebView webView, Uri uri) {
            String scheme = uri.getScheme();
            String uriStr = uri.toString();

            // URLs that are opened outside this webview
            if (UriUtils.isAppLink(uri)) {
                // A failed app-link open only shows a toast; the navigation is still consumed and
                // recorded.
                if (!IntentUtils.openAppLink(Html114334.this, uri)) {
                    Toast.makeText(Html114334.this.getApplicationContext(), Html114334.this.getString(R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(uri)}), Toast.LENGTH_SHORT).show();
                }
                this.lastUrl = uri.toString();
                return true;

            // Handle phone URLs - open dialer
            } else if ("tel".equals(scheme)) {
                // tel links always open the dialer with the number filled in, not a direct call,
                // whatever useExternalHandler is set to.
                startIntentSafely("android.intent.action.DIAL", IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;

            // Handle SMS URLs
            } else if (!Html114334.this.useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchIntentForUri(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;

            // Handle mailto URLs - open an email client
            } else if ("mailto".equals(scheme)) {
                startIntentSafely("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;

            // Handle geo URLs - open a maps app
            } else if ("geo".equals(scheme)) {
                startIntentSafely("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;

            // Handle market URLs
            } else if ("market".equals(scheme)) {
                startIntentSafely("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;

            // Handle Youtube URLs
            } else if ("vnd.youtube".equals(scheme)) {
                startIntentSafely("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;

            // Handle other URLs
            } else if (Html114334.this.useExternalHandler) {

                // Attempt to handle url with another app
                String newUrl = null;
                Uri newUri = null;
                try {
                    // URLs that UriUtils says belong in the WebView load there and become lastUrl.
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        this.lastUrl = uriStr;
                        return false;
                    }
                    // Other URLs are converted and passed to another app. A missing app only shows
                    // a toast, and the navigation is still consumed.
                    newUri = IntentFactory.toExternalUri(uri);
                    newUrl = newUri.toString();
                    try {
                        IntentUtils.openUrl(webView.getContext(), newUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Html114334.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    this.lastUrl = newUrl;
                    return true;
                } catch (Exception e) {
                    // fall through to the failure message below
                }

                // If conversion or opening threw, the toast names the original URI, unless a
                // converted URI was already built. In that case the toast names that URI and it
                // becomes lastUrl.
                if (UriUtils.shouldLoadInWebView(uri)) {
                    Toast.makeText(Html114334.this.getApplicationContext(), Html114334.this.getString(R.string.failed_to_open_url, new Object[]{UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))}), Toast.LENGTH_SHORT).show();
                } else if (newUri != null) {
                    Toast.makeText(Html114334.this.getApplicationContext(), Html114334.this.getString(R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(newUri)}), Toast.LENGTH_SHORT).show();
                    this.lastUrl = newUrl;
                    return true;
                } else {
                    Toast.makeText(Html114334.this.getApplicationContext(), Html114334.this.getString(R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(uri)}), Toast.LENGTH_SHORT).show();
                }
                this.lastUrl = uriStr;
                return true;

            } else {
                // Attempt to handle url with this webview
                if ("file:///android_asset/webkit/".equals(uriStr)) {
                    return false;

                    // Re-dispatch the last special-scheme url when a blank page is requested
                } else if ("about:blank".equalsIgnoreCase(uriStr)) {
                    Uri lastUri = Uri.parse(this.lastUrl);
                    boolean handle = false;
                    if (lastUri != null) {
                        String lastUrlScheme = lastUri.getScheme();
                        if ("andromo".equals(lastUrlScheme)) {
                            handle = true;
                        } else if ("tel".equals(lastUrlScheme)) {
                            handle = true;
                        } else if ("mailto".equals(lastUrlScheme)) {
                            handle = true;
                        } else if ("geo".equals(lastUrlScheme)) {
                            handle = true;
                        } else if ("market".equals(lastUrlScheme)) {
                            handle = true;
                        } else if ("vnd.youtube".equals(lastUrlScheme)) {
                            handle = true;
                        } else if ("sms".equals(lastUrlScheme)) {
                            handle = true;
                        } else if ("smsto".equals(lastUrlScheme)) {
                            handle = true;
                        }
                    }
                    if (handle) {
                        shouldHandleUri(webView, lastUri);
                    } else {
                        webView.loadUrl(this.lastUrl);
                    }
                    return true;

                } else {
                    // Every other URL loads in the WebView and becomes lastUrl.
                    this.lastUrl = uriStr;
                    return false;
                }
            }
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // Clears the loading flag and collapses the refresh action view that onPageStarted
            // expanded.
            Html114334.this.isPageLoading = false;
            if (Html114334.this.refreshItem != null) {
                MenuItemCompat.collapseActionView(Html114334.this.refreshItem);
            }
            // CookieSyncManager.getInstance needs the createInstance call made in onCreate.
            CookieSyncManager.getInstance().sync();
            // After the error placeholder loads, history is cleared, so Back leaves the activity
            // instead of returning to pages before the error.
            if (url.equals("about:blank")) {
                webView.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // about:blank is skipped so currentUrl keeps the real page for refresh and retry.
            if (!url.equals("about:blank")) {
                Html114334.this.currentUrl = url;
            }
            Html114334.this.isPageLoading = true;
            Html114334.this.startLoadingAnimation();
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Older callback; it reports main-page failures and passes them to the same handler as
            // the newer overload.
            handleLoadError(webView, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            // The newer callback also reports failures of other resources; handleLoadError keeps
            // only those whose URL equals currentUrl.
            handleLoadError(webView, request.getUrl().toString());
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The dead WebView is destroyed and cleared. Returning true tells the system the app
            // dealt with the loss, so the app process is not killed. Later uses of webView check
            // for null.
            if (Html114334.this.webView != null) {
                Html114334.this.webView.destroy();
                Html114334.this.webView = null;
            }
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // Both overloads send the decision through shouldHandleUri.
            return shouldHandleUri(webView, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // A null or empty URL is consumed and recorded as lastUrl without any load.
            if (url == null || url.equals("")) {
                this.lastUrl = url;
                return true;
            }
            return shouldHandleUri(webView, Uri.parse(url));
        }

        /**
         * Records lastUrl before starting the intent. A zero message id means a failure is silent;
         * any exception returns false.
         */
        private boolean startIntentSafely(String action, Uri uri, int toastMessage) {
            this.lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                Html114334.this.startActivity(intent);
                return true;
            } catch (Exception e) {
                if (toastMessage != 0) {
                    Toast.makeText(Html114334.this.getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }
    }

    /**
     * Expanding the refresh item's action view signals a load in progress. Called from
     * onPageStarted, and from onCreateOptionsMenu when a load began before the menu existed.
     */
    protected final void startLoadingAnimation() {
        if (this.refreshItem != null) {
            MenuItemCompat.expandActionView(this.refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html114334_activity_title);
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
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Back key presses are caught in onKeyDown first to walk WebView history; this override only
     * delegates.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Resolved only once, while the field still holds -1.
        if (this.windowColor == -1) {
            this.windowColor = ThemeResolver.resolve(this);
        }
        setToolbarTitle(R.string.Html114334_activity_title);
        // Must run before any CookieSyncManager.getInstance call in onPageFinished, onResume or
        // onPause; getInstance throws if the instance was never created.
        CookieSyncManager.createInstance(this);
        this.webView = (WebView) findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new ChromeClientHandler());
        // The chrome client checks the same flag, so prompts are still denied when it is false.
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
        this.webView.setWebViewClient(new PageWebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // Stores web databases in the app's own databases directory under its package name.
        this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        // From Lollipop on, mixed content is allowed in compatibility mode and this WebView
        // accepts third-party cookies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // Pinch zoom follows zoomEnabled, but the on-screen zoom buttons are always hidden.
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        // A download is first offered as a VIEW intent typed with the server's MIME type, then
        // handed to IntentUtils.openUrl. A toast appears only if both find no app.
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String useragent, String contentDisposition, String mimetype, long contentLength) {
                Intent i = new Intent("android.intent.action.VIEW");
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    Html114334.this.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    try {
                        IntentUtils.openUrl(Html114334.this.webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(Html114334.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        String requestedUrl = "";
        Intent intent = getIntent();
        if (intent != null) {
            requestedUrl = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }
        if (requestedUrl != null && !requestedUrl.equals("")) {
            this.webView.loadUrl("file:///android_asset/Html114334".concat(String.valueOf(requestedUrl)));
        } else if (bundle != null) {
            this.webView.restoreState(bundle);
        } else {
            this.webView.loadUrl(getString(R.string.Html114334_webview_content));
        }
        // Loads the content ad into the layout's ad container.
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // The item is captured for later animation. If a load started before the menu was created,
        // the animation starts now.
        this.refreshItem = menu.findItem(R.id.refresh);
        if (this.isPageLoading) {
            startLoadingAnimation();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        // Loads the content ad into the same container again after the base class's delayed-load
        // handling.
        super.onDelayedAdLoad();
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public void onDestroy() {
        // Checked for null because onRenderProcessGone may already have destroyed the WebView.
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first and leaves the
        // activity only when there is no history left.
        if (keyCode != KeyEvent.KEYCODE_BACK || this.webView == null || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Refresh loads currentUrl with loadUrl rather than reload, so after an error placeholder
        // the real page is requested instead of about:blank. reload is used only when no page has
        // started yet.
        if (menuItem.getItemId() != R.id.refresh) {
            return super.onOptionsItemSelected(menuItem);
        }
        if (this.webView != null) {
            if (this.currentUrl != null) {
                this.webView.loadUrl(this.currentUrl);
            } else {
                this.webView.reload();
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView through reflection, stops cookie syncing, and marks the activity not
        // resumed so load errors show no dialog.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.isResumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = false;
        // Handles only the geolocation request code while a prompt is pending; every other result
        // goes to the base class.
        if (requestCode == 1 && this.pendingGeoCallback != null && this.pendingGeoOrigin != null) {
            // Permission is granted only when the result array is non-empty and every entry is
            // PERMISSION_GRANTED. An empty array, as from an interrupted request, denies.
            if (grantResults.length > 0) {
                int length = grantResults.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        granted = true;
                        break;
                    } else if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        break;
                    } else {
                        i++;
                    }
                }
            }
            // The decision is not retained, and the pending pair is cleared so a later result
            // cannot answer an old prompt.
            this.pendingGeoCallback.invoke(this.pendingGeoOrigin, granted, false);
            this.pendingGeoCallback = null;
            this.pendingGeoOrigin = null;
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView, restarts cookie syncing and allows the no-connection dialog again.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.isResumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The WebView's own state is written into the bundle after the base state, and onCreate
        // restores it when no navigation extra is given.
        if (this.webView != null) {
            this.webView.saveState(bundle);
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
        // The layout must contain webView1 and contentAdLayout, which onCreate and onDelayedAdLoad
        // look up by id.
        setContentView(R.layout.webview_main);
    }
}
