/*
 * Hosts one WebView that shows a page from the app's assets or a start page given by a string
 * resource, and decides for each link whether the WebView loads it or another activity opens it.
 * HtmlViewClient sends phone, SMS, mail, map, store, video and in-app links to other activities,
 * tracks the current page in reloadUrl and lastLoadedUrl, and turns a failed load of that page
 * into a blank page and a retry dialog. HtmlChromeClient answers geolocation prompts, holding the
 * callback in pendingCallback and pendingOrigin until onRequestPermissionsResult resolves it under
 * request code 1. The lifecycle methods pause and resume the WebView and cookie syncing, set the
 * resumed flag that gates the error dialog, and save or restore the WebView's state.
 */
package com.ObroFen;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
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

public class Html114324 extends AndromoActivity {

	/**
	 * A value of -1 means the placement is not yet resolved, and onCreate asks ThemeResolver for
	 * it only in that case.
	 */
	int adPlacement=-1;

	private int pendingCode=-1;
    /**
     * Set true in onResume and false in onPause; handleLoadError shows its dialog only while this
     * is true.
     */
    private boolean resumed;
    /**
     * With false, SMS links open through openExternalIntent and other ordinary links stay in the
     * WebView; with true, SMS links and any link not meant for the WebView are handed to an
     * outside app.
     */
    private boolean useExternalHandler=false;
    /**
     * Set in onPageStarted and cleared in onPageFinished, so onCreateOptionsMenu can show the
     * loading state if the menu is built during a load.
     */
    private boolean pageLoading=false;
    /**
     * While false, onCreate leaves the WebView's geolocation setting off and every geolocation
     * prompt is denied at once.
     */
    private boolean geolocationEnabled=false;
    /**
     * Drives the built-in zoom, zoom support, overview mode and wide viewport settings in
     * onCreate.
     */
    private boolean zoomEnabled=true;
    /**
     * The last URL whose load started, other than about:blank; used by the refresh item, by the
     * retry button and to tell main-page errors from other errors.
     */
    private String reloadUrl;

    /**
     * A geolocation answer waiting on the system permission request; only one pair is held, so a
     * second prompt replaces the first.
     */
    private GeolocationPermissions.Callback pendingCallback=null;
    private String pendingOrigin=null;
    private static String[] locationPermissions=new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Looks up a public no-argument WebView method by name through reflection and calls it on
     * webView; a missing method or a failed call is ignored, and nothing happens once webView has
     * been set to null.
     */
    private void invokeWebViewMethod(String method)
    {
        if (webView!=null) {
            try {
                Method m = WebView.class.getMethod(method);
                m.invoke(webView);
            } catch (NoSuchMethodException|IllegalAccessException|InvocationTargetException e) {
                // Disregard issues accessing the method
            }
        }
    }
    
	/**
	 * Used only by isParentReachable.
	 */
	private static AndromoActivity.ParentChecker helper = new AndromoActivity.ParentChecker();
    /**
     * Null until onCreateOptionsMenu runs, so every use checks it first.
     */
    MenuItem refreshItem;
	WebView webView;
	
	final class HtmlViewClient extends WebViewClient {
		
		/**
		 * The URL most recently loaded or handed to another app; a request for about:blank replays
		 * it.
		 */
		String lastLoadedUrl="";
		
		/**
		 * Acts only when the failing URL equals reloadUrl, so errors from other URLs are ignored.
		 * The page is blanked first, and the dialog is built only while the activity is resumed
		 * and not finishing.
		 */
		private void handleLoadError(WebView view, String failingUrl) {
			if (reloadUrl!=null && reloadUrl.equals(failingUrl)) {
		        view.loadUrl("about:blank");
		        // The Retry listener uses this final copy of the view.
		        final WebView view2=view;
		        
		        if (resumed && !isFinishing()) {
			        AlertDialog.Builder builder = new AlertDialog.Builder(Html114324.this);
			        builder.setTitle("No Internet connection");
		            builder.setMessage("Please check your connection and try again.");
		            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				              // reloadUrl is read when Retry is clicked, not when the dialog
				              // opens. Loading about:blank does not change it, because
				              // onPageStarted skips that URL, so it still holds the failed page.
				              if (reloadUrl!=null)
						           view2.loadUrl(reloadUrl);
				           }
				       });
		            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				                dialog.dismiss();
				           }
				       });
		            AlertDialog alert = builder.create();
		            alert.show();
		        }
			}
		}
		
		/**
		 * Returns true when the app handled the URL and the WebView must not load it, false to let
		 * the WebView load it. App links are checked first, then the special schemes in order,
		 * then the fallback chosen by useExternalHandler; every branch updates lastLoadedUrl.
		 */
		private boolean handleUrlOverride(WebView view, Uri uri) {
			boolean consume=true;
			
			String scheme=uri.getScheme();
			String urlString=uri.toString();
			
			if (UriUtils.isAppLink(uri)) {
				// Handle links to other parts of the app
				if (!IntentUtils.openAppLink(Html114324.this, uri)) {
					// The link stays consumed even when it cannot be opened; the user only gets
					// this toast.
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				
				lastLoadedUrl=uri.toString();
				
			} else if ("tel".equals(scheme)) {
				// The result of launchIntent is ignored here, so a tel link is consumed even when
				// no dialer exists.
				Uri dialUri=IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432);
				launchIntent(Intent.ACTION_DIAL, dialUri, R.string.dialer_not_available);
			} else if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				Uri smsUri=IntentFactory.prepareUri(uri, 5432);
				openExternalIntent(smsUri, scheme);
			} else if ("mailto".equals(scheme)) {
				Uri mailUri=IntentFactory.prepareUri(uri, 5418);
				launchIntent(Intent.ACTION_VIEW, mailUri, R.string.no_email_clients_configured);
			} else if ("geo".equals(scheme)) {
				Uri geoUri=IntentFactory.prepareUri(uri, 5418);
				launchIntent(Intent.ACTION_VIEW, geoUri, R.string.no_app_found_to_open_map_location);
			} else if ("market".equals(scheme)) {
				Uri marketUri=IntentFactory.prepareUri(uri, 5432);
				launchIntent(Intent.ACTION_VIEW, marketUri, R.string.no_app_found_to_open_market_link);
			} else if ("vnd.youtube".equals(scheme)) {
				Uri videoUri=IntentFactory.prepareUri(uri, 5383);
				launchIntent(Intent.ACTION_VIEW, videoUri, R.string.no_app_found_to_open_url);
			} else  {
				if (useExternalHandler) {
					Uri res=null;
					String externalUrl=null;
					
					try {
						// URLs that belong in the WebView are loaded normally
						if (UriUtils.shouldLoadInWebView(uri)) {
							lastLoadedUrl=urlString;
							return false;
						}
						
						// If toExternalUri throws, res stays null, and the catch below uses that
						// to choose which URL to show in its toast.
						res=IntentFactory.toExternalUri(uri);
						externalUrl=res.toString();
						
						// A missing handler is reported here and the URL is still recorded; any
						// other exception goes to the outer catch.
						try {
							IntentUtils.openUrl(view.getContext(), externalUrl);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
						}
						lastLoadedUrl=externalUrl;
						
					} catch (Exception e) {
						if (UriUtils.shouldLoadInWebView(uri)) {
							Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
							lastLoadedUrl=urlString;
						} else if (res!=null) {
							Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(res)), Toast.LENGTH_SHORT).show();
							lastLoadedUrl=externalUrl;
						} else {
							Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
							lastLoadedUrl=urlString;
						}
					}
				} else {
					if ("file:///android_asset/webkit/".equals(urlString)) {
						// Let the WebView load its own asset page
						return false;		
					} else if ("about:blank".equalsIgnoreCase(urlString)) {
						// A blank page replays the last loaded URL
						Uri lastLoadedUri=Uri.parse(lastLoadedUrl);
						boolean customScheme=false;
						if (lastLoadedUri!=null) {
							String scheme2=lastLoadedUri.getScheme();
							customScheme = "andromo".equals(scheme2) ||
										   "tel".equals(scheme2) ||
										   "mailto".equals(scheme2) ||
										   "geo".equals(scheme2) ||
										   "market".equals(scheme2) ||
										   "vnd.youtube".equals(scheme2) ||
										   "sms".equals(scheme2) ||
									       "smsto".equals(scheme2);
						}
						
						if (customScheme) {
							handleUrlOverride(view, lastLoadedUri);
						} else {
							view.loadUrl(lastLoadedUrl);
						}
			        } else {
			        	// Ordinary URLs such as http pages are left for the WebView to load.
			        	lastLoadedUrl=urlString;
			        	consume=false;
			        }
				}
	        }
			
			return consume;
		}
		
		@TargetApi(Build.VERSION_CODES.N)
		@Override
	    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// API 24 and later call this overload; it hands the request URL to the shared logic.
			return handleUrlOverride(view, request.getUrl());
		}
		
		@Override
	    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
	    	boolean consume=true;
	        // A null or empty URL is consumed, so the WebView does not load it.
	        if (url==null || url.equals("")) {
	        	// Empty URLs are consumed without loading
	        	lastLoadedUrl=url;
	        } else {
	        	Uri uri=Uri.parse(url);
	        	consume=handleUrlOverride(view, uri);
	        }
	        
	        return consume;
	    }
		
	    @Override
	    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
	    {
	    	// Release the WebView; returning true keeps the app running
	        if(webView!=null)
	        {
	            // Destroying and nulling the activity's field is why invokeWebViewMethod,
	            // onKeyDown, the refresh item, onSaveInstanceState and onDestroy all check webView
	            // for null; returning true keeps the app process alive.
	            webView.destroy();
	            webView=null;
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
	    
		@Override
		public void onPageFinished(WebView view, final String url){
			// Ends the loading state that onPageStarted turned on.
			pageLoading=false;
			if (refreshItem!=null)
	        	MenuItemCompat.collapseActionView(refreshItem);
			CookieSyncManager.getInstance().sync();
			// Clearing history on the blank page means canGoBack no longer reaches the failed page
			// through the back key.
			if (url.equals("about:blank"))
				view.clearHistory();
		}
	
		@Override
		public void onPageStarted(WebView view, final String url, Bitmap favicon) {
			// about:blank is skipped so the retry and refresh targets keep pointing at the real
			// page.
			if (!url.equals("about:blank"))
				reloadUrl=url;
			pageLoading=true;
			refreshMenuItem();
		}
	    
	    @Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	    	// Both error overloads share handleLoadError, where the reloadUrl check decides
	    	// whether anything happens.
	    	handleLoadError(view, failingUrl);
	    }
	    
	    @TargetApi(Build.VERSION_CODES.N)
	    @Override 
	    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
	    	// The newer overload also reports errors for sub-resources; their URLs usually differ
	    	// from reloadUrl and are ignored.
	    	error.getErrorCode();
	    	String url=request.getUrl().toString();
	    	handleLoadError(view, url);
	    }

		/**
		 * Records the URL before starting the activity so an about:blank replay can reopen it.
		 * Returns false if starting fails; an errorTextId of 0 suppresses the toast.
		 */
		private boolean launchIntent(String action, Uri uri, int errorTextId) {
	        boolean consume=true;
	        lastLoadedUrl=uri.toString();
	        try  {
		    	Intent intent=new Intent(action, uri);
		    	startActivity(intent);
	        } catch (Exception e) {
	        	consume=false;
	        	if (errorTextId!=0)
		        	Toast.makeText(getApplicationContext(), errorTextId, Toast.LENGTH_SHORT).show();
	        }
			return consume;
		}
		
		/**
		 * Like launchIntent, but IntentUtils builds the intent from the URI and scheme, and the
		 * failure toast is fixed.
		 */
		private boolean openExternalIntent(Uri uri, String scheme) {
	        boolean consume=true;
	        lastLoadedUrl=uri.toString();
	        try  {
		    	Intent intent=IntentUtils.createIntent(uri, scheme);
		    	startActivity(intent);
	        } catch (Exception e) {
	        	consume=false;
	        	Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
	        }
			return consume;
		}
	}
	
    final class HtmlChromeClient extends WebChromeClient {

    	@Override
    	public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
    		// Grants twice the estimated size; an estimate of 5 MB raises the quota to 10 MB.
    		quotaUpdater.updateQuota(estimatedSize * 2);
    	}
		
	    /**
	     * When geolocation is disabled the origin is denied. When both permissions are held,
	     * access is granted without being retained. Otherwise the callback is stored and the
	     * system request, shown after a rationale dialog when one is advised, completes in
	     * onRequestPermissionsResult.
	     */
	    @Override
	    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
	    	if (geolocationEnabled) {
	            int check1=ContextCompat.checkSelfPermission(Html114324.this, Manifest.permission.ACCESS_FINE_LOCATION);
	            int check2=ContextCompat.checkSelfPermission(Html114324.this, Manifest.permission.ACCESS_COARSE_LOCATION);
	            if (check1==PackageManager.PERMISSION_GRANTED && check2==PackageManager.PERMISSION_GRANTED) {
	            	callback.invoke(origin, true, false);
	            } else {
	            	pendingCallback=callback;
	            	pendingOrigin=origin;
	            	if (ActivityCompat.shouldShowRequestPermissionRationale(Html114324.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
	            		ActivityCompat.shouldShowRequestPermissionRationale(Html114324.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
	            		String rationaleTxt=getString(R.string.location_permission_request);
	            		DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
	            		    @Override
	            		    public void onClick(DialogInterface dialog, int which) {
	            		        switch (which) {
	            		        case Dialog.BUTTON_POSITIVE:
	            		        	ActivityCompat.requestPermissions(Html114324.this, locationPermissions, 1);
	            		            break;
	            		        case Dialog.BUTTON_NEGATIVE:
	            		        	// Refusing in the rationale dialog, or cancelling it below,
	            		        	// denies the origin, so the page gets an answer even if no
	            		        	// system request is made.
	            		        	pendingCallback.invoke(pendingOrigin, false, false);
	            		            break;
	            		        }
	            		    }
	            		};
	            		DialogInterface.OnCancelListener cancelListener=new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
	            	        	pendingCallback.invoke(pendingOrigin, false, false);
							}
	            		};
	            		AlertDialog.Builder builder=new AlertDialog.Builder(Html114324.this);
	            		builder.setMessage(rationaleTxt).setPositiveButton(android.R.string.ok, listener)
	            		.setNegativeButton(android.R.string.cancel, listener)
	            		.setOnCancelListener(cancelListener)
	            		.create().show();
	            		
	            	} else {
	            		// Request code 1 is the case onRequestPermissionsResult handles.
	            		ActivityCompat.requestPermissions(Html114324.this, locationPermissions, 1);
	            	}
	            }
	    	} else {
	            callback.invoke(origin, false, false);
	    	}
	    }
    }
    
    @Override
    public void onBackPressed() {
		// In-page back navigation is handled earlier, in onKeyDown; this closes the activity.
		super.onBackPressed();
    }
    
    // Shows the loading state on the refresh item
    protected final void refreshMenuItem() {
    	// Expands the refresh item's action view to show loading; onPageFinished collapses it
    	// again.
    	if (refreshItem!=null) {
			MenuItemCompat.expandActionView(refreshItem);
    	}
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		if (adPlacement==-1)
			adPlacement=ThemeResolver.resolve(this);
        
        setToolbarTitle(R.string.Html114324_activity_title);
        
        // Creates the cookie sync instance that onPageFinished, onPause and onResume later fetch
        // with getInstance.
        CookieSyncManager.createInstance(this);
        
        webView = (WebView) findViewById(R.id.webView1);
        // Both clients are attached before any URL is loaded further down, so the first page
        // already goes through their callbacks.
        webView.setWebChromeClient(new HtmlChromeClient());
        if (geolocationEnabled)
        	webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(new HtmlViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Builds the database path from the package name, giving the app's own databases
        // directory.
        webView.getSettings().setDatabasePath("/data/data/"+getPackageName()+"/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed-content mode and third-party cookies are set only on API 21 and later, where these
        // calls exist.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.ECLAIR_MR1) {
        	webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Pinch zoom follows zoomEnabled, but the on-screen zoom buttons stay hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        
        // Downloads are opened by a view intent carrying the server's MIME type; if no activity
        // accepts it, the URL is opened plainly, and if that fails too, a toast is shown.
        webView.setDownloadListener(new DownloadListener() {

            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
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
        
        String pageUrl="";
		Intent intent=this.getIntent();
		if (intent!=null)
			pageUrl=intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
        
		if (pageUrl!=null && !pageUrl.equals("")) {
			pageUrl="file:///android_asset/Html114324"+pageUrl;
        	webView.loadUrl(pageUrl);
		} else if (savedInstanceState!=null) {
			// Saved WebView state is restored only when no page was requested in the intent.
			webView.restoreState(savedInstanceState);
		} else {
        	webView.loadUrl(getString(R.string.Html114324_webview_content));
		}
        
        // Find the content layout
		LinearLayout contentLayout=(LinearLayout)findViewById(R.id.contentAdLayout);

		// Add an ad to the content layout
        AdLoader.loadAd(this, contentLayout, AdConfig.AdUnitIds.CONTENT);
    }
    
    @Override
    public void onDelayedAdLoad() {
		// Loads the content ad into the same layout that onCreate used.
		super.onDelayedAdLoad();

		// Find the content layout
		LinearLayout contentLayout=(LinearLayout)findViewById(R.id.contentAdLayout);
		
		// Add an ad to the content layout
        AdLoader.loadAd(this, contentLayout, AdConfig.AdUnitIds.CONTENT);
    }
    
	@Override
	public void onDestroy() {
	    if (webView != null) {
	    	// The WebView is destroyed before super.onDestroy, and the field is nulled so later
	    	// callbacks skip it.
	    	webView.destroy();
	    	webView = null;
	    }
	    super.onDestroy();
	}	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key steps back through WebView history while there is any; otherwise the normal
	    // back handling runs.
	    if(keyCode == KeyEvent.KEYCODE_BACK && webView!=null && webView.canGoBack()) {
	        webView.goBack();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
    @Override
    protected boolean isParentReachable() {
    	// Asks the shared checker, passing this activity and a fixed key.
    	return helper.isReachable(this, "material");
    }

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
	protected boolean isToolbarEnabled() {
		return true;
	}
    
	@Override
	protected String getActivityTypeForAnalytics() {
    	return "HTML Archive";
    }
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html114324_activity_title);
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
    public void onPause() {
        super.onPause();

        // Pauses the WebView through reflection and stops cookie syncing while the activity is in
        // the background.
        invokeWebViewMethod("onPause");
        
        CookieSyncManager.getInstance().stopSync();
        // From here on, load errors blank the page but show no dialog.
        resumed=false; 
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    	boolean res=false;
    	
    	switch (requestCode) {
    	case 1:
    		if (pendingCallback!=null && pendingOrigin!=null) {
	    		// The result is true only if the array is non-empty and every entry is granted:
	    		// [GRANTED, DENIED] gives false, and an empty array from a cancelled request also
	    		// gives false.
	    		if (grantResults.length>0)
	    			res=true;
	    		for (int permStatus : grantResults) {
	    			if (permStatus!=PackageManager.PERMISSION_GRANTED) {
	    				res=false;
	    				break;
	    			}
	    		}
				pendingCallback.invoke(pendingOrigin, res, false);
				// Clearing the pair stops a later result from answering an old callback.
				pendingCallback=null;
				pendingOrigin=null;
    		} else {
    			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    		}
    		break;
    		
    	default:
        	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    		break;
    	}
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu); 
		// Keeps the refresh item for the loading indicator; if a load is already running, the
		// indicator is shown at once.
		refreshItem=menu.findItem(R.id.refresh);
		if (pageLoading)
			refreshMenuItem();
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView!=null) {
				// Refresh reloads reloadUrl when known, which also covers a blank error page,
				// since about:blank never becomes reloadUrl.
				if (reloadUrl!=null)
					webView.loadUrl(reloadUrl);
				else
					webView.reload();
			}
		    // The refresh item counts as handled even when there is no WebView.
		    return true;
		}
		
		return super.onOptionsItemSelected(item);
	}	

    @Override
    public void onResume() {
        super.onResume();

        // Resumes the WebView through reflection and restarts cookie syncing, matching onPause.
        invokeWebViewMethod("onResume");
        
        CookieSyncManager.getInstance().startSync();

        resumed=true;
    }
    
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView!=null)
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
}
