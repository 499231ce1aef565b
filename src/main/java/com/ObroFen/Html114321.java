/*
 * Hosts one WebView that shows a bundled asset page named by an intent extra, the restored WebView
 * state, or a default URL from resources, in that order of preference. onCreate sets up the
 * WebView with its settings, a download listener, a chrome client for storage quota and
 * geolocation prompts, and a page client that routes non-web schemes to other apps. The clients
 * and the activity share reloadUrl, pageLoading, refreshItem, isResumed and the pending
 * geolocation fields. Page start and finish drive the refresh menu item and record the URL that
 * refresh and error Retry load. A geolocation prompt that needs runtime permission parks its
 * callback until onRequestPermissionsResult answers it.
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

public class Html114321 extends AndromoActivity {
    /**
     * Requested together with request code 1, which onRequestPermissionsResult matches to answer
     * the pending geolocation prompt.
     */
    private static String[] locationPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * Static, so every instance shares one helper; in the code here only isParentReachable uses
     * it.
     */
    private static com.ObroFen.AndromoActivity.ParentChecker navigationHelper = new com.ObroFen.AndromoActivity.ParentChecker();
    /**
     * -1 marks the colour as unset; onCreate replaces it from ThemeResolver only while it still
     * holds -1.
     */
    int customWindowColor = -1;
    private int counter = -1;
    /**
     * The last non-blank URL whose load started. Refresh, the connection-error check and Retry
     * read it. It stays null until the first page starts, and refresh then falls back to reload().
     */
    private String reloadUrl;
    WebView webView;
    MenuItem refreshItem;
    /**
     * Starts false here. While false, sms and smsto go to launchExternalIntent. While true, those
     * and any other unmatched scheme take the catch-all branch of handleUrlOverride.
     */
    private boolean handleAllSchemes = false;
    /**
     * Set in onResume and cleared in onPause, so the connection-error dialog is built only while
     * the activity is in the foreground.
     */
    private boolean isResumed;
    /**
     * True between onPageStarted and onPageFinished. onCreateOptionsMenu checks it because a load
     * can start before the menu exists.
     */
    private boolean pageLoading = false;
    /**
     * Gates both the WebView geolocation setting and the prompt handling; while false, every
     * origin that asks is denied.
     */
    private boolean geolocationEnabled = false;
    /**
     * One switch drives five settings together: built-in zoom, zoom support, overview mode and
     * wide viewport.
     */
    private boolean zoomEnabled = true;
    /**
     * Set with pendingGeoOrigin when a prompt must wait for runtime permission.
     * onRequestPermissionsResult handles request code 1 only while both are non-null, then clears
     * them.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolved only while still -1, so a value already assigned before onCreate is kept.
        if (this.customWindowColor == -1) {
            this.customWindowColor = ThemeResolver.resolve(this);
        }
        setToolbarTitle(R.string.Html114321_activity_title);
        // The sync manager must exist before onResume, onPause and onPageFinished call
        // CookieSyncManager.getInstance.
        CookieSyncManager.createInstance(this);
        this.webView = (WebView) findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new GeoChromeClient());
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
        this.webView.setWebViewClient(new WebPageClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // Built from the package name, so package a.b gives "/data/data/a.b/databases/".
        this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        // Mixed content mode and third-party cookies need API 21. Compatibility mode is
        // between always-allow and never-allow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        // Plugin state is set only on versions newer than ECLAIR_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        // Pinch zoom follows zoomEnabled, but the on-screen zoom buttons stay hidden either way.
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        // Downloads are handed to other apps rather than saved by the WebView. First it tries a
        // VIEW intent typed with the MIME type. If no activity accepts that typed intent, it
        // retries with the bare URL through IntentUtils.openUrl. Only when that also finds no
        // activity does it show a toast.
        this.webView.setDownloadListener(new DownloadListener() {
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent i = new Intent("android.intent.action.VIEW");
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    Html114321.this.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    try {
                        IntentUtils.openUrl(Html114321.this.webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(Html114321.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        // getStringExtra returns null when the extra is absent, so the check below treats null and
        // empty alike.
        String url = "";
        Intent intent = this.getIntent();
        if (intent != null) {
            url = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }

        if (url != null && !url.equals("")) {
            url = "file:///android_asset/Html114321" + url;
            this.webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            this.webView.restoreState(savedInstanceState);
        } else {
            url = this.getString(R.string.Html114321_webview_content);
            this.webView.loadUrl(url);
        }

        // onDelayedAdLoad repeats this same call into the same container.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
    }

    /**
     * Looks up a public no-argument WebView method by name through reflection and invokes it. A
     * missing method, access failure or exception inside the call is ignored. Nothing happens once
     * webView is null, which follows onDestroy or render-process loss.
     */
    private void invokeWebViewMethod(String name) {
        if (this.webView != null) {
            try {
                Method m = WebView.class.getMethod(name);
                m.invoke(this.webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }

        }
    }

    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Html114321_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        // Passes this activity and the fixed string to the shared helper and returns its answer.
        return navigationHelper.isReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
    }

    /**
     * The WebView is destroyed before super and the field nulled, so later key, refresh,
     * save-state and reflection calls see null and skip it.
     */
    public void onDestroy() {
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first and leaves the activity only when there is
        // none.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is kept for updateRefreshItem and onPageFinished, which expand and collapse it
        // as loading starts and ends.
        this.getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        this.refreshItem = menu.findItem(R.id.refresh);
        // If onPageStarted ran before the menu existed, its expand call found no item, so the item
        // is expanded here instead.
        if (this.pageLoading) {
            this.updateRefreshItem();
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Refresh prefers reloadUrl over reload(). After an error has replaced the page with
     * about:blank, this returns to the failed page rather than reloading the blank one.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.refresh) {
            return super.onOptionsItemSelected(item);
        } else {
            if (this.webView != null) {
                if (this.reloadUrl != null) {
                    this.webView.loadUrl(this.reloadUrl);
                } else {
                    this.webView.reload();
                }
            }

            return true;
        }
    }

    /**
     * The expanded action view serves as the loading indicator. Calls made before the menu exists
     * do nothing.
     */
    protected final void updateRefreshItem() {
        MenuItem refreshItem = this.refreshItem;
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    /**
     * Pauses the WebView through reflection, stops cookie syncing, and clears isResumed so no
     * error dialog is built while paused.
     */
    public void onPause() {
        super.onPause();
        this.invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.isResumed = false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the requests made by GeoChromeClient. Other codes, or a result with no
        // pending prompt, go to super.
        if (requestCode == 1 && this.pendingGeoCallback != null && this.pendingGeoOrigin != null) {
            // Granted only when there are results and every one of them is granted
            boolean permitted = grantResults.length > 0;
            if (grantResults.length > 0) {
                int count = grantResults.length;
                int index = 0;

                // For example, {GRANTED, DENIED} stops at index 1 with false, {GRANTED, GRANTED}
                // runs to the end with true, and an empty array never enters the loop and stays
                // false.
                while (true) {
                    if (index >= count) {
                        break;
                    }

                    int result = grantResults[index];
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        permitted = false;
                        break;
                    }

                    ++index;
                }
            }

            // The final false tells the WebView not to remember the decision, so the origin is
            // asked again next time. The fields are then cleared so a later result with code 1
            // falls through to super.
            this.pendingGeoCallback.invoke(this.pendingGeoOrigin, permitted, false);
            this.pendingGeoCallback = null;
            this.pendingGeoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Mirrors onPause: resumes the WebView, restarts cookie syncing, and marks the activity
     * resumed for the error dialog.
     */
    public void onResume() {
        super.onResume();
        this.invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.isResumed = true;
    }

    /**
     * The WebView history written here is what onCreate restores when no page extra is given.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.webView != null) {
            this.webView.saveState(outState);
        }

    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    protected void setContentView() {
        this.setContentView(R.layout.webview_main);
    }

    /**
     * Attached in onCreate to grant storage quota and to answer geolocation prompts using the
     * activity's permission state.
     */
    final class GeoChromeClient extends WebChromeClient {
        private GeoChromeClient() {
        }

        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants double the estimated size, so an estimate of 5,000,000 bytes becomes a quota
            // of 10,000,000.
            quotaUpdater.updateQuota(estimatedSize * 2L);
        }

        /**
         * Denies at once while geolocation is disabled. It allows without retaining when both
         * location permissions are already held. Otherwise it parks the callback and origin on the
         * activity and requests the permissions, first showing a rationale dialog if the system
         * asks for one.
         */
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (Html114321.this.geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Html114321.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Html114321.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    Html114321.this.pendingGeoCallback = callback;
                    Html114321.this.pendingGeoOrigin = origin;
                    // Requests directly only when neither permission needs a rationale. If either
                    // does, the dialog below comes first.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(Html114321.this, "android.permission.ACCESS_FINE_LOCATION") && !ActivityCompat.shouldShowRequestPermissionRationale(Html114321.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                        ActivityCompat.requestPermissions(Html114321.this, Html114321.locationPermissions, 1);
                    } else {
                        String rationale = Html114321.this.getString(R.string.location_permission_request);
                        // The negative button denies the origin. The positive button asks for
                        // the permissions, whose answer arrives in
                        // onRequestPermissionsResult.
                        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        Html114321.this.pendingGeoCallback.invoke(Html114321.this.pendingGeoOrigin, false, false);
                                        return;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html114321.this, Html114321.locationPermissions, 1);
                                    default:
                                }
                            }
                        };
                        // Dismissing the dialog by back press or an outside touch counts as a
                        // denial for the pending origin.
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            public final void onCancel(DialogInterface dialog) {
                                Html114321.this.pendingGeoCallback.invoke(Html114321.this.pendingGeoOrigin, false, false);
                            }
                        };
                        (new AlertDialog.Builder(Html114321.this)).setMessage(rationale).setPositiveButton(android.R.string.ok, okListener).setNegativeButton(android.R.string.cancel, okListener).setOnCancelListener(cancelListener).create().show();
                    }
                }
            } else {
                callback.invoke(origin, false, false);
            }

        }
    }

    /**
     * Attached in onCreate to decide which navigations the WebView loads itself and which go to
     * other apps. It also reports load progress and errors to the activity.
     */
    final class WebPageClient extends WebViewClient {
        /**
         * The last URL the routing handled, including ones sent to other apps. An about:blank
         * navigation replays it.
         */
        String lastUrl;

        private WebPageClient() {
            this.lastUrl = "";
        }

        /**
         * The request-based overload used on newer API levels. It routes through the same
         * handleUrlOverride as the string overload.
         */
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return this.handleUrlOverride(view, request.getUrl());
        }

        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is recorded and consumed by returning true, so the WebView loads
            // nothing.
            if (url != null && !url.equals("")) {
                return this.handleUrlOverride(view, Uri.parse(url));
            } else {
                this.lastUrl = url;
                return true;
            }
        }

        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse ret = super.shouldInterceptRequest(view, url);
            return ret;
        }

        public final void onLoadResource(WebView view, String url) {
        }

        /**
         * Ends the loading state, collapses the refresh item and flushes cookies. History is
         * cleared on about:blank so the back key does not step onto the blank page that error
         * handling loads.
         */
        public final void onPageFinished(WebView view, String url) {
            Html114321.this.pageLoading = false;
            if (Html114321.this.refreshItem != null) {
                MenuItemCompat.collapseActionView(Html114321.this.refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                view.clearHistory();
            }

        }

        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is excluded so the blank placeholder never replaces the URL that refresh
            // and Retry use.
            if (!url.equals("about:blank")) {
                Html114321.this.reloadUrl = url;
            }

            Html114321.this.pageLoading = true;
            Html114321.this.updateRefreshItem();
        }

        /**
         * The older error overload; both overloads pass the failing URL to the same dialog logic.
         */
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            this.showConnectionErrorDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int code = error.getErrorCode();
            this.showConnectionErrorDialog(view, request.getUrl().toString());
        }

        /**
         * Drops the dead WebView and nulls the field so other methods skip it. Returning true
         * reports the crash as handled, so the app process is not killed with it.
         */
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (Html114321.this.webView != null) {
                Html114321.this.webView.destroy();
                Html114321.this.webView = null;
            }

            return true;
        }

        private void showConnectionErrorDialog(final WebView view, String failingUrl) {
            // Acts only when the failing URL is the current main page. An error for a resource at
            // any other URL is ignored. The page is then replaced with about:blank.
            if (Html114321.this.reloadUrl != null && Html114321.this.reloadUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");
                // The blank page still loads while in the background, but the dialog is built only
                // when resumed and not finishing.
                if (Html114321.this.isResumed && !Html114321.this.isFinishing()) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Html114321.this);
                    alertDialogBuilder.setTitle("No Internet connection");
                    alertDialogBuilder.setMessage("Please check your connection and try again.");
                    alertDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            // Retry reads reloadUrl when pressed. Because onPageStarted skips
                            // about:blank, it still holds the failed page.
                            if (Html114321.this.reloadUrl != null) {
                                view.loadUrl(Html114321.this.reloadUrl);
                            }

                        }
                    });
                    alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.create().show();
                }

            }
        }

        /**
         * Records the URI in lastUrl before launching, so a later about:blank can replay it. Any
         * exception from starting the activity is caught; a toast shows only for a nonzero text
         * id, and false is returned. The callers here ignore the result and return true.
         */
        private boolean launchActionIntent(String action, Uri uri, int textResId) {
            this.lastUrl = uri.toString();

            try {
                Intent i = new Intent(action, uri);
                Html114321.this.startActivity(i);
                return true;
            } catch (Exception e) {
                if (textResId != 0) {
                    Toast.makeText(Html114321.this.getApplicationContext(), textResId, Toast.LENGTH_SHORT).show();
                }

                return false;
            }
        }

        /**
         * Like launchActionIntent, but the intent comes from IntentUtils.createIntent, and every
         * failure shows the same fixed toast.
         */
        private boolean launchExternalIntent(Uri uri, String scheme) {
            this.lastUrl = uri.toString();

            try {
                Intent i = IntentUtils.createIntent(uri, scheme);
                Html114321.this.startActivity(i);
                return true;
            } catch (Exception e) {
                Toast.makeText(Html114321.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Returning true means the WebView does not load the URI itself, and false lets it load.
         * The checks run in a fixed order: app links, then the fixed app schemes, then the
         * catch-all when handleAllSchemes is set, then the asset directory, about:blank and
         * ordinary URLs. Each scheme URI passes through IntentFactory.prepareUri with its own
         * constant before launch.
         */
        private boolean handleUrlOverride(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();
            // App links are tried first so no scheme branch below can claim them. A failure only
            // shows a toast, and the navigation is still consumed.
            if (UriUtils.isAppLink(uri)) {
                if (!IntentUtils.openAppLink(Html114321.this, uri)) {
                    Toast.makeText(Html114321.this.getApplicationContext(), Html114321.this.getString(R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(uri)}), Toast.LENGTH_SHORT).show();
                }

                this.lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // DIAL opens the dialer with the number filled in rather than placing the call.
                this.launchActionIntent("android.intent.action.DIAL", IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!Html114321.this.handleAllSchemes && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                this.launchExternalIntent(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                this.launchActionIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                this.launchActionIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                this.launchActionIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                this.launchActionIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (Html114321.this.handleAllSchemes) {
                String nativeIntent = null;
                Uri loggingIntentUri = null;

                try {
                    // URIs that UriUtils says belong in the WebView are recorded and loaded there.
                    // All others are converted by IntentFactory.toExternalUri and opened outside,
                    // with a toast if no activity handles them.
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        this.lastUrl = url;
                        return false;
                    }

                    loggingIntentUri = IntentFactory.toExternalUri(uri);
                    nativeIntent = loggingIntentUri.toString();

                    try {
                        IntentUtils.openUrl(view.getContext(), nativeIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Html114321.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    this.lastUrl = nativeIntent;
                    return true;
                } catch (Exception e) {
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        Toast.makeText(Html114321.this.getApplicationContext(), Html114321.this.getString(R.string.failed_to_open_url, new Object[]{UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))}), Toast.LENGTH_SHORT).show();
                    } else if (loggingIntentUri != null) {
                        Toast.makeText(Html114321.this.getApplicationContext(), Html114321.this.getString(R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(loggingIntentUri)}), Toast.LENGTH_SHORT).show();
                        this.lastUrl = nativeIntent;
                        return true;
                    } else {
                        Toast.makeText(Html114321.this.getApplicationContext(), Html114321.this.getString(R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(uri)}), Toast.LENGTH_SHORT).show();
                    }

                    this.lastUrl = url;
                    return true;
                }
            } else if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            } else if ("about:blank".equalsIgnoreCase(url)) {
                boolean isAppCommand = false;
                Uri lastUri = Uri.parse(this.lastUrl);
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    if ("andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
                        isAppCommand = true;
                    }
                }

                if (isAppCommand) {
                    this.handleUrlOverride(view, lastUri);
                } else {
                    view.loadUrl(this.lastUrl);
                }

                return true;
            } else {
                // Ordinary URLs are recorded and left for the WebView to load.
                this.lastUrl = url;
                return false;
            }
        }
    }
}
