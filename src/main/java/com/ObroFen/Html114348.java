/*
 * Shows one screen built around a WebView that loads a bundled asset page chosen by an intent
 * extra, the saved WebView state, or a URL from a string resource. The inner WebViewClient routes
 * each navigation by scheme: tel, SMS, mail, geo, market and YouTube links leave as intents, and
 * ordinary URLs stay in the WebView unless externalLinksHandled sends them outside. Shared fields
 * tie the parts together: currentUrl feeds refresh and the retry dialog, pageLoading and
 * refreshMenuItem drive the refresh indicator, and resumed gates dialogs. A pending callback and
 * origin pair carries a WebView location prompt across the runtime permission request. Lifecycle
 * methods forward pause and resume to the WebView, start and stop cookie syncing, and destroy the
 * view.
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

import com.ObroFen.AdConfig.AdUnitIds;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html114348 extends AndromoActivity {
	/**
	 * Shared by all instances and used only by isParentReachable.
	 */
	private static AndromoActivity.ParentChecker navigationHelper = new AndromoActivity.ParentChecker();

	/**
	 * Both permissions are requested together under request code 1, and onRequestPermissionsResult
	 * allows location only if every entry is granted.
	 */
	private static String[] locationPermissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION };
	
	/**
	 * -1 means unresolved, and onCreate fills it from ThemeResolver only while it still holds -1.
	 */
	int sessionId = -1;
	WebView webView;
	private int lastIndex = -1;
	/**
	 * When true, SMS links skip their own branch and every URL without a dedicated scheme goes
	 * through the external-link branch of handleUrlScheme.
	 */
	private boolean externalLinksHandled = false;
	/**
	 * Set in onPageStarted and cleared in onPageFinished, so a menu created during a load can
	 * still show the refresh item as expanded.
	 */
	private boolean pageLoading = false;
	/**
	 * When false, geolocation is left off in the WebView settings and every location prompt is
	 * denied without asking.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * One switch for built-in zoom, zoom support, overview mode and wide viewport, all applied in
	 * onCreate.
	 */
	private boolean zoomEnabled = true;
	MenuItem refreshMenuItem;
	/**
	 * Filled when a location prompt must wait for the runtime permission dialog, and cleared once
	 * onRequestPermissionsResult answers it.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	/**
	 * The last page that started loading, other than about:blank. Refresh and retry reload it, and
	 * showRetryDialog compares it with the failing URL.
	 */
	private String currentUrl;

	/**
	 * True only between onResume and onPause.
	 */
	private boolean resumed;
	
	/**
	 * Decides which navigations stay in the WebView, sends special links to other apps, and turns
	 * load failures into a retry prompt.
	 */
	final class ContentViewClient extends WebViewClient {
		/**
		 * The last URL this client handled, including links sent to other apps, so that a later
		 * move to about:blank can replay or reload it.
		 */
		String loadedUrl = "";

		// Replaces the failed page with a blank one and offers a retry while the activity is visible
		private void showRetryDialog(final WebView view, String failedUrl) {
			// Only a failure of the current page reacts; resources failing under other URLs are
			// ignored. Because onPageStarted skips about:blank, currentUrl keeps the failed URL
			// for the Retry button.
			if (currentUrl != null && currentUrl.equals(failedUrl)) {
				view.loadUrl("about:blank");
				// The view is blanked in any case, but the dialog is built only while the activity
				// is in the foreground and not closing.
				if (resumed && !isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Html114348.this);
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

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is swallowed: returning true cancels the navigation.
			if (url == null || url.equals("")) {
				loadedUrl = url;
				return true;
			} 
			Uri uri = Uri.parse(url);
			return handleUrlScheme(view, uri);
		} 

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is excluded so that refresh and retry still target the real page after
			// showRetryDialog blanks the view.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			} 
			pageLoading = true;
			updateRefreshItem();
		} 

		@Override
		public void onPageFinished(WebView view, String url) {
			pageLoading = false;

			// Collapsing the action view ends the loading state that updateRefreshItem expanded.
			if (refreshMenuItem != null) {
				MenuItemCompat.collapseActionView(refreshMenuItem);
			} 

			// Flushes cookies after each finished page.
			CookieSyncManager.getInstance().sync();

			// Clearing history on the blank page leaves nothing to go back to, so the Back key
			// falls through to the activity.
			if (url.equals("about:blank")) {
				view.clearHistory();
			} 
		} 

		@Override
		public void onLoadResource(WebView view, String url) {
		} 

		/**
		 * Newer overload; it routes the same way as the string version but has no null or empty
		 * check.
		 */
		@TargetApi(Build.VERSION_CODES.N)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				Uri uri = request.getUrl();
				return handleUrlScheme(view, uri);
			} 

		/**
		 * Returns true when the app handled the URL itself and the WebView must cancel, false to
		 * let the WebView load it. The branch order matters: app links first, then tel, SMS (only
		 * when externalLinksHandled is false), mailto, geo, market and YouTube, then the
		 * external-link mode, then the asset and blank cases. For example, "tel:123" starts the
		 * dialer and returns true even if no dialer exists.
		 */
		private boolean handleUrlScheme(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();

			if (UriUtils.isAppLink(uri)) {
				if (!IntentUtils.openAppLink(Html114348.this, uri)) {
					Toast.makeText(getApplicationContext(),
						getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT)
						.show();
				} 

				loadedUrl = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
                // Returns true whether or not the intent starts; a failure only shows a toast.
                startActionIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if (!externalLinksHandled && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				Uri intentUri = IntentFactory.prepareUri(uri, 5432);
                startExternalActivity(intentUri, scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
                startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
                startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
                startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
                startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			} else if (externalLinksHandled) {
				// Links are opened outside the WebView
				Uri fallbackUri = null;
				String fallbackUrl = null;
				try {
					// URLs that UriUtils marks for the WebView load normally; every other URL is
					// converted and handed to another app, and the WebView stays where it was.
					if (UriUtils.shouldLoadInWebView(uri)) {
						loadedUrl = url;
						return false;
					} 

					fallbackUri = IntentFactory.toExternalUri(uri);
					fallbackUrl = fallbackUri.toString();
					try {
						IntentUtils.openUrl(view.getContext(), fallbackUrl);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT)
							.show();
					} 

					loadedUrl = fallbackUrl;
					return true;
				} catch (Exception e) {
					if (UriUtils.shouldLoadInWebView(uri)) {
						Toast.makeText(
							getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))),
							Toast.LENGTH_SHORT).show();
					} else if (fallbackUri != null) {
						Toast
							.makeText(
								getApplicationContext(),
								getString(R.string.failed_to_open_url, UriUtils.toDisplayString(fallbackUri)),
								Toast.LENGTH_SHORT).show();
						loadedUrl = fallbackUrl;
						return true;
					} else {
						Toast.makeText(getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT)
							.show();
					} 

					// Reached after the first or third toast; the navigation is still cancelled.
					loadedUrl = url;
					return true;
				} 
			} else if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			} else if ("about:blank".equalsIgnoreCase(url)) {
				// Coming back to a blank page: replay the last special link or reload the last page
				Uri loadedUri = Uri.parse(loadedUrl);
				// Example: if loadedUrl is a mailto link, the mailto branch runs again and opens a
				// new email intent; if it is an http page, that page is reloaded.
				boolean isSpecialLoadedUri = false;
				if (loadedUri != null) {
					String loadedUriScheme = loadedUri.getScheme();
					isSpecialLoadedUri = "andromo".equals(loadedUriScheme) || "tel".equals(loadedUriScheme)
						|| "mailto".equals(loadedUriScheme) || "geo".equals(loadedUriScheme)
						|| "market".equals(loadedUriScheme) || "vnd.youtube".equals(loadedUriScheme)
						|| "sms".equals(loadedUriScheme) || "smsto".equals(loadedUriScheme);
				} 

				// The replayed call's result is ignored, and this branch returns true so the blank
				// navigation itself is always cancelled.
				if (isSpecialLoadedUri) {
					handleUrlScheme(view, loadedUri);
				} else {
					view.loadUrl(loadedUrl);
				} 
				return true;
			} else {
				// Default case: record the URL and let the WebView load it.
				loadedUrl = url;
				return false;
			} 
		} 

		/**
		 * Records the URI before launching so a later blank navigation can replay it. Any
		 * exception, such as no matching activity, shows the toast when error is nonzero and
		 * returns false. The callers shown ignore the result.
		 */
		private boolean startActionIntent(String action, Uri uri, int error) {
			loadedUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);

				return true;
			} catch (Exception e) {
				if (error != 0) {
					Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
				} 
				return false;
			} 
		} 

		/**
		 * Same pattern as startActionIntent, but the intent comes from IntentUtils.createIntent
		 * and the toast is fixed.
		 */
		private boolean startExternalActivity(Uri uri, String scheme) {
			loadedUrl = uri.toString();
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
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				error.getErrorCode();
				// This overload is called for subresources as well as the main page; the URL check
				// in showRetryDialog keeps only current-page failures.
				showRetryDialog(view, request.getUrl().toString());
			} 

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showRetryDialog(view, failingUrl);
		} 

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			WebResourceResponse response = super.shouldInterceptRequest(view, url);
			return response;
		} 

		/**
		 * Returning true tells the WebView that the renderer crash is handled, so the app process
		 * is not killed. Afterwards webView is null, and the lifecycle, menu and key handlers
		 * check for that before using it.
		 */
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		} 
	} 

	/**
	 * Handles database quota requests and WebView location prompts.
	 */
	final class ContentChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
			long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Example: an estimated size of 5 MB grants a quota of 10 MB.
			quotaUpdater.updateQuota(estimatedSize * 2);
		} 

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
			final GeolocationPermissions.Callback callback) {
			// The last argument, retain, is false throughout, so the WebView asks again on the
			// next prompt.
			if (!geolocationEnabled) {
				callback.invoke(origin, false, false);
				return;
			} 

			// Both permissions are already granted, so location is allowed at once.
			if ((ContextCompat.checkSelfPermission(Html114348.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(Html114348.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
				callback.invoke(origin, true, false);
				return;
			} 

			// Kept until onRequestPermissionsResult delivers the user's answer
			pendingGeoCallback = callback;
			pendingGeoOrigin = origin;

			// When the system says an explanation is due, a dialog comes first: OK requests the
			// permissions, while Cancel or dismissing it denies the pending callback.
			if (ActivityCompat.shouldShowRequestPermissionRationale(Html114348.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Html114348.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
				String message = getString(R.string.location_permission_request);

				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int button) {
						switch (button) {
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat.requestPermissions(
								Html114348.this,
								locationPermissions,
								1);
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

				new AlertDialog.Builder(Html114348.this).setMessage(message).setPositiveButton(android.R.string.ok, listener)
					.setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).create().show();
			} else {
				// No explanation is needed, so the request goes out directly; the answer arrives
				// in onRequestPermissionsResult with code 1.
				ActivityCompat.requestPermissions(Html114348.this, locationPermissions, 1);
			} 
		} 
	} 

	/**
	 * Expanding the refresh item's action view shows the loading state until onPageFinished
	 * collapses it.
	 */
	protected final void updateRefreshItem() {
		if (refreshMenuItem != null) {
			MenuItemCompat.expandActionView(refreshMenuItem);
		} 
	} 

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (sessionId == -1) {
			sessionId = ThemeResolver.resolve(this);
		} 

		setToolbarTitle(R.string.Html114348_activity_title);

		// Must come before the getInstance calls in onResume, onPause and onPageFinished.
		CookieSyncManager.createInstance(this);
		webView = (WebView) findViewById(R.id.webView1);

		webView.setWebChromeClient(new ContentChromeClient());

		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		} 

		webView.setWebViewClient(new ContentViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Storage goes into the app's own data directory, named from the package.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

		webView.getSettings().setDomStorageEnabled(true);

		// On Lollipop and later, mixed content runs in compatibility mode and third-party cookies
		// are accepted for this view.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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

		// Each download goes to an app that can view its URL and MIME type. If none exists, the
		// URL is opened generally, and a toast appears only if that fails too.
		webView.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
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

		String pageUrl = "";
		Intent intent = getIntent();
		if (intent != null) {
			pageUrl = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		} 
		if (pageUrl != null && !pageUrl.equals("")) {
			String basePath = "file:///android_asset/Html114348";
			pageUrl = basePath + pageUrl;
			webView.loadUrl(pageUrl);
		} else {
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				String url = getString(R.string.Html114348_webview_content);
				webView.loadUrl(url);
			} 
		} 

		// onDelayedAdLoad loads into the same layout again.
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, layout, AdUnitIds.CONTENT);
	} 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.webview_options_menu, menu);

		// onPageStarted may run before the menu exists, so a load already in progress expands the
		// new item here.
		refreshMenuItem = menu.findItem(R.id.refresh);
		if  (pageLoading) {
			updateRefreshItem();
		} 

		return super.onCreateOptionsMenu(menu);
	} 

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null) {
				// After a failure the WebView shows about:blank, so reload() would only reload the
				// blank page; currentUrl points at the real one.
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
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	} 

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html114348_activity_title);
	} 

	@Override
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	} 

	@Override
	public String[] getParentClassNamesArray() {
		// Names of the parent activity classes come from a resource array.
		return getResources().getStringArray(R.array.activity_000_classes);
	} 

	@Override
	protected boolean isParentReachable() {
		return navigationHelper.isReachable(this, "material");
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
	protected boolean getHandleCustomWindowColor() {
		return false;
	} 

	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
	public void onResume() {
		super.onResume();

		// Called by name through reflection; invokeWebViewMethod ignores a missing method or one
		// that throws.
		invokeWebViewMethod("onResume");

		// Cookie syncing runs only while the activity is resumed.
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
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// Saves the back and forward list; onCreate restores it only when no intent extra
			// names a page.
			webView.saveState(outState);
		} 
	} 

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 1 matches the requests made by the chrome client; other codes go to the superclass.
		// Example: results [GRANTED, DENIED] deny location, and an empty array, as from an
		// interrupted request, also denies.
		if ((requestCode == 1) && (pendingGeoCallback != null) && (pendingGeoOrigin != null)) {
			boolean allowed = false;

			if (grantResults.length > 0) {
				allowed = true;

				for (int result : grantResults) {
					if (result != PackageManager.PERMISSION_GRANTED) {
						allowed = false;
						break;
					} 
				} 
			} 

			pendingGeoCallback.invoke(pendingGeoOrigin, allowed, false);
			// Cleared so a later result cannot answer the same prompt twice.
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} 
	} 

	// Calls a no-argument WebView method by name, ignoring it if unavailable
	private void invokeWebViewMethod(String name) {
		if (webView == null){
            return;
		}

		try {
			// With no parameter types given, only a public method taking no arguments matches.
			Method m = WebView.class.getMethod(name);
			m.invoke(webView);
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		} 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through WebView history and reaches the activity only when none is
		// left.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
				return true;
			} 
		} 
		return super.onKeyDown(keyCode, event);
	} 

	@Override
	public void onDestroy() {
		// The view is destroyed before super, and the field is nulled so that the null checks
		// elsewhere skip it.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	} 

	@Override
	public void onDelayedAdLoad() {
		// Loads the ad again after the delay, into the same layout onCreate used.
		super.onDelayedAdLoad();

		LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, layout, AdUnitIds.CONTENT);
	} 

}
