/*
 * Shows HTML content in a WebView. The page comes from one of three places: a bundled asset path
 * passed in the launching intent, the saved WebView state, or a URL string resource. onCreate
 * configures the WebView and attaches two inner clients. PermissionWebChromeClient answers
 * storage-quota and geolocation prompts. UrlWebViewClient tracks the current page, drives the
 * refresh item's loading indicator, shows a retry dialog when the current page fails, and routes
 * tel, sms, mailto, geo, market and similar links to outside apps. A geolocation prompt that needs
 * a runtime permission is parked in pendingGeoCallback/pendingGeoOrigin and answered later in
 * onRequestPermissionsResult under request code 1, while the resumed flag set by onPause/onResume
 * decides whether the error dialog may appear.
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
import android.view.MenuInflater;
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

public class Html114337 extends AndromoActivity {

    /**
     * URL of the last page whose load started, excluding about:blank. Refresh reloads it, and
     * handleLoadError compares failing URLs against it; skipping about:blank keeps the failed URL
     * available for retry after the page is blanked.
     */
    private String currentUrl;

    private int pendingId = -1;

    /**
     * -1 means no theme resolved yet, so onCreate resolves it at most once per instance.
     */
    int themeId = -1;

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html114337_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        // Uses the static checker shared by all instances of this activity.
        return reachabilityChecker.isReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An already set themeId is kept as it is.
        if (themeId==-1) {
            themeId = ThemeResolver.resolve(this);
        }
        setToolbarTitle(R.string.Html114337_activity_title);
        // CookieSyncManager.getInstance() throws unless an instance was created first, and
        // onResume, onPause and onPageFinished all call it, so this must run here before any of
        // them.
        CookieSyncManager.createInstance(this);

        // The layout set by setContentView() must contain webView1; the field is later nulled on
        // destroy or render-process loss, which is why other methods check it for null.
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new PermissionWebChromeClient());

        // The chrome client checks the same flag again and denies every prompt while it is false,
        // so enabling geolocation needs only this field.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new UrlWebViewClient());
        
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setLightTouchEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);

        // The database directory is built from the package name, so each app using this activity
        // gets its own path.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

        webView.getSettings().setDomStorageEnabled(true);

        // Mixed-content mode and per-WebView third-party cookie acceptance only exist from
        // Lollipop on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Plugin state is set only on API levels above ECLAIR_MR1.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // One flag controls pinch zoom, overview mode and the wide viewport together; the
        // on-screen zoom buttons stay hidden even when zoom is on.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads are never saved by the WebView itself. The URL and MIME type go to another app
        // via ACTION_VIEW; if no activity matches, IntentUtils.openUrl retries with the URL alone,
        // and a second ActivityNotFoundException ends in a toast.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent intent;
                intent = new Intent(Intent.ACTION_VIEW);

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

        // Start page priority: a non-empty NAVIGATION_PAGE extra, then saved state, then the
        // default resource URL. A missing extra yields null from getStringExtra and falls through.
        String url = "";
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }

        if (url != null && !url.equals("")) {
            url = "file:///android_asset/" + "Html114337" + url;
            webView.loadUrl(url);
        } else if (savedInstanceState!=null) {
            // History saved in onSaveInstanceState is restored only when no explicit page was
            // requested.
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Html114337_webview_content));
        }

        // onDelayedAdLoad repeats this same call to fill the ad container later.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // Kept so the page callbacks can expand and collapse the item. If a load started before
        // the menu existed, loading is already true and the indicator is applied now.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading)
            refreshMenuItem();
        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
    }

    public void onDestroy() {
        if (webView != null) {
            // Destroying and nulling here makes every later null-checked call, such as
            // invokeWebViewMethod, a no-op.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first and consumes the key; only with no history left
        // does the key reach the activity's default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    // Loading currentUrl instead of reload() matters after an error: the WebView
                    // then shows about:blank, and reload() would only reload that blank page.
                    // reload() is used only before any page has started.
                    if (currentUrl != null)
                        webView.loadUrl(currentUrl);
                    else
                        webView.reload();
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public void onPause() {
        super.onPause();
        // Pausing the WebView together with the activity; the method is found by reflection.
        invokeWebViewMethod("onPause");

        CookieSyncManager.getInstance().stopSync();
        // While false, handleLoadError still blanks the page but shows no dialog.
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches both requestPermissions calls in the chrome client. Without a pending
        // callback, the result belongs to the base class.
        if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
            boolean invoke = false;
            // Access is granted only if at least one result arrived and every entry is granted. An
            // empty array counts as denial, and {GRANTED, DENIED} gives false.
            if(grantResults.length > 0) {
                invoke = true;
                for (int grant: grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        invoke = false;
                        break;
                    }
                }
            }

            // retain=false means the WebView will not remember this answer for the origin.
            // Clearing the pending pair afterwards sends later unrelated results to super.
            pendingGeoCallback.invoke(pendingGeoOrigin, invoke, false);
            pendingGeoCallback = null;
            pendingGeoOrigin = null;
        }
        else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");

        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the WebView's back/forward list so onCreate can restore it.
        if (webView!=null)
            webView.saveState(outState);
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    private static AndromoActivity.ParentChecker reachabilityChecker = new AndromoActivity.ParentChecker();
    /**
     * Fine location is index 0 and coarse is index 1; the rationale check reads both by index.
     */
    private static String[] locationPermissions = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    WebView webView;
    MenuItem refreshItem;

    /**
     * Changes how handleUrl routes links. While false, sms/smsto go through startExternalIntent
     * and the catch-all external branch is skipped.
     */
    private boolean externalSchemesEnabled = false;
    /**
     * True from onPageStarted until onPageFinished; onCreateOptionsMenu reads it to restore the
     * indicator.
     */
    private boolean loading = false;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    private boolean resumed;

    /**
     * The prompt waiting on a runtime permission request or rationale dialog, together with its
     * origin.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    // Calls a WebView lifecycle method by name, ignoring it where unavailable
    private void invokeWebViewMethod(String method) {
        if (webView != null) {
            try {
                // getMethod only finds public no-argument methods; on versions lacking the method,
                // the lookup fails and nothing is called.
                WebView.class.getMethod(method).invoke(webView);
            } catch (NoSuchMethodException ignore) {
            } catch (IllegalAccessException ignore) {
            } catch (InvocationTargetException ignore) {
            }
        }
    }

    protected final void refreshMenuItem() {
        // An expanded refresh item is the loading indicator; onPageFinished collapses it.
        if (refreshItem!=null)
            MenuItemCompat.expandActionView(refreshItem);
    }

    final class PermissionWebChromeClient extends WebChromeClient {

        public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                            long currentQuota, long estimatedSize,
                                            long totalUsedQuota,
                                            WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size regardless of the current quota; for example, an
            // estimate of 5 MB yields a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // Only when both fine and coarse are already granted is the origin allowed at
                // once, without asking.
                if (ContextCompat.checkSelfPermission(Html114337.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Html114337.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED)
                    callback.invoke(origin, true, false);
                else {
                    // Saved before any request so that onRequestPermissionsResult or the dialog
                    // buttons can answer the prompt later.
                    pendingGeoCallback = callback;
                    pendingGeoOrigin = origin;

                    // If the system wants a rationale for either permission, a dialog is shown
                    // first: OK requests the permissions, while Cancel or dismissing it denies the
                    // origin.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html114337.this, locationPermissions[0]) || ActivityCompat.shouldShowRequestPermissionRationale(Html114337.this, locationPermissions[1])) {
                        // Show an explanation to the user *asynchronously* -- don't block
                        // this thread waiting for the user's response! After the user
                        // sees the explanation, try again to request the permissions.
                        String message = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    // The same listener serves both buttons, and this switch tells
                                    // them apart.
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html114337.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        // Dismissing with back or an outside touch denies the prompt, so it never
                        // stays unanswered.
                        DialogInterface.OnCancelListener dialogListener = new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            }
                        };

                        new AlertDialog.Builder(Html114337.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(dialogListener).create().show();

                    } else {
                        // No explanation needed, we can request the permission.

                        ActivityCompat.requestPermissions(Html114337.this, locationPermissions,
                                1);
                    }
                }
            }
            else
                callback.invoke(origin, false, false);
        }
    }

    final class UrlWebViewClient extends WebViewClient {
        /**
         * Last URL handed to an outside app, let through, or consumed. The about:blank branch of
         * handleUrl replays it.
         */
        String lastUrl = "";

        public void onLoadResource(WebView view, String url) {
        }

        private void handleLoadError(final WebView view, String url) {
            // Only a failure of the main page (currentUrl) reacts; errors for other URLs, such as
            // subresources, are ignored. Blanking the page does not change currentUrl, because
            // onPageStarted skips about:blank.
            if (currentUrl!=null && currentUrl.equals(url)) {
                view.loadUrl("about:blank");
                // The dialog is skipped while the activity is paused or finishing, since showing a
                // window then is not possible or useful.
                if (resumed && !isFinishing()) {
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(Html114337.this);
                    alertDialog.setTitle("No Internet connection");
                    alertDialog.setMessage("Please check your connection and try again.");
                    alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry loads the URL that failed, kept in currentUrl.
                            if (currentUrl != null)
                                view.loadUrl(currentUrl);
                        }
                    });
                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.create().show();
                }
            }
        }

        public void onPageFinished(WebView view, String url) {
            // Clears the loading state set in onPageStarted and hides the indicator.
            loading = false;
            if (refreshItem != null)
                MenuItemCompat.collapseActionView(refreshItem);

            // Flushes cookies after each page.
            CookieSyncManager.getInstance().sync();
            // When the blank page left by an error finishes, the back/forward list is emptied, so
            // Back no longer steps through earlier pages.
            if(url.equals("about:blank"))
                view.clearHistory();
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!url.equals("about:blank"))
                currentUrl = url;
            loading = true;
            refreshMenuItem();
        }

        /**
         * The URL-string and request-based error callbacks both feed handleLoadError, so each
         * WebView version gets the same handling.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            handleLoadError(view, request.getUrl().toString());
        }

        /**
         * Returning true tells the system the app dealt with the lost renderer. The WebView is
         * destroyed and nulled, so refresh and lifecycle calls then skip it.
         */
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (webView!=null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Request-based callback. The string overload below does the same, after catching
            // empty URLs.
            return handleUrl(view, request.getUrl());
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is recorded and consumed; returning true stops the WebView from
            // loading it.
            if (url==null || url.equals("")) {
                lastUrl = url;
                return true;
            }
            return handleUrl(view, Uri.parse(url));
        }

        private boolean startIntentWithFallback(String action, Uri uri, int fallbackStringId) {
            // lastUrl is set before launching, so a later about:blank navigation can replay this
            // link. Any exception gives a toast when a message id is given and a false result;
            // callers in handleUrl still consume the URL.
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
            } catch (Exception e) {
                if (fallbackStringId != 0)
                    Toast.makeText(getApplicationContext(), fallbackStringId, Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }

        private boolean startExternalIntent(Uri uri, String scheme) {
            // Like startIntentWithFallback, but IntentUtils builds the intent from the scheme, and
            // failure always shows the generic no-app toast.
            lastUrl = uri.toString();
            try {
                Intent intent = IntentUtils.createIntent(uri, scheme);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }

        private boolean handleUrl(WebView view, Uri url) {
            // True means the WebView must not load the URL; false lets it load. Checks run in
            // order: app links, tel, sms/smsto (only while external schemes are off), mailto, geo,
            // market, vnd.youtube, the catch-all external branch, the webkit asset page,
            // about:blank replay, then normal loading. For example, an https link with external
            // schemes off reaches the end and returns false.
            String scheme = url.getScheme();
            String urlString = url.toString();

            if (UriUtils.isAppLink(url)) {
                if (!IntentUtils.openAppLink(Html114337.this, url)) {
                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.failed_to_open_url,
                                    UriUtils.toDisplayString(url)),
                            Toast.LENGTH_SHORT).show();
                }
                lastUrl = url.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // Phone links open the dialer with ACTION_DIAL, after conversion by
                // UriUtils.toDialUri, rather than placing a call.
                startIntentWithFallback(Intent.ACTION_DIAL,
                        IntentFactory.prepareUri(UriUtils.toDialUri(url), 5432), R.string.dialer_not_available);
                return true;
            } else if (!externalSchemesEnabled && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                startExternalIntent(IntentFactory.prepareUri(url, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW,
                        IntentFactory.prepareUri(url, 5418),
                        R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW,
                        IntentFactory.prepareUri(url, 5418),
                        R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW,
                        IntentFactory.prepareUri(url, 5432),
                        R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW,
                        IntentFactory.prepareUri(url, 5383),
                        R.string.no_app_found_to_open_url);
                return true;
            } else if (externalSchemesEnabled) {
                // Catch-all branch used while external schemes are on. URLs that UriUtils says
                // belong in the WebView load there; others are converted and opened outside. Any
                // exception falls through to the toasts below.
                String expandedUrl = null;
                Uri uriData = null;
                try {
                    if (UriUtils.shouldLoadInWebView(url)) {
                        lastUrl = urlString;
                        return false;
                    }
                    uriData = IntentFactory.toExternalUri(url);
                    expandedUrl = uriData.toString();
                    try {
                        IntentUtils.openUrl(view.getContext(), expandedUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = expandedUrl;
                    return true;
                } catch (Exception e) {
                    // error trying to process, fall through to the failure message
                }
                // Processing failed for a URL meant for the WebView: it is still consumed with a
                // failure toast instead of being loaded.
                if (UriUtils.shouldLoadInWebView(url)) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url,
                                    UriUtils.formatForDisplay(UriUtils.toDisplayString(url))),
                            Toast.LENGTH_SHORT).show();
                    lastUrl = urlString;
                    return true;
                }
                // A non-null uriData means conversion succeeded and a later step threw, so the
                // message shows the converted URI and lastUrl records it.
                if (uriData != null) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url,
                                    UriUtils.toDisplayString(uriData)),
                            Toast.LENGTH_SHORT).show();
                    lastUrl = expandedUrl;
                    return true;
                }
                Toast.makeText(getApplicationContext(),
                        getString(R.string.failed_to_open_url,
                                UriUtils.toDisplayString(url)),
                        Toast.LENGTH_SHORT).show();
                lastUrl = urlString;
                return true;
            } else if ("file:///android_asset/webkit/".equals(urlString)) {
                return false;
            } else if ("about:blank".equalsIgnoreCase(urlString)) {
                // A navigation to about:blank replays lastUrl. If lastUrl used one of the schemes
                // below, for example a tel: link, it goes back through handleUrl and reopens the
                // outside app; otherwise, as with an https URL, the WebView loads it directly. The
                // blank page itself is never loaded.
                boolean hasLastUrl = false;
                Uri lastUri = Uri.parse(lastUrl);

                if (lastUri != null) {
                    String previousScheme = lastUri.getScheme();

                    if ("andromo".equals(previousScheme) ||
                            "tel".equals(previousScheme) ||
                            "mailto".equals(previousScheme) ||
                            "geo".equals(previousScheme) ||
                            "market".equals(previousScheme) ||
                            "vnd.youtube".equals(previousScheme) ||
                            "sms".equals(previousScheme) ||
                            "smsto".equals(previousScheme)) {
                        hasLastUrl = true;
                    }
                }

                if (hasLastUrl) {
                    handleUrl(view, lastUri);
                } else {
                    view.loadUrl(lastUrl);
                }

                return true;
            }

            // Any other URL is recorded and loaded by the WebView.
            lastUrl = urlString;
            return false;
        }
    }
}
