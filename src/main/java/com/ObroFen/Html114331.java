/*
 * Hosts one WebView screen that shows a page from the app's asset folder named in the launching
 * intent, or else the restored saved state, or else a default URL from resources, and sends
 * non-web links to other apps. ArchiveWebViewClient decides for each navigation whether the
 * WebView loads the URL or an intent is started. It records the last URL it handled and the last
 * page that began loading, so the refresh item and the error dialog can retry that page.
 * ArchiveChromeClient answers database-quota and geolocation prompts, parking a geolocation answer
 * in geoCallback and geoOrigin until onRequestPermissionsResult receives request code 1. The
 * lifecycle methods pass pause and resume to the WebView, start and stop cookie syncing, and keep
 * the resumed flag that decides whether the error dialog may appear.
 */
package com.ObroFen;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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

public class Html114331 extends AndromoActivity {

    /**
     * Found in the layout in onCreate and set to null in onDestroy or after the render process is
     * gone, so every later use checks for null first.
     */
    WebView webView;
    /**
     * Null until the options menu is inflated; onCreateOptionsMenu uses the loading flag to apply
     * a loading state that began before the menu existed.
     */
    MenuItem refreshItem;
    /**
     * -1 means not resolved yet; onCreate fills it from ThemeResolver only in that case.
     */
    int windowColor = -1;
    /**
     * Holds the last URL other than about:blank passed to onPageStarted. handleLoadError acts only
     * on errors for this URL, and the refresh item loads it again.
     */
    private String failedUrl;

    private int lastIndex = -1;

    /**
     * Feature switches read in onCreate and handleUrlScheme; geolocationEnabled controls both the
     * WebView setting and whether location prompts are answered or refused outright.
     */
    private boolean useExternalHandler = false;
    private boolean loading = false;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;

    /**
     * Both permissions are requested together under request code 1, and the result counts as a
     * grant only if every entry was granted.
     */
    private static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
    /**
     * Pending answer for a WebView location prompt, set just before a rationale dialog or a
     * permission request and cleared once onRequestPermissionsResult invokes it.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    /**
     * True between onResume and onPause; handleLoadError checks it so no dialog is built for a
     * hidden activity.
     */
    private boolean resumed;

    // Invokes a no-argument WebView method by name, ignoring any failure
    private void invokeWebViewMethod(String methodName) {
        // The method is looked up by name at run time, so if it does not exist on the running
        // platform the NoSuchMethodException is swallowed and the call does nothing.
        if (webView != null) {
            try {
                Method m = WebView.class.getMethod(methodName);
                m.invoke(webView);
            } catch (NoSuchMethodException e) {
                // Unexpected error (crash) -- we'll hide it
            } catch (IllegalAccessException e) {
                // Unexpected error (crash) -- we'll hide it
            } catch (InvocationTargetException e) {
                // Unexpected error (crash) -- we'll hide it
            }
        }
    }

    /**
     * An expanded action view on the refresh item marks a page as loading; onPageFinished
     * collapses it again. The null check covers calls made before the menu is inflated.
     */
    protected final void updateRefreshIcon() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }
    
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html114331_activity_title);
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
     * Static, so it is shared by every instance; isParentReachable asks it with the key
     * "material".
     */
    private static AndromoActivity.ParentChecker navigationHelper = new AndromoActivity.ParentChecker();

    @Override
    public String[] getParentClassNamesArray() {
        Resources resources = getResources();
        return resources.getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isReachable(this, "material");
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
        if (this.windowColor == -1) {
            this.windowColor = ThemeResolver.resolve(this);
        }
        setToolbarTitle(R.string.Html114331_activity_title);

        // Creates the CookieSyncManager instance that onResume, onPause and onPageFinished later
        // fetch with getInstance, so it must run before any of them.
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new ArchiveChromeClient());
        // Turns on geolocation only in the WebView settings; each location prompt still goes
        // through ArchiveChromeClient.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new ArchiveWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Built from the package name, so for the package com.ObroFen the path is
        // /data/data/com.ObroFen/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed-content mode and the third-party cookie setting are only applied from Lollipop
        // onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // One zoomEnabled flag drives five settings together. On-screen zoom buttons are always
        // hidden, so with zoom on, pinch gestures work without visible controls.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // The WebView never saves downloads itself. The URL is first offered to a VIEW intent
        // typed with the server's MIME type, then to IntentUtils.openUrl, and a toast appears only
        // if neither finds an app.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e) {
                    try {
                        IntentUtils.openUrl(webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        String urlToLoad;
        String localUrlToLoad = "";
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra gives null when the extra is absent, which the check below handles
            // the same way as an empty string.
            localUrlToLoad = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }
        // The order of priority is asset page from the intent, then saved state, then the default
        // URL. Because the launching intent keeps its extra when the activity is recreated, a
        // screen started with a page name loads that page again instead of restoring its state.
        if (localUrlToLoad != null && !localUrlToLoad.equals("")) {
            // Load local web page
            localUrlToLoad = "file:///android_asset/Html114331" + localUrlToLoad;
            webView.loadUrl(localUrlToLoad);
        }
        else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        }
        else {
            urlToLoad = getString(R.string.Html114331_webview_content);
            webView.loadUrl(urlToLoad);
        }
        // The same ad call is repeated in onDelayedAdLoad, so the layout must contain
        // contentAdLayout.
        LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, layout, AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        refreshItem = menu.findItem(R.id.refresh);
        // onPageStarted cannot expand the refresh item if it ran before the menu was inflated, so
        // the loading state is applied here.
        if (loading) {
            updateRefreshIcon();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, layout, AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Nulling the field after destroy makes the null checks in later callbacks skip the
            // destroyed view.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history, and the activity handles it only when no
        // history is left. onPageFinished clears that history after an error page, so Back then
        // leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            if (webView != null) {
                // After a load error the WebView shows about:blank, so a plain reload would only
                // reload the blank page. Loading failedUrl retries the page that failed.
                if (failedUrl != null) {
                    webView.loadUrl(failedUrl);
                }
                else {
                    // Reached when no page has started in this instance, for example right after
                    // restoreState.
                    webView.reload();
                }
            }
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        // Paired with startSync in onResume; onPageFinished also forces a sync after each page.
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the requests made in ArchiveChromeClient. The null checks ignore a result
        // that arrives when no prompt is pending, which passes it to the superclass instead.
        if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
            // An empty results array counts as denied. Otherwise every entry must be granted, so
            // fine granted with coarse denied gives false.
            boolean granted = (grantResults.length > 0);
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            // The last argument false means the WebView does not retain the answer, so the origin
            // is asked again on its next request.
            geoCallback.invoke(geoOrigin, granted, false);
            geoCallback = null;
            geoOrigin = null;
        }
        else {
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
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Saves the back/forward list that restoreState reads in onCreate.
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

    /**
     * Routes every navigation the WebView offers through handleUrlScheme and turns load errors
     * into a retry dialog. Its lastUrl field lets a later about:blank navigation repeat the last
     * link.
     */
    final class ArchiveWebViewClient extends WebViewClient {

        /**
         * The last URL handled here or handed to another app, which is read when the WebView is
         * redirected to about:blank.
         */
        String lastUrl = "";

        /**
         * Returns true if an activity started. Any exception shows the given message unless the id
         * is 0. lastUrl is set before the attempt, so an about:blank retry sees it even when the
         * launch fails.
         */
        private boolean launchIntentWithFallback(String action, Uri uri, int errorMessageId) {
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            }
            catch (Exception e) {
                if (errorMessageId != 0) {
                    Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * IntentUtils builds the intent from the scheme, and any failure shows the generic no-app
         * toast.
         */
        private boolean openUriWithIntent(Uri uri, String scheme) {
            lastUrl = uri.toString();
            try {
                Intent intent = IntentUtils.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            }
            catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Errors matter only for the URL that onPageStarted last recorded, so errors for resources
         * with other URLs are ignored. The WebView is moved to about:blank before the dialog, and
         * onPageFinished then clears history for that page.
         */
        private void handleLoadError(final WebView view, String url) {
            if (failedUrl != null && failedUrl.equals(url)) {
                view.loadUrl("about:blank");

                // The blank page has already been loaded at this point even when the dialog is
                // skipped.
                if (!resumed || isFinishing()) {
                    // Prevent error dialog from appearing while activity is paused, hidden, or finished
                    return;
                }

                AlertDialog.Builder loadFailDialogBuilder = new AlertDialog.Builder(Html114331.this);
                loadFailDialogBuilder.setTitle("No Internet connection");
                loadFailDialogBuilder.setMessage("Please check your connection and try again.");
                loadFailDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Reads failedUrl when the button is pressed, not when the dialog was
                        // built.
                        if (failedUrl != null) {
                            view.loadUrl(failedUrl);
                        }
                    }
                });
                loadFailDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog loadFailedDialog = loadFailDialogBuilder.create();
                loadFailedDialog.show();
            }
        }

        /**
         * Gives the shouldOverrideUrlLoading answer: true means the URL was handled here or
         * dropped and the WebView must not load it, and false lets the WebView load it. The checks
         * run in this order: app links, named schemes, the external handler, then special WebView
         * URLs.
         */
        private boolean handleUrlScheme(WebView webView, Uri uri) {
            String scheme = uri.getScheme();
            String uri_string = uri.toString();
            // App links are checked before any scheme. A failed open only shows a toast, and the
            // result is still true.
            if (UriUtils.isAppLink(uri)) {
                if (!IntentUtils.openAppLink(Html114331.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            }
            // tel links are turned into a dial URI and sent with ACTION_DIAL, which opens the
            // dialer without placing the call.
            if ("tel".equals(scheme)) {
                Uri uriPhone = IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432);
                launchIntentWithFallback(Intent.ACTION_DIAL, uriPhone, R.string.dialer_not_available);
                return true;
            }
            // With the external handler on, sms and smsto skip this branch and are handled in the
            // external-handler block below.
            if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                Uri uriSMS = IntentFactory.prepareUri(uri, 5432);
                openUriWithIntent(uriSMS, scheme);
                return true;
            }
            if ("mailto".equals(scheme)) {
                Uri uri2 = IntentFactory.prepareUri(uri, 5418);
                launchIntentWithFallback(Intent.ACTION_VIEW, uri2, R.string.no_email_clients_configured);
                return true;
            }
            if ("geo".equals(scheme)) {
                Uri uri2 = IntentFactory.prepareUri(uri, 5418);
                launchIntentWithFallback(Intent.ACTION_VIEW, uri2, R.string.no_app_found_to_open_map_location);
                return true;
            }
            if ("market".equals(scheme)) {
                Uri uri2 = IntentFactory.prepareUri(uri, 5432);
                launchIntentWithFallback(Intent.ACTION_VIEW, uri2, R.string.no_app_found_to_open_market_link);
                return true;
            }
            if ("vnd.youtube".equals(scheme)) {
                Uri uri2 = IntentFactory.prepareUri(uri, 5383);
                launchIntentWithFallback(Intent.ACTION_VIEW, uri2, R.string.no_app_found_to_open_url);
                return true;
            }
            // With the external handler on, every URL that reaches here either stays in the
            // WebView, if shouldLoadInWebView says so, or is converted and opened outside, and
            // nothing after this block runs.
            if (useExternalHandler) {
                Uri iUri = null;
                String uriString = null;
                try {
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        // Don't modify
                        uriString = uri_string;
                        lastUrl = uriString;
                        return false;
                    }
                    iUri = IntentFactory.toExternalUri(uri);
                    uriString = iUri.toString();

                    try {
                        IntentUtils.openUrl(webView.getContext(), uriString);
                    }
                    catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = uriString;
                    return true;
                }
                catch (Exception e) {
                    // On an exception the message depends on whether the URL would have stayed in
                    // the WebView. If the conversion had already succeeded, the toast names the
                    // converted URI. Every path returns true, so the WebView does not load the
                    // URL.
                    String errorMsgArg;
                    String errorDialogMessage;
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        errorMsgArg = UriUtils.formatForDisplay(UriUtils.toDisplayString(uri));
                        errorDialogMessage = Html114331.this.getString(R.string.failed_to_open_url, errorMsgArg);
                    }
                    else {
                        if (iUri != null) {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(iUri)), Toast.LENGTH_SHORT).show();
                            lastUrl = uriString;
                            return true;
                        }
                        errorMsgArg = UriUtils.toDisplayString(uri);
                        errorDialogMessage = Html114331.this.getString(R.string.failed_to_open_url, errorMsgArg);
                    }
                    final String errorMsg = errorDialogMessage;
                    Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    lastUrl = uri_string;
                    return true;
                }
            }

            // Only this exact string is let through; any other asset URL is handled by the final
            // branch.
            if ("file:///android_asset/webkit/".equals(uri_string)) {
                return false;
            }
            else if ("about:blank".equalsIgnoreCase(uri_string)) {
            	// Redirected back to a blank page: retry the last special-scheme link, or reload the last URL
            	Uri lastUri = Uri.parse(lastUrl);
            	boolean isSupported = false;
            	if (lastUri != null) {
            	    scheme = lastUri.getScheme();
                    // Only these schemes are sent back through handleUrlScheme, and any other last
                    // URL, such as an https page, is loaded into the WebView. For example, a
                    // lastUrl of tel:123 opens the dialer again.
                    isSupported = "andromo".equals(scheme) || "tel".equals(scheme) ||
                            "mailto".equals(scheme) || "geo".equals(scheme) || "market".equals(scheme) || 
                            "vnd.youtube".equals(scheme) || "sms".equals(scheme) || "smsto".equals(scheme);
            	}
                if (isSupported) {
                    handleUrlScheme(webView, lastUri);
                }
                else {
                    webView.loadUrl(lastUrl);
                }
                return true;
            }
            // An ordinary URL is recorded and left for the WebView to load.
            lastUrl = uri_string;
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loading = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            
            // Once the blank page from handleLoadError finishes, all back history is dropped, so
            // Back does not return into the failed page.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so the URL to retry survives the error redirect.
            if (!url.equals("about:blank")) {
                failedUrl = url;
            }
            loading = true;
            updateRefreshIcon();
        }

        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
            handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            // The newer overload passes the request URL to the same handler, so a failed
            // subresource does not match failedUrl and gets no dialog.
            handleLoadError(view, request.getUrl().toString());
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Returning true tells the platform the app has dealt with the lost renderer, so the
            // app process keeps running. The dead WebView is destroyed and the field is nulled, so
            // later null checks skip it.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri url = request.getUrl();
            return handleUrlScheme(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An empty or null URL is swallowed: returning true keeps the WebView from loading
            // anything.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }
            Uri uri = Uri.parse(url);
            return handleUrlScheme(view, uri);
        }
    }

    /**
     * Answers storage-quota and geolocation requests from page scripts, using the activity's
     * permission flow when location access is needed.
     */
    final class ArchiveChromeClient extends WebChromeClient {

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // The quota becomes twice the estimated size; for example, an estimate of 5 MB grants
            // 10 MB.
            quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // If both permissions are already held, the prompt is allowed at once and no
                // callback is stored.
                if (ContextCompat.checkSelfPermission(Html114331.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Html114331.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Permissions already granted
                    callback.invoke(origin, true, false);
                    return;
                }
                // Stored before either branch so the dialog listeners and
                // onRequestPermissionsResult can answer the prompt later.
                geoCallback = callback;
                geoOrigin = origin;
                // A rationale dialog appears if the system asks for one for either permission. OK
                // requests both permissions, and Cancel or dismissing the dialog denies the
                // prompt.
                if (ActivityCompat.shouldShowRequestPermissionRationale(Html114331.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(Html114331.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    String rationale = getString(R.string.location_permission_request);

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Html114331.this, locationPermissions, 1);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    geoCallback.invoke(geoOrigin, false, false);
                                    break;
                            }
                        }
                    };

                    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            geoCallback.invoke(geoOrigin, false, false);
                        }
                    };

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Html114331.this);
                    alertDialog.setMessage(rationale).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).setOnCancelListener(cancelListener).create().show();
                }
                else {
                    ActivityCompat.requestPermissions(Html114331.this, locationPermissions, 1);
                }
            }
            else {
                // With geolocation off, every prompt is denied and not retained.
                callback.invoke(origin, false, false);
            }
        }
    }

    @Override
    protected void setContentView() {
        // The layout must provide webView1 and contentAdLayout, which onCreate looks up.
        setContentView(R.layout.webview_main);
    }
}
