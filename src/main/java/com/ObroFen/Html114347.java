/*
 * Shows either a page bundled under the app's asset folder or a default address from resources
 * inside a WebView. The page is picked from a navigation extra, saved state or that resource.
 * onCreate configures the view and attaches two inner clients. The WebViewClient tracks the
 * current page and a loading flag that drives the toolbar refresh spinner, replaces a failed page
 * with a blank one plus a retry dialog, and routes special URL schemes to other apps through
 * intents. The chrome client answers storage quota and geolocation prompts, parking a geolocation
 * callback in fields until onRequestPermissionsResult or a rationale dialog answers it.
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

public class Html114347 extends AndromoActivity {

    /**
     * Built once in the static initializer below; isParentReachable depends on it being set before
     * any instance runs.
     */
    private static AndromoActivity.ParentChecker navigationHelper;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the location permission
     * answer started by the chrome client.
     */
    private static final int PERMISSIONS_REQUEST = 1;

    /**
     * -1 means no theme resolved yet, so onCreate resolves it only once.
     */
    int themeId = -1;
    WebView webView;
    /**
     * Last page URL whose load started, never about:blank; refresh and retry reload it, and only a
     * failure of this exact URL triggers the error dialog.
     */
    private String currentUrl;
    private int lastRequestCode = -1;
    /**
     * When true, sms and smsto links skip their dedicated branch in routeUrl, and ordinary links
     * are opened outside the app unless UriUtils says they belong in the WebView.
     */
    private boolean externalHandling = false;
    MenuItem refreshItem;
    /**
     * Set by onPageStarted and cleared by onPageFinished, so a menu created in the middle of a
     * load can start its spinner at once.
     */
    private boolean loading = false;
    /**
     * Gates both the WebView geolocation setting and the prompt handling; while false every
     * geolocation prompt is denied.
     */
    private boolean geolocationEnabled = false;
    /**
     * True only between onResume and onPause; the load error dialog is shown only while it is
     * true.
     */
    private boolean resumed;
    /**
     * Callback and origin held while the system permission request is pending;
     * onRequestPermissionsResult answers and clears them.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    private static String[] locationPermissions = new String[]{
        android.Manifest.permission.ACCESS_FINE_LOCATION,
        android.Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Drives all five zoom and viewport settings in onCreate together.
     */
    private boolean zoomSupported = true;

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html114347_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Calls a public no-argument WebView method by name through reflection; a missing method or a
     * failed call is caught and ignored, so the call simply does nothing.
     */
    private void invokeNoArgWebViewMethod(String methodName) {
        if (webView == null) return;
        try {
            WebView.class.getMethod(methodName).invoke(webView);
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
    }

    /**
     * refreshItem is null until the options menu exists, which is why onCreateOptionsMenu checks
     * loading and calls this again.
     */
    protected final void startRefreshAnimation() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        return navigationHelper.isReachable(Html114347.this, "material");
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolve the theme only if nothing has set it before onCreate.
        if (themeId == -1) {
            themeId = ThemeResolver.resolve(this);
        }
        setToolbarTitle(R.string.Html114347_activity_title);
        // Creates the sync manager that onPause, onResume and onPageFinished later fetch with
        // getInstance; those calls expect this to have run first.
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);
        final ArchiveChromeClient chromeClient = new ArchiveChromeClient();
        webView.setWebChromeClient(chromeClient);
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new ArchiveWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Stores WebView databases under the app's own data directory, built from the package
        // name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed content mode and third-party cookie settings exist only from API 21, hence the
        // version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // Built-in zoom is on but the on-screen buttons are hidden, so zooming is by pinch only.
        webView.getSettings().setBuiltInZoomControls(zoomSupported);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomSupported);
        webView.getSettings().setLoadWithOverviewMode(zoomSupported);
        webView.getSettings().setUseWideViewPort(zoomSupported);
        // Downloads are handed to an app registered for the URL and MIME type. If none exists the
        // URL is opened generically, and if that also fails a toast is shown.
        webView.setDownloadListener(new DownloadListener() {
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    try {
                        IntentUtils.openUrl(webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        String appDataLink = "";
        Intent i = getIntent();
        if (i != null) {
            appDataLink = i.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }
        if ((appDataLink != null) && (!appDataLink.equals(""))) {
            appDataLink = "file:///android_asset/Html114347" + appDataLink;
            webView.loadUrl(appDataLink);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            appDataLink = getString(R.string.Html114347_webview_content);
            webView.loadUrl(appDataLink);
        }
        // onDelayedAdLoad repeats this same call into the content ad container.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Keep the refresh item so page callbacks can expand and collapse its action view.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading) {
            startRefreshAnimation();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
    }

    public void onDestroy() {
        // Nulling the field makes the key, menu, pause and save handlers skip the destroyed view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks WebView history first and reaches the activity only when there is
        // nothing left to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null) && (webView.canGoBack())) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    // After a failed load the view shows about:blank, but currentUrl still holds
                    // the failed page, so loading it retries the real page; reload() is used only
                    // before any page has started.
                    if (currentUrl != null) {
                        webView.loadUrl(currentUrl);
                    } else {
                        webView.reload();
                    }
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
        invokeNoArgWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Any other request code, or a result with no pending geolocation callback, goes to the
        // superclass.
        if ((requestCode != PERMISSIONS_REQUEST) || (pendingGeoCallback == null) || (pendingGeoOrigin == null)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Granted only if the array is non-empty and every entry is granted: [GRANTED, DENIED]
        // gives false, and an empty array from a cancelled request also gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= (result == PackageManager.PERMISSION_GRANTED);
        }
        // The last argument false tells WebView not to remember the decision, so the origin is
        // asked again next time.
        pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
        pendingGeoCallback = null;
        pendingGeoOrigin = null;
    }

    public void onResume() {
        super.onResume();
        invokeNoArgWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Pairs with restoreState in onCreate, which is used when no navigation extra is
            // present.
            webView.saveState(outState);
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    static {
        navigationHelper = new AndromoActivity.ParentChecker();
    }

    final class ArchiveWebViewClient extends WebViewClient {

        /**
         * Last URL routed by this client. When the view later asks for about:blank, routeUrl
         * replays it; it starts empty.
         */
        String lastUrl;

        public ArchiveWebViewClient() {
            this.lastUrl = "";
        }

        public final void onLoadResource(WebView view, String url) {
        }

        public final void onPageFinished(WebView view, String url) {
            // Stop the spinner and push cookies to storage once a page finishes.
            loading = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            // Once the blank error placeholder has loaded, the history is cleared, so canGoBack
            // turns false and the back key falls through to the activity.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Skipping about:blank keeps currentUrl on the real page that the retry should load
            // again.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            loading = true;
            startRefreshAnimation();
        }

        /**
         * The legacy and API 24 error callbacks both funnel into the same dialog logic.
         */
        public final void onReceivedError(WebView view, int errorCode, String error, final String failingUrl) {
            showLoadErrorDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The API 24 variant carries the URL on the request, so it is converted to a string to
            // compare with currentUrl.
            error.getErrorCode();
            showLoadErrorDialog(view, request.getUrl().toString());
        }

        private void showLoadErrorDialog(final WebView view, String failingUrl) {
            // Failures for other URLs, such as an image on the page, are ignored. Only the current
            // page is swapped for a blank one.
            if ((currentUrl != null) && (currentUrl.equals(failingUrl))) {
                view.loadUrl("about:blank");
                // No dialog is built while the activity is paused or finishing, though the page is
                // still blanked.
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Html114347.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null) {
                                // Retry reloads the page that failed, which onPageStarted kept in
                                // currentUrl.
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri requestUrl = request.getUrl();
            return routeUrl(view, requestUrl);
        }

        /**
         * Pre-API-24 overload: a null or empty URL is consumed without loading anything and
         * recorded in lastUrl.
         */
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handled = false;
            if ((url != null) && (!url.equals(""))) {
                Uri requestUrl = Uri.parse(url);
                handled = routeUrl(view, requestUrl);
            } else {
                this.lastUrl = url;
                handled = true;
            }
            return handled;
        }

        /**
         * Returning true reports the lost renderer as handled, so the app is not killed with it;
         * the dead view is destroyed and the field nulled for the other handlers.
         */
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        /**
         * Returns true when this method has dealt with the URL and the WebView must not load it,
         * false to let the WebView load it. Checks run in order: app links, then tel, sms, mailto,
         * geo, market and vnd.youtube schemes, then externalHandling, the webkit asset folder,
         * about:blank, and finally a plain in-view load.
         */
        private boolean routeUrl(WebView view, Uri requestUrl) {
            String scheme = requestUrl.getScheme();
            String requestUrlString = requestUrl.toString();
            if (UriUtils.isAppLink(requestUrl)) {
                if (!IntentUtils.openAppLink(Html114347.this, requestUrl)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(requestUrl)}), Toast.LENGTH_SHORT).show();
                }
                lastUrl = requestUrl.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // tel links become a dial URI opened with ACTION_DIAL, which shows the number in
                // the dialer rather than placing a call.
                launchIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(requestUrl), 5432), R.string.dialer_not_available);
                return true;
            } else if ((!externalHandling) && (("sms".equals(scheme)) || ("smsto".equals(scheme)))) {
                launchExternalIntent(IntentFactory.prepareUri(requestUrl, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(requestUrl, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(requestUrl, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(requestUrl, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(requestUrl, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (externalHandling) {
                Uri fb = null;
                String fallbackUrl = null;
                try {
                    if (UriUtils.shouldLoadInWebView(requestUrl)) {
                        lastUrl = requestUrlString;
                        return false;
                    }
                    fb = IntentFactory.toExternalUri(requestUrl);
                    fallbackUrl = fb.toString();
                    try {
                        IntentUtils.openUrl(view.getContext(), fallbackUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = fallbackUrl;
                    return true;
                } catch (Exception e) {
                    if (UriUtils.shouldLoadInWebView(requestUrl)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, new Object[]{UriUtils.formatForDisplay(UriUtils.toDisplayString(requestUrl))}), Toast.LENGTH_SHORT).show();
                        lastUrl = requestUrlString;
                        return true;
                    } else if (fb != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(fb)}), Toast.LENGTH_SHORT).show();
                        lastUrl = fallbackUrl;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(requestUrl)}), Toast.LENGTH_SHORT).show();
                    }
                }
                lastUrl = requestUrlString;
                return true;
            } else if ("file:///android_asset/webkit/".equals(requestUrlString)) {
                return false;
            } else if ("about:blank".equalsIgnoreCase(requestUrlString)) {
                boolean lastUrlHandled = false;
                Uri lastUrlUri = Uri.parse(lastUrl);
                if (lastUrlUri != null) {
                    String lastUrlScheme = lastUrlUri.getScheme();
                    if (("andromo".equals(lastUrlScheme)) || ("tel".equals(lastUrlScheme)) || ("mailto".equals(lastUrlScheme)) || ("geo".equals(lastUrlScheme)) || ("market".equals(lastUrlScheme)) || ("vnd.youtube".equals(lastUrlScheme)) || ("sms".equals(lastUrlScheme)) || ("smsto".equals(lastUrlScheme))) {
                        lastUrlHandled = true;
                    }
                }
                if (lastUrlHandled) {
                    routeUrl(view, lastUrlUri);
                } else {
                    view.loadUrl(lastUrl);
                }
                return true;
            } else {
                // Ordinary URLs are recorded and left to the WebView to load.
                lastUrl = requestUrlString;
                return false;
            }
        }

        /**
         * lastUrl is set before the attempt so an about:blank replay can re-route the link. Any
         * exception becomes a toast, and false is returned, which routeUrl does not use.
         */
        private boolean launchExternalIntent(Uri requestUrl, String scheme) {
            lastUrl = requestUrl.toString();
            try {
                Intent i = IntentUtils.createIntent(requestUrl, scheme);
                startActivity(i);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        /**
         * Returns whether an activity was started; a message of 0 suppresses the failure toast.
         */
        private boolean launchIntentWithFallback(String action, Uri link, int message) {
            boolean handled = false;
            lastUrl = link.toString();
            try {
                Intent i = new Intent(action, link);
                startActivity(i);
                handled = true;
            } catch (Exception e) {
                if (message != 0) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
            return handled;
        }
    }

    final class ArchiveChromeClient extends WebChromeClient {
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, so an estimate of 5 MB yields a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2L);
        }
        /**
         * Denies outright while geolocation is disabled and allows at once if both location
         * permissions are held. Otherwise the callback is parked and the user is asked, through a
         * rationale dialog or directly.
         */
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // Android M permission system
                if ((ContextCompat.checkSelfPermission(Html114347.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) ||
                    (ContextCompat.checkSelfPermission(Html114347.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                    // Save callback and origin
                    pendingGeoCallback = callback;
                    // Both fields must be set before requesting, since onRequestPermissionsResult
                    // ignores the result while either is null.
                    pendingGeoOrigin = origin;
                    // When the system says a rationale is due, the user sees an explanation first;
                    // OK continues to the system prompt.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html114347.this, android.Manifest.permission.ACCESS_FINE_LOCATION) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(Html114347.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        // Show native rationale popup
                        String message = getString(R.string.location_permission_request);
                        // OK starts the system request, whose answer comes back through
                        // onRequestPermissionsResult; Cancel denies immediately without
                        // remembering.
                        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE: {
                                        // Can continue with OS permission prompt
                                        ActivityCompat.requestPermissions(Html114347.this, locationPermissions, PERMISSIONS_REQUEST);
                                    } break;
                                    case DialogInterface.BUTTON_NEGATIVE: {
                                        // Does not allow geolocation
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                    } break;
                                }
                            }
                        };
                        // Dismissing the dialog by back or an outside touch counts as a denial,
                        // matching the Cancel button.
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public final void onCancel(DialogInterface dialog) {
                                // Does not allow geolocation
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            }
                        };
                        new AlertDialog.Builder(Html114347.this)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, clickListener)
                            .setNegativeButton(android.R.string.cancel, clickListener)
                            .setOnCancelListener(cancelListener)
                            .create().show();
                    } else {
                        // No rationale needed; request permissions
                        ActivityCompat.requestPermissions(Html114347.this, locationPermissions, PERMISSIONS_REQUEST);
                    }
                } else {
                    // Permissions already held, so the origin is allowed but not remembered.
                    callback.invoke(origin, true, false);
                }
            } else {
                // Geolocation is off for this activity, so every origin is refused.
                callback.invoke(origin, false, false);
            }
        }
    }
}
