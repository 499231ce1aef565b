/*
 * Shows HTML pages in a WebView, either a bundled asset page, a restored session or a default URL,
 * and routes links, load errors, downloads and location prompts through its own handlers. onCreate
 * configures the WebView and installs three inner helpers: a chrome client for storage quota and
 * location prompts, a view client that sends non-web schemes to other apps and offers a retry
 * dialog, and a download listener. They share state with the activity: homeUrl (the last non-blank
 * page started), the pending geolocation origin and callback, and the resumed and pageLoading
 * flags. A location request started in the chrome client is finished later in
 * onRequestPermissionsResult under request code 1.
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

public class Html114338 extends AndromoActivity {
    /**
     * Assigned in onCreate and set to null by onDestroy or onRenderProcessGone, so later uses
     * check for null first.
     */
    WebView webView;
    /**
     * Stays null until onCreateOptionsMenu runs, so every use of the refresh indicator checks it
     * first.
     */
    MenuItem refreshItem;
    /**
     * Shared by all instances and used only by isParentReachable.
     */
    private static AndromoActivity.ParentChecker activityHelper = new AndromoActivity.ParentChecker();
/**
 * Both location permissions are requested together with request code 1, which
 * onRequestPermissionsResult matches.
 */
private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

/**
 * Set by onPageStarted for every URL except about:blank, and read by the retry dialog and the
 * refresh menu item.
 */
private String homeUrl;
/**
 * True between onResume and onPause; the retry dialog is only shown while it is true.
 */
private boolean resumed;


/**
 * Looks up a public method with no parameters by name and invokes it on webView. Lookup and
 * invocation failures are caught and ignored, so a missing method turns the call into a no-op, as
 * does a null webView.
 */
private void invokeWebViewMethod(String name) {
    // Calls a WebView method by name through reflection
    if (webView != null) {
        try {
            Method method = WebView.class.getMethod(name);
            method.invoke(webView);
        }catch(NoSuchMethodException e) {
            // No such method. Ignore.
        }catch(IllegalAccessException e) {
            // Illegal access. Ignore.
        }catch(InvocationTargetException e) {
            // Invocation target exception. Ignore.
        }
    }
}

/**
 * Raises database quotas on demand and answers page requests for geolocation, asking for runtime
 * permission first when it is not yet held.
 */
final class ArchiveChromeClient extends WebChromeClient {
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the estimated need and ignores the current quota; an estimate of 5 MB
        // yields a 10 MB quota.
        quotaUpdater.updateQuota(estimatedSize * 2);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // When geolocation is off, the else branch denies every origin at once.
        if(geolocationEnabled) {
            // Both permissions must already be granted; invoke(origin, true, false) allows this
            // origin without retaining the choice.
            if(ContextCompat.checkSelfPermission(Html114338.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(Html114338.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // We already have permission, so handle the request
                callback.invoke(origin, true, false);
            }else {
                // Ask for location permission. We'll handle the callback in onRequestPermissionsResult
                Html114338.this.geoCallback = callback;
                // Kept so the answer can be delivered later from the dialog or
                // onRequestPermissionsResult; a second prompt before the first is answered
                // overwrites both fields.
                Html114338.this.geoOrigin = origin;

                // The explanation dialog appears when either permission reports that a rationale
                // should be shown; otherwise the request goes straight to the system.
                if(ActivityCompat.shouldShowRequestPermissionRationale(Html114338.this, Manifest.permission.ACCESS_FINE_LOCATION)
                                || ActivityCompat.shouldShowRequestPermissionRationale(Html114338.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    String message = getString(R.string.location_permission_request);
                    // One listener serves both buttons and branches on which button was pressed.
                    DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            switch(which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // The result arrives in onRequestPermissionsResult under code
                                    // 1.
                                    ActivityCompat.requestPermissions(Html114338.this, locationPermissions, 1);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    // Negative button: deny the request
                                    geoCallback.invoke(geoOrigin, false, false);
                                    break;
                            }
                        }
                    };
                    // Dismissing the dialog with back or an outside tap counts as a denial.
                    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Dialog canceled: deny the request
                            geoCallback.invoke(geoOrigin, false, false);
                        }
                    };
                    new AlertDialog.Builder(Html114338.this).setMessage(message)
                            .setPositiveButton(android.R.string.ok, okListener)
                            .setNegativeButton(android.R.string.cancel, okListener)
                            .setOnCancelListener(cancelListener)
                            .create().show();
                }else {
                    // No rationale is needed, so the system permission dialog is shown directly.
                    ActivityCompat.requestPermissions(Html114338.this, locationPermissions,1);
                }
            }
        }else {
            // Denied without retaining, so the page may ask again.
            callback.invoke(origin, false, false);
        }
    }
}
/**
 * Set while a permission request is pending; onRequestPermissionsResult answers it and then clears
 * both fields.
 */
private String geoOrigin = null;
private GeolocationPermissions.Callback geoCallback = null;

private int pendingCode = -1;
/**
 * Starts false. While false, sms and smsto links go to launchIntentForUri and the external-opening
 * branch of handleUrlOverride is skipped.
 */
private boolean useExternalFallback = false;

/**
 * True from onPageStarted until onPageFinished, so a menu created mid-load can still show the
 * indicator.
 */
private boolean pageLoading = false;
/**
 * Gates both the WebView setting in onCreate and the handling of location prompts.
 */
private boolean geolocationEnabled = false;
/**
 * Drives five zoom and viewport settings together in onCreate.
 */
private boolean zoomEnabled = true;

/**
 * Decides which URLs the WebView loads itself and which go to other apps. lastUrl records the last
 * URL handled, so a later about:blank navigation can be traced back to it.
 */
final class ArchiveWebViewClient extends WebViewClient {
    String lastUrl = "";

    /**
     * Acts only when the failing URL equals homeUrl, so errors on sub-resources with other URLs
     * show nothing.
     */
    private void showRetryDialog(final WebView view, String failingUrl) {
        // Display a connection error, which allows the user to retry
        if((homeUrl != null) && (homeUrl.equals(failingUrl))) {
            // Replaces the error page with a blank one. onPageStarted skips about:blank, so
            // homeUrl keeps the failing URL for Retry, and onPageFinished clears the history.
            view.loadUrl("about:blank");

            // Skips the dialog while the activity is paused or finishing, so no dialog is attached
            // to a window that is going away.
            if(resumed && !isFinishing()) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Html114338.this);
                alertDialog.setTitle("No Internet connection");
                alertDialog.setMessage("Please check your connection and try again.");
                alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(homeUrl != null) {
                            // Reads homeUrl at click time, so a page started in between is the one
                            // retried.
                            view.loadUrl(homeUrl);
                        }
                    }
                });
                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.create().show();
            }
        }
    }

    /**
     * Returns true if startActivity succeeded. Any exception gives false and a toast, unless
     * errorTextId is 0. The callers in handleUrlOverride return true whatever this returns.
     */
    private boolean startActivityWithFallback(String action, Uri intentUri, int errorTextId) {
        // Remember the URI so that a following about:blank can be traced back to it
        lastUrl = intentUri.toString();
        try {
            Intent result = new Intent(action, intentUri);
            startActivity(result);
            return true;
        }catch(Exception e) {
            if(errorTextId != 0) {
                Toast.makeText(getApplicationContext(), errorTextId, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    }

    /**
     * Builds the intent with IntentUtils.createIntent, passing the scheme along; any failure shows
     * the generic "no app found" toast.
     */
    private boolean launchIntentForUri(Uri intentUri, String originalScheme) {
        // Remember the URI so that a following about:blank can be traced back to it
        lastUrl = intentUri.toString();
        try {
            Intent result = IntentUtils.createIntent(intentUri, originalScheme);
            startActivity(result);
            return true;
        }catch(Exception e) {
            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Returns true when the URI was handled here and false when the WebView should load it. Checks
     * run in order: app links, fixed schemes, the external fallback (only when enabled), two
     * special URLs, and finally ordinary URLs, which are recorded in lastUrl and loaded by the
     * WebView.
     */
    private boolean handleUrlOverride(WebView view, Uri intentUri) {
        String intentScheme = intentUri.getScheme();
        String originalUrl = intentUri.toString();

        // Links that are handled inside the app
        if(UriUtils.isAppLink(intentUri)) {
            // Returns true even when opening fails, so the WebView never tries to load an app link
            // itself.
            if(!IntentUtils.openAppLink(Html114338.this, intentUri)) {
                String intentUrl = UriUtils.toDisplayString(intentUri);
                Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, intentUrl), Toast.LENGTH_SHORT).show();
            }
            lastUrl = intentUri.toString();
            return true;
        }

        // Handle various alternative URI schemes
        if("tel".equals(intentScheme)) {
            // tel links are turned into a dial URI and opened with ACTION_DIAL, which shows the
            // number in the dialer without placing a call.
            startActivityWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(intentUri), 5432), R.string.dialer_not_available);
            return true;
        }else if(!useExternalFallback && ("sms".equals(intentScheme) || "smsto".equals(intentScheme))) {
            launchIntentForUri(IntentFactory.prepareUri(intentUri, 5432), intentScheme);
            return true;
        }else if("mailto".equals(intentScheme)) {
            startActivityWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(intentUri, 5418), R.string.no_email_clients_configured);
            return true;
        }else if("geo".equals(intentScheme)) {
            startActivityWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(intentUri, 5418), R.string.no_app_found_to_open_map_location);
            return true;
        }else if("market".equals(intentScheme)) {
            startActivityWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(intentUri, 5432), R.string.no_app_found_to_open_market_link);
            return true;
        }else if("vnd.youtube".equals(intentScheme)) {
            startActivityWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(intentUri, 5383), R.string.no_app_found_to_open_url);
            return true;
        }else if(useExternalFallback) {
            String originalUrlString = null;
            Uri originalUri = null;
            try {
                // URIs the helper marks for in-app loading return false, so the WebView loads
                // them.
                if(UriUtils.shouldLoadInWebView(intentUri)) {
                    // Let the WebView load this one itself
                    lastUrl = originalUrl;
                    return false;
                }

                // An exception from the check or the conversion leaves originalUrlString null,
                // which leads to the error toasts below.
                originalUri = IntentFactory.toExternalUri(intentUri);
                originalUrlString = originalUri.toString();
            }catch(Exception ex) {
                // Ignore
            }

            if(originalUrlString != null) {
                // Open the unwrapped URL outside the app
                try {
                    try {
                        // A missing handler app only shows a toast; the URI still counts as
                        // handled and is stored in lastUrl.
                        IntentUtils.openUrl(view.getContext(), originalUrlString);
                    }catch(ActivityNotFoundException activityNotFound) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = originalUrlString;
                    return true;
                }catch(Exception e) {
                    // Fall through to the error toast below
                }
            }

            // Not opened: show an error toast
            if(UriUtils.shouldLoadInWebView(intentUri)) {
                String intentUrl = UriUtils.toDisplayString(intentUri);
                Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(intentUrl)), Toast.LENGTH_SHORT).show();
            }else if(originalUri != null) {
                // Reached when the converted URI exists but opening it threw something other than
                // ActivityNotFoundException; lastUrl takes the converted string.
                Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(originalUri)), Toast.LENGTH_SHORT).show();
                lastUrl = originalUrlString;
                return true;
            }else {
                Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(intentUri)), Toast.LENGTH_SHORT).show();
            }

            // Reset lastUrl to the full intent URI
            lastUrl = originalUrl;
            return true;
        }else if("file:///android_asset/webkit/".equals(originalUrl)) {
            // Let this one through without changing lastUrl
            return false;
        }else if("about:blank".equalsIgnoreCase(originalUrl)) {
            // about:blank usually follows a link handed to another app, so the earlier URL decides
            // what happens next.
            Uri previousUri = Uri.parse(lastUrl);
            boolean intentLink = false;

            if(previousUri != null) {
                String previousScheme = previousUri.getScheme();

                // Check whether the previous URL was handed over as an intent
                if("andromo".equals(previousScheme)
                        || "tel".equals(previousScheme)
                        || "mailto".equals(previousScheme)
                        || "geo".equals(previousScheme)
                        || "market".equals(previousScheme)
                        || "vnd.youtube".equals(previousScheme)
                        || "sms".equals(previousScheme)
                        || "smsto".equals(previousScheme)) {
                    intentLink = true;
                }
            }

            if(intentLink) {
                // Reprocess the previous intent URI
                handleUrlOverride(view, previousUri);
                return true;
            }else {
                // Otherwise reload the last URL
                view.loadUrl(lastUrl);
                return true;
            }
        }

        // Ordinary URLs are recorded and left for the WebView to load.
        lastUrl = originalUrl;
        return false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Newer callback that receives a request object; it shares all handling with the string
        // variant.
        return handleUrlOverride(view, request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null or empty URL is consumed, so nothing is loaded.
        if((url == null) || (url.equals(""))) {
            lastUrl = url;
            return true;
        }

        return handleUrlOverride(view, Uri.parse(url));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // If the main page loads, save its URL as homeUrl (to support retry)
        // about:blank is never stored
        if(!url.equals("about:blank")) {
            homeUrl = url;
        }

        // Sets the loading flag before starting the indicator, so a menu created during the load
        // can show it as well.
        pageLoading = true;
        startRefreshIndicator();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        pageLoading = false;

        if(refreshItem != null) {
            // Collapsing the action view ends the refresh indicator started in onPageStarted.
            MenuItemCompat.collapseActionView(refreshItem);
        }

        // Save cookies
        CookieSyncManager.getInstance().sync();



        // After the blank page from the retry path, clearing the history stops the back key from
        // stepping back through it; onKeyDown then falls through to the activity.
        if(url.equals("about:blank")) {
            // Clear the history when the blank page is shown
            view.clearHistory();
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        error.getErrorCode();

        // The request URL may belong to a sub-resource; showRetryDialog ignores it unless it
        // equals homeUrl.
        showRetryDialog(view, request.getUrl().toString());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Callback used by older WebView versions
        showRetryDialog(view, failingUrl);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    /**
     * Destroys and nulls the shared webView, so the lifecycle and menu code skip it afterwards.
     * Returning true tells the system the app handled the loss, so the app process is not killed.
     */
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // Release the WebView once its renderer is gone
        if(webView != null) {
            webView.destroy();
            webView = null;
        }

        return true; // Indicate process was handled
    }
}

/**
 * Hands downloads to other apps instead of saving them in the WebView.
 */
final class ArchiveDownloadListener implements DownloadListener {
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Try to look up an app to download the file
        Intent i = new Intent(Intent.ACTION_VIEW);
        // First tries an app that can view this URL with its MIME type; if none exists it falls
        // back to IntentUtils.openUrl, then to a toast.
        i.setDataAndType(Uri.parse(url), mimetype);
        try {
            Html114338.this.startActivity(i);
        }catch(ActivityNotFoundException ex) {
            try {
                IntentUtils.openUrl(webView.getContext(), url);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

    // -1 marks the theme color as unresolved, so it is resolved once per instance.
    if(themeColor == -1) {
        themeColor = ThemeResolver.resolve(this);
    }

    setToolbarTitle(R.string.Html114338_activity_title);
	// CookieSyncManager must be created before the getInstance calls in onPause, onResume and
	// onPageFinished.
	CookieSyncManager.createInstance(this);
    webView = (WebView)findViewById(R.id.webView1);
    // Both clients are installed before any load starts, so the first page already goes through
    // their handlers.
    webView.setWebChromeClient(new ArchiveChromeClient());

    if(geolocationEnabled) {
        webView.getSettings().setGeolocationEnabled(true);
    }
    
	webView.setWebViewClient(new ArchiveWebViewClient());
	webView.getSettings().setJavaScriptEnabled(true);
	webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setLightTouchEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);
    // Keeps WebView databases in the app's private data directory.
    webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
    webView.getSettings().setDomStorageEnabled(true);

    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // On Lollipop and later, allows some mixed HTTP content on HTTPS pages and accepts
        // third-party cookies.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }

    webView.getSettings().setBuiltInZoomControls(zoomEnabled);
    // Hides the on-screen zoom buttons; pinch zoom still follows zoomEnabled.
    webView.getSettings().setDisplayZoomControls(false);
    webView.getSettings().setSupportZoom(zoomEnabled);
    webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
    webView.getSettings().setUseWideViewPort(zoomEnabled);
    webView.setDownloadListener(new ArchiveDownloadListener());
    String pageUrl = "";

    Intent pageIntent = getIntent();

    if(pageIntent != null) {
        // getStringExtra returns null when the extra is absent, which the next check treats like
        // an empty value.
        pageUrl = pageIntent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
    }

    if((pageUrl != null) && (!pageUrl.equals(""))) {
        pageUrl = "file:///android_asset/Html114338" + pageUrl;
        webView.loadUrl(pageUrl);
    }else if(savedInstanceState != null) {
        // Restores the WebView history only when no explicit page was requested.
        webView.restoreState(savedInstanceState);
    }else {
        webView.loadUrl(getString(R.string.Html114338_webview_content));
    }

    // Loads the content ad into its layout; onDelayedAdLoad repeats this call later.
    AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
}

@Override
public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
}

@Override
public void onDestroy() {
    if(webView != null) {
        // Destroyed before super.onDestroy, and set to null so no later callback uses it.
        webView.destroy();
        webView = null;
    }
	super.onDestroy();
}

@Override
public void onPause() {
	super.onPause();
    // Pauses the WebView through the reflective helper, which does nothing when webView is null or
    // the method is missing.
    invokeWebViewMethod("onPause");
    CookieSyncManager.getInstance().stopSync();
    // Clearing the flag here stops showRetryDialog from showing dialogs while the activity is
    // paused.
    resumed = false;
}

@Override
public void onResume() {
	super.onResume();
    invokeWebViewMethod("onResume");
    CookieSyncManager.getInstance().startSync();
    resumed = true;
}

@Override
public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    // Code 1 matches the location requests made by the chrome client.
    switch(requestCode) {
        case 1:
            // With no pending callback, the result is passed to the superclass.
            if(geoCallback != null && geoOrigin != null) {
                // Allowed only if every requested permission was granted
                boolean allowed = false;

                // An empty result array, as from an interrupted request, leaves the request
                // denied.
                if(grantResults.length > 0) {
                    allowed = true;
                    for(int result : grantResults) {
                        if(result != PackageManager.PERMISSION_GRANTED) {
                            allowed = false;
                            break;
                        }
                    }
                }

                // The answer is not retained, and the pending fields are cleared so a later result
                // cannot reuse them.
                geoCallback.invoke(geoOrigin, allowed, false);
                geoCallback = null;
                geoOrigin = null;
                break;
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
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
public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.webview_options_menu, menu);

    refreshItem = menu.findItem(R.id.refresh);

    // Show the refresh indicator if a page is still loading
    if(pageLoading) {
        startRefreshIndicator();
    }

    return super.onCreateOptionsMenu(menu);
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch(item.getItemId()) {
        case R.id.refresh:
            if(webView != null) {
                // Reloads homeUrl rather than the current page, so after a failure that left a
                // blank page the main page is fetched again; reload is used only when no page has
                // started yet.
                if(homeUrl != null) {
                    webView.loadUrl(homeUrl);
                }else {
                    webView.reload();
                }
            }

            return true;
        default:
            return super.onOptionsItemSelected(item);
    }
}

@Override
protected void setContentView() {
    setContentView(R.layout.webview_main);
}

@Override
public void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    if (webView != null) {
        // The saved state is restored in onCreate when no explicit page is requested.
        webView.saveState(bundle);
    }
}

@Override
public void onBackPressed() {
    super.onBackPressed();
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    /*
     * Handle the back button:
     * If the webView showing has a valid back page, rather than back out of the app,
     * show the previous page
     */
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null) && webView.canGoBack()) {
        webView.goBack();
        return true;
    }

    return super.onKeyDown(keyCode, event);
}

@Override
protected boolean isParentReachable() {
	// Passes the string as it stands to the shared checker.
	return activityHelper.isReachable(this, "material");
}

@Override
protected boolean isDetailActivity() {
	return false;
}

@Override
protected String getActivityTitleForAnalytics() {
	return getString(R.string.Html114338_activity_title);
}

@Override
protected String getActivityTypeForAnalytics() {
	return "HTML Archive";
}

@Override
public String[] getParentClassNamesArray() {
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

/**
 * Expanding the refresh item's action view shows the loading indicator; it does nothing until the
 * menu exists, and pageLoading lets onCreateOptionsMenu start it later.
 */
protected final void startRefreshIndicator() {
    if(refreshItem != null) {
        MenuItemCompat.expandActionView(refreshItem);
    }
}
/**
 * -1 means not yet resolved; onCreate replaces it with the color from ThemeResolver.
 */
int themeColor = -1;
}
