/*
 * Shows HTML pages in a WebView, either one packaged under the Html114354 asset folder or the
 * default content string resource, and sends links with special schemes to other apps. onCreate
 * configures the WebView, a chrome client for database quota and location prompts, and a download
 * listener, then picks the first page. Each navigation passes through WebClient.handleUrl, which
 * either consumes the URL by launching an intent or lets the WebView load it. The page callbacks
 * update currentUrl and loading, which the refresh menu item and the no-connection dialog read. A
 * location prompt that needs a runtime permission is parked in pendingLocationCallback and
 * pendingOrigin until onRequestPermissionsResult or the rationale dialog answers it.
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

public class Html114354 extends AndromoActivity {
    /**
     * One checker shared by every instance; isParentReachable asks it about this activity with the
     * key "material".
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    /**
     * Set in onCreate and set back to null by onDestroy and onRenderProcessGone, which is why
     * later uses check for null first.
     */
    WebView webView;
    /**
     * Assigned in onCreateOptionsMenu, so it stays null until the menu is built and every use
     * checks it.
     */
    MenuItem refreshItem;
    /**
     * URL of the last page whose load started, excluding about:blank; refresh reloads it and
     * handleLoadError compares failures against it.
     */
    private String currentUrl;
    /**
     * True only between onResume and onPause; handleLoadError shows its dialog only while this is
     * set.
     */
    private boolean resumed;
    /**
     * -1 means not yet resolved; onCreate resolves it once.
     */
    int theme = -1;

    // Calls a no-argument WebView method by name, ignoring it if unavailable.
    private void invokeWebViewMethod(String method) {
        if (this.webView != null)
            try {
                // getMethod finds public methods only, including inherited ones; an exception
                // thrown inside the called method arrives as InvocationTargetException and is
                // dropped as well.
                WebView.class.getMethod(method).invoke(this.webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
    }

    private int spareIndex = -1;
    /**
     * When true, handleUrl sends ordinary links out through IntentFactory and IntentUtils instead
     * of the WebView, and sms links drop into that same branch.
     */
    private boolean openExternally = false;
    /**
     * True from onPageStarted to onPageFinished; lets a menu created in the middle of a load start
     * its refresh state at once.
     */
    private boolean loading = false;
    /**
     * When false, every location prompt is denied immediately and the WebView geolocation setting
     * is left as it is.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives the built-in zoom, zoom support, overview mode and wide viewport settings together in
     * onCreate.
     */
    private boolean zoomEnabled = true;

    /**
     * Expands the refresh item's action view; onPageFinished collapses it again. Does nothing
     * before the menu exists.
     */
    protected final void startRefreshing() {
        if (this.refreshItem != null) MenuItemCompat.expandActionView(this.refreshItem);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html114354_activity_title);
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
        // Parent class names come from a string array resource rather than code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back navigation inside the page is handled in onKeyDown, which takes the back key while
        // WebView history exists, so this is reached only when there is nothing left to go back
        // to.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.theme == -1) this.theme = ThemeResolver.resolve(this);
        setToolbarTitle(R.string.Html114354_activity_title);

        // The CookieSyncManager instance has to exist before the getInstance calls in onResume,
        // onPause and onPageFinished.
        CookieSyncManager.createInstance(this);
        // The view is looked up directly after super.onCreate, so the layout with webView1 must
        // already be set by then.
        this.webView = ((WebView) findViewById(R.id.webView1));
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the estimated size; for an estimate of 5 MB the new quota is 10 MB.
                quotaUpdater.updateQuota(2L * estimatedSize);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                if (!Html114354.this.geolocationEnabled) {
                    // Denies the request, and the last argument false means the answer is not
                    // remembered, so the page can ask again.
                    callback.invoke(origin, false, false);
                    return;
                }
                // Both fine and coarse location must be granted to allow the request without asking.
                if (ContextCompat.checkSelfPermission(Html114354.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(Html114354.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                    return;
                }
                // Only one pending request is kept; a newer prompt overwrites the older callback,
                // which is then never answered.
                Html114354.this.pendingLocationCallback = callback;
                Html114354.this.pendingOrigin = origin;
                // If either permission needs a rationale, a dialog asks first: OK requests both
                // permissions with request code 1, while Cancel or dismissing the dialog denies
                // the pending origin.
                if (ActivityCompat.shouldShowRequestPermissionRationale(Html114354.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale(Html114354.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    String message = Html114354.this.getString(R.string.location_permission_request);
                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Html114354.this, Html114354.locationPermissions, 1);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    Html114354.this.pendingLocationCallback.invoke(Html114354.this.pendingOrigin, false, false);
                                    break;
                            }
                        }
                    };
                    DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            Html114354.this.pendingLocationCallback.invoke(Html114354.this.pendingOrigin, false, false);
                        }
                    };
                    new AlertDialog.Builder(Html114354.this)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, onClickListener)
                            .setNegativeButton(android.R.string.cancel, onClickListener)
                            .setOnCancelListener(onCancelListener)
                            .create()
                            .show();
                    return;
                }
                // No rationale is needed, so permissions are requested directly; the answer comes
                // back to onRequestPermissionsResult under code 1.
                ActivityCompat.requestPermissions(Html114354.this, Html114354.locationPermissions, 1);
            }
        });
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }

        this.webView.setWebViewClient(new WebClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // The path is built from the runtime package name, for example
        // "/data/data/com.ObroFen/databases/" when the package is com.ObroFen.
        this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        // Mixed content mode and third-party cookies exist only from API 21, so older devices skip
        // both calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        // The on-screen zoom buttons stay hidden even when built-in zoom is on, so zooming works
        // by gesture only.
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);

        this.webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // A download is offered to any app that views this URL with this MIME type. If
                // none exists, IntentUtils.openUrl is tried next, and only if that also fails is a
                // toast shown.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    Html114354.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    try {
                        IntentUtils.openUrl(webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Chooses the first page. An empty or missing extra restores saved WebView state, or loads
        // the content resource when there is none. A non-empty extra is appended to the asset
        // prefix.
        String navigationPage = "";
        Intent intent = getIntent();
        if (intent != null) {
            navigationPage = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }
        if ((navigationPage == null) || (navigationPage.equals(""))) {
            if (savedInstanceState != null) {
                this.webView.restoreState(savedInstanceState);
            } else {
                this.webView.loadUrl(getString(R.string.Html114354_webview_content));
            }
        } else {
            String pageUrl = "file:///android_asset/Html114354" + navigationPage;
            // A path that steps up out of the asset folder is not loaded; the default content
            // loads instead.
            if (isWithinAssetFolder(pageUrl)) {
                this.webView.loadUrl(pageUrl);
            } else {
                this.webView.loadUrl(getString(R.string.Html114354_webview_content));
            }
        }
        // The ad goes into contentAdLayout; onDelayedAdLoad repeats the same call later.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
    }

    // Returns false if any decoded path segment of the URL steps up a folder.
    private static boolean isWithinAssetFolder(String url) {
        // getPathSegments returns decoded segments, so "%2E%2E" becomes "..". Splitting on "/" and
        // "\" also catches encoded separators: a segment "%2E%2E%2Fx" decodes to "../x", splits
        // into ".." and "x", and the method returns false.
        for (String segment : Uri.parse(url).getPathSegments()) {
            for (String part : segment.split("[/\\\\]")) {
                if ("..".equals(part)) return false;
            }
        }
        return true;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // The item is captured here so page callbacks can expand and collapse it; a load already
        // running starts the refresh state immediately.
        this.refreshItem = menu.findItem(R.id.refresh);
        if (this.loading) startRefreshing();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
    }

    public void onDestroy() {
        if (this.webView != null) {
            // The WebView is destroyed before super.onDestroy, and the field is nulled so later
            // callbacks skip it.
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks the WebView history and is consumed while history remains;
        // otherwise the activity handles it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView != null) && (this.webView.canGoBack())) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
            case R.id.refresh:
                if (this.webView != null) {
                    // Reloading currentUrl rather than calling reload() re-requests the failed
                    // page after handleLoadError has replaced it with about:blank; reload() is
                    // used only when no URL was recorded.
                    if (this.currentUrl != null) {
                        this.webView.loadUrl(this.currentUrl);
                    } else {
                        this.webView.reload();
                    }
                }
                return true;
        }
    }

    public void onPause() {
        super.onPause();
        // Pauses the WebView through reflection, stops cookie syncing and clears resumed so no
        // error dialog opens in the background.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    /**
     * Both permissions are always requested together under request code 1.
     */
    private static String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    private GeolocationPermissions.Callback pendingLocationCallback = null;
    private String pendingOrigin = null;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only code 1 with a pending callback and origin is answered here; anything else
                // goes to the base class.
                if (this.pendingLocationCallback != null && this.pendingOrigin != null) {
                    boolean granted = true;
                    // Permission counts as granted only if every result is granted. An empty
                    // result array, which Android returns when the request is interrupted, counts
                    // as denied.
                    if (grantResults.length > 0) {
                        for (int grantResult : grantResults) {
                            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                                granted = false;
                                break;
                            }
                        }
                    } else {
                        granted = false;
                    }
                    // The answer is not retained, and the pending fields are cleared so the same
                    // prompt cannot be answered twice.
                    this.pendingLocationCallback.invoke(this.pendingOrigin, granted, false);
                    this.pendingLocationCallback = null;
                    this.pendingOrigin = null;
                    return;
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onResume() {
        super.onResume();
        // Mirrors onPause: resumes the WebView, restarts cookie syncing and allows error dialogs
        // again.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.webView != null) {
            // Writes the back/forward list into the same bundle that onCreate restores when no
            // navigation page is given.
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
        setContentView(R.layout.webview_main);
    }

    /**
     * Routes each navigation through handleUrl and turns page start, finish and error events into
     * the activity's currentUrl, loading and refresh state.
     */
    final class WebClient extends WebViewClient {
        /**
         * Last URL this client dispatched or let load; the about:blank branch of handleUrl replays
         * it. Starts empty.
         */
        String lastUrl = "";

        WebClient() {
        }

        private void handleLoadError(final WebView view, String url) {
            // Acts only when the failing URL is the page recorded as current, so failures of other
            // URLs are ignored. The page is swapped for about:blank, which onPageStarted does not
            // record, so Retry and refresh still use the failed URL.
            if ((Html114354.this.currentUrl != null) && (Html114354.this.currentUrl.equals(url))) {
                view.loadUrl("about:blank");
                // The dialog is shown only while the activity is resumed and not finishing,
                // because a dialog needs a live window.
                if ((resumed) && (!isFinishing())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Html114354.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (Html114354.this.currentUrl != null) {
                                view.loadUrl(Html114354.this.currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        private boolean launchExternalIntent(Uri uri, String scheme) {
            // lastUrl is recorded before the attempt, so even a failed launch is what the
            // about:blank branch replays.
            lastUrl = uri.toString();
            try {
                Intent intent = IntentUtils.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Returns true when the URL has been handled here and the WebView must not load it, and
         * false to let the WebView load it. Checks run in order: app links, fixed schemes, the
         * external mode, then the webkit asset, about:blank and everything else.
         */
        private boolean handleUrl(WebView webView, Uri uri) {
            String scheme = uri.getScheme();
            String urlString = uri.toString();

            // App links are always consumed, even when opening them fails and only a toast is
            // shown.
            if (UriUtils.isAppLink(uri)) {
                if (!IntentUtils.openAppLink(Html114354.this, uri)) {
                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
                            Toast.LENGTH_SHORT
                    ).show();
                }
                lastUrl = uri.toString();
                return true;
            }

            if ("tel".equals(scheme)) {
                // tel links always open the dialer, whatever openExternally is set to.
                launchIntent(
                        "android.intent.action.DIAL",
                        IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432),
                        R.string.dialer_not_available
                );
                return true;
            } else if ((!openExternally) && (("sms".equals(scheme)) || ("smsto".equals(scheme)))) {
                launchExternalIntent(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                launchIntent(
                        "android.intent.action.VIEW",
                        IntentFactory.prepareUri(uri, 5418),
                        R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                launchIntent(
                        "android.intent.action.VIEW",
                        IntentFactory.prepareUri(uri, 5418),
                        R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                launchIntent(
                        "android.intent.action.VIEW",
                        IntentFactory.prepareUri(uri, 5432),
                        R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchIntent(
                        "android.intent.action.VIEW",
                        IntentFactory.prepareUri(uri, 5383),
                        R.string.no_app_found_to_open_url);
                return true;
            } else if (openExternally) {
                Uri convertedUri = null;
                String convertedUrl = null;
                try {
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        lastUrl = urlString;
                        return false;
                    }
                    convertedUri = IntentFactory.toExternalUri(uri);
                    convertedUrl = convertedUri.toString();
                    try {
                        IntentUtils.openUrl(webView.getContext(), convertedUrl);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(
                                getApplicationContext(),
                                R.string.no_app_found_to_open_url,
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                    lastUrl = convertedUrl;
                    return true;
                } catch (Exception ignored) {
                }

                // Opening the link elsewhere failed: report it
                if (UriUtils.shouldLoadInWebView(uri)) {
                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))),
                            Toast.LENGTH_SHORT
                    ).show();
                    lastUrl = urlString;
                    return true;
                } else if (convertedUri != null) {
                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.toDisplayString(convertedUri)),
                            Toast.LENGTH_SHORT
                    ).show();
                    lastUrl = convertedUrl;
                    return true;
                } else {
                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
                            Toast.LENGTH_SHORT
                    ).show();
                    lastUrl = urlString;
                    return true;
                }
            } else if ("file:///android_asset/webkit/".equals(urlString)) {
                return false;
            } else if ("about:blank".equalsIgnoreCase(urlString)) {
                // Re-dispatch the last URL if it used a handled scheme, else reload it
                Uri parsed = Uri.parse(lastUrl);
                boolean shouldRetry = false;
                if (parsed != null) {
                    String lastScheme = parsed.getScheme();
                    shouldRetry = "andromo".equals(lastScheme) || "tel".equals(lastScheme)
                            || "mailto".equals(lastScheme) || "geo".equals(lastScheme)
                            || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme)
                            || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                }
                // A scheme that handleUrl dispatches is sent through it again; for example a
                // lastUrl of "tel:123" reopens the dialer, while an https lastUrl is simply
                // loaded.
                if (shouldRetry) {
                    handleUrl(webView, parsed);
                } else {
                    webView.loadUrl(lastUrl);
                }
                // about:blank reached through this path is always consumed; only a URL the WebView
                // loads on its own, as in handleLoadError, shows the blank page.
                return true;
            } else {
                // Any other URL is recorded and left for the WebView to load.
                lastUrl = urlString;
                return false;
            }
        }

        private boolean launchIntent(String action, Uri uri, int errorMessageId) {
            // lastUrl is set before launching; an errorMessageId of 0 means a failed launch shows
            // no toast.
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (errorMessageId != 0) {
                    Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        public final void onLoadResource(WebView view, String url) {
        }

        public final void onPageFinished(WebView view, String url) {
            // Ends the loading state and flushes cookies. Clearing history after about:blank
            // leaves no entry to go back to, so the back key cannot return to the failed page.
            loading = false;
            if (refreshItem != null) MenuItemCompat.collapseActionView(refreshItem);
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is not recorded, so currentUrl keeps the last real page for refresh and
            // Retry.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            loading = true;
            startRefreshing();
        }

        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Older error callback; both error overloads go to handleLoadError with the failing
            // URL.
            handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            // This callback can also report failed subresources; handleLoadError's comparison with
            // currentUrl filters those out.
            handleLoadError(view, request.getUrl().toString());
        }

        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Destroys and clears the activity's webView field, not the view parameter. Returning
            // true tells the system the crash was handled so the app process is not killed.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Newer callback; both overloads share handleUrl, so their routing stays the same.
            return handleUrl(view, request.getUrl());
        }

        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // A null or empty URL is consumed without loading, and lastUrl is set to that value.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }
            return handleUrl(webView, Uri.parse(url));
        }
    }
}
