/*
 * Shows bundled or online HTML in a WebView and decides, link by link, whether a URL loads in
 * place or goes to another app. HtmlWebViewClient.routeUrl makes that choice by scheme and records
 * the last routed URL in lastUrl. Its page callbacks keep the activity's currentUrl, pageLoading
 * and refresh-item state up to date. HtmlChromeClient answers geolocation prompts and parks the
 * WebView callback in pendingLocationCallback and pendingLocationOrigin until a dialog or
 * onRequestPermissionsResult completes it. onCreate must run before everything else, since it
 * finds the WebView, attaches both clients and picks the first page; the lifecycle methods then
 * pause, resume and destroy the view and cookie syncing.
 */
package com.ObroFen;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
 * Activity whose layout, supplied by setContentView(), must contain a WebView with id webView1 and
 * a LinearLayout contentAdLayout, because onCreate looks both up by id.
 */
public class Html114376 extends AndromoActivity
{
    /**
     * Request code shared by every requestPermissions call here; onRequestPermissionsResult only
     * treats results with this code as geolocation answers and hands other codes to super.
     */
    private static final int GEOLOCATION_PERMISSION_REQUEST = 1;

    /**
     * Both location permissions are requested together, and a page gets location without asking
     * only when both are already granted.
     */
    private static String[] locationPermissions = {
        android.Manifest.permission.ACCESS_FINE_LOCATION,
        android.Manifest.permission.ACCESS_COARSE_LOCATION
    };
    
    /**
     * Answers page requests for location, either at once from the current permission state or
     * later, once the runtime permission flow finishes.
     */
    final class HtmlChromeClient extends WebChromeClient 
    {
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) 
        {
            // With geolocationEnabled left false, every origin is refused at once and no
            // permission dialog is ever shown.
            if (Html114376.this.geolocationEnabled)
            {
                if (
                    (ContextCompat.checkSelfPermission(Html114376.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(Html114376.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    )
                {
                    // The last argument false means the WebView does not remember this grant, so
                    // the origin is checked again on its next request.
                    callback.invoke(origin, true, false);
                }
                else
                {
                    // Only one pending request is held; a new prompt that arrives before the first
                    // is answered replaces the stored origin and callback.
                    Html114376.this.pendingLocationCallback = callback;
                    Html114376.this.pendingLocationOrigin = origin;
                    
                    // shouldShowRequestPermissionRationale is true after an earlier denial, so the
                    // app shows its own explanation first and only asks the system when the user
                    // taps OK.
                    if (
                        (ActivityCompat.shouldShowRequestPermissionRationale(Html114376.this, android.Manifest.permission.ACCESS_FINE_LOCATION)) ||
                        (ActivityCompat.shouldShowRequestPermissionRationale(Html114376.this, android.Manifest.permission.ACCESS_COARSE_LOCATION))
                        )
                    {
                        String message = Html114376.this.getString(R.string.location_permission_request);

                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK starts the system request, whose answer arrives in
                                // onRequestPermissionsResult; Cancel reports the origin as denied
                                // straight away.
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html114376.this, locationPermissions, GEOLOCATION_PERMISSION_REQUEST);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        Html114376.this.pendingLocationCallback.invoke(Html114376.this.pendingLocationOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        // Dismissing the explanation with Back or an outside tap counts as a
                        // denial, so the page is not left waiting for an answer.
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                Html114376.this.pendingLocationCallback.invoke(Html114376.this.pendingLocationOrigin, false, false);
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(Html114376.this);
                        builder
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, dialogClickListener)
                            .setNegativeButton(android.R.string.cancel, dialogClickListener)
                            .setOnCancelListener(cancelListener)
                            .create()
                            .show();
                    }
                    else
                    {
                        // Request permission
                        ActivityCompat.requestPermissions(Html114376.this, locationPermissions, GEOLOCATION_PERMISSION_REQUEST);
                    }
                }
            }
            else
            {
                // Location is switched off for this activity, so the origin is denied and the
                // refusal is not remembered.
                callback.invoke(origin, false, false);
            }
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // The new quota is twice the size the page estimated, for example 10 MB when
            // estimatedSize is 5 MB, which leaves room before the next quota callback.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }
    }

    /**
     * Routes every navigation through routeUrl and reports page start, finish and failure back to
     * the activity fields.
     */
    final class HtmlWebViewClient extends WebViewClient 
    {
        /**
         * Last URL that routeUrl or a launch helper handled; the about:blank branch replays it,
         * either by routing it again or by loading it into the view.
         */
        String lastUrl = "";

        /**
         * Acts only when the failing URL is the page that is currently shown, so a failed image or
         * script on that page is ignored. The page is swapped for about:blank, and onPageStarted
         * leaves currentUrl unchanged for that URL, so Retry can load the failed page again.
         */
        private void handleLoadError(WebView view, String url) 
        {
            if ((Html114376.this.currentUrl != null) && (Html114376.this.currentUrl.equals(url)))
            {
                view.loadUrl("about:blank");

                // The dialog is skipped while the activity is paused or finishing, so it is never
                // shown over a window the user cannot see.
                if (Html114376.this.resumed && !Html114376.this.isFinishing()) 
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Html114376.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) 
                        {
                            if (Html114376.this.currentUrl != null) 
                            {
                                // Reloads the page recorded by onPageStarted before the error, in
                                // the same WebView that reported the failure.
                                view.loadUrl(Html114376.this.currentUrl);
                                return;
                            }
                            return;
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) 
                        {
                            dialog.dismiss();
                            return;
                        }
                    });
                    builder.create().show();
                }
            }
        }

        /**
         * Records the URL before the attempt, and any exception from startActivity, such as no
         * matching app, is turned into a short toast unless failureResource is 0. routeUrl ignores
         * the boolean it returns.
         */
        private boolean launchIntent(String action, Uri uri, int failureResource) 
        {
            String url = uri.toString();
            this.lastUrl = url;
            try 
            {
                Intent intent = new Intent(action, uri);
                Html114376.this.startActivity(intent);
                return true;
            } 
            catch (Exception e) 
            {
                if (failureResource != 0) 
                {
                    Toast.makeText(Html114376.this.getApplicationContext(), failureResource , Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Like launchIntent, but IntentUtils.createIntent builds the intent from the URI and the
         * name passed in, which routeUrl sets to the scheme; a failure always shows the generic
         * no-app toast.
         */
        private boolean launchIntentForUri(Uri uri, String appName) {
            String url = uri.toString();
            this.lastUrl = url;
            try 
            {
                Intent intent = IntentUtils.createIntent(uri, appName);
                Html114376.this.startActivity(intent);
                return true;
            } 
            catch (Exception e) 
            {
                Toast.makeText(Html114376.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        private boolean routeUrl(WebView view, Uri uri) 
        {
            String scheme = uri.getScheme();
            String url = uri.toString();
            boolean returnValue = true;
            // App links are checked before any scheme test, so they win even when their scheme
            // would match a later branch.
            if (UriUtils.isAppLink(uri)) 
            {
                if (!IntentUtils.openAppLink(Html114376.this, uri)) 
                {
                    Toast.makeText(Html114376.this.getApplicationContext(), Html114376.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                this.lastUrl = uri.toString();
            } 
            else if ("tel".equals(scheme)) 
            {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                launchIntent("android.intent.action.DIAL", IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
            } 
            else if (!Html114376.this.openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) 
            {
                // SMS links are only launched here while openExternally is false; when it is true
                // they fall through to the openExternally branch below.
                launchIntentForUri(IntentFactory.prepareUri(uri, 5432), scheme);
            } 
            else if ("mailto".equals(scheme)) 
            {
                launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
            } 
            else if ("geo".equals(scheme)) 
            {
                launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
            } 
            else if ("market".equals(scheme)) 
            {
                launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
            } 
            else if ("vnd.youtube".equals(scheme)) 
            {
                launchIntent("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
            } 
            else if (Html114376.this.openExternally) 
            {
                // These stay null until toExternalUri succeeds, which lets the catch block tell a
                // failure before the rewrite from one after it.
                Uri modifiedUri = null;
                String modifiedUrl = null;
                try 
                {
                    // Some URIs still load in place even in external mode; returning false hands
                    // them to the WebView.
                    if (UriUtils.shouldLoadInWebView(uri)) 
                    {
                        this.lastUrl = url;
                        returnValue = false;
                    } 
                    else 
                    {
                        modifiedUri = IntentFactory.toExternalUri(uri);
                        modifiedUrl = modifiedUri.toString();
                        try 
                        {
                            IntentUtils.openUrl(view.getContext(), modifiedUrl);
                        } 
                        catch (ActivityNotFoundException e2) 
                        {
                            Toast.makeText(Html114376.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        // lastUrl takes the rewritten URL even when no app was found, so an
                        // about:blank replay uses the rewritten form.
                        this.lastUrl = modifiedUrl;
                    }
                } 
                catch (Exception e3) 
                {
                    Context applicationContext;
                    Html114376 activity;
                    Object[] objArr;
                    // Chooses the failure toast: URIs meant for the WebView show a formatted
                    // display string, a failure after the rewrite shows the rewritten URI and
                    // returns early, and any other failure shows the original URI.
                    if (UriUtils.shouldLoadInWebView(uri)) 
                    {
                        applicationContext = Html114376.this.getApplicationContext();
                        activity = Html114376.this;
                        objArr = new Object[]{UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))};
                    } 
                    else if (modifiedUri != null) 
                    {
                        Toast.makeText(Html114376.this.getApplicationContext(), Html114376.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(modifiedUri)), Toast.LENGTH_SHORT).show();
                        this.lastUrl = modifiedUrl;
                        return true;
                    } 
                    else 
                    {
                        applicationContext = Html114376.this.getApplicationContext();
                        activity = Html114376.this;
                        objArr = new Object[]{UriUtils.toDisplayString(uri)};
                    }
                    Toast.makeText(applicationContext, activity.getString(R.string.failed_to_open_url, objArr), Toast.LENGTH_SHORT).show();
                    this.lastUrl = url;
                }
            } 
            else if ("file:///android_asset/webkit/".equals(url)) 
            {
                // This asset directory URL is always left for the WebView to load.
                returnValue = false;
            } 
            else if ("about:blank".equalsIgnoreCase(url)) 
            {
                // about:blank replays whatever was routed last: a URL with one of the listed
                // external schemes is routed again, so that, for example, a lastUrl of tel:123
                // reopens the dialer. Anything else is loaded into the view, and in both cases
                // true is returned so the blank page itself is not loaded through this path.
                Uri lastUri = Uri.parse(this.lastUrl);
                boolean isExternal = false;
                if (lastUri != null) 
                {
                    String lastScheme = lastUri.getScheme();
                    if ("andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme)) 
                    {
                        isExternal = true;
                    }
                }
                if (isExternal) 
                {
                    routeUrl(view, lastUri);
                } 
                else 
                {
                    view.loadUrl(this.lastUrl);
                }
            } 
            else 
            {
                // Default case: any URL not caught above loads in place and becomes the new
                // lastUrl.
                this.lastUrl = url;
                returnValue = false;
            }
            return returnValue;
        }

        public void onLoadResource(WebView view, String url) 
        {
        }

        /**
         * Ends the loading state set in onPageStarted, collapses the refresh item and flushes
         * cookies to storage.
         */
        public void onPageFinished(WebView view, String url) 
        {
            Html114376.this.pageLoading = false;
            if (Html114376.this.refreshItem != null) 
            {
                MenuItemCompat.collapseActionView(Html114376.this.refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            // Clearing history on the blank error page leaves nothing to step back to, so Back
            // leaves the activity instead of walking through the failed pages.
            if (url.equals("about:blank")) 
            {
                view.clearHistory();
            }
        }

        /**
         * currentUrl always holds the latest real page, because about:blank is skipped;
         * handleLoadError, Retry and Refresh all rely on that.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) 
        {
            if (!url.equals("about:blank")) 
            {
                Html114376.this.currentUrl = url;
            }
            Html114376.this.pageLoading = true;
            Html114376.this.startRefreshAnimation();
        }

        /**
         * Older platforms report errors with this signature, newer ones with the request-based one
         * below, and both go through handleLoadError, which filters out sub-resource failures.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
        {
            handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) 
        {
            error.getErrorCode();
            handleLoadError(view, request.getUrl().toString());
        }

        /**
         * Returning true tells the WebView the app has dealt with the crashed renderer, so the app
         * process is not ended. Nulling the field makes the later null checks in key handling,
         * refresh, state saving and onDestroy skip the dead view.
         */
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) 
        {
            if (Html114376.this.webView != null) 
            {
                Html114376.this.webView.destroy();
                Html114376.this.webView = null;
            }
            return true;
        }

        public WebResourceResponse shouldInterceptRequest(WebView view, String url) 
        {
            // Returns the default response, so every request is fetched normally.
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) 
        {
            // Request-based override used on newer platforms; it shares all routing with the
            // String form below.
            return routeUrl(view, request.getUrl());
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) 
        {
            // A null or empty URL is recorded and reported as handled, so the WebView loads
            // nothing for it.
            if (url == null || url.equals("")) 
            {
                this.lastUrl = url;
            } 
            else 
            {
                return routeUrl(view, Uri.parse(url));
            }
            return true;
        }
    }

    /**
     * Set in onCreate and set to null when it is destroyed in onDestroy or after a renderer crash;
     * every later use checks for null.
     */
    WebView webView;
    /**
     * -1 means not yet resolved; onCreate fills it from ThemeResolver the first time.
     */
    int windowColor = -1;
    private int unusedCounter = -1;

    /**
     * false keeps ordinary links in the WebView; routeUrl reads it for the SMS branch and the
     * external-opening branch.
     */
    private boolean openExternally = false;
    /**
     * Lets onCreateOptionsMenu restart the refresh animation when the menu is built after a page
     * has already started loading.
     */
    private boolean pageLoading = false;
    /**
     * Gates the connection-error dialog; it is set in onResume and cleared in onPause.
     */
    private boolean resumed;
    /**
     * Null until onCreateOptionsMenu runs, so every use checks it first.
     */
    MenuItem refreshItem;
    /**
     * Latest non-blank page URL from onPageStarted; it is null before the first page starts.
     */
    private String currentUrl;

    /**
     * A single checker shared by every instance and used only by isParentReachable.
     */
    private static ParentChecker parentChecker = new ParentChecker();
    private boolean geolocationEnabled = false;
    /**
     * Drives five zoom and viewport settings in onCreate together.
     */
    private boolean zoomEnabled = true;

    private GeolocationPermissions.Callback pendingLocationCallback = null;
    private String pendingLocationOrigin = null;

    public Html114376() 
    {
    }

    /**
     * Looks up a public no-argument WebView method by name and calls it, silently ignoring lookup
     * or invocation failures; it does nothing once webView is null.
     */
    private void invokeWebViewMethod(String methodName) {
        if (this.webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(this.webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e2) {
            } catch (InvocationTargetException e3) {
            }
        }
    }

    /**
     * An expanded action view on the refresh item marks a page load in progress; onPageFinished
     * collapses it again.
     */
    protected final void startRefreshAnimation() {
        if (this.refreshItem != null) {
            MenuItemCompat.expandActionView(this.refreshItem);
        }
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html114376_activity_title);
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
        return parentChecker.isReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // The -1 check keeps a color that is already set from being overwritten by the theme
        // lookup.
        if (this.windowColor == -1) 
        {
            this.windowColor = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Html114376_activity_title);
        // Creates the sync manager that onPageFinished, onPause and onResume later fetch with
        // getInstance.
        CookieSyncManager.createInstance(this);
        // This cast and lookup rely on the layout from setContentView() already being in place.
        this.webView = (WebView) findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new HtmlChromeClient());

        if (this.geolocationEnabled)
        {
            this.webView.getSettings().setGeolocationEnabled(true);
        }

        this.webView.setWebViewClient(new HtmlWebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // Web database files go under this app's own data directory, built from the package name.
        this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Compatibility mode lets some mixed HTTP and HTTPS content load on an HTTPS page, and
            // third-party cookies are allowed for this view; neither API exists before Lollipop.
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) 
        {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // With zoomEnabled true, pinch zoom works without on-screen buttons, and pages start
        // zoomed out to fit their wide viewport.
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);

        // Downloads go first to an app that views the URL with its MIME type, then to
        // IntentUtils.openUrl, and only after both fail to a toast.
        this.webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    Html114376.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    try {
                        IntentUtils.openUrl(Html114376.this.webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(Html114376.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Load initial content (local or online site)
        String navigationPage = "";
        Intent launchIntent = getIntent();
        if (launchIntent != null) 
        {
            navigationPage = launchIntent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }
        if ((navigationPage != null) && !navigationPage.equals("")) 
        {
            navigationPage = "file:///android_asset/Html114376" + navigationPage;
            this.webView.loadUrl(navigationPage);
        } 
        else if (savedInstanceState != null) 
        {
            // Saved WebView state is restored only when no page extra was given, so an explicit
            // page wins over restored history.
            this.webView.restoreState(savedInstanceState);
        } 
        else 
        {
            // With neither an extra nor saved state, the start URL comes from a string resource.
            this.webView.loadUrl(getString(R.string.Html114376_webview_content));
        }

        // Load ad into the content view
        final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdConfig.AdUnitIds.CONTENT);
    }

    public boolean onCreateOptionsMenu(Menu menu) 
    {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // The refresh item is only available from here on; until then, startRefreshAnimation does
        // nothing.
        this.refreshItem = menu.findItem(R.id.refresh);
        if (this.pageLoading) 
        {
            startRefreshAnimation();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() 
    {
        super.onDelayedAdLoad();

        // Load ad into the content view
        final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdConfig.AdUnitIds.CONTENT);
    }

    public void onDestroy() 
    {
        // The view is destroyed before super.onDestroy and nulled, so no callback can use it
        // afterwards.
        if (this.webView != null)
        {
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // Back steps back through WebView history before leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) 
        {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(MenuItem item) 
    {
        // Only the refresh item is handled here; every other item goes to the base class.
        if (item.getItemId() != R.id.refresh) 
        {
            return super.onOptionsItemSelected(item);
        }
        if (this.webView != null) 
        {
            // Loading currentUrl rather than calling reload() brings back the failed page after an
            // error, since the view is then showing about:blank; reload() is used only before any
            // page has started.
            if (this.currentUrl != null) 
            {
                this.webView.loadUrl(this.currentUrl);
            } 
            else 
            {
                this.webView.reload();
            }
        }
        return true;
    }

    public void onPause() 
    {
        super.onPause();
        // Pauses the WebView and cookie syncing; clearing resumed stops new error dialogs while
        // the activity is hidden.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) 
    {
        switch (requestCode) 
        {
            case GEOLOCATION_PERMISSION_REQUEST: {
                if ((this.pendingLocationCallback != null) && (this.pendingLocationOrigin != null))
                {
                    boolean granted = false;
                    // Only a non-empty result in which every entry is PERMISSION_GRANTED counts as
                    // a grant, so an interrupted request with an empty array is reported as a
                    // denial.
                    if (grantResults.length > 0)
                    {
                        granted = true;
                        for (int result : grantResults)
                        {
                            if (result != PackageManager.PERMISSION_GRANTED)
                            {
                                granted = false;
                                break;
                            }
                        }
                    }
                    this.pendingLocationCallback.invoke(this.pendingLocationOrigin, granted, false);
                    // Clearing the pending pair means a later result with this code but nothing
                    // pending goes to super.
                    this.pendingLocationCallback = null;
                    this.pendingLocationOrigin = null;
                }
                else
                {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
            break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    public void onResume() 
    {
        super.onResume();
        // Undoes onPause in reverse order and allows error dialogs again.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    public void onSaveInstanceState(Bundle outState) 
    {
        super.onSaveInstanceState(outState);
        if (this.webView != null) 
        {
            // Saves WebView history into the bundle that onCreate later hands to restoreState.
            this.webView.saveState(outState);
        }
    }

    public void onStart() 
    {
        super.onStart();
    }

    public void onStop() 
    {
        super.onStop();
    }

    protected void setContentView() 
    {
        // Supplies the layout holding webView1 and contentAdLayout that onCreate looks up.
        setContentView(R.layout.webview_main);
    }
}
