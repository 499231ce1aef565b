/*
 * Shows bundled or configured HTML in a WebView, sends links with special schemes to other apps,
 * asks for location permission for pages, offers a retry dialog when the main page fails, and
 * shows a refresh action while a page loads. onCreate configures the WebView with ChromeClient and
 * PageClient, then loads a navigation page, saved state or default content, in that order of
 * preference. PageClient.handleUrl decides per link whether the WebView loads it (false) or the
 * code handles it (true), and records lastUrl so a later about:blank can replay it. currentUrl,
 * set in onPageStarted, feeds both the error dialog and the refresh item, while resumed, set in
 * onResume and onPause, decides whether the dialog may appear. A location prompt parks its
 * callback and origin until onRequestPermissionsResult answers request code 1.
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

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html114322 extends AndromoActivity {

	/**
	 * While false, ChromeClient denies every location prompt and onCreate leaves WebView
	 * geolocation off.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Drives all four zoom and viewport settings in onCreate.
	 */
	private boolean zoomEnabled = true;

	// Geolocation
	private static String[] locationPermissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	/**
	 * Pending location prompt, kept across the asynchronous permission request and cleared once
	 * answered.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	/**
	 * Last started page other than about:blank; Retry and the refresh item reload it.
	 */
	private String currentUrl;
  /**
   * True only between onResume and onPause; the error dialog is shown only then.
   */
  private boolean resumed;
	/**
	 * -1 marks "not yet resolved" so onCreate asks ThemeResolver only once.
	 */
	int windowColor = -1;
	/**
	 * Null until onCreateOptionsMenu runs, so every use checks for null.
	 */
	MenuItem refreshItem;
	/**
	 * When true, web links leave the app; while false, sms and smsto links are passed to
	 * launchExternalIntent instead.
	 */
	private boolean externalMode = false;
	/**
	 * Set in onPageStarted and cleared in onPageFinished; lets a menu created mid-load show
	 * progress at once.
	 */
	private boolean loading = false;

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected void setContentView() {
		super.setContentView(R.layout.webview_main);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html114322_activity_title);
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	final class ChromeClient extends WebChromeClient {

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier,
				long currentQuota, long estimatedSize, long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size, e.g. a 5 MB estimate gets a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				if (ContextCompat.checkSelfPermission(Html114322.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(Html114322.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					// Third argument false: the grant is not remembered, so the next request
					// prompts again.
					callback.invoke(origin, true, false);
					return;
				}
				// Stored before asking because the answer arrives later in
				// onRequestPermissionsResult.
				geoCallback = callback;
				geoOrigin = origin;
				if (ActivityCompat.shouldShowRequestPermissionRationale(Html114322.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
						ActivityCompat.shouldShowRequestPermissionRationale(Html114322.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

					// Explain why we need location permissions
					String explanation = getString(R.string.location_permission_request);
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								// Code 1 must match the check in onRequestPermissionsResult.
								ActivityCompat.requestPermissions(Html114322.this, locationPermissions, 1);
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
							// Dismissing the dialog denies, so the page is not left waiting for an
							// answer.
							geoCallback.invoke(geoOrigin, false, false);
						}

					};
					new AlertDialog.Builder(Html114322.this)
							.setMessage(explanation)
							.setPositiveButton(android.R.string.ok, listener)
							.setNegativeButton(android.R.string.cancel, listener)
							.setOnCancelListener(cancelListener)
							.create()
							.show();
				} else {
					ActivityCompat.requestPermissions(Html114322.this, locationPermissions, 1);
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}

	}
	
	final class PageClient extends WebViewClient {
		
		String lastUrl = "";

		private void showErrorDialog(final WebView view, final String failingUrl) {
			// Only a failure of the main page counts; failed sub-resources with other URLs are
			// ignored. about:blank replaces the error page, and since onPageStarted skips
			// about:blank, currentUrl still holds the failed URL for Retry.
			if ((currentUrl != null) && currentUrl.equals(failingUrl)) {
				view.loadUrl("about:blank");
        if (resumed && !isFinishing()) {
  				AlertDialog.Builder builder = new AlertDialog.Builder(Html114322.this);
  				builder.setTitle("No Internet connection");
  				builder.setMessage("Please check your connection and try again.");
  				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
  					@Override
  					public void onClick(DialogInterface dialog, int which) {
  						if (currentUrl != null) {
  							view.loadUrl(currentUrl);
  						}
  					}
  				});
  				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
  					@Override
  					public void onClick(DialogInterface dialog, int which) {
  						dialog.dismiss();
  					}
  				});
  				builder.create().show();
        }
			}
		}

		/**
		 * Returns true when the link was handled here (app link, special scheme, external launch
		 * or replay), false to let the WebView load it; most paths update lastUrl.
		 */
		private boolean handleUrl(WebView view, Uri currentAddress) {
			String scheme = currentAddress.getScheme();
			String url = currentAddress.toString();

			// Check if this is an Andromo deep link
			if (UriUtils.isAppLink(currentAddress)) {
				if (!IntentUtils.openAppLink(Html114322.this, currentAddress)) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.toDisplayString(currentAddress)),
							Toast.LENGTH_SHORT)
							.show();
				}
				lastUrl = currentAddress.toString();
				return true;
			}
			
			// Check for special protocols like tel:, mailto:, geo:, market:, etc.
			if ("tel".equals(scheme)) {
				launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(currentAddress), 5432),
						R.string.dialer_not_available);
				return true;
			} else if (!externalMode && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchExternalIntent(IntentFactory.prepareUri(currentAddress, 5432), scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(currentAddress, 5418),
						R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(currentAddress, 5418),
						R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(currentAddress, 5432),
						R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(currentAddress, 5383),
						R.string.no_app_found_to_open_url);
				return true;
			}
			// Web browser mode - open all links in the web browser
			if (externalMode) {
				Uri openedUri = null;
				try {
					if (UriUtils.shouldLoadInWebView(currentAddress)) {
						// Local content is left to the webView
						lastUrl = url;
						return false;
					}
					openedUri = IntentFactory.toExternalUri(currentAddress);
					url = openedUri.toString();
					try {
						IntentUtils.openUrl(view.getContext(), url);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = url;
					return true;
				} catch (Exception e) {
					if (UriUtils.shouldLoadInWebView(currentAddress)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
								UriUtils.formatForDisplay(UriUtils.toDisplayString(currentAddress))), Toast.LENGTH_SHORT).show();
					} else if (openedUri != null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
								UriUtils.toDisplayString(openedUri)), Toast.LENGTH_SHORT).show();
						lastUrl = url;
						return true;
					} else {		
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
								UriUtils.toDisplayString(currentAddress)), Toast.LENGTH_SHORT).show();
					}
					lastUrl = currentAddress.toString();
					return true;
				}
			} else if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			} else if ("about:blank".equalsIgnoreCase(url)) {
				Uri uri = Uri.parse(lastUrl);
				if (uri != null) {
					String lastUrlScheme = uri.getScheme();
					if ("andromo".equals(lastUrlScheme) ||
							"tel".equals(lastUrlScheme) ||
							"mailto".equals(lastUrlScheme) ||
							"geo".equals(lastUrlScheme) ||
							"market".equals(lastUrlScheme) ||
							"vnd.youtube".equals(lastUrlScheme) ||
							"sms".equals(lastUrlScheme) ||
							"smsto".equals(lastUrlScheme)) {
						handleUrl(view, uri);
					} else {
						view.loadUrl(lastUrl);
					}
				} else {
					view.loadUrl(lastUrl);
				}
				return true;
			}
			lastUrl = url;
			return false;
		}

		/**
		 * lastUrl is recorded before launching, so a failed launch still records the link.
		 */
		private boolean launchExternalIntent(Uri url, String scheme) {
			lastUrl = url.toString();
			try {
				Intent intent = IntentUtils.createIntent(url, scheme);
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
			return true;
		}

		/**
		 * A toastResId of 0 suppresses the message; the return value reports whether an activity
		 * started.
		 */
		private boolean launchIntent(String action, Uri url, int toastResId) {
			lastUrl = url.toString();
			try {
				Intent intent = new Intent(action, url);
				startActivity(intent);
			} catch (Exception e) {
				if (toastResId != 0) {
					Toast.makeText(getApplicationContext(), toastResId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
			return true;
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url) {
			// An empty or null URL is blocked and stored as lastUrl.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			} else {
				return handleUrl(view, Uri.parse(url));
			}
		}

		/**
		 * API 24+ variant; funnels into the same handleUrl.
		 */
		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			// Expands the refresh action to show progress until onPageFinished collapses it.
			loading = true;
			refreshMenuItem();
		}

		@Override
    public void onLoadResource(WebView view, String url) {
    }

		/**
		 * Destroys the activity's WebView and returns true so the app process survives; later code
		 * sees webView as null and skips its work.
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
		public void onPageFinished(WebView view, String url) {
			loading = false;
			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}
			// Flushes cookies to storage after each page.
			CookieSyncManager.getInstance().sync();
			// Clearing history after the blank error page makes canGoBack false, so Back in
			// onKeyDown leaves the activity instead of revisiting it.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request,
				WebResourceError error) {
			error.getErrorCode();
			// Both error callbacks go through showErrorDialog, which filters on currentUrl.
			showErrorDialog(view, request.getUrl().toString());
		}

		@Override
		public void onReceivedError(final WebView view, int errorCode,
				String description, String failingUrl) {
			showErrorDialog(view, failingUrl);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			WebResourceResponse ret = super.shouldInterceptRequest(view, url);
			return ret;
		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (windowColor == -1) {
			windowColor = ThemeResolver.resolve(this);
		}
		
		setToolbarTitle(R.string.Html114322_activity_title);
	
		// Sync CookieSyncManager
	    CookieSyncManager.createInstance(this);
		
		// Initialize web view
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new PageClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Database storage is placed under the app's private data folder.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Mixed content and third-party cookies are set only on API 21+, where these calls
			// exist.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Tries an app for the file's MIME type, then a plain URL open, and finally a toast.
		webView.setDownloadListener(new DownloadListener() { 
			@Override 
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) { 
				Intent intent = new Intent(Intent.ACTION_VIEW); 
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					try {
						IntentUtils.openUrl(webView.getContext(), url);
					} catch (ActivityNotFoundException e2) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
				}
			} 
		}); 

		// Load the navigation page, the saved state or the default content
		String navigationPage = "";
		Intent intent = getIntent();
		if (intent != null) {
			navigationPage = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		}

		if ((navigationPage != null) && !navigationPage.equals("")) {
			String url = "file:///android_asset/Html114322" + navigationPage;
			webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Html114322_webview_content));
		}
		// The same ad load is repeated in onDelayedAdLoad.
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}
  
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		refreshItem = menu.findItem(R.id.refresh);
		// A page that started before the menu existed could not expand the item, so it is expanded
		// here.
		if (loading) {
			refreshMenuItem();
		}
		return super.onCreateOptionsMenu(menu);
	}

	protected final void refreshMenuItem() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh:
			// Reload page
			if (webView != null) {
				// Prefers currentUrl because after an error the WebView shows about:blank, which
				// reload would just repeat.
				if (currentUrl != null) {
					webView.loadUrl(currentUrl);
				} else {
					webView.reload();
				}
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	WebView webView;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks WebView history first; only with no history left does the activity handle it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
				webView.goBack();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Calls a public no-argument WebView method by name; lookup or call failures are ignored,
	 * leaving the WebView untouched.
	 */
	private void invokeWebViewMethod(String method) {
		if (webView != null) {
			try {
				Method m = WebView.class.getMethod(method);
				m.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		// Cookie syncing runs only while the activity is in the foreground.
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
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		// Destroyed before super.onDestroy and nulled so later callbacks skip it.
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
			// Saved history is restored in onCreate only when no navigation page extra is given.
			webView.saveState(outState);
		}
	}
	
	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Empty grantResults, as from an interrupted request, count as denied; every entry must be
		// granted. The pending callback is cleared afterwards so it is never answered twice.
		if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
			boolean granted = true;
			if (grantResults.length > 0) {
				for (int r : grantResults) {
					if (r != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
				}
			} else {
				granted = false;
			}
			geoCallback.invoke(geoOrigin, granted, false);
			geoCallback = null;
			geoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

}
