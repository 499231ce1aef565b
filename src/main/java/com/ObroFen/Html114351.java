/*
 * Hosts a WebView that shows either a bundled HTML page or a configured start URL, and sends links
 * that are not web pages to other apps. onCreate configures the view and picks the first page.
 * WebViewClientImpl routes each navigation through handleUrl, tracks currentUrl and lastUri, and
 * turns main-page load failures into a retry dialog. onPageStarted and onPageFinished toggle the
 * loading flag, which drives the refresh menu item. WebChromeClientImpl parks pending geolocation
 * requests in geoCallback and geoOrigin; onRequestPermissionsResult completes them later. The
 * lifecycle methods forward pause and resume to the WebView and to cookie syncing.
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

public class Html114351 extends AndromoActivity {
	/**
	 * Static and shared by every instance of this activity; isParentReachable asks it about the
	 * "material" parent.
	 */
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	/**
	 * -1 means not yet resolved; onCreate fills it from ThemeResolver only while it is still -1.
	 */
	int configId = -1;
	private int pendingId = -1;

	WebView webView;
	/**
	 * Selects branches in handleUrl: when true, sms and smsto links skip their own branch and go
	 * through the native-scheme branch with every other non-special URI.
	 */
	private boolean nativeSchemeMode = false;
	/**
	 * Set by onPageStarted and cleared by onPageFinished; onCreateOptionsMenu reads it so a menu
	 * built mid-load still shows the refresh item expanded.
	 */
	private boolean loading = false;
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	/**
	 * URL of the last page started, excluding about:blank; refresh and the retry dialog reload it,
	 * and showRetryDialog matches failures against it.
	 */
	private String currentUrl;

	private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
	private static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
	/**
	 * Pending geolocation request kept while the permission prompt is open;
	 * onRequestPermissionsResult answers it and then clears both fields.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

	MenuItem refreshItem;
	/**
	 * True between onResume and onPause; showRetryDialog shows its dialog only while this is true.
	 */
	private boolean resumed;

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html114351_activity_title);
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
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (configId == -1) {
			configId = ThemeResolver.resolve(this);
		}

		setToolbarTitle(R.string.Html114351_activity_title);

		// The sync manager must exist before onPause, onResume and onPageFinished call
		// CookieSyncManager.getInstance.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new WebChromeClientImpl());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new WebViewClientImpl());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);

		webView.getSettings().setDatabaseEnabled(true);
		// Builds the app's private databases directory from the package name, e.g.
		// /data/data/<package>/databases/.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// Set zoom settings
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// Hides the on-screen zoom buttons; pinch zoom still follows zoomEnabled through the
		// built-in controls setting.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		webView.setDownloadListener(new DownloadListener() {
			// First offers the download URL with its MIME type to any app that views it, then
			// falls back to IntentUtils.openUrl, and shows a toast if neither can handle it.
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

		// The first page is chosen in order: navigation extra, then saved WebView state, then the
		// configured content URL. getStringExtra may return null, and the check below covers that.
		String navigationPage = "";
		Intent intent = getIntent();
		if (intent != null) {
			navigationPage = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		}

		if (navigationPage != null && !navigationPage.equals("")) {
			String pageUrl = "file:///android_asset/Html114351" + navigationPage;
			webView.loadUrl(pageUrl);
		}
		else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}
		else {
			webView.loadUrl(getString(R.string.Html114351_webview_content));
		}

		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// Kept so refreshMenuItem and onPageFinished can expand and collapse its action view.
		refreshItem = menu.findItem(R.id.refresh);
		if (loading) {
			refreshMenuItem();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history first; the activity handles the key only when there
		// is nothing to go back to or the view is gone.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView != null && this.webView.canGoBack()) {
			this.webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.refresh) {
			if (webView != null) {
				// A failed page leaves about:blank in the view, so reload would only reload the
				// blank page; loading currentUrl goes back to the real page.
				if (currentUrl != null) {
					webView.loadUrl(currentUrl);
				}
				else {
					webView.reload();
				}
			}
			return true;
		}
		else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Looks up a public no-argument WebView method by name through reflection; lookup and call
		// failures are caught and ignored, so pause continues either way.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only a location request with a pending WebView callback is answered here; any other
		// result goes to the superclass.
		if ((requestCode == LOCATION_PERMISSION_REQUEST_CODE) && (geoCallback != null) && (geoOrigin != null)) {
			boolean status = false;

			// Access is granted only if there is at least one result and every result is granted.
			// [GRANTED, DENIED] gives false, and an empty array, as from a cancelled request, also
			// gives false.
			if (grantResults.length > 0) {
				status = true;
				for (int grantResult : grantResults) {
					if (grantResult != PackageManager.PERMISSION_GRANTED) {
						status = false;
						break;
					}
				}
			}

			geoCallback.invoke(geoOrigin, status, false);
			// Clearing the pending request stops a later result from invoking the same callback
			// again.
			geoCallback = null;
			geoOrigin = null;
		}
		else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (webView != null) {
			// Pairs with restoreState in onCreate, which restores the saved state when no
			// navigation extra is given.
			webView.saveState(savedInstanceState);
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
		setContentView(R.layout.webview_main);
	}


	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			}
			catch (NoSuchMethodException e) {
			}
			catch (IllegalAccessException e) {
			}
			catch (InvocationTargetException e) {
			}
		}
	}

	/**
	 * Expanded while a page loads and collapsed in onPageFinished; does nothing before the options
	 * menu has been created.
	 */
	protected final void refreshMenuItem() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	final class WebViewClientImpl extends WebViewClient {
		/**
		 * Last URI handled, loaded or sent out to an app, starting empty; when about:blank is
		 * requested, handleUrl replays it.
		 */
		String lastUri = "";

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public final void onLoadResource(WebView view, String url) {
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}

		@SuppressWarnings("deprecation")
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String uriString) {
			if (uriString == null || uriString.equals("")) {
				// If uriString is empty, don't do anything.
				lastUri = uriString;
				return true;
			}

			Uri uri = Uri.parse(uriString);
			return handleUrl(view, uri);
		}

		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favIcon) {
			// Skipping about:blank keeps currentUrl pointing at the real page after
			// showRetryDialog blanks the view.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			loading = true;
			refreshMenuItem();
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			loading = false;
			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}
			// Writes cookies to storage after each page finishes.
			CookieSyncManager.getInstance().sync();

			if (url.equals("about:blank")) {
				// Clears the whole back history once the blank error page shows, so the back key
				// then leaves the activity instead of stepping through old pages.
				view.clearHistory();
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		public final void onReceivedError(WebView view, int errorCode, String desc, String failingUrl) {
			showRetryDialog(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();

			showRetryDialog(view, request.getUrl().toString());
		}

		@Override
		public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// After the renderer crashes, the view is destroyed and nulled, and the other methods
			// null-check it. Returning true tells the system the app handled the crash, so the app
			// process keeps running.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

		private void showRetryDialog(final WebView view, String failingUrl) {
			if (currentUrl != null && currentUrl.equals(failingUrl)) {
				view.loadUrl("about:blank");

				// Skips the dialog when the activity is paused or finishing, but the view is still
				// blanked.
				if (resumed && !isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Html114351.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (currentUrl != null) {
								// currentUrl still holds the failed URL here, because
								// onPageStarted does not record about:blank.
								view.loadUrl(currentUrl);
							}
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

		/**
		 * Returns true when the link is consumed and the WebView must not load it, and false to
		 * let the WebView load it. Branches are checked in order, so app links win over any scheme
		 * test below.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String uriString = uri.toString();

			if (UriUtils.isAppLink(uri)) {
				if (!IntentUtils.openAppLink(Html114351.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUri = uri.toString();
				return true;
			}
			else if ("tel".equals(scheme)) {
				Uri telUri = UriUtils.toDialUri(uri);
				// prepareUri is given a fixed code per branch; the dial intent uses the rewritten
				// URI.
				Uri callUri = IntentFactory.prepareUri(telUri, 5432);
				launchIntent(Intent.ACTION_DIAL, callUri, R.string.dialer_not_available);
				return true;
			}
			else if (!nativeSchemeMode && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				// If we are not in nativeScheme mode, then process SMS ourselves too
				Uri smsUri = IntentFactory.prepareUri(uri, 5432);
				openExternalUri(smsUri, scheme);
				return true;
			}
			else if ("mailto".equals(scheme)) {
				Uri mailtoUri = IntentFactory.prepareUri(uri, 5418);
				launchIntent(Intent.ACTION_VIEW, mailtoUri, R.string.no_email_clients_configured);
				return true;
			}
			else if ("geo".equals(scheme)) {
				Uri geoUri = IntentFactory.prepareUri(uri, 5418);
				launchIntent(Intent.ACTION_VIEW, geoUri, R.string.no_app_found_to_open_map_location);
				return true;
			}
			else if ("market".equals(scheme)) {
				Uri marketUri = IntentFactory.prepareUri(uri, 5432);
				launchIntent(Intent.ACTION_VIEW, marketUri, R.string.no_app_found_to_open_market_link);
				return true;
			}
			else if ("vnd.youtube".equals(scheme)) {
				Uri youtubeUri = IntentFactory.prepareUri(uri, 5383);
				launchIntent(Intent.ACTION_VIEW, youtubeUri, R.string.no_app_found_to_open_url);
				return true;
			}
			else if (nativeSchemeMode) {
				String newUriString = null;
				Uri newUri = null;
				try {
					if (UriUtils.shouldLoadInWebView(uri)) {
						lastUri = uriString;
						return false;
					}

					newUri = IntentFactory.toExternalUri(uri);
					newUriString = newUri.toString();
					try {
						IntentUtils.openUrl(view.getContext(), newUriString);
					}
					catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUri = newUriString;
					return true;
				}
				catch (Exception e) {
				}

				// After an exception, the message is picked from the URI that existed: the
				// original display form, the converted URI, or the raw URI. Every path consumes
				// the link.
				String errorMessage;
				if (UriUtils.shouldLoadInWebView(uri)) {
					errorMessage = getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri)));
				}
				else if (newUri != null) {
					errorMessage = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(newUri));
					Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
					lastUri = newUriString;
					return true;
				}
				else {
					errorMessage = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri));
				}

				Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
				lastUri = uriString;
				return true;
			}
			else if ("file:///android_asset/webkit/".equals(uriString)) {
				// This exact URL is left for the WebView to load itself.
				return false;
			}
			else if ("about:blank".equalsIgnoreCase(uriString)) {
				// about:blank: load lastUri instead.
				boolean isSpecialUri = false;
				Uri lastLoadedUri = Uri.parse(lastUri);
				if (lastLoadedUri != null) {
					String s = lastLoadedUri.getScheme();
					// The same schemes that handleUrl sends to other apps, plus "andromo".
					if ("andromo".equals(s) || "tel".equals(s) || "mailto".equals(s) || "geo".equals(s) || "market".equals(s) || "vnd.youtube".equals(s) || "sms".equals(s) || "smsto".equals(s)) {
						isSpecialUri = true;
					}
				}

				if (isSpecialUri) {
					// lastUri has a special scheme, so handle it again
					handleUrl(view, lastLoadedUri);
				}
				else {
					// lastUri is just a normal URL or its empty
					view.loadUrl(lastUri);
				}

				return true;
			}
			else {
				lastUri = uriString;
				return false;
			}
		}

		private boolean launchIntent(String action, Uri intentUri, int errorMessageResource) {
			// Recorded before launching, so the about:blank replay reuses it even when no app is
			// found.
			lastUri = intentUri.toString();
			try {
				Intent intent = new Intent(action, intentUri);
				startActivity(intent);
				return true;
			}
			catch (Exception e) {
				// An errorMessageResource of 0 means the failure is silent.
				if (errorMessageResource != 0) {
					Toast.makeText(getApplicationContext(), errorMessageResource, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		private boolean openExternalUri(Uri intentUri, String scheme) {
			// Same bookkeeping as launchIntent, but IntentUtils builds the intent from the scheme,
			// and failures always show the generic toast.
			lastUri = intentUri.toString();
			try {
				Intent intent = IntentUtils.createIntent(intentUri, scheme);
				startActivity(intent);
				return true;
			}
			catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
	}

	final class WebChromeClientImpl extends WebChromeClient {

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// If both location permissions are already granted, the page gets access at once.
			// Otherwise the callback is parked and permissions are requested, with an explanation
			// dialog first when the system advises one.
			if (geolocationEnabled) {
				if ((ContextCompat.checkSelfPermission(Html114351.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(Html114351.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
					callback.invoke(origin, true, false);
				}
				else {
					geoCallback = callback;
					geoOrigin = origin;

					if (ActivityCompat.shouldShowRequestPermissionRationale(Html114351.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Html114351.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						String message = getString(R.string.location_permission_request);

						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										// The answer arrives in onRequestPermissionsResult, which
										// invokes geoCallback and then clears it.
										ActivityCompat.requestPermissions(Html114351.this, locationPermissions, LOCATION_PERMISSION_REQUEST_CODE);
										return;

									case DialogInterface.BUTTON_NEGATIVE:
										// Declining or cancelling the dialog denies this origin
										// without asking the system for permission.
										geoCallback.invoke(geoOrigin, false, false);
										break;
								}
							}
						};

						AlertDialog.Builder builder = new AlertDialog.Builder(Html114351.this);
						builder.setMessage(message);
						builder.setPositiveButton(android.R.string.ok, listener);
						builder.setNegativeButton(android.R.string.cancel, listener);
						builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								geoCallback.invoke(geoOrigin, false, false);
							}
						});
						builder.create().show();
					}
					else {
						ActivityCompat.requestPermissions(Html114351.this, locationPermissions, LOCATION_PERMISSION_REQUEST_CODE);
					}
				}
			}
			else {
				// With geolocation disabled, every origin is denied, and the false retain flag
				// means the choice is not remembered.
				callback.invoke(origin, false, false);
			}
		}

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the size the page estimates it needs; for example, an estimatedSize of
			// 5 MB sets the quota to 10 MB.
			quotaUpdater.updateQuota(2 * estimatedSize);
		}
	}
}
