/*
 * Hosts a WebView that shows bundled HTML archive pages or a configured start URL, and routes
 * phone, SMS, mail, map, store, video and app links to other apps instead of loading them.
 * onCreate configures the WebView and attaches two inner clients: GeoChromeClient answers page
 * geolocation prompts through a runtime permission flow, and UrlLoadingWebViewClient decides per
 * URL whether the WebView loads it. Load progress is shown on the refresh menu item through the
 * pageLoading flag. That flag is needed because a page can start loading before
 * onCreateOptionsMenu has created refreshItem. When the main page fails to load, the client swaps
 * in about:blank and offers a retry of currentUrl. The pending geolocation callback and origin
 * connect the prompt handler to onRequestPermissionsResult.
 */
package com.ObroFen;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
 * Activity whose lifecycle callbacks keep the WebView, cookie syncing and the resumed flag in step
 * with the activity, while the inner clients update the shared fields below.
 */
public class Html114325 extends AndromoActivity {
    /**
     * Holds the last page URL whose load started, excluding about:blank. Refresh and the retry
     * dialog reload it, and handleLoadError compares failing URLs against it.
     */
    private String currentUrl;

    /**
     * -1 is the sentinel for "not resolved yet"; onCreate replaces it with the value from
     * ThemeResolver.
     */
    int themeColor = -1;
    private int requestCode = -1;
    /**
     * When false, sms and smsto links go to startSchemeIntent and unrecognised links load in the
     * WebView. When true, those links instead pass through the external-handler branch of
     * handleUrlOverride.
     */
    private boolean useExternalHandler = false;
    WebView webView;
    MenuItem refreshItem;
    /**
     * Set true in onPageStarted and false in onPageFinished. onCreateOptionsMenu reads it so that
     * a load begun before the menu existed still shows progress.
     */
    private boolean pageLoading = false;
    /**
     * Gates both the WebView geolocation setting in onCreate and the prompt handler; while false,
     * every page geolocation prompt is denied.
     */
    private boolean geolocationEnabled = false;
    /**
     * True between onResume and onPause. handleLoadError only builds its dialog while this is set.
     */
    private boolean resumed;
    /**
     * A single switch that drives all four zoom-related WebView settings applied in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Holds the WebView's geolocation callback while a runtime permission request is outstanding.
     * onRequestPermissionsResult answers it and then clears both pending fields.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;
    
    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    private static ParentChecker parentChecker = new ParentChecker();
    /**
     * Fine and coarse location are always requested together, with request code 1, which
     * onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    // Invokes a no-argument WebView method by name, ignoring any failure
    private void callWebViewMethod(String methodName) {
        // webView is null after onDestroy or onRenderProcessGone, so the reflective call is
        // skipped then.
        if(webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException e) {
                //nothing to do
            } catch (IllegalAccessException e) {
                //nothing to do
            } catch (InvocationTargetException e) {
                //nothing to do
            }
        }
    }
    
    /**
     * Expanding the refresh item's action view serves as the loading indicator. Before the menu is
     * inflated this does nothing, and onCreateOptionsMenu replays it from pageLoading.
     */
    protected final void showRefreshProgress() {
        if(refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html114325_activity_title);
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
        // Delegates to the shared ParentChecker, passing this activity and the fixed "material"
        // argument.
        return Html114325.parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resolves the theme colour only while the -1 sentinel is still in place.
        if(themeColor == -1) {
            themeColor = ThemeResolver.resolve(this);
        }
        
        setToolbarTitle(R.string.Html114325_activity_title);

        // Creates the sync manager before any getInstance call. onResume, onPause and
        // onPageFinished all rely on it existing, and CookieSyncManager.getInstance throws if
        // createInstance was never called.
        CookieSyncManager.createInstance(this);
        webView = (WebView)findViewById(R.id.webView1);
        // The chrome client supplies the database quota and geolocation prompt handling; the view
        // client below decides URL routing, progress and errors.
        webView.setWebChromeClient(new GeoChromeClient());
        // The platform setting only follows the flag when it is true. GeoChromeClient checks the
        // same flag before granting anything.
        if (geolocationEnabled) webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(new UrlLoadingWebViewClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Places the WebView database files under the app's own databases directory, built from
        // the package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // Mixed-content mode and third-party cookie acceptance are APIs that exist only from
        // Lollipop (API 21) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        
        // Plugins are switched on only above API level 7, where PluginState is available.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        
        // All four zoom settings follow zoomEnabled, while the on-screen zoom buttons stay hidden
        // either way, so zoom is by pinch only.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads are handed outside the WebView, trying three steps in turn: an ACTION_VIEW
        // intent for the URL with its MIME type, then IntentUtils.openUrl, then a short toast if
        // no app accepts either.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    try {
                        IntentUtils.openUrl(webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        
        String pageName = "";
        
        Intent myIntent = getIntent();
        if(myIntent != null) {
            pageName = myIntent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }
        
        if (pageName != null && !pageName.equals("")) {
            String address = "file:///android_asset/Html114325" + pageName;
            webView.loadUrl(address);
        } else if(savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(this.getString(R.string.Html114325_webview_content));
        }

        // Loads a content ad into the layout slot. onDelayedAdLoad repeats the same call for the
        // same slot.
        LinearLayout l = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, l, AdConfig.AdUnitIds.CONTENT);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        
        // Captures the refresh item for later progress updates, and shows progress right away if a
        // page is already loading.
        refreshItem = menu.findItem(R.id.refresh);
        if(pageLoading) {
            showRefreshProgress();
        }
        
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout l = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, l, AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public void onDestroy() {
        // Destroys the WebView and clears the reference, so later null checks in callbacks skip
        // it.
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's own history. Only when there is nothing to go back to
        // does the activity receive the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.refresh) {
            if(webView != null) {
                // Prefers currentUrl over reload(). After a load error has replaced the page with
                // about:blank, reload() would only reload the blank page, whereas currentUrl still
                // names the real one.
                if(this.currentUrl != null) {
                    webView.loadUrl(this.currentUrl);
                } else {
                    webView.reload();
                }
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
        // Pauses the WebView by name and stops cookie syncing. Clearing resumed stops load-error
        // dialogs from being built while the activity is in the background.
        this.callWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Request code 1 belongs to the geolocation flow. Any other code, or code 1 with no prompt
        // pending, is passed to the base class.
        switch (requestCode) {
            case 1:
                if (pendingGeoCallback != null && pendingGeoOrigin != null) {
                    boolean allowed = false;
                    // Access is allowed only if the result array is non-empty and every entry is
                    // granted. For example, [GRANTED, DENIED] gives false, and an empty array from
                    // an interrupted request also gives false.
                    if (grantResults.length > 0) {
                        allowed = true;
                        for (int result : grantResults) {
                            if (result != PackageManager.PERMISSION_GRANTED) {
                                allowed = false;
                                break;
                            }
                        }
                    }
                    // Answers the page with remember set to false, then clears the pending pair so
                    // a later result cannot answer the same prompt twice.
                    pendingGeoCallback.invoke(pendingGeoOrigin, allowed, false);
                    pendingGeoCallback = null;
                    pendingGeoOrigin = null;
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    public void onResume() {
        super.onResume();
        // Mirrors onPause: resumes the WebView by name, restarts cookie syncing and re-enables
        // error dialogs.
        this.callWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    public void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
        if(this.webView != null) {
            // The WebView state is saved after the base state. onCreate restores it when no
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
    
    /**
     * Supplies the layout holding the webView1 and contentAdLayout views that onCreate and
     * onDelayedAdLoad look up.
     */
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }
    
    final class GeoChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
        {
            // Grants twice the page's estimate each time the quota is exceeded; for example, an
            // estimate of 5 MB yields a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                final boolean remember = false;
                // If either location permission is missing, the callback and origin are parked and
                // both permissions are requested. The page gets its answer later, in
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(Html114325.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(Html114325.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    pendingGeoCallback = callback;
                    pendingGeoOrigin = origin;
                    // When the system asks for a rationale, a dialog is shown first. OK starts the
                    // permission request, while Cancel or dismissing the dialog denies the page at
                    // once.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html114325.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Html114325.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Html114325.this);
                        String message = Html114325.this.getString(R.string.location_permission_request);

                        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html114325.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            }
                        };

                        builder.setMessage(message).setPositiveButton(android.R.string.ok, buttonListener).setNegativeButton(android.R.string.cancel, buttonListener).setOnCancelListener(onCancelListener).create().show();
                    } else {
                        // No rationale is needed, so the permission request is made directly with
                        // request code 1.
                        ActivityCompat.requestPermissions(Html114325.this, locationPermissions, 1);
                    }
                } else {
                    // Both permissions are already held, so access is allowed. remember is false,
                    // so the WebView will prompt again on a later request.
                    callback.invoke(origin, true, remember);
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }

    final class UrlLoadingWebViewClient extends WebViewClient {
        /**
         * Records the last URL this client handled or dispatched. The about:blank branch of
         * handleUrlOverride re-dispatches or reloads it, and it starts out as an empty string
         * rather than null.
         */
        String lastUrl = "";

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrlOverride(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is swallowed, so the WebView loads nothing, and lastUrl takes
            // that value.
            if(url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }
            Uri uri = Uri.parse(url);
            return handleUrlOverride(view, uri);
        }

        private boolean handleUrlOverride(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String urlString = uri.toString();

            // App links are checked before any scheme. They are always consumed, and a toast
            // reports the link when no app could open it.
            if(UriUtils.isAppLink(uri)) {
                if(!IntentUtils.openAppLink(Html114325.this, uri)) {
                    Toast.makeText(getApplicationContext(), Html114325.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if("tel".equals(scheme)) {
                // tel links are converted to a dial URI and opened with ACTION_DIAL. The link
                // counts as handled even when no dialer exists, in which case only the toast
                // appears.
                startIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if(!useExternalHandler && ("sms".equals(scheme)||"smsto".equals(scheme))) {
                startSchemeIntent(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                // mailto, geo, market and vnd.youtube each open with ACTION_VIEW and show their
                // own "no app" message on failure.
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if("geo".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if("market".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if("vnd.youtube".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if(useExternalHandler) {
                Uri newIntentUri = null;
                String newIntentUriString = null;
                try {
                    if(UriUtils.shouldLoadInWebView(uri)) {
                        lastUrl = urlString;
                        return false;
                    }

                    newIntentUri = IntentFactory.toExternalUri(uri);
                    newIntentUriString = newIntentUri.toString();

                    try {
                        IntentUtils.openUrl(view.getContext(), newIntentUriString);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    lastUrl = newIntentUriString;
                    return true;
                } catch (Exception e) {
                    if(UriUtils.shouldLoadInWebView(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                    } else {
                        if (newIntentUri != null) {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(newIntentUri)), Toast.LENGTH_SHORT).show();
                            lastUrl = newIntentUriString;
                            return true;
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                        }
                    }
                    lastUrl = urlString;
                    return true;
                }
            } else {
                // This exact asset URL loads in the WebView without changing lastUrl.
                if("file:///android_asset/webkit/".equals(urlString)) {
                    return false;
                } else if("about:blank".equalsIgnoreCase(urlString)) {
                    // Re-dispatch the previous URL if it used a scheme handled outside the WebView
                    Uri oldUri = Uri.parse(lastUrl);
                    // oldUri qualifies only if its scheme is one of the eight listed, which are
                    // schemes the branches above send outside the WebView.
                    boolean oldUriValidation = false;
                    if(oldUri != null) {
                        String oldScheme = oldUri.getScheme();
                        if("andromo".equals(oldScheme)
                                ||"tel".equals(oldScheme)
                                ||"mailto".equals(oldScheme)
                                ||"geo".equals(oldScheme)
                                ||"market".equals(oldScheme)
                                ||"vnd.youtube".equals(oldScheme)
                                ||"sms".equals(oldScheme)
                                ||"smsto".equals(oldScheme)) {
                            oldUriValidation = true;
                        }
                    }

                    // A qualifying old URI goes back through this method to reopen its app.
                    // Anything else is reloaded into the WebView, and either way the blank page
                    // itself is consumed.
                    if(oldUriValidation) {
                        handleUrlOverride(view, oldUri);
                    } else {
                        view.loadUrl(lastUrl);
                    }
                    return true;
                } else {
                    // Any other URL loads normally in the WebView and becomes lastUrl.
                    lastUrl = urlString;
                    return false;
                }
            }
        }

        private boolean startIntentWithFallback(String action, Uri data, int errorMessageId) {
            boolean returnValue = true;
            // lastUrl is set before the start attempt, so an about:blank that follows can
            // re-dispatch this URI even if the start fails. An errorMessageId of 0 suppresses the
            // toast.
            lastUrl = data.toString();
            try {
                Intent i = new Intent(action, data);
                startActivity(i);
            } catch (Exception e) {
                returnValue = false;
                if(errorMessageId != 0) {
                    Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
                }
            }
            return returnValue;
        }

        private boolean startSchemeIntent(Uri uri, String action) {
            boolean returnValue = true;
            // The scheme given by the caller becomes the action argument of
            // IntentUtils.createIntent.
            lastUrl = uri.toString();
            try {
                Intent i = IntentUtils.createIntent(uri, action);
                startActivity(i);
            } catch (Exception e) {
                returnValue = false;
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return returnValue;
        }

        public void onPageFinished(WebView view, String url) {
            // Ends the progress indicator and flushes cookies. Clearing history once about:blank
            // finishes means onKeyDown finds no history behind the blank page, so Back leaves the
            // activity.
            pageLoading = false;

            if(refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }

            CookieSyncManager.getInstance().sync();

            if(url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            // about:blank is never stored as currentUrl, so refresh and retry always target the
            // real page.
            if(!url.equals("about:blank")) {
                currentUrl = url;
            }
            pageLoading = true;
            showRefreshProgress();
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Both the legacy overload and the WebResourceRequest overload reduce the error to its
            // failing URL and share handleLoadError.
            handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();
            String failingUrl = request.getUrl().toString();
            handleLoadError(view, failingUrl);
        }

        private void handleLoadError(WebView view, String failingUrl) {
            // Only failures of the main page URL are handled; errors for other URLs such as
            // sub-resources are ignored. The page is replaced with about:blank, and the dialog is
            // built only while the activity is resumed and not finishing.
            if(currentUrl != null && currentUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");
                if(resumed && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Html114325.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");

                    DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(currentUrl != null) {
                                // Retry reloads currentUrl, which still names the failed page
                                // because the swap to about:blank never updates it.
                                view.loadUrl(currentUrl);
                            }
                        }
                    };
                    builder.setPositiveButton("Retry", retryListener);

                    DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    };
                    builder.setNegativeButton("Cancel", cancelListener);

                    builder.create().show();
                }
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            //called when the rendering process crashes or is killed by the system,
            //so we need to make sure to deallocate the WebView reference
            if(Html114325.this.webView != null) {
                Html114325.this.webView.destroy();
                Html114325.this.webView = null;
            }
            // Returning true tells the platform the render process loss was handled, so the app
            // process is not terminated along with it.
            return true;
        }
    }
}
