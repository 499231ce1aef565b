/*
 * Shows a bundled HTML page, or an asset path taken from the starting intent, in a WebView with
 * JavaScript, storage, zoom and cookies set up, and loads an ad below it. A nested WebViewClient
 * routes each link: special schemes go to other apps through intents, other links load in place
 * or, when useExternalHandler is set, are opened outside the app. A failed load of the current
 * page blanks it and offers a retry. A nested WebChromeClient answers geolocation prompts, keeping
 * the callback in fields until the runtime permission result arrives. Lifecycle methods forward
 * pause and resume to the WebView and stop or start cookie sync, while pageLoading and refreshItem
 * tie page progress to the refresh menu action.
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

public class Html114378 extends AndromoActivity {
    WebView webView;
    private String currentUrl;
    MenuItem refreshItem;
    /**
     * -1 marks the theme as not yet resolved; onCreate resolves it only while it still holds -1.
     */
    int colorTheme = -1;
    /**
     * Set true in onResume and false in onPause; showErrorDialog reads it so no dialog is shown
     * while the activity is not in the foreground.
     */
    private boolean resumed;
    private int pendingId = -1; 
    /**
     * While false, sms and smsto links go to startActivityForUri. While true, handleUrl sends
     * every link that UriUtils does not mark for the WebView to an outside app.
     */
    private boolean useExternalHandler = false; 

    /**
     * Set by onPageStarted and cleared by onPageFinished. onCreateOptionsMenu reads it because the
     * menu can be built after a load has already begun.
     */
    private boolean pageLoading = false; 
    /**
     * Gates both the WebView geolocation setting and the prompt answer; while false, every origin
     * is denied.
     */
    private boolean geolocationEnabled = false; 
    /**
     * Requested together with request code 1, which onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = new String[] {
        android.Manifest.permission.ACCESS_FINE_LOCATION,
        android.Manifest.permission.ACCESS_COARSE_LOCATION
    }; 
    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    private static ParentChecker parentChecker = new ParentChecker(); 
    /**
     * Drives the built-in zoom, zoom support, overview mode and wide viewport settings together.
     */
    private boolean zoomEnabled = true;

    // Calls a no-argument WebView lifecycle method by reflection, ignoring failures.
    private void invokeWebViewMethod(String methodName) {
        // Does nothing once webView is null, as after onDestroy or a lost render process.
        if (webView != null) {
            Class<WebView> webViewClass = WebView.class;
            try {
                // getMethod finds only public methods; all reflection failures are swallowed, so
                // the lifecycle call that invoked this still completes.
                Method method = webViewClass.getMethod(methodName);
                if (method != null)
                    method.invoke(webView); 
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * Expanding the refresh action view shows the loading state; this is a no-op until
     * onCreateOptionsMenu has stored the item.
     */
    protected final void startRefreshAnimation() {
        if (refreshItem != null)
            MenuItemCompat.expandActionView(refreshItem); 
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html114378_activity_title);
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 

        if (colorTheme == -1)
            colorTheme = ThemeResolver.resolve(this); 

        setToolbarTitle(R.string.Html114378_activity_title);

        // The sync manager must exist before onResume, onPause and onPageFinished call getInstance
        // on it.
        CookieSyncManager.createInstance(this); 

        webView = (WebView) findViewById(R.id.webView1);

        // Both clients are attached before any loadUrl, so the first navigation already passes
        // through their handlers.
        webView.setWebChromeClient(new ChromeClientHandler()); 
        if (geolocationEnabled)
            webView.getSettings().setGeolocationEnabled(true); 

        webView.setWebViewClient(new WebViewHandler()); 
        webView.getSettings().setJavaScriptEnabled(true); 
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 
        webView.getSettings().setLightTouchEnabled(true); 

        webView.getSettings().setDatabaseEnabled(true); 
        // The database path is built from the package name, e.g. /data/data/<package>/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/"); 

        webView.getSettings().setDomStorageEnabled(true); 
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, mixed content runs in compatibility mode and the WebView
            // accepts third-party cookies.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); 
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true); 
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
            webView.getSettings().setPluginState(WebSettings.PluginState.ON); 
        webView.getSettings().setBuiltInZoomControls(zoomEnabled); 
        webView.getSettings().setDisplayZoomControls(false); 
        webView.getSettings().setSupportZoom(zoomEnabled); 
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled); 
        webView.getSettings().setUseWideViewPort(zoomEnabled); 

        // Downloads are handed to a VIEW intent carrying the URL and its MIME type. If no app
        // takes that, IntentUtils.openUrl is tried with the bare URL, and a toast shows if that
        // fails too.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse(url), mimeType);

                try {
                    Html114378.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    try {
                        IntentUtils.openUrl(Html114378.this.webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        );

        String url = "";
        Intent startingIntent = getIntent();
        if (startingIntent != null)
            url = startingIntent.getStringExtra("com.ObroFen.NAVIGATION_PAGE"); 
        if ((url == null) || (url.equals(""))) {
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                url = getString(R.string.Html114378_webview_content);
                webView.loadUrl(url);
            }
        } else {
            url = "file:///android_asset/Html114378" + url;
            webView.loadUrl(url);
        }

        // The ad goes into the content layout here; onDelayedAdLoad repeats the same call.
        LinearLayout layoutWrapper = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, layoutWrapper, AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // Kept so startRefreshAnimation and onPageFinished can expand and collapse the item.
        refreshItem = menu.findItem(R.id.refresh);

        // A load may have started before the menu existed, so the loading state is restored here.
        if (pageLoading)
            startRefreshAnimation(); 
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout layoutWrapper = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, layoutWrapper, AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public void onDestroy() {
        // Destroyed and nulled so later callbacks and invokeWebViewMethod see null and skip their
        // work.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy(); 
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history; only when there is none does the activity's
        // own back handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null) && (webView.canGoBack())) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.refresh) {
            if (webView != null) {
                // currentUrl is preferred over reload because, after an error, the view shows
                // about:blank. onPageStarted never stores about:blank, so this reloads the real
                // page.
                if (currentUrl != null)
                    webView.loadUrl(currentUrl);
                else
                    webView.reload();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        // Cookie sync stops while paused and restarts in onResume.
        CookieSyncManager.getInstance().stopSync(); 
        resumed = false;
    }

    /**
     * A pending geolocation prompt, stored by onGeolocationPermissionsShowPrompt and cleared once
     * onRequestPermissionsResult answers it.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the one both requestPermissions calls use. Any other code, or no pending
        // prompt, goes to the superclass unchanged.
        if ((requestCode != 1) || (geoCallback == null) || (geoOrigin == null)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        boolean granted = false;
        // Access is granted only when the array is non-empty and every entry is granted. For
        // example, {GRANTED, DENIED} gives false, and an empty array, as from an interrupted
        // request, also counts as denied.
        if (grantResults.length > 0) {
            granted = true;
            for (int i = 0, count = grantResults.length; i < count; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }

        // The final false asks the WebView not to retain the decision. The fields are then cleared
        // so a stale callback is never answered twice.
        geoCallback.invoke(geoOrigin, granted, false);
        geoCallback = null;
        geoOrigin = null;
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
        // This saved state is what onCreate restores when no page extra is given.
        if (webView != null)
            webView.saveState(outState); 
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
    protected boolean isDetailActivity() {
        return false; 
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material"); 
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes); 
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true; 
    }

    /**
     * Answers WebView requests for more storage quota and for geolocation access on behalf of the
     * activity.
     */
    final class ChromeClientHandler extends WebChromeClient {
        private ChromeClientHandler() {
        }

        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Each quota request is granted twice the estimated size, e.g. an estimate of 5 MB
            // yields a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2L); 
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (Html114378.this.geolocationEnabled == true) {
                int fineLocationPermission = ContextCompat.checkSelfPermission(Html114378.this, "android.permission.ACCESS_FINE_LOCATION");
                int coarseLocationPermission = ContextCompat.checkSelfPermission(Html114378.this, "android.permission.ACCESS_COARSE_LOCATION");
                // 0 is PERMISSION_GRANTED; only when both permissions are already held is the
                // origin allowed at once.
                if ((fineLocationPermission == 0) && (coarseLocationPermission == 0)) {
                    callback.invoke(origin, true, false);
                    return;
                }
                // Keep the request so onRequestPermissionsResult can answer it later.
                geoCallback = callback;
                geoOrigin = origin;

                // When the system asks for a rationale, a dialog appears first. OK leads to the
                // permission request, answered later in onRequestPermissionsResult, while Cancel
                // or dismissing the dialog denies the origin directly.
                if ((ActivityCompat.shouldShowRequestPermissionRationale(Html114378.this, android.Manifest.permission.ACCESS_FINE_LOCATION)) || (ActivityCompat.shouldShowRequestPermissionRationale(Html114378.this, android.Manifest.permission.ACCESS_COARSE_LOCATION))) {
                    String locationPermissionRationale = getString(R.string.location_permission_request);

                    DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int whichButton) {
                            switch (whichButton) {
                            case DialogInterface.BUTTON_NEGATIVE: 
                                geoCallback.invoke(geoOrigin, false, false);
                                break;
                            case DialogInterface.BUTTON_POSITIVE: 
                                ActivityCompat.requestPermissions(Html114378.this, locationPermissions, 1);
                                break;
                            }
                        }
                    };
                    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public final void onCancel(DialogInterface dialog) {
                            geoCallback.invoke(geoOrigin, false, false);
                        }
                    };
                    new AlertDialog.Builder(Html114378.this).setMessage(locationPermissionRationale).setPositiveButton(android.R.string.ok, permissionListener).setNegativeButton(android.R.string.cancel, permissionListener).setOnCancelListener(cancelListener).create().show();
                } else {
                    ActivityCompat.requestPermissions(Html114378.this, locationPermissions, 1);
                }
            } else {
                // Geolocation is turned off for this page, so the origin is denied.
                callback.invoke(origin, false, false);
            }
        }
    }

    final class WebViewHandler extends WebViewClient {
        /**
         * The last link handled, which handleUrl uses to retry when it meets about:blank.
         */
        String lastUrl; 

        private WebViewHandler() {
            lastUrl = "";
        }

        // Replaces the failed current page with a blank one and offers a retry.
        private void showErrorDialog(final WebView view, String url) {
            // Only a failure of the page being shown reacts. For example, a failing image URL
            // differs from currentUrl, so nothing happens.
            if ((currentUrl == null) || (!currentUrl.equals(url))) {
                return;
            }
            // The page is blanked before the foreground check, so a failed page is replaced even
            // when no dialog can be shown.
            view.loadUrl("about:blank");
            if ((!resumed) || (isFinishing()))
                return;
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(Html114378.this);
            dlgAlert.setTitle("No Internet connection");
            String errorMessage = "Please check your connection and try again.";
            dlgAlert.setMessage(errorMessage);
            dlgAlert.setPositiveButton("Retry",
            new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // Retry loads currentUrl, which still holds the failed page because
                    // onPageStarted skips about:blank.
                    if (currentUrl != null)
                        view.loadUrl(currentUrl);
                }
            }
            );
            dlgAlert.setNegativeButton("Cancel",
            new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }
            );
            AlertDialog alert = dlgAlert.create();
            alert.show();
        }

        /**
         * Returns true when the link was handled here and the WebView must not load it, and false
         * to let the WebView load it. Checks run in order: app links, tel, sms, mailto, geo,
         * market, youtube, external mode, the webkit asset, about:blank, then ordinary links.
         */
        private boolean handleUrl(WebView view, Uri url) {
            String scheme = url.getScheme();
            String spec = url.toString();

            // The app link counts as consumed whether or not it opened; a failure only shows a
            // toast.
            if (UriUtils.isAppLink(url)) {
                if (!IntentUtils.openAppLink(Html114378.this, url))
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(url)}), Toast.LENGTH_SHORT).show(); 
                lastUrl = url.toString();
                return true;
            }
            if ("tel".equals(scheme)) {
                // The tel link is turned into a dial URI and opened with the DIAL action, so the
                // number is shown, not called.
                startIntentWithFallback("android.intent.action.DIAL", IntentFactory.prepareUri(UriUtils.toDialUri(url), 5432), R.string.dialer_not_available); 
                return true;
            }
            if ((!useExternalHandler) && (("sms".equals(scheme)) || ("smsto".equals(scheme)))) {
                startActivityForUri(IntentFactory.prepareUri(url, 5432), scheme); 
                return true;
            }
            if ("mailto".equals(scheme)) {
                startIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(url, 5418), R.string.no_email_clients_configured); 
                return true;
            }
            if ("geo".equals(scheme)) {
                startIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(url, 5418), R.string.no_app_found_to_open_map_location); 
                return true;
            }
            if ("market".equals(scheme)) {
                startIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(url, 5432), R.string.no_app_found_to_open_market_link); 
                return true;
            }
            if ("vnd.youtube".equals(scheme)) {
                startIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(url, 5383), R.string.no_app_found_to_open_url); 
                return true;
            }
            // In external mode, links that UriUtils marks for the WebView load in place. All
            // others are converted and opened by another app.
            if (useExternalHandler) {
                String extUrlString = null;
                Uri fallbackUri = null;
                try {   
                    if (UriUtils.shouldLoadInWebView(url)) {
                        lastUrl = spec;
                        return false;
                    }
                    fallbackUri = IntentFactory.toExternalUri(url);
                    extUrlString = fallbackUri.toString();

                    try {
                        IntentUtils.openUrl(view.getContext(), extUrlString);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    lastUrl = extUrlString;
                    return true;
                } catch (Exception e) {
                    if (UriUtils.shouldLoadInWebView(url))
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, new Object[]{UriUtils.formatForDisplay(UriUtils.toDisplayString(url))}), Toast.LENGTH_SHORT).show();
                    else if (fallbackUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(fallbackUri)}), Toast.LENGTH_SHORT).show();
                        lastUrl = extUrlString;
                        return true;
                    } else
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(url)}), Toast.LENGTH_SHORT).show(); 
                    lastUrl = spec;
                    return true; 
                }
            }
            // This asset URL loads in place without updating lastUrl.
            if ("file:///android_asset/webkit/".equals(spec))
                return false;
            // A blank page after an error: retry the last link, handing special schemes to other apps.
            if ("about:blank".equalsIgnoreCase(spec)) {
                boolean canStart = false;
                Uri uri = Uri.parse(lastUrl);
                if (uri != null) {
                    String scheme2 = uri.getScheme();
                    // If the last link used one of these schemes, it is dispatched again through
                    // handleUrl. For example, a lastUrl of "mailto:x" reopens the email app. Any
                    // other lastUrl is loaded into the view.
                    if (("andromo".equals(scheme2)) || ("tel".equals(scheme2)) || ("mailto".equals(scheme2)) || ("geo".equals(scheme2)) || ("market".equals(scheme2)) || ("vnd.youtube".equals(scheme2)) || ("sms".equals(scheme2)) || ("smsto".equals(scheme2)))
                        canStart = true;
                }
                if (canStart)
                    handleUrl(view, uri);
                else
                    view.loadUrl(lastUrl);
                return true;
            }

            // For an ordinary link, it is remembered for retries and the WebView loads it.
            lastUrl = spec;
            return false;
        }

        /**
         * lastUrl is recorded before the attempt so a later retry has it. Any failure shows a
         * toast and returns false.
         */
        private boolean startActivityForUri(Uri uri, String scheme) {
            lastUrl = uri.toString();
            try {
                Intent intent = IntentUtils.createIntent(uri, scheme);
                Html114378.this.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }

        /**
         * A resId of 0 suppresses the failure toast; otherwise it behaves like startActivityForUri
         * but builds a plain intent from the action.
         */
        private boolean startIntentWithFallback(String action, Uri uri, int resId) {
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                Html114378.this.startActivity(intent);
            } catch (Exception e) {
                if (resId != 0)
                    Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }

        @Override
        public final void onLoadResource(WebView view, String url) {
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Ends the loading state, collapses the refresh item and syncs cookies. Once a blank
            // page finishes, history is cleared so the back key cannot step through it.
            pageLoading = false;
            if (refreshItem != null)
                MenuItemCompat.collapseActionView(refreshItem); 
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is never kept in currentUrl, so refresh and retry target the real page.
            if (!url.equals("about:blank"))
                currentUrl = url;
            pageLoading = true;
            startRefreshAnimation(); 
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The older error callback passes the failing URL as a string to the same handler.
            showErrorDialog(view, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The request URL feeds the currentUrl check in showErrorDialog, so only failures of
            // the shown page blank it.
            Uri url = request.getUrl();
            error.getErrorCode();
            showErrorDialog(view, url.toString());
        }

        @Override
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Returning true reports the lost renderer as handled. The destroyed view is nulled so
            // later null checks turn WebView calls into no-ops.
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
            // On newer platforms, navigation requests reach handleUrl through this overload.
            Uri url = request.getUrl();
            return handleUrl(view, url);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed and stored in lastUrl without loading anything.
            if ((url != null) && (!url.equals("")))
                return handleUrl(view, Uri.parse(url));
            lastUrl = url;
            return true;
        }
    }
}
