/*
 * Shows HTML content in a WebView inside a toolbar activity, and decides for each link whether the
 * WebView loads it or another app opens it. onCreate configures the WebView, attaches
 * HtmlViewClient and HtmlChromeClient, and picks the first page from an intent extra, saved state
 * or a string resource. HtmlViewClient keeps its own lastUrl and writes the outer currentUrl,
 * isPageLoading and refresh indicator, which the refresh menu and the connection dialog read.
 * Geolocation prompts from HtmlChromeClient park their callback in pendingGeoCallback and
 * pendingGeoOrigin until onRequestPermissionsResult answers them under request code 1. Lifecycle
 * methods pause, resume and destroy the WebView and cookie syncing.
 */
package com.ObroFen;

import android.annotation.SuppressLint;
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
import java.lang.reflect.Method;

public class Html114375 extends AndromoActivity
{
	//private var to handle the webview
	WebView webView;
	/**
	 * -1 means not yet resolved; onCreate replaces it with the ThemeResolver value only while it
	 * still holds -1.
	 */
	int windowColor = -1;
	/**
	 * Last URL whose load started, with about:blank excluded; the error check, the Retry button
	 * and the refresh item all reload or compare against it.
	 */
	private String currentUrl;
	private int lastIndex = -1;
	private boolean isResumed;
	/**
	 * Never reassigned here, so sms and smsto links go through launchExternalIntent and the
	 * external-browser branch of handleUrlOverride is not reached.
	 */
	private boolean useExternalBrowser = false;
	private boolean isPageLoading = false;
	/**
	 * Left false, so onCreate keeps WebView geolocation off and HtmlChromeClient denies each
	 * prompt without asking for permissions.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * One switch for five zoom and viewport settings in onCreate.
	 */
	private boolean zoomEnabled = true;
	// The basic permissions we need to request
	private static String[] permissions = new String[] {
		android.Manifest.permission.ACCESS_FINE_LOCATION,
		android.Manifest.permission.ACCESS_COARSE_LOCATION };
	/**
	 * Holds a geolocation prompt between the request and its answer; onRequestPermissionsResult
	 * invokes it and then sets both fields back to null.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;
	/**
	 * Null until onCreateOptionsMenu runs; expanding it shows the busy indicator and collapsing it
	 * hides it.
	 */
	MenuItem refreshItem;
	
	private static AndromoActivity.ParentChecker activityHelper = new AndromoActivity.ParentChecker();

	/**
	 * Looks up a public no-argument WebView method by name and calls it on webView. A missing
	 * method or a failed call is swallowed, so the lookup quietly does nothing. onResume and
	 * onPause use it to forward lifecycle events.
	 */
	private void invokeWebViewMethod(String methodName)
	{
		if (webView != null)
		{
			try
			{
				Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			}
            catch (NoSuchMethodException e)
			{
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}
	
	/**
	 * Routes every navigation. lastUrl records the last URL this client loaded or handed to
	 * another app, so a later about:blank navigation can replay it.
	 */
	final class HtmlViewClient extends WebViewClient 
	{
		/**
		 * Starts empty; the about:blank branch parses it to find the page to restore.
		 */
		String lastUrl = "";
		
		/**
		 * API 24+ variant; it sends the request URI down the same path as the String overload.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
		{
			Uri uri = request.getUrl();
			return handleUrlOverride(view, uri);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
	        // A null or empty URL is consumed: returning true cancels the load.
	        if(url != null && !url.equals("")) 
	        {
				Uri uri = Uri.parse(url);
				return handleUrlOverride(view, uri);
	        }
	        else 
	        {
	        	lastUrl = url;
	        	return true;
	        }
		}

		private boolean handleUrlOverride(WebView view, Uri uri)
		{
			String scheme = uri.getScheme();
			String url = uri.toString();
			
			// App links are tested before any scheme check. If they fail to open, a toast appears
			// but the navigation is still consumed.
			if(UriUtils.isAppLink(uri))
			{
				if (!IntentUtils.openAppLink(Html114375.this, uri))
				{
					Toast.makeText(Html114375.this.getApplicationContext(), Html114375.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}
			
    		if("tel".equals(scheme))
    		{
    			// The dial URI goes to ACTION_DIAL, which opens the dialer with the number filled
    			// in rather than placing the call.
    			launchActivityForUrl(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
    			return true;
    		}
    		else if(!useExternalBrowser && ("sms".equals(scheme) || "smsto".equals(scheme)))
    		{
				launchExternalIntent(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
    		}
    		else if("mailto".equals(scheme))
    		{
    			launchActivityForUrl(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
    			return true;
    		}
    		else if("geo".equals(scheme))
    		{
    			launchActivityForUrl(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
    			return true;
    		}
    		else if("market".equals(scheme))
    		{
    			launchActivityForUrl(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
    			return true;
    		}
    		else if("vnd.youtube".equals(scheme))
    		{
    			launchActivityForUrl(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
    			return true;
    		}
    		else if(useExternalBrowser)
    		{
    			// Declared outside the try so the catch can tell whether the conversion to an
    			// external URI finished.
    			Uri newUri = null;
    			String newUrl = null;
        		try
        		{
        			// URLs that UriUtils assigns to the WebView stay in it, even in
        			// external-browser mode.
        			boolean isAndromoUrl = UriUtils.shouldLoadInWebView(uri);
        			if (isAndromoUrl)
        			{
        				lastUrl = url;
        				return false;
        			}
	        		newUri = IntentFactory.toExternalUri(uri);
	        		newUrl = newUri.toString();
	        		try
	        		{
	        			 // A missing handler only shows a toast; the navigation is still consumed
	        			 // and lastUrl holds the converted URL.
	        			 IntentUtils.openUrl(view.getContext(), newUrl);
	        		}
	        		catch (ActivityNotFoundException exception)
	        		{
	        			Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
	        		}
	        		lastUrl = newUrl;
	        		return true;
        		}
        		catch (Exception exception)
        		{
        			// Any other failure picks a toast by how far the code got: a WebView URL, a
        			// converted URI or the original one. Every path returns true, so the WebView
        			// never loads the failed link.
        			if (UriUtils.shouldLoadInWebView(uri))
        			{
        				Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
        			}
        			else if (newUri != null)
        			{
        				Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(newUri)), Toast.LENGTH_SHORT).show();
        				lastUrl = newUrl;
        				return true;
        			}
        			else
        			{
        				Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
        			}
        			lastUrl = url;
        			return true;
        		}
    		}
    		else if("file:///android_asset/webkit/".equals(url))
    		{
    		    return false;
    		}
        	else if("about:blank".equalsIgnoreCase(url)) 
    	    {
        		// Replays the previous navigation. If lastUrl used one of the listed schemes,
        		// routing runs again (for example "tel:123" reopens the dialer); otherwise the
        		// WebView loads lastUrl again, so a blank page is not left showing.
        		boolean seenTick = false;
        		Uri restoredUri = Uri.parse(lastUrl);
        		if (restoredUri != null)
        		{
        			String lastScheme = restoredUri.getScheme();
        			seenTick = "andromo".equals(lastScheme) || 
        					"tel".equals(lastScheme) ||
        					"mailto".equals(lastScheme) ||
        					"geo".equals(lastScheme) || 
        					"market".equals(lastScheme) ||
        					"vnd.youtube".equals(lastScheme) ||
        					"sms".equals(lastScheme) ||
        					"smsto".equals(lastScheme);
        		}
        	    if(seenTick) 
        	    {
        	    	handleUrlOverride(view, restoredUri);
        	    }
        	    else 
        	    {
        	    	view.loadUrl(lastUrl);
        	    }
        		return true;
        	}
    		else
    		{
    			// Ordinary links are recorded, and returning false lets the WebView load them
    			// itself.
    			lastUrl = url;
    			return false;
    		}
		}

		/**
		 * Records the URI before launching, so lastUrl is set even when no app accepts it. The
		 * caller ignores the boolean result.
		 */
		private boolean launchExternalIntent(Uri uri, String scheme) 
		{
			lastUrl = uri.toString();
			try
			{
				Intent i = IntentUtils.createIntent(uri, scheme);
				startActivity(i);
				return true;
			}
            catch(Exception e)
			{
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
			return false;
		}

		/**
		 * Same contract as launchExternalIntent, but builds a plain action-plus-data intent. A
		 * zero toastMessageId makes failure silent.
		 */
		private boolean launchActivityForUrl(String action, Uri data, int toastMessageId) 
		{
			lastUrl = data.toString();
			try
			{
				// Any exception is caught, not only a missing activity, so a failed launch never
				// reaches the WebView.
				Intent i = new Intent(action, data);
				startActivity(i);
				return true;
			}
            catch(Exception e)
			{
				if (toastMessageId != 0)
				{
					Toast.makeText(getApplicationContext(), toastMessageId, Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}

		/**
		 * Only the failing URL matters here; the error details are not used further.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view,  WebResourceRequest request, WebResourceError error)
		{
			error.getErrorCode();
			showConnectionErrorDialog(view, request.getUrl().toString());
		}
		
		/**
		 * Pre-API-23 variant that feeds the same dialog logic.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			showConnectionErrorDialog(view, failingUrl);
		}
		
		/**
		 * Reacts only when the failing URL equals currentUrl, so errors from sub-resources such as
		 * images or scripts are ignored. The page is blanked first, and the dialog is skipped
		 * while the activity is paused or finishing.
		 */
		private void showConnectionErrorDialog(final WebView view, String failingUrl)
		{
			if (currentUrl != null && currentUrl.equals(failingUrl))
			{
				// we should show the connection dialog
				view.loadUrl("about:blank");
				if(isResumed && !isFinishing())
				{
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Html114375.this);
					dialogBuilder.setTitle("No Internet connection");
					dialogBuilder.setMessage("Please check your connection and try again.");
					dialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) 
						{
							// Reads currentUrl at click time; onPageStarted skips about:blank, so
							// it still holds the page that failed.
							if (currentUrl != null)
							{
								view.loadUrl(currentUrl);
							}
						}
					});
					dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();
						}
					});
					dialogBuilder.create().show();
				}
			}
		}
		
        public WebResourceResponse shouldInterceptRequest(WebView view, String url)
        {
            return super.shouldInterceptRequest(view, url);
        }

		@Override
		public void onLoadResource(WebView view, String url)
		{
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
		{
			// Drops the dead WebView. Returning true tells the WebView the app handled the crash;
			// the later lifecycle, menu and key handlers all check webView for null.
			if (webView != null)
			{
				webView.destroy();
				webView = null;
			}
			
			return true;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
        	// Excluding about:blank keeps currentUrl on the real page for retry and refresh.
        	if (!url.equals("about:blank"))
        	{
        		currentUrl = url;
        	}
        	// Kept so onCreateOptionsMenu can restore the busy indicator if the menu is built in
        	// the middle of a load.
        	isPageLoading = true;
        	showRefreshProgress();
		}
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
        	isPageLoading = false;
        	if (refreshItem != null)
        	{
				MenuItemCompat.collapseActionView(refreshItem);
        	}
        	
			// Flushes cookies to persistent storage after each page finishes.
			CookieSyncManager.getInstance().sync();
			
	    	if(url.equals("about:blank"))
	    	{
	    		// Clearing history on the blank page makes canGoBack false, so the back key cannot
	    		// walk back through pages from before the error.
	    		view.clearHistory();
	    	}
		}
	}

	/**
	 * Answers storage-quota requests and geolocation prompts from page content.
	 */
	final class HtmlChromeClient extends WebChromeClient 
	{   
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
		{
			// Grants twice the estimated size; for example, a 5 MB estimate gives a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}
		
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
		{
			if (geolocationEnabled) // only do anything if geolocation is enabled
			{
				if ( (ContextCompat.checkSelfPermission(Html114375.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
						(ContextCompat.checkSelfPermission(Html114375.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) )
				{
					// The user has already granted the required permissions, which means he also allowed the Web-App to use Geo-Location.
					// so we can go ahead.
					callback.invoke(origin, true, false);
				}
				// we need to get the permission
				else
				{
					// Saved so the rationale dialog or onRequestPermissionsResult can answer
					// later; a second prompt before that answer replaces the first.
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;
	
					// But first we check if we need to explain why we need these permissions (application info / Details / Permissions / Permission denied?)
					if (ActivityCompat.shouldShowRequestPermissionRationale(Html114375.this, android.Manifest.permission.ACCESS_FINE_LOCATION) ||
						ActivityCompat.shouldShowRequestPermissionRationale(Html114375.this, android.Manifest.permission.ACCESS_COARSE_LOCATION))
					{
						String message = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// Cancel denies at once. OK starts the system request, which
								// onRequestPermissionsResult answers, so the pending callback
								// stays set.
								switch(which)
								{
								case DialogInterface.BUTTON_NEGATIVE:
									pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
									break;
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Html114375.this, permissions, 1);
									return;
								}
							}
						};
						// Dismissing the dialog with back or an outside tap also denies, so the
						// page is not left waiting.
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
						{
							@Override
							public void onCancel(DialogInterface iface)
							{
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						};

						AlertDialog.Builder builder = new AlertDialog.Builder(Html114375.this);
						builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).create().show();
					}
					// we go ahead and request the permissions
					else
					{
						ActivityCompat.requestPermissions(Html114375.this, permissions, 1);
					}
				}
			}
			else
			{
				// Denies without remembering the decision, so the page can prompt again.
				callback.invoke(origin, false, false);
			}
		}
	}

	@Override
	protected void setContentView() {
		// The layout must contain webView1 and contentAdLayout, which onCreate looks up.
		setContentView(R.layout.webview_main);
		
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}
	
	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	/**
	 * Does nothing before the menu exists; onCreateOptionsMenu calls it again for a load that is
	 * already running.
	 */
	protected final void showRefreshProgress()
	{
		if (refreshItem != null)
		{
			MenuItemCompat.expandActionView(refreshItem);
		}
	}
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi", "JavascriptInterface" })
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
    	super.onCreate(savedInstanceState);

        if (windowColor == -1)
        {
        	windowColor = ThemeResolver.resolve(this);
        }
        
		setToolbarTitle(R.string.Html114375_activity_title);
		
		// Must run before the CookieSyncManager.getInstance calls in onPageFinished, onResume and
		// onPause.
		CookieSyncManager.createInstance(this);

        webView = (WebView)findViewById(R.id.webView1);
		webView.setWebChromeClient(new HtmlChromeClient());

		if (geolocationEnabled)
		{
			webView.getSettings().setGeolocationEnabled(true);
		}
		
		webView.setWebViewClient(new HtmlViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true); 
        webView.getSettings().setDatabaseEnabled(true);
        // Puts web databases in the app's private data directory, built from the package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true); 

		// On Lollipop and later, mixed content loads in compatibility mode and third-party cookies
		// are accepted for this WebView.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptThirdPartyCookies(webView, true);
		}        
        
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
        {
        	webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        
        // With zoomEnabled true, pinch zoom works without on-screen controls, and pages use a wide
        // viewport zoomed out to fit.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
        
        // Offers the download URL and MIME type to any app that can view it. If none can,
        // IntentUtils.openUrl is tried, and a toast appears when that fails too.
        webView.setDownloadListener(new DownloadListener() 
		{
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try
				{
					startActivity(i);
				}
                catch(ActivityNotFoundException e)
				{
					try {
						IntentUtils.openUrl(webView.getContext(), url);
					} catch (ActivityNotFoundException e2) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
        
        String navigationPage = "";
        Intent intent = getIntent();
    	if (intent != null)
    	{
    		navigationPage = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
    	}
       	if ((navigationPage != null) && !navigationPage.equals(""))
       	{
       		navigationPage = "file:///android_asset/Html" + 114375 + navigationPage;
            webView.loadUrl(navigationPage);
       	}
       	else if (savedInstanceState != null)
    	{
       		// Reached only without the extra, so on re-creation an explicit page wins over the
       		// restored history.
       		webView.restoreState(savedInstanceState);
    	}
       	else
       	{
       		webView.loadUrl(getString(R.string.Html114375_webview_content));
       	}
       	
        // ad support
        LinearLayout layout = (LinearLayout)findViewById(R.id.contentAdLayout);
        // Fills contentAdLayout with the CONTENT ad unit.
        AdLoader.loadAd(this, layout, AdUnitIds.CONTENT);
	}

	@Override
	public void onDelayedAdLoad()
	{
		// Loads the same ad unit into the same layout after the base class defers loading.
		super.onDelayedAdLoad();
		
		// ad support
		LinearLayout layout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, layout, AdUnitIds.CONTENT);
	}
	
	@Override
	public void onSaveInstanceState(Bundle state)
	{
		super.onSaveInstanceState(state);
		if (webView != null)
		{
			// Stores the back/forward list that onCreate passes to restoreState; skipped once the
			// WebView has been destroyed.
			webView.saveState(state);
		}
	}
	
	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable()
	{
		// Asks the shared helper whether the parent screen can be reached, using the "material"
		// argument.
		return activityHelper.isReachable(this, "material");
	}
	
	@Override
    protected String getActivityTypeForAnalytics()
    {
    	return "HTML Archive";
    }
    
	@Override
    protected String getActivityTitleForAnalytics()
    {
    	return getString(R.string.Html114375_activity_title);
    } 

	@Override
    public void onStart() 
    {
        super.onStart();
    }

    @Override
    public void onResume() 
    {
        super.onResume();
        
		// Resumes the WebView, restarts cookie syncing and marks the activity resumed, which lets
		// the connection dialog appear.
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		isResumed = true;
    }
    
    @Override
    public void onPause() 
    {
        super.onPause();

        // Mirrors onResume; with isResumed false, showConnectionErrorDialog blanks the page
        // without showing a dialog.
        invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		isResumed = false;
    }
    
    @Override
    public void onDestroy() 
    {       
        // Destroyed before super, and nulled so any later callback skips it.
        if (webView != null)
        {
        	webView.destroy();
        	webView = null;
        }
        super.onDestroy();  
    }
    
    @Override
    public void onStop()
    {
    	super.onStop();
    }	
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
       MenuInflater inflater = getMenuInflater();
       inflater.inflate(R.menu.webview_options_menu, menu);
       // hold on to a handle for the refresh button.
       refreshItem = menu.findItem(R.id.refresh);
       // set refresh button to "busy" if a page is loading
       if (isPageLoading)
       {
    	   showRefreshProgress();
       }
       // The refresh item is captured before returning so page callbacks can update it.
       return super.onCreateOptionsMenu(menu);
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back walks the WebView history first; only when there is none, or the WebView is gone,
		// does the key go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) 
		{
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
		  case R.id.refresh: // refresh the page
		  {
			  if (webView != null)
			  {
				  if (currentUrl != null) // reload the last started URL, not the current page
				  {
					  webView.loadUrl(currentUrl);
				  }
				  else
				  {
					  webView.reload();
				  }
			  }
		  }
		  // Consumes the item even when the WebView has been destroyed.
		  return true;

		  default:
			  return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Code 1 answers the pending geolocation prompt. Access is allowed only when at least one
		// result came back and all are granted, so an empty result array denies. If nothing is
		// pending, the case falls through to default and the base class handles it.
		switch (requestCode)
		{
			case 1 : // "Geolocation" 
				if ((pendingGeoCallback != null) && (pendingGeoOrigin != null))
				{
					boolean allowed = false;
					if (grantResults.length > 0)
					{
						allowed = true;
		                for (int result : grantResults)
		                {
		                    if (result != PackageManager.PERMISSION_GRANTED)
		                    {
		                    	allowed = false;
		                        break;
		                    }
		                }					
					}
					pendingGeoCallback.invoke(pendingGeoOrigin, allowed, false); // invoke the Geolocation callback (allow the user access if we got all the permissions)
					pendingGeoCallback = null;
					pendingGeoOrigin = null;
					return;
				}
				
			default :
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
}
