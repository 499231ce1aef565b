/*
 * Shows HTML content in a WebView inside a toolbar activity that also hosts an ad slot and a
 * refresh menu action. onCreate configures the WebView, attaches ChromeClient, WebClient and a
 * download listener, then loads one of three things in order of priority: a bundled asset page
 * named by an intent extra, saved state, or a default URL from resources. WebClient sends every
 * navigation through handleUrlScheme, which turns app links and device schemes into intents and
 * records lastUrl so that a later about:blank request can return there. Page start and finish
 * callbacks share isPageLoading, refreshUrl and refreshItem with the options menu. ChromeClient
 * and onRequestPermissionsResult share the pending geolocation callback and origin across a
 * runtime permission request that uses request code 1.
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

public class Html114362 extends AndromoActivity {

    /**
     * Fine and coarse location are requested together under request code 1, and
     * onRequestPermissionsResult counts the request as granted only if every entry was granted.
     */
    private static String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Static, so one helper is shared by every instance; it is used only by isParentReachable.
     */
    private static ParentChecker navigationHelper = new ParentChecker();
    /**
     * -1 marks the theme as not yet resolved, so onCreate resolves it only once.
     */
    int themeId = -1;
    WebView webView;
    MenuItem refreshItem;
    private int lastPosition = -1;
    /**
     * While false, sms and smsto links go to launchExternalIntent and the external-navigation
     * branch of handleUrlScheme is skipped.
     */
    private boolean useExternalNavigation = false;
    /**
     * Set in onPageStarted and cleared in onPageFinished; onCreateOptionsMenu reads it so that a
     * menu built in the middle of a load still shows the loading state.
     */
    private boolean isPageLoading = false;
    /**
     * Gates both the WebView geolocation setting in onCreate and the permission flow in
     * ChromeClient; while false, every origin that asks for location is denied.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * The last URL other than about:blank whose load started; the refresh action, the retry dialog
     * and the failing-URL check in showRetryDialog all read it.
     */
    private String refreshUrl;
    /**
     * Non-null only while a geolocation permission request is in flight;
     * onRequestPermissionsResult answers it and then clears it together with pendingGeoOrigin.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;
    /**
     * True between onResume and onPause; showRetryDialog uses it to avoid showing a dialog while
     * the activity is not in the foreground.
     */
    private boolean isResumed;

    /**
     * Finds a public no-argument WebView method by name through reflection and invokes it. A
     * missing method, an access failure or an exception thrown inside the method is swallowed, so
     * the call becomes a no-op. Nothing happens when webView is null, as it is after onDestroy or
     * onRenderProcessGone.
     */
    private void invokeWebViewMethod(String methodName) {
        if (this.webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
                // Ignore any errors.
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * Expanding the refresh item's action view serves as the loading indicator; onPageFinished
     * collapses it again. Before the menu exists refreshItem is null, so onCreateOptionsMenu
     * repeats this call when a load is already running.
     */
    protected final void updateRefreshItem() {
        if (this.refreshItem != null) {
            MenuItemCompat.expandActionView(this.refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html114362_activity_title);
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
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Delegates the check to the shared helper, passing the "material" argument.
     */
    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * The hardware back key reaches onKeyDown first, which steps back through WebView history;
     * this method then only defers to the base class.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.themeId == -1) {
            this.themeId = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Html114362_activity_title);

        // Creates the CookieSyncManager instance that onPause, onResume and onPageFinished later
        // retrieve with getInstance.
        CookieSyncManager.createInstance(this);

        // Relies on the webview_main layout set in setContentView containing webView1.
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());
        // The WebView setting follows the same flag that ChromeClient checks before it answers a
        // location prompt.
        if (this.geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new WebClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The path is built from the package name; for example, package com.ObroFen gives
        // /data/data/com.ObroFen/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // On Lollipop and later, mixed content uses compatibility mode, and third-party cookies
        // are accepted for this WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Enable plugins for Android 2.2+
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            // The condition SDK_INT > ECLAIR_MR1 holds from API 8 upward.
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Enable zooming
        webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);

        // Disable showing the on-screen zoom controls.
        webView.getSettings().setDisplayZoomControls(false);

        // Zoom support, overview mode and the wide viewport all follow zoomEnabled, so turning it
        // off disables pinch zoom and the zoomed-out initial layout together.
        webView.getSettings().setSupportZoom(this.zoomEnabled);

        webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        webView.getSettings().setUseWideViewPort(this.zoomEnabled);

        // Hands a download to an app that views its MIME type. If no such app exists, the URL is
        // opened with IntentUtils instead, and a toast is shown only when that also finds no app.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(viewIntent);
                } catch (ActivityNotFoundException e) {
                    // No app for the MIME type; open the URL instead
                    try {
                        IntentUtils.openUrl(Html114362.this.webView.getContext(),
                                url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // getStringExtra returns null when the extra is absent, so the check below treats null and
        // empty the same way.
        String navigationParam = "";
        Intent intent = getIntent();
        if (intent != null) {
            navigationParam = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }
        if ((navigationParam != null) && (!navigationParam.equals(""))) {
            String uri = "file:///android_asset/Html114362" + navigationParam;
            webView.loadUrl(uri);
        } else {
            // Saved state is restored only when no page was requested, so an explicit navigation
            // page takes priority over the restored history.
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html114362_webview_content));
            }
        }

        // onDelayedAdLoad repeats this same call into the same container.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout),
                AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // Kept so that updateRefreshItem and onPageFinished can expand and collapse its action
        // view.
        this.refreshItem = menu.findItem(R.id.refresh);
        if (this.isPageLoading) {
            updateRefreshItem();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout),
                AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public void onDestroy() {
        // Destroys the WebView and nulls the field, so the later null checks in onKeyDown,
        // onSaveInstanceState and invokeWebViewMethod skip it.
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
        return;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps back through the WebView history before it leaves the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView != null) && (this.webView.canGoBack())) {
            // Consumes the back key while history remains; once canGoBack is false, back falls
            // through to the base class and leaves the activity.
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Loads refreshUrl in preference to reload() because after a load error
            // showRetryDialog replaces the page with about:blank, and reload() would then only
            // reload the blank page.
            case R.id.refresh:
                if (this.webView != null) {
                    if (this.refreshUrl != null) {
                        this.webView.loadUrl(this.refreshUrl);
                    } else {
                        this.webView.reload();
                    }
                }
                // The item is reported as handled even when webView is null.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView through reflection and stops cookie syncing. Clearing isResumed stops
        // showRetryDialog from opening a dialog while the activity is paused.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.isResumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 1 with a pending geolocation callback and origin is handled here;
        // every other result goes to the base class.
        if (requestCode != 1 || this.pendingGeoCallback == null || this.pendingGeoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // If request is cancelled, the result arrays are empty.
        boolean granted = false;
        // A cancelled request yields an empty array and counts as denied. For example, {GRANTED,
        // DENIED} stops at the second entry and gives granted = false.
        if (grantResults.length > 0) {
            granted = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }

        // Invoke callback and clear pending data
        this.pendingGeoCallback.invoke(this.pendingGeoOrigin, granted, false);
        // Clearing both fields ends the pending request, so a later result with code 1 falls
        // through to the base class.
        this.pendingGeoCallback = null;
        this.pendingGeoOrigin = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: resumes the WebView, restarts cookie syncing and marks the activity as
        // resumed.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.isResumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the WebView history into the same bundle that onCreate passes to restoreState.
        super.onSaveInstanceState(outState);
        if (this.webView != null) {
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
        return;
    }

    /**
     * Supplies the webview_main layout that the findViewById calls in onCreate depend on.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    final class ChromeClient extends WebChromeClient {
        private ChromeClient() {
        }

        /**
         * Grows the database quota to twice the estimated size; for example, an estimate of 5 MB
         * gives a 10 MB quota.
         */
        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                                  long currentQuota, long estimatedSize, long totalUsedQuota,
                                                  WebStorage.QuotaUpdater quotaUpdater) {
            // Set the quota to twice the estimated database size.
            quotaUpdater.updateQuota(2 * estimatedSize);
        }

        /**
         * Answers a page's location request. It denies immediately when geolocation is disabled
         * and grants immediately when both permissions are already held. Otherwise it stores the
         * callback and asks for the permissions, either directly or after a rationale dialog, and
         * the answer arrives later in onRequestPermissionsResult or from the dialog buttons.
         */
        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin,
                                                             final GeolocationPermissions.Callback callback) {
            // Deny access unless geolocation is enabled for this page.
            if (!Html114362.this.geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }

            // Check for runtime permissions. This is required to obtain location if running Android 6.0+.
            if (ContextCompat.checkSelfPermission(
                    Html114362.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                            Html114362.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                // Already have the permissions, so invoke the callback immediately
                callback.invoke(origin, true, false);
                return;
            }

            // Stored before any dialog or request, because the answer arrives asynchronously and
            // must reach this same callback and origin.
            Html114362.this.pendingGeoCallback = callback;
            Html114362.this.pendingGeoOrigin = origin;

            // Explain the request first when the system suggests it; otherwise ask directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(Html114362.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(Html114362.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)) {

                // Show custom dialog with explanation
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    // OK moves on to the system permission request, while Cancel denies the origin
                    // at once without asking the system.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Html114362.this, Html114362.locationPermissions, 1);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                Html114362.this.pendingGeoCallback.invoke(Html114362.this.pendingGeoOrigin, false, false);
                                break;
                        }
                    }
                };

                // Dismissing the dialog with back or an outside tap denies the origin, just as
                // Cancel does.
                DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Html114362.this.pendingGeoCallback.invoke(Html114362.this.pendingGeoOrigin, false, false);
                    }
                };

                String message = getString(R.string.location_permission_request);
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        Html114362.this);
                builder.setMessage(message)
                        .setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).setOnCancelListener(cancelListener)
                        .create().show();
                return;
            }

            // No explanation needed, so just ask for the permission
            ActivityCompat.requestPermissions(Html114362.this, Html114362.locationPermissions, 1);
        }
    }

    final class WebClient extends WebViewClient {
        /**
         * Starts empty. handleUrlScheme and the two intent launchers update it, and an about:blank
         * navigation reads it to decide where to return.
         */
        String lastUrl = "";

        private WebClient() {
        }

        /**
         * Acts only when the failing URL equals refreshUrl, so errors for other URLs are ignored.
         * The page is replaced with about:blank, whose onPageFinished clears the history, and
         * Retry loads refreshUrl again.
         */
        private void showRetryDialog(final WebView view, String url) {
            if ((Html114362.this.refreshUrl != null) && (Html114362.this.refreshUrl.equals(url))) {
                // Replace current HTML with a blank page so other content doesn't display
                view.loadUrl("about:blank");

                // If activity isn't running, don't prompt
                if (Html114362.this.isResumed && !Html114362.this.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Html114362.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");

                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (Html114362.this.refreshUrl != null) {
                                view.loadUrl(Html114362.this.refreshUrl);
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
        }

        /**
         * Try to execute an implicit URI intent. If the app doesn't start, display a toast message.
         * @param uri               URI to launch
         * @param uriType           Type of device function. ie. "sms", "smsto"
         * @return True if activity was started
         */
        private boolean launchExternalIntent(Uri uri, String uriType) {
            // Remember the URL
            Html114362.WebClient.this.lastUrl = uri.toString();

            // Builds the intent with IntentUtils for the given scheme type. Any exception while
            // building or starting it becomes a toast and a false result, and lastUrl has already
            // been updated either way.
            try {
                Intent intent = IntentUtils.createIntent(uri, uriType);
                Html114362.this.startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast toast = Toast.makeText(Html114362.this.getApplicationContext(),
                        R.string.no_app_found_to_open_url,
                        Toast.LENGTH_SHORT);
                toast.show();
            }
            return false;
        }

        /**
         * Decides each navigation: true means the URL was consumed here, and false lets the
         * WebView load it. The checks run in a fixed order, so app links win over every scheme,
         * and device schemes are handled before external navigation. Only the webkit asset,
         * about:blank and the default fall through to WebView handling.
         */
        private boolean handleUrlScheme(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String uriStr = uri.toString();

            // Check for custom cases first
            boolean isAndromoUri = UriUtils.isAppLink(uri);
            if (isAndromoUri) {
                // Open the link inside the app
                boolean isUriActivityOpened = IntentUtils.openAppLink(Html114362.this, uri);
                // If the activity failed to open, show a toast message
                if (!isUriActivityOpened) {
                    String msg = Html114362.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri));
                    Toast toast = Toast.makeText(Html114362.this.getApplicationContext(),
                            msg,
                            Toast.LENGTH_SHORT);
                    toast.show();
                }
                Html114362.WebClient.this.lastUrl = uri.toString();
                return true;
            }
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            if ("tel".equals(scheme)) {
                // Obtain the call action uri
                Uri callActionUri = IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432);

                // Open the dialer with the number
                String intentAction = Intent.ACTION_DIAL;

                launchIntentWithFallback(intentAction, callActionUri, R.string.dialer_not_available);
                return true;
            }
            // When external navigation is on, sms and smsto skip this branch and reach the
            // external-navigation handling below.
            if (!Html114362.this.useExternalNavigation && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchExternalIntent(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            }
            if ("mailto".equals(scheme)) {
                String intentAction = Intent.ACTION_VIEW;
                launchIntentWithFallback(intentAction, IntentFactory.prepareUri(uri, 5418),
                        R.string.no_email_clients_configured);
                return true;
            }
            if ("geo".equals(scheme)) {
                String intentAction = Intent.ACTION_VIEW;
                launchIntentWithFallback(intentAction, IntentFactory.prepareUri(uri, 5418),
                        R.string.no_app_found_to_open_map_location);
                return true;
            }
            if ("market".equals(scheme)) {
                String intentAction = Intent.ACTION_VIEW;
                launchIntentWithFallback(intentAction, IntentFactory.prepareUri(uri, 5432),
                        R.string.no_app_found_to_open_market_link);
                return true;
            }
            if ("vnd.youtube".equals(scheme)) {
                String intentAction = Intent.ACTION_VIEW;
                launchIntentWithFallback(intentAction, IntentFactory.prepareUri(uri, 5383),
                        R.string.no_app_found_to_open_url);
                return true;
            }
            // With external navigation on, only URLs that UriUtils says belong in the WebView load
            // there; every other URL is converted and sent to an outside app.
            if (Html114362.this.useExternalNavigation) {
                Uri externalUri = null;
                String extUriStr = null;
                try {
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        // Let the WebView load this URL itself
                        Html114362.WebClient.this.lastUrl = uriStr;
                        return false;
                    }

                    externalUri = IntentFactory.toExternalUri(uri);
                    extUriStr = externalUri.toString();
                    try {
                        IntentUtils.openUrl(view.getContext(), extUriStr);
                    } catch (ActivityNotFoundException e) {
                        // Show a toast message if no app is found for the URL
                        Toast.makeText(Html114362.this.getApplicationContext(),
                                R.string.no_app_found_to_open_url,
                                Toast.LENGTH_SHORT).show();
                    }
                    Html114362.WebClient.this.lastUrl = extUriStr;
                    return true;
                } catch (Exception e) {
                    // Chooses the error text from how far the attempt got: if the URI belongs in
                    // the WebView, the original URI is shown; if conversion succeeded, the
                    // external URI is shown; otherwise the original URI is shown.
                    String errorMsg = null;
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        errorMsg = Html114362.this.getString(R.string.failed_to_open_url,
                                UriUtils.formatForDisplay(UriUtils.toDisplayString(uri)));
                    } else if (externalUri != null) {
                        // This branch toasts and returns by itself, so it skips the shared toast
                        // below and records the external URL instead of the original.
                        errorMsg = Html114362.this.getString(R.string.failed_to_open_url,
                                UriUtils.toDisplayString(externalUri));
                        Toast toast = Toast.makeText(Html114362.this.getApplicationContext(),
                                errorMsg,
                                Toast.LENGTH_SHORT);
                        toast.show();
                        Html114362.WebClient.this.lastUrl = extUriStr;
                        return true;
                    } else {
                        errorMsg = Html114362.this.getString(R.string.failed_to_open_url,
                                UriUtils.toDisplayString(uri));
                    }
                    Toast toast = Toast.makeText(Html114362.this.getApplicationContext(),
                            errorMsg,
                            Toast.LENGTH_SHORT);
                    toast.show();
                    Html114362.WebClient.this.lastUrl = uriStr;
                    return true;
                }
            }
            // Let the WebView load the internal webkit page itself.
            if ("file:///android_asset/webkit/".equals(uriStr)) {
                // Returning false lets this internal asset address load without changing lastUrl.
                return false;
            }
            // Load the previous URL if navigation to about:blank is requested
            if ("about:blank".equalsIgnoreCase(uriStr)) {
                // Uses about:blank as a signal to go back. If lastUrl has one of the listed
                // schemes, that URI goes through handleUrlScheme again; for example, a lastUrl of
                // tel:123 reopens the dialer. Any other lastUrl is loaded into the WebView again.
                Uri lastUri = Uri.parse(Html114362.WebClient.this.lastUrl);
                boolean isLastUrlDeviceLink = false;
                if (lastUri != null) {
                    String lastUrlScheme = lastUri.getScheme();
                    if (!"andromo".equals(lastUrlScheme) &&
                            !"tel".equals(lastUrlScheme) &&
                            !"mailto".equals(lastUrlScheme) &&
                            !"geo".equals(lastUrlScheme) &&
                            !"market".equals(lastUrlScheme) &&
                            !"vnd.youtube".equals(lastUrlScheme) &&
                            !"sms".equals(lastUrlScheme) &&
                            !"smsto".equals(lastUrlScheme)) {
                        isLastUrlDeviceLink = false;
                    } else {
                        isLastUrlDeviceLink = true;
                    }
                }

                // If the previous page was a phone call or similar, launch the
                // appropriate intent
                if (isLastUrlDeviceLink) {
                    // Because of the early return above, this recursion never receives about:blank
                    // itself.
                    handleUrlScheme(view, lastUri);
                } else {
                    // Otherwise go to the previous webpage
                    view.loadUrl(Html114362.WebClient.this.lastUrl);
                }
                return true;
            }
            // Default case: records the URL and lets the WebView load it.
            Html114362.WebClient.this.lastUrl = uriStr;
            return false;
        }

        // Launches an implicit intent with provided intent, and toast message
        /*
         * @return True if the implicit activity was started; false if the
         * activity was not started
         */
        private boolean launchIntentWithFallback(String intentAction, Uri intentUri,
                                                 int toastMessage) {
            // Make a note of the current URI
            Html114362.WebClient.this.lastUrl = intentUri.toString();

            // Starts an implicit intent for the action and URI. Any exception shows the toast and
            // returns false, and a toastMessage of 0 suppresses the toast.
            try {
                Intent intent = new Intent(intentAction, intentUri);
                Html114362.this.startActivity(intent);
                return true;
            } catch (Exception e) {
                if (toastMessage != 0) {
                    Toast toast = Toast.makeText(Html114362.this.getApplicationContext(),
                            toastMessage,
                            Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
            return false;
        }

        /**
         * Overrides the resource callback with an empty body.
         */
        public final void onLoadResource(WebView view, String url) {
        }

        /**
         * Ends the loading state started in onPageStarted, collapses the refresh indicator and
         * syncs cookies.
         */
        public final void onPageFinished(WebView view, String url) {
            Html114362.this.isPageLoading = false;
            if (Html114362.this.refreshItem != null) {
                MenuItemCompat.collapseActionView(Html114362.this.refreshItem);
            }

            CookieSyncManager.getInstance().sync();

            // Clear the history when "about:blank" is loaded.
            if (url.equals("about:blank")) {
                // Clearing history after the blank error page means back cannot return to the
                // failed or blank page and leaves the activity instead.
                view.clearHistory();
            }
        }

        /**
         * about:blank is not stored in refreshUrl, so refresh and Retry keep pointing at the last
         * real page.
         */
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!url.equals("about:blank")) {
                Html114362.this.refreshUrl = url;
            }

            Html114362.this.isPageLoading = true;
            Html114362.this.updateRefreshItem();
        }

        /**
         * Both onReceivedError overloads forward the failing URL to showRetryDialog, which ignores
         * URLs other than refreshUrl.
         */
        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showRetryDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            showRetryDialog(view, request.getUrl().toString());
        }

        /**
         * Returning true tells the platform the app has handled the loss, so the app process is
         * not terminated. After this, webView is null and the null checks elsewhere skip it.
         */
        @Override
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The render process is gone; release the WebView.
            if (Html114362.this.webView != null) {
                Html114362.this.webView.destroy();
                Html114362.this.webView = null;
            }
            return true;
        }

        /**
         * Passes every request through to the default behaviour without intercepting it.
         */
        public final WebResourceResponse shouldInterceptRequest(WebView view, String urlString) {
            return super.shouldInterceptRequest(view, urlString);
        }

        /**
         * Request-based overload; it routes the URL into the same handleUrlScheme decision as the
         * string overload.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrlScheme(view, request.getUrl());
        }

        /**
         * A null or empty URL is consumed by returning true, so the WebView does not load it.
         */
        public final boolean shouldOverrideUrlLoading(WebView view, String urlString) {
            if ((urlString == null) || (urlString.equals(""))) {
                Html114362.WebClient.this.lastUrl = urlString;
                return true;
            }
            return handleUrlScheme(view, Uri.parse(urlString));
        }
    }
}
