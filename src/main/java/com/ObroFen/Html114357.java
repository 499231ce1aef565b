/*
 * Hosts a single WebView screen that loads a start page and hands non-web links to other apps by
 * URI scheme. The start page comes from an intent extra, saved state or a string resource.
 * WebClient routes every navigation through handleUrl and keeps the lastPageUrl and pageLoading
 * fields current, which drive the refresh menu item, its loading indicator and the retry dialog
 * shown on load errors. ChromeClient answers geolocation prompts: it parks the callback and origin
 * in fields, and onRequestPermissionsResult or the rationale dialog answers them later. Lifecycle
 * methods save and restore WebView state, pause and resume it through reflection, and start and
 * stop cookie syncing.
 */
package com.ObroFen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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

public class Html114357 extends AndromoActivity {
    /**
     * Static, so one instance is shared by every instance of this activity; only isParentReachable
     * uses it.
     */
    private static ParentChecker helper = new ParentChecker();

    /**
     * -1 means not yet resolved; onCreate fills it from ThemeResolver only while it is still -1.
     */
    int configMode = -1;
    /**
     * Null before onCreate finds the view, and again after onDestroy or onRenderProcessGone
     * destroys it, so every later use checks for null first.
     */
    WebView webView;
    /**
     * Null until onCreateOptionsMenu runs; it is expanded while a page loads and collapsed in
     * onPageFinished.
     */
    MenuItem refreshMenuItem;
    /**
     * URL of the last page that started loading other than about:blank; refresh, the error check
     * and the Retry button all use it.
     */
    private String lastPageUrl;
    /**
     * True between onResume and onPause; the error dialog is only shown while it is true.
     */
    private boolean resumed;
    /**
     * When true, sms and smsto links skip their own branch in handleUrl and fall through to the
     * custom-scheme branch.
     */
    private boolean customSchemeHandling = false;
    /**
     * Set by onPageStarted and cleared by onPageFinished, so a menu created in the middle of a
     * load can show the loading state straight away.
     */
    private boolean pageLoading = false;

    /**
     * Calls a public no-argument WebView method looked up by name through reflection. It does
     * nothing when webView is null. A missing method, a denied access, or an exception thrown by
     * the method itself (wrapped in InvocationTargetException) is swallowed, so the call becomes a
     * no-op.
     */
    private void invokeWebViewMethod(String methodName)
    {
        if(webView == null)
        {
            return;
        }

        try
        {
            Method method = WebView.class.getMethod(methodName);
            method.invoke(webView);
        }
        catch(NoSuchMethodException exception)
        {
            // No method found.  Ignore.
        }
        catch(IllegalAccessException exception)
        {
            // No access to method.  Ignore.
        }
        catch(InvocationTargetException exception)
        {
            // No calling target.  Ignore.
        }
    }

    /**
     * Uses the refresh item's expanded action view as the loading indicator; does nothing if the
     * menu has not been created yet.
     */
    protected final void showRefreshLoading()
    {
        if(refreshMenuItem != null)
        {
            MenuItemCompat.expandActionView(refreshMenuItem);
        }
    }

    /**
     * Sends both shouldOverrideUrlLoading overloads to handleUrl and both onReceivedError
     * overloads to showErrorRetryDialog, so older and newer API levels take the same paths.
     */
    final class WebClient extends WebViewClient {
        /**
         * Last URL handled by handleUrl; starts empty. The about:blank branch reads it to decide
         * what to reload or re-dispatch.
         */
        String currentUrl = "";

        /**
         * Left empty, so loading a sub-resource has no side effects here.
         */
        @Override
        public void onLoadResource(android.webkit.WebView view, java.lang.String url)
        {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // An empty or null URL is blocked (returning true stops the WebView loading it) and is
            // recorded as currentUrl.
            if(url == null || url.equals(""))
            {
                currentUrl = url;
                return true;
            }

            // Pre-N overload: the string is parsed into a Uri so it takes the same route as the
            // request-based overload.
            return handleUrl(view, Uri.parse(url));
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // Cleared before collapsing so a menu created afterwards does not show the loading
            // state again.
            pageLoading = false;

            if(refreshMenuItem != null)
            {
                MenuItemCompat.collapseActionView(refreshMenuItem);
            }

            // Pushes the cookies from this page to persistent storage once each load finishes.
            CookieSyncManager.getInstance().sync();

            String blankUrl = "about:blank";

            // about:blank is the placeholder loaded by showErrorRetryDialog; clearing the history
            // once it finishes makes canGoBack false, so the Back key in onKeyDown leaves the
            // screen instead of stepping through history.
            if(url.equals(blankUrl))
            {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            String blankUrl = "about:blank";

            // The placeholder is skipped so lastPageUrl keeps the real page that refresh and Retry
            // should load again.
            if(!url.equals(blankUrl))
            {
                lastPageUrl = url;
            }

            pageLoading = true;

            showRefreshLoading();
        }

        /**
         * Pre-N callback, which passes the failing URL directly.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            showErrorRetryDialog(view, failingUrl);
        }

        /**
         * Destroys and drops the WebView when its renderer dies. Returning true reports the crash
         * as handled, so the app process is not killed; the null checks elsewhere then guard every
         * later use.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
        {
            if(webView != null)
            {
                webView.destroy();
                webView = null;
            }

            return true;
        }

        /**
         * Passes every request through to the default behavior, so nothing is intercepted.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url)
        {
            WebResourceResponse response = super.shouldInterceptRequest(view, url);
            return response;
        }

        /**
         * Request-based overload for API 24 and later; it uses the request's Uri without
         * re-parsing.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            Uri destUri = request.getUrl();
            return handleUrl(view, destUri);
        }

        /**
         * On these API levels this callback also fires for sub-resource failures;
         * showErrorRetryDialog ignores any failure whose URL is not lastPageUrl.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            error.getErrorCode();

            String failingUrl = request.getUrl().toString();
            showErrorRetryDialog(view, failingUrl);
        }

        private void showErrorRetryDialog(final WebView view, String failingUrl)
        {
            if(lastPageUrl != null && lastPageUrl.equals(failingUrl))
            {
                view.loadUrl("about:blank");

                // Even when the dialog is skipped, the page has already been blanked above.
                if(resumed && !isFinishing())
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Html114357.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");

                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // lastPageUrl is read when the button is clicked, not when the dialog
                            // is built.
                            if(lastPageUrl != null)
                            {
                                view.loadUrl(lastPageUrl);
                            }
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        }

        /**
         * Records destUri as currentUrl before trying, so the about:blank branch can re-dispatch
         * it later. IntentUtils builds the intent; any exception shows a toast and returns false.
         * Callers in this file ignore the result.
         */
        private boolean startExternalIntent(Uri destUri, String scheme)
        {
            currentUrl = destUri.toString();

            try
            {
                Intent intent = IntentUtils.createIntent(destUri, scheme);
                startActivity(intent);
            }
            catch(Exception e)
            {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }

            return true;
        }

        /**
         * Starts a plain Intent with the given action and data; on any exception it shows the
         * fallback text, unless the resource id is 0, and returns false.
         */
        private boolean startIntentWithFallback(String action, Uri destUri, int fallbackStringResId)
        {
            currentUrl = destUri.toString();

            try
            {
                Intent intent = new Intent(action, destUri);
                startActivity(intent);
            }
            catch(Exception e)
            {
                if(fallbackStringResId != 0)
                {
                    Toast.makeText(getApplicationContext(), fallbackStringResId, Toast.LENGTH_SHORT).show();
                }

                return false;
            }

            return true;
        }

        /**
         * Returns true when this code dealt with the URI, so the WebView must not load it, and
         * false to let the WebView load it. The checks run in order: app links, then fixed
         * schemes, then custom-scheme handling, then the asset URL, then about:blank, then the
         * default. A URI that matches an earlier check never reaches a later one.
         */
        private boolean handleUrl(WebView view, Uri destUri)
        {
            // getScheme can be null; every comparison below puts the literal first, so a null
            // scheme simply matches no branch.
            String scheme = destUri.getScheme();
            String destUrl = destUri.toString();

            if(UriUtils.isAppLink(destUri))
            {
                //Andromo-specific URL.  Handle appropriately.
                if(!IntentUtils.openAppLink(Html114357.this, destUri))
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(destUri)), Toast.LENGTH_SHORT).show();
                }

                // Recorded whether or not the link opened.
                currentUrl = destUri.toString();
                return true;
            }
            else if("tel".equals(scheme))
            {
                // Phone number.  Start the dialer with the number filled in.

                Uri dialUri =IntentFactory.prepareUri(UriUtils.toDialUri(destUri), 5432);
                // Every fixed-scheme branch returns true even when no app could take the intent;
                // the failure is only reported by a toast.
                startIntentWithFallback(Intent.ACTION_DIAL, dialUri, R.string.dialer_not_available);

                return true;
            }
            else if(!customSchemeHandling && ("sms".equals(scheme) || "smsto".equals(scheme)))
            {
                // SMS message.  Start the SMS activity with the address and message filled in.

                Uri newDestUri = IntentFactory.prepareUri(destUri, 5432);
                // Only reached with customSchemeHandling off.
                startExternalIntent(newDestUri, scheme);

                return true;
            }
            else if("mailto".equals(scheme))
            {
                // Email address.  Start the email activity with the address filled in.

                Uri emailUri = IntentFactory.prepareUri(destUri, 5418);
                startIntentWithFallback(Intent.ACTION_VIEW, emailUri, R.string.no_email_clients_configured);

                return true;
            }
            else if("geo".equals(scheme))
            {
                // Map location.  Start the map activity with the given address.
                Uri geoUri = IntentFactory.prepareUri(destUri, 5418);
                startIntentWithFallback(Intent.ACTION_VIEW, geoUri, R.string.no_app_found_to_open_map_location);

                return true;
            }
            else if("market".equals(scheme))
            {
                // Google Play market link.  Start the market activity with the app or page filled in.

                Uri marketUri = IntentFactory.prepareUri(destUri, 5432);
                startIntentWithFallback(Intent.ACTION_VIEW, marketUri, R.string.no_app_found_to_open_market_link);

                return true;
            }
            else if("vnd.youtube".equals(scheme))
            {
                // YouTube link.  Start the YouTube activity with the video filled in.

                Uri youtubeUri = IntentFactory.prepareUri(destUri, 5383);

                startIntentWithFallback(Intent.ACTION_VIEW, youtubeUri, R.string.no_app_found_to_open_url);

                return true;
            }
            else if(customSchemeHandling)
            {
                // Kept outside the try so the catch can tell how far the conversion got.
                Uri fallbackUri = null;
                String fallbackUrl = null;

                try
                {
                    // URIs that UriUtils says belong in the WebView are loaded normally; any other
                    // URI is converted to an external URI and opened outside the app.
                    if(UriUtils.shouldLoadInWebView(destUri))
                    {
                        currentUrl = destUrl;
                        return false;
                    }

                    // Get a fallback URL and open it externally.

                    fallbackUri = IntentFactory.toExternalUri(destUri);
                    fallbackUrl = fallbackUri.toString();

                    try
                    {
                        // A missing handler is caught here, so this path still returns true with
                        // the fallback recorded as currentUrl.
                        IntentUtils.openUrl(view.getContext(), fallbackUrl);
                    }
                    catch(ActivityNotFoundException exception)
                    {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    currentUrl = fallbackUrl;

                    return true;
                }
                catch(Exception exception)
                {
                    // The URL could not be opened; report the failure.

                    if(UriUtils.shouldLoadInWebView(destUri))
                    {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(destUri))), Toast.LENGTH_SHORT).show();
                    }
                    else if(fallbackUri != null)
                    {
                        // A non-null fallbackUri means the conversion succeeded and a later step
                        // threw, so the message names the fallback and currentUrl records it.
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(fallbackUri)), Toast.LENGTH_SHORT).show();
                        currentUrl = fallbackUrl;
                        return true;
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(destUri)), Toast.LENGTH_SHORT).show();
                    }

                    // Every failure path returns true, so the WebView never tries to load a URI
                    // that failed here.
                    currentUrl = destUrl;
                    return true;
                }
            }
            else if("file:///android_asset/webkit/".equals(destUrl))
            {
                // The asset directory URL loads in the WebView without updating currentUrl.
                return false;
            }
            else if("about:blank".equalsIgnoreCase(destUrl))
            {
                Uri currentUri = Uri.parse(currentUrl);
                boolean uriHandled = false;

                if(currentUri != null)
                {
                    // Handle previous URI before reloading

                    String currentScheme = currentUri.getScheme();

                    // These schemes are dispatched through handleUrl again instead of being loaded
                    // in the WebView; none of them can lead back to this branch, so the recursion
                    // stops after one call.
                    if("andromo".equals(currentScheme) || "tel".equals(currentScheme) || "mailto".equals(currentScheme) || "geo".equals(currentScheme) || "market".equals(currentScheme) || "vnd.youtube".equals(currentScheme) || "sms".equals(currentScheme) || "smsto".equals(currentScheme))
                    {
                        uriHandled = true;
                    }
                }

                if(uriHandled)
                {
                    handleUrl(view, currentUri);
                }
                else
                {
                    view.loadUrl(currentUrl);
                }

                return true;
            }
            else
            {
                // Ordinary web URL: recorded, and the WebView loads it itself.
                currentUrl = destUrl;

                return false;
            }
        }
    }

    private int lastIndex = -1;

    /**
     * Controls both whether onCreate turns on geolocation in the settings and whether prompts are
     * answered at all; when false, every prompt is denied.
     */
    private boolean geolocationAllowed = false;
    private static String[] locationPermissions;

    static
    {
        // Both location permissions are requested together with request code 1, the code
        // onRequestPermissionsResult checks for.
        locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    /**
     * Extends WebViewClient handling with storage quota and geolocation prompt handling.
     */
    final class ChromeClient extends WebChromeClient
    {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater)
        {
            // Set the quota to double the estimated database size

            long newQuota = estimatedDatabaseSize * 2;
            // Example: an estimated size of 3,000,000 bytes sets the quota to 6,000,000; the
            // current and total quotas are ignored.
            quotaUpdater.updateQuota(newQuota);
        }

        /**
         * Answers at once when geolocation is off or both permissions are already granted.
         * Otherwise it stores the callback and origin and asks for the permissions, either
         * directly or after an explanation dialog.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
        {
            if(geolocationAllowed)
            {
                // Both permissions must be granted; the last argument false means the decision is
                // not retained by the WebView.
                if(ContextCompat.checkSelfPermission(Html114357.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Html114357.this,     Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                {
                    // We already have permission to use location.  Allow the request.
                    callback.invoke(origin, true, false);
                }
                else
                {
                    // Remember who we need to call back and request permission

                    locationCallback = callback;
                    // A newer prompt overwrites any callback still pending from an earlier one.
                    locationOrigin = origin;

                    // When neither permission needs a rationale, the system request is made
                    // directly; otherwise an explanation dialog comes first.
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(Html114357.this, Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Html114357.this, Manifest.permission.ACCESS_COARSE_LOCATION))
                    {
                        ActivityCompat.requestPermissions(Html114357.this, locationPermissions, 1);
                    }
                    else
                    {
                        String locationPermissionRequest = getString(R.string.location_permission_request);

                        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // Cancel denies at once. OK asks for the permissions and leaves
                                // the callback pending for onRequestPermissionsResult.
                                switch(id)
                                {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        locationCallback.invoke(locationOrigin, false, false);
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html114357.this, locationPermissions, 1);
                                        return;
                                    default:
                                        break;
                                }
                            }
                        };

                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
                        {
                            @Override
                            public void onCancel(DialogInterface dialog)
                            {
                                // Dismissing the dialog without a button denies the request, just
                                // as Cancel does.
                                locationCallback.invoke(locationOrigin, false, false);
                            }
                        };

                        AlertDialog dialog = new AlertDialog.Builder(Html114357.this)
                                .setMessage(locationPermissionRequest)
                                .setPositiveButton(android.R.string.ok, clickListener)
                                .setNegativeButton(android.R.string.cancel, clickListener)
                                .setOnCancelListener(cancelListener)
                                .create();

                        dialog.show();
                    }
                }
            }
            else
            {
                // Application setting was turned off.  Automatically deny request.
                callback.invoke(origin, false, false);
            }
        }
    }

    /**
     * Pending geolocation request; set in onGeolocationPermissionsShowPrompt and cleared only
     * after onRequestPermissionsResult answers it.
     */
    private GeolocationPermissions.Callback locationCallback = null;
    private String locationOrigin = null;

    /**
     * Drives built-in zoom, zoom support, overview mode and wide viewport together in onCreate.
     */
    private boolean zoomEnabled = true;

    @Override
    protected void setContentView()
    {
        // The layout must contain webView1 and contentAdLayout, which onCreate looks up by id.
        setContentView(R.layout.webview_main);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Refresh prefers lastPageUrl over reload, because after an error the WebView shows
        // about:blank and a plain reload would only reload the blank page.
        switch(item.getItemId())
        {
            case R.id.refresh:
                if(webView != null)
                {
                    if(lastPageUrl != null)
                    {
                        webView.loadUrl(lastPageUrl);
                    }
                    else
                    {
                        webView.reload();
                    }
                }

                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);

        // If a load started before the menu existed, the loading state is applied to the new item
        // now.
        refreshMenuItem = menu.findItem(R.id.refresh);

        if(pageLoading)
        {
            showRefreshLoading();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back walks the WebView history first; with no history, or no WebView, the key goes to
        // the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Resolved only once, while still at the -1 sentinel.
        if(configMode == -1)
        {
            configMode = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Html114357_activity_title);

        // Created before any page loads, because onPageFinished, onPause and onResume all call
        // getInstance.
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);
        // Both clients are set before any URL is loaded, so the first navigation already goes
        // through them.
        webView.setWebChromeClient(new ChromeClient()); // Use the defined ChromeClient for this web view
        if(geolocationAllowed)
        {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new WebClient()); // Use the defined WebClient for this web view

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The database path is built from the app's package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

        webView.getSettings().setDomStorageEnabled(true);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Lollipop and later: allows mixed content in compatibility mode and lets this WebView
            // accept third-party cookies.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
        {
            // Turned on only for API levels above ECLAIR_MR1.
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Zoom gestures are allowed but the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);

        //Parameters to enable HTML wide view mode and full screen zoom
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);

        webView.getSettings().setUseWideViewPort(zoomEnabled);

        //Add a download listener that can listen for file downloads
        webView.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength)
            {
                // Hands the download URL and its MIME type to any app that handles them.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimeType);

                try
                {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException anf)
                {
                    //No app handles the download.  Fall back to launching the URL.
                    try {
                        // With no app for that type, it tries opening the URL generally; if that
                        // also fails, a toast is shown.
                        IntentUtils.openUrl(webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        //Load page from app startup URL
        String startupStr = "";

        Intent intent = getIntent();
        if(intent != null)
        {
            // getStringExtra returns null when the extra is absent; the check below covers both
            // null and empty.
            startupStr = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }

        if(startupStr != null && !startupStr.equals(""))
        {
            String startupUrl = "file:///android_asset/Html114357".concat(startupStr);
            webView.loadUrl(startupUrl);
        }
        else if(savedInstanceState != null)
        {
            // Restores the back stack and page saved by onSaveInstanceState.
            webView.restoreState(savedInstanceState);
        }
        else
        {
            webView.loadUrl(getString(R.string.Html114357_webview_content));
        }

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The same ad load runs again from onDelayedAdLoad.
        AdLoader.loadAd(this, adLayout, AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Html114357_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "HTML Archive";
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean isParentReachable()
    {
        return helper.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        Resources resources = getResources();
        // Parent activity class names come from a string array resource.
        String[] parentClassNames = resources.getStringArray(R.array.activity_000_classes);

        return parentClassNames;
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Saved after super; onCreate restores it only when no navigation extra is present.
        if(webView != null)
        {
            webView.saveState(outState);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pausing through reflection does nothing if the method cannot be called; resumed goes
        // false so no error dialog appears while paused.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        invokeWebViewMethod("onResume");
        // Cookie syncing runs only while the activity is resumed.
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        // The WebView is destroyed before the activity's own teardown, and the field is nulled so
        // later callbacks skip it.
        if (webView != null)
        {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionsArray, int[] grantResults)
    {
        // Only request code 1 with a pending callback is handled here; anything else goes to the
        // default handling.
        if(requestCode != 1 || locationCallback == null || locationOrigin == null)
        {
            super.onRequestPermissionsResult(requestCode, permissionsArray, grantResults);
            return;
        }

        // If request is cancelled, the result array is empty.
        boolean allowed = false;

        // An empty result (a cancelled request) denies; otherwise every permission must be
        // granted. Example: [GRANTED, DENIED] gives false, and [GRANTED, GRANTED] gives true.
        if(grantResults.length > 0)
        {
            allowed = true;

            for(int enableCheck : grantResults)
            {
                if(enableCheck != PackageManager.PERMISSION_GRANTED)
                {
                    allowed = false;
                    break;
                }
            }
        }

        // Return request result to waiting callback.
        locationCallback.invoke(locationOrigin, allowed, false);

        // Remove reference to callback
        locationCallback = null;
        locationOrigin = null;
    }
}
