/*
 * Hosts a WebView screen that loads its first page from an asset path given by an intent extra,
 * from saved state, or from a string resource. PageClient decides for each navigation whether the
 * WebView loads it or another app gets it, for example app links, tel, sms, mailto, geo, market
 * and vnd.youtube. It also turns a failed main-page load into a blank page with a retry dialog.
 * The currentUrl and lastUrl fields let refresh, retry and about:blank navigations return to the
 * right page. ChromeClient answers geolocation prompts by keeping the WebView callback in
 * pendingGeoCallback and pendingGeoOrigin until onRequestPermissionsResult completes it for
 * request code 1. The refresh menu item is expanded from onPageStarted and collapsed in
 * onPageFinished, and pageLoading covers a menu that is created partway through a load.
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

public class Html114346 extends AndromoActivity {

	////////////////////////////////////////////////////////////////////////////////////////////////////
	//// CONFIGURATION
	////////////////////////////////////////////////////////////////////////////////////////////////////

	private static AndromoActivity.ParentChecker navigationHelper = new AndromoActivity.ParentChecker();

	/**
	 * When false, sms and smsto links take their own branch in handleUrlOverride. When true, those
	 * links fall through to the external-handler branch, and any URL that
	 * UriUtils.shouldLoadInWebView rejects is opened by another app.
	 */
	private boolean useExternalHandler		= false;	// If this is set to true then links are handed to other apps instead of the WebView.
	/**
	 * Gates setGeolocationEnabled in onCreate. It also decides whether
	 * onGeolocationPermissionsShowPrompt refuses at once or goes through the permission flow.
	 */
	private boolean geolocationEnabled		= false;	// If this is set to true then whenever the page asks for Geolocation access, the app will
														// ask the user via Android's standard permission dialog, and will receive it if permitted.
	private boolean zoomEnabled				= true;		// Allows user to zoom in and out.

	/**
	 * Requested together under request code 1, which onRequestPermissionsResult checks before it
	 * completes the pending geolocation callback.
	 */
	private static String[] LOCATION_PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};


	////////////////////////////////////////////////////////////////////////////////////////////////////
	//// INTERNAL
	////////////////////////////////////////////////////////////////////////////////////////////////////

	// Geolocation request waiting for the result of the permission request.
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	/**
	 * Set together with pendingGeoCallback; onRequestPermissionsResult only answers the page when
	 * both are non-null.
	 */
	private String pendingGeoOrigin = null;

	private int pendingCode = -1;
	WebView webView;
	/**
	 * URL of the last page start other than about:blank. Refresh, handleLoadError and the retry
	 * button all rely on it keeping the failed URL after the blank page loads.
	 */
	private String currentUrl;
	/**
	 * True between onResume and onPause; handleLoadError only shows its dialog while this is true.
	 */
	private boolean isResumed;
	/**
	 * Stays null until onCreateOptionsMenu runs, so every use checks for null first.
	 */
	MenuItem refreshItem;
	/**
	 * Lets onCreateOptionsMenu start the refresh animation when the menu is built after
	 * onPageStarted has already fired.
	 */
	private boolean pageLoading = false;

	// Calls a no-argument WebView method by name, ignoring it if unavailable
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				WebView.class.getMethod(methodName).invoke(webView);
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
			}
		}
	}

	/**
	 * Shows that a load is running by expanding the refresh item's action view; onPageFinished
	 * collapses it again.
	 */
	protected final void startRefreshAnimation() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(com.ObroFen.R.string.Html114346_activity_title);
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
		return getResources().getStringArray(com.ObroFen.R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return navigationHelper.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	int themeId = -1;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// -1 marks the theme as not yet resolved, so ThemeResolver runs at most once per instance.
		if (themeId == -1) {
			themeId = ThemeResolver.resolve(this);
		}

		setToolbarTitle(com.ObroFen.R.string.Html114346_activity_title);

		// Creates the CookieSyncManager instance that onResume, onPause and onPageFinished later
		// fetch with getInstance.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(com.ObroFen.R.id.webView1);
		webView.setWebChromeClient(new ChromeClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new PageClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Places WebView databases under this package's own data directory.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		// Mixed-content mode and third-party cookie settings are only available from Lollipop, so
		// older devices skip them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    	}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// zoomEnabled drives all four zoom and viewport settings at once, while the on-screen zoom
		// buttons stay hidden either way.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Downloads are never saved by the WebView itself. First an app that can view the URL with
		// its MIME type is tried, then a plain URL open, and only if both fail does a toast
		// appear.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url,
					String userAgent,
					String contentDisposition,
					String mimetype,
					long contentLength) {

				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);

				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					// No app for this type, open the URL instead
					try {
						IntentUtils.openUrl(webView.getContext(), url);
					} catch (ActivityNotFoundException e2) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		String initialUrl = "";
		Intent intent = getIntent();
		if (intent != null) {
			initialUrl = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		}
		// A null extra and an empty extra both fall through to the saved-state or resource branch.
		if (initialUrl != null && !initialUrl.equals("")) {
			String url = "file:///android_asset/Html114346" + initialUrl;
			webView.loadUrl(url);
		} else {
			if (savedInstanceState != null) {
				// Restoring a previous instance
				webView.restoreState(savedInstanceState);
			} else {
				// Reached only on a fresh start with no usable extra.
				webView.loadUrl(getString(com.ObroFen.R.string.Html114346_webview_content));
			}
		}

		// Show ad
		LinearLayout contentAdLayout = (LinearLayout) findViewById(com.ObroFen.R.id.contentAdLayout);
		com.ObroFen.AdLoader.loadAd(this, contentAdLayout, com.ObroFen.AdConfig.AdUnitIds.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(com.ObroFen.R.menu.webview_options_menu, menu);
		refreshItem = menu.findItem(com.ObroFen.R.id.refresh);
		if (pageLoading) {
			// We're loading already so show it on the refresh item
			startRefreshAnimation();
		}
		// refreshItem is looked up after inflation, so a load already in progress gets its
		// animation here.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout contentAdLayout = (LinearLayout) findViewById(com.ObroFen.R.id.contentAdLayout);
		// Loads the content ad again into the same layout used in onCreate.
		com.ObroFen.AdLoader.loadAd(this, contentAdLayout, com.ObroFen.AdConfig.AdUnitIds.CONTENT);
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			// Nulling the field after destroy makes every later null check skip the dead WebView.
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through WebView history; the activity's normal back handling runs only
		// when there is nothing to go back to.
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
					// After a load error the WebView shows about:blank, so loading currentUrl here
					// retries the failed page instead of reloading the blank one.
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

	@Override
	public void onPause() {
		super.onPause();
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();

		isResumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The permission request is allowed only if at least one result came back and every result
        // is granted. For example, fine granted and coarse denied gives allow false. An empty
        // result array, as from an interrupted request, also denies.
        if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
			boolean allow = false;
			if (grantResults.length > 0) {
				allow = true;
				for (int result : grantResults) {
					if (result != PackageManager.PERMISSION_GRANTED) {
						allow = false;
						break;
					}
				}
			}
			// The final false asks the WebView not to remember the decision, and clearing both
			// fields ends the pending request.
			pendingGeoCallback.invoke(pendingGeoOrigin, allow, false);
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
	public void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		// Restarts the cookie sync that onPause stopped.
		CookieSyncManager.getInstance().startSync();

		isResumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null)
		{
			// Saved history is restored in onCreate only when no navigation extra is present.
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
		setContentView(com.ObroFen.R.layout.webview_main);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	//// NESTED CLASSES
	////////////////////////////////////////////////////////////////////////////////////////////////////

	// Intercept certain events happening with the page
	final class PageClient extends WebViewClient {
		/**
		 * Most recent URL routed through handleUrlOverride or its helpers, which the about:blank
		 * branch replays.
		 */
		String lastUrl = "";

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView webview, String url) {
			pageLoading = false;
			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}
			CookieSyncManager.getInstance().sync();
			
			// Clearing history once the blank error page has finished leaves onKeyDown with no
			// earlier entry to go back to.
			if (url.equals("about:blank")) {
				webview.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is not recorded, so currentUrl keeps the URL that failed.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			pageLoading = true;
			startRefreshAnimation();
		}

		@Override
		public void onReceivedError(final WebView view, int errorCode,
			String description, String failingUrl) {
			// Covers the older error callback; the newer overload routes to the same handler.
			handleLoadError(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(final WebView view, WebResourceRequest request,
			WebResourceError error) {
			error.getErrorCode();
			// Uses the request URL, so handleLoadError can compare it with currentUrl.
			handleLoadError(view, request.getUrl().toString());
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Returning true tells the WebView framework that the app has handled the lost
			// renderer, and the WebView is destroyed and nulled so other methods skip it.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}

			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView webview, String url) {
			return super.shouldInterceptRequest(webview, url);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrlOverride(view, request.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is recorded in lastUrl and consumed, so nothing is loaded.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}

			Uri uri = Uri.parse(url);
			return handleUrlOverride(view, uri);
		}

		private void handleLoadError(final WebView view, String url) {
			// Only a failure of the main page being loaded, which matches currentUrl, is handled;
			// failures of other resources are ignored.
			if (currentUrl != null && currentUrl.equals(url)) {
				view.loadUrl("about:blank");
				// The dialog is shown only while the activity is resumed and not finishing;
				// otherwise the page is just left blank.
				if (isResumed && !isFinishing()) {
					new AlertDialog.Builder(Html114346.this)
					.setTitle("No Internet connection")
					.setMessage("Please check your connection and try again.")
					.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Retries the URL kept in currentUrl, which the blank page did not
							// overwrite.
							if (currentUrl != null) {
								view.loadUrl(currentUrl);
							}
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					})
					.create()
					.show();
				}
			}
		}

		/**
		 * Returns true when the navigation is consumed and false when the WebView should load it.
		 * Branch order matters: app links and tel are handled before the useExternalHandler check,
		 * and sms or smsto only when it is off.
		 */
		private boolean handleUrlOverride(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();

			if (com.ObroFen.UriUtils.isAppLink(uri)) {
			// When the app link cannot be opened, a toast is shown but the navigation is still
			// consumed.
			if (!IntentUtils.openAppLink(Html114346.this, uri)) {
				Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
			}
				lastUrl = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				// tel links open the dialer with ACTION_DIAL rather than placing a call.
				startIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				// Its boolean result is not used; the navigation is consumed either way.
				startExternalIntent(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			} else if (useExternalHandler) {
				Uri finalUrl = null;
				String urlString = null;
				try {
					// URLs that UriUtils says belong in the WebView load normally even in
					// external-handler mode.
					if (UriUtils.shouldLoadInWebView(uri)) {
						lastUrl = url;
						return false;
					} else {
						finalUrl = IntentFactory.toExternalUri(uri);
						urlString = finalUrl.toString();
					}
					try {
						com.ObroFen.IntentUtils.openUrl(view.getContext(), urlString);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = urlString;
					return true;
				} catch (Exception e) {
					if (UriUtils.shouldLoadInWebView(uri)) {
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))),
								Toast.LENGTH_SHORT).show();
						lastUrl = url;
						return true;
					} else if (finalUrl != null) {
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.failed_to_open_url, UriUtils.toDisplayString(finalUrl)),
								Toast.LENGTH_SHORT).show();
						lastUrl = urlString;
						return true;
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
						lastUrl = url;
						return true;
					}
				}
			} else if ("file:///android_asset/webkit/".equals(url)) {
				// Let the WebView load this URL itself.
				return false;
			} else if ("about:blank".equalsIgnoreCase(url)) {
				// A navigation to about:blank replays lastUrl. For example, a lastUrl of "tel:123"
				// goes back through handleUrlOverride to the dialer, while an https lastUrl is
				// loaded directly. The blank page itself is always consumed.
				uri = Uri.parse(lastUrl);
				boolean handled = false;
				if (uri != null) {
					String scheme2 = uri.getScheme();
					if ("andromo".equals(scheme2) || "tel".equals(scheme2) || "mailto".equals(scheme2) ||
						"geo".equals(scheme2) || "market".equals(scheme2) || "vnd.youtube".equals(scheme2) ||
						"sms".equals(scheme2) || "smsto".equals(scheme2)) {
						handled = true;
					} else {
						handled = false;
					}
				}
				if (handled) {
					handleUrlOverride(view, uri);
				} else {
					view.loadUrl(lastUrl);
				}
				return true;
			} else {
				// All other URLs load in the WebView and become lastUrl.
				lastUrl = url;
				return false;
			}
		}

		/**
		 * lastUrl is set before the attempt, so it changes even when no app can take the intent.
		 * On failure a toast is shown and false is returned.
		 */
		private boolean startExternalIntent(Uri uri, String uriScheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = IntentUtils.createIntent(uri, uriScheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * Starts a plain intent for the action and URI. When no activity accepts it, a toast is
		 * shown unless fallbackErrorResId is 0.
		 */
		private boolean startIntentWithFallback(String action, Uri uri, int fallbackErrorResId) {
			lastUrl = uri.toString();
			try {
				//Start the activity
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				if (fallbackErrorResId != 0) {
					Toast.makeText(getApplicationContext(), fallbackErrorResId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}
	}

	// Handles database quota and geolocation prompts
	final class ChromeClient extends WebChromeClient {
		/**
		 * Grants twice the estimated size; for example, an estimate of 5 MB gets a quota of 10 MB.
		 */
		@Override
		public void onExceededDatabaseQuota(
			String url,
			String databaseIdentifier,
			long currentQuota,
			long estimatedSize, long totalUsedQuota,
			WebStorage.QuotaUpdater quotaUpdater) {
			// Adjust size to allow DB to allocate more space!
			quotaUpdater.updateQuota(2 * estimatedSize);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(
			final String origin,
			final GeolocationPermissions.Callback callback) {

			// With geolocation disabled, every request is refused at once and the refusal is not
			// remembered.
			if (!geolocationEnabled) {
				callback.invoke(origin, false, false);
				return;
			}

			boolean hasFineLocationPermission = ContextCompat.checkSelfPermission(Html114346.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
			boolean hasCoarseLocationPermission = ContextCompat.checkSelfPermission(Html114346.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
			// Both fine and coarse permission must already be granted for the page to get access
			// without asking.
			if (hasFineLocationPermission && hasCoarseLocationPermission) {
				// We already have permission
				callback.invoke(origin, true, false);
			} else {
				// The callback and origin are stored first because the answer arrives later, in
				// the dialog listeners or in onRequestPermissionsResult.
				pendingGeoCallback = callback;
				pendingGeoOrigin = origin;

				boolean hasFineLocationPermissionNotice = ActivityCompat.shouldShowRequestPermissionRationale(Html114346.this, Manifest.permission.ACCESS_FINE_LOCATION);
				boolean hasCoarseLocationPermissionNotice = ActivityCompat.shouldShowRequestPermissionRationale(Html114346.this, Manifest.permission.ACCESS_COARSE_LOCATION);
				// If Android suggests a rationale for either permission, an explanation dialog
				// comes first. OK starts the permission request, while Cancel or dismissing the
				// dialog refuses.
				if (hasFineLocationPermissionNotice || hasCoarseLocationPermissionNotice) {
					final String message = getString(com.ObroFen.R.string.location_permission_request);
					final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_NEGATIVE:
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
								break;

							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Html114346.this, Html114346.LOCATION_PERMISSIONS, 1);
								break;
							}
						}
					};
					final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
						}
					};
					new AlertDialog.Builder(Html114346.this)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, clickListener)
						.setNegativeButton(android.R.string.cancel, clickListener)
						.setOnCancelListener(cancelListener)
						.create()
						.show();
				} else {
					// With no rationale needed, the system permission dialog is requested directly
					// under code 1.
					ActivityCompat.requestPermissions(Html114346.this, Html114346.LOCATION_PERMISSIONS, 1);
				}
			}
		}
	}
}
