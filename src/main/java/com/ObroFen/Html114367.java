/*
 * Shows bundled HTML pages from the app's assets, or a main page named by a string resource, in a
 * WebView with JavaScript, DOM storage, web databases and cookies enabled. onCreate configures the
 * view and installs PageChromeClient for storage-quota and location prompts, and
 * PageWebViewClient, whose handleUrl sends each navigation either to another app or back to the
 * WebView to load in place. The view client keeps currentUrl, pageLoading and lastUrl in step with
 * page events, so the refresh item, the error dialog and the about:blank recovery can use them. A
 * location prompt waits in pendingGeoCallback and pendingGeoOrigin until
 * onRequestPermissionsResult answers it under request code 1.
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

public class Html114367 extends AndromoActivity
{
    /**
     * Both location permissions are requested together under request code 1, and
     * onRequestPermissionsResult grants the page access only when every returned entry is granted.
     */
    private static String[] locationPermissions = new String[]
            {
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION"
            };
    /**
     * Static, so every instance shares one checker; only isParentReachable uses it.
     */
    private static ParentChecker parentChecker = new ParentChecker();
    /**
     * -1 means the theme has not been resolved yet; onCreate resolves it once and keeps any value
     * already set.
     */
    int themeId = -1;
    /**
     * Null until onCreateOptionsMenu runs, so showLoadingIndicator and onPageFinished check it
     * before expanding or collapsing the action view.
     */
    MenuItem refreshMenuItem;
    WebView webView;
    private int pendingValue = -1;
    /**
     * URL of the latest page start other than about:blank. Refresh and Retry reload it, and
     * showErrorDialog reacts only to failures of this URL.
     */
    private String currentUrl;
    /**
     * When true, handleUrl skips its own sms branch and passes any URL that should not load in the
     * WebView to another app.
     */
    private boolean useExternalHandler = false;
    /**
     * True from onPageStarted until onPageFinished, so a menu built mid-load can still show the
     * loading indicator.
     */
    private boolean pageLoading = false;
    /**
     * Controls both the WebView geolocation setting and the prompt handling; while false, every
     * site request for location is denied at once.
     */
    private boolean geolocationEnabled = false;
    /**
     * One flag drives built-in zoom, zoom support, overview mode and wide viewport together.
     */
    private boolean zoomEnabled = true;
    /**
     * Holds the page's location callback while a runtime permission request or rationale dialog is
     * open; onRequestPermissionsResult answers it and clears it together with pendingGeoOrigin.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;
    /**
     * True between onResume and onPause; showErrorDialog builds no dialog while it is false.
     */
    private boolean resumed;

    // checks that an asset URL does not step out of its folder
    private static boolean isAssetUrl(final String url)
    {
        // The path is split on both forward and back slashes, so "/a/../b" and "/a\..\b" are both
        // rejected: their segments include "..", which returns false.
        String path = Uri.parse(url).getPath();
        // A URL without a path cannot be checked, so it is refused.
        if (path == null) return false;

        for (String segment : path.split("[/\\\\]"))
        {
            // Only a segment that is exactly ".." fails; "." or names such as "..x" pass.
            if ("..".equals(segment)) return false;
        }

        return true;
    }

    // calls a no-argument WebView method by name, ignoring it if unavailable
    private void callWebViewMethod(final String name)
    {
        // After onDestroy or a lost render process the field is null, so pause and resume calls do
        // nothing.
        if (webView == null) return;

        try
        {
            // The method is looked up by name when the call runs. A missing method, an access
            // failure, or an exception thrown by the method itself is swallowed, so pausing or
            // resuming the view is best effort.
            Method m = WebView.class.getMethod(name);
            m.invoke(webView);
        }
        catch (NoSuchMethodException e)
        {
        }
        catch (IllegalAccessException e)
        {
        }
        catch (InvocationTargetException e)
        {
        }
    }

    protected final void showLoadingIndicator()
    {
        // Does nothing before the options menu exists; onCreateOptionsMenu calls this again if a
        // load is already under way.
        if (refreshMenuItem != null)
        {
            MenuItemCompat.expandActionView(refreshMenuItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(com.ObroFen.R.string.Html114367_activity_title);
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
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(com.ObroFen.R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable()
    {
        // The answer comes entirely from the shared checker, called with this activity and the key
        // "material".
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // Only defers to the superclass; in-page back navigation is handled earlier in onKeyDown.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Resolved only while still at the -1 marker, so a preset value is kept.
        if (themeId == -1)
        {
            themeId = ThemeResolver.resolve(this);
        }

        setToolbarTitle(com.ObroFen.R.string.Html114367_activity_title);

        // allow cookies
        CookieSyncManager.createInstance(this);

        // The CookieSyncManager instance created above must exist before onResume and onPause call
        // getInstance to start and stop syncing. The layout set by setContentView must contain
        // webView1.
        webView = (WebView) findViewById(com.ObroFen.R.id.webView1);

        // The local copy shadows the field for the setup below; the download listener reads the
        // field through Html114367.this instead.
        final WebView webView = this.webView;

        // web chrome client handles DB quota and geolocation prompts
        webView.setWebChromeClient(new PageChromeClient());

        // if needed, enable geo-location
        if (geolocationEnabled)
        {
            // Only the WebView-level switch; the runtime permission is still checked in
            // PageChromeClient when a page asks.
            webView.getSettings().setGeolocationEnabled(true);
        }

        // set up web view client so we can control which page will be loaded
        webView.setWebViewClient(new PageWebViewClient());

        // allow JavaScript on page
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets page scripts open new windows without a user gesture.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        // enable web DB
        webView.getSettings().setDatabaseEnabled(true);
        // Database files go under the app's data directory, built from the package name.
        webView.getSettings().setDatabasePath("/data/data/" +
                this.getPackageName() + "/databases/");

        // enable DOM storage
        webView.getSettings().setDomStorageEnabled(true);

        // allow mixed content and third-party cookies
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Compatibility mode lets a secure page load some insecure subresources, and accepting
            // third-party cookies lets embedded content from other origins keep its cookies; both
            // settings exist only from Lollipop on.
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // enable plugins
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
        {
            // Plugin state is set only on versions above ECLAIR_MR1.
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // configure zoom controls
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // The on-screen zoom buttons are always hidden; pinch zoom follows zoomEnabled.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // hand downloads to another app, falling back to opening the URL
        webView.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength)
            {
                // The URL and its MIME type go to any app that can view them. If none exists,
                // IntentUtils.openUrl is tried, and if that also finds no app, a short toast
                // reports it.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try
                {
                    startActivity(i);
                }
                catch (ActivityNotFoundException e)
                {
                    try {
                        IntentUtils.openUrl(Html114367.this.webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // get inner page that will be loaded
        String page = "";

        Intent i = getIntent();
        if (i != null)
        {
            page = i.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }

        // if page name was explicitly set - use it
        if (page != null && !page.equals("")
                && isAssetUrl("file:///android_asset/" + "Html114367" + page))
        {
            // call inner page
            String url = "file:///android_asset/" + "Html114367" + page;

            // An explicit page takes priority over saved state. When the activity is recreated
            // with the same intent, the page is loaded again instead of restoring history.
            webView.loadUrl(url);
        }
        // if we are restoring after last change of orientation - use it
        else if (savedInstanceState != null)
        {
            // Restores the back/forward list written by onSaveInstanceState.
            webView.restoreState(savedInstanceState);
        }
        // otherwise just load main page
        else
        {
            // call main page
            webView.loadUrl(getString(com.ObroFen.R.string.Html114367_webview_content));
        }

        // The ad goes into contentAdLayout; onDelayedAdLoad repeats the same request.
        LinearLayout contentLayout =
                (LinearLayout)findViewById(com.ObroFen.R.id.contentAdLayout);

        AdLoader.loadAd(this, contentLayout, AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(com.ObroFen.R.menu.webview_options_menu, menu);

        // Kept so page events can expand and collapse its action view as the loading indicator.
        refreshMenuItem = menu.findItem(com.ObroFen.R.id.refresh);
        // The first load starts in onCreate, so a page may already be loading when the menu is
        // built.
        if (pageLoading)
        {
            showLoadingIndicator();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();

        LinearLayout contentLayout =
                (LinearLayout)findViewById(com.ObroFen.R.id.contentAdLayout);

        // Repeats the onCreate ad request into the same layout.
        AdLoader.loadAd(this, contentLayout, AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public void onDestroy()
    {
        if (webView != null)
        {
            // Destroyed before super.onDestroy and then nulled, so later callWebViewMethod,
            // onKeyDown and refresh calls see null and skip the view.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // if "Back" button is clicked while in WebView, we should treat that like going back
        // on page
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack())
        {
            // Back is consumed while the view has history; once canGoBack is false, the key goes
            // to the superclass.
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.refresh:
            {
                if (webView != null)
                {
                    // currentUrl is preferred because after a load error the view shows
                    // about:blank, which onPageStarted never stores, so reload alone would only
                    // reload the blank page.
                    if (currentUrl != null)
                    {
                        webView.loadUrl(currentUrl);
                    }
                    else
                    {
                        webView.reload();
                    }
                }
                // The item counts as handled even when the view is gone.
                return true;
            }
            default:
            {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // pause the web view
        callWebViewMethod("onPause");
        // Cookie syncing stops while paused, and onResume restarts it.
        CookieSyncManager.getInstance().stopSync();

        // From here on, showErrorDialog blanks the page but shows no dialog.
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            // Code 1 matches both requestPermissions calls in PageChromeClient.
            case 1:
            {
                // If no prompt is pending, the result falls through to the superclass.
                if ((pendingGeoCallback != null) && (pendingGeoOrigin != null))
                {
                    boolean allGranted = true;

                    // An empty results array, as from an interrupted request, counts as denied.
                    if (grantResults.length > 0)
                    {
                        // Example: results {GRANTED, DENIED} stop at the second entry and give
                        // false, so both permissions are needed.
                        for (int grantResult : grantResults)
                        {
                            if (grantResult != PackageManager.PERMISSION_GRANTED)
                            {
                                allGranted = false;
                                break;
                            }
                        }
                    }
                    else
                    {
                        allGranted = false;
                    }

                    // The final false asks the WebView not to retain the decision. Clearing both
                    // fields afterwards sends any later code-1 result to the superclass.
                    pendingGeoCallback.invoke(pendingGeoOrigin, allGranted, false);
                    pendingGeoCallback = null;
                    pendingGeoOrigin = null;

                    return;
                }
                break;
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // resume the web view
        callWebViewMethod("onResume");
        // Restarts the sync stopped in onPause; it relies on createInstance having run in
        // onCreate.
        CookieSyncManager.getInstance().startSync();

        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if (webView != null)
        {
            // Pairs with restoreState in onCreate, which is used only when the intent names no
            // valid page.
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
        // Supplies the layout that must contain webView1 and contentAdLayout for onCreate.
        setContentView(R.layout.webview_main);
    }

    /**
     * Answers the page's storage-quota and location requests. Its location handling shares
     * pendingGeoCallback and pendingGeoOrigin with onRequestPermissionsResult.
     */
    final class PageChromeClient extends WebChromeClient
    {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                             long currentQuota, long estimatedSize,
                                             long totalUsedQuota,
                                             WebStorage.QuotaUpdater quotaUpdater)
        {
            // Each request is answered with twice the estimated size; for example, an estimate of
            // 5 MB yields a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback)
        {
            // The page is refused at once while geolocation is switched off.
            if (!geolocationEnabled)
            {
                // tell that we are not granting any privileges
                callback.invoke(origin, false, false);

                return;
            }

            // Both permissions must already be granted; if only one is, the request path below
            // runs.
            final boolean hasFinePermission = ContextCompat.checkSelfPermission(Html114367.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED;
            final boolean hasCoarsePermission = ContextCompat.checkSelfPermission(Html114367.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED;

            if (hasFinePermission && hasCoarsePermission)
            {
                // If we already granted the permission, no need to ask for it
                callback.invoke(origin, true, false);
                return;
            }

            // cache the callback and origin so we can asynchronously respond
            // on permission being granted
            pendingGeoCallback = callback;
            // A newer prompt replaces any callback still waiting.
            pendingGeoOrigin = origin;

            // if no rationale has to be shown, request the permissions right away
            if (!ActivityCompat.shouldShowRequestPermissionRationale(Html114367.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(Html114367.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION))
            {
                // The system prompt is shown directly; its result arrives in
                // onRequestPermissionsResult with code 1.
                ActivityCompat.requestPermissions(Html114367.this,
                        locationPermissions,
                        1);

                return;
            }

            // otherwise explain first why the permission is needed
            String justificationMessage = getString(
                    com.ObroFen.R.string.location_permission_request);
            // One listener serves both buttons and tells them apart by which.
            final DialogInterface.OnClickListener okHandler = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    switch (which)
                    {
                        case DialogInterface.BUTTON_POSITIVE:
                        {
                            // OK only starts the request; the stored callback is answered later in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(Html114367.this,
                                    locationPermissions,
                                    1);
                            break;
                        }
                        case DialogInterface.BUTTON_NEGATIVE:
                        {
                            // notify web view that permission was denied
                            pendingGeoCallback.invoke(pendingGeoOrigin, false, false);

                            break;
                        }
                    }
                }
            };

            // Closing the dialog without a button, for example with Back, denies the page.
            DialogInterface.OnCancelListener onCancelHandler =
                    new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                        }
                    };

            new AlertDialog.Builder(Html114367.this)
                    .setMessage(justificationMessage)
                    .setPositiveButton(android.R.string.ok, okHandler)
                    .setNegativeButton(android.R.string.cancel, okHandler)
                    .setOnCancelListener(onCancelHandler)
                    .create()
                    .show();
        }
    }

    /**
     * Sends every navigation through handleUrl and feeds page start, finish and error events into
     * the activity's loading and error state.
     */
    final class PageWebViewClient extends WebViewClient
    {
        /**
         * The most recent URL that handleUrl loaded, launched or tried to launch; the about:blank
         * branch resends or reloads it.
         */
        String lastUrl = "";

        private void showErrorDialog(final WebView webView, final String url)
        {
            // only react to failures of the page currently being loaded
            if (currentUrl != null && currentUrl.equals(url))
            {
                // clear view
                webView.loadUrl("about:blank");

                // The page is blanked even when no dialog can be shown. Because onPageStarted
                // ignores about:blank, currentUrl keeps the failed URL for Retry and refresh.
                if (!resumed || isFinishing()) return;

                AlertDialog.Builder alertDialogBuilder =
                        new AlertDialog.Builder(Html114367.this);

                alertDialogBuilder.setTitle("No Internet connection");
                alertDialogBuilder.setMessage("Please check your connection and try again.");

                alertDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Retry reloads the failed URL still held in currentUrl.
                        if (currentUrl != null)
                        {
                            webView.loadUrl(currentUrl);
                        }
                    }
                });
                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                });

                // create alert dialog and show it
                alertDialogBuilder.create().show();
            }
        }

        private boolean launchUri(Uri uri, String websiteForSMS)
        {
            // Recorded before the launch, so it is kept even when no app opens it.
            lastUrl = uri.toString();

            try
            {
                // Any exception from building or starting the intent becomes a toast and a false
                // result.
                Intent intent = IntentUtils.createIntent(uri, websiteForSMS);
                startActivity(intent);
            }
            catch (Exception e)
            {
                Toast.makeText(getApplicationContext(),
                        com.ObroFen.R.string.no_app_found_to_open_url,
                        Toast.LENGTH_SHORT).show();
                return false;
            }

            return true;
        }

        private boolean handleUrl(WebView webView, Uri uri)
        {
            // The scheme can be null for a URI without one; comparing from the literal side avoids
            // a null dereference.
            String scheme = uri.getScheme();
            String url = uri.toString();

            // App links are checked before any scheme, so they never reach the WebView or the
            // later branches.
            if (UriUtils.isAppLink(uri))
            {
                if (!IntentUtils.openAppLink(Html114367.this, uri))
                {
                    Toast.makeText(getApplicationContext(),
                            getString(com.ObroFen.R.string.failed_to_open_url,
                                    UriUtils.toDisplayString(uri)),
                            Toast.LENGTH_SHORT).show();
                }

                // The link counts as handled even if opening it failed.
                lastUrl = uri.toString();
                return true;
            }
            // dial direct telephone number string
            else if ("tel".equals(scheme))
            {
                Uri phoneNumber = UriUtils.toDialUri(uri);
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call; a toast appears if no dialer exists.
                Uri phoneUri = IntentFactory.prepareUri(phoneNumber, 5432);

                startActivityForUri(
                        Intent.ACTION_DIAL, phoneUri, R.string.dialer_not_available);

                return true;
            }
            else if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme)))
            {
                // SMS links are handled here only while useExternalHandler is false; otherwise
                // they reach the external-handler branch below.
                Uri fixedUri = IntentFactory.prepareUri(uri, 5432);

                // The launch result is not checked, so the link is always consumed.
                launchUri(fixedUri, scheme);

                return true;
            }
            // send email and handle parameters
            else if ("mailto".equals(scheme))
            {
                // A toast appears if no app accepts the mail intent.
                Uri fixedUri = IntentFactory.prepareUri(uri, 5418);

                startActivityForUri(
                        Intent.ACTION_VIEW, fixedUri, R.string.no_email_clients_configured);

                return true;
            }
            // handle location lookup request
            else if ("geo".equals(scheme))
            {
                Uri fixedUri = IntentFactory.prepareUri(uri, 5418);

                startActivityForUri(
                        Intent.ACTION_VIEW, fixedUri, R.string.no_app_found_to_open_map_location);

                return true;
            }
            // handle market link
            else if ("market".equals(scheme))
            {
                Uri fixedUri = IntentFactory.prepareUri(uri, 5432);

                startActivityForUri(
                        Intent.ACTION_VIEW, fixedUri, R.string.no_app_found_to_open_market_link);

                return true;
            }
            // handle youtube link
            else if ("vnd.youtube".equals(scheme))
            {
                // Passed to a viewer app; the WebView never loads this scheme itself.
                Uri fixedUri = IntentFactory.prepareUri(uri, 5383);

                startActivityForUri(
                        Intent.ACTION_VIEW, fixedUri, R.string.no_app_found_to_open_url);

                return true;
            }
            // if this URL should be handled by external application
            else if (useExternalHandler)
            {
                // Declared outside the try so the catch can tell how far the launch got.
                Uri uriToAttemptLaunching = null;
                String replacementUri = null;

                try
                {
                    // let the web view load these URLs itself
                    if (UriUtils.shouldLoadInWebView(uri))
                    {
                        // Such URLs load in place and are recorded like ordinary links.
                        lastUrl = url;
                        return false;
                    }

                    // build URL for another application to handle
                    uriToAttemptLaunching = IntentFactory.toExternalUri(uri);
                    replacementUri = uriToAttemptLaunching.toString();

                    try
                    {
                        // Only ActivityNotFoundException is caught here; other exceptions from
                        // conversion or opening reach the outer catch.
                        IntentUtils.openUrl(webView.getContext(), replacementUri);
                    }
                    // in case we failed to open URL through external app - just ignore it
                    catch (ActivityNotFoundException e)
                    {
                        Toast.makeText(getApplicationContext(),
                                com.ObroFen.R.string.no_app_found_to_open_url,
                                Toast.LENGTH_SHORT).show();
                    }

                    // The link is consumed and recorded even when no app opened it.
                    lastUrl = replacementUri;
                    return true;
                }
                catch (Exception e)
                {
                    // opening the link failed; tell the user
                    if (UriUtils.shouldLoadInWebView(uri))
                    {
                        // Each catch branch shows a toast and consumes the link. They differ only
                        // in which form of the link is shown and stored in lastUrl.
                        String nativeScheme = UriUtils.formatForDisplay(UriUtils.toDisplayString(uri));
                        Toast.makeText(getApplicationContext(),
                                getString(com.ObroFen.R.string.failed_to_open_url,
                                        nativeScheme),
                                Toast.LENGTH_SHORT).show();

                        lastUrl = url;
                        return true;
                    }
                    // in case this URL is for another external app, show toast
                    else if (uriToAttemptLaunching != null)
                    {
                        // A non-null value means the conversion worked but opening the converted
                        // URI threw.
                        Toast.makeText(getApplicationContext(),
                                getString(com.ObroFen.R.string.failed_to_open_url,
                                        UriUtils.toDisplayString(uriToAttemptLaunching)),
                                Toast.LENGTH_SHORT).show();

                        lastUrl = replacementUri;
                        return true;
                    }
                    // otherwise report the original link
                    else
                    {
                        Toast.makeText(getApplicationContext(),
                                getString(com.ObroFen.R.string.failed_to_open_url,
                                        UriUtils.toDisplayString(uri)),
                                Toast.LENGTH_SHORT).show();

                        lastUrl = url;
                        return true;
                    }
                }
            }
            // let the web view handle its own asset URL
            if (("file:///android_asset/webkit/".equals(url)))
            {
                // This exact base asset URL is left to the WebView.
                return false;
            }
            // on about:blank go back to the last link
            else if ("about:blank".equalsIgnoreCase(url))
            {
                // Example: if the last link was "mailto:a@b", the blank load sends it back through
                // handleUrl to reopen the mail app; if it was an https page, that page is reloaded
                // instead.
                Uri lastUri = Uri.parse(lastUrl);

                if (lastUri != null)
                {
                    String lastScheme = lastUri.getScheme();
                    boolean processAnyway = "andromo".equals(lastScheme) ||
                            "tel".equals(lastScheme) ||
                            "mailto".equals(lastScheme) ||
                            "geo".equals(lastScheme) ||
                            "market".equals(lastScheme) ||
                            "vnd.youtube".equals(lastScheme) ||
                            "sms".equals(lastScheme) ||
                            "smsto".equals(lastScheme);

                    // lastScheme is one of the listed app schemes, never about:blank, so this
                    // recursive call takes a scheme branch and ends.
                    if (processAnyway)
                    {
                        handleUrl(webView, lastUri);
                        return true;
                    }
                }

                // otherwise reload the last URL
                webView.loadUrl(lastUrl);
                return true;
            }

            // it's a regular usual URL -- let it load
            lastUrl = url;
            // Ordinary URLs load in the WebView and become the new lastUrl.
            return false;
        }

        private boolean startActivityForUri(String action, Uri uri, int errorMessageId)
        {
            // Recorded before launching, so a later about:blank navigation can resend it.
            lastUrl = uri.toString();

            try
            {
                Intent intent = new Intent(action, uri);
                Html114367.this.startActivity(intent);
            }
            catch (Exception e)
            {
                // Zero suppresses the toast; every caller in handleUrl passes a real message.
                if (errorMessageId != 0)
                {
                    Toast.makeText(getApplicationContext(),
                            errorMessageId,
                            Toast.LENGTH_SHORT).show();
                }
                return false;
            }

            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url)
        {
        }

        @Override
        public void onPageFinished(WebView webView, String url)
        {
            // Ends the loading state started in onPageStarted and collapses the indicator.
            pageLoading = false;
            if (refreshMenuItem != null)
            {
                MenuItemCompat.collapseActionView(refreshMenuItem);
            }

            // update cookies
            CookieSyncManager.getInstance().sync();

            // After an error blanks the page, clearing history leaves canGoBack false, so Back in
            // onKeyDown cannot return to the failed page.
            if (url.equals("about:blank"))
            {
                webView.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favIcon)
        {
            // Blank pages loaded by the error path must not overwrite the URL that Retry and
            // refresh reload.
            if (!url.equals("about:blank"))
            {
                currentUrl = url;
            }

            pageLoading = true;
            showLoadingIndicator();
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description,
                                    String failingUrl)
        {
            // Both error callbacks pass the failing URL to showErrorDialog, which ignores any URL
            // other than currentUrl, such as a failed image.
            showErrorDialog(webView, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request,
                                    WebResourceError error)
        {
            error.getErrorCode();
            // The request URL may be a subresource; showErrorDialog filters it against currentUrl.
            showErrorDialog(webView, request.getUrl().toString());
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
        {
            // webView here is the activity field, because the parameter is named view, so it is
            // destroyed and nulled for the activity's later null checks. Returning true tells the
            // WebView framework that the app handled the lost renderer.
            if (webView != null)
            {
                webView.destroy();
                webView = null;
            }

            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url)
        {
            // Requests are not intercepted; the default response is returned.
            return super.shouldInterceptRequest(webView, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request)
        {
            // From Android N on, the request URI is passed straight to handleUrl.
            return handleUrl(webView, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url)
        {
            // Null or empty URLs are stored as lastUrl and swallowed; returning true stops the
            // WebView from loading them.
            if (url == null || url.equals(""))
            {
                lastUrl = url;
                return true;
            }

            return handleUrl(webView, Uri.parse(url));
        }
    }
}
