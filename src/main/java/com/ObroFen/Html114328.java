/*
 * Shows bundled or configured HTML in a WebView inside a toolbar activity and routes its links,
 * load errors, downloads and location requests. onCreate configures the WebView, installs the two
 * inner clients and loads the start page from a navigation extra, from saved state or from a
 * string resource. ContentWebViewClient decides for each link whether the WebView loads it or an
 * outside app receives an Intent. It records the last started page in currentUrl for refresh and
 * retry, and replaces a failed page with a blank page and a retry dialog. ContentWebChromeClient
 * parks a geolocation callback in shared fields until onRequestPermissionsResult answers it under
 * request code 1, and the lifecycle methods keep the resumed flag that gates error dialogs.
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
import java.lang.reflect.Method;

public class Html114328 extends AndromoActivity {
    /**
     * Both location permissions are requested together, from the rationale dialog and from the
     * direct path, always under request code 1, which onRequestPermissionsResult checks for.
     */
    private static String locationPermissions[] = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Last non-blank URL reported by onPageStarted. It is the target for Retry, for the refresh
     * item, and for deciding whether an error belongs to the main page.
     */
    private String currentUrl;
    /**
     * -1 means the theme has not been resolved yet, so onCreate resolves it only once.
     */
    int themeId = -1;
    private int unusedCounter = -1;
    /**
     * When true, sms links skip their dedicated branch, and any link not matched earlier goes
     * through the generic external-handler path instead of loading in the WebView.
     */
    private boolean useExternalHandler = false;
    private boolean pageLoading = false;
    /**
     * Read both when configuring WebView settings and in the geolocation prompt; while false,
     * every page request for location is refused at once.
     */
    private boolean geolocationEnabled = false;
    /**
     * One switch drives built-in zoom, zoom support, overview mode and the wide viewport together.
     */
    private boolean zoomEnabled = true;
    /**
     * True only between onResume and onPause, so error dialogs are shown only to a visible
     * activity.
     */
    private boolean resumed;
    /**
     * Holds a WebView geolocation answer that is waiting on the system permission dialog; filled
     * together with pendingGeoOrigin and cleared together with it after the result arrives.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;
    /**
     * Static, so every instance of this activity shares one checker for isParentReachable.
     */
    private static AndromoActivity.ParentChecker activityHelper = new AndromoActivity.ParentChecker();

    WebView webView;
    MenuItem refreshItem;

    /**
     * Receives WebView browser-chrome events that need outside help: storage quota growth and
     * location permission prompts.
     */
    final class ContentWebChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants double the estimated need each time the limit is hit, for example an estimate
            // of 5 MB yields a new quota of 10 MB, so the page does not hit the limit again at
            // once.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Three outcomes: refused without asking, allowed at once when both permissions are
            // already held, or deferred until the user answers a permission request. The false
            // third argument stops the WebView from remembering the decision.
            if (!geolocationEnabled) {
                callback.invoke(origin, false, false);
            } else if (ContextCompat.checkSelfPermission(Html114328.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(Html114328.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
            } else {
                // Stored before any dialog opens, because the answer comes back later in
                // onRequestPermissionsResult or in the dialog listeners, not on this call stack.
                pendingGeoCallback = callback;
                pendingGeoOrigin = origin;

                // The platform reports that the user refused before, so an explanation is shown
                // first and the system request is made only if the user taps OK.
                if (ActivityCompat.shouldShowRequestPermissionRationale(Html114328.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(Html114328.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                    final String message = getString(R.string.location_permission_request);
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Html114328.this, locationPermissions, 1);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    // Cancel answers the page with a refusal so it does not wait
                                    // forever.
                                    pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                    break;
                            }
                        }
                    };
                    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Dismissing the dialog with Back or an outside tap counts as a
                            // refusal, just like Cancel.
                            pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(Html114328.this);

                    builder.setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .setOnCancelListener(cancelListener)
                        .create()
                        .show();
                } else {
                    // No explanation is needed, so the system permission dialog opens directly.
                    ActivityCompat.requestPermissions(Html114328.this, locationPermissions, 1);
                }
            }
        }
    }

    /**
     * Decides which URLs the WebView loads itself and which go to other apps. It also tracks page
     * start and finish for the refresh item and turns main-page load errors into a blank page with
     * a retry dialog.
     */
    final class ContentWebViewClient extends WebViewClient {
        /**
         * Last URI that shouldOpenUrl handled or launched, whether inside or outside the WebView;
         * the about:blank branch replays or reloads it.
         */
        String currentUri = "";
        
        /**
         * Only errors for the page recorded in currentUrl count; a failure on some other URL
         * leaves the shown page alone. Loading about:blank does not overwrite currentUrl, because
         * onPageStarted skips it, so Retry still reloads the failed page.
         */
        private void handleLoadError(final WebView view, String failingUrl) {
            if (currentUrl != null && currentUrl.equals(failingUrl)) {
                // Load empty page.
                view.loadUrl("about:blank");
                
                // A dialog shown for a paused or finishing activity may have no valid window to
                // attach to, so the page is only blanked in that case.
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Html114328.this);
                    dialogBuilder.setTitle("No Internet connection");
                    dialogBuilder.setMessage("Please check your connection and try again.");
                    dialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.create().show();
                }
            }
        }
        /**
         * Records the URI before launching so a later about:blank navigation can replay it; gives
         * true if an app took the Intent, and false with a toast otherwise.
         */
        private boolean openExternalUri(Uri uri, String errorKey) {
            currentUri = uri.toString();

            try {
                Intent intent = IntentUtils.createIntent(uri, errorKey);
                startActivity(intent);

                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Same pattern as openExternalUri but with an explicit action; a fallbackMessageId of 0
         * suppresses the toast on failure.
         */
        private boolean startIntentWithFallback(String action, Uri data, int fallbackMessageId) {
            currentUri = data.toString();

            try {
                Intent i = new Intent(action, data);
                startActivity(i);

                return true;
            } catch (Exception e) {
                if (fallbackMessageId != 0) {
                    Toast.makeText(getApplicationContext(), fallbackMessageId, Toast.LENGTH_SHORT).show();
                }

                return false;
            }
        }
        
        /**
         * Returning true means the link was handled here and the WebView must not load it;
         * returning false lets the WebView load it. The branches are tested in order, so app links
         * win over every scheme check, and the sms branch applies only while useExternalHandler is
         * false.
         */
        private boolean shouldOpenUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();
            
            // A failed app-link launch only shows a toast, but still returns true, so the WebView
            // never loads the link itself.
            if (UriUtils.isAppLink(uri)) {
                if (!IntentUtils.openAppLink(Html114328.this, uri)) {
                    Toast.makeText(
                        getApplicationContext(),
                        getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
                        Toast.LENGTH_SHORT).show();
                }

                currentUri = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // Converted to a dial URI, so the dialer opens with the number filled in rather
                // than placing the call.
                Uri telUri = IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432);
                
                startIntentWithFallback(Intent.ACTION_DIAL, telUri, R.string.dialer_not_available);

                return true;
            } else if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                Uri smsUri = IntentFactory.prepareUri(uri, 5432);

                // Uses the scheme string as the error key given to IntentUtils.createIntent.
                openExternalUri(smsUri, scheme);
                
                return true;
            } else if ("mailto".equals(scheme)) {
                Uri mailUri = IntentFactory.prepareUri(uri, 5418);
                
                startIntentWithFallback(Intent.ACTION_VIEW, mailUri, R.string.no_email_clients_configured);

                return true;
            } else if ("geo".equals(scheme)) {
                Uri geoUri = IntentFactory.prepareUri(uri, 5418);
                
                startIntentWithFallback(Intent.ACTION_VIEW, geoUri, R.string.no_app_found_to_open_map_location);

                return true;
            } else if ("market".equals(scheme)) {
                Uri marketUri = IntentFactory.prepareUri(uri, 5432);
                
                startIntentWithFallback(Intent.ACTION_VIEW, marketUri, R.string.no_app_found_to_open_market_link);

                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                Uri ytUri = IntentFactory.prepareUri(uri, 5383);
                
                startIntentWithFallback(Intent.ACTION_VIEW, ytUri, R.string.no_app_found_to_open_url);

                return true;
            } else if (useExternalHandler) {
                // Declared outside the try so the catch block can tell how far conversion got and
                // name the right URI in its toast.
                Uri externalUri = null;
                String externalUrl = null;
                try {
                    // Try to launch a native handler for the URL
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        // Let the WebView load this URL itself.
                        currentUri = url;
                        return false;
                    }
                    
                    // Reached only for URIs the WebView should not load; the converted form is
                    // what gets sent to an outside app.
                    externalUri = IntentFactory.toExternalUri(uri);
                    externalUrl = externalUri.toString();
                    try {
                        IntentUtils.openUrl(view.getContext(), externalUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    currentUri = externalUrl;
                    return true;
                } catch(Exception e) {
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))),
                            Toast.LENGTH_SHORT).show();
                        
                        currentUri = url;
                        return true;
                    } else if (externalUri != null) {
                        Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)),
                            Toast.LENGTH_SHORT).show();

                        currentUri = externalUrl;
                        return true;
                    } else {
                        Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
                            Toast.LENGTH_SHORT).show();

                        currentUri = url;
                        return true;
                    }
                }
            } else if ("file:///android_asset/webkit/".equals(url)) {
                // Allow this case to fall through
                return false;
            } else if ("about:blank".equalsIgnoreCase(url)) {
                // A WebView that drifts to about:blank right after an outside launch would
                // otherwise show an empty page, so the last handled URI is brought back instead.
                Uri prev = Uri.parse(currentUri);
                boolean hasChangedToKnowScheme = false;

                if (prev != null) {
                    String prevScheme = prev.getScheme();
                    // These are the schemes dispatched to outside apps above, so a match means the
                    // last action was a launch and is repeated, while anything else is reloaded in
                    // the WebView.
                    hasChangedToKnowScheme = (
                        "andromo".equals(prevScheme)
                        || "tel".equals(prevScheme)
                        || "mailto".equals(prevScheme)
                        || "geo".equals(prevScheme)
                        || "market".equals(prevScheme)
                        || "vnd.youtube".equals(prevScheme)
                        || "sms".equals(prevScheme)
                        || "smsto".equals(prevScheme));
                }

                if (hasChangedToKnowScheme) {
                    // Handle the previous link again.
                    shouldOpenUrl(view, prev);
                } else {
                    // Re-load previous content
                    view.loadUrl(currentUri);
                }

                // Return true to avoid falling through to default behavior for "about:blank".
                return true;
            } else {
                // Plain web or file URL: remembered, then loaded by the WebView as usual.
                currentUri = url;
                return false;
            }
        }

        /**
         * Path for platform levels before N, which pass the URL as a string.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed so the WebView loads nothing.
            if (url == null || url.equals("")) {
                currentUri = url;
                return true;
            }

            return shouldOpenUrl(view, Uri.parse(url));
        }

        /**
         * Path for N and later; the request already carries a parsed Uri, so both overloads share
         * the same rules.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOpenUrl(view, request.getUrl());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                String url) {
            WebResourceResponse response = super.shouldInterceptRequest(view, url);
            return response;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        /**
         * Ends the loading state begun in onPageStarted and collapses the refresh item expanded
         * there.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            pageLoading = false;
            
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }

            // Writes the cookies gathered during the load to storage; CookieSyncManager was
            // created in onCreate before any page loaded.
            CookieSyncManager.getInstance().sync();
            
            // Clearing history on the blank error page means Back cannot step into pages from
            // before the failure.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The blank page from handleLoadError must not replace the URL that Retry and refresh
            // reload.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            
            pageLoading = true;
            
            // If the menu does not exist yet, this does nothing, and onCreateOptionsMenu expands
            // the item later because pageLoading is already true.
            updateRefreshItem();
        }

        /**
         * Both error overloads end in handleLoadError, which compares the failing URL against
         * currentUrl.
         */
        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
            handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();

            handleLoadError(view, request.getUrl().toString());
        }

        /**
         * Returning true tells the platform the app handled the lost renderer, so the app is not
         * killed. The dead WebView is destroyed and nulled, and the other members check for null
         * before use.
         */
        @TargetApi(Build.VERSION_CODES.O)
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Trap this (API >= 26) event and handle graceful WebView recovery.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }

            return true;
        }
    }

    /**
     * Looks up a public no-argument WebView method by name and calls it. If the method is missing
     * or fails, the call is silently skipped, and nothing happens before the WebView exists or
     * after it is destroyed.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                Method m = WebView.class.getMethod(methodName);
                m.invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                // Ignore
            }
        }
    }

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        
        if (themeId == -1) {
            // Resolved before any views are used, and only while the -1 marker is still present.
            themeId = ThemeResolver.resolve(this);
        }
        
        setToolbarTitle(R.string.Html114328_activity_title);
        
        // Must run before any CookieSyncManager.getInstance call in onResume, onPause and
        // onPageFinished.
        CookieSyncManager.createInstance(this);
        
        webView = (WebView)findViewById(R.id.webView1);
        // Clients and settings are installed before any loadUrl or restoreState below, so the
        // first page already goes through the URL rules and error handling.
        webView.setWebChromeClient(new ContentWebChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new ContentWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Pinch zoom stays available but the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);      
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // A download is handed to an app that can view its URL and MIME type; if none exists, the
        // plain URL is opened, and if that fails too, a toast is shown.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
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

        String android_page = "";
        Intent intent = getIntent();
        if (intent != null) {
            // A navigation extra takes priority over saved state, so an explicit page request
            // always wins after recreation.
            android_page = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }
        
        if (android_page != null && !android_page.equals("")) {
        	String uri = "file:///android_asset/Html114328" + android_page;
            
            webView.loadUrl(uri);
        } else if (icicle != null) {
            // Restores the WebView history saved in onSaveInstanceState instead of loading the
            // start page again.
            webView.restoreState(icicle);
        } else {
            webView.loadUrl(getString(R.string.Html114328_webview_content));
        }

        // Loads the content ad into its layout once the page setup is done; onDelayedAdLoad loads
        // into the same layout again.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
    }

    /**
     * Hook for Activity onStart
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Resumes WebView timers and media through reflection, restarts cookie syncing and then
        // marks the activity visible for error dialogs.
        super.onResume();
        invokeWebViewMethod("onResume");

        CookieSyncManager.getInstance().startSync();

        resumed = true;
    }

    @Override
    public void onPause() {
        // Mirror of onResume: pauses the WebView, stops cookie syncing and clears the flag so no
        // error dialog appears while hidden.
        super.onPause();
        invokeWebViewMethod("onPause");

        CookieSyncManager.getInstance().stopSync();

        resumed = false;
    }

    /**
     * Hook for Activity onStop
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Hook for Activity onDestroy
     */
    @Override
    public void onDestroy() {
        // Destroyed before super.onDestroy and nulled so later calls that check webView skip it.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        
        // The menu may be built after a load has started, so a page already loading gets its
        // refresh item expanded here.
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            updateRefreshItem();
        }
        
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Expanding the refresh item marks a load in progress; onPageFinished collapses it again.
     */
    protected final void updateRefreshItem() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.refresh:
            if (webView != null) {
                // Loading currentUrl instead of reloading means that after an error, refresh
                // fetches the failed page rather than the blank page that replaced it.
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

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back first walks the WebView history; only when nothing is left does the default
        // behaviour run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Stores the WebView history in the same bundle that onCreate passes to restoreState.
            webView.saveState(outState);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }
    
    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity names come from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // Reachability is decided by the shared static helper for this activity and the "material"
        // argument.
        return activityHelper.isReachable(this, "material");
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html114328_activity_title);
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
    protected boolean isDetailActivity() {
        return false;
    }
    
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Loads the content ad again into the same layout used in onCreate.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Anything other than a location request with a callback still waiting is handed to the
        // base class.
        if (requestCode != 1 || pendingGeoCallback == null || pendingGeoOrigin == null) {
            // Not a pending location request; pass it on.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            return;
        }

        // Allowed only when every result is granted. For example, {GRANTED, DENIED} gives false,
        // and an empty array, as from an interrupted request, also gives false.
        boolean allGranted = true;

        if (grantResults.length > 0) {
            for(int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
           }
        } else {
            allGranted = false;
        }

        pendingGeoCallback.invoke(pendingGeoOrigin, allGranted, false);
        // Cleared after use so a later result with code 1 and no waiting prompt goes to the base
        // class instead.
        pendingGeoCallback = null;
        pendingGeoOrigin = null;
    }
}
