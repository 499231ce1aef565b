/*
 * Hosts a WebView screen inside AndromoActivity that shows a bundled asset page or a configured
 * URL. It also provides toolbar refresh, back navigation through page history, a content ad and
 * optional geolocation. onCreate configures the view and attaches two clients. HtmlWebViewClient
 * routes special-scheme links to other apps and turns main-page load failures into a blank page
 * with a retry dialog. HtmlChromeClient answers storage quota and location prompts. The clients
 * share currentUrl, pageLoading, resumed and refreshMenuItem with the menu and lifecycle methods,
 * and a location prompt is finished later in onRequestPermissionsResult through the stored
 * callback and origin.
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

public class Html114383 extends AndromoActivity {
    // Activity nesting helper
    private static AndromoActivity.ParentChecker helper = new AndromoActivity.ParentChecker();

    // Properties
    int themeId = -1;
    /**
     * URL of the last page that started loading, other than about:blank. Because the error
     * placeholder never overwrites it, refresh and the Retry button can load the failed page
     * again.
     */
    private String currentUrl;
    private int lastIndex = -1;
    /**
     * Selects which of the two final routing branches in handleUrl runs for links not matched
     * earlier. While it is true, sms and smsto links skip their own branch.
     */
    private boolean useCustomSchemeHandling = false;
    /**
     * True between onResume and onPause; handleLoadError shows its dialog only while this is set.
     */
    private boolean resumed;
    /**
     * Set by onPageStarted and cleared by onPageFinished, so a menu created mid-load can still
     * start the refresh indicator.
     */
    private boolean pageLoading = false;
    /**
     * Gates both the WebView geolocation setting in onCreate and HtmlChromeClient's prompt
     * handler, which denies every request while this is false.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives the built-in zoom, zoom support, overview mode and wide viewport settings together.
     */
    private boolean zoomEnabled = true;

    // Menu items
    MenuItem refreshMenuItem;

    // Controls
    WebView webView;

    // Geolocation support
    private GeolocationPermissions.Callback geolocationCallback = null;
    /**
     * Origin and callback (field above) of a location prompt that waits on the runtime permission
     * result. Both are set together and cleared together once the prompt is answered.
     */
    private String geolocationOrigin = null;
    /**
     * Both are requested together with request code 1, the code that onRequestPermissionsResult
     * checks.
     */
    private static String[] LOCATION_PERMISSIONS = new String[] {
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Calls a public no-argument WebView method by name. For example, "onPause" looks up
     * WebView.onPause() and runs it on the current view. Nothing happens once webView is null.
     */
    private void invokeWebViewMethod(String method) {
        if (this.webView != null) {
            // Called through reflection; any failure is ignored
            try {
                Method invoke = WebView.class.getMethod(method);
                invoke.invoke(this.webView);
            } catch (NoSuchMethodException e) {
                // Do nothing
            } catch (IllegalAccessException e) {
                // Do nothing
            } catch (InvocationTargetException e) {
                // Do nothing
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.themeId == -1)
            this.themeId = ThemeResolver.resolve(this);

        // Initialize activity
        this.setToolbarTitle(R.string.Html114383_activity_title);

        // Initialize Controls
        android.webkit.CookieSyncManager.createInstance(this);
        // The layout set by setContentView must contain webView1. Both clients are attached before
        // any load, so the first navigation already passes through them.
        this.webView = (WebView)this.findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new HtmlChromeClient());
            if (this.geolocationEnabled)
                this.webView.getSettings().setGeolocationEnabled(true);
        this.webView.setWebViewClient(new HtmlWebViewClient());
        // Scripts may run and may open windows without a user gesture.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);

        this.webView.getSettings().setDatabaseEnabled(true);
        // Web SQL databases go in the app's private databases directory, built from the package
        // name.
        this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");

        this.webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http content. Both this constant and
            // setAcceptThirdPartyCookies need API 21.
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            // Accept third-party cookies on API 21+
            android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            // Plugin state is only set above API 7.
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        // Pinch zoom follows zoomEnabled, but the on-screen zoom buttons are hidden in every case.
        this.webView.getSettings().setDisplayZoomControls(false);

        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        // Wide viewport plus overview mode lay pages out at their declared width and start zoomed
        // out to fit the screen.
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);

        // Downloads are not saved by the app. Each one goes to another app as a VIEW intent
        // carrying the server's MIME type, then to IntentUtils.openUrl without a type, and a toast
        // appears if neither finds an app.
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimeType);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    try {
                        IntentUtils.openUrl(Html114383.this.webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(Html114383.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Load content
        String initialContent = "";
        // A NAVIGATION_PAGE extra picks a bundled asset page. The extra is appended straight after
        // the asset folder name, so it must carry its own leading slash; for example,
        // "/index.html" yields the asset path Html114383/index.html.
        Intent intent = this.getIntent();
        if (intent != null)
            initialContent = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");

        // Precedence is the explicit asset page, then saved WebView state after a recreation, then
        // the default URL from resources. getStringExtra may return null, and the null check
        // treats that like an empty extra.
        if (initialContent != null && !initialContent.equals(""))
            this.webView.loadUrl("file:///android_asset/Html114383" + initialContent);
        else if (savedInstanceState != null)
            this.webView.restoreState(savedInstanceState);
        else
            this.webView.loadUrl(getString(R.string.Html114383_webview_content));

        // The ad goes into the contentAdLayout view of the same layout.
        AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Repeats the content ad request when the base activity signals a delayed ad load.
        AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
    }

    public void onDestroy() {
        // The WebView is destroyed before the base onDestroy runs, and the field is nulled, so
        // later null checks in the menu, key and save handlers skip it.
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();

    }

    public void onStart() {
        super.onStart();

    }

    public void onStop() {
        super.onStop();

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // The refresh item is kept for the client callbacks, which expand and collapse it. If a
        // page is already loading when the menu appears, the indicator starts at once.
        refreshMenuItem = menu.findItem(R.id.refresh);
        if (this.pageLoading)
            this.startRefreshAnimation();
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                if (this.webView != null) {
                    // Loads currentUrl rather than calling reload, because after a load error the
                    // view shows about:blank and reload would only reload that placeholder. reload
                    // is used when no page has started yet.
                    if (this.currentUrl != null)
                        this.webView.loadUrl(this.currentUrl);
                    else
                        this.webView.reload();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Expands the refresh item's action view as a loading indicator. A call made before the menu
     * exists is dropped, which is why onCreateOptionsMenu checks pageLoading.
     */
    protected final void startRefreshAnimation() {
        if (this.refreshMenuItem == null)
            return;

        MenuItemCompat.expandActionView(this.refreshMenuItem);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first. Only when there is no earlier page, or no
        // view, does the key reach the activity, which then handles back normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Saves the view's back list and current page into the bundle that onCreate restores when
        // no asset page is requested.
        if (this.webView != null) {
            this.webView.saveState(state);
        }
    }

    public void onPause() {
        super.onPause();

        // Pauses the WebView's own processing through reflection and stops the cookie sync timer.
        // resumed is cleared last, so a load error from here on shows no dialog.
        this.invokeWebViewMethod("onPause");

        CookieSyncManager.getInstance().stopSync();

        this.resumed = false;
    }

    public void onResume() {
        super.onResume();

        // Mirrors onPause: the view resumes, cookie syncing restarts, and the retry dialog is
        // allowed again.
        this.invokeWebViewMethod("onResume");

        CookieSyncManager.getInstance().startSync();

        this.resumed = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Request code 1 together with a stored callback and origin marks the location request
        // made by HtmlChromeClient. Any other result goes to the base class.
        if (requestCode == 1
                && this.geolocationCallback != null
                && this.geolocationOrigin != null) {
            boolean areLocationPermissionsGranted = false;
            // An empty results array, as after a cancelled request, counts as denied. Otherwise
            // every entry must be granted; for example, fine granted and coarse denied gives
            // false.
            if (grantResults.length > 0) {
                areLocationPermissionsGranted = true;

                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        areLocationPermissionsGranted = false;
                        break;
                    }
                }
            }
            // The third argument, false, tells WebView not to remember the answer for this origin.
            // Clearing both fields afterwards keeps a later unrelated result from reusing this
            // callback.
            this.geolocationCallback.invoke(this.geolocationOrigin, areLocationPermissionsGranted, false);
            this.geolocationCallback = null;
            this.geolocationOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Html114383_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    @Override
    protected boolean getHandleCustomWindowColor() { return false; }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from a string array resource.
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return helper.isReachable(this, "material");
    }


    @Override
    protected void setContentView() {
        // The layout must provide the webView1 and contentAdLayout views that onCreate looks up.
        this.setContentView(R.layout.webview_main);
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Routes link clicks, remembers the last link it handled, and turns main-page load errors into
     * a blank page plus a retry dialog.
     */
    final class HtmlWebViewClient extends WebViewClient {
        /**
         * The most recent URL the client handled, whether it was loaded in the view or passed to
         * another app. The about:blank branch of handleUrl replays it.
         */
        String lastLoadedUrl = "";

        /**
         * Returns true when the link was consumed here and WebView must not load it, and false to
         * let WebView load it. The checks run in order, so an app link wins over every scheme
         * test. For example, a tel: link goes to the dialer through ACTION_DIAL and returns true,
         * while a plain http link reaches the last branch, is recorded and returns false.
         */
        private boolean handleUrl(WebView view, Uri uri){
            String scheme = uri.getScheme();
            String url = uri.toString();

            if (UriUtils.isAppLink(uri)) {
                if (!IntentUtils.openAppLink(Html114383.this, uri))
                    Toast.makeText(Html114383.this.getApplicationContext(), Html114383.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();

                lastLoadedUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // The result of launchIntent is ignored: a failed launch still consumes the link
                // and only shows its toast.
                this.launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!useCustomSchemeHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                this.launchExternalApp(IntentFactory.prepareUri(uri, 5432), scheme);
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
            } else if (useCustomSchemeHandling) {
                // Pages that UriUtils assigns to the view load normally. Anything else is
                // converted to an external URI and opened in another app, and any exception along
                // the way ends in a failed-to-open toast with the link consumed.
                Uri normalizedUri = null;
                String normalizedUrl = null;
                try {
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        lastLoadedUrl = url;
                        return false;
                    }

                    normalizedUri = IntentFactory.toExternalUri(uri);
                    normalizedUrl = normalizedUri.toString();

                    try {
                        IntentUtils.openUrl(view.getContext(), normalizedUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(Html114383.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastLoadedUrl = normalizedUrl;

                    return true;
                } catch (Exception e) {
                    // The toast names the most specific URI available: the original when it
                    // belonged in the view, the converted one if conversion finished, and
                    // otherwise the original.
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        Toast.makeText(Html114383.this.getApplicationContext(), Html114383.this.getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                    } else if (normalizedUri != null) {
                        Toast.makeText(Html114383.this.getApplicationContext(), Html114383.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(normalizedUri)), Toast.LENGTH_SHORT).show();
                        lastLoadedUrl = normalizedUrl;
                        return true;
                    } else {
                        Toast.makeText(Html114383.this.getApplicationContext(), Html114383.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                    }

                    lastLoadedUrl = url;
                    return true;
                }
            } else {
                // The asset webkit folder URL goes straight to WebView.
                if ("file:///android_asset/webkit/".equals(url))
                    return false;
                else if ("about:blank".equalsIgnoreCase(url)) {
                    // Retry the last link that was handed to another app, otherwise reload it
                    Uri lastUri = Uri.parse(lastLoadedUrl);
                    boolean tryIntentFilter = false;
                    if (lastUri != null) {
                        scheme = lastUri.getScheme();
                        // These are the schemes the earlier branches pass to other apps, plus
                        // andromo. A match reruns handleUrl on the saved link; otherwise the saved
                        // page is loaded into the view. Either way, about:blank itself is not
                        // loaded.
                        tryIntentFilter = "andromo".equals(scheme) || "tel".equals(scheme) || "mailto".equals(scheme) || "geo".equals(scheme) || "market".equals(scheme) || "vnd.youtube".equals(scheme) || "sms".equals(scheme) || "smsto".equals(scheme);
                    }

                    if (tryIntentFilter) {
                        handleUrl(view, lastUri);
                    } else
                        view.loadUrl(lastLoadedUrl);

                    return true;
                } else {
                    // Ordinary navigation: remember the URL and let WebView load it.
                    lastLoadedUrl = url;
                    return false;
                }
            }
        }

        /**
         * Records the URI before trying, so the about:blank retry can find it even when no app
         * answers. An errorMessageId of 0 suppresses the toast. Returns whether an activity
         * started.
         */
        private boolean launchIntent(String action, Uri uri, int errorMessageId) {
            lastLoadedUrl = uri.toString();

            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception ex) {
                if (errorMessageId != 0) {
                    Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }

        /**
         * Works like launchIntent, but the intent comes from IntentUtils.createIntent for the
         * given scheme, and a failure always shows the generic no-app toast.
         */
        private boolean launchExternalApp(Uri uri, String scheme) {
            lastLoadedUrl = uri.toString();

            try {
                Intent intent = IntentUtils.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), com.ObroFen.R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        /**
         * Replaces the failed page with about:blank and offers Retry and Cancel. Retry works
         * because onPageStarted ignores about:blank, so currentUrl still holds the failed page.
         */
        private void handleLoadError(final WebView view, String failedUrl) {
            // Only react when the page currently shown failed to load
            if (currentUrl != null && currentUrl.equals(failedUrl)) {
                view.loadUrl("about:blank");
                // No dialog is shown for a paused or finishing activity, but the blank page still
                // replaces the error.
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Html114383.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (currentUrl != null)
                                view.loadUrl(currentUrl);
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

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This variant also fires for subresources such as images; the URL check in
            // handleLoadError drops those, because they never equal currentUrl.
            int errorCode = error.getErrorCode();

            this.handleLoadError(view, request.getUrl().toString());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failedUrl) {
            // Legacy variant used on older releases; it reports main-frame failures only.
            this.handleLoadError(view, failedUrl);
        }

        @Override
        public void onLoadResource (WebView view, String url) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Null or empty URLs are consumed without loading anything.
            if (url == null || url.equals("")) {
                lastLoadedUrl = url;
                return true;
            }

            return handleUrl(view, Uri.parse(url));
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The newer overload takes the URI straight from the request.
            return handleUrl(view, request.getUrl());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is the error placeholder, so it never replaces currentUrl. Every other
            // start updates it, marks the page as loading and starts the refresh indicator.
            if (!url.equals("about:blank"))
                currentUrl = url;

            pageLoading = true;

            startRefreshAnimation();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // Ends the loading state and flushes cookies to storage. Once the placeholder
            // finishes, the back list is cleared, so onKeyDown finds no earlier page and back
            // leaves the activity.
            pageLoading = false;

            if (refreshMenuItem != null)
                MenuItemCompat.collapseActionView(refreshMenuItem);

            CookieSyncManager.getInstance().sync();

            if (url.equals("about:blank"))
                webView.clearHistory();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest (WebView view, String url) {
            // Every request passes through unchanged.
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Drop the WebView whose render process is gone
            if (Html114383.this.webView != null) {
                // Returning true tells the system the app handled the lost renderer, so the app
                // process keeps running without a WebView.
                Html114383.this.webView.destroy();
                Html114383.this.webView = null;
            }

            return true;
        }
    }

    /**
     * Answers storage quota and geolocation prompts raised by page scripts.
     */
    final class HtmlChromeClient extends WebChromeClient {

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                                 long currentQuota, long estimatedSize, long totalUsedQuota,
                                                 WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size whatever the current quota and total usage are; for
            // example, an estimate of 5 MB gives a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {
            // Every answer in this handler passes retain false, so WebView asks again on the next
            // request from the origin.
            if (!Html114383.this.geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }

            // Allowed at once only when both fine and coarse permissions are already granted.
            if (ContextCompat.checkSelfPermission(Html114383.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                                        == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(Html114383.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
                return;
            }

            // Stored so that onRequestPermissionsResult or the dialog listeners can finish the
            // prompt later.
            Html114383.this.geolocationCallback = callback;
            Html114383.this.geolocationOrigin = origin;
            // With no rationale to show, the system permission dialog opens directly; otherwise an
            // explanatory dialog comes first.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(Html114383.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(Html114383.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                ActivityCompat.requestPermissions(Html114383.this, LOCATION_PERMISSIONS, 1);
            } else {
                String title = getString(R.string.location_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK goes on to the system request; Cancel denies at once.
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Html114383.this, LOCATION_PERMISSIONS, 1);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                Html114383.this.geolocationCallback.invoke(Html114383.this.geolocationOrigin, false, false);
                                break;
                        }
                    }
                };
                // Dismissing the dialog by back or an outside tap also denies, so the page's
                // request gets an answer.
                DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Html114383.this.geolocationCallback.invoke(Html114383.this.geolocationOrigin, false, false);
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(Html114383.this);
                builder.setMessage(title).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener)
                        .setOnCancelListener(cancelListener).create().show();
            }
        }
    }
}
