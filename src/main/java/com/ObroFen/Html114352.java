/*
 * Hosts a WebView screen that shows bundled HTML pages or a configured start URL and sends special
 * links (dial, SMS, mail, map, store, video, app links) to other apps. onCreate configures the
 * WebView and attaches a ChromeClient for storage quota and geolocation prompts and a WebClient
 * for navigation. It then loads a navigation page, restored state or the default content.
 * WebClient and the activity share currentUrl, isLoading, refreshItem and resumed: page start and
 * finish toggle the refresh item, and load errors blank the page and offer a retry of currentUrl.
 * A geolocation prompt that lacks runtime permission is parked in pendingLocationCallback and
 * pendingLocationOrigin until onRequestPermissionsResult answers it under request code 1.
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
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html114352 extends AndromoActivity {
    /**
     * Both location permissions are requested together under request code 1, and ChromeClient
     * grants a prompt only when both are held.
     */
    private static String[] locationPermissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
    /**
     * Shared by all instances; isParentReachable asks it with the key "material".
     */
    private static AndromoActivity.ParentChecker navigationHelper = new AndromoActivity.ParentChecker();
    /**
     * -1 means no theme resolved yet; onCreate resolves it only in that case.
     */
    int themeId = -1;
    private int cachedLevel = -1;
    private boolean externalLinks = false;
    /**
     * Set true in onPageStarted and false in onPageFinished; onCreateOptionsMenu reads it so a
     * menu built mid-load still shows the loading state.
     */
    private boolean isLoading = false;
    /**
     * Last non-blank URL whose load started; refresh reloads it, and showErrorDialog reacts only
     * to errors for this URL.
     */
    private String currentUrl;
    /**
     * True only between onResume and onPause; the error dialog is shown only while it is true.
     */
    private boolean resumed;
    /**
     * While false, geolocation stays off in the WebView settings and ChromeClient denies every
     * prompt at once.
     */
    private boolean geolocationEnabled = false;
    /**
     * One flag drives built-in zoom, zoom support, overview mode and wide viewport together in
     * onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Held only while a permission request or rationale dialog is open, so the answer can be
     * delivered to the page later.
     */
    private android.webkit.GeolocationPermissions.Callback pendingLocationCallback = null;
    private String pendingLocationOrigin = null;

    /**
     * Null before onCreate and after onDestroy or a lost render process, which is why most methods
     * check it first.
     */
    WebView webView;
    /**
     * Null until onCreateOptionsMenu runs, and also null if the menu has no refresh item; every
     * use checks it.
     */
    MenuItem refreshItem;

    /**
     * Invoke a WebView method if exists (to make sure API level compatibility does not cause FCs due to non-existent methods being called)
     *
     * @param methodName Name of the method to invoke
     */
    private void invokeWebViewMethod(String methodName) {
        // Does nothing once the WebView has been destroyed and nulled.
        if (webView != null) {
            try {
                // getMethod with no parameter types finds only public no-argument methods, for
                // example "onPause"; if none exists the call is silently skipped.
                Method invokedMethod = WebView.class.getMethod(methodName);
                // InvocationTargetException wraps anything thrown by the WebView method itself, so
                // that is swallowed too.
                invokedMethod.invoke(webView);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                // Nothing we can really do about this
            }
        }
    }

    /**
     * Update the refresh options item to show that a page is loading
     */
    protected final void updateRefreshIcon() {
        // Expanding the action view shows the loading state; onPageFinished collapses it again.
        if(refreshItem!=null)
            MenuItemCompat.expandActionView(refreshItem);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html114352_activity_title);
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
        // Parent activity class names come from a string array resource, not from code.
        return getResources().getStringArray(R.array.activity_000_classes);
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
        // Only defers to the parent; stepping back through WebView history is done in onKeyDown.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an unresolved theme (-1) is looked up, so a value already set is kept.
        if (themeId == -1) {
            themeId = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Html114352_activity_title);

        // The sync manager must exist before onResume, onPause and onPageFinished call
        // CookieSyncManager.getInstance(), which throws when createInstance was never called.
        CookieSyncManager.createInstance(this);
        // Expects the webview_main layout from the setContentView() override to be in place
        // already.
        webView = (WebView) findViewById(R.id.webView1);

        webView.setWebChromeClient(new ChromeClient());
        // The setting is only ever turned on here, never switched off, so it follows the flag's
        // value at creation.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new WebClient());


        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);
        // The path is built from the package name, so for a package "a.b" it becomes
        // "/data/data/a.b/databases/".
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        /**
         * Allow mixed content and third-party cookies on LOLLIPOP and later
         */
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP content instead of blocking all
            // of it.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            CookieManager.getInstance().setAcceptThirdPartyCookies(webView,true);
        }

        // ECLAIR_MR1 is API 7, so plugin state is only set on API 8 and later, where
        // setPluginState exists.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {

            webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        }

        // Built-in zoom follows the flag, while the next line keeps the on-screen buttons hidden
        // either way.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);

        webView.getSettings().setDisplayZoomControls(false); // Make sure default zoom controls are NOT displayed!

        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads are handed to other apps instead of being saved by the WebView.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                Intent i = new Intent(Intent.ACTION_VIEW);

                // Passing both URL and MIME type lets an app registered for that content type pick
                // up the file.
                i.setDataAndType(Uri.parse(url), mimetype);

                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {

                    /**
                     * There is no app installed to handle
                     * the link on the device.
                     */

                    try {
                        // Second try uses only the URL; if no app handles that either, a short
                        // toast reports it.
                        IntentUtils.openUrl(webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });

        // Stays empty when there is no intent; getStringExtra may still return null, which the
        // next check handles.
        String navigationPage = "";
        Intent intent = getIntent();
        if(intent!=null)
            navigationPage = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        // A navigation page wins over saved state, so saved state is restored only when no page
        // was asked for.
        if( navigationPage!=null && !navigationPage.equals("") ) {
            // Handle page
            String url = "file:///android_asset/Html114352" + navigationPage;
            webView.loadUrl(url);
        } else {
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                // Fresh start with no page requested loads the default content URL held in a
                // string resource.
                webView.loadUrl(getString(R.string.Html114352_webview_content));

            }
        }

        // onDelayedAdLoad loads into the same layout again.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);

        refreshItem = menu.findItem(R.id.refresh);

        // A load that began before the menu existed gets its loading state shown now.
        if (isLoading) {
            updateRefreshIcon();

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
        // Destroyed and nulled so later lifecycle methods and callbacks skip the WebView.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Back first walks the WebView history and only reaches the default handling when there is
        // none left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.refresh:
                if (webView != null) {
                    // currentUrl is preferred over reload() because after an error the WebView
                    // shows about:blank, and reload() would only reload that blank page.
                    if (currentUrl != null) {
                        webView.loadUrl(currentUrl);
                    } else {
                        webView.reload();
                    }
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Called by reflection so a missing method cannot crash the pause.
        invokeWebViewMethod("onPause");
        // Cookie syncing stops while in the background and restarts in onResume.
        CookieSyncManager.getInstance().stopSync();

        resumed = false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts as granted; any denied entry or an empty result turns it false, so {GRANTED,
        // DENIED} gives false.
        boolean isPermissionGranted = true;
        switch (requestCode) {
            case 1: {
                // Only a pending prompt is answered here; otherwise the parent handles the result.
                if (pendingLocationCallback != null && pendingLocationOrigin != null) {
                    if (grantResults.length > 0) {
                        for (int grantResult : grantResults) {
                            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                                isPermissionGranted = false;
                                break;
                            }
                        }
                    } else {
                        // An empty result, as when the request is interrupted, counts as a denial.
                        isPermissionGranted = false;
                    }
                    // The last argument false means the decision is not retained, so the page is
                    // asked again next time.
                    pendingLocationCallback.invoke(pendingLocationOrigin, isPermissionGranted, false);
                    // Cleared so a later code-1 result without a pending prompt goes to the
                    // parent.
                    pendingLocationCallback = null;
                    pendingLocationOrigin = null;
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }

                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();


        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();

        // Set after WebView resume, so error dialogs can show from here on.
        resumed = true;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Stores the back/forward list, which onCreate restores only when no navigation page
            // was requested.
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



    /**
     * Answers WebView requests for more database storage and for geolocation access.
     */
    final class ChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(
                String url,
                String databaseIdentifier,
                long currentQuota,
                long estimatedSize,
                long totalUsedQuota,
                android.webkit.WebStorage.QuotaUpdater quotaUpdater) {

            // Grants twice the estimated need, so a 1 MB estimate yields a 2 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);

        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final android.webkit.GeolocationPermissions.Callback callback) {

            // With geolocation off the origin is denied at once, without a prompt and without
            // retaining the answer.
            if (!geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }

            // Both permissions already held: granted at once with no dialog.
            if (ContextCompat.checkSelfPermission(Html114352.this, Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Html114352.this, Manifest.permission.ACCESS_COARSE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
            } else {

                // Stored before asking so onRequestPermissionsResult or the dialog buttons can
                // answer this origin later.
                pendingLocationCallback = callback;
                pendingLocationOrigin = origin;

                // When the system asks for a rationale, a dialog explains first: OK requests the
                // permissions, Cancel or dismissing it denies the origin.
                if (ActivityCompat.shouldShowRequestPermissionRationale(Html114352.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Html114352.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    String message = getString(R.string.location_permission_request);

                    android.content.DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Html114352.this, locationPermissions, 1);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                                    break;
                            }
                        }
                    };

                    android.content.DialogInterface.OnCancelListener cancelListener = new android.content.DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                        }
                    };
                    AlertDialog.Builder dialog = new AlertDialog.Builder(Html114352.this);
                    dialog.setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).setOnCancelListener(cancelListener).create().show();
                } else {
                    // No rationale needed, so the system request goes out directly.
                    ActivityCompat.requestPermissions(Html114352.this, locationPermissions, 1);
                }

            }
        }
    }

    /**
     * Decides per URL whether the WebView loads it or another app opens it, and turns load errors
     * into a blank page plus a retry dialog.
     */
    final class WebClient extends WebViewClient {
        /**
         * Last URL that was routed or loaded; when about:blank is requested it decides what to
         * open again.
         */
        String lastUrl = "";


        /**
         * Display error dialog when necessary
         *
         * @param view WebView being used
         * @param url  URL that we errored on!
         */
        private void showErrorDialog(final WebView view, final String url) {
            /**
             * Only react to errors of the page currently being shown
             */
            if (currentUrl != null && currentUrl.equals(url)) {
                // The failed page is replaced by a blank one; onPageStarted does not record
                // about:blank, so currentUrl still holds the failed URL for Retry.
                view.loadUrl("about:blank");
                // Shown only while the activity is in front and not finishing, so no dialog is
                // attached to a window that is going away.
                if (resumed && !isFinishing()) {
                    // Display No Internet error
                    AlertDialog.Builder dialog = new AlertDialog.Builder(Html114352.this);
                    dialog.setTitle("No Internet connection");
                    dialog.setMessage("Please check your connection and try again.");
                    dialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null) {
                                // Retries the page that failed, read at click time rather than
                                // when the dialog was built.
                                view.loadUrl(currentUrl);
                            }
                        }

                    });
                    dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    });
                    dialog.create().show();
                }
            }
        }

        private boolean launchUri(Uri uri, String scheme) {
            // Recorded before launching, whatever the outcome.
            lastUrl = uri.toString();
            try {
                // Returns true if an activity started; any exception gives a toast and false.
                Intent intent = IntentUtils.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception exception) {
                // Failed to launch
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Returns true when the WebView must not load the URI itself and false to let it load. App
         * links are checked first, then fixed schemes, then externalLinks mode, then in-WebView
         * handling.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String uriString = uri.toString();

            if (UriUtils.isAppLink(uri)) {
                if (!IntentUtils.openAppLink(Html114352.this, uri)) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
                            Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // ACTION_DIAL opens the dialer with the number filled in but places no call.
                launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!externalLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchUri(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;

            } else if ("geo".equals(scheme)) {

                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {

                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (externalLinks) {

                String uriStringFallBack = null;
                Uri uriFallBack = null;
                try {
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        lastUrl = uriString;
                        return false;
                    }

                    uriFallBack = IntentFactory.toExternalUri(uri);
                    uriStringFallBack = uriFallBack.toString();

                    try {
                        IntentUtils.openUrl(view.getContext(), uriStringFallBack);
                    } catch (ActivityNotFoundException exception) {
                        // Failed to launch
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = uriStringFallBack;
                    return true;
                } catch (Exception exception) {
                }

                if (UriUtils.shouldLoadInWebView(uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                } else if (uriFallBack != null) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uriFallBack)),
                            Toast.LENGTH_SHORT).show();
                    lastUrl = uriStringFallBack;
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uriString;
                return true;
            } else {
                // This bundled asset URL is always loaded in the WebView.
                if ("file:///android_asset/webkit/".equals(uriString)) {
                    return false;
                } else if ("about:blank".equalsIgnoreCase(uriString)) {
                    // Blank page requests re-open the last URL: a last URL of "tel:" is routed
                    // through handleUrl again to the dialer, while an http URL is loaded back in
                    // the WebView.
                    Uri lastUri = Uri.parse(lastUrl);
                    boolean handleLastUri = false;
                    if (lastUri != null) {
                        String lastScheme = lastUri.getScheme();
                        if ("andromo".equals(lastScheme)
                                || "tel".equals(lastScheme)
                                || "mailto".equals(lastScheme)
                                || "geo".equals(lastScheme)
                                || "market".equals(lastScheme)
                                || "vnd.youtube".equals(lastScheme)
                                || "sms".equals(lastScheme)
                                || "smsto".equals(lastScheme)) {
                            handleLastUri = true;
                        }
                    }
                    if (handleLastUri) {
                        handleUrl(view, lastUri);
                    } else {
                        view.loadUrl(lastUrl);
                    }
                    return true;
                }
                // Ordinary URL: recorded and left to the WebView.
                lastUrl = uriString;
                return false;
            }
        }

        private boolean launchIntent(String action, Uri uri, int errorMessageResourceId) {
            // Recorded before launching, as in launchUri.
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);

                return true;
            } catch (Exception exception) {
                // Failed to launch
                if (errorMessageResourceId != 0) {
                    Toast.makeText(getApplicationContext(), errorMessageResourceId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Clearing the flag before the menu check keeps a later-built menu from showing a
            // stale loading state.
            isLoading = false;

            if (refreshItem != null) {
                // Reset refresh icon
                MenuItemCompat.collapseActionView(refreshItem);
            }

            // Cookies are flushed to storage after every finished page.
            CookieSyncManager.getInstance().sync();

            // Clearing history here wipes the whole back stack, so back cannot step into the blank
            // error page.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is never recorded, so refresh and Retry return to the real page.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }

            isLoading = true;
            updateRefreshIcon();
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, final String url) {
            // Older callback; passes the failing URL so only errors for the shown page trigger the
            // dialog.
            showErrorDialog(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            error.getErrorCode();
            // Newer callback; errors of sub-resources carry their own URL and so fail the
            // currentUrl check in showErrorDialog.
            showErrorDialog(view, request.getUrl().toString());
        }

        @Override
        public boolean onRenderProcessGone(WebView view, android.webkit.RenderProcessGoneDetail detail) {
            // The dead WebView is destroyed and nulled so lifecycle methods skip it.
            if (webView != null) {
                // Destroy it
                webView.destroy();
                webView = null;
            }

            // Returning true reports the renderer loss as handled, so the app process is not
            // killed.
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return (super.shouldInterceptRequest(view, url));
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based overload routes the request URI through the same handleUrl logic.
            return handleUrl(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is blocked (true) and stored in lastUrl as it is.
            if (url == null || url.equals("")) {
                lastUrl = url;

                return true;
            }

            return handleUrl(view, Uri.parse(url));
        }

    }}
