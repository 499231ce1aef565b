/*
 * Hosts a WebView screen that loads one of three things: an asset page named by an intent extra, a
 * saved WebView state, or a default URL from resources. It also shows ads, offers a refresh menu
 * item and lets the back key move through page history. NavigationClient sorts each link. App
 * links, tel, sms, mailto, geo, market and video-scheme links go to other apps through intents,
 * and the rest load in the WebView; lastLoadedUrl is recorded so a later load of about:blank can
 * replay the previous link. ChromeClient answers geolocation prompts, parking the callback and
 * origin in fields until onRequestPermissionsResult delivers the runtime permission outcome.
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

public class Html114341 extends AndromoActivity {
    /**
     * Both location permissions are requested together, and onRequestPermissionsResult grants the
     * site only when every returned entry is granted.
     */
    private static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
    /**
     * Request code that ties a permission result back to the pending geolocation prompt; other
     * codes go to the superclass.
     */
    private static final int LOCATION_REQUEST = 1;
    private static ParentChecker parentChecker = new ParentChecker();
    /**
     * -1 marks the colour as unresolved, so onCreate resolves it only if nothing set it earlier.
     */
    int themeColor = -1;
    /**
     * Last URL whose load started, excluding about:blank; used by the refresh item, by the retry
     * dialog, and to filter which load errors trigger that dialog.
     */
    private String reloadUrl;
    private int lastRequestCode = -1;
    /**
     * Selects link routing in handleUrl: when false, sms links go through launchExternalIntent;
     * when true, links not meant for the WebView are handed to other apps.
     */
    private boolean useExternalHandler = false;
    /**
     * True between onPageStarted and onPageFinished, so a menu built mid-load can still show the
     * loading state.
     */
    private boolean pageLoading = false;
    /**
     * True between onResume and onPause; the retry dialog is only shown while this holds.
     */
    private boolean resumed;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * Set while a location permission request is outstanding, and cleared once
     * onRequestPermissionsResult hands the answer to the callback.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;
    WebView webView;
    MenuItem refreshItem;

    // Calls a no-argument WebView method by reflection, ignoring any failure
    private void invokeWebViewMethod(String methodName) {
        // webView becomes null after onDestroy or a renderer crash, so the call is skipped then;
        // looking the method up by name means a missing method is silently ignored.
        if (webView!=null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
        }
    }

    protected boolean isParentReachable()
    {
        return parentChecker.isReachable(this, "material");
    }

    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() { return "HTML Archive"; }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html114341_activity_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass onCreate runs first, so the views looked up below already exist after
        // setContentView.
        super.onCreate(savedInstanceState);

        if (this.themeColor == -1)
            this.themeColor = ThemeResolver.resolve(this);

this.setToolbarTitle(R.string.Html114341_activity_title);


        // The cookie sync instance must exist before onResume calls
        // CookieSyncManager.getInstance(), which fails if createInstance was never called.
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());

        // When the flag is off, the setting stays at its default and ChromeClient also denies
        // every prompt.
        if (geolocationEnabled)
            webView.getSettings().setGeolocationEnabled(true);

        webView.setWebViewClient(new NavigationClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed-content mode and third-party cookie control are only available from Lollipop,
        // hence the version guard.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // One flag drives all zoom-related settings together; the on-screen zoom buttons are
        // hidden while pinch zoom follows the flag.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

// Downloads are offered to any app that views the URL with its MIME type; if none exists, the URL
// is opened generically, and a toast appears only if that also fails.
webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try
                {
                    Html114341.this.startActivity(i);
                }
                catch (ActivityNotFoundException e)
                {
                    try {
                        IntentUtils.openUrl(webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

// getStringExtra returns null when the extra is absent, which the check below treats like an empty
// string.
String navigationPage = "";
        Intent intent = getIntent();
        if (intent != null)
        {
            navigationPage = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }

        // Priority is navigation extra first, then saved state, then the default content URL. A
        // restored state is therefore ignored whenever the extra is present.
        if (navigationPage != null && !navigationPage.equals(""))
        {
            String navigationPageUrl = "file:///android_asset/" + "Html114341" + String.valueOf(navigationPage);
            webView.loadUrl(navigationPageUrl);
        }
else
        if (savedInstanceState != null)
            webView.restoreState(savedInstanceState);
        else
            webView.loadUrl(getString(R.string.Html114341_webview_content));


        // The content ad is requested here and again in onDelayedAdLoad, both times into the same
        // layout.
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming the WebView by reflection lets timers and scripts continue; the matching pause
        // happens in onPause.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        // Set after the superclass and WebView resume, and read by showRetryDialog before it shows
        // anything.
        resumed=true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed=false;
    }

    public void onDestroy() {
        // Destroying the WebView before the superclass teardown, then nulling the field, makes
        // later null checks skip every further use.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The superclass state and the WebView state are written here. onCreate restores the
        // WebView state only when no navigation page extra is present.
        super.onSaveInstanceState(outState);
        if (webView != null)
            webView.saveState(outState);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // All three must hold: the right request code and a stored callback and origin. Any other
        // result, or one arriving with nothing pending, goes to the superclass.
        if (requestCode == LOCATION_REQUEST && pendingGeoCallback != null && pendingGeoOrigin != null) {
            boolean allow = false;
            // An empty results array, as when the request is interrupted, leaves allow false.
            // [GRANTED, DENIED] also ends false, because every entry must be granted.
            if (grantResults.length > 0) {
                allow = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED)
                        allow = false;
                }
            }
            // The third argument false means the WebView does not remember the decision, so the
            // site is asked again next time.
            pendingGeoCallback.invoke(pendingGeoOrigin, allow, false);
            pendingGeoCallback = null;
            pendingGeoOrigin = null;
            return;
        }
super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // The item is kept for updateRefreshIcon and onPageFinished; if a load is already under
        // way, the loading state is applied straight away.
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading)
            updateRefreshIcon();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItem = item.getItemId();
        if (menuItem == R.id.refresh) {
            if (webView != null) {
                // reloadUrl is preferred because after an error the WebView shows about:blank, and
                // a plain reload would only reload that blank page.
                if (reloadUrl != null)
                    webView.loadUrl(reloadUrl);
                else
                    webView.reload();
            }
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps through WebView history first, and only leaves the screen when there
        // is nothing to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (this.webView != null && this.webView.canGoBack()) {
                this.webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    final class ChromeClient extends WebChromeClient {
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the size the page estimated; an estimate of 5 MB yields a 10 MB quota.
            quotaUpdater.updateQuota(2 * estimatedSize);
        }

        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // With geolocation off, each prompt is denied at once and nothing is stored.
            if (!geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }
            // Both permissions already granted means the origin is allowed without any dialog or
            // request.
            if ((ContextCompat.checkSelfPermission(Html114341.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(Html114341.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                callback.invoke(origin, true, false);
            }
            else {
                // Stored before asking, because the user's answer arrives later in
                // onRequestPermissionsResult or through the dialog listeners below.
                pendingGeoCallback = callback;
                pendingGeoOrigin = origin;
                // When the system suggests a rationale, a dialog explains it first. OK starts the
                // permission request, while Cancel or dismissing the dialog denies the origin.
                if (ActivityCompat.shouldShowRequestPermissionRationale(Html114341.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Html114341.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    String message = getString(R.string.location_permission_request);
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Html114341.this, locationPermissions, LOCATION_REQUEST);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                    break;
                            }
                        }
                    };
                    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                        }
                    };
                    new AlertDialog.Builder(Html114341.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).create().show();
                }
                else
                    ActivityCompat.requestPermissions(Html114341.this, locationPermissions, LOCATION_REQUEST);
            }
        }
    }

    final class NavigationClient extends WebViewClient {
        /**
         * Last link seen by handleUrl or its helpers, including links handed to other apps; the
         * about:blank branch replays it.
         */
        String lastLoadedUrl = "";

        private void showRetryDialog(final WebView view, String url) {
            // Only a failure of the main page URL counts; errors for other resources, whose URLs
            // differ from reloadUrl, are ignored.
            if (!(reloadUrl != null && reloadUrl.equals(url)))
                return;

            // The error page is replaced with about:blank. onPageStarted does not store that URL,
            // so reloadUrl still holds the failed page for Retry.
            view.loadUrl("about:blank");
            // The blank page is loaded regardless, but the dialog needs a foreground,
            // non-finishing activity window.
            if (!resumed || isFinishing())
                return;

            AlertDialog.Builder builder2 = new AlertDialog.Builder(Html114341.this);
            builder2.setTitle("No Internet connection");
            builder2.setMessage("Please check your connection and try again.");
            builder2.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (reloadUrl != null) {
                        view.loadUrl(reloadUrl);
                    }
                }
            });
            builder2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder2.create().show();
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int errCode = error.getErrorCode();
            // The request URL is compared to reloadUrl inside showRetryDialog to decide whether
            // the dialog applies.
            String url = request.getUrl().toString();
            showRetryDialog(view, url);
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public WebResourceResponse shouldInterceptRequest (WebView view, String url) {
            return super.shouldInterceptRequest(view,url);
        }

        @Override
        public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
            showRetryDialog(view, failingUrl);
        }

        @Override
        public boolean onRenderProcessGone (WebView view, RenderProcessGoneDetail detail) {
            // The crashed renderer leaves the WebView unusable, so it is destroyed and the field
            // nulled; returning true tells the system the crash was handled, so the app process is
            // not killed.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        @Override
        public void onLoadResource (WebView view, String url)
        {
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            return(handleUrl(view, uri));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed without loading anything, so the WebView stays on
            // its current page.
            if (url==null || url.equals("")) {
                lastLoadedUrl = url;
                return true;
            }
            Uri uri = Uri.parse(url);
            return(handleUrl(view, uri));
        }

        /**
         * The URI is recorded before launching so an about:blank replay can relaunch it. Any
         * exception returns false, and a toast is shown only when a non-zero message id is
         * supplied.
         */
        private boolean launchIntent(String action, Uri uri, int errorMessage) {
            lastLoadedUrl = uri.toString();
            try {
                Intent sendIntent = new Intent(action, uri);
                startActivity(sendIntent);
                return true;
            }
            catch (Exception e) {
                if (errorMessage != 0)
                    Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * The intent itself is built by IntentUtils from the URI and scheme; a failed launch
         * always shows the generic no-app toast.
         */
        private boolean launchExternalIntent(Uri uri, String protocol) {
            lastLoadedUrl = uri.toString();
            try {
                Intent outsideIntent = IntentUtils.createIntent(uri, protocol);
                startActivity(outsideIntent);
                return true;
            }
            catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Returns true when the link is consumed here and false when the WebView should load it.
         * The checks run in a fixed order, so an app link is claimed before any scheme test and
         * the external-handler branch precedes the asset and about:blank checks.
         */
        private boolean handleUrl(WebView view, Uri myUri)
        {
            String scheme = myUri.getScheme();
            String url = myUri.toString();

            if (UriUtils.isAppLink(myUri)) {
                if (!IntentUtils.openAppLink(Html114341.this, myUri))
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(myUri)), Toast.LENGTH_SHORT).show();
                lastLoadedUrl = myUri.toString();
                return true;
            }

            if ("tel".equals(scheme)) {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call.
                launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(myUri), 5432), R.string.dialer_not_available);
                return true;
            }

            // This sms handling applies only when useExternalHandler is false.
            if (!useExternalHandler) {
                if ("sms".equals(scheme) || "smsto".equals(scheme)) {
                    launchExternalIntent(IntentFactory.prepareUri(myUri, 5432), scheme);
                    return true;
                }
            }

            if ("mailto".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(myUri, 5418), R.string.no_email_clients_configured);
                return true;
            }

            if ("geo".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(myUri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }

            if ("market".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(myUri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }

            if ("vnd.youtube".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(myUri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }

            // In this mode, links meant for the WebView load normally and everything else opens in
            // another app. Every path out of this block except shouldLoadInWebView returns true.
            if (useExternalHandler) {
                String externalUrl = null;
                Uri externalUri = null;
                try {
                    if (UriUtils.shouldLoadInWebView(myUri)) {
                        lastLoadedUrl = url;
                        return false;
                    }
                    // If building or converting the external URI throws, externalUri may still be
                    // null, which selects the toast branch below.
                    externalUri = IntentFactory.toExternalUri(myUri);
                    externalUrl = externalUri.toString();
                    try {
                        IntentUtils.openUrl(view.getContext(), externalUrl);
                    }
                    catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastLoadedUrl = externalUrl;
                    return true;
                }
                catch (Exception e) {
                    // Fall through and report the failure below
                }

                // The failure toast shows the original link when it was meant for the WebView, the
                // converted link when conversion succeeded, and otherwise the original link.
                if (UriUtils.shouldLoadInWebView(myUri))
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(myUri))), Toast.LENGTH_SHORT).show();
                else if (externalUri != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
                    lastLoadedUrl = externalUrl;
                    return true;
                }
                else
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(myUri)), Toast.LENGTH_SHORT).show();
                lastLoadedUrl = url;
                return true;
            }
// This exact asset address is left to the WebView.
if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            }
            else if ("about:blank".equalsIgnoreCase(url)) {
                // about:blank is consumed and the previous link replayed. For example, if the last
                // link was mailto:a@b, handleUrl launches the mail intent again; a normal page is
                // reloaded in the WebView.
                Uri lastLoadedUri = Uri.parse(lastLoadedUrl);
                boolean loadAfterTimeout = false;
                if (lastLoadedUri != null) {
                    String onPauseScheme = lastLoadedUri.getScheme();
                    if (      "andromo".equals(onPauseScheme) ||  "tel".equals(onPauseScheme)
                            ||   "mailto".equals(onPauseScheme)|| "geo".equals(onPauseScheme)
                            ||   "market".equals(onPauseScheme) || "vnd.youtube".equals(onPauseScheme)
                            || "sms".equals(onPauseScheme) || "smsto".equals(onPauseScheme))
                        loadAfterTimeout = true;
                }
                if (loadAfterTimeout)
                    handleUrl(view, lastLoadedUri);
                else
                    view.loadUrl(lastLoadedUrl);
                return true;
            }

            // Ordinary links are recorded and left to the WebView.
            lastLoadedUrl = url;
            return false;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // about:blank is excluded so reloadUrl keeps the real page after the retry dialog
            // swaps in a blank page.
            if (!url.equals("about:blank"))
                reloadUrl = url;
            pageLoading=true;
            updateRefreshIcon();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pageLoading=false;
            if (refreshItem != null)
                MenuItemCompat.collapseActionView(refreshItem);
            // Cookies set during the page load are pushed to storage once it finishes.
            CookieSyncManager.getInstance().sync();
            // Clearing history on the blank placeholder stops the back key from returning to it or
            // to the failed page before it.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

    }

    /**
     * The expanded action view marks a load in progress; onPageFinished collapses it. Nothing
     * happens before the menu has been created.
     */
    protected final void updateRefreshIcon() {
        if (refreshItem != null)
            MenuItemCompat.expandActionView(refreshItem);
    }


}
