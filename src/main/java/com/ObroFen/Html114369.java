/*
 * Shows pages from the app's bundled asset archive in a WebView, choosing the start page from an
 * intent extra, saved state or a string resource, and hands taps on special links to outside apps.
 * onCreate configures the WebView and attaches two inner clients. PermissionChromeClient answers
 * database-quota and geolocation prompts, parking a pending geolocation callback in fields until
 * onRequestPermissionsResult settles it. UrlWebViewClient drives the loading indicator on the
 * refresh menu item, replaces a failed main page with about:blank plus a retry dialog, and
 * dispatches URLs by scheme. The fields currentUrl, pageLoading, resumed and refreshItem are
 * shared between the activity's lifecycle and menu callbacks and these clients.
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

import com.ObroFen.AdConfig.AdUnitIds;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Activity that shows an HTML archive in a web view and hands special links to external applications.
 */
public class Html114369 extends AndromoActivity {
    /**
     * Set in onCreate and set back to null in onDestroy or after the renderer process is gone,
     * which is why callers check it for null first.
     */
    WebView webView;
    /**
     * Assigned only once the options menu is inflated, so it can still be null when the first page
     * starts loading; the loading-state code skips it then, and onCreateOptionsMenu catches up
     * using pageLoading.
     */
    MenuItem refreshItem;

    /**
     * -1 marks a theme session not yet resolved; onCreate fills it from ThemeResolver only in that
     * case.
     */
    int sessionId = -1;

    private static AndromoActivity.ParentChecker activityHelper = new AndromoActivity.ParentChecker();
    /**
     * Last main-frame URL that began loading, excluding about:blank; refresh reloads it and
     * handleLoadError compares failing URLs against it.
     */
    private String currentUrl;

    /**
     * True between onResume and onPause; the connection-error dialog is only shown while this is
     * true.
     */
    private boolean resumed;
    private int lastIndex = -1;

    /**
     * When true, handleUrlScheme routes ordinary links through its external-link branch and skips
     * the sms case; with its initial false, sms links go to startActivityForScheme and ordinary
     * URLs load in the WebView.
     */
    private boolean externalLinks = false;


    /**
     * Requested together under request code 1, the code onRequestPermissionsResult matches before
     * answering a pending geolocation prompt.
     */
    private static String[] locationPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    /**
     * The method is looked up by reflection on each call, so a missing method, an access failure
     * or an exception thrown inside it is swallowed and the lifecycle call simply does nothing to
     * the WebView.
     */
    private void invokeWebViewMethod(String name) {
        // Calls a no-argument WebView method by name, if it exists
        if (webView != null) {
            try {
                Method m = WebView.class.getMethod(name);
                m.invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                // do nothing
            }
        }
    }

    /**
     * Set when a page starts and cleared when it finishes, so a menu built in the middle of a load
     * can still show the loading state.
     */
    private boolean pageLoading = false;
    /**
     * Expanding the refresh item's action view serves as the loading indicator; onPageFinished
     * collapses it again.
     */
    protected final void setLoadingState() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    /**
     * With this false, onCreate leaves WebView geolocation off and every page prompt is denied at
     * once.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * Pending geolocation answer and its origin, held while the system permission request or the
     * rationale dialog is open; onRequestPermissionsResult invokes it and then clears both.
     */
    private GeolocationPermissions.Callback locationCallback = null;
    private String locationOrigin = null;

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html114369_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }



    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from a string array resource rather than from code.
        String[] parentList = getResources().getStringArray(R.array.activity_000_classes);

        return parentList;
    }
    
    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static ParentChecker with the fixed key "material".
        return activityHelper.isReachable(this, "material");
    }

        @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (sessionId == -1) {
            sessionId = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Html114369_activity_title);

        // The sync manager must exist before onResume, onPause and onPageFinished call getInstance
        // on it, or those calls throw.
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);
        // Both clients are inner classes, so they read and write this activity's loading, URL and
        // permission fields directly.
        webView.setWebChromeClient(new PermissionChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new UrlWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web SQL databases go under the app's own data directory, built from the package name.
        webView.getSettings().setDatabasePath("/data/data/"+getPackageName()+"/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed-content mode and third-party cookies are only configurable from Lollipop onwards,
        // so older devices keep their defaults.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // The single zoomEnabled flag drives pinch zoom, overview mode and wide viewport together,
        // while the on-screen zoom buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // Downloads are handed off in three steps: a VIEW intent with the reported MIME type, then
        // IntentUtils.openUrl on the bare URL if no app accepts that type, and finally a toast if
        // that also finds no app.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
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

        String url = "";
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }
        if (url == null || url.equals("")) {
            if (bundle != null) {
                webView.restoreState(bundle);
            } else {
                webView.loadUrl(getString(R.string.Html114369_webview_content));
            }
        } else {
            url = "file:///android_asset/Html114369" + url;

            webView.loadUrl(url);
        }

        // The content ad is requested right after setup; onDelayedAdLoad requests it again into
        // the same layout.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdUnitIds.CONTENT);
    }
    @Override
            public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Captured here so page callbacks can animate it; pageLoading covers a page that started
        // before the menu existed.
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            setLoadingState();
        }

        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdUnitIds.CONTENT);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy and the field nulled, so late callbacks
        // that check for null do not touch a destroyed view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView's own history first and only reaches the activity's default
        // handling when there is nothing left to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Refresh reloads currentUrl rather than the WebView's present page, so after an error
        // swapped in about:blank it retries the failed page; reload is used only before any page
        // has started.
        if (itemId == R.id.refresh) {
            if (webView != null) {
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
    public void onPause() {
        super.onPause();
        // Pauses the WebView and stops cookie syncing; onResume undoes both in the same order.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 with a pending callback and origin is answered here; any other
        // result goes to the superclass.
        if (requestCode != 1 || locationCallback == null || locationOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // Granted only if the result array is non-empty and every entry is granted; an empty
            // array, which an interrupted request returns, counts as denied. For example {GRANTED,
            // DENIED} gives false.
            boolean granted = true;
            if (grantResults.length > 0) {
                for (int g : grantResults) {
                    if (g != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            } else {
                granted = false;
            }

            // The final false tells the WebView not to retain the decision, so the next prompt
            // from the origin asks again.
            locationCallback.invoke(locationOrigin, granted, false);
            locationCallback = null;
            locationOrigin = null;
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
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (webView != null) {
            // Saves the WebView's back/forward list, which onCreate restores when the intent
            // carries no page extra.
            webView.saveState(bundle);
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



    final class PermissionChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                            long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the size the page estimates it needs, e.g. an estimate of 5 MB
                // yields a 10 MB quota, whatever the current quota is.
                quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // Both fine and coarse location must already be granted to answer yes immediately;
                // otherwise the callback waits for a permission request.
                if (ContextCompat.checkSelfPermission(Html114369.this, "android.permission.ACCESS_FINE_LOCATION") ==
                                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Html114369.this,
                                "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    // Stored before any dialog or request so the later answer, from the dialog or
                    // from onRequestPermissionsResult, can reach the page.
                    locationCallback = callback;
                    locationOrigin = origin;

                    // When the system says a rationale is due for either permission, a
                    // confirmation dialog comes first and the system request only follows OK.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html114369.this,
                            "android.permission.ACCESS_FINE_LOCATION") || ActivityCompat.shouldShowRequestPermissionRationale
                            (Html114369.this, "android.permission.ACCESS_COARSE_LOCATION")) {
                        String confirmationMessage = getString(R.string.location_permission_request);

                        DialogInterface.OnClickListener clickHandler = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK starts the system request, whose result arrives in
                                // onRequestPermissionsResult; Cancel denies the page straight
                                // away.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html114369.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        locationCallback.invoke(locationOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        // Dismissing the dialog with back or an outside tap also denies the page,
                        // so the WebView is not left waiting.
                        DialogInterface.OnCancelListener cancelHandler = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                locationCallback.invoke(locationOrigin, false, false);
                            }
                        };

                        new AlertDialog.Builder(Html114369.this)
                                .setMessage(confirmationMessage)
                                .setPositiveButton(android.R.string.ok, clickHandler)
                                .setNegativeButton(android.R.string.cancel, clickHandler)
                                .setOnCancelListener(cancelHandler)
                                .create()
                                .show();
                    } else {
                        // No rationale needed, so the system request is made directly.
                        ActivityCompat.requestPermissions(Html114369.this, locationPermissions, 1);
                    }
                }
            } else {
                // With geolocation turned off every origin is refused without asking the user.
                callback.invoke(origin, false, false);
            }
        }
    }

    /**
     * Tracks page loading for the menu and error handling and decides, link by link, whether a URL
     * loads in the WebView or is handed to another app.
     */
    final class UrlWebViewClient extends WebViewClient {
        /**
         * Most recent URL this client let load or handed off; navigating to about:blank returns to
         * it.
         */
        String lastUrl = "";
        @Override
        public final void onLoadResource(WebView view, String url) {
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Ends the loading state, collapses the indicator and flushes cookies to storage.
            pageLoading = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }
            CookieSyncManager.getInstance().sync();

            // Once about:blank has replaced a failed page, history is cleared so the back key
            // falls through to the activity instead of stepping through the blank page.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so currentUrl keeps pointing at the page that failed, which
            // refresh and the retry button then reload.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }

            pageLoading = true;
            setLoadingState();
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Older overload, reporting only the failing URL string; both overloads share
            // handleLoadError.
            handleLoadError(view, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();
            // Newer overload that is also called for subresources; the URL check in
            // handleLoadError filters those out.
            handleLoadError(view, request.getUrl().toString());
        }

        private void handleLoadError(WebView view, String failingUrl) {
            // Only a failure of the main page being shown is handled; a subresource error has a
            // different failing URL and is ignored.
            if (currentUrl != null && currentUrl.equals(failingUrl)) {
                // Blanking the view hides the WebView's built-in error page while currentUrl still
                // holds the failed address.
                view.loadUrl("about:blank");
                // The dialog is shown only while the activity is in the foreground and not
                // finishing, since a dialog for a paused or closing activity may not be
                // displayable.
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder aBuilder = new AlertDialog.Builder(Html114369.this);
                    aBuilder.setTitle("No Internet connection");
                    aBuilder.setMessage("Please check your connection and try again.");
                    aBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (currentUrl != null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    aBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    aBuilder.create().show();
                }
            }
        }

        @Override
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Returning true reports that the app has handled the lost renderer, so it keeps
            // running without this WebView.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Newer overload hands the request's Uri straight to the shared scheme dispatcher.
            return handleUrlScheme(view, request.getUrl());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is swallowed: true means the WebView does not load it.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            } else {
                Uri uri = Uri.parse(url);
                return handleUrlScheme(view, uri);
            }
        }

        private boolean handleUrlScheme(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();

            // App links are checked before any scheme; a failed launch shows a toast, and the link
            // is recorded and never loaded in the WebView.
            boolean isApp = UriUtils.isAppLink(uri);
            if (isApp) {
                boolean launchedFlag = IntentUtils.openAppLink(Html114369.this, uri);
                if (!launchedFlag) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }

                lastUrl = uri.toString();
                return true;
            }

            if ("tel".equals(scheme)) {
                // tel links become a dial URI and open the dialer rather than placing a call.
                Uri intentUri = IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432);
                startIntentWithFallback(Intent.ACTION_DIAL, intentUri, R.string.dialer_not_available);
                return true;

            } else if (!externalLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                // With external links off, sms and smsto links build their intent from the scheme
                // through IntentUtils.createIntent.
                startActivityForScheme(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;

            } else if ("mailto".equals(scheme)) {
                // mailto, geo, market and vnd.youtube each open a VIEW intent, and each shows its
                // own toast message when no app can take it.
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;

            } else if ("geo".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;

            } else if ("market".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;

            } else if ("vnd.youtube".equals(scheme)) {
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }

            // Ordinary URLs the WebView should keep return false and load inline; anything else is
            // converted and opened outside, with a toast if no app is found.
            if (externalLinks) {
                Uri intentUri = null;
                try {
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        lastUrl = url;
                        return false;
                    }

                    intentUri = IntentFactory.toExternalUri(uri);
                    String externalUrl = intentUri.toString();

                    try {
                        IntentUtils.openUrl(view.getContext(), externalUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    lastUrl = externalUrl;
                    return true;
                } catch (Exception ex) {
                    // fall through and report the failure below
                }

                // Reached only when the conversion or launch above threw; the toast names the
                // converted URI when conversion got that far, otherwise the original.
                if (UriUtils.shouldLoadInWebView(uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                } else {
                    if (intentUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(intentUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = intentUri.toString();
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                    }
                }

                lastUrl = url;
                return true;
            }

            // This internal asset address is always allowed to load in the WebView.
            if ("file:///android_asset/webkit/".equals(url)) {
                return false;

            } else if ("about:blank".equalsIgnoreCase(url)) {
                // Go back to the last URL, sending special schemes through this handler again
                Uri suggestedUrl = Uri.parse(lastUrl);

                // The scheme list matches the special schemes handled above plus andromo, so
                // returning to such a link dispatches it again instead of loading it as a page.
                boolean handled = false;
                if (suggestedUrl != null) {
                    String scheme2 = suggestedUrl.getScheme();
                    handled = "andromo".equals(scheme2) || "tel".equals(scheme2) ||
                            "mailto".equals(scheme2) || "geo".equals(scheme2) || "market".equals(scheme2) ||
                            "vnd.youtube".equals(scheme2) || "sms".equals(scheme2) || "smsto".equals(scheme2);
                }

                if (handled) {
                    handleUrlScheme(view, suggestedUrl);
                } else {
                    view.loadUrl(lastUrl);
                }

                return true;
            } else {
                // Any other URL is recorded and returned as false so the WebView loads it itself.
                lastUrl = url;
                return false;
            }
        }

        /**
         * lastUrl is recorded before the launch, so it points at the target even if no app opens
         * it; any exception shows the toast when a message id is non-zero. Callers in
         * handleUrlScheme return true whatever this reports.
         */
        private boolean startIntentWithFallback(String action, Uri targetUrl, int alternateMessage) {
            lastUrl = targetUrl.toString();

            try {
                Intent intent = new Intent(action, targetUrl);
                startActivity(intent);
                return true;
            } catch (Exception ex) {
                if (alternateMessage != 0) {
                    Toast.makeText(getApplicationContext(), alternateMessage, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Like startIntentWithFallback, but the intent comes from IntentUtils.createIntent with
         * the scheme, and failure always shows the generic toast.
         */
        private boolean startActivityForScheme(Uri targetUrl, String mailScheme) {
            lastUrl = targetUrl.toString();

            try {
                Intent intent = IntentUtils.createIntent(targetUrl, mailScheme);
                startActivity(intent);
                return true;
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }
}
