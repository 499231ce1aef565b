/*
 * Shows an HTML archive page in a WebView inside a toolbar activity, first loading an asset page
 * named by an intent extra, else restored WebView state, else a URL from a string resource.
 * ArchiveWebViewClient routes each navigation: app links and the tel, sms, mailto, geo, market and
 * vnd.youtube schemes go to other apps through intents, other URLs load in place, and a failed
 * main page shows a retry dialog. The activity and the clients share pageUrl, isLoading,
 * refreshItem and resumed, so refresh, retry and the loading indicator follow the page.
 * ArchiveChromeClient holds a geolocation callback until onRequestPermissionsResult answers it for
 * request code 1.
 */
package com.ObroFen;

import android.annotation.SuppressLint;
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
import java.lang.reflect.Method;

public class Html114330 extends AndromoActivity {
    /**
     * Reads the names from the string-array resource activity_000_classes each time it is called.
     */
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Static, so a single checker is shared by every instance of this activity.
     */
    private static AndromoActivity.ParentChecker reachabilityChecker = new AndromoActivity.ParentChecker();

    /**
     * Asks the shared checker whether the parent named "material" can be reached from this
     * activity.
     */
    protected boolean isParentReachable() {
        return reachabilityChecker.isReachable(this, "material");
    }
    
    /**
     * -1 marks the scheme as not yet resolved; onCreate asks ThemeResolver only while it is still
     * -1.
     */
    int colorScheme = -1;
    
    private int savedIndex = -1;
    /**
     * When true, sms and smsto fall through to the generic branch of handleUrlOverride, and any
     * non-web URI is resolved through IntentFactory.toExternalUri instead of loading in the
     * WebView.
     */
    private boolean intentSchemeMode = false;
    WebView webView;
    private String pageUrl;
    /**
     * Set in onPageStarted and cleared in onPageFinished, so a menu created in the middle of a
     * load can still show the refresh item as loading.
     */
    private boolean isLoading = false;
    MenuItem refreshItem;
    /**
     * While false, onCreate leaves WebView geolocation off and ArchiveChromeClient denies each
     * location prompt at once.
     */
    private boolean geolocationEnabled = false;
    /**
     * One flag drives built-in zoom, zoom support, overview mode and wide viewport together.
     */
    private boolean zoomEnabled = true;
    /**
     * True only between onResume and onPause; showRetryDialog builds its dialog only while this
     * holds.
     */
    private boolean resumed;

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * The WebView is destroyed and the field nulled before super; the other methods check for
     * null, so they do nothing after this.
     */
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (colorScheme == -1) {
            colorScheme = ThemeResolver.resolve(this);
        }
        setToolbarTitle(R.string.Html114330_activity_title);
        
        // Creates the sync manager that onPause, onResume and onPageFinished later reach through
        // getInstance.
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new ArchiveChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new ArchiveWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The path is built from the package name, so package com.ObroFen gives
        // /data/data/com.ObroFen/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // On Lollipop and later, mixed HTTP content is allowed in compatibility mode and this
        // WebView accepts third-party cookies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Pinch zoom follows zoomEnabled while the on-screen zoom buttons stay hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads are handed off, never saved by the activity: first to an app that views the
        // URL with its MIME type, then to IntentUtils.openUrl, and a toast is shown when neither
        // finds an app.
        webView.setDownloadListener(new DownloadListener() {
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                    try {
                        IntentUtils.openUrl(webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        java.lang.String navigationPage = "";
        Intent sender = getIntent();
        if (sender != null) {
            // getStringExtra gives null when the extra is absent, which is why the check below
            // tests for null as well as empty.
            navigationPage = sender.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }
        if (navigationPage != null && !navigationPage.equals("")) {
            String url = "file:///android_asset/Html114330" + navigationPage;
            webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Html114330_webview_content));
        }

        // The same ad is loaded again from onDelayedAdLoad.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdConfig.AdUnitIds.CONTENT);
    }

    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html114330_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    protected boolean isDetailActivity() {
        return false;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // Kept so setRefreshItemLoading and onPageFinished can expand and collapse it; if a load
        // is already running, it is expanded here.
        refreshItem = menu.findItem(R.id.refresh);
        if (isLoading) {
            setRefreshItemLoading();
        }
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Loads pageUrl, the last non-blank page that started, rather than reloading, so after
            // an error swapped in about:blank the refresh goes back to the failed page; reload is
            // used only before any page has started.
            case R.id.refresh:
                if (webView != null) {
                    if (pageUrl != null) {
                        webView.loadUrl(pageUrl);
                    } else {
                        webView.reload();
                    }
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pauses the WebView, stops cookie sync and clears resumed, so no retry dialog is shown while
     * the activity is in the background.
     */
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    /**
     * Stores the WebView history in the bundle that the restoreState branch of onCreate reads
     * back.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdConfig.AdUnitIds.CONTENT);
    }

    /**
     * Looks up a public no-argument WebView method by name and calls it; a missing or inaccessible
     * method ends the call quietly, and an exception thrown by the method itself is swallowed too.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                Method targetMethod = WebView.class.getMethod(methodName);
                targetMethod.invoke(webView);
            } catch (NoSuchMethodException nsme) {
                return;
            } catch (IllegalAccessException iae) {
                return;
            } catch (InvocationTargetException ite) {
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first; only when there is none left does the activity
        // handle the key. Clearing history after about:blank keeps back from returning to a failed
        // page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The expanded action view marks a load in progress; onPageFinished collapses it.
     */
    protected final void setRefreshItemLoading() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    /**
     * These two fields hold one pending geolocation prompt from the permission request until its
     * answer; a newer prompt overwrites them.
     */
    private GeolocationPermissions.Callback pendingLocationCallback = null;
    private String pendingLocationOrigin = null;
    private static String[] locationPermissions = new String[]{
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    /**
     * Request code 1 matches the requestPermissions calls in ArchiveChromeClient. Access is
     * granted only if the result array is non-empty and every entry is granted, so an empty array,
     * as from an interrupted request, denies. The false argument tells the WebView not to remember
     * the answer. The fields are cleared afterwards, so a later code-1 result with nothing pending
     * goes to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 && pendingLocationCallback != null && pendingLocationOrigin != null) {
            boolean allGranted = false;
            if (grantResults.length > 0) {
                allGranted = true;
                for (int r : grantResults) {
                    if (r != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
            }
            pendingLocationCallback.invoke(pendingLocationOrigin, allGranted, false);
            pendingLocationCallback = null;
            pendingLocationOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * lastUrl records the last URL loaded or handed to another app; when about:blank comes
     * through, it is used to resend or reload that URL.
     */
    final class ArchiveWebViewClient extends WebViewClient {
        String lastUrl = "";

        /**
         * lastUrl is set before the attempt, so it also records URIs that failed to open. Any
         * exception shows a toast and gives false.
         */
        private boolean launchExternalUri(Uri u, String scheme) {
            lastUrl = u.toString();
            try {
                Intent b = IntentUtils.createIntent(u, scheme);
                startActivity(b);
                return true;
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * The request-based callback of API 24 and later and the string-based one of older
         * versions both end in handleUrlOverride.
         */
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrlOverride(view, request.getUrl());
        }

        public final boolean shouldOverrideUrlLoading(WebView view, String u) {
            // A null or empty URL is consumed without loading anything, and lastUrl takes that
            // value.
            if (u == null || u.equals("")) {
                lastUrl = u;
                return true;
            }
            return handleUrlOverride(view, Uri.parse(u));
        }

        /**
         * Returns true when the navigation is handled outside the WebView or dropped, and false to
         * let the WebView load it. Checks run in order: app links, tel, sms and smsto (only when
         * intentSchemeMode is off), mailto, geo, market, vnd.youtube, then a branch that depends
         * on intentSchemeMode.
         */
        private boolean handleUrlOverride(WebView view, Uri u) {
            String scheme = u.getScheme();
            String uriString = u.toString();
            if (UriUtils.isAppLink(u)) {
                if (!IntentUtils.openAppLink(Html114330.this, u)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(u)}), Toast.LENGTH_SHORT).show();
                }
                lastUrl = u.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // The tel URI is turned into a dial URI and sent with the DIAL action, so the
                // dialer opens with the number entered and no call is placed.
                launchIntentAction("android.intent.action.DIAL", IntentFactory.prepareUri(UriUtils.toDialUri(u), 5432), R.string.dialer_not_available);
                return true;
            } else {
                if (!intentSchemeMode && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                    launchExternalUri(IntentFactory.prepareUri(u, 5432), scheme);
                    return true;
                }
                if ("mailto".equals(scheme)) {
                    launchIntentAction("android.intent.action.VIEW", IntentFactory.prepareUri(u, 5418), R.string.no_email_clients_configured);
                    return true;
                } else if ("geo".equals(scheme)) {
                    launchIntentAction("android.intent.action.VIEW", IntentFactory.prepareUri(u, 5418), R.string.no_app_found_to_open_map_location);
                    return true;
                } else if ("market".equals(scheme)) {
                    launchIntentAction("android.intent.action.VIEW", IntentFactory.prepareUri(u, 5432), R.string.no_app_found_to_open_market_link);
                    return true;
                } else if ("vnd.youtube".equals(scheme)) {
                    launchIntentAction("android.intent.action.VIEW", IntentFactory.prepareUri(u, 5383), R.string.no_app_found_to_open_url);
                    return true;
                } else {
                    // In intent-scheme mode, web URIs still load in place, and any other URI is
                    // resolved to an external form and opened by another app.
                    if (intentSchemeMode) {
                        Uri resolvedUri = null;
                        String resolvedUrl = null;
                        // Web URIs load in the WebView; anything else is resolved and opened externally.
                        try {
                            if (UriUtils.shouldLoadInWebView(u)) {
                                lastUrl = uriString;
                                return false;
                            }
                            resolvedUri = IntentFactory.toExternalUri(u);
                            resolvedUrl = resolvedUri.toString();
                            try {
                                // A missing app only shows a toast; the URI still counts as
                                // handled, and the resolved URL is recorded.
                                IntentUtils.openUrl(view.getContext(), resolvedUrl);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                            }
                            lastUrl = resolvedUrl;
                            return true;
                        } catch (Exception ex) {
                        }
                        if (UriUtils.shouldLoadInWebView(u)) {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, new Object[]{UriUtils.formatForDisplay(UriUtils.toDisplayString(u))}), Toast.LENGTH_SHORT).show();
                        } else if (resolvedUri != null) {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(resolvedUri)}), Toast.LENGTH_SHORT).show();
                            lastUrl = resolvedUrl;
                            return true;
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(u)}), Toast.LENGTH_SHORT).show();
                        }
                        lastUrl = uriString;
                        return true;
                    } else if ("file:///android_asset/webkit/".equals(uriString)) {
                        return false;
                    } else {
                        boolean isIvAdUri = false;
                        // about:blank is what showRetryDialog loads after an error. If lastUrl
                        // used one of the listed schemes, that URI goes through this method again;
                        // otherwise lastUrl is reloaded in the WebView. Either way the blank page
                        // itself is consumed here.
                        if ("about:blank".equalsIgnoreCase(uriString)) {
                            Uri previousUri = Uri.parse(lastUrl);
                            if (previousUri != null) {
                                String schemeString = previousUri.getScheme();
                                isIvAdUri = "andromo".equals(schemeString) || "tel".equals(schemeString) || "mailto".equals(schemeString) || "geo".equals(schemeString) || "market".equals(schemeString) || "vnd.youtube".equals(schemeString) || "sms".equals(schemeString) || "smsto".equals(schemeString);
                            }
                            if (isIvAdUri) {
                                handleUrlOverride(view, previousUri);
                            } else {
                                view.loadUrl(lastUrl);
                            }
                            return true;
                        }
                        // An ordinary URL is remembered and loaded in the WebView.
                        lastUrl = uriString;
                        return false;
                    }
                }
            }
        }

        /**
         * Records the data URI as lastUrl and starts an activity for it. On any exception, it
         * shows the given message unless errorResId is 0, and returns false.
         */
        private boolean launchIntentAction(String action, Uri dataUri, int errorResId) {
            lastUrl = dataUri.toString();
            try {
                Intent callIntent = new Intent(action, dataUri);
                startActivity(callIntent);
                return true;
            } catch (Exception ex) {
                if (errorResId != 0) {
                    Toast.makeText(getApplicationContext(), errorResId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            // Both error callbacks pass only the failing URL on to showRetryDialog.
            showRetryDialog(view, request.getUrl().toString());
        }

        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showRetryDialog(view, failingUrl);
        }

        private void showRetryDialog(final WebView view, String failingUrl) {
            if (pageUrl != null && pageUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Html114330.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            if (pageUrl != null) {
                                view.loadUrl(pageUrl);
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

        public final void onLoadResource(WebView view, String url) {
        }

        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Returning true tells the system the app has dealt with the dead renderer; the WebView is
         * destroyed and nulled, and later calls find the null and skip their work.
         */
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so pageUrl keeps the last real page for refresh and retry.
            if (!url.equals("about:blank")) {
                pageUrl = url;
            }
            isLoading = true;
            setRefreshItemLoading();
        }

        public final void onPageFinished(WebView view, String url) {
            isLoading = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }
            // Flushes cookies after each page. When the blank error page finishes, history is
            // cleared so back cannot return to the failed page.
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }
    }

    /**
     * Answers the WebView's storage-quota and geolocation requests.
     */
    final class ArchiveChromeClient extends WebChromeClient {
        ArchiveChromeClient() {
        }

        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, so an estimate of 5 MB raises the quota to 10 MB.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        /**
         * If location is off, the prompt is denied; if both permissions are held, it is granted.
         * Otherwise the callback is kept pending and the system request is made, with a rationale
         * dialog first when the system asks for one; the answer comes back through
         * onRequestPermissionsResult. The false argument means the answer is not remembered.
         */
        public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (!geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }
            // Both fine and coarse location must already be granted to answer yes at once.
            boolean hasPermission = ContextCompat.checkSelfPermission(Html114330.this,
                            "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(Html114330.this,
                            "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED;
            if (hasPermission) {
                callback.invoke(origin, true, false);
                return;
            }
            pendingLocationCallback = callback;
            pendingLocationOrigin = origin;
            boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(Html114330.this,
                    "android.permission.ACCESS_FINE_LOCATION")
                    || ActivityCompat.shouldShowRequestPermissionRationale(Html114330.this,
                            "android.permission.ACCESS_COARSE_LOCATION");
            // A rationale is shown if the system asks for one for either permission.
            if (shouldShowRationale) {
                DialogInterface.OnClickListener permissionResultListener =
                        new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    // The positive button goes on to the system request. The
                                    // negative button denies at once.
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html114330.this,
                                                locationPermissions, 1);
                                        return;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Denying here leaves the pending fields set; only
                                        // onRequestPermissionsResult clears them.
                                        pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                                        return;
                                    default:
                                        return;
                                }
                            }
                        };
                new AlertDialog.Builder(Html114330.this)
                        .setMessage(getString(R.string.location_permission_request))
                        .setPositiveButton(android.R.string.ok, permissionResultListener)
                        .setNegativeButton(android.R.string.cancel, permissionResultListener)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            // Cancelling the dialog with back or a tap outside denies, just like
                            // the negative button.
                            public final void onCancel(DialogInterface dialog) {
                                pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                            }
                        })
                        .create().show();
            } else {
                ActivityCompat.requestPermissions(Html114330.this, locationPermissions, 1);
            }
        }
    }
}
