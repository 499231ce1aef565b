/*
 * Shows one web page in a WebView screen with a toolbar, a refresh menu item and a content ad.
 * onCreate sets up the WebView and picks the first page: an asset path from the launching intent,
 * the saved history, or a URL from a string resource. A chrome client answers storage-quota and
 * geolocation prompts. A view client routes each link by scheme either to the WebView or to
 * another app, and keeps lastUrl so an about:blank navigation can replay it. Page callbacks update
 * currentUrl and pageLoading, which the refresh item and the connection-failure dialog read.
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

public class Html114344 extends AndromoActivity {
    /**
     * Shared by every instance of the activity and consulted only by isParentReachable.
     */
    private static ParentChecker reachabilityChecker = new ParentChecker();
    /**
     * Both location permissions are asked for together under request code 1.
     * onRequestPermissionsResult treats the pair as granted only if every returned result is
     * granted.
     */
    private static String[] locationPermissions = new String [] {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    };

    WebView webView;
    MenuItem refreshMenuItem;
    /**
     * -1 means not yet resolved, so onCreate asks ThemeResolver only on the first pass.
     */
    int windowColor = -1;

    /**
     * URL of the last page load that started, ignoring about:blank. Refresh reloads it, and
     * handleFailedUrl reacts only to errors for this exact URL.
     */
    private String currentUrl;

    private int pendingFlag = -1;

    /**
     * If true, links that are not web pages are opened through other apps.
     */
    private boolean customSchemeHandling = false;
    /**
     * True between onResume and onPause. The failure dialog is shown only while it holds.
     */
    private boolean resumed;

    /**
     * True while a page is loading.
     */
    private boolean pageLoading = false;

    /**
     * If true, geolocation is enabled.
     */
    private boolean geolocationEnabled = false;

    /**
     * If true, zoom is enabled.
     */
    private boolean zoomEnabled = true;

    /**
     * The callback to respond to a geolocation permission request.
     */
    private GeolocationPermissions.Callback geolocationCallback = null;

    /**
     * The origin of a request to access geolocation.
     */
    private String geolocationOrigin = null;

    /**
     * Looks up a public no-argument WebView method by name and invokes it. A missing method, an
     * access error or an exception thrown inside the method is swallowed, so the call then does
     * nothing. It is also skipped when webView is null after onDestroy or a render-process loss.
     */
    private void invokeWebViewMethod(String methodName) {
        //Call a method on WebView only if it exists in current version of the SDK
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
        }
    }

    /**
     * Expanding the refresh item's action view marks a load in progress, and onPageFinished
     * collapses it again. If the menu is not built yet, onCreateOptionsMenu repeats this call when
     * pageLoading is still true.
     */
    protected final void updateRefreshItem() {
        if (refreshMenuItem != null) {
            MenuItemCompat.expandActionView(refreshMenuItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html114344_activity_title);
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
        return reachabilityChecker.isReachable(this, "material");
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

        // The guard keeps an already resolved color, so the theme is read only once per instance.
        if (windowColor == -1) {
            windowColor = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Html114344_activity_title);

        // Must run before onResume, onPause and onPageFinished call
        // CookieSyncManager.getInstance().
        CookieSyncManager.createInstance(this);

        webView = (WebView)findViewById(R.id.webView1);

        webView.setWebChromeClient(new HtmlChromeClient());

        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new HtmlWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The path is built from the package name, so package com.ObroFen gives
        // /data/data/com.ObroFen/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // These setters exist only from Lollipop, so older devices skip the mixed-content mode and
        // third-party cookie settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        //Enable plugins
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            @SuppressWarnings("deprecation")
            WebSettings.PluginState state = WebSettings.PluginState.ON;
            webView.getSettings().setPluginState(state);
        }

        // zoomEnabled switches zoom support, built-in zoom, overview mode and wide viewport
        // together. The on-screen zoom buttons stay hidden in every case.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        webView.setDownloadListener(new DownloadListener() {
            // Offers the file to an app that views the URL with its mime type. If none exists, it
            // falls back to a plain URL open, and shows a toast only when that also finds no app.
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);

                try {
                    startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    //Fall back to opening the URL below
                }

                try {
                    IntentUtils.openUrl(webView.getContext(), url);
                } catch (ActivityNotFoundException e2) {
                    Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Load the page that was passed from previous activity
        String navigationPage = "";
        Intent intent = getIntent();
        if (intent != null) {
            navigationPage = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }

        if (navigationPage != null && !navigationPage.equals("")) {
            String pageUrl = "file:///android_asset/Html114344";
            pageUrl = pageUrl.concat(navigationPage);
            webView.loadUrl(pageUrl);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            String pageUrl = getString(R.string.Html114344_webview_content);
            webView.loadUrl(pageUrl);
        }

        // The same content ad slot is filled again in onDelayedAdLoad.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // The item is kept for updateRefreshItem and onPageFinished. If a load began before the
        // menu existed, it is expanded here so it matches the current state.
        refreshMenuItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            updateRefreshItem();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public void onDestroy() {
        // Nulling the field after destroy makes the later null checks in the key, refresh, save
        // and pause paths skip the dead view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history. Only when there is nothing to go back to
        // does the base activity handle the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();

                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the refresh item is handled here. It reloads currentUrl when known, so a page
        // replaced by about:blank after an error is fetched again, and falls back to reload()
        // otherwise.
        if (item.getItemId() != R.id.refresh) {
            return super.onOptionsItemSelected(item);
        }

        if (webView != null) {
            if (currentUrl != null) {
                webView.loadUrl(currentUrl);
            } else {
                webView.reload();
            }
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        invokeWebViewMethod("onPause");
        // Cookie syncing pauses with the activity and is started again in onResume.
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only request code 1 while a geolocation callback is waiting; everything else
        // goes to the base class. An empty result array counts as denial, and one non-granted
        // entry, as in [GRANTED, DENIED], also denies. The waiting callback and origin are cleared
        // so a later result cannot answer twice.
        if (requestCode == 1 && geolocationCallback != null && geolocationOrigin != null) {
            boolean granted = false;

            if (grantResults.length > 0) {
                granted = true;

                for (int r : grantResults) {
                    if (r != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }

            // The final false tells the WebView not to remember this answer, so the page asks
            // again next time.
            geolocationCallback.invoke(geolocationOrigin, granted, false);
            geolocationCallback = null;
            geolocationOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Storing the WebView history in the bundle lets onCreate restore it when no navigation
        // extra is given.
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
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
        setContentView(R.layout.webview_main);
    }

    final class HtmlChromeClient extends WebChromeClient {
        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, so an estimate of 5 MB sets the quota to 10 MB.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // With geolocation turned off, every page request is denied at once without asking the
            // user.
            if (!geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }

            // If both location permissions are already held, the origin is allowed immediately.
            if (ContextCompat.checkSelfPermission(Html114344.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(Html114344.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
                return;
            }

            // The callback and origin are kept in fields until onRequestPermissionsResult or the
            // dialog answers.
            geolocationCallback = callback;
            geolocationOrigin = origin;

            // When neither permission needs a rationale, the system prompt is shown directly;
            // otherwise the rationale dialog comes first.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(Html114344.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(Html114344.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                ActivityCompat.requestPermissions(Html114344.this, locationPermissions, 1);
                return;
            }

            String rationale = getString(R.string.location_permission_request);
            DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // OK goes on to the system prompt and Cancel denies the page. Other button
                    // values are ignored.
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            ActivityCompat.requestPermissions(Html114344.this, locationPermissions, 1);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            geolocationCallback.invoke(geolocationOrigin, false, false);
                            break;
                    }
                }
            };

            // Closing the dialog with Back or by tapping outside it counts as a denial.
            DialogInterface.OnCancelListener cl = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    geolocationCallback.invoke(geolocationOrigin, false, false);
                }
            };

            new AlertDialog.Builder(Html114344.this)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, l)
                    .setNegativeButton(android.R.string.cancel, l)
                    .setOnCancelListener(cl)
                    .create().show();
        }
    }

    final class HtmlWebViewClient extends WebViewClient {
        /**
         * Last URL this client loaded or handed to another app. An about:blank navigation replays
         * it.
         */
        String lastUrl = "";

        /**
         * Errors for any URL other than currentUrl are ignored, which also drops failing
         * subresources. Loading about:blank replaces the error page, and onPageStarted leaves
         * currentUrl on the failing URL so Retry and refresh can reach it.
         */
        private void handleFailedUrl(final WebView view, final String failingUrl) {
            if (currentUrl == null || !currentUrl.equals(failingUrl)) {
                return;
            }

            //Stop the current page load
            view.loadUrl("about:blank");

            //Only show the dialog while the activity is resumed and not finishing
            if (resumed && (!isFinishing())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Html114344.this);

                builder.setTitle("No Internet connection");
                builder.setMessage("Please check your connection and try again.");

                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (currentUrl != null) {
                            view.loadUrl(currentUrl);
                        }
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
        }

        /**
         * lastUrl is set before launching so an about:blank replay can retry the same link. Any
         * exception while building or starting the intent shows a toast and returns false.
         */
        private boolean startIntentForUri(Uri uri, String scheme) {
            lastUrl = uri.toString();

            try {
                Intent intent = IntentUtils.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }

            return false;
        }

        /**
         * Returns true when the WebView must not load the URI itself. App links come first, then
         * fixed schemes (tel, sms or smsto when custom handling is off, mailto, geo, market,
         * vnd.youtube), each sent to another app. The rest depends on customSchemeHandling.
         */
        private boolean handleUrlLoading(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String s = uri.toString();

            if (UriUtils.isAppLink(uri)) {
                if (!IntentUtils.openAppLink(Html114344.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }

                lastUrl = uri.toString();
                return true;
            }

            if ("tel".equals(scheme)) {
                // A tel link is turned into a dial URI and opens the dialer rather than placing a
                // call.
                startActivityForAction(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            }

            //SMS links are only handled here when customSchemeHandling is off
            if (!customSchemeHandling) {
                if ("sms".equals(scheme) || "smsto".equals(scheme)) {
                    startIntentForUri(IntentFactory.prepareUri(uri, 5432), scheme);
                    return true;
                }
            }

            if ("mailto".equals(scheme)) {
                startActivityForAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }

            if ("geo".equals(scheme)) {
                startActivityForAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }

            if ("market".equals(scheme)) {
                startActivityForAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }

            if ("vnd.youtube".equals(scheme)) {
                startActivityForAction(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }

            // With custom handling off, every remaining URL loads in the WebView, apart from the
            // about:blank replay below.
            if (!customSchemeHandling) {
                // This asset path loads without changing lastUrl.
                if ("file:///android_asset/webkit/".equals(s)) {
                    return false;
                }

                //On about:blank, handle the last URL again if it used a special scheme, otherwise load it again
                if ("about:blank".equalsIgnoreCase(s)) {
                    // If lastUrl has one of the special schemes, such as "geo:0,0", the handler
                    // runs again on it so the outside app opens again. Any other lastUrl is
                    // reloaded in the WebView. Both branches return true, so the blank page itself
                    // is not loaded through this path.
                    boolean found = false;
                    Uri lastUri = Uri.parse(lastUrl);
                    if (lastUri != null) {
                        String lastScheme = lastUri.getScheme();
                        found = "andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                    }

                    if (found) {
                        handleUrlLoading(view, lastUri);
                    } else {
                        view.loadUrl(lastUrl);
                    }

                    return true;
                } else {
                    lastUrl = s;
                    return false;
                }
            }

            // Declared outside the try so the fallback below can tell whether conversion to an
            // external URI finished before an exception.
            Uri resolvedUri = null;
            String resolvedUrl = null;

            try {
                // Links the WebView should show itself load normally. Everything else is converted
                // and opened in another app, with a toast when no app accepts it.
                if (UriUtils.shouldLoadInWebView(uri)) {
                    lastUrl = s;
                    return false;
                }

                //Hand other links to outside apps
                resolvedUri = IntentFactory.toExternalUri(uri);
                resolvedUrl = resolvedUri.toString();

                try {
                    IntentUtils.openUrl(view.getContext(), resolvedUrl);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                }

                lastUrl = resolvedUrl;
                return true;
            } catch (Exception e) {
                //Ignore
            }

            // Reached only after an exception. The message names the original URI when it belongs
            // in the WebView, otherwise the resolved URI if one exists, otherwise the original.
            // Every branch returns true, so the WebView does not load the link.
            if (UriUtils.shouldLoadInWebView(uri)) {
                Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
            } else if (resolvedUri != null) {
                Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(resolvedUri)), Toast.LENGTH_SHORT).show();
                lastUrl = resolvedUrl;
                return true;
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
            }

            lastUrl = s;
            return true;
        }

        /**
         * An errorMessage of 0 suppresses the toast. lastUrl is recorded before launching, so it
         * is set even when the launch fails.
         */
        private boolean startActivityForAction(String action, Uri uri, int errorMessage) {
            lastUrl = uri.toString();

            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (errorMessage != 0) {
                    Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                }
            }

            return false;
        }

        @Override
        public final void onLoadResource(WebView view, String url) {
            //Empty
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            pageLoading = false;
            if (refreshMenuItem != null) {
                MenuItemCompat.collapseActionView(refreshMenuItem);
            }

            CookieSyncManager.getInstance().sync();

            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so currentUrl keeps the page that failed, for Retry and
            // refresh.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }

            pageLoading = true;
            updateRefreshItem();
        }

        /**
         * The older string-based callback and the request-based one both send the failing URL
         * through handleFailedUrl.
         */
        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            handleFailedUrl(view, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The request-based callback can also report failed subresources. handleFailedUrl
            // drops those because their URL differs from currentUrl.
            error.getErrorCode();
            handleFailedUrl(view, request.getUrl().toString());
        }

        @Override
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            //Whatever happened to the process, clean up the instance to prevent the app from crashing
            if (webView != null) {
                //Destroy the view since it's no longer usable
                webView.destroy();
                // Once the field is null, the activity's own null checks stop further calls on
                // this view.
                webView = null;
            }

            //Returning true keeps the app running
            return true;
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * The request-based overload hands its URI straight to handleUrlLoading, so both overloads
         * share one routing path.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrlLoading(view, request.getUrl());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is treated as handled and stored as lastUrl without being
            // parsed.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }

            return handleUrlLoading(view, Uri.parse(url));
        }
    }
}
