/*
 * Shows local HTML content in a WebView inside a toolbar activity. The page is an asset named by
 * the launching intent, a restored WebView state, or a default URL from resources.
 * HtmlWebViewClient decides for each navigation whether the WebView loads it or another app
 * receives it. It remembers the last routed URL in lastUrl and drives the refresh spinner through
 * pageLoading. HtmlChromeClient answers database quota and geolocation prompts, and parks a
 * pending geolocation answer in pendingGeoCallback and pendingGeoOrigin until
 * onRequestPermissionsResult resolves it. CookieSyncManager.createInstance in onCreate must run
 * before onPause and onResume call CookieSyncManager.getInstance().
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
import java.lang.reflect.Method;

public class Html114364 extends AndromoActivity {
    /**
     * Both location permissions are requested together under request code 1, and each must be
     * granted before a page gets location.
     */
    private static String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * Static, so one checker is shared by every instance; only isParentReachable uses it.
     */
    private static AndromoActivity.ParentChecker helper = new AndromoActivity.ParentChecker();
    WebView webView;
    MenuItem refreshItem;
    /**
     * URL of the last page load that started, skipping about:blank. Because it is kept when an
     * error swaps in about:blank, the retry dialog and the refresh item can still return to the
     * page that failed.
     */
    private String currentUrl;
    /**
     * True only between onResume and onPause; showRetryDialog opens its dialog only while this is
     * set.
     */
    private boolean resumed;
    /**
     * -1 means not yet resolved; onCreate fills it only while it still holds -1.
     */
    int configId = -1;
    private int lastRequestCode = -1;
    private boolean externalHandlingEnabled = false;
    /**
     * Set by onPageStarted and cleared by onPageFinished. onCreateOptionsMenu reads it to start
     * the spinner when the menu is built after a load has already begun.
     */
    private boolean pageLoading = false;
    /**
     * Gates both the WebView geolocation setting in onCreate and the prompt handling in
     * HtmlChromeClient; while false, every origin is denied.
     */
    private boolean geolocationEnabled = false;
    /**
     * One flag drives built-in zoom, zoom support, overview mode and wide viewport together.
     */
    private boolean zoomEnabled = true;
    /**
     * Set together with pendingGeoOrigin while a permission request or rationale dialog is
     * outstanding; onRequestPermissionsResult answers the page and clears both.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    // Calls a no-argument WebView method by reflection, ignoring it if unavailable.
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                // getMethod finds public methods, inherited ones included. An exception thrown
                // inside the called method arrives wrapped in InvocationTargetException and is
                // dropped like the lookup failures.
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * Expands the refresh item's action view to show loading. Before the menu is inflated
     * refreshItem is null and nothing happens, which is why onCreateOptionsMenu repeats the call
     * when pageLoading is set.
     */
    protected final void startRefreshing() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html114364_activity_title);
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
        // The reachability answer comes entirely from the shared helper, queried with the key
        // "material".
        return helper.isReachable(this, "material");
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String initialUrl;
        // configId lives on the instance, so it is resolved only on the first pass while it is
        // still -1.
        if (this.configId == -1) {
            this.configId = ThemeResolver.resolve(this);
        }
        this.setToolbarTitle(R.string.Html114364_activity_title);
        // Creating the cookie sync manager here is what lets onResume, onPause and onPageFinished
        // call CookieSyncManager.getInstance() later.
        CookieSyncManager.createInstance(this);
        this.webView = (WebView) findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new HtmlChromeClient());
        // WebView geolocation is switched on only when geolocationEnabled is set; the chrome
        // client still answers prompts either way.
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
        this.webView.setWebViewClient(new HtmlWebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // The path is built from the package name, so for package com.ObroFen it is
        // /data/data/com.ObroFen/databases/.
        this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        // Mixed content mode and third-party cookie acceptance are only set from Lollipop on, the
        // level where those settings exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // The zoomEnabled flag sets pinch zoom, overview mode and wide viewport at once, while the
        // on-screen zoom buttons stay hidden regardless.
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        // A download is handed to any app that can VIEW the URL with its MIME type. If none
        // exists, IntentUtils.openUrl is tried, and a toast appears only when that also finds no
        // activity.
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    Html114364.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    try {
                        IntentUtils.openUrl(Html114364.this.webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(Html114364.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        String initialResource = "";
        Intent intent = this.getIntent();
        if (intent != null) {
            // getStringExtra gives null when the extra is absent, which the next check treats like
            // an empty page name.
            initialResource = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }
        if (initialResource == null || initialResource.equals("")) {
            if (savedInstanceState != null) {
                this.webView.restoreState(savedInstanceState);
            } else {
                this.webView.loadUrl(this.getString(R.string.Html114364_webview_content));
            }
        } else {
            initialUrl = "file:///android_asset/Html114364" + initialResource;
            this.webView.loadUrl(initialUrl);
        }
        // The same ad request is repeated in onDelayedAdLoad.
        AdLoader.loadAd(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // refreshItem exists only once the menu is inflated, so a load that began earlier gets its
        // spinner started here.
        this.refreshItem = menu.findItem(R.id.refresh);
        if (this.pageLoading) {
            this.startRefreshing();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed and the field nulled before super. Later callbacks null-check
        // webView, so they skip the dead view.
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and closes the activity only when there is nothing
        // to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.webView != null && this.webView.canGoBack()) {
                this.webView.goBack();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            if (this.webView != null) {
                // Loading currentUrl, rather than calling reload(), returns to the failed page
                // after an error replaced it with about:blank. reload() is used only when no page
                // has started yet.
                if (this.currentUrl != null) {
                    this.webView.loadUrl(this.currentUrl);
                } else {
                    this.webView.reload();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView is paused through reflection and cookie syncing stops. Clearing resumed
        // keeps the retry dialog from opening while the activity is in the background.
        this.invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches both requestPermissions calls in HtmlChromeClient. Location is
        // granted only if every result is PERMISSION_GRANTED; an empty result array counts as
        // denied.
        if (requestCode == 1 && this.pendingGeoCallback != null && this.pendingGeoOrigin != null) {
            // For example, grantResults {GRANTED, DENIED} breaks at index 1 with granted false.
            // The last argument, false, tells the WebView not to remember the decision for the
            // origin.
            boolean granted = false;
            if (grantResults.length > 0) {
                granted = true;
                int resultLength = grantResults.length;

                for (int i = 0; i < resultLength; ++i) {
                    int result = grantResults[i];
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }

            this.pendingGeoCallback.invoke(this.pendingGeoOrigin, granted, false);
            // With both fields cleared, a later result with code 1 and no pending prompt goes to
            // super instead.
            this.pendingGeoCallback = null;
            this.pendingGeoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: the WebView resumes, cookie syncing restarts, and resumed allows retry
        // dialogs again.
        this.invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.webView != null) {
            // The saved back/forward list is what onCreate restores when it is recreated without a
            // NAVIGATION_PAGE extra.
            this.webView.saveState(outState);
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
        this.setContentView(R.layout.webview_main);
    }

    /**
     * Routes every navigation and reports load progress and errors back to the activity. lastUrl
     * holds the most recent URL this client routed, whether it was loaded or sent to another app,
     * and the about:blank branch of handleUrl replays it.
     */
    final class HtmlWebViewClient extends WebViewClient {
        String lastUrl = "";

        /**
         * Acts only when the failing URL is currentUrl, the main page, so failed subresources are
         * ignored. The page is swapped for about:blank first. A dialog follows only if the
         * activity is resumed and not finishing, and its Retry button loads currentUrl again.
         */
        private void showRetryDialog(final WebView view, String url) {
            if (Html114364.this.currentUrl != null && Html114364.this.currentUrl.equals(url)) {
                view.loadUrl("about:blank");
                if (Html114364.this.resumed && !Html114364.this.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Html114364.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            if (Html114364.this.currentUrl != null) {
                                view.loadUrl(Html114364.this.currentUrl);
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
         * Records the URI as lastUrl before trying. Returns true once an activity starts, and
         * false with a toast on any exception.
         */
        private boolean openExternalUri(Uri uri, String scheme) {
            this.lastUrl = uri.toString();

            try {
                Intent intent = IntentUtils.createIntent(uri, scheme);
                Html114364.this.startActivity(intent);
                return true;
            } catch (Exception error) {
                Toast.makeText(Html114364.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Returns true when the URI has been handled here, so the WebView must not load it, and
         * false to let the WebView load it. Checks run in order: app links, tel, sms and smsto,
         * mailto, geo, market, vnd.youtube, the external-handling branch, the webkit asset URL,
         * about:blank, and last the default of loading in place.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String uriString = uri.toString();
            boolean isAndroidResource = false;
            if (UriUtils.isAppLink(uri)) {
                if (!IntentUtils.openAppLink(Html114364.this, uri)) {
                    Toast.makeText(Html114364.this.getApplicationContext(), Html114364.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }

                this.lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // ACTION_DIAL opens the dialer with the number filled in, without placing the
                // call.
                this.launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!Html114364.this.externalHandlingEnabled && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                this.openExternalUri(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                this.launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                this.launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                this.launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                this.launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (Html114364.this.externalHandlingEnabled) {
                Uri externalUri = null;
                String url = null;
                try {
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        this.lastUrl = uriString;
                        return false;
                    }

                    externalUri = IntentFactory.toExternalUri(uri);
                    url = externalUri.toString();

                    try {
                        IntentUtils.openUrl(view.getContext(), url);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Html114364.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    this.lastUrl = url;
                    return true;
                } catch (Exception e) {
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        Toast.makeText(Html114364.this.getApplicationContext(), Html114364.this.getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                    } else if (externalUri != null) {
                        Toast.makeText(Html114364.this.getApplicationContext(), Html114364.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
                        this.lastUrl = url;
                        return true;
                    } else {
                        Toast.makeText(Html114364.this.getApplicationContext(), Html114364.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                    }

                    this.lastUrl = uriString;
                    return true;
                }
            } else if ("file:///android_asset/webkit/".equals(uriString)) {
                return false;
            } else if ("about:blank".equalsIgnoreCase(uriString)) {
                // Replay the last URL: app-handled schemes go through handleUrl again, others are reloaded.
                Uri uriToLoad = Uri.parse(this.lastUrl);
                // For example, a lastUrl with scheme tel goes back through handleUrl and opens the
                // dialer again, while one with scheme http is simply loaded again.
                if (uriToLoad != null) {
                    scheme = uriToLoad.getScheme();
                    isAndroidResource = "andromo".equals(scheme) || "tel".equals(scheme) || "mailto".equals(scheme) || "geo".equals(scheme) || "market".equals(scheme) || "vnd.youtube".equals(scheme) || "sms".equals(scheme) || "smsto".equals(scheme);
                }

                if (isAndroidResource) {
                    this.handleUrl(view, uriToLoad);
                } else {
                    view.loadUrl(this.lastUrl);
                }

                return true;
            } else {
                // Any other URI is recorded as lastUrl and loaded by the WebView itself.
                this.lastUrl = uriString;
                return false;
            }
        }

        /**
         * Records the URI as lastUrl before starting the activity, so it stays the replay target
         * even when no app takes it. A failToastMessage of 0 suppresses the toast, and any
         * exception makes it return false.
         */
        private boolean launchIntent(String action, Uri uri, int failToastMessage) {
            this.lastUrl = uri.toString();

            try {
                Intent intent = new Intent(action, uri);
                Html114364.this.startActivity(intent);
                return true;
            } catch (Exception error) {
                if (failToastMessage != 0) {
                    Toast.makeText(Html114364.this.getApplicationContext(), failToastMessage, Toast.LENGTH_SHORT).show();
                }

                return false;
            }
        }

        @Override
        public final void onLoadResource(WebView view, String url) {
        }

        /**
         * Clears the loading flag, collapses the spinner and flushes cookies. After about:blank
         * the history is cleared, so onKeyDown's canGoBack finds no earlier entries behind the
         * error page.
         */
        @Override
        public final void onPageFinished(WebView view, String url) {
            Html114364.this.pageLoading = false;
            if (Html114364.this.refreshItem != null) {
                MenuItemCompat.collapseActionView(Html114364.this.refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                view.clearHistory();
            }

        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Skipping about:blank keeps currentUrl on the real page that an error replaced.
            if (!url.equals("about:blank")) {
                Html114364.this.currentUrl = url;
            }

            Html114364.this.pageLoading = true;
            Html114364.this.startRefreshing();
        }

        /**
         * Both error overloads send the failing URL to showRetryDialog, which ignores anything
         * that is not the current page.
         */
        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            this.showRetryDialog(view, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            this.showRetryDialog(view, request.getUrl().toString());
        }

        /**
         * Destroys and nulls the WebView when its renderer dies. Returning true tells the system
         * the app has handled it, so the app process keeps running.
         */
        @Override
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (Html114364.this.webView != null) {
                Html114364.this.webView.destroy();
                Html114364.this.webView = null;
            }

            return true;
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request overload passes its parsed URI straight to handleUrl.
            return this.handleUrl(view, request.getUrl());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is recorded and swallowed. Anything else is parsed and routed
            // through the same handleUrl as the request overload.
            if (url != null && !url.equals("")) {
                Uri uri = Uri.parse(url);
                return this.handleUrl(view, uri);
            } else {
                this.lastUrl = url;
                return true;
            }
        }
    }

    /**
     * Answers the page's storage and location requests for this activity.
     */
    final class HtmlChromeClient extends WebChromeClient {
        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Each time a web database outgrows its quota, the new quota is twice the estimated
            // size, so an estimate of 1,000,000 bytes becomes 2,000,000.
            quotaUpdater.updateQuota(estimatedDatabaseSize * 2L);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // With both permissions already granted the page is allowed at once. Otherwise the
            // callback is parked, and the system request runs directly unless either permission
            // needs a rationale, in which case a dialog explains first.
            if (Html114364.this.geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Html114364.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Html114364.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                    return;
                }

                Html114364.this.pendingGeoCallback = callback;
                Html114364.this.pendingGeoOrigin = origin;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(Html114364.this, "android.permission.ACCESS_FINE_LOCATION") && !ActivityCompat.shouldShowRequestPermissionRationale(Html114364.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                    ActivityCompat.requestPermissions(Html114364.this, Html114364.locationPermissions, 1);
                    return;
                }

                String dialogMessage = Html114364.this.getString(R.string.location_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // The negative button denies the page. The positive button goes on to
                            // the system permission request.
                            case DialogInterface.BUTTON_NEGATIVE:
                                Html114364.this.pendingGeoCallback.invoke(Html114364.this.pendingGeoOrigin, false, false);
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Html114364.this, Html114364.locationPermissions, 1);
                                return;
                            default:
                                break;
                        }
                    }
                };
                // Dismissing the rationale dialog without a button denies the page, the same as
                // Cancel.
                DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public final void onCancel(DialogInterface dialog) {
                        Html114364.this.pendingGeoCallback.invoke(Html114364.this.pendingGeoOrigin, false, false);
                    }
                };
                (new AlertDialog.Builder(Html114364.this)).setMessage(dialogMessage).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).create().show();
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }
}
