/*
 * Shows bundled HTML or a configured start page in a WebView inside a toolbar activity, and routes
 * links the page should not load itself to other apps. CustomWebViewClient follows page loads,
 * sharing lastUrl and loading with the activity so refresh, retry and the toolbar spinner all act
 * on the same page. CustomWebChromeClient holds a geolocation prompt in the pendingGeo fields
 * until onRequestPermissionsResult answers it. The lifecycle methods pause and resume the WebView
 * and cookie syncing and set resumed, which decides whether error dialogs may be shown.
 */
package com.ObroFen;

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

public class Html114373 extends AndromoActivity {

	/**
	 * Holds -1 until onCreate resolves it once through ThemeResolver.
	 */
	int sessionId = -1;
	WebView webView;
	MenuItem refreshMenuItem;
	/**
	 * Set true in onPageStarted and false in onPageFinished. onCreateOptionsMenu reads it so a
	 * menu built during a load still shows the spinner.
	 */
	private boolean loading = false;
	/**
	 * Last real page URL that started loading; about:blank is never stored. The retry dialog, the
	 * refresh item and the error filter all read it.
	 */
	private String lastUrl;
	
	//settings
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;

	//lifecycle
	private boolean resumed;

	//helpers
	private static AndromoActivity.ParentChecker helper = new AndromoActivity.ParentChecker();

	/**
	 * Expanding the refresh item's action view acts as the loading indicator, and onPageFinished
	 * collapses it again. It does nothing before onCreateOptionsMenu has found the item.
	 */
	protected final void updateRefreshIcon() {
		//Update refresh icon
		if(refreshMenuItem != null) {
			MenuItemCompat.expandActionView(refreshMenuItem);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html114373_activity_title);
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
		return helper.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private int requestCode = -1;
	/**
	 * Picks which branch of handleUrlScheme gets sms and smsto links, and whether unmatched URLs
	 * go through the generic external-handler branch or fall through to the WebView.
	 */
	private boolean useExternalHandler = false;
	
	final class CustomWebViewClient extends WebViewClient {
		/**
		 * Last URL the override logic dealt with. An about:blank navigation replays it, so it must
		 * be set before an intent launch that may fail.
		 */
		String lastOverrideUrl = "";

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		/**
		 * Only an error for the page in lastUrl counts; errors for other resources have a
		 * different URL and are ignored. Because onPageStarted skips about:blank, lastUrl still
		 * holds the failed URL after the blank page loads, so Retry reloads it.
		 */
		private void handleLoadError(WebView view, String failedUrl) {
			if(lastUrl != null && lastUrl.equals(failedUrl)) {
				//Replace the failed page with a blank one
				view.loadUrl("about:blank");
				if(resumed && !isFinishing()) {
					//Only show the dialog while the activity is resumed
					//Alert allow users to retry the last request
					AlertDialog.Builder alert = new AlertDialog.Builder(Html114373.this);
					alert.setTitle("No Internet connection");
					alert.setMessage("Please check your connection and try again.");
					alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							if(lastUrl != null) {
								// lastUrl is read when the button is clicked, not when the dialog
								// is built.
								view.loadUrl(lastUrl);
							}
						}
					});
					alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});
					alert.create().show();
				}
			}
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			// Both onReceivedError overloads pass a plain URL string to the same handler.
			handleLoadError(view, request.getUrl().toString());
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			handleLoadError(view, failingUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			loading = false;

			//Update refresh icon
			if(refreshMenuItem != null) {
				MenuItemCompat.collapseActionView(refreshMenuItem);
			}
			// Writes the cookies from each finished page to storage.
			CookieSyncManager.getInstance().sync();
			// Clearing history once the blank placeholder finishes makes canGoBack false, so the
			// back key in onKeyDown leaves the activity instead of stepping back through the
			// placeholder.
			if(url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Keeping about:blank out of lastUrl lets refresh and retry reach the real page after
			// an error.
			if(!url.equals("about:blank")) {
				Html114373.this.lastUrl = url;
			}

			//Set loading flag
			loading = true;

			//Update icon to indicate loading
			updateRefreshIcon();
		}

		/**
		 * Records the URI before trying, so a later about:blank replay still has it even if no
		 * activity starts. An errorMessage of 0 means no toast on failure. It returns true only
		 * when startActivity did not throw.
		 */
		private boolean launchIntentWithToast(String action, Uri uri, int errorMessage) {
			lastOverrideUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				if(errorMessage != 0) {
					Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		/**
		 * Like launchIntentWithToast, but IntentUtils.createIntent builds the intent from the URI
		 * and scheme, and a failure always shows the generic no-app toast.
		 */
		private boolean launchExternalApp(Uri uri, String scheme) {
			lastOverrideUrl = uri.toString();

			try {
				Intent intent = IntentUtils.createIntent(uri, scheme);
				startActivity(intent);
				return true;

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// Used from API 24 on; the String overload serves older versions. Both end in
			// handleUrlScheme, but only the String path filters out null or empty URLs.
			return handleUrlScheme(view, request.getUrl());
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true cancels the navigation, so an empty link does nothing.
			if (url == null || url.equals("")) {
				//Ignore invalid urls
				lastOverrideUrl = url;
				return true;
			}

			//Extract URL scheme
			Uri uri = Uri.parse(url);
			return handleUrlScheme(view, uri);
		}

		private boolean handleUrlScheme(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();
			if (UriUtils.isAppLink(uri)) {
				if(!IntentUtils.openAppLink(Html114373.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				//Mark as handled even if we fail to avoid showing a second error
				lastOverrideUrl = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				Uri schemeUri = IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432);
				launchIntentWithToast(Intent.ACTION_DIAL, schemeUri, R.string.dialer_not_available);
				return true;
			} else if(!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				Uri schemeUri = IntentFactory.prepareUri(uri, 5432);
				launchExternalApp(schemeUri, scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				Uri schemeUri = IntentFactory.prepareUri(uri, 5418);
				launchIntentWithToast(Intent.ACTION_VIEW, schemeUri, R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				Uri schemeUri = IntentFactory.prepareUri(uri, 5418);
				launchIntentWithToast(Intent.ACTION_VIEW, schemeUri, R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				Uri schemeUri = IntentFactory.prepareUri(uri, 5432);
				launchIntentWithToast(Intent.ACTION_VIEW, schemeUri, R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				Uri schemeUri = IntentFactory.prepareUri(uri, 5383);
				launchIntentWithToast(Intent.ACTION_VIEW, schemeUri, R.string.no_app_found_to_open_url);
				return true;
			} else if(useExternalHandler) {
				//Open using custom scheme
				String customUrl = null;
				Uri customUri = null;
				// URIs that shouldLoadInWebView accepts are left to the WebView. Others are
				// converted with toExternalUri and opened. ActivityNotFoundException only shows a
				// toast, so the navigation still counts as handled.
				try {
					//Let the WebView load these itself
					if(UriUtils.shouldLoadInWebView(uri)) {
						lastOverrideUrl = url;
						return false;
					}

					customUri = IntentFactory.toExternalUri(uri);
					customUrl = customUri.toString();

					try {
						IntentUtils.openUrl(view.getContext(), customUrl);
					} catch (ActivityNotFoundException e) {
						//No app can handle the URI
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastOverrideUrl = customUrl;
					return true;

				} catch (Exception ex) {
					// These cases tell where the failure happened. If the URI was meant for the
					// WebView, it shows a formatted error. If customUri is set, conversion worked
					// and opening failed, so customUrl is recorded. Otherwise conversion failed.
					// Every path returns true, so the WebView never loads a URI this branch failed
					// on.
					if(UriUtils.shouldLoadInWebView(uri)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
					} else if (customUri != null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(customUri)), Toast.LENGTH_SHORT).show();
						lastOverrideUrl = customUrl;
						return true;
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
					}
					lastOverrideUrl = url;
					return true;
				}
			}
			else if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			} else if ("about:blank".equalsIgnoreCase(url)) {
				//Reopen the last overridden URL
				Uri lastUrlUri = Uri.parse(lastOverrideUrl);
				boolean isSpecialScheme = false;
				if (lastUrlUri != null) {
					String lastUrlScheme = lastUrlUri.getScheme();
					isSpecialScheme = "andromo".equals(lastUrlScheme)
								|| "tel".equals(lastUrlScheme)
								|| "mailto".equals(lastUrlScheme)
								|| "geo".equals(lastUrlScheme)
								|| "market".equals(lastUrlScheme)
								|| "vnd.youtube".equals(lastUrlScheme)
								|| "sms".equals(lastUrlScheme)
								|| "smsto".equals(lastUrlScheme);
				}
				if (isSpecialScheme) {
					//Special URL, let's process it
					handleUrlScheme(view, lastUrlUri);
				} else {
					//Just reload the last URL
					view.loadUrl(lastOverrideUrl);
				}

				//This is an artificial URL, don't store it
				return true;
			}
			
			// Every other URL is recorded and loaded by the WebView itself.
			lastOverrideUrl = url;
			return false;
		}

		@TargetApi(Build.VERSION_CODES.O)
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail renderProcessGoneDetail) {
			//Destroy the crashed WebView and drop the reference to it
			if(webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}
		
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}
	}

	final class CustomWebChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// provide twice the estimated size
			quotaUpdater.updateQuota(estimatedSize * 2);
		}
		
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
			// invoke's third argument, false, means no answer is remembered, so each request asks
			// again. Access is granted only when both fine and coarse location are already held;
			// if geolocation is off, the origin is denied.
			if (geolocationEnabled) {
				if (ContextCompat.checkSelfPermission(Html114373.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(Html114373.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
					//Geolocation permissions are granted
					callback.invoke(origin, true, false);
				} else {
					//No permissions! Request them
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;
					
					String message = getString(R.string.location_permission_request);
					
					//If user denied the permission previously, show a rationale. Otherwise request it
					if (ActivityCompat.shouldShowRequestPermissionRationale(Html114373.this, "android.permission.ACCESS_FINE_LOCATION") ||
								ActivityCompat.shouldShowRequestPermissionRationale(Html114373.this, "android.permission.ACCESS_COARSE_LOCATION")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(Html114373.this);
						
						//Create listener
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										//Request permission again
										ActivityCompat.requestPermissions(Html114373.this,
											permissionsLocation,
											PERMISSION_REQUEST_LOCATION);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										// Choosing Cancel, or dismissing the dialog below, denies
										// the waiting origin.
										pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
										break;
								}
							}
						};
						
						//Show alert dialog with the rationale message
						builder
							.setMessage(message)
							.setPositiveButton(android.R.string.ok, listener)
							.setNegativeButton(android.R.string.cancel, listener)
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialogInterface) {
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						})
							.create()
							.show();
					} else {
						ActivityCompat.requestPermissions(Html114373.this,
							permissionsLocation,
							PERMISSION_REQUEST_LOCATION);
					}
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}

		CustomWebChromeClient() {
			super();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (sessionId == -1) {
			sessionId = ThemeResolver.resolve(this);
		}

		setToolbarTitle(R.string.Html114373_activity_title);

		// getInstance in onPageFinished, onPause and onResume needs this instance, so it is
		// created before any page loads.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);
		// Both clients are attached before any loadUrl, so the first page already goes through the
		// override and error handling.
		webView.setWebChromeClient(new CustomWebChromeClient());

		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new CustomWebViewClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From API 21, mixed content runs in compatibility mode and third-party cookies are
			// turned on for this view.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

			//Enable third-party cookies
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// zoomEnabled drives zoom and wide-viewport overview together. The on-screen zoom buttons
		// stay hidden, so zooming is by pinch only.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// A download is first offered as ACTION_VIEW with its MIME type. If nothing handles that,
		// the bare URL goes to IntentUtils.openUrl, and only when that also finds no activity is a
		// toast shown.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);

				try {
					startActivity(i);
				}
				catch(ActivityNotFoundException e) {
					try {
						IntentUtils.openUrl(webView.getContext(), url);
					} catch (ActivityNotFoundException e2) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		String fileNameToLoad = "";

		Intent intent = getIntent();
		if(intent != null) {
			fileNameToLoad = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		}

		// Without an extra, saved WebView state wins over the configured start page, so a
		// recreated activity keeps its place.
		if (fileNameToLoad == null || fileNameToLoad.equals("")) {
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(getString(R.string.Html114373_webview_content));
			}
		} else {
			String asset = "file:///android_asset/Html114373" + fileNameToLoad;
			webView.loadUrl(asset);
		}

		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);

		}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);

		// Keeps the item for the load callbacks. If a page is already loading when the menu is
		// built, the spinner is shown at once.
		refreshMenuItem = menu.findItem(R.id.refresh);

		if(loading)
			updateRefreshIcon();

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}

	@Override
	public void onDestroy() {
		// Destroying the view first, then nulling it, stops later callbacks from touching a
		// destroyed WebView.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//Handle back button press
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh:
			if(webView != null) {
				// Loading lastUrl rather than calling reload matters after an error, because the
				// current page is then the blank placeholder.
				if(lastUrl != null) {
					webView.loadUrl(lastUrl);
				} else {
					webView.reload();
				}
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Calls a public no-argument WebView method found by name. Any lookup or invocation failure is
	 * swallowed, so a missing method makes this a no-op.
	 */
	private void invokeWebViewMethod(String name) {
		if (webView != null) {
			try {
				Method method = WebView.class.getMethod(name);
				method.invoke(webView);
			} catch (NoSuchMethodException ignored) {
			} catch (IllegalAccessException ignored) {
			} catch (InvocationTargetException ignored) {
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		invokeWebViewMethod("onPause");

		//Stop cookie sync
		CookieSyncManager.getInstance().stopSync();

		resumed = false;
	}

	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	private static final int PERMISSION_REQUEST_LOCATION = 1;

	/**
	 * The same permission pair is requested directly and from the rationale dialog, always under
	 * PERMISSION_REQUEST_LOCATION.
	 */
	private static String[] permissionsLocation = {
		"android.permission.ACCESS_FINE_LOCATION",
		"android.permission.ACCESS_COARSE_LOCATION",
	};
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		case PERMISSION_REQUEST_LOCATION: {
			// A grant needs at least one result and every result granted. For example [GRANTED,
			// DENIED] gives false, and an empty array also gives false. The pending pair is
			// cleared afterwards, so one prompt gets exactly one answer here.
			if(pendingGeoCallback != null && pendingGeoOrigin != null) {
				boolean granted = false;
				if (grantResults.length > 0) {
					granted = true;
					for (int grantResult : grantResults) {
						if (grantResult != PackageManager.PERMISSION_GRANTED) {
							granted = false;
							break;
						}
					}
				}
				pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
				pendingGeoCallback = null;
				pendingGeoOrigin = null;
			} else {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
			break;
		}
		default: {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();

		invokeWebViewMethod("onResume");

		//Resume cookie sync
		CookieSyncManager.getInstance().startSync();

		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(webView != null) {
			// Paired with restoreState in onCreate, which is used only when no page extra is
			// given.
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
		// The layout must hold webView1 and contentAdLayout, which onCreate looks up.
		setContentView(R.layout.webview_main);
	}
}
