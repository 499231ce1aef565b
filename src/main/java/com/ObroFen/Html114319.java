/*
 * Shows HTML content in a WebView. On create it loads, in this order of preference, a bundled
 * asset page named by an intent extra, the saved WebView state, or a default URL from a string
 * resource. A nested WebViewClient sends every navigation through handleUrlScheme, which passes
 * special schemes to other apps and records lastUrl so that an about:blank request can return to
 * the last target. The fields currentUrl, loading and resumed are shared between the clients and
 * the activity: page start and finish drive the refresh animation, and a failed load of the
 * current page shows a retry dialog. Geolocation prompts are answered at once, or held until
 * onRequestPermissionsResult answers them for request code 1.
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

public class Html114319 extends AndromoActivity {

    /**
     * -1 means the theme color is not resolved yet; onCreate resolves it only while it still holds
     * -1.
     */
    int themeColor = -1;

    WebView webView;
    /**
     * URL of the last page whose load started, never about:blank. It is used by refresh, and it
     * decides whether a load error shows the retry dialog.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause; the retry dialog is only shown while this is set.
     */
    private boolean resumed;
    private static ParentChecker navigationHelper = new ParentChecker();
    private int savedIndex = -1;
    /**
     * When true, ordinary links leave the WebView unless UriUtils.shouldLoadInWebView accepts
     * them. sms and smsto links then go through that external branch instead of openUriInApp.
     */
    private boolean externalLinks = false;

    /**
     * Stays null until onCreateOptionsMenu runs, so every use checks for null first.
     */
    MenuItem refreshItem;
    /**
     * Set by onPageStarted and cleared by onPageFinished, so a menu built in the middle of a load
     * can still start the refresh animation.
     */
    private boolean loading = false;

    /**
     * Both permissions are requested together under request code 1, which
     * onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Controls both the WebView geolocation setting and the prompt handler; while false, every
     * page prompt is denied.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives the five zoom and viewport settings applied in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Holds a page's geolocation prompt while a permission request or rationale dialog is pending;
     * onRequestPermissionsResult answers it and clears it together with geolocationOrigin.
     */
    private GeolocationPermissions.Callback geolocationCallback = null;
    private String geolocationOrigin = null;


    /**
     * Calls a public no-argument WebView method by name through reflection. Lookup, access and
     * invocation failures are ignored, so a missing method is a no-op, and nothing happens once
     * webView has been destroyed and nulled.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView == null) return;

        try {
            java.lang.reflect.Method method = WebView.class.getMethod(methodName);
            method.invoke(webView);
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // Reachability of the parent screen is decided by the shared static helper, using the key
        // "material".
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Uses the refresh item's expanded action view as the loading indicator; it does nothing
     * before the menu exists.
     */
    protected final void startRefreshAnimation() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (themeColor == -1) themeColor = ThemeResolver.resolve(this);
        setToolbarTitle(R.string.Html114319_activity_title);

        // CookieSyncManager must exist before getInstance() is called in onPageFinished, onPause
        // and onResume.
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new GeolocationWebChromeClient());
        if (geolocationEnabled) webView.getSettings().setGeolocationEnabled(true);

        webView.setWebViewClient(new NavigationWebViewClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web SQL databases are stored in the app's private databases folder, built from the
        // package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // From Lollipop on, mixed content uses compatibility mode and this WebView accepts
        // third-party cookies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            //noinspection deprecation
            webView.getSettings().setPluginState(android.webkit.WebSettings.PluginState.ON);
        }

        // With zoomEnabled, pinch zoom works while the on-screen zoom buttons stay hidden, and
        // pages lay out at viewport width fitted to the screen.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads are handed to another app. The code first tries ACTION_VIEW with the URL and
        // MIME type, then IntentUtils.openUrl with the URL alone, and shows a toast if neither
        // finds an activity.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(browserIntent);
                } catch (android.content.ActivityNotFoundException e) {
                    try {
                        IntentUtils.openUrl(webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        String webViewContent = "";
        Intent intent = getIntent();
        if (intent != null) {
            webViewContent = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }
        if (webViewContent != null && !webViewContent.equals("")) {
            String name = "file:///android_asset/Html114319" + webViewContent;
            webView.loadUrl(name);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Html114319_webview_content));
        }

        // The content ad goes into contentAdLayout; onDelayedAdLoad repeats the same call later.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through WebView history first and only reaches super when there is nothing to
        // go back to. The history is cleared after about:blank loads, so back from the error page
        // leaves the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // If a page is already loading when the menu is built, the indicator starts right away.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading) {
            startRefreshAnimation();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Refresh reloads currentUrl rather than calling reload(): after an error the view shows
        // about:blank while currentUrl still holds the failed page. reload() is used only when no
        // page has started yet.
        if (id == R.id.refresh) {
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

    ////////////////////////////////////////////////////////////////////////////////////////////////

    final class GeolocationWebChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url_, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants double the estimated size, so a 5 MB estimate gets a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // Both runtime permissions must already be granted to allow the origin at once;
                // the final false means the answer is not retained.
                if (ContextCompat.checkSelfPermission(Html114319.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(Html114319.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    // Show some explanation dialog if needed
                    geolocationCallback = callback;
                    geolocationOrigin = origin;

                    // When the system asks for a rationale, a dialog comes first: OK requests the
                    // permissions, while Cancel or dismissing denies the stored origin. Otherwise
                    // the request is made directly.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html114319.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            || ActivityCompat.shouldShowRequestPermissionRationale(Html114319.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        String locationPermissionRequestDialogText = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener locationPermissionRequestOnClickListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // The result arrives in onRequestPermissionsResult under
                                        // code 1, which answers the stored callback.
                                        ActivityCompat.requestPermissions(Html114319.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        geolocationCallback.invoke(geolocationOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        DialogInterface.OnCancelListener locationPermissionCancelOnClickListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface arg0) {
                                geolocationCallback.invoke(geolocationOrigin, false, false);
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(Html114319.this);
                        builder = builder.setMessage(locationPermissionRequestDialogText);
                        builder = builder.setPositiveButton(android.R.string.ok, locationPermissionRequestOnClickListener);
                        builder = builder.setNegativeButton(android.R.string.cancel, locationPermissionRequestOnClickListener);
                        builder = builder.setOnCancelListener(locationPermissionCancelOnClickListener);
                        builder.create().show();

                    } else {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(Html114319.this, locationPermissions, 1);
                    }
                }
            } else {
                // With geolocation disabled, the origin is refused without asking the user.
                callback.invoke(origin, false, false);
            }
        }
    }

    /**
     * Decides which navigations stay in the WebView and turns load errors into the retry flow,
     * sharing currentUrl, loading and refreshItem with the activity.
     */
    final class NavigationWebViewClient extends WebViewClient {

        /**
         * Last navigation target handled here; an about:blank request later uses it to go back to
         * that target.
         */
        String lastUrl = "";

        private void showRetryDialog(final WebView view, final String url) {
            // Only a failure of the current page reacts here; errors for other URLs are ignored.
            // The page is replaced with about:blank, and the dialog appears only while the
            // activity is resumed and not finishing.
            if (currentUrl != null && currentUrl.equals(url)) {
                view.loadUrl("about:blank");
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Html114319.this);
                    alertDialogBuilder.setTitle("No Internet connection");
                    alertDialogBuilder.setMessage("Please check your connection and try again.");
                    alertDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // currentUrl still names the failed page because onPageStarted skips
                            // about:blank.
                            if (currentUrl != null) view.loadUrl(currentUrl);
                        }
                    });
                    alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    alertDialogBuilder.create().show();
                }
            }
        }

        /**
         * Records the URI in lastUrl before trying, so it is set even when no app handles it.
         * Returns true if an activity started; on any exception it shows the given message unless
         * the id is 0, then returns false.
         */
        private boolean launchIntent(String action, Uri uri, int noAppErrorResourceId) {
            lastUrl = uri.toString();

            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (noAppErrorResourceId != 0) {
                    Toast.makeText(getApplicationContext(), noAppErrorResourceId, Toast.LENGTH_SHORT).show();
                }
            }

            return false;
        }

        /**
         * Builds the intent with IntentUtils.createIntent, passing the scheme as the type; failure
         * shows a generic toast and returns false.
         */
        private boolean openUriInApp(Uri uri, String type) {
            lastUrl = uri.toString();
            try {
                Intent intent = IntentUtils.createIntent(uri, type);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Returns true when the WebView must not load the URI itself (handed off, refused or
         * redirected), and false to let it load. Checks run in order, so an app link is caught
         * before any scheme test.
         */
        private boolean handleUrlScheme(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String urlStr = uri.toString();

            if (UriUtils.isAppLink(uri)) {
                if (!IntentUtils.openAppLink(Html114319.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // tel links are turned into a dial URI and opened with ACTION_DIAL, which shows
                // the number in the dialer without placing the call.
                launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!externalLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                openUriInApp(IntentFactory.prepareUri(uri, 5432), scheme);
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
            } else {
                // Here a web link leaves the WebView unless shouldLoadInWebView keeps it. The
                // result is true even when opening fails, so the WebView does not load it either.
                if (externalLinks) {
                    Uri extUri = null;
                    String extUriStr = null;
                    try {
                        if (UriUtils.shouldLoadInWebView(uri)) {
                            lastUrl = urlStr;
                            return false;
                        }
                        extUri = IntentFactory.toExternalUri(uri);
                        extUriStr = extUri.toString();
                        try {
                            IntentUtils.openUrl(view.getContext(), extUriStr);
                        } catch (ActivityNotFoundException anfEx) {
                            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        lastUrl = extUriStr;
                        return true;
                    } catch (Exception e) {
                        if (UriUtils.shouldLoadInWebView(uri)) {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                        } else if (extUri != null) {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(extUri)), Toast.LENGTH_SHORT).show();
                            lastUrl = extUriStr;
                            return true;
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                        }
                        lastUrl = urlStr;
                        return true;
                    }
                } else if ("file:///android_asset/webkit/".equals(urlStr)) {
                    return false;
                } else {
                    // A request for about:blank goes back to lastUrl. If lastUrl uses one of the
                    // hand-off schemes, it is dispatched again so the WebView does not try to load
                    // that scheme; otherwise lastUrl is loaded in place of the blank page.
                    if ("about:blank".equalsIgnoreCase(urlStr)) {
                        Uri errorUri = Uri.parse(lastUrl);
                        if (errorUri != null) {
                            String s = errorUri.getScheme();
                            boolean b = "andromo".equals(s)
                                    || "tel".equals(s)
                                    || "mailto".equals(s)
                                    || "geo".equals(s)
                                    || "market".equals(s)
                                    || "vnd.youtube".equals(s)
                                    || "sms".equals(s)
                                    || "smsto".equals(s);
                            if (b) {
                                // Try again...
                                handleUrlScheme(view, errorUri);
                                return true;
                            }
                        }
                        view.loadUrl(lastUrl);
                        return true;
                    } else {
                        // Ordinary in-app navigation is recorded and loaded by the WebView.
                        lastUrl = urlStr;
                        return false;
                    }
                }
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri url = request.getUrl();
            return handleUrlScheme(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed without loading and stored as lastUrl.
            if (url != null && !url.equals("")) {
                Uri uri = Uri.parse(url);
                return handleUrlScheme(view, uri);
            }

            lastUrl = url;
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Skipping about:blank keeps currentUrl on the page that failed, which refresh and the
            // retry dialog depend on.
            if (!url.equals("about:blank")) currentUrl = url;
            loading = true;
            startRefreshAnimation();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loading = false;
            // Stops the indicator and flushes cookies once a page finishes.
            if (refreshItem != null) MenuItemCompat.collapseActionView(refreshItem);
            CookieSyncManager.getInstance().sync();
            // Clearing history after the error page means back cannot return to the blank page.
            if (url.equals("about:blank")) view.clearHistory();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Both error callbacks go to showRetryDialog with the failing URL, which ignores URLs
            // other than currentUrl.
            showRetryDialog(view, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();
            String url = request.getUrl().toString();
            showRetryDialog(view, url);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The dead WebView is destroyed and the field nulled, so later null checks skip it.
            // Returning true tells the system the app handled the loss and should not be killed.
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

        @Override
        public void onLoadResource(WebView view, String url) {
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView, stops cookie syncing and marks the activity not resumed, which
        // suppresses retry dialogs.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: resumes the WebView, restarts cookie syncing and allows retry dialogs
        // again.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 1 with a pending prompt is handled here. Access requires a non-empty result
        // list with every entry granted: [GRANTED, DENIED] gives false, and an empty list from a
        // cancelled request also gives false.
        if (requestCode == 1 && geolocationCallback != null && geolocationOrigin != null) {
            boolean allowed = (grantResults.length > 0);
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allowed = false;
                    break;
                }
            }
            geolocationCallback.invoke(geolocationOrigin, allowed, false);
            // Clearing both fields keeps a later result from answering the same prompt twice.
            geolocationCallback = null;
            geolocationOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super, and the field is nulled so callbacks that check
        // it do nothing.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved WebView state is restored in onCreate only when no navigation-page extra is
        // present.
        if (webView != null) webView.saveState(outState);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html114319_activity_title);
    }

}
