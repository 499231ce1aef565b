/*
 * Shows HTML content in a WebView: a page under the app's asset folder, a saved WebView state, or
 * a URL from a string resource. Links with special schemes are sent to other apps through intents
 * instead of loading in the page. WebClient decides for each URL whether the WebView loads it,
 * tracks the last main URL, and replaces failed pages with a retry dialog. ChromeClient answers
 * database quota and geolocation requests, and parks a pending geolocation callback until
 * onRequestPermissionsResult answers it. WebClient, ChromeClient and the lifecycle methods share
 * the activity's fields: lastUrl, loading, resumed, refreshItem and the geolocation pair.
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

/**
 * WebView screen whose web view clients read and write the activity fields below, so both inner
 * classes depend on the lifecycle methods keeping them current.
 */
public class Html114326 extends AndromoActivity {
    /**
     * Set to null by onDestroy and onRenderProcessGone, so the lifecycle, key and menu handlers
     * check for null before using it.
     */
    WebView webView;
    /**
     * URL of the last non-blank page load that started; the retry dialog and the refresh item both
     * reload it.
     */
    private String lastUrl;
    /**
     * True only between onResume and onPause; the retry dialog is not shown while it is false.
     */
    private boolean resumed;
    /**
     * -1 means not yet resolved; onCreate resolves it only in that case.
     */
    int themeId = -1;
    private int state = -1;
    /**
     * When true, SMS links skip their own branch and, like other web links the WebView should not
     * load itself, are opened outside the app.
     */
    private boolean externalHandling = false;
    /**
     * Set in onPageStarted and cleared in onPageFinished; onCreateOptionsMenu reads it to show
     * progress if a load began before the menu existed.
     */
    private boolean loading = false;
    /**
     * While false, onCreate leaves geolocation off and every page request for location is denied.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives the five zoom and viewport settings applied in onCreate.
     */
    private boolean zoomEnabled = true;
    // Used for waiting for a permission request result.
    private GeolocationPermissions.Callback geoCallback = null;
    // Used for waiting for a permission request result.
    private String geoOrigin = null;

    /**
     * Looks up a public no-argument WebView method by name through reflection and calls it; lookup
     * or call failures are ignored, and nothing happens after the WebView is destroyed.
     */
    private void invokeWebViewMethod(String method) {
        if (webView != null) {
            try {
                WebView.class.getMethod(method).invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * Every URL the page navigates to passes through handleUrlLoad; pendingUrl remembers the last
     * one handled so an about:blank navigation can re-open it.
     */
    final class WebClient extends WebViewClient {
        /**
         * Starts empty, so an about:blank navigation before any other URL calls loadUrl with an
         * empty string.
         */
        String pendingUrl = "";

        /**
         * Reacts only to failures of the main page URL, because errors for other URLs do not match
         * lastUrl. The failed page is replaced by about:blank whether or not the dialog can be
         * shown.
         */
        private void showRetryDialog(final WebView view, final String url) {
            if (lastUrl == null || !lastUrl.equals(url))
                return;
            view.loadUrl("about:blank");
            // A paused or finishing activity cannot show a dialog, so the page just stays blank.
            if (!resumed || isFinishing())
                return;
            AlertDialog.Builder builder = new AlertDialog.Builder(Html114326.this);
            builder.setTitle("No Internet connection");
            builder.setMessage("Please check your connection and try again.");
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    // lastUrl is read at click time; about:blank never updates it, so Retry loads
                    // the URL that failed.
                    if (lastUrl != null)
                        view.loadUrl(lastUrl);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

        /**
         * Records the URI as pending, then tries to start the intent IntentUtils builds for it.
         * Any exception shows a toast and returns false.
         */
        private boolean openExternalUri(final Uri uri, final String scheme) {
            pendingUrl = uri.toString();

            try {
                Intent intent = IntentUtils.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast toast = Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT);
                toast.show();
                return false;
            }
        }

        private boolean handleUrlLoad(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();

            if (UriUtils.isAppLink(uri)) {
                if (!IntentUtils.openAppLink(Html114326.this, uri)) {
                    Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT);
                    toast.show();
                }
                // Recorded even when opening failed, so about:blank can try the link again.
                pendingUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // Phone links (tel:...)
                startActionWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!externalHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                // SMS links (sms:...)
                openExternalUri(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                // Email (mailto:...)
                startActionWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                // Maps/Location (geo:lat,long)
                startActionWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                // Android market deep-link (market://...)
                startActionWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                // YouTube deep-link
                startActionWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (externalHandling) {
                // Other links are opened outside the web view.
                Uri fixedUri = null;
                // Declared outside the try so the catch can tell how far the attempt got: a null
                // fixedUri means the failure came before conversion.
                String fixedUrl = null;
                try {
                    // The WebView loads these URLs itself, even in external mode.
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        // Let the web view load this URL itself.
                        pendingUrl = url;
                        return false;
                    }

                    fixedUri = IntentFactory.toExternalUri(uri);
                    fixedUrl = fixedUri.toString();

                    // A missing handler only shows a toast here; the URL still counts as handled
                    // and becomes pendingUrl.
                    try {
                        IntentUtils.openUrl(view.getContext(), fixedUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast toast = Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    pendingUrl = fixedUrl;
                    return true;
                } catch (Exception e) {
                    // Picks the toast text by how far the attempt got: a URL meant for the WebView
                    // shows its formatted display string, a converted URI shows the converted form
                    // and is kept as pendingUrl, and anything else shows the original URI. Both
                    // exits return true, so the WebView loads none of these.
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (fixedUri != null) {
                        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(fixedUri)), Toast.LENGTH_SHORT);
                        toast.show();
                        pendingUrl = fixedUrl;
                        return true;
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    pendingUrl = url;
                    return true;
                }
            } else if ("file:///android_asset/webkit/".equals(url)) {
                // The asset webkit folder URL loads in the WebView without becoming pendingUrl.
                return false;
            } else if ("about:blank".equalsIgnoreCase(url)) {
                // about:blank was loaded, maybe we can restore a pending URL
                Uri u = Uri.parse(pendingUrl);
                // True when the pending URL uses a scheme whose intent should be sent again rather
                // than loaded as a page.
                boolean handled = false;

                if (u != null) {
                    String pendingScheme = u.getScheme();
                    // These schemes are the ones the branches above send to other apps. For
                    // example, after a tel link, pendingUrl holds the dial URI, so an about:blank
                    // navigation dials again.
                    if ("andromo".equals(pendingScheme) ||
                            "tel".equals(pendingScheme) ||
                            "mailto".equals(pendingScheme) ||
                            "geo".equals(pendingScheme) ||
                            "market".equals(pendingScheme) ||
                            "vnd.youtube".equals(pendingScheme) ||
                            "sms".equals(pendingScheme) ||
                            "smsto".equals(pendingScheme)) {
                        handled = true;
                    }
                }

                // The recursive call's return value is not used; this branch returns true either
                // way, so the blank page itself is never loaded.
                if (handled) {
                    // Trigger intent for the pending URL
                    handleUrlLoad(view, u);
                } else {
                    // Or reload the pending URL
                    view.loadUrl(pendingUrl);
                }

                return true;
            } else {
                // Any other URL is recorded and left to the WebView.
                pendingUrl = url;
                return false;
            }
        }

        /**
         * Returns whether an activity for the action and URI could be started. pendingUrl is set
         * before the attempt, so it is recorded even when no app handles it.
         */
        private boolean startActionWithFallback(String action, Uri uri, int errorMessageId) {
            // action - The action to pass to the Intent constructor
            // errorMessageId - If zero, no error toast is shown.
            pendingUrl = uri.toString();

            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (errorMessageId != 0) {
                    Toast toast = Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT);
                    toast.show();
                }
                return false;
            }
        }

        public final void onLoadResource(final WebView view, final String url) {
        }

        /**
         * Ends the loading state, collapses the refresh item's progress view, and flushes cookies
         * to storage. History is cleared after about:blank so Back does not step onto the blank
         * page left by an error.
         */
        public final void onPageFinished(final WebView view, final String url) {
            loading = false;
            if (refreshItem != null)
                MenuItemCompat.collapseActionView(refreshItem);

            CookieSyncManager.getInstance().sync();

            if (url.equals("about:blank"))
                view.clearHistory();
        }

        /**
         * about:blank is left out so lastUrl keeps the failed URL for Retry and for the refresh
         * item.
         */
        public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            if (!url.equals("about:blank"))
                lastUrl = url;

            loading = true;
            // Expands the refresh item as a progress indicator; onPageFinished collapses it.
            updateRefreshItem();
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showRetryDialog(view, failingUrl);
        }

        /**
         * The request may be for any resource of the page; the comparison with lastUrl in
         * showRetryDialog keeps the dialog to the main URL.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            showRetryDialog(view, request.getUrl().toString());
        }

        /**
         * Drops the crashed WebView and nulls the shared field, so later lifecycle calls skip it.
         * Returning true reports the crash as handled, so the app process is not killed.
         */
        @Override
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }

            return true;
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest (WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Newer overload; both overloads share handleUrlLoad.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrlLoad(view, request.getUrl());
        }

        /**
         * A null or empty URL is taken over without loading and is stored as pendingUrl.
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null || url.equals("")) {
                pendingUrl = url;
                return true;
            }

            return handleUrlLoad(view, Uri.parse(url));
        }
    }

    /**
     * Web history is walked by onKeyDown, which catches the back key before this runs.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed(); // Return to the previous activity
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (themeId == -1)
            themeId = ThemeResolver.resolve(Html114326.this);

        this.setToolbarTitle(R.string.Html114326_activity_title);

        // Must run before the getInstance calls in onResume, onPause and onPageFinished, which
        // throw if no instance exists.
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());

        // Geolocation is turned on only when the flag allows it; otherwise the prompt handler
        // denies requests.
        if (geolocationEnabled)
            webView.getSettings().setGeolocationEnabled(true);

        webView.setWebViewClient(new WebClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);
        // Stores web databases under the app's own data folder, built from its package name.
        webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // Mixed content mode and third-party cookie settings exist only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // Pinch zoom follows the flag, but the on-screen zoom buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // A download is first offered to an app that can view its MIME type, then to whatever
        // opens the plain URL; if neither exists, a toast is shown.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart (String url, String userAgent,
                                         String contentDisposition, String mimetype, long contentLength) {

                // Try to hand the download to an app that can view this content.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse(url);
                intent.setDataAndType(data, mimetype);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app handles this content type; open the URL instead.
                    try {
                        IntentUtils.openUrl(webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        String url = "";
        Intent intent = getIntent();

        // getStringExtra returns null when the extra is absent, which the next check covers.
        if (intent != null)
            url = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");

        if (url != null && !url.equals("")) {
            url = "file:///android_asset/Html114326" + url;
            webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            // Used only when no page was requested, so a requested page wins over a restored one.
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Html114326_webview_content));
        }

        // The same ad load runs again in onDelayedAdLoad.
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdConfig.AdUnitIds.CONTENT);
    }

    /**
     * Both location permissions are requested together; onRequestPermissionsResult requires every
     * result to be granted.
     */
    private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

    /**
     * Answers the page's storage quota and geolocation prompts.
     */
    final class ChromeClient extends WebChromeClient {

        /**
         * Grants twice the size the page estimates, so a 5 MB estimate gets a 10 MB quota.
         */
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater){
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        /**
         * Has three outcomes: deny when geolocation is off, allow at once when both permissions
         * are held, or park the callback and ask for the permissions. The third false argument
         * means the answer is not remembered for the origin.
         */
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (!geolocationEnabled) {
                callback.invoke(origin, false, false);
            } else if (ContextCompat.checkSelfPermission(Html114326.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(Html114326.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
            } else {
                // Need to request permission before getting location
                geoCallback = callback;
                // Kept so the later permission result or a dialog handler can answer the same
                // origin.
                geoOrigin = origin;

                // The rationale dialog is shown only when the system asks for a rationale for
                // either permission; otherwise the request goes straight out.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(Html114326.this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(Html114326.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    ActivityCompat.requestPermissions(Html114326.this, locationPermissions, PERMISSIONS_REQUEST_LOCATION);
                } else {
                    String messageText = getString(R.string.location_permission_request);

                    // OK goes on to the system permission request; Cancel denies location to the
                    // waiting page.
                    DialogInterface.OnClickListener dialogOnClickHandler = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Html114326.this, locationPermissions, PERMISSIONS_REQUEST_LOCATION);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    geoCallback.invoke(geoOrigin, false, false);
                                    break;
                                default:
                                    break;
                            }
                        }
                    };

                    // Dismissing the dialog also denies, so the page is not left waiting for an
                    // answer.
                    DialogInterface.OnCancelListener cancelHandler = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            geoCallback.invoke(geoOrigin, false, false);
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(Html114326.this);
                    builder
                            .setMessage(messageText)
                            .setPositiveButton(android.R.string.ok, dialogOnClickHandler /*OK*/)
                            .setNegativeButton(android.R.string.cancel, dialogOnClickHandler /*Cancel*/)
                            .setOnCancelListener(cancelHandler);
                    builder.create().show();
                }
            }
        }
    }

    /**
     * One checker shared by all instances; isParentReachable uses it.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * Request code that onRequestPermissionsResult matches to the geolocation prompt.
     */
    static final int PERMISSIONS_REQUEST_LOCATION = 1;

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from a string array resource.
        String[] arr = getResources().getStringArray(R.array.activity_000_classes);
        return arr;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    /**
     * Null until the options menu is created; updateRefreshItem and onPageFinished check for null
     * first.
     */
    MenuItem refreshItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        refreshItem = menu.findItem(R.id.refresh);

        // A load that started before the menu existed found no item to expand, so it is expanded
        // here.
        if (loading)
            updateRefreshItem();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdConfig.AdUnitIds.CONTENT);
    }

    /**
     * The WebView is destroyed and nulled before the superclass teardown, so callbacks that arrive
     * later find null and skip it.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history first and falls to the superclass only when the WebView
        // cannot go back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Refresh loads lastUrl rather than calling reload, so after an error has blanked the page it
     * retries the failed URL. reload runs only when no page has started yet. The item is consumed
     * even without a WebView.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.refresh) {
            if (webView != null) {
                if (lastUrl != null)
                    webView.loadUrl(lastUrl);
                else
                    webView.reload();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Pauses the WebView, stops cookie syncing, and clears resumed so error dialogs are held back.
     */
    @Override
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    protected final void updateRefreshItem() {
        if (refreshItem != null)
            MenuItemCompat.expandActionView(this.refreshItem);
    }

    /**
     * Location is granted only if at least one result came back and every result is granted:
     * {GRANTED, DENIED} gives false, and an empty array from an interrupted request also gives
     * false. The parked pair is cleared after use, so each prompt is answered once. Without a
     * parked callback, the result goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_LOCATION: {
                if (geoCallback != null && geoOrigin != null) {
                    boolean permissionGranted = grantResults.length > 0;

                    for (int i : grantResults) {
                        if (i != PackageManager.PERMISSION_GRANTED) {
                            permissionGranted = false;
                            break;
                        }
                    }

                    geoCallback.invoke(geoOrigin, permissionGranted, false);
                    geoCallback = null;
                    geoOrigin = null;
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Mirrors onPause: resumes the WebView, restarts cookie syncing, and allows dialogs again.
     */
    @Override
    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null)
            webView.saveState(outState);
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
    protected boolean isParentReachable() {
        boolean b = parentChecker.isReachable(this, "material");
        return b;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Analytics report the same title resource as the toolbar.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html114326_activity_title);
    }

    /**
     * Fixed label that groups this screen in analytics.
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }
}
