/*
 * Shows a WebView screen that loads a bundled asset page, a saved WebView state or a default
 * content URL, then routes each link either into the WebView or out to another app according to
 * its URI scheme. PageWebViewClient records the page being loaded in the activity's currentUrl and
 * in its own lastUrl, swaps a failed page for about:blank with a retry dialog, and drives the
 * refresh menu item through the shared loading flag. ChromeWebViewClient answers storage quota and
 * geolocation prompts. A geolocation prompt that needs runtime permission waits in
 * pendingGeoCallback and pendingGeoOrigin until onRequestPermissionsResult answers it.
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

public class Html114329 extends AndromoActivity {
    private static AndromoActivity.ParentChecker reachability = new AndromoActivity.ParentChecker();
    /**
     * Both location permissions are requested together under request code 1, and
     * onRequestPermissionsResult grants the prompt only when every result in that request is
     * granted.
     */
    private static String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    WebView webView;
    /**
     * Last non-blank URL whose load started. Error matching, the Retry button and the refresh menu
     * item all use it.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause; handleLoadError shows its dialog only while this is set.
     */
    private boolean resumed;
    /**
     * -1 means the theme is not resolved yet, so onCreate asks ThemeResolver for it.
     */
    int colorTheme = -1;
    /**
     * When true, links with schemes not handled earlier in handleUrlOverride go through the
     * external-handler branch; when false, sms and smsto links go to launchExternalUri instead.
     */
    private boolean useSystemHandler = false;
    /**
     * Set in onPageStarted and cleared in onPageFinished, so a menu created in the middle of a
     * load can still start the refresh indicator.
     */
    private boolean loading = false;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * Holds an unanswered geolocation prompt while a permission request or rationale dialog is
     * open; onRequestPermissionsResult invokes it and clears both fields.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return reachability.isReachable(this, "material");
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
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
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	/**
	 * Stays null until onCreateOptionsMenu runs, so every indicator update checks for null first.
	 */
	MenuItem refreshItem;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(colorTheme == -1)
		{
			colorTheme = ThemeResolver.resolve(this);
		}

		setToolbarTitle(R.string.Html114329_activity_title);
		// The sync manager instance must exist before onResume, onPause and onPageFinished call
		// getInstance on it.
		CookieSyncManager.createInstance( this );

		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeWebViewClient());

		// The WebView geolocation setting is turned on only with the flag; ChromeWebViewClient
		// denies prompts when the flag is off.
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new PageWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath( "/data/data/" + getPackageName() + "/databases/" );
		webView.getSettings().setDomStorageEnabled(true);
		// Mixed-content mode and third-party cookies can only be set from API 21 onward.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if( Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 ) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
		// zoomEnabled drives every zoom and viewport setting together; the on-screen zoom buttons
		// stay hidden, so only gestures zoom.
		webView.getSettings().setBuiltInZoomControls( zoomEnabled );
		webView.getSettings().setDisplayZoomControls( false );
		webView.getSettings().setSupportZoom( zoomEnabled );
		webView.getSettings().setLoadWithOverviewMode( zoomEnabled );
		webView.getSettings().setUseWideViewPort( zoomEnabled );

		// Downloads are handed to a viewer for the URL and MIME type. If no activity matches,
		// IntentUtils.openUrl is tried, and if that also fails a toast is shown.
		webView.setDownloadListener( new DownloadListener() {
			public void onDownloadStart( String url, String userAgent, String contentDisposition, String mimetype, long contentLength ) {
				Intent intent = new Intent( Intent.ACTION_VIEW );
				intent.setDataAndType( Uri.parse( url ), mimetype );
				try {
					startActivity( intent );
				} catch( ActivityNotFoundException e ) {
					try {
						IntentUtils.openUrl( Html114329.this.webView.getContext(), url );
					} catch (ActivityNotFoundException e2) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
				}
			}
		} );

		String pageUrl = "";
		Intent launchIntent = getIntent();
		if (launchIntent != null) {
			pageUrl = launchIntent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		}

		if (pageUrl != null && !pageUrl.equals(""))
		{
			pageUrl = "file:///android_asset/Html114329" + pageUrl;
			webView.loadUrl(pageUrl);
		}
		else if(savedInstanceState != null)
		{
			// Saved state is used only when no page extra is present, so a page extra wins even
			// when the activity is recreated.
			webView.restoreState(savedInstanceState);
		}
		else
		{
			webView.loadUrl(getString(R.string.Html114329_webview_content));
		}
		// onDelayedAdLoad repeats this same call into the same layout.
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The WebView's onResume and onPause are reached by reflection; invokeWebViewMethod
		// ignores lookup and call failures.
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}
	
	@Override
	public void onDestroy() {
		// The field is nulled after destroy so the null checks in key, menu, save-state and
		// reflection code skip the dead WebView.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	} 

	@Override
	public void onStart() {
		super.onStart();
	}
    
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		// Back first walks WebView history and falls through to the activity only when there is
		// none. After an error page, onPageFinished clears the history, so Back leaves the screen.
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}

		return super.onKeyDown( keyCode, event );
	}

	/**
	 * lastUrl holds the last URL this client routed or let load; an about:blank navigation is
	 * redirected back to it.
	 */
	final class PageWebViewClient extends WebViewClient {
		String lastUrl = "";

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			handleLoadError(view, failingUrl);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			handleLoadError(view, request.getUrl().toString());
		}

		/**
		 * Returning true tells the system the app handled the renderer loss, so the app process
		 * survives; the dead WebView is destroyed and its field nulled.
		 */
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// WebView renderer process crashed / was killed by OS
			if (Html114329.this.webView != null) {
				Html114329.this.webView.destroy();
				Html114329.this.webView = null;
			}
			return true;
		}

		/**
		 * Only a failure of the main page being loaded matters, so errors for other URLs are
		 * dropped. The page is replaced by about:blank, which onPageStarted does not store as
		 * currentUrl, so Retry still reloads the failed URL. The dialog appears only while the
		 * activity is resumed and not finishing.
		 */
		private void handleLoadError(final WebView view, String failingUrl) {
			if(currentUrl == null){
				// no page has been started yet, ignore
				return;
			}

			if(!currentUrl.equals(failingUrl)){
				// a different URL is being loaded, ignore
				return;
			}

			// clear the content
			view.loadUrl("about:blank");

			if(resumed && !isFinishing()) {
				// show error dialog
				AlertDialog.Builder builder = new AlertDialog.Builder( Html114329.this );
				builder.setTitle("No Internet connection");
				builder.setMessage("Please check your connection and try again.");
				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if(currentUrl != null) {
							// currentUrl is read when the button is clicked, so Retry uses
							// whatever page was last started.
							view.loadUrl(currentUrl);
						}
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, final int whichButton) {
						dialog.dismiss();
					}
				} );
				AlertDialog alert = builder.create();
				alert.show();
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
			// A null or empty URL is consumed without loading anything.
			if(urlString == null || urlString.equals("")) {
				lastUrl = urlString;
				return true;
			}
			return handleUrlOverride(view, Uri.parse(urlString));
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri uri = request.getUrl();
			return handleUrlOverride(view, uri);
		}

		/**
		 * Returns true to stop the WebView loading, or false to let it load. Checks run in order:
		 * app links, tel, sms/smsto (only without the system handler), mailto, geo, market and
		 * vnd.youtube. The useSystemHandler branch then returns in every path, so the code after
		 * it runs only when that flag is false.
		 */
		private boolean handleUrlOverride(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String urlString = uri.toString();
			if (UriUtils.isAppLink(uri)) {
				if (!IntentUtils.openAppLink(Html114329.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				// A tel link is converted to a dial URI and opened with ACTION_DIAL, which shows
				// the number without placing the call.
				uri = IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432);
				startIntentWithFallback(Intent.ACTION_DIAL, uri, R.string.dialer_not_available);
				return true;
			} else if (!useSystemHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				uri = IntentFactory.prepareUri(uri, 5432);
				launchExternalUri(uri, scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				uri = IntentFactory.prepareUri(uri, 5418);
				startIntentWithFallback(Intent.ACTION_VIEW, uri, R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				uri = IntentFactory.prepareUri(uri, 5418);
				startIntentWithFallback(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				uri = IntentFactory.prepareUri(uri, 5432);
				startIntentWithFallback(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_market_link);
				return true;
			} else if("vnd.youtube".equals(scheme)){
				uri = IntentFactory.prepareUri(uri, 5383);
				startIntentWithFallback(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_url);
				return true;
			} else if (useSystemHandler) {
				String externalUrl = null;
				Uri externalUri = null;
				try {
					if (UriUtils.shouldLoadInWebView(uri)) {
						this.lastUrl = urlString;
						return false;
					}

					externalUri = IntentFactory.toExternalUri(uri);
					externalUrl = externalUri.toString();
					try {
						IntentUtils.openUrl(view.getContext(), externalUrl);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					this.lastUrl = externalUrl;
					return true;
				} catch (Exception e) {
					// opening externally failed, report it below
				}
				if (UriUtils.shouldLoadInWebView(uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, new Object[]{UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))}), Toast.LENGTH_SHORT).show();
				} else if (externalUri != null) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(externalUri)}), Toast.LENGTH_SHORT).show();
					this.lastUrl = externalUrl;
					return true;
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(uri)}), Toast.LENGTH_SHORT).show();
				}
				this.lastUrl = urlString;
				return true;
			}
			// This asset URL loads directly without updating lastUrl.
			if ("file:///android_asset/webkit/".equals(urlString)) {
				return false;
			}
			// A request for about:blank is redirected. If lastUrl has one of the listed external
			// schemes it is routed again; otherwise lastUrl is reloaded in the WebView. For
			// example, after a mailto link, lastUrl holds the prepared mailto URI, so about:blank
			// reopens the mail intent.
			if ("about:blank".equalsIgnoreCase(urlString)) {
				Uri uri1 = Uri.parse(this.lastUrl);
				boolean handling = false;
				if (uri1 != null) {
					String scheme1 = uri1.getScheme();
					handling = "andromo".equals(scheme1)
							|| "tel".equals(scheme1)
							|| "mailto".equals(scheme1)
							|| "geo".equals(scheme1)
							|| "market".equals(scheme1)
							|| "vnd.youtube".equals(scheme1)
							|| "sms".equals(scheme1)
							|| "smsto".equals(scheme1);
				}
				if (handling) {
					handleUrlOverride(view, uri1);
				} else {
					view.loadUrl(this.lastUrl);
				}
				return true;
			} else {
				// Any other URL is recorded and left to the WebView to load.
				this.lastUrl = urlString;
				return false;
			}
		}

		/**
		 * lastUrl is set before the intent starts so a later about:blank redirect can reach it.
		 * Any failure shows the given message unless errorResId is 0, and the method returns
		 * false.
		 */
		private boolean startIntentWithFallback(String action, Uri intentUri, int errorResId) {
			lastUrl = intentUri.toString();
			try {
				Intent intent = new Intent(action, intentUri);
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
		 * Builds the intent through IntentUtils.createIntent using the scheme. Any failure shows
		 * the generic "no app" toast.
		 */
		private boolean launchExternalUri(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = IntentUtils.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is skipped so that after an error currentUrl still names the page that
			// failed.
			if(!url.equals("about:blank")) {
				currentUrl = url; // remember the current URL
			}
			loading = true;
			startRefreshIndicator();
		}

	    @Override
	    public void onPageFinished(WebView view, String url) {
			// Ends the refresh indicator and syncs cookies. Clearing history on about:blank
			// removes the error placeholder from the back stack.
			loading = false;
			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}
	        CookieSyncManager.getInstance().sync();
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
	    }
	    
	    @Override
	    public void onLoadResource( WebView view, String url )
	    {
	    }

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}
	}
	
	final class ChromeWebViewClient extends WebChromeClient {
        /**
         * For an estimated size of 3,000,000 bytes the new quota is 6,000,000.
         */
        @Override
        public void onExceededDatabaseQuota( String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater ) {
            // increase quota to 2x the estimated size
            quotaUpdater.updateQuota( estimatedSize * 2 );
        }

        /**
         * With the flag off, the prompt is denied. When both permissions are already held, it is
         * allowed. The third argument, false, means the WebView does not retain the answer and
         * asks again next time. Otherwise the prompt is parked until permission is resolved.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (!geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }

            boolean hasFine = ContextCompat.checkSelfPermission(Html114329.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean hasCoarse = ContextCompat.checkSelfPermission(Html114329.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (hasFine && hasCoarse) {
                callback.invoke(origin, true, false);
                return;
            }

            // Stored before any request so onRequestPermissionsResult can answer it; a newer
            // prompt replaces one that has not been answered.
            pendingGeoCallback = callback;
            pendingGeoOrigin = origin;

            boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(Html114329.this, Manifest.permission.ACCESS_FINE_LOCATION)
                || ActivityCompat.shouldShowRequestPermissionRationale(Html114329.this, Manifest.permission.ACCESS_COARSE_LOCATION);
            // With no rationale needed, the system permission dialog is shown at once; otherwise
            // an explanation dialog comes first.
            if (!shouldShowRationale) {
                ActivityCompat.requestPermissions(Html114329.this, LOCATION_PERMISSIONS, 1);
                return;
            }

            String message = getString(R.string.location_permission_request);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        ActivityCompat.requestPermissions(Html114329.this, LOCATION_PERMISSIONS, 1);
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                    }
                }
            };
            DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Dismissing the dialog without a button denies the prompt, so the page is not
                    // left waiting.
                    pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                }
            };
            new AlertDialog.Builder(Html114329.this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .setOnCancelListener(cancelListener)
                .create()
                .show();
        }
	}

	/**
	 * Expands the refresh item's action view; onPageFinished collapses it again.
	 */
	protected final void startRefreshIndicator() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ){
		MenuInflater inflater = getMenuInflater();
		inflater.inflate( R.menu.webview_options_menu, menu );
		refreshItem = menu.findItem( R.id.refresh );
		// The menu may be built after a load has started, so the indicator is started here in that
		// case.
		if (loading) {
			startRefreshIndicator();
		}
		return super.onCreateOptionsMenu( menu );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ){
		int itemId = item.getItemId();
		if( itemId == R.id.refresh ) {
				if( webView != null ) {
					// After an error the WebView shows about:blank, so reload() alone would reload
					// the blank page. Loading currentUrl repeats the failed page; reload() is used
					// only when no page has started.
					if( currentUrl != null ) {
					webView.loadUrl( currentUrl );
				} else {
					webView.reload();
				}
			}
			return true;
		}
		return super.onOptionsItemSelected( item );
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html114329_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}

	/**
	 * The WebView state goes into the bundle with the base state. onCreate restores it when no navigation page is
	 * given.
	 */
	@Override
	public void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState( outState );
		if( webView != null ) {
			webView.saveState( outState );
		}
	}

	/**
	 * Looks up a public no-argument WebView method by name and calls it. A missing WebView or any
	 * reflection failure makes this a no-op.
	 */
	private void invokeWebViewMethod(String methodName) {
		if (this.webView == null) {
			return;
		}
		try {
			WebView.class.getMethod(methodName).invoke(this.webView);
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e2) {
		} catch (InvocationTargetException e3) {
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request code 1 matches both permission requests made for geolocation. Grant means a
		// non-empty result where every entry is granted: fine granted and coarse denied gives [0,
		// -1], which is denied, and an empty array counts as denied too. The pending fields are
		// then cleared, so later results go to the superclass.
		if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
			boolean granted = false;
			if (grantResults.length > 0) {
				granted = true;
				for (int res : grantResults) {
					if (res != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
				}
			}
			pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
			return;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

}
