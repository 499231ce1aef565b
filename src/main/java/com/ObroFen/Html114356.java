/*
 * Shows bundled or remote HTML pages in a WebView screen that has a toolbar, a refresh action and
 * a content ad. onCreate configures the WebView, then loads a named asset page passed in the
 * launch intent, or the saved WebView state, or a default URL from resources. The nested
 * WebViewClient tracks the current and last URLs, drives the refresh item's loading indicator
 * through the shared pageLoading flag, shows a retry dialog when the current page fails, and
 * routes non-web schemes to other apps. The nested chrome client grants or requests location
 * permission, holding the WebView callback in pendingGeoCallback and pendingGeoOrigin until
 * onRequestPermissionsResult answers it. Lifecycle methods pause and resume the WebView and cookie
 * syncing, and the resumed flag decides whether the error dialog may appear.
 */
package com.ObroFen;

import android.annotation.TargetApi;
import android.app.Activity;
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
import java.lang.reflect.Method;

public class Html114356 extends AndromoActivity
{
	/**
	 * Static, so every instance of this screen shares one checker; isParentReachable asks it with
	 * this activity and a fixed key.
	 */
	private static ParentChecker parentChecker = new ParentChecker();
	/**
	 * Assigned in onCreateOptionsMenu and null until the menu exists, so every use checks for null
	 * first.
	 */
	MenuItem refreshItem;
	/**
	 * -1 means not yet resolved; onCreate then fills it from ThemeResolver, and any other value is
	 * left as it is.
	 */
	int customWindowColor = -1;
	WebView webView;
	/**
	 * URL of the most recently started page other than about:blank; refresh reloads it, and the
	 * error handler only reacts to failures of this URL.
	 */
	private String currentUrl;
	/**
	 * True only between onResume and onPause; the error retry dialog is shown only while it is
	 * true.
	 */
	private boolean resumed;
	private int pendingValue = -1;
	/**
	 * When true, sms links skip their own branch, and links of unknown schemes are opened in other
	 * apps instead of in the WebView.
	 */
	private boolean handleSchemesExternally = false;
	/**
	 * Set in onPageStarted and cleared in onPageFinished, so a menu created during a load can show
	 * the indicator at once.
	 */
	private boolean pageLoading = false;
	/**
	 * Fixed at false here, so onCreate leaves WebView geolocation off and the chrome client denies
	 * every location prompt.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * A single switch for all zoom and wide-viewport settings applied in onCreate.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Lets onRequestPermissionsResult tell the location request apart from requests made by the
	 * superclass.
	 */
	private static final int REQ_CODE_LOCATION_PERMISSION = 1;
	/**
	 * Both permissions are requested together, and a grant counts only if every entry is granted.
	 */
	private static String[] locationPermissions = new String[] {
			"android.permission.ACCESS_FINE_LOCATION",
			"android.permission.ACCESS_COARSE_LOCATION",
	};
	/**
	 * Holds a location prompt while the system permission dialog is open;
	 * onRequestPermissionsResult acts only when both this and pendingGeoOrigin are non-null.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Html114356_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "HTML Archive";
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);

		// --- Start Android-specific code ---
		if (this.customWindowColor == -1) {
			this.customWindowColor = ThemeResolver.resolve(this);
		}
		// --- End Android-specific code ---

		this.setToolbarTitle(R.string.Html114356_activity_title);

		// CookieSyncManager must exist before onResume, onPause and onPageFinished call
		// getInstance on it.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);

		webView.setWebChromeClient(new HtmlChromeClient());

		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new HtmlWebViewClient());

		webView.getSettings().setJavaScriptEnabled(true);
		// JavaScript may open windows without a user gesture; the chrome client is not shown
		// handling new windows.
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webView.getSettings().setLightTouchEnabled(true);

		// --- Start Android-specific code ---
		webView.getSettings().setDatabaseEnabled(true);
		// The database path is built from the package name under the app's data directory.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// Mixed content mode and third-party cookie acceptance are only set on Lollipop and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// Built-in pinch zoom stays active while the on-screen zoom buttons are hidden.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Downloads are handed to an app that can view the URL with its MIME type; if none exists,
		// IntentUtils.openUrl is tried, and if that also finds no activity, a toast is shown.
		webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimeType, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimeType);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					try {
						IntentUtils.openUrl(webView.getContext(), url);
					} catch (ActivityNotFoundException e2) {
						Toast.makeText( getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT ).show();
					}
				}
			}
		});

		// Get passed in page name
		String pageName = "";
		final Intent intent = getIntent();
		if (intent != null)
		{
			// getStringExtra returns null when the extra is absent, which the check below treats
			// the same as an empty name.
			pageName = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		}

		if (pageName != null && !pageName.equals("")) {
			webView.loadUrl("file:///android_asset/Html114356" + pageName);
		}
		else if (savedInstanceState != null)
		{
			// Restores the history that onSaveInstanceState stored via saveState.
			webView.restoreState(savedInstanceState);
		}
		else
		{
			webView.loadUrl(getString(R.string.Html114356_webview_content));
		}
		// --- End Android-specific code ---

		// Initiate ad request
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate( R.menu.webview_options_menu, menu );
		// If a page began loading before the menu existed, pageLoading is already true and the
		// indicator is started now.
		refreshItem = menu.findItem(R.id.refresh);
		if (pageLoading)
		{
			startLoadingIndicator();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}

	@Override
	public void onDestroy()
	{
		if (webView != null)
		{
			// Destroyed and then nulled, so later callbacks and lifecycle methods skip it through
			// their null checks.
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back first steps through WebView history; the activity only handles it when there is
		// nothing to go back to.
		if ( (keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack() )
		{
			webView.goBack();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch( item.getItemId() )
		{
			case R.id.refresh:
				if (webView != null) {
					// Loading currentUrl rather than calling reload matters after an error: the
					// WebView then shows about:blank, while currentUrl still holds the failed
					// page.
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

	@Override
	public void onPause()
	{
		super.onPause();
		try {
			// WebView.onPause is looked up by reflection, and any lookup or invocation failure is
			// ignored so pausing goes on.
			Method pauseMethod = WebView.class.getMethod("onPause");
			if (webView != null) {
				pauseMethod.invoke(webView);
			}
		} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
		}
		// Cookie syncing stops while paused and is started again in onResume.
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	// Callback for permission request result
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if (requestCode == REQ_CODE_LOCATION_PERMISSION && pendingGeoCallback != null && pendingGeoOrigin != null)
		{
			// An empty result array counts as denied; otherwise one non-granted entry is enough to
			// deny.
			boolean isGranted = grantResults.length > 0;
			for (int permissionResult : grantResults)
			{
				if (permissionResult != PackageManager.PERMISSION_GRANTED)
				{
					isGranted = false;
					break;
				}
			}

			// The WebView is answered without remembering the decision, then the pending pair is
			// cleared so a later result cannot reuse it.
			pendingGeoCallback.invoke(pendingGeoOrigin, isGranted, false);
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
		}
		else
		{
			// Other request codes, or results with no pending prompt, go to the superclass.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		try {
			Method resumeMethod = WebView.class.getMethod("onResume");
			if (webView != null) {
				resumeMethod.invoke(webView);
			}
		} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
		}
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// The WebView history goes into the same bundle, so onCreate can restore it.
			webView.saveState(outState);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	// Android-specific method to handle content view setup
	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	protected final void startLoadingIndicator()
	{
		if (refreshItem != null) {
			// The refresh item's action view is expanded as the loading indicator; onPageFinished
			// collapses it.
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	// Start Android-specific webview client
	final class HtmlWebViewClient extends WebViewClient
	{
		/**
		 * The last URL this client handled or sent to another app; the about:blank branch replays
		 * it.
		 */
		String lastUrl = "";

		private void showErrorRetryDialog(final WebView view, String url) {
			// Ignore error if it had nothing to do with our current expected url
			if (currentUrl == null || !currentUrl.equals(url))
			{
				return;
			}
			// The error page is replaced with a blank one; onPageStarted does not store
			// about:blank, so currentUrl keeps the failed URL for Retry.
			view.loadUrl("about:blank");
			// The dialog is only built while the activity is in the foreground and not finishing.
			if (resumed && !isFinishing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Html114356.this);
				builder.setTitle("No Internet connection");
				builder.setMessage("Please check your connection and try again.");
				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (currentUrl != null) {
							view.loadUrl(currentUrl);
						}
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		}

		@Override
		public void onLoadResource( WebView view, String url )
		{
			// Ignore
		}

		@Override
		public void onPageFinished( WebView view, String url )
		{
			pageLoading = false;
			if (refreshItem != null)
			{
				MenuItemCompat.collapseActionView(refreshItem);
			}
			CookieSyncManager.getInstance().sync();
			// Clearing history on the blank placeholder means Back cannot step onto it.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted( WebView view, String url, Bitmap favicon )
		{
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			pageLoading = true;
			startLoadingIndicator();
		}

		@Override
		public void onReceivedError( WebView view, int errorCode, String description, String failingUrl )
		{
			// The legacy callback and the request-based one both funnel into the same current-URL
			// check.
			showErrorRetryDialog(view, failingUrl);
		}

		@TargetApi( Build.VERSION_CODES.N )
		@Override
		public void onReceivedError( WebView view, WebResourceRequest request, WebResourceError error )
		{
			error.getErrorCode();
			showErrorRetryDialog(view, request.getUrl().toString() );
		}

		@Override
		public boolean onRenderProcessGone( WebView view, RenderProcessGoneDetail detail )
		{
			// Returning true reports the renderer loss as handled; the WebView is destroyed and
			// nulled, so later code sees no WebView.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

		// Launch the intent built for the given uri and scheme and return true if successful, false if exception occurs
		private boolean startExternalIntent( Uri uri, String scheme )
		{
			// lastUrl is recorded before the launch, so it is set even when no app is found.
			lastUrl = uri.toString();
			try
			{
				// Any exception, not only a missing activity, ends in a toast and a false result.
				Intent intent = IntentUtils.createIntent( uri, scheme );
				startActivity( intent );
				return true;
			}
			catch( Exception e )
			{
				Toast.makeText( getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT ).show();
				return false;
			}
		}

		// Launch an intent using the given action and uri and return true if successful, false if exception occurs
		private boolean launchIntentWithFallback( String action, Uri uri, int errorMessageId )
		{
			lastUrl = uri.toString();
			Intent intent = null;
			try
			{
				intent = new Intent( action, uri );
				startActivity( intent );
				return true;
			}
			catch( Exception e )
			{
				// An errorMessageId of zero makes the failure silent.
				if (errorMessageId != 0) {
					Toast.makeText( getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT ).show();
				}
				return false;
			}
		}

		// Called from both versions of shouldOverrideUrlLoading
		private boolean handleUrlOverride( WebView view, Uri uri )
		{
			String scheme = uri.getScheme();
			String url = uri.toString();

			// The branch order decides the outcome: app links, tel, sms, mailto, geo, market and
			// vnd.youtube all return true, so the WebView never loads them itself.
			if (UriUtils.isAppLink(uri)) {
				if (!IntentUtils.openAppLink(Html114356.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(com.ObroFen.R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}
			else if ("tel".equals(scheme))
			{
				// The tel URI is turned into a dial URI and opened with ACTION_DIAL, which shows
				// the dialer without placing the call.
				launchIntentWithFallback( Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available );
				return true;
			}
			else if (!handleSchemesExternally && ("sms".equals(scheme) || "smsto".equals(scheme)))
			{
				startExternalIntent( IntentFactory.prepareUri(uri, 5432), scheme );
				return true;
			}
			else if ("mailto".equals(scheme))
			{
				launchIntentWithFallback( Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured );
				return true;
			}
			else if ("geo".equals(scheme))
			{
				launchIntentWithFallback( Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location );
				return true;
			}
			else if ("market".equals(scheme))
			{
				launchIntentWithFallback( Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link );
				return true;
			}
			else if ("vnd.youtube".equals(scheme))
			{
				launchIntentWithFallback( Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url );
				return true;
			}
			else if (handleSchemesExternally)
			{
				// Handle this custom URL in an alternate app
				Uri processedUri = null;
				// If anything in this block throws, control falls to the toasts below, where the
				// message depends on whether the conversion to processedUri had already succeeded.
				try
				{
					// Stay internal and run normally if this is an internal link
					if (UriUtils.shouldLoadInWebView(uri))
					{
						lastUrl = url;
						return false;
					}
					processedUri = IntentFactory.toExternalUri(uri);
					url = processedUri.toString();
					try {
						IntentUtils.openUrl(view.getContext(), url);
					}
					catch (ActivityNotFoundException e) {
						Toast.makeText( getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT ).show();
					}
					lastUrl = url;
					return true;
				}
				catch (Exception e)
				{
					// Do nothing...
				}

				// Report that the link could not be opened
				if (UriUtils.shouldLoadInWebView(uri))
				{
					// A link that belonged in the WebView but still failed is reported with a
					// formatted display string.
					Toast.makeText( getApplicationContext(), getString(com.ObroFen.R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT ).show();
				}
				else if (processedUri != null)
				{
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(processedUri)), Toast.LENGTH_SHORT).show();
					url = processedUri.toString();
				}
				else
				{
					Toast.makeText( getApplicationContext(), getString(com.ObroFen.R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT ).show();
				}
				lastUrl = url;
				return true;
			}
			else if ("file:///android_asset/webkit/".equals(url))
			{
				// The WebKit asset base URL always loads in the WebView unchanged.
				return false;
			}
			else if ("about:blank".equalsIgnoreCase(url))
			{
				// A navigation to about:blank replays lastUrl. For example, if lastUrl is
				// "mailto:x", handleUrlOverride runs again and relaunches the mail intent; an http
				// lastUrl is loaded back into the WebView instead.
				Uri lastUri = Uri.parse(lastUrl);
				boolean isSupportedScheme = false;
				if (lastUri != null) {
					String lastUriScheme = lastUri.getScheme();
					isSupportedScheme = "andromo".equals(lastUriScheme) ||
							"tel".equals(lastUriScheme) ||
							"mailto".equals(lastUriScheme) ||
							"geo".equals(lastUriScheme) ||
							"market".equals(lastUriScheme) ||
							"vnd.youtube".equals(lastUriScheme) ||
							"sms".equals(lastUriScheme) ||
							"smsto".equals(lastUriScheme);
				}
				if (isSupportedScheme) {
					handleUrlOverride(view, lastUri);
				}
				else
				{
					view.loadUrl(lastUrl);
				}
				return true;
			}
			// Ordinary links are recorded and then loaded by the WebView itself.
			lastUrl = url;
			return false;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url)
		{
			return super.shouldInterceptRequest(view, url);
		}

		@TargetApi( Build.VERSION_CODES.N )
		@Override
		public boolean shouldOverrideUrlLoading( WebView view, WebResourceRequest request )
		{
			// Android N and later pass a request object; its URL takes the same path as the string
			// version.
			Uri uri = request.getUrl();
			return handleUrlOverride(view, uri);
		}

		@SuppressWarnings( "deprecation" )
		@Override
		public boolean shouldOverrideUrlLoading( WebView view, String url )
		{
			// A null or empty URL is recorded and blocked, because returning true stops the
			// WebView from loading it.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}
			Uri uri = Uri.parse(url);
			return handleUrlOverride(view, uri);
		}
	}
	// End Android-specific webview client

	// Start Android-specific webview chrome client
	final class HtmlChromeClient extends WebChromeClient
	{
		@Override
		public void onExceededDatabaseQuota( String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater )
		{
			// The quota is raised to twice the estimated size; for example, an estimate of 5 MB
			// grants 10 MB.
			quotaUpdater.updateQuota( estimatedSize * 2 );
		}

		@Override
		public void onGeolocationPermissionsShowPrompt( String origin, final GeolocationPermissions.Callback callback )
		{
			if (geolocationEnabled)
			{
				// When both permissions are already granted, the page gets location at once,
				// without remembering the decision.
				if (ContextCompat.checkSelfPermission(Html114356.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(Html114356.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				} else {
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;

					// When the system asks for a rationale, a dialog explains the request first:
					// OK asks for the permissions, while Cancel or dismissing the dialog denies
					// the page.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Html114356.this, "android.permission.ACCESS_FINE_LOCATION") ||
							ActivityCompat.shouldShowRequestPermissionRationale(Html114356.this, "android.permission.ACCESS_COARSE_LOCATION")) {
						final String rationaleMessage = getString(R.string.location_permission_request);
						android.content.DialogInterface.OnClickListener dialogClickListener =
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												final Activity activity = Html114356.this;
												ActivityCompat.requestPermissions(activity, locationPermissions, REQ_CODE_LOCATION_PERMISSION);
												break;
											case DialogInterface.BUTTON_NEGATIVE:
												pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
												break;
										}
									}
								};

						DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialogInterface) {
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						};

						AlertDialog.Builder builder = new AlertDialog.Builder(Html114356.this);
						builder.setMessage(rationaleMessage).setPositiveButton(android.R.string.ok, dialogClickListener)
								.setNegativeButton(android.R.string.cancel, dialogClickListener)
								.setOnCancelListener(onCancelListener)
								.create().show();
					} else {
						// Request permissions immediately
						final Activity activity = Html114356.this;
						// Without a rationale, the system dialog appears directly and its answer
						// arrives in onRequestPermissionsResult.
						ActivityCompat.requestPermissions(activity, locationPermissions, REQ_CODE_LOCATION_PERMISSION);
					}
				}
			}
			else
			{
				// With geolocation disabled, every origin is denied.
				callback.invoke(origin, false, false);
			}
		}
	}
	// End Android-specific webview chrome client
}
