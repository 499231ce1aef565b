/*
 * An Android screen that shows one WebView page, taken from a bundled asset path passed in the
 * launching intent, from saved state, or from a string resource. PageViewClient decides for each
 * navigation whether the WebView loads it or another app gets it. ChromeClient and
 * onRequestPermissionsResult share the pending geolocation callback and origin while a runtime
 * permission request is open. retryUrl, pageLoading and resumed are written by the page callbacks
 * and lifecycle methods and read by the retry dialog and the refresh menu item. onCreate must set
 * up the WebView and CookieSyncManager before the other lifecycle methods use them.
 */
package com.ObroFen;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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
import android.webkit.GeolocationPermissions.Callback;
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

public class Html114333 extends AndromoActivity {

	/**
	 * Shared by all instances; isParentReachable asks it about this activity with the "material"
	 * key.
	 */
	private static AndromoActivity.ParentChecker helper = new AndromoActivity.ParentChecker();

	/**
	 * Both entries are checked and requested together; ChromeClient treats location as available
	 * only when index 0 and index 1 are both granted.
	 */
	private static String[] locationPermissions = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};

	/**
	 * -1 means not yet resolved; onCreate fills it once from ThemeResolver.
	 */
	int themeId = -1;
	WebView webView;
	MenuItem refreshMenuItem;
	/**
	 * URL of the last page that started loading, other than about:blank; the error handler
	 * compares failing URLs to it, and Retry and refresh reload it.
	 */
	private String retryUrl;
	/**
	 * True between onResume and onPause; the retry dialog is shown only while this holds.
	 */
	private boolean resumed;
	private int unusedId = -1;
	/**
	 * When true, sms links are not caught early, and links not meant for the WebView are sent to
	 * an external app.
	 */
	private boolean externalLinksMode = false;
	/**
	 * Set in onPageStarted and cleared in onPageFinished, so a menu created mid-load can still
	 * show the loading state.
	 */
	private boolean pageLoading = false;
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	/**
	 * Holds a geolocation prompt that is waiting on a runtime permission request; cleared once the
	 * result arrives.
	 */
	private Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	/**
	 * Looks up a public no-argument WebView method by name and calls it on the current view; any
	 * lookup or invocation failure is swallowed, so the call then does nothing.
	 */
	private void invokeWebViewMethod(String name) {
		if (this.webView != null) {
			try {
				Method me = WebView.class.getMethod(name);
				me.invoke(this.webView);
			}
			catch (NoSuchMethodException e) { }
			catch (IllegalAccessException e) { }
			catch (InvocationTargetException e) { }
		}
	}

	final class ChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
											long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size, e.g. an estimate of 5 MB yields a 10 MB quota.
			quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, final Callback callback) {
			// Location is turned off for this screen, so the request is denied and the answer is
			// not retained.
			if (!geolocationEnabled) {
				callback.invoke(origin, false, false);
				return;
			}

			if (ContextCompat.checkSelfPermission(Html114333.this, locationPermissions[0]) !=
					PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(Html114333.this, locationPermissions[1]) !=
					PackageManager.PERMISSION_GRANTED) {
				// Stored so that the dialog buttons or onRequestPermissionsResult can answer the
				// WebView later.
				pendingGeoCallback = callback;
				pendingGeoOrigin = origin;

				boolean shouldExplain = ActivityCompat.shouldShowRequestPermissionRationale(
						Html114333.this, locationPermissions[0]) ||
						ActivityCompat.shouldShowRequestPermissionRationale(
								Html114333.this, locationPermissions[1]);

				// Shows a rationale first: OK starts the system request, and Cancel or dismissing
				// the dialog denies the prompt at once.
				if (shouldExplain) {
					String msg = getString(R.string.location_permission_request);
					DialogInterface.OnClickListener clickListener =
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
											// Request code 1 is the code
											// onRequestPermissionsResult checks before answering
											// the pending prompt.
											ActivityCompat.requestPermissions(Html114333.this,
													locationPermissions,
													1);
											break;
										case DialogInterface.BUTTON_NEGATIVE:
											pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
											break;
									}
								}
							};
					DialogInterface.OnCancelListener cancelListener =
							new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
								}
							};

					AlertDialog.Builder build =
							new AlertDialog.Builder(Html114333.this).setMessage(msg)
									.setPositiveButton(android.R.string.ok, clickListener)
									.setNegativeButton(android.R.string.cancel, clickListener)
									.setOnCancelListener(cancelListener);
					AlertDialog alert = build.create();
					alert.show();
				}
				else {
					ActivityCompat.requestPermissions(Html114333.this, locationPermissions, 1);
				}

			}
			else {
				// Both permissions are already held; retain is false, so the WebView will ask
				// again on the next prompt.
				callback.invoke(origin, true, false);
			}
		}

	}

	final class PageViewClient extends WebViewClient {
		/**
		 * Last URL this client handled; an about:blank navigation replays it.
		 */
		String lastUrl = "";

		/**
		 * Acts only when the failing URL is the page that last started, so failed subresources
		 * raise no dialog. It swaps in about:blank to hide the error page, and offers Retry only
		 * while the activity is resumed and not finishing.
		 */
		private void showRetryDialogOnError(final WebView view, String url) {
			if (retryUrl != null && retryUrl.equals(url)) {
				view.loadUrl("about:blank");
				if (resumed && !isFinishing()) {
					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Html114333.this);
					alertBuilder.setTitle("No Internet connection");
					alertBuilder.setMessage("Please check your connection and try again.");
					alertBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// retryUrl still names the failed page, because onPageStarted skips
							// about:blank.
							if (retryUrl != null) {
								view.loadUrl(retryUrl);
							}
						}
					}
					);
					alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}
					);
					AlertDialog alert = alertBuilder.create();
					alert.show();
				}
			}
		}

		/**
		 * Records the URI in lastUrl before trying; if building or starting the intent throws, it
		 * shows a toast and returns false.
		 */
		private boolean launchUriIntent(Uri uri, String scheme) {
			this.lastUrl = uri.toString();
			try {
				Intent intent = IntentUtils.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			}
			catch (Exception e2) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
			return false;
		}

		/**
		 * An errMsg of 0 suppresses the toast; lastUrl is updated even when no app can take the
		 * intent.
		 */
		private boolean startIntentWithFallback(String action, Uri uri, int errMsg) {
			this.lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			}
			catch (Exception e2) {
				if (errMsg != 0) {
					Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}

		/**
		 * Returns true when the navigation was handled here and the WebView must not load it, and
		 * false to let the WebView load it. Checks run in order: app links, then special schemes,
		 * then external-link mode, then about:blank recovery, and the first match wins.
		 */
		private boolean handleUrlOverride(final WebView view, Uri intentUri) {
			String scheme = intentUri.getScheme();
			String url = intentUri.toString();
			boolean b;
			Object[] arrayOfObject;

			if (UriUtils.isAppLink(intentUri)) {
				if (!IntentUtils.openAppLink(Html114333.this, intentUri)) {
					String uri_mask = UriUtils.toDisplayString(intentUri);
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, uri_mask), Toast.LENGTH_SHORT).show();
				}
				lastUrl = intentUri.toString();
				return true;
			}

			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			if ("tel".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(intentUri), 5432), R.string.dialer_not_available);
				return true;
			}

			// In external-link mode sms links skip this branch and reach the externalLinksMode
			// block below.
			if (!externalLinksMode && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchUriIntent(IntentFactory.prepareUri(intentUri, 5432), scheme);
				return true;
			}

			if ("mailto".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(intentUri, 5418), R.string.no_email_clients_configured);
				return true;
			}

			if ("geo".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(intentUri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}

			if ("market".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(intentUri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}

			if ("vnd.youtube".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(intentUri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}

			// URIs that UriUtils marks for the WebView stay in it; anything else is converted and
			// opened externally. A missing handler only produces a toast.
			if (externalLinksMode) {
				Uri browser_uri = null;
				try {
					if (UriUtils.shouldLoadInWebView(intentUri)) {
						lastUrl = url;
						return false;
					}
					browser_uri = IntentFactory.toExternalUri(intentUri);
					url = browser_uri.toString();

					try {
						IntentUtils.openUrl(view.getContext(), url);
					}
					catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}

					lastUrl = url;
					return true;
				}
				catch (Exception e) {
					if (UriUtils.shouldLoadInWebView(intentUri)) {
						arrayOfObject = new Object[]{UriUtils.formatForDisplay(UriUtils.toDisplayString(intentUri))};
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, arrayOfObject), Toast.LENGTH_SHORT).show();
						lastUrl = url;
						return true;
					}
					else if (browser_uri != null) {
						url = browser_uri.toString();
						String errUrl = UriUtils.toDisplayString(browser_uri);
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, errUrl), Toast.LENGTH_SHORT).show();
						lastUrl = url;
						return true;
					}
					else {
						arrayOfObject = new Object[]{UriUtils.toDisplayString(intentUri)};
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, arrayOfObject), Toast.LENGTH_SHORT).show();
						lastUrl = url;
						return true;
					}
				}
			}
			else if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			}
			else if ("about:blank".equalsIgnoreCase(url)) {
				intentUri = Uri.parse(lastUrl);
				if (intentUri != null) {
					scheme = intentUri.getScheme();
				}
				else {
					scheme = null;
				}

				b = false;
				if ("andromo".equals(scheme)
						|| "tel".equals(scheme)
						|| "mailto".equals(scheme)
						|| "geo".equals(scheme)
						|| "market".equals(scheme)
						|| "vnd.youtube".equals(scheme)
						|| "sms".equals(scheme)
						|| "smsto".equals(scheme)) {
					b = true;
				}
				if (b) {
					handleUrlOverride(view, intentUri);
				}
				else {
					view.loadUrl(lastUrl);
				}
				return true;
			}
			else {
				lastUrl = url;
				return false;
			}
		}

		/**
		 * Used on API 24 and up; both overloads share handleUrlOverride.
		 */
		@TargetApi(Build.VERSION_CODES.N)
        @Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri intentUri = request.getUrl();
			return handleUrlOverride(view, intentUri);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			WebResourceResponse wrResp = super.shouldInterceptRequest(view, url);
			return wrResp;
		}

		/**
		 * Drops the dead WebView and returns true so the app process keeps running; the menu, key
		 * and save-state paths check webView for null afterwards.
		 */
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			if (webView != null) {
				webView.destroy();
				webView = null;
			}

			return true;
		}

		/**
		 * Used by older WebViews; a null or empty URL is swallowed and stored as lastUrl.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}
			else {
				return handleUrlOverride(view, Uri.parse(url));
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Collapsing the action view ends the loading indicator that updateRefreshItem
			// started.
			pageLoading = false;
			if (refreshMenuItem != null) {
				MenuItemCompat.collapseActionView(refreshMenuItem);
			}
			CookieSyncManager.getInstance().sync();
			// Clearing history on the blank placeholder keeps Back from returning to it.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is skipped so retryUrl keeps the page that failed.
			if (!url.equals("about:blank")) {
				retryUrl = url;
			}
			pageLoading = true;
			updateRefreshItem();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showRetryDialogOnError(view, failingUrl);
		}

		/**
		 * This overload also fires for subresources; the retryUrl match in showRetryDialogOnError
		 * limits the dialog to the main page.
		 */
		@TargetApi(Build.VERSION_CODES.N)
        @Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			showRetryDialogOnError(view, request.getUrl().toString());
		}
	}

	/**
	 * Expanding the refresh item's action view shows loading; onPageFinished collapses it.
	 */
	protected final void updateRefreshItem() {
		if (refreshMenuItem != null) {
			MenuItemCompat.expandActionView(refreshMenuItem);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		refreshMenuItem = menu.findItem(R.id.refresh);
		// The menu may be built after a load has already started, so the loading state is applied
		// here.
		if (pageLoading) {
			updateRefreshItem();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.refresh) {
			return super.onOptionsItemSelected(item);
		}

		if (this.webView != null) {
			// Prefers retryUrl, so after an error, when the view holds about:blank, refresh
			// reloads the failed page and not the blank one.
			if (retryUrl != null) {
				this.webView.loadUrl(retryUrl);
			}
			else {
				this.webView.reload();
			}
		}

		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through WebView history first and falls back to default handling when there
		// is no history or no view.
		if ((keyCode != KeyEvent.KEYCODE_BACK) || this.webView == null || !this.webView.canGoBack()) {
			return super.onKeyDown(keyCode, event);
		}
		this.webView.goBack();
		return true;
	}

	@Override
	public void onDestroy() {
		// The WebView is destroyed before super.onDestroy, and the field is nulled so no later
		// callback uses it.
		if (this.webView != null) {
			this.webView.destroy();
			this.webView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Pauses the WebView and cookie syncing; clearing resumed stops retry dialogs while
		// hidden.
		super.onPause();
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only answers a prompt that ChromeClient stored with request code 1; other results go to
		// the superclass.
		if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
			boolean granted;
			// Access counts as granted only if the array is non-empty and every entry is granted,
			// e.g. [GRANTED, DENIED] gives false; an empty array, as from an interrupted request,
			// gives false.
			if (grantResults.length > 0) {
				granted = true;
				for (int result : grantResults) {
					if (result != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
				}
			}
			else {
				granted = false;
			}

			pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
			// Cleared so that a later result cannot answer the same prompt twice.
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
		}
		else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		// CookieSyncManager.createInstance in onCreate must run before this getInstance call.
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (this.webView != null) {
			// Lets onCreate restore the page history when no navigation page extra is supplied.
			this.webView.saveState(outState);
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
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}

	@Override
	public String[] getParentClassNamesArray() {
		Resources res = getResources();
		// Parent class names come from a string-array resource, not from code.
		return res.getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html114333_activity_title);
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
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return helper.isReachable(this, "material");
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Resolved only when still -1, so a value that is already set is kept.
		if (themeId == -1) {
			themeId = ThemeResolver.resolve(this);
		}

		setToolbarTitle(R.string.Html114333_activity_title);

		// Creates the cookie sync singleton that onResume, onPause and onPageFinished fetch.
		CookieSyncManager.createInstance(this);

		this.webView = (WebView) findViewById(R.id.webView1);
		this.webView.setWebChromeClient(new ChromeClient());
		if (geolocationEnabled) {
			this.webView.getSettings().setGeolocationEnabled(true);
		}
		this.webView.setWebViewClient(new PageViewClient());
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		this.webView.getSettings().setLightTouchEnabled(true);
		this.webView.getSettings().setDatabaseEnabled(true);
		// Database path is built from the package name, e.g. package a.b gives
		// /data/data/a.b/databases/.
		this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		this.webView.getSettings().setDomStorageEnabled(true);

		// Mixed content and third-party cookies are set only on Lollipop and later, where these
		// calls exist.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		this.webView.getSettings().setDisplayZoomControls(false);

		// One flag drives all four zoom settings, while the on-screen zoom buttons stay hidden.
		this.webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		this.webView.getSettings().setSupportZoom(zoomEnabled);
		this.webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		this.webView.getSettings().setUseWideViewPort(zoomEnabled);

		this.webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
										String mimeType, long contentLength) {
				// Offers the download to any app for its URL and MIME type, then falls back to
				// opening the URL, and shows a toast only when both fail.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimeType);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					try {
						IntentUtils.openUrl(webView.getContext(), url);
					} catch (ActivityNotFoundException e2) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		String startPage = "";

		Intent intent = getIntent();
		if (intent != null){
			startPage = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		}

		if ((startPage != null) && (!startPage.equals(""))){
			String startPathUrl = "file:///android_asset/Html114333" + startPage;
			this.webView.loadUrl(startPathUrl);
		}
		else{
			if (savedInstanceState != null){
				this.webView.restoreState(savedInstanceState);
			}
			else{
				this.webView.loadUrl(getString(R.string.Html114333_webview_content));
			}
		}

		// Places a content ad in the layout slot; onDelayedAdLoad repeats this for deferred loads.
		LinearLayout l = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, l, AdConfig.AdUnitIds.CONTENT);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout l = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, l, AdConfig.AdUnitIds.CONTENT);
	}
}
