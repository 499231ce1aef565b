/*
 * Shows one WebView screen and decides, for every navigation, whether the page loads in place or
 * goes to another app. onCreate configures the WebView and picks the start page: an asset page
 * named by an intent extra, then saved WebView state, then a URL from a string resource.
 * ChromeWebClient handles storage quota and geolocation prompts, parking the prompt's callback and
 * origin in fields until onRequestPermissionsResult answers request code 1. LinkWebViewClient
 * routes links by scheme, records lastUrl and currentUrl, and swaps a failed current page for
 * about:blank with a retry dialog. The pageLoading, refreshItem and isResumed fields link the page
 * callbacks to the refresh menu item and to the activity lifecycle.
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

public class Html114370 extends AndromoActivity {
    /**
     * Static, so every instance shares one checker; it is used only by isParentReachable.
     */
    private static AndromoActivity.ParentChecker helper = new AndromoActivity.ParentChecker();

    /**
     * -1 means the theme id has not been resolved yet; onCreate resolves it only while the field
     * still holds -1.
     */
    int appId = -1;
    /**
     * Created in onCreate and set to null by onDestroy and onRenderProcessGone, which is why the
     * lifecycle, key and menu handlers test it for null before use.
     */
    WebView webView;
    /**
     * True from onResume until onPause; showConnectionError reads it so it never builds a dialog
     * while the activity is not in the foreground.
     */
    private boolean isResumed;

    /**
     * Fine and coarse location are always requested together under request code 1, the code
     * onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions =
            new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
    private int pendingRequestCode = -1;
    /**
     * The WebView's pending geolocation request waits here while the runtime permission request is
     * in flight; onRequestPermissionsResult answers it and clears both fields.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    /**
     * These flags are fixed by their initialisers. While geolocationEnabled stays false, onCreate
     * leaves geolocation off and every prompt is declined. externalLinks switches handleUrl
     * between its two routing modes.
     */
    private boolean externalLinks = false;
    /**
     * Set by onPageStarted and cleared by onPageFinished; onCreateOptionsMenu reads it because the
     * menu can be built after a load has already started.
     */
    private boolean pageLoading = false;
    private boolean geolocationEnabled = false;
    /**
     * Feeds the four zoom and viewport settings in onCreate that take it.
     */
    private boolean zoomEnabled = true;
    /**
     * Last URL whose load started, other than about:blank; refresh reloads it, and
     * showConnectionError only reacts to errors for this URL.
     */
    private String currentUrl;

    /**
     * Null until onCreateOptionsMenu runs; its action view is expanded as a loading indicator
     * while a page loads and collapsed when the page finishes.
     */
    MenuItem refreshItem;

    /**
     * Invokes the named no-argument method (such as onResume() or onPause())
     * on the WebView through reflection, ignoring any failure.
     *
     * @param name The method name to invoke on the WebView class.
     */
    private void invokeWebViewMethod(String name) {
        // The method is looked up by name at runtime, so a name WebView lacks ends in
        // NoSuchMethodException, which is ignored like the other reflection failures.
        if (webView != null) {
            try {
                Method m = WebView.class.getMethod(name);
                m.invoke(webView);
            } catch (NoSuchMethodException e) {
                // do nothing
            } catch (IllegalAccessException e) {
                // do nothing
            } catch (InvocationTargetException e) {
                // do nothing
            }
        }
    }

    /**
     * Does nothing before the menu exists; onCreateOptionsMenu calls it again when a load began
     * earlier, and onPageFinished collapses the same item.
     */
    protected final void refreshMenuItem() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html114370_activity_title);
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
     * Returns this activity's parent class names, read from the
     * activity_000_classes array resource.
     */
    @Override
    public String[] getParentClassNamesArray() {
        String[] values = getResources().getStringArray(R.array.activity_000_classes);
        return values;
    }

    /**
     * This method returns false here because this activity is not a detail activity.
     */
    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Reachability of the parent screen depends entirely on the shared helper's answer for the
        // key "material".
        return helper.isReachable(this, "material");
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.webview_main);
    }

    /**
     * Return true if toolbar is enabled. Return false if not enabled.
     */
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back navigation inside the page's history is consumed earlier by onKeyDown, so this runs
        // only when the WebView has no history to go back to.
        super.onBackPressed();
        return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (appId == -1) {
            // Resolved before the toolbar title and WebView are set up.
            appId = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Html114370_activity_title);

        // Cookie sync
        CookieSyncManager.createInstance(this);

        // Link the webView widget to the layout
        webView = (WebView)findViewById(R.id.webView1);

        // Set the WebChromeClient and the WebViewClient on the WebView
        webView.setWebChromeClient(new ChromeWebClient());
        // Settings are applied before any loadUrl or restoreState below, so the first page already
        // sees them.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new LinkWebViewClient());

        // Enable JavaScript in the WebView (and a few more)
        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript may open windows without a user gesture, and the page gets HTML5 database and
        // DOM storage.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        // Enable Database storage for HTML5
        webView.getSettings().setDatabaseEnabled(true);
        // The database path is built from the package name, for example "/data/data/" plus the
        // package name plus "/databases/".
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // Enable mixed content for APIs 21+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up an HTTPS page may load some HTTP subresources, and third-party
            // cookies are accepted; both calls exist only from that API level.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Enable plugins for API Level 8+ devices
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            // The condition is greater than ECLAIR_MR1, so it holds from API 8 up.
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Configure zoom settings
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);     // Enable zoom controls
        // Built-in zoom follows zoomEnabled while the on-screen buttons stay hidden, so pinch zoom
        // works without an overlay.
        webView.getSettings().setDisplayZoomControls(false);          // Disable the on-screen zoom controls
        webView.getSettings().setSupportZoom(zoomEnabled);            // Enable in-screen zoom controls
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled); // Show full-width
        webView.getSettings().setUseWideViewPort(zoomEnabled);      // Use responsive layout, if possible

        // Setup DownloadListener for this WebView
        webView.setDownloadListener(new DownloadListener() {
            // A download first goes to a VIEW intent carrying the URL and MIME type; if no
            // activity accepts it, IntentUtils.openUrl is tried, and a toast appears only when
            // that also finds no app.
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent viewIntent = new Intent("android.intent.action.VIEW");
                viewIntent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(viewIntent);
                } catch (ActivityNotFoundException e) {
                    try {
                        IntentUtils.openUrl(webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Set initial page: an html file in the assets folder, the saved state, or the configured content.
        String navigationPage = "";
        // The start page is chosen in priority order: navigation extra, then saved state, then the
        // configured content URL.
        Intent intent = getIntent();
        if (intent != null) {
            navigationPage = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }

        if (navigationPage != null && !navigationPage.equals("")) {
            String pageUrl = "file:///android_asset/Html114370" + navigationPage;
            webView.loadUrl(pageUrl);
        } else {
            if (savedInstanceState != null) {
                // Saved state is used only when no extra is present, so an extra also wins when
                // the activity is recreated.
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html114370_webview_content));
            }
        }

        final LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // onDelayedAdLoad repeats this same load into the same layout.
        AdLoader.loadAd(this, adLayout, AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // The item is stored for the page callbacks; if onPageStarted already fired before the
        // menu existed, the indicator is expanded now.
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            refreshMenuItem();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        final LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Destroyed and nulled before super so later callbacks see no WebView.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    // Handles back button navigation within HTML Archive WebView
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            // Back steps through WebView history first and is consumed; only without history does
            // the default handling run.
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history,
        // handle normally
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        if (menuId == R.id.refresh) {
            // After the WebView was destroyed the refresh item is still consumed but does nothing.
            if (webView == null) {
                return true;
            }

            // currentUrl is preferred over reload because after an error the WebView shows
            // about:blank, and currentUrl still holds the page that failed.
            if (currentUrl != null) {
                webView.loadUrl(currentUrl);
            } else {
                webView.reload();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView and stops cookie syncing, then marks the activity as not resumed,
        // which suppresses error dialogs.
        invokeWebViewMethod("onPause");

        CookieSyncManager.getInstance().stopSync();
        isResumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
            // Allowed only when the grant array is non-empty and every entry is granted: [GRANTED,
            // GRANTED] allows, [GRANTED, DENIED] denies, and an empty array denies. The final
            // false tells the WebView not to remember the decision.
            boolean allowed = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allowed = false;
                    break;
                }
            }

            geoCallback.invoke(geoOrigin, allowed, false);
            geoCallback = null;
            geoOrigin = null;
        } else {
            // Other request codes, or a result with no pending geolocation prompt, go to the base
            // class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: resumes the WebView, restarts cookie syncing and re-enables error
        // dialogs.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        isResumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // The saved history is read back by restoreState in onCreate when no navigation extra
            // is present.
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

    final class ChromeWebClient extends WebChromeClient {

        /**
         * Grants twice the estimated size the database needs; an estimate of 5 MB yields a 10 MB
         * quota.
         */
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // This executes if we run into the local storage limits for HTML5 Database storage
            // Set limit to 2x what is needed
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // When both location permissions are held, the origin is allowed at once; otherwise
            // the callback and origin are stored and the runtime request with code 1 is made,
            // sometimes after a rationale dialog.
            if (geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Html114370.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(Html114370.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    // Stored before requesting because the permission result arrives later, in
                    // onRequestPermissionsResult.
                    geoCallback = callback;
                    geoOrigin = origin;
                    // When the system says a rationale should be shown, OK starts the permission
                    // request, while Cancel or dismissing the dialog declines the origin without
                    // remembering it.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html114370.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            || ActivityCompat.shouldShowRequestPermissionRationale(Html114370.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        String message = getString(R.string.location_permission_request);
                        final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html114370.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Gracefully decline location request
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Gracefully decline location request
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };
                        new AlertDialog.Builder(Html114370.this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, clickListener)
                                .setNegativeButton(android.R.string.cancel, clickListener)
                                .setOnCancelListener(cancelListener)
                                .create()
                                .show();
                    } else {
                        // Without a rationale the permissions are requested directly.
                        ActivityCompat.requestPermissions(Html114370.this, locationPermissions, 1);
                    }
                }
            } else {
                // Gracefully decline location requests when the feature is disabled in the app
                callback.invoke(origin, false, false);
            }
        }
    }

    // HTML Archive WebView Client to capture link clicks and handle them natively
    final class LinkWebViewClient extends WebViewClient {
        /**
         * Last URL handleUrl dealt with, including URLs sent to other apps; it starts empty, and
         * an about:blank navigation replays it.
         */
        String lastUrl = "";

        /**
         * Records the URL before trying, so a later about:blank can replay it even when no app
         * opened it. Any exception shows a toast and returns false; handleUrl ignores the result
         * and consumes the navigation anyway.
         */
        private boolean startExternalIntent(Uri uri, String schemeLog) {
            lastUrl = uri.toString();
            try {
                Intent intent = IntentUtils.createIntent(uri, schemeLog);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Starts a plain intent for the action and URI; a zero errorResId fails silently, any
         * other id shows that toast.
         */
        private boolean startIntentWithFallback(String action, Uri uri, int errorResId) {
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (errorResId != 0) {
                    Toast.makeText(getApplicationContext(), errorResId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Errors for URLs other than currentUrl are ignored. For the current page, the content
         * becomes about:blank and, if the activity is resumed and not finishing, a dialog offers
         * Retry, which reloads currentUrl; onPageStarted skips about:blank, so currentUrl still
         * holds the failed URL.
         */
        private void showConnectionError(final WebView view, String url) {
            if (currentUrl == null || !currentUrl.equals(url)) {
                return;
            }

            view.loadUrl("about:blank");
            if (!isResumed || isFinishing()) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(Html114370.this);
            builder.setTitle("No Internet connection");
            builder.setMessage("Please check your connection and try again.");
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (currentUrl != null) {
                        view.loadUrl(currentUrl);
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

        /**
         * Returns true when the navigation is consumed and false to let the WebView load it.
         * Checks run in order: app links, tel, sms and smsto only while externalLinks is false,
         * mailto, geo, market, vnd.youtube, the externalLinks branch, the webkit asset page,
         * about:blank replay, then the default load.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String urlString = uri.toString();
            if (UriUtils.isAppLink(uri)) {
                if (!IntentUtils.openAppLink(Html114370.this, uri)) {
                    String errorMsg = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri));
                    Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
                // App links are consumed whether or not they open, and a failure is shown as a
                // toast.
                lastUrl = uri.toString();
                return true;
            }

            if ("tel".equals(scheme)) {
                // ACTION_DIAL opens the dialer with the number filled in, without placing the
                // call.
                Uri telUri = IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432);
                startIntentWithFallback(Intent.ACTION_DIAL, telUri, R.string.dialer_not_available);
                return true;
            }

            // With externalLinks on, sms links skip this check and go to the external branch
            // below.
            if (!externalLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                Uri smsUri = IntentFactory.prepareUri(uri, 5432);
                startExternalIntent(smsUri, scheme);
                return true;
            }

            if ("mailto".equals(scheme)) {
                Uri mailUri = IntentFactory.prepareUri(uri, 5418);
                startIntentWithFallback(Intent.ACTION_VIEW, mailUri, R.string.no_email_clients_configured);
                return true;
            }

            if ("geo".equals(scheme)) {
                Uri geoUri = IntentFactory.prepareUri(uri, 5418);
                startIntentWithFallback(Intent.ACTION_VIEW, geoUri, R.string.no_app_found_to_open_map_location);
                return true;
            }

            if ("market".equals(scheme)) {
                Uri marketUri = IntentFactory.prepareUri(uri, 5432);
                startIntentWithFallback(Intent.ACTION_VIEW, marketUri, R.string.no_app_found_to_open_market_link);
                return true;
            }

            if ("vnd.youtube".equals(scheme)) {
                Uri youtubeUri = IntentFactory.prepareUri(uri, 5383);
                startIntentWithFallback(Intent.ACTION_VIEW, youtubeUri, R.string.no_app_found_to_open_url);
                return true;
            }

            // URLs that UriUtils.shouldLoadInWebView accepts stay in the WebView; others are
            // converted by IntentFactory.toExternalUri and opened elsewhere. Any exception on that
            // path skips to the toast selection below.
            if (externalLinks) {
                Uri fallbackUri = null;
                String fallback = null;
                try {
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        lastUrl = urlString;
                        return false;
                    }
                    fallbackUri = IntentFactory.toExternalUri(uri);
                    fallback = fallbackUri.toString();
                    try {
                        IntentUtils.openUrl(view.getContext(), fallback);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = fallback;
                    return true;
                } catch (Exception e) {
                    // fall through
                }

                String errorMsg;
                Uri displayUri;
                // After an exception, the toast names the display form of a WebView URL, else the
                // converted URI if conversion succeeded, else the original URI; every case
                // consumes the navigation.
                if (UriUtils.shouldLoadInWebView(uri)) {
                    displayUri = Uri.parse(UriUtils.formatForDisplay(UriUtils.toDisplayString(uri)));
                    errorMsg = getString(R.string.failed_to_open_url, displayUri);
                    Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                } else if (fallbackUri != null) {
                    displayUri = fallbackUri;
                    errorMsg = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(displayUri));
                    Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    lastUrl = fallback;
                    return true;
                } else {
                    displayUri = uri;
                    errorMsg = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(displayUri));
                    Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
                lastUrl = urlString;
                return true;
            }

            // This asset page is loaded by the WebView itself without touching lastUrl.
            if ("file:///android_asset/webkit/".equals(urlString)) {
                return false;
            }

            // Replays lastUrl. If it used one of the natively handled schemes, it is routed
            // through handleUrl again; for example, a lastUrl with the tel scheme reopens the
            // dialer. Any other lastUrl is loaded into the WebView instead of the blank page.
            if ("about:blank".equalsIgnoreCase(urlString)) {
                Uri lastUri = Uri.parse(lastUrl);
                boolean lastUrlHandled = (lastUri != null)
                        && ("andromo".equals(lastUri.getScheme())
                            || "tel".equals(lastUri.getScheme())
                            || "mailto".equals(lastUri.getScheme())
                            || "geo".equals(lastUri.getScheme())
                            || "market".equals(lastUri.getScheme())
                            || "vnd.youtube".equals(lastUri.getScheme())
                            || "sms".equals(lastUri.getScheme())
                            || "smsto".equals(lastUri.getScheme())
                );

                // Handle the last URL again if it used one of the natively handled schemes,
                // otherwise load it in the WebView
                if (lastUrlHandled) {
                    handleUrl(view, lastUri);
                } else {
                    view.loadUrl(lastUrl);
                }
                return true;
            }

            // Ordinary URLs are recorded and left for the WebView to load.
            lastUrl = urlString;
            return false;
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Destroys and nulls the WebView after its renderer died; returning true keeps the
            // process alive, and the null-checked handlers become no-ops from then on.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }

            // True means the app should not crash
            return true;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // API 24 and later pass a request object here; both overloads share handleUrl.
            return handleUrl(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed and nothing loads.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }
            return handleUrl(view, Uri.parse(url));
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Ignore
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Both error overloads hand the failing URL to showConnectionError, which acts only
            // when it equals currentUrl.
            showConnectionError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();
            showConnectionError(view, request.getUrl().toString());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Ends the loading indicator and writes cookies to storage. When the blank error
            // placeholder finishes loading, all history is cleared, so Back cannot return to it or
            // to earlier pages.
            pageLoading = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }

            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is never recorded, so refresh and Retry target the page that failed
            // rather than the placeholder.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }

            pageLoading = true;
            refreshMenuItem();
        }
    }
}
