/*
 * Shows a page in a WebView and decides for each link whether the WebView loads it or another app
 * opens it. onCreate configures the WebView and installs two inner clients: one answers
 * storage-quota and geolocation prompts, the other routes navigations, tracks page loads and
 * handles load errors. The clients and the activity share state: currentUrl (the page being
 * shown), pageLoading and the refresh menu item (the loading indicator), and the pending
 * geolocation callback. A location prompt that needs a system permission request parks its
 * callback, and onRequestPermissionsResult answers it later under request code 1. Lifecycle
 * callbacks pause, resume, save and destroy the WebView and start or stop cookie syncing.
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

/**
 * Activity whose fields are read and written directly by both inner client classes, so changes to
 * a field's meaning affect page loading, error handling and permission flow together.
 */
public class Html114339
extends AndromoActivity {

    /**
     * Answers the page's requests for more database storage and for location access.
     */
    final class WebChromeEventClient extends WebChromeClient {
        
        @Override
        public void onExceededDatabaseQuota(String databaseIdentifier, String url,
                long quota, long estimatedDatabaseSize, long totalQuota,
                WebStorage.QuotaUpdater quotaUpdater) {
            
            // Grants twice the estimated size so the database has room to grow before the next
            // quota request; an estimate of 5 MB gives a 10 MB quota.
            quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
        }
        
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // With geolocation off, the page is refused at once; the final false means the answer
            // is not remembered, so the page may ask again.
            if (!geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }

            boolean hasFineLocation = ContextCompat.checkSelfPermission(Html114339.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean hasCoarseLocation = ContextCompat.checkSelfPermission(Html114339.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

            // Both permissions already held: allow this origin without retaining the decision.
            if (hasFineLocation && hasCoarseLocation) {
                callback.invoke(origin, true, false);
                return;
            }

            // Only one pending request is kept; a second prompt before the first is answered
            // replaces it, and the dialog handlers or onRequestPermissionsResult answer whichever
            // is stored.
            pendingGeoCallback = callback;
            pendingGeoOrigin = origin;

            // A rationale is needed when either permission was refused before, so an explanation
            // dialog is shown before asking the system again.
            boolean needsRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                    Html114339.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                            Html114339.this, Manifest.permission.ACCESS_COARSE_LOCATION);

            if (needsRationale) {
                String message = getString(R.string.location_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK asks the system with request code 1, which onRequestPermissionsResult
                        // matches; Cancel refuses the stored origin.
                        switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            ActivityCompat.requestPermissions(Html114339.this,
                                    locationPermissions, 1);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            break;
                        }
                    }
                };
                // Dismissing the dialog without a button also refuses, so the page is never left
                // waiting for an answer.
                DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                    }
                };
                new AlertDialog.Builder(Html114339.this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .setOnCancelListener(cancelListener)
                        .create()
                        .show();
            } else {
                // No explanation needed, so go straight to the system permission request.
                ActivityCompat.requestPermissions(Html114339.this, locationPermissions, 1);
            }
        }
    }
    
    /**
     * Routes every navigation through shouldHandleUrl and keeps currentUrl and pageLoading in step
     * with page loads.
     */
    final class WebNavigationClient extends WebViewClient {
        /**
         * Errors for any URL other than currentUrl, such as a failed image or script, are ignored;
         * only a failing main page is replaced by a blank page and reported.
         */
        private void handleLoadError(final WebView view, String url) {
            if (currentUrl == null || !currentUrl.equals(url)) return;
            
            // currentUrl keeps the failed address because onPageStarted skips about:blank, so
            // Retry and refresh can reload it.
            view.loadUrl("about:blank");
            
            // The dialog is only shown while the activity is in the foreground and not closing.
            if (isResumed && !isFinishing()) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Html114339.this);
                alertBuilder.setTitle("No Internet connection");
                alertBuilder.setMessage("Please check your connection and try again.");
                alertBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (currentUrl != null) {
                            view.loadUrl(currentUrl);
                        }
                    }
                });
                alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                
                alertBuilder.create().show();
            }
        }

        /**
         * Newer error callback; it feeds the request URL into the same handling as the older
         * variant.
         */
        @TargetApi(android.os.Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();
            String url = request.getUrl().toString();
            handleLoadError(view, url);
        }
        
        /**
         * Last URL this client handled or dispatched to another app; the about:blank branch uses
         * it to recover after a blank page.
         */
        String lastUrl = "";
        
        /**
         * lastUrl is recorded before starting, so it holds the target even when no app can open
         * it; any failure shows a toast and returns false.
         */
        private boolean launchUriIntent(Uri targetUri, String scheme) {
            lastUrl = targetUri.toString();

            try {
                Intent nativeIntent = IntentUtils.createIntent(targetUri, scheme);
                startActivity(nativeIntent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        
        /**
         * Returns true when the navigation is consumed here and the WebView must not load it,
         * false to let the WebView load it. The checks run in order: app links, tel, sms/smsto,
         * mailto, geo, market, vnd.youtube, the external-handler branch, the asset root,
         * about:blank, then ordinary loading.
         */
        private boolean shouldHandleUrl(WebView view, Uri targetUri) {
            String scheme = targetUri.getScheme();
            String url = targetUri.toString();
            
            // An app link counts as handled even if opening fails; the user only sees a toast.
            if (UriUtils.isAppLink(targetUri)) {
                if (!IntentUtils.openAppLink(Html114339.this, targetUri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(targetUri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = targetUri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // The dial action opens the dialer with the number filled in rather than placing
                // the call.
                Uri telUri = IntentFactory.prepareUri(UriUtils.toDialUri(targetUri),
                        5432);
                startActionIntent(Intent.ACTION_DIAL, telUri, R.string.dialer_not_available);
                return true;
            } else if (!useExternalHandler && (("sms".equals(scheme) || ("smsto".equals(scheme))))) {
                Uri smsUri = IntentFactory.prepareUri(targetUri, 5432);
                launchUriIntent(smsUri, scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                Uri emailUri = IntentFactory.prepareUri(targetUri, 5418);
                startActionIntent(Intent.ACTION_VIEW, emailUri, R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                Uri actionUri = IntentFactory.prepareUri(targetUri, 5418);
                startActionIntent(Intent.ACTION_VIEW, actionUri, R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                Uri actionUri = IntentFactory.prepareUri(targetUri, 5432);
                startActionIntent(Intent.ACTION_VIEW, actionUri, R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                Uri actionUri = IntentFactory.prepareUri(targetUri, 5383);
                startActionIntent(Intent.ACTION_VIEW, actionUri, R.string.no_app_found_to_open_url);
                return true;
            } else if (useExternalHandler) {
            	Uri actionUri = null;
            	try {
            		if (UriUtils.shouldLoadInWebView(targetUri)) {
            			lastUrl = url;
            			return false;
            		}
            		
            		actionUri = IntentFactory.toExternalUri(targetUri);
            		url = actionUri.toString();
            		
            		try {
						IntentUtils.openUrl(view.getContext(), url);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = url;
					return true;
            	} catch (Exception e) {
            		// The toast text depends on how far the attempt got: a non-null actionUri
            		// means conversion worked and opening failed, so the converted address is
            		// shown.
            		if (UriUtils.shouldLoadInWebView(targetUri)) {
            			Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(targetUri))), Toast.LENGTH_SHORT).show();
            			lastUrl = url;
            			return true;
            		} else if (actionUri != null) {
                		Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(actionUri)), Toast.LENGTH_SHORT).show();
                		lastUrl = url;
                		return true;
            		} else {
    					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(targetUri)), Toast.LENGTH_SHORT).show();
    					lastUrl = url;
    					return true;
            		}
				}
            } else if ("file:///android_asset/webkit/".equals(url)) {
            	return false;
            } else if ("about:blank".equalsIgnoreCase(url)) {
            	Uri tempUri = Uri.parse(lastUrl);
            	
            	boolean isCustomScheme = false;
            	if (tempUri != null) {
                	String tempScheme = tempUri.getScheme();
                	isCustomScheme = "andromo".equals(tempScheme) || "tel".equals(tempScheme) || "mailto".equals(tempScheme) || "geo".equals(tempScheme) 
                			|| "market".equals(tempScheme) || "vnd.youtube".equals(tempScheme) || "sms".equals(tempScheme) || "smsto".equals(tempScheme);
            	}
            	
            	if (isCustomScheme) {
            		shouldHandleUrl(view, tempUri);
            	} else {
            		view.loadUrl(lastUrl);
            	}
            	
            	return true;
            } else {
            	// Ordinary web links are remembered and loaded by the WebView.
            	lastUrl = url;
            	
            	// Normal processing
            	return false;
            }
        }
        
        /**
         * Records the target in lastUrl, starts the action and reports whether it started; a
         * resource id of 0 suppresses the toast. Callers here ignore the result.
         */
        private boolean startActionIntent(String action, Uri actionUri, int noReceiverResId) {
            lastUrl = actionUri.toString();

            boolean result = false;
            
            try {
                Intent actionIntent = new Intent(action, actionUri);
                startActivity(actionIntent);
                
                result = true;
            } catch (Exception e) {
                if (noReceiverResId != 0) {
                    Toast.makeText(getApplicationContext(), 
                                noReceiverResId, Toast.LENGTH_SHORT).show();
                }                   
            }
            
            return result;
        }
        
        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Ends the loading state started in onPageStarted and collapses the refresh item's
            // action view, which updateMenuItem expanded as a loading indicator.
            pageLoading = false;
            
            if (refreshMenuItem != null) {
                MenuItemCompat.collapseActionView(refreshMenuItem);
            }

            // Pushes the cookies gathered during the load to storage.
            CookieSyncManager.getInstance().sync();
            
            // After an error has replaced a page with about:blank, earlier history is dropped, so
            // the back key in onKeyDown has no page to return to.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The blank page is not recorded, so currentUrl still names the page that failed.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            
            pageLoading = true;
            updateMenuItem();
        }

        /**
         * Older error callback, used before the request-based variant exists; it gets the same
         * handling.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String url) {
            handleLoadError(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Newer override; it takes the URL from the request and routes it the same way as the
         * string variant.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                WebResourceRequest request) {
            
            Uri targetUri = request.getUrl();
            return shouldHandleUrl(view, targetUri);
        }
        
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed without loading anything.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }
            
            Uri targetUri = Uri.parse(url);
            return shouldHandleUrl(view, targetUri);
        }

        @Override
        public boolean onRenderProcessGone(WebView view,
                RenderProcessGoneDetail detail) {
            // After the renderer dies the WebView cannot be reused, so it is destroyed and the
            // field nulled; returning true reports the crash as handled. Activity code checks
            // webView for null before using it.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            
            return true;
        }
    }
    
    /**
     * One helper is shared by every instance of this activity; isParentReachable relies on it.
     */
    private static AndromoActivity.ParentChecker sharedHelper = new AndromoActivity.ParentChecker();
    
    /**
     * Both location permissions are requested together, always with request code 1.
     */
    private static String[] locationPermissions = new String[] {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * -1 marks the theme as not yet resolved; onCreate fills it in once.
     */
    int themeId = -1;
    WebView webView;

    /**
     * Address of the last non-blank page that started loading; used by the error filter, Retry and
     * the refresh item.
     */
    private String currentUrl;
    
    MenuItem refreshMenuItem;
    /**
     * True between onResume and onPause; gates the error dialog.
     */
    private boolean isResumed;
    
    private int savedIndex = -1;
    /**
     * Chooses whether ordinary links go through the external-handler branch of shouldHandleUrl.
     */
    private boolean useExternalHandler = false; 
    private boolean pageLoading = false;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    
    /**
     * Set by the location prompt and cleared once onRequestPermissionsResult answers; the dialog
     * handlers read them.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;
    
    /**
     * Finds a public no-argument WebView method by name and calls it, doing nothing if the WebView
     * is gone; lookup or call failures are silently dropped.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * Expands the refresh item's action view to show a load in progress; onPageFinished collapses
     * it. Before the menu exists this does nothing.
     */
    protected final void updateMenuItem() {
        if (refreshMenuItem != null) {
            MenuItemCompat.expandActionView(refreshMenuItem); 
        }
    }
    
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html114339_activity_title);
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
        // Delegates to the shared helper with the fixed key "material".
        return sharedHelper.isReachable(this, "material");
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
        
        // The theme is resolved only if no value was set earlier.
        if (themeId == -1) {
            themeId = ThemeResolver.resolve(this);
        }
        
        setToolbarTitle(R.string.Html114339_activity_title);
        
        // The cookie sync manager must exist before onResume, onPause and onPageFinished call
        // getInstance.
        CookieSyncManager.createInstance(this);
 
        webView = (WebView) findViewById(R.id.webView1);
        // Both clients are installed before the first loadUrl below, so the first page already
        // goes through routing and error handling.
        webView.setWebChromeClient(new WebChromeEventClient());

        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        
        webView.setWebViewClient(new WebNavigationClient());
        
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Database files go in the app's own data folder, built from the package name.
        webView.getSettings().setDatabasePath( "/data/data/" + this.getPackageName() + "/databases/" );
        webView.getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        // Mixed content runs in compatibility mode and third-party cookies are accepted; both
	        // need Lollipop or later.
	        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
	        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        
        // All zoom-related settings follow zoomEnabled, and the on-screen zoom buttons are hidden
        // so only pinch zoom remains.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
 
        // Downloads are handed to an app that views the file's MIME type. If none exists, the URL
        // is opened through IntentUtils, and only if that also fails is a toast shown.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                      String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    try {
                        IntentUtils.openUrl(webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        
        String startPage = "";
        Intent trampolineIntent = getIntent();
        if (trampolineIntent != null) {
            startPage = trampolineIntent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }

        if ((startPage == null) || startPage.equals("")) {
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html114339_webview_content));
            }
        } else {
            webView.loadUrl("file:///android_asset/Html114339" + startPage);
        }
        
        AdLoader.loadAd(this, 
                (LinearLayout) findViewById(R.id.contentAdLayout),
                AdConfig.AdUnitIds.CONTENT);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        
        // If a page started loading before the menu existed, its earlier updateMenuItem call found
        // no item, so the indicator is shown now.
        refreshMenuItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            updateMenuItem();
        }
        
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, 
                (LinearLayout) findViewById(R.id.contentAdLayout),
                AdConfig.AdUnitIds.CONTENT);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the superclass tears the activity down.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView's history first and only leaves the activity when there
        // is nothing to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.refresh:
            if (webView != null) {
                // Refresh reloads currentUrl rather than the current entry, so after an error it
                // fetches the failed page instead of the blank one; reload is used only when no
                // page has started.
                if (currentUrl != null) {
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
            }
            break;
        default:
            return super.onOptionsItemSelected(item);
        }
        
        return true;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        // Pauses the WebView, stops cookie syncing and clears the foreground flag that gates the
        // error dialog.
        invokeWebViewMethod("onPause"); 
        
        CookieSyncManager.getInstance().stopSync();
        isResumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        // Only request code 1 with a stored callback and origin is handled here; anything else
        // goes to the superclass.
        if (requestCode != 1 || pendingGeoCallback == null || pendingGeoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        boolean granted = false;
        // Location is granted only if every result is granted. An empty array, which a cancelled
        // request gives, counts as refused; results [granted, denied] give false.
        if (grantResults.length > 0) {
            granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }

        pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
        // Clearing after answering ensures each stored callback is answered once.
        pendingGeoCallback = null;
        pendingGeoOrigin = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // Mirrors onPause: resumes the WebView, restarts cookie syncing and marks the activity as
        // in the foreground.
        invokeWebViewMethod("onResume");
        
        CookieSyncManager.getInstance().startSync();
        isResumed = true;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // The saved WebView state is what onCreate restores when no start page is given.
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
        // The layout must provide the webView1 and contentAdLayout views that onCreate and the ad
        // loader look up.
        setContentView(R.layout.webview_main);
    }
}
