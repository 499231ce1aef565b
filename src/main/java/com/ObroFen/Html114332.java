/*
 * Shows bundled HTML from the app's assets, or a configured start URL, in a WebView, and routes
 * the activity's lifecycle, options menu and permission results into that view. onCreate
 * configures the view and installs two inner clients. The chrome client answers storage quota and
 * geolocation prompts; a geolocation callback waiting on the user is parked in geoCallback and
 * geoOrigin until onRequestPermissionsResult or a dialog answers it. The view client sends each
 * navigation through handleUrl, which either hands the link to another app or lets the WebView
 * load it. It also keeps currentUrl and pageLoading, which the refresh item and the load-error
 * dialog read.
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

import com.ObroFen.AdConfig.AdUnitIds;

import java.lang.reflect.InvocationTargetException;

public class Html114332 extends AndromoActivity {
    /**
     * Shared by all instances; isParentReachable asks it whether the parent screen can be reached.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    /**
     * Requested together under request code 1, the code that onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    WebView webView;
    /**
     * -1 means not yet resolved; onCreate resolves it once and keeps any value already set.
     */
    int colorScheme = -1;
    private int savedIndex = -1;
    /**
     * Null until onCreateOptionsMenu runs, so every use checks for null first.
     */
    MenuItem refreshItem;
    /**
     * When true, handleUrl opens most ordinary links outside the app. While false, sms links go to
     * launchExternalIntent and ordinary links load in the view.
     */
    private boolean externalHandling = false;
    /**
     * Set by onPageStarted and cleared by onPageFinished. It lets a menu created in the middle of
     * a load start out in the refreshing state.
     */
    private boolean pageLoading = false;
    /**
     * When false, geolocation stays off in the settings and the chrome client denies every prompt.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives the zoom support, built-in zoom, overview mode and wide viewport settings together.
     */
    private boolean zoomEnabled = true;
    /**
     * True only between onResume and onPause; handleLoadError shows its dialog only while this is
     * true.
     */
    private boolean resumed;
    /**
     * Last non-blank URL whose load started. Refresh, the load-error check and the retry button
     * all use it.
     */
    private String currentUrl;
    /**
     * Pending geolocation answer, held while a permission request or rationale dialog is open.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    /**
     * Calls a public no-argument WebView method by name through reflection. A missing method or a
     * failed call is swallowed, so it quietly does nothing. It also does nothing once webView has
     * been nulled by onDestroy or onRenderProcessGone.
     */
    private void invokeWebViewMethod(String name) {
        if (webView != null) {
            try {
                WebView.class.getMethod(name).invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            }
        }
    }

    /**
     * Expands the refresh item's action view as a loading indicator. Before the menu exists this
     * is a no-op, and onCreateOptionsMenu catches up through pageLoading.
     */
    protected final void showRefreshing() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html114332_activity_title);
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
        return parentChecker.isReachable(this, "material");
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

        // Only resolves the scheme when no value has been assigned yet.
        if (colorScheme == -1) {
            colorScheme = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Html114332_activity_title);

        // Creates the sync manager instance that onPause, onResume and onPageFinished later fetch
        // with getInstance.
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);

        webView.setWebChromeClient(new HtmlChromeClient());
        // Turns the setting on only when the flag is set. The chrome client checks the same flag
        // again before granting a prompt.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new HtmlWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The path comes from the package name; for a package com.ObroFen it is
        // /data/data/com.ObroFen/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // Allow mixed content in compatibility mode and accept third-party cookies
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // The plugin state is set only on API levels above ECLAIR_MR1 (7).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // With zoomEnabled true, pinch zoom works while the on-screen zoom buttons stay hidden,
        // and wide pages start fitted to the screen width.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to an external viewer.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Passing the MIME type lets the system pick a viewer by content type, not only by
                // URL.
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException x) {
                    // If no app accepts the typed intent, the bare URL is tried; if that also
                    // fails, only a toast is shown.
                    try {
                        IntentUtils.openUrl(webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, so the check below covers both
        // null and empty.
        String navigationPage = "";
        if (intent != null) {
            navigationPage = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }

        if (navigationPage != null && !navigationPage.equals("")) {
            String webViewFolderName = "Html114332";
            String uriString = "file:///android_asset/" + webViewFolderName + navigationPage;
            webView.loadUrl(uriString);
        } else if (savedInstanceState != null) {
            // Brings back the history written by onSaveInstanceState, so a recreated activity does
            // not reload the start page.
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Html114332_webview_content));
        }

        // onDelayedAdLoad repeats this same call into the same layout.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdUnitIds.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);

        // Kept so the page callbacks can expand and collapse the item later.
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading) showRefreshing();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdUnitIds.CONTENT);
    }

    @Override
    public void onDestroy() {
        // Destroys the view and clears the field, so later reflective calls and back-key handling
        // see null.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history; the activity handles the key only when the view
        // has nowhere to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.webView != null && this.webView.canGoBack()) {
                this.webView.goBack();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.refresh) {
            if (webView != null) {
                // Loads currentUrl rather than calling reload(). After a failed load has been
                // replaced by about:blank, refresh therefore retries the failed page instead of
                // the blank one.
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
        invokeWebViewMethod("onPause");
        // Stops cookie syncing while paused; clearing resumed also suppresses the load-error
        // dialog.
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 1 with a pending geolocation prompt is handled here; every other
        // result goes to the base class.
        if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
            // An empty result array, as from an interrupted request, counts as denied. For
            // [GRANTED, DENIED] the loop stops at the second entry and the result is false.
            boolean allGranted = false;
            if (grantResults.length > 0) {
                allGranted = true;
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
            }
            // The final false tells the WebView not to remember the decision. Clearing both fields
            // afterwards sends any later result to the base class.
            geoCallback.invoke(geoOrigin, allGranted, false);
            geoCallback = null;
            geoOrigin = null;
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
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Writes the back and forward history into the same bundle that onCreate restores
            // from.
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
        private HtmlChromeClient() {
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,
                                            WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the size the page estimated; an estimate of 5 MB gives a 10 MB quota.
            long newQuota = estimatedSize * 2;
            quotaUpdater.updateQuota(newQuota);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // Both permissions must already be granted for the origin to be allowed at once.
                if (ContextCompat.checkSelfPermission(Html114332.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Html114332.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    // Stored so that onRequestPermissionsResult or the dialog listeners can answer
                    // the WebView later.
                    geoCallback = callback;
                    geoOrigin = origin;

                    // When the system asks for an explanation, a dialog shows it first. OK then
                    // requests the permissions, while Cancel or dismissing the dialog denies the
                    // origin.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html114332.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(Html114332.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        String message = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html114332.this, locationPermissions, 1);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;

                                    default:
                                        break;
                                }
                            }
                        };

                        DialogInterface.OnCancelListener dialogOnCancellListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };

                        new AlertDialog.Builder(Html114332.this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, dialogOnClickListener)
                                .setNegativeButton(android.R.string.cancel, dialogOnClickListener)
                                .setOnCancelListener(dialogOnCancellListener)
                                .create().show();
                    } else {
                        ActivityCompat.requestPermissions(Html114332.this, locationPermissions, 1);
                    }
                }
            } else {
                // Geolocation is switched off for this screen, so every origin is denied.
                callback.invoke(origin, false, false);
            }
        }
    }


    final class HtmlWebViewClient extends WebViewClient {
        /**
         * Last URL the client handled or let load; the about:blank branch of handleUrl reopens it.
         */
        String lastUrl = "";

        private HtmlWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String location, Bitmap favicon) {
            // about:blank is skipped so that currentUrl still names the failed page after
            // handleLoadError blanks the view.
            if (!location.equals("about:blank")) {
                currentUrl = location;
            }

            pageLoading = true;
            Html114332.this.showRefreshing();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // API 24 and later deliver the request here; both overloads end in handleUrl.
            Uri uri = request.getUrl();
            return handleUrl(view, uri);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String location) {
            // A null or empty URL is recorded and its load cancelled by returning true.
            if (location != null && !location.equals("")) {
                return handleUrl(view, Uri.parse(location));
            } else {
                lastUrl = location;
                return true;
            }
        }

        /**
         * Returning true means the app dealt with the link and the WebView must not load it; false
         * lets the WebView load it. The checks run in this order: app links, the fixed external
         * schemes, external handling, the webkit asset folder, about:blank, and finally a normal
         * load in the view.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String requestScheme = uri.getScheme();
            String location = uri.toString();

            // App links are opened by another activity; failure only shows a toast, and the
            // WebView load is still cancelled.
            if (UriUtils.isAppLink(uri)) {
                boolean opened = IntentUtils.openAppLink(Html114332.this, uri);
                if (!opened) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }

                lastUrl = uri.toString();
                return true;
            }

            // Links with tel/sms/mailto/geo/market/youtube schemes are handed to the matching apps.
            if ("tel".equals(requestScheme)) {
                startIntentWithToast(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!externalHandling && ("sms".equals(requestScheme) || "smsto".equals(requestScheme))) {
                launchExternalIntent(IntentFactory.prepareUri(uri, 5432), requestScheme);
                return true;
            } else if ("mailto".equals(requestScheme)) {
                startIntentWithToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(requestScheme)) {
                startIntentWithToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(requestScheme)) {
                startIntentWithToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(requestScheme)) {
                startIntentWithToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (externalHandling) {
                Uri newUri = null;
                String newLocation = null;
                try {
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        lastUrl = location;
                        return false;
                    }

                    newUri = IntentFactory.toExternalUri(uri);
                    newLocation = newUri.toString();
                    try {
                        IntentUtils.openUrl(view.getContext(), newLocation);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    lastUrl = newLocation;
                    return true;
                } catch (Exception ex) {
                    String errorMessage;
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        errorMessage = getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri)));
                    } else {
                        if (newUri != null) {
                            errorMessage = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(newUri));
                            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                            lastUrl = newLocation;
                            return true;
                        }

                        errorMessage = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri));
                    }

                    Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    lastUrl = location;
                    return true;
                }
            } else if ("file:///android_asset/webkit/".equals(location)) {
                // Requests for the webkit asset folder are ignored.
                return false;
            } else if ("about:blank".equalsIgnoreCase(location)) {
                // Instead of showing a blank page, the last URL is reopened.
                Uri lastUri = Uri.parse(lastUrl);
                // If the last URL used one of the schemes sent to other apps, handleUrl runs on it
                // again, so a lastUrl of tel:123 opens the dialer again. Any other last URL is
                // loaded back into the view.
                boolean isHandledScheme = false;
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    isHandledScheme = "andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) ||
                            "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) ||
                            "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                }

                if (isHandledScheme) {
                    handleUrl(view, lastUri);
                } else {
                    view.loadUrl(lastUrl);
                }

                // The blank page itself is never loaded through this path.
                return true;
            } else {
                // An ordinary link loads in the WebView and becomes the URL that a later
                // about:blank reopens.
                lastUrl = location;
                return false;
            }
        }

        /**
         * Records the URI as lastUrl before trying to start the activity. Any exception shows the
         * given toast unless the id is 0, and the method then returns false.
         */
        private boolean startIntentWithToast(String intentAction, Uri uri, int errorMessageId) {
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(intentAction, uri);
                startActivity(intent);
                return true;
            } catch (Exception ex) {
                if (errorMessageId != 0) {
                    Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
                }
            }

            return false;
        }

        /**
         * Like startIntentWithToast, but IntentUtils builds the intent from the URI and scheme,
         * and the failure toast is fixed.
         */
        private boolean launchExternalIntent(Uri uri, String scheme) {
            lastUrl = uri.toString();
            try {
                Intent intent = IntentUtils.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }

            return false;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();
            // Both error overloads come down to handleLoadError with the failing URL.
            handleLoadError(view, request.getUrl().toString());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            handleLoadError(view, failingUrl);
        }

        private void handleLoadError(final WebView view, String failingUrl) {
            // Only a failure of the main page matters. A failed image or script has a different
            // URL from currentUrl and is ignored.
            if (currentUrl == null || !currentUrl.equals(failingUrl)) {
                return;
            }

            // The failed page is replaced by a blank one and a retry is offered.
            view.loadUrl("about:blank");
            // The dialog is shown only while the activity is in the foreground and not finishing,
            // so it is never attached to a window that is going away.
            if (resumed && !isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Html114332.this);
                builder.setTitle("No Internet connection");
                builder.setMessage("Please check your connection and try again.");
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Retry reloads currentUrl, which still holds the failed page because
                        // onPageStarted skips about:blank.
                        if (currentUrl != null) {
                            view.loadUrl(currentUrl);
                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Returning true tells the WebView the app has dealt with the lost renderer. The dead
            // view is destroyed and the field nulled, so later lifecycle calls skip it.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String location) {
            pageLoading = false;
            // Collapses the loading indicator that onPageStarted expanded.
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }

            // Writes the cookies gathered during the load to storage.
            CookieSyncManager.getInstance().sync();
            // Once the blank error page has finished, the history is cleared. The back key then
            // has no WebView history and goes to the activity instead of returning to the failed
            // page.
            if (location.equals("about:blank")) {
                view.clearHistory();
            }
        }
    }
}
