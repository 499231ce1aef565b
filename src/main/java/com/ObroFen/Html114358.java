/*
 * Shows bundled HTML pages in a WebView, lets links to other apps leave the WebView, and puts up a
 * retry dialog when the main page fails to load. onCreate configures the view and opens one of
 * three things: the asset page named by an intent extra, the saved state, or the start URL.
 * PageClient and ChromeClient write shared activity fields: currentUrl, pageLoading and the
 * pending geolocation callback and origin. The menu, the error dialog and
 * onRequestPermissionsResult later read these fields. The options menu can be created after a page
 * has already started loading, so the loading state is kept in a field and applied when
 * refreshItem appears.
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

import com.ObroFen.AdConfig.AdUnitIds;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html114358 extends AndromoActivity {
	/**
	 * Assigned in onCreate and set to null by onDestroy or onRenderProcessGone, so every later use
	 * checks it for null first.
	 */
	WebView webView;
	
	/**
	 * Null until onCreateOptionsMenu runs; its action view is expanded while a page loads and
	 * collapsed when loading finishes.
	 */
	MenuItem refreshItem;
	
	/**
	 * Last URL whose load started, excluding about:blank; refresh and Retry use it, and a load
	 * error counts only when its URL equals this value.
	 */
	private String currentUrl;
	
	/**
	 * True between onResume and onPause; the connection-error dialog is shown only while it is
	 * true.
	 */
	private boolean resumed;
	
	/**
	 * Both permissions are requested together with request code 1, and onRequestPermissionsResult
	 * grants the origin only when every result is granted.
	 */
	private static String[] locationPermissions = new String[] {
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION 
	};
	private static AndromoActivity.ParentChecker activityHelper = new AndromoActivity.ParentChecker();
	
	@Override
	protected void setContentView() {
        setContentView(R.layout.webview_main);
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html114358_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}
	
    /**
     * Looks up a public no-argument WebView method by name and calls it; a missing method or a
     * failing call is ignored, so the lifecycle forwarding silently does nothing.
     */
    private void invokeWebViewMethod(String methodName) {
    	if (webView != null) {
	    	try {
	    		Method method = WebView.class.getMethod(methodName);
	    		method.invoke(webView);
	    	} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {}
    	}
    }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
        
        // -1 marks the theme as not yet chosen, so the resolver runs only when nothing set it
        // earlier.
        if (themeId == -1) {
            themeId = ThemeResolver.resolve(this);
        }
        
        setToolbarTitle(R.string.Html114358_activity_title);
        // The sync manager must exist before onPause, onResume and onPageFinished call getInstance
        // on it.
        CookieSyncManager.createInstance(this);
        
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());
        // Must match the same flag in onGeolocationPermissionsShowPrompt; with it off every origin
        // is denied there.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new PageClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, compatibility mode lets secure pages load some insecure
            // content, and this view also accepts third-party cookies.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // One flag drives all the zoom and viewport settings together; the on-screen zoom buttons
        // stay hidden even when pinch zoom is on.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        
        // A download is first offered to an app that can view the URL with its MIME type. If none
        // exists it falls back to IntentUtils.openUrl, and if that also throws
        // ActivityNotFoundException a short toast is shown.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            	Intent i = new Intent(Intent.ACTION_VIEW);  
            	i.setDataAndType(Uri.parse(url), mimetype);
            	try {
            		startActivity(i);
            	}
            	catch (ActivityNotFoundException e) {
            		try {
            		    IntentUtils.openUrl(webView.getContext(), url);
            		} catch (ActivityNotFoundException e2) {
            		    Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            		}
            	}
            }
       });
        
        String targetUrl = "";
        
        Intent intent = getIntent();
        if (intent != null) {
        	// getStringExtra returns null when the extra is absent; the null check below covers
        	// that case.
        	targetUrl = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        }
        
        if (targetUrl != null && !targetUrl.equals("")) {
            webView.loadUrl("file:///android_asset/Html114358"  + targetUrl);
        }
        else {
        	// Without an extra, a recreated activity restores the history saved in
        	// onSaveInstanceState; only a fresh start loads the start URL from resources.
        	if (onSavedInstanceState != null) {
        		webView.restoreState(onSavedInstanceState);
        	}
        	else {
        		webView.loadUrl(getString(R.string.Html114358_webview_content));
        	}
        }
        
        // Load ads
        
	    LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // onDelayedAdLoad repeats this same call into the same layout.
        AdLoader.loadAd(this, adLayout, AdUnitIds.CONTENT);
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // onPageStarted may already have run while this item was null, so the loading state is
        // applied to it here.
        refreshItem = menu.findItem(R.id.refresh);

        if (pageLoading) {
        	refreshMenu();
        }
        
		return super.onCreateOptionsMenu(menu);
	}
    
    @Override
    public void onDelayedAdLoad() {
    	super.onDelayedAdLoad();
    	
	    LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdUnitIds.CONTENT);
    }
    
    @Override
    public void onDestroy() {
    	// After destroy the reference is cleared, and each other method checks webView for null
    	// before touching it.
    	if (webView != null) {
    		webView.destroy();
    		webView = null;
    	}
    	super.onDestroy();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	if (webView != null) {
    		// Writes the WebView history into the bundle that onCreate later hands to
    		// restoreState.
    		webView.saveState(outState);
    	}
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	// Cookie syncing stops and resumed turns false here, so a load error arriving in the
    	// background shows no dialog.
    	invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// The counterpart of onPause: it restarts cookie syncing and re-enables the error dialog.
    	invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    }
    
    /**
     * Answers the WebView's geolocation prompts and its database quota requests.
     */
    final class ChromeClient extends WebChromeClient {
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// The origin is granted at once only when both location permissions are already
				// held; the last argument false means WebView does not remember the decision.
				if (ContextCompat.checkSelfPermission(Html114358.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Html114358.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				}
				else {
					// Stored in activity fields because the answer arrives later, either from the
					// rationale dialog or from onRequestPermissionsResult.
					geoCallback = callback;
					geoOrigin = origin;
					
					// When Android advises a rationale, a dialog comes first. OK requests the
					// permissions with code 1, while Cancel or dismissing the dialog denies the
					// origin straight away.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Html114358.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Html114358.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						String msg = getString(R.string.location_permission_request);
						
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_NEGATIVE:
									geoCallback.invoke(geoOrigin, false, false);
									break;
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Html114358.this, locationPermissions, 1);
									break;
								}
							}
						};
						
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								geoCallback.invoke(geoOrigin, false, false);
							}
						};
						
        				AlertDialog.Builder ab = new AlertDialog.Builder(Html114358.this);
        				ab.setMessage(msg)
        					.setPositiveButton(android.R.string.ok, listener)
			    			.setNegativeButton(android.R.string.cancel, listener)
        					.setOnCancelListener(cancelListener)
			    			.create()
			    			.show();
					}
					else {
						ActivityCompat.requestPermissions(Html114358.this, locationPermissions, 1);
					}
				}
			}
			else {
				callback.invoke(origin, false, false);
			}
		}
		
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, 
				long currentQuota, long estimatedSize, long totalUsedQuota, 
				WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size; for example, an estimate of 5 MB yields a 10 MB
			// quota.
			quotaUpdater.updateQuota(estimatedSize*2);
		}
    }
    
    /**
     * Routes link navigation, tracks page loading and reacts to load errors.
     */
    final class PageClient extends WebViewClient {
    	/**
    	 * Records the last URL routed or redirected, so that a later about:blank navigation can
    	 * replay it.
    	 */
    	String lastUrl = "";
    	
    	@Override
        public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
			handleLoadError(view, failingUrl);
		}

    	@Override
    	@TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
			int errorCode = error.getErrorCode();

			handleLoadError(view, request.getUrl().toString());
    	}
    	
    	/**
    	 * Errors for URLs other than currentUrl, such as subresources, are ignored. The failed
    	 * page is replaced by about:blank, which onPageStarted does not record, so currentUrl
    	 * still holds the failed URL for Retry.
    	 */
    	private void handleLoadError(final WebView view, String failingUrl) {
			if (currentUrl != null && currentUrl.equals(failingUrl)) {
				view.loadUrl("about:blank");
				
				// The dialog is shown only while the activity is in the foreground and not
				// finishing.
				if (resumed && !isFinishing()) {
					AlertDialog.Builder ab = new AlertDialog.Builder(Html114358.this);
					ab.setTitle("No Internet connection");
					ab.setMessage("Please check your connection and try again.");
					ab.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (currentUrl != null) {
								view.loadUrl(currentUrl);
							}
						}
					});
					ab.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					ab.create().show();
				}
			}
		}
    	
        /**
         * Returning true tells WebView the crash was handled, so the app process survives; the
         * view is destroyed, and all later code sees webView as null.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }

            return true;
        }
    	
    	@Override
    	public void onPageStarted(WebView view, String url, Bitmap favicon) {
    		// Skipping about:blank keeps the real target in currentUrl after an error replaces the
    		// page.
    		if (!url.equals("about:blank")) {
    			currentUrl = url;
    		}
    		
            // Also read by onCreateOptionsMenu in case the menu does not exist yet.
            pageLoading = true;
            refreshMenu();
        }
    	
    	@Override
    	public void onPageFinished(WebView view, String url) {
            pageLoading = false;
            if (refreshItem != null) {
            	MenuItemCompat.collapseActionView(refreshItem);
            }

            CookieSyncManager.getInstance().sync();
            
            // Clearing history after the blank error page means canGoBack is false, so Back leaves
            // the activity instead of returning to the blank page.
            if (url.equals("about:blank")) {
            	view.clearHistory();
            }
    	}
    	
    	@Override
    	public void onLoadResource(WebView view, String url) {
    	}
    	
    	/**
    	 * Records the URI in lastUrl before trying. Any exception from starting the activity
    	 * returns false and shows the toast, unless toastResId is 0.
    	 */
    	private boolean startActionIntent(String action, Uri uri, int toastResId) {
			lastUrl = uri.toString();
			
    		try {
    			Intent intent = new Intent(action, uri);
    			startActivity(intent);
    			return true;
    		}
    		catch (Exception e) {
    			if (toastResId != 0) {
    				Toast.makeText(getApplicationContext(), toastResId, Toast.LENGTH_SHORT).show();
    			}
    		}
    		
    		return false;
    	}
    	
    	/**
    	 * Like startActionIntent, but the intent comes from IntentUtils.createIntent with the
    	 * scheme as source, and a failure always shows the generic toast.
    	 */
    	private boolean openUriWithIntent(Uri uri, String source) {
			lastUrl = uri.toString();
			
    		try {
				Intent intent = IntentUtils.createIntent(uri, source);
    			startActivity(intent);
    			return true;
    		}
    		catch (Exception e) {
    			Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
    		}

    		return false;
    	}
    	
    	/**
    	 * Returns true when the link is consumed here and false when the WebView should load it.
    	 * Checks run in order: app links, then fixed schemes, then custom handling; the asset and
    	 * about:blank cases are reached only when custom handling is off.
    	 */
    	private boolean handleUrl(WebView view, Uri uri) {
    		String scheme = uri.getScheme();
    		String urlStr = uri.toString();

    		if (UriUtils.isAppLink(uri)) {
    			if (!IntentUtils.openAppLink(Html114358.this, uri)) {
            		Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
    			}
    			
    			lastUrl = uri.toString();
    			return true;
    		}
    		
    		else if ("tel".equals(scheme)) {
    			// Opens the dialer prefilled rather than placing a call, and still returns true
    			// when no dialer exists, so the WebView never loads tel links.
    			startActionIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
    			return true;
    		}
    		else if (!useCustomUriHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
    			openUriWithIntent(IntentFactory.prepareUri(uri, 5432), scheme);
    			return true;
    		}
    		else if ("mailto".equals(scheme)) {
    			startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
    			return true;
    		}
			else if ("geo".equals(scheme)) {
				startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}
			else if ("market".equals(scheme)) {
    			startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
    			return true;
    		}
    		else if ("vnd.youtube".equals(scheme)) {
    			startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
    			return true;
    		}
    		else if (useCustomUriHandling) {
    			// Declared outside the try so the catch can tell whether the failure came before
    			// or after the URI was resolved.
    			Uri resolvedUri = null;
    			String resolvedUrl = null;
				try {
					// URIs meant for the WebView load normally; all others are resolved to an
					// external form and opened outside the app.
					if (UriUtils.shouldLoadInWebView(uri)) {
		    			lastUrl = urlStr;
						return false;
					}

					resolvedUri = IntentFactory.toExternalUri(uri);
					resolvedUrl = resolvedUri.toString();
					
					try {
						IntentUtils.openUrl(view.getContext(), resolvedUrl);
					}
					catch (ActivityNotFoundException e) {
	    	    		Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}

					lastUrl = resolvedUrl;
					return true;
				}
				catch (Exception e) {
					if (UriUtils.shouldLoadInWebView(uri)) {
		        		Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
					}
					else if (resolvedUri != null) {
		        		Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(resolvedUri)), Toast.LENGTH_SHORT).show();
						lastUrl = resolvedUrl;
						return true;
					}
					else {
	            		Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
					}
					
        			lastUrl = urlStr;
        			return true;
				}
    		}
    		else if ("file:///android_asset/webkit/".equals(urlStr)) {
            	return false;
    		}
    		else if ("about:blank".equalsIgnoreCase(urlStr)) {
    			// An about:blank navigation replays lastUrl. If its scheme is one of those sent to
    			// other apps, handleUrl routes it again; otherwise it is loaded in the WebView.
    			// For example, a lastUrl of "tel:" form reopens the dialer.
    			Uri lastUri = Uri.parse(lastUrl);
    			
    			boolean useLastUrl = false;
    			if (lastUri != null) {
    				scheme = lastUri.getScheme();
    				useLastUrl = "andromo".equals(scheme) || "tel".equals(scheme) || "mailto".equals(scheme) || "geo".equals(scheme) || "market".equals(scheme) || "vnd.youtube".equals(scheme) || "sms".equals(scheme) || "smsto".equals(scheme);
    			}
    			
    			if (useLastUrl) {
    				handleUrl(view, lastUri);
    			}
    			else {
                    view.loadUrl(lastUrl);
    			}
    			return true;
    		}
    		
    		// Default: remember the URL and let the WebView load it.
    		lastUrl = urlStr;
    		return false;
    	}
    	
    	@Override
    	@TargetApi(Build.VERSION_CODES.N)
    	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    		// The API 24 overload shares the same routing as the string overload.
    		return handleUrl(view, request.getUrl());
    	}
    	
    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		// A null or empty URL is consumed without loading anything, and lastUrl takes that
    		// value.
    		if(url == null || url.equals("")) {
    			lastUrl = url;
    			return true;
    		}
    		
    		return handleUrl(view, Uri.parse(url));
    	}
    	
    	@Override
    	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    		return super.shouldInterceptRequest(view, url);
		}

	}

    /**
     * Only request code 1 with a pending prompt is handled here; everything else goes to the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1 || geoCallback == null || geoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        boolean allGranted = false;
        // Empty results, as when the request is interrupted, leave allGranted false, so the origin
        // is denied.
        if (grantResults.length > 0) {
            allGranted = true;

            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
        }

        geoCallback.invoke(geoOrigin, allGranted, false);
        // Clearing the pending prompt keeps a later result from invoking the same callback twice.
        geoCallback = null;
        geoOrigin = null;
    }

    private int pendingRequestCode = -1;

	/**
	 * -1 means unresolved; onCreate resolves it.
	 */
	int themeId = -1;
	
	/**
	 * Sends handleUrl into the resolve-and-open-externally branch and turns off the direct sms
	 * handling.
	 */
	private boolean useCustomUriHandling = false;

	private boolean pageLoading = false;
	
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	
	/**
	 * Holds the geolocation prompt awaiting the user's answer; onRequestPermissionsResult uses it
	 * and then clears it.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

    /**
     * Expands the refresh item's action view while a page loads; onPageFinished collapses it
     * again.
     */
    protected final void refreshMenu() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean isParentReachable() {
		return activityHelper.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history before the activity handles the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.refresh) {
        	if (webView != null) {
        		// After an error the blank page is showing, so loading currentUrl retries the
        		// failed page; reload is used only when no URL has been recorded.
        		if (currentUrl != null) {
        			webView.loadUrl(currentUrl);
        		}
        		else {
        			webView.reload();
        		}
        	}
        	
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
