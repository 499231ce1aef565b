/*
 * Shows HTML pages in a WebView, sends links with app-specific schemes to other apps, and ties the
 * WebView to the activity lifecycle. onCreate sets up the WebView, installs HtmlWebViewClient and
 * HtmlChromeClient, and loads one of three things: a page under the asset folder named by an
 * intent extra, the saved WebView state, or a default URL from a string resource. The web view
 * client records currentUrl on each page start, and both the refresh item and the error dialog
 * reload that URL. It also records lastUrl for each link it handles, so a later about:blank
 * navigation can replay that link. A location prompt parks its callback and origin in fields until
 * onRequestPermissionsResult answers it for request code 1.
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

import com.ObroFen.AdConfig.AdUnitIds;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html114353 extends AndromoActivity {

	// UI components
	WebView webView;
	/**
	 * Null until onCreateOptionsMenu runs, so every use checks it first, since a page can start
	 * loading before the menu exists.
	 */
	MenuItem refreshMenuItem;

	// Private members
	int hostId = -1;
	/**
	 * Skips about:blank, so after handleLoadError swaps in the blank page this still holds the
	 * failed URL for Retry and refresh.
	 */
	private String currentUrl;			// stores the last URL that was loaded into the web view
	/**
	 * handleLoadError reads this to skip the error dialog while the activity is paused.
	 */
	private boolean isVisible;			// identifies if this activity is visible or not
	private int pendingCode = -1;
	/**
	 * While false, the sms/smsto branch of handleUri applies and ordinary URLs fall through to
	 * load in the WebView.
	 */
	private boolean externalSchemesOnly = false;	// when "true", URLs are handed to external apps
													// instead of being loaded in the WebView
	private boolean pageLoading = false;	// keeps track of whether or not a page is currently loading
	/**
	 * Read in onCreate to turn on WebView geolocation, and in HtmlChromeClient to decide whether a
	 * site's location prompt can be granted at all.
	 */
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;

	/**
	 * Non-null only while a location prompt waits for the user; onRequestPermissionsResult answers
	 * it and sets both fields back to null.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;
	/**
	 * Requested together under request code 1; the prompt is granted only if every entry comes
	 * back granted.
	 */
	private static String[] locationPermissions = {
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION
	};

	@Override
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(com.ObroFen.R.string.Html114353_activity_title);
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}


	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(com.ObroFen.R.array.activity_000_classes);
	}


	/**
	 * Static, so one checker is shared by every instance of this activity.
	 */
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	
	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}
	

	@Override
	protected boolean isDetailActivity() {
		return false;
	}


	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}


	@Override
	protected void setContentView() {
	     setContentView(com.ObroFen.R.layout.webview_main);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps a theme host id that is already resolved; any other value than -1 skips the
		// ThemeResolver call.
		if (hostId == -1)
			hostId = ThemeResolver.resolve(this);
		
		setToolbarTitle(com.ObroFen.R.string.Html114353_activity_title);

		// Initialize the cookie subsystem
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(com.ObroFen.R.id.webView1);
		webView.setWebChromeClient(new HtmlChromeClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		// From here on, every link navigation is routed through handleUri.
		webView.setWebViewClient(new HtmlWebViewClient());	// Uri-based
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Puts WebView database storage under the app's own databases directory.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// On Lollipop and later, compatibility mode lets secure pages load some insecure
		// subresources, and third-party cookies are accepted for this view.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		// Plugin state is set only above API level 7.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// One flag drives pinch zoom, overview mode and wide viewport together; the on-screen zoom
		// buttons stay hidden either way.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Downloads are not saved in-app: first an ACTION_VIEW with the server's MIME type is
		// tried, then IntentUtils.openUrl, and finally a toast if no app accepts either.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					try {
						IntentUtils.openUrl(webView.getContext(), url);
					} catch (ActivityNotFoundException e2) {
						android.widget.Toast.makeText(getApplicationContext(), com.ObroFen.R.string.no_app_found_to_open_url, android.widget.Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		String page = "";
		Intent intent = this.getIntent();
		if (intent != null)
			page = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		if (page == null || page.equals(""))  {
			// Saved state is used only without a page extra; with an extra the page loads fresh
			// even when the activity is recreated.
			if(savedInstanceState != null)
				webView.restoreState(savedInstanceState);
			else
				webView.loadUrl(getString(com.ObroFen.R.string.Html114353_webview_content));
		}
		else {
			String url = "file:///android_asset/Html114353" + page;
			webView.loadUrl(url);
		}

		// The content ad goes into contentAdLayout; onDelayedAdLoad repeats this same call.
		AdLoader.loadAd(this, (LinearLayout) findViewById(com.ObroFen.R.id.contentAdLayout), AdUnitIds.CONTENT);
	}


	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		// Create the AdView
		AdLoader.loadAd(this, (LinearLayout) findViewById(com.ObroFen.R.id.contentAdLayout), AdUnitIds.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(com.ObroFen.R.menu.webview_options_menu, menu);
		
		// Pull the refresh menu item so we can set it's visibility later
		refreshMenuItem = menu.findItem(com.ObroFen.R.id.refresh);
		// If a page started before the menu existed, onPageStarted found no item to expand, so the
		// loading state is applied now.
		if(pageLoading)
			updateRefreshItem();
		
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Expands the refresh item's action view while a page loads; onPageFinished collapses it. Does
	 * nothing before the menu exists.
	 */
	protected final void updateRefreshItem() {
		if(refreshMenuItem != null)
			MenuItemCompat.expandActionView(refreshMenuItem);
	}

	@Override
	public void onDestroy() {
		// Nulling the field makes onKeyDown, refresh, the lifecycle reflection calls and
		// onSaveInstanceState skip the destroyed view.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history and reaches the activity only when none is left.
		// about:blank never appears in that history because onPageFinished clears it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case com.ObroFen.R.id.refresh:
			if (webView != null) {
				// Reloading currentUrl rather than calling reload() restores the failed page after
				// an error has left about:blank showing; reload() is used only when no URL has
				// been recorded.
				if (currentUrl != null)
					webView.loadUrl(currentUrl);
				else
					webView.reload();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	// Calls a no-argument WebView method by name, ignoring failures
	private void invokeWebViewMethod(String methodName) {
		if (webView == null) return;
		try {
			// getMethod finds only public methods, including inherited ones; a missing method is
			// skipped without effect.
			Method method = WebView.class.getMethod(methodName);
			method.invoke(webView);
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the WebView, stops cookie syncing, and marks the activity hidden so load errors
		// raise no dialog.
		invokeWebViewMethod("onPause");

		CookieSyncManager.getInstance().stopSync();

		isVisible = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Other request codes, or results with no location prompt pending, go to the base class.
		if(requestCode != 1 || geoCallback == null || geoOrigin == null) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		// True only if the array is non-empty and every entry is granted: {GRANTED, DENIED} gives
		// false, and an empty array (an interrupted request) also counts as a denial.
		boolean result = true;
		if(grantResults.length > 0) {
			for(int grantResult: grantResults) {
				if(grantResult != PackageManager.PERMISSION_GRANTED) {
					result = false;
					break;
				}
			}
		} else {
			result = false;
		}
		// The last argument false asks the WebView not to remember the decision. Clearing both
		// fields afterward means a second result falls through to the base class.
		geoCallback.invoke(geoOrigin, result, false);
		geoCallback = null;
		geoOrigin = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Counterpart of onPause: resumes the WebView, restarts cookie syncing and marks the
		// activity visible again.
		invokeWebViewMethod("onResume");

		CookieSyncManager.getInstance().startSync();

		isVisible = true;

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the back/forward list in the bundle; onCreate reads it back with restoreState.
		if(webView != null)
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

	// private method to help manage error handling for web resource requests
	private void handleLoadError(final WebView view, String failUrl)
	{
		// Reacts only when the failing URL is the page recorded in currentUrl, so failed images or
		// scripts with other URLs are ignored.
		if (this.currentUrl == null || !this.currentUrl.equals(failUrl)) return;

		final WebView webView = view;
		// The blank page hides the error page; onPageStarted leaves currentUrl alone for it, and
		// onPageFinished removes it from history.
		view.loadUrl("about:blank");
		// The blank page still loads, but no dialog is shown for an activity that is hidden or
		// going away.
		if (!isVisible || isFinishing()) return;

		AlertDialog.Builder msgDlg = new AlertDialog.Builder(this);
		msgDlg.setTitle("No Internet connection");
		msgDlg.setMessage("Please check your connection and try again.");
		// Retry reloads whatever currentUrl holds when the button is pressed.
		msgDlg.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (currentUrl != null)
					webView.loadUrl(currentUrl);
			}
		});
		msgDlg.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = msgDlg.create();
		dialog.show();
	}


	/**
	 * lastUrl holds the URI of the latest navigation that handleUri or its intent helpers dealt
	 * with; an about:blank request replays it.
	 */
	final class HtmlWebViewClient extends WebViewClient {
		
		String lastUrl = "";
		
		/** Handle WebView load errors by offering to retry the failed URL. */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			// Older error callback; both forms end in handleLoadError.
			handleLoadError(view, failingUrl);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			int errorCode = error.getErrorCode();
			// This callback fires for subresource requests too; the currentUrl check in
			// handleLoadError filters those out.
			String failingUrl = request.getUrl().toString();
			handleLoadError(view, failingUrl);
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Called under rare circumstances when the render process goes away
			if (webView != null) {
				webView.destroy(); // Discards the current webview
				webView = null;
			}
			// Returning true reports the render process loss as handled, so the app is not
			// terminated along with it.
			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			WebResourceResponse response = super.shouldInterceptRequest(view, url);

			return response;
		}

		/** Handle load of new Uri */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// An empty or null URL is swallowed without loading and stored as lastUrl.
			if (url == null || url.equals(""))
			{
				lastUrl = url;
				return true;
			}
			Uri contentUri = Uri.parse(url);
			return handleUri(view, contentUri);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri contentUri = request.getUrl();
			return handleUri(view, contentUri);
		}


		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Excluding the blank placeholder keeps the failed URL available to Retry and refresh.
			if (!url.equals("about:blank"))
				currentUrl = url;
			
			pageLoading = true;
			updateRefreshItem();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			pageLoading = false;
			if (refreshMenuItem != null)
				MenuItemCompat.collapseActionView(refreshMenuItem);

			// Flushes cookies to storage after each finished page.
			CookieSyncManager.getInstance().sync();

			// Clear about:blank from the history
			if (url.equals("about:blank"))
				view.clearHistory();
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		/**
		 * lastUrl is set before the launch, so it records the URI even when no app is found. The
		 * method returns false and shows a toast on any exception.
		 */
		private boolean startExternalIntent(Uri uri, String scheme) {
			lastUrl = uri.toString();
			// Try normal external app handler
			try {
				Intent urlIntent = IntentUtils.createIntent(uri, scheme);
				startActivity(urlIntent);
				return true;
			} catch (Exception ex) {
				android.widget.Toast.makeText(getApplicationContext(), com.ObroFen.R.string.no_app_found_to_open_url, android.widget.Toast.LENGTH_SHORT).show();
				return false;
			}
		}


		private boolean handleUri(WebView view, Uri contentUri) {
			boolean handled = true;
			String scheme = contentUri.getScheme();
			String uriString = contentUri.toString();

			if (UriUtils.isAppLink(contentUri)) {
				// Try andromo uri
				if (!IntentUtils.openAppLink(Html114353.this, contentUri))
					android.widget.Toast.makeText(getApplicationContext(), getString(com.ObroFen.R.string.failed_to_open_url, UriUtils.toDisplayString(contentUri)), android.widget.Toast.LENGTH_SHORT).show();
				// A failed app link only shows a toast; the WebView still does not load it.
				handled = true;
				lastUrl = contentUri.toString();
			} else if ("tel".equals(scheme)) {
				// Try phone call
				startIntentWithToast("android.intent.action.DIAL", IntentFactory.prepareUri(UriUtils.toDialUri(contentUri), 5432), com.ObroFen.R.string.dialer_not_available);
			} else if (!externalSchemesOnly && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				// Try sms
				startExternalIntent(IntentFactory.prepareUri(contentUri, 5432), scheme);
			} else if ("mailto".equals(scheme)) {
				// Try mail
				startIntentWithToast("android.intent.action.VIEW", IntentFactory.prepareUri(contentUri, 5418), com.ObroFen.R.string.no_email_clients_configured);
			} else if ("geo".equals(scheme)) {
				// Try map
				startIntentWithToast("android.intent.action.VIEW", IntentFactory.prepareUri(contentUri, 5418), com.ObroFen.R.string.no_app_found_to_open_map_location);
			} else if ("market".equals(scheme)) {
				// Try app market
				startIntentWithToast("android.intent.action.VIEW", IntentFactory.prepareUri(contentUri, 5432), com.ObroFen.R.string.no_app_found_to_open_market_link);
			} else {
				// Try youtube app
				if ("vnd.youtube".equals(scheme)) {
					startIntentWithToast("android.intent.action.VIEW", IntentFactory.prepareUri(contentUri, 5383), com.ObroFen.R.string.no_app_found_to_open_url);
				} else {
					// URIs the WebView should show are returned false. All others are converted by
					// IntentFactory.toExternalUri and handed to an external app, and any exception
					// during conversion is caught below.
					if (externalSchemesOnly) {
						Uri externalIntentUri = null;
						String externalIntentUriString = null;
						try {
							// Let the WebView load this URI itself
							if (UriUtils.shouldLoadInWebView(contentUri)) {
								lastUrl = uriString;
								return false;
							}
							externalIntentUri = IntentFactory.toExternalUri(contentUri);
							externalIntentUriString = externalIntentUri.toString();
							try {
								// Open the URL in an external app
								IntentUtils.openUrl(view.getContext(), externalIntentUriString);
							} catch (ActivityNotFoundException e) {
								android.widget.Toast.makeText(getApplicationContext(), com.ObroFen.R.string.no_app_found_to_open_url, android.widget.Toast.LENGTH_SHORT).show();
							}
							lastUrl = externalIntentUriString;
							return true;
						} catch (Exception e) {}

						// The toast shown depends on how far conversion got: a WebView-loadable
						// URI, a converted URI that could not open, or no converted URI at all.
						if (UriUtils.shouldLoadInWebView(contentUri))
							android.widget.Toast.makeText(getApplicationContext(), getString(com.ObroFen.R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(contentUri))), android.widget.Toast.LENGTH_SHORT).show();
						else if (externalIntentUri != null) {
							android.widget.Toast.makeText(getApplicationContext(), getString(com.ObroFen.R.string.failed_to_open_url, UriUtils.toDisplayString(externalIntentUri)), android.widget.Toast.LENGTH_SHORT).show();
							lastUrl = externalIntentUriString;
							return true;
						}
						else
							android.widget.Toast.makeText(getApplicationContext(), getString(com.ObroFen.R.string.failed_to_open_url, UriUtils.toDisplayString(contentUri)), android.widget.Toast.LENGTH_SHORT).show();
						// Every failure path returns true, so the WebView never tries to load a
						// URI it could not hand off.
						lastUrl = uriString;
						return true;
					} else {
						// Do nothing
						if ("file:///android_asset/webkit/".equals(uriString)) {
							return false;
						} else if ("about:blank".equalsIgnoreCase(uriString)) {

							Uri uri = Uri.parse(lastUrl);
							if (uri != null) {
								String s = uri.getScheme();
								boolean isExternal = "andromo".equals(s) || "tel".equals(s) || "mailto".equals(s) || "geo".equals(s) || "market".equals(s) || "vnd.youtube".equals(s) || "sms".equals(s) || "smsto".equals(s);
								boolean shouldHandle = isExternal;
								if (shouldHandle)
									handleUri(view, uri);
								else
									view.loadUrl(lastUrl);
							} else {
								view.loadUrl(lastUrl);
							}
							return true;
						}

						// Load this URL as if it were never loaded
						lastUrl = uriString;
						// Marks the URI for normal WebView loading, with lastUrl recording it for
						// a later replay.
						handled = false;
					}
				}
			}
			return handled;
		}

		/**
		 * Records lastUrl, then tries the intent; a zero resource id suppresses the toast. Returns
		 * whether an activity was started.
		 */
		private boolean startIntentWithToast(String name, Uri uri, int stringResourceId) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(name, uri);
				startActivity(intent);
				return true;
			} catch (Exception ex) {
				if (stringResourceId != 0)
					android.widget.Toast.makeText(getApplicationContext(), stringResourceId, android.widget.Toast.LENGTH_SHORT).show();
				return false;
			}
		}
	}

	/**
	 * Supplies storage quota and answers site location prompts through the runtime permission
	 * flow.
	 */
	final class HtmlChromeClient extends WebChromeClient {

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size, so an estimate of 5 MB raises the quota to 10 MB.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			if(geolocationEnabled) {
				if(ContextCompat.checkSelfPermission(Html114353.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(Html114353.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					// Permission granted
					callback.invoke(origin, true, false);
				} else {
					// Need to ask for permission; first store callback
					geoCallback = callback;
					// Stored before asking, because the answer arrives later in
					// onRequestPermissionsResult or in a dialog listener.
					geoOrigin = origin;
					// Then ask
					if(ActivityCompat.shouldShowRequestPermissionRationale(Html114353.this, Manifest.permission.ACCESS_FINE_LOCATION)
							|| ActivityCompat.shouldShowRequestPermissionRationale(Html114353.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						// Explain why before asking
						String message = getString(com.ObroFen.R.string.location_permission_request);
						// OK starts the system request under code 1, which
						// onRequestPermissionsResult handles. Cancel, or dismissing the dialog,
						// denies the site directly.
						DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch(which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Html114353.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										geoCallback.invoke(geoOrigin, false, false);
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
						AlertDialog.Builder builder = new AlertDialog.Builder(Html114353.this);
						builder.setMessage(message);
						builder.setPositiveButton(android.R.string.ok, clickListener);
						builder.setNegativeButton(android.R.string.cancel, clickListener);
						builder.setOnCancelListener(cancelListener);
						builder.create().show();
					} else {
						// Request for the first time
						ActivityCompat.requestPermissions(Html114353.this, locationPermissions, 1);
					}
				}
			} else {
				// Not allowed
				callback.invoke(origin, false, false);
			}
		}

	}
}
