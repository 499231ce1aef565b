/*
 * Shows bundled HTML pages or a configured start URL in a WebView inside a toolbar activity. It
 * also sends special-scheme links (dial, mail, map, store, video, SMS) to other apps, answers page
 * geolocation prompts through the runtime permission flow, and replaces failed main-page loads
 * with a blank page and a retry dialog. HtmlWebViewClient keeps currentUrl and the loading flag up
 * to date; the refresh menu item, the back key and the retry dialog read them. HtmlChromeClient
 * parks a geolocation callback in pendingGeoCallback and pendingGeoOrigin until
 * onRequestPermissionsResult answers it. Both clients are attached in onCreate before the first
 * load, so the first page already updates that state.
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

public class Html114320 extends AndromoActivity {
	WebView webView;
	
	/**
	 * -1 means no theme has been resolved yet; onCreate resolves it only while the field still
	 * holds this value.
	 */
	int themeId = -1;
		
	MenuItem refreshMenuItem;
	
	/**
	 * Holds the last page that started loading, excluding about:blank. Refresh and the retry
	 * dialog reload it, and a load error only counts as "no connection" when the failing URL
	 * equals it.
	 */
	private String currentUrl;
	private int lastIndex = -1;
	/**
	 * Set by onResume and cleared by onPause, so the no-connection dialog is only built while the
	 * activity is in the foreground.
	 */
	private boolean resumed;		
	/**
	 * While false, SMS links go through openExternalIntent and the catch-all external-app branch
	 * of handleUrlOverride never runs.
	 */
	private boolean externalAppsEnabled = false;
	/**
	 * True between onPageStarted and onPageFinished. It lets onCreateOptionsMenu show progress
	 * when the menu is built after a load has already begun.
	 */
	private boolean loading = false;
	/**
	 * While false, the WebView setting stays off and every page geolocation prompt is denied at
	 * once.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * One flag drives the zoom, overview and wide-viewport settings together in onCreate.
	 */
	private boolean zoomEnabled = true;
	
	/**
	 * Filled when a page asks for location without granted permissions, then answered and cleared
	 * in onRequestPermissionsResult for request code 1.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;
	
	/**
	 * Both permissions are requested together, and location is allowed only when every result
	 * comes back granted.
	 */
	private static String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	
	/**
	 * One instance is shared by all instances of this activity and is used only by
	 * isParentReachable.
	 */
	private static AndromoActivity.ParentChecker helper = new AndromoActivity.ParentChecker();

	protected String getActivityTitleForAnalytics() {
		return Html114320.this.getString(R.string.Html114320_activity_title);
	}

	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}	

	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	public String[] getParentClassNamesArray() {		
		return getResources().getStringArray(R.array.activity_000_classes);		
	}

	protected boolean isDetailActivity() {
		return false;
	}
	
	protected boolean isParentReachable() {
		return helper.isReachable(this, "material");
	}

	protected boolean isToolbarEnabled() {
		return true;
	}
	
	public void onBackPressed() {
		 super.onBackPressed();		 
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (themeId == -1) themeId = ThemeResolver.resolve(this);
		
		setToolbarTitle(R.string.Html114320_activity_title);	
	
		// The sync manager must exist before onResume, onPause and onPageFinished call getInstance
		// on it.
		CookieSyncManager.createInstance(this);
		
		webView = (WebView)findViewById(R.id.webView1);
		// The clients are attached before any loadUrl below, so the first page's callbacks already
		// set currentUrl and the loading flag.
		webView.setWebChromeClient(new HtmlChromeClient());
		if(geolocationEnabled) webView.getSettings().setGeolocationEnabled(true);
		webView.setWebViewClient(new HtmlWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Points the legacy web database storage at the app's own databases directory.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// Mixed-content mode and third-party cookie acceptance are set only on Lollipop and later.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}		
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Built-in zoom stays enabled while the on-screen buttons are hidden, leaving pinch zoom
        // only.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);        
        
        // Each download first tries a VIEW intent carrying the server's MIME type, then a plain
        // URL open, and shows a toast only when both find no app.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            	// Try opening using an intent
				 Intent intent = new Intent(Intent.ACTION_VIEW);
				 intent.setDataAndType(Uri.parse(url), mimeType);
				 try {
					 startActivity(intent);
				 } catch(ActivityNotFoundException ex) {
					try {
						IntentUtils.openUrl(webView.getContext(), url);
					} catch (ActivityNotFoundException e2) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
				 }
            }
        });
               
        // Set when the intent names a page, so that neither saved state nor the default URL
        // replaces that page.
        boolean loaded = false;
        
        // Load base URL from intent, if one was provided
        String baseUrl = "";
		
		Intent intent = getIntent();
		if (intent != null) {
			baseUrl = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		}
		
		// A missing or empty extra falls through to restoring state or loading the default URL.
		if (baseUrl != null && !baseUrl.equals("")) {
			String webViewUrl = "file:///android_asset/Html114320" + baseUrl;
			webView.loadUrl(webViewUrl);
			loaded = true;
		}
        
        if (!loaded) {
	        // Restore the saved WebView state if there is one, otherwise load the default URL
	        if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(getString(R.string.Html114320_webview_content));
			}
        }
        
        // Load the content view ad
    	AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        
        // The menu can be built after onPageStarted already ran, so the stored loading flag is
        // used to show progress here as well.
        refreshMenuItem = menu.findItem(R.id.refresh);
        if(loading) showRefreshProgress();

		return super.onCreateOptionsMenu(menu);
	}

	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		
		// Load the content view ad (again)
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}
	
	public void onDestroy() {
		if (webView != null) {
			// The WebView is destroyed before super.onDestroy and the field is cleared, so later
			// callbacks that check for null skip it.
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back first walks the WebView history. Only when there is none left does the activity
		// handle the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
	    }			
		return super.onKeyDown(keyCode, event);
	}	
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.refresh:
			// Reload the current WebView URL
			if (webView != null) {
				// currentUrl is still null if no page has started, for example right after
				// restoreState, so reload() is used instead.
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
	
	public void onPause() {
		super.onPause();
		
		// Pauses the WebView with a name lookup that does nothing if the lookup or call fails,
		// then stops cookie syncing until onResume.
		invokeWebViewMethod("onPause" );
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}
	
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 1 with a pending callback is handled here; any other result goes to
		// the superclass.
		if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
			boolean granted = false;
			
			// An empty result array, as for an interrupted request, counts as denied. [GRANTED,
			// DENIED] also gives false because a single refusal breaks the loop.
			if (grantResults.length > 0) {
				granted = true;
				for (int i : grantResults) {
					if (i != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
				}
			}
			
			// The third argument false means the answer is not remembered, so the page will prompt
			// again next time. The pending fields are then cleared.
			pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
			pendingGeoCallback = null;
			pendingGeoOrigin = null;			
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
    }
	
	public void onResume() {
		super.onResume();
		
		invokeWebViewMethod("onResume" );
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}
	
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			webView.saveState(outState);
		}
	}
	
	public void onStart() {		
		super.onStart();		
		
	}
	
	public void onStop() {
		super.onStop();
		
	}

	// Calls a no-argument WebView method by name, ignoring failures
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
	         try {
	            // getMethod finds only public methods. The three caught exceptions are dropped
	            // silently, while any other exception still propagates.
	            WebView.class.getMethod(methodName).invoke(webView);
	         } catch (NoSuchMethodException e) {
	         } catch (IllegalAccessException e) {
	         } catch (InvocationTargetException e) {
	         } 
		}
	 }
	
	protected final void showRefreshProgress() {
    	// Expanding the refresh item's action view acts as the progress indicator; onPageFinished
    	// collapses it again.
    	if(refreshMenuItem != null) MenuItemCompat.expandActionView(refreshMenuItem);
	}
	
	protected void setContentView() {
		setContentView(R.layout.webview_main);		
	}
	
	final class HtmlChromeClient extends WebChromeClient {
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {			
			if(geolocationEnabled) {
				// Location is granted right away only when both fine and coarse permissions are
				// already held; otherwise the callback is parked for the permission result.
				if(ContextCompat.checkSelfPermission(Html114320.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Html114320.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				} else {
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;
					
					// If the system says a rationale is due, a dialog explains the request first.
					// OK starts the permission request, while Cancel or dismissing the dialog
					// denies the page.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Html114320.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Html114320.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {						
						String message = getString(R.string.location_permission_request);
						
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Html114320.this, locationPermissions, 1);
									break;

								case DialogInterface.BUTTON_NEGATIVE:
									pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
									break;
								}
							}
						};
						
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						};											

						new AlertDialog.Builder(Html114320.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).create().show();						
					} else {
						// The answer arrives in onRequestPermissionsResult under request code 1.
						ActivityCompat.requestPermissions(Html114320.this, locationPermissions, 1);
					}
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
		
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size, so a 1 MB estimate gets a 2 MB quota.
			quotaUpdater.updateQuota(2 * estimatedSize);
		}		
	}
	
	final class HtmlWebViewClient extends WebViewClient {
		/**
		 * Last link this client handled or passed through. A later navigation to about:blank
		 * replays it.
		 */
		String lastUrl = "";
		
		private void showNoConnectionDialog(final WebView view, final String url) {
			// Errors for any URL other than the current page, such as subresources, are ignored.
			// Loading about:blank hides the error page without changing currentUrl, because
			// onPageStarted skips that URL.
			if (currentUrl != null && currentUrl.equals(url)) {
				view.loadUrl("about:blank");
				
				// The dialog is skipped when the activity is paused or finishing, since no visible
				// window is there to show it on.
				if (resumed && !isFinishing()) {	
					AlertDialog.Builder builder = new AlertDialog.Builder(Html114320.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			            	// Retry reloads currentUrl, which still names the failed page.
			            	if (currentUrl != null) view.loadUrl(currentUrl);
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
		
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) { 
			return super.shouldInterceptRequest(view, url);
		}

		public void onLoadResource (WebView view, String url) {
		}
		
		public void onPageFinished(WebView view, String url) {
			loading = false;
			if(refreshMenuItem != null) MenuItemCompat.collapseActionView(refreshMenuItem);
			
			// Flushes cookies to storage after each finished page.
			CookieSyncManager.getInstance().sync();
			
			// Clears history once the blank error page has finished, so the back key cannot step
			// onto it.
			if (url.equals("about:blank")) view.clearHistory(); 
		}	

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is excluded so that currentUrl keeps pointing at the page that failed.
			if (!url.equals("about:blank")) currentUrl = url;
			
			loading = true;
			showRefreshProgress();
		}

		public void onReceivedError(final WebView view, int errorCode, String description, final String url) {
			showNoConnectionDialog(view, url);
		}

		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
			int code = error.getErrorCode();
			
			final String url = request.getUrl().toString();
			
			showNoConnectionDialog(view, url);
		}
		
		/**
		 * Drops the dead WebView and returns true, which tells the system the loss was handled
		 * instead of letting the app be killed. Later code checks the field for null.
		 */
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			if (webView != null) {		
				webView.destroy();			
				webView = null;
			}
			
			return true;
		}
		
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Null or empty URLs are swallowed, so the WebView does not navigate.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}
			return handleUrlOverride(view, Uri.parse(url));
		}

		/**
		 * Starts an intent for the URI. On any failure it shows the given message, unless that is
		 * 0, and returns false; the callers here still report the link as handled.
		 */
		private boolean launchIntentForUri(String action, Uri uri, int errorMessage) {
			lastUrl = uri.toString();
			
			try
			{
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			}
			catch(Exception error)
			{
				if (errorMessage != 0) {
					Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		@TargetApi(Build.VERSION_CODES.N)
	    public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
			return handleUrlOverride(view, request.getUrl());
		}
		
		private boolean handleUrlOverride(final WebView view, Uri uri) {
		    String url = uri.toString();
		    String scheme = uri.getScheme();
			
	        if (UriUtils.isAppLink(uri)) {
	        	if (!IntentUtils.openAppLink(Html114320.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
	        } else if ("tel".equals(scheme)) {
		        // The number is rewritten as a dial URI and opened with ACTION_DIAL, which fills
		        // in the dialer rather than placing a call.
		        launchIntentForUri(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
		        return true;
	        } else if (!externalAppsEnabled && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				openExternalIntent(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
	        } else if ("mailto".equals(scheme)) {
		        launchIntentForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
		        return true;
	        } else if ("geo".equals(scheme)) {
		        launchIntentForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
		        return true;
	        } else if ("market".equals(scheme)) {
	        	launchIntentForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
	        	return true;
	        } else if ("vnd.youtube".equals(scheme)) {
	        	launchIntentForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
	        	return true;
	        } else if (externalAppsEnabled) {
	        	// Both stay null until mapping succeeds. The toasts after the try use this to tell
	        	// a failed mapping apart from a failed launch.
	        	String urlMapped = null;
	        	Uri intentUri = null;
	        	
	        	try {
	        		// URIs that UriUtils says belong in the WebView load there, and any exception
	        		// in this block falls through to the toasts below.
	        		if (UriUtils.shouldLoadInWebView(uri)) {
	        			lastUrl = url;
	        			return false;
	        		}
	        		
	        		intentUri = IntentFactory.toExternalUri(uri);
	            	urlMapped = intentUri.toString();
	            	
	        		try {
		        		IntentUtils.openUrl(view.getContext(), urlMapped);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = urlMapped;
					return true;
	        	} catch (Exception e) {
	        	}
	        	
	        	// Even after a failure the WebView is not navigated, because every path from here
	        	// returns true.
	        	if (UriUtils.shouldLoadInWebView(uri)) {
        			Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
        		} else if (intentUri != null) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(intentUri)), Toast.LENGTH_SHORT).show();
					lastUrl = urlMapped;
					return true;
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
	        	
	        	lastUrl = url;
				return true;
	        } else if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			} else if ("about:blank".equalsIgnoreCase(url) ) {
				// A navigation to about:blank replays the last link. If lastUrl is "tel:123" the
				// dialer opens again; if it is an ordinary page, that page is reloaded.
				Uri lastLink = Uri.parse(lastUrl);
				boolean hasLastLink = false;
				if ( lastLink != null ) {
					scheme = lastLink.getScheme();
					hasLastLink =
						"andromo".equals(scheme) ||
						"tel".equals(scheme) ||
						"mailto".equals(scheme) ||
						"geo".equals(scheme) ||
						"market".equals(scheme) ||
						"vnd.youtube".equals(scheme) ||
						"sms".equals(scheme) ||
						"smsto".equals(scheme);
				}
				if ( hasLastLink ) {
					// Handle the last special link again
					handleUrlOverride(view, lastLink);
				} else {
					view.loadUrl(lastUrl);
				}
				return true;
			} else {
				lastUrl = url;
				return false;
			}
	    }
	    
	    private boolean openExternalIntent(Uri uri, String scheme) {
	    	// lastUrl is updated before launching, so a later about:blank replay can reopen the
	    	// same SMS link.
	    	lastUrl = uri.toString();
			try {
				Intent intent = IntentUtils.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
			return false;
		}
	}
}
