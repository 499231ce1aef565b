/*
 * Shows a WebView screen that loads either a bundled asset page named by the launching intent or a
 * configured start URL, with an ad slot below it. A nested WebViewClient records the last started
 * URL and a loading flag, uses the refresh menu item's expanded action view as a progress
 * indicator, swaps a failed main page for about:blank with a retry dialog, and sends special
 * schemes to other apps through intents. A nested WebChromeClient answers geolocation prompts,
 * parking the callback and origin in fields until onRequestPermissionsResult receives the answer
 * for request code 1. Lifecycle methods pause, resume, save and destroy the WebView and start or
 * stop cookie syncing.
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

/**
 * Fills AndromoActivity's hooks for layout, analytics title and type, parent lookup and toolbar
 * flags, and adds the WebView behaviour on top.
 */
public class Html114361 extends AndromoActivity {

	//==========================================================================
	private static AndromoActivity.ParentChecker parentHelper = new AndromoActivity.ParentChecker();

	//==========================================================================
	WebView webView;


	//==========================================================================
	int themeId = -1;

	/**
	 * Most recent page start other than about:blank; the refresh item and the retry dialog reload
	 * it, and handleLoadError compares it with the failing URL.
	 */
	private String lastUrl;
	private int unusedId = -1;
	/**
	 * When true, sms and smsto links skip the dedicated branch and, like most other links, leave
	 * the app unless UriUtils.shouldLoadInWebView accepts them.
	 */
	private boolean openExternally = false;
	/**
	 * Set in onResume and cleared in onPause; handleLoadError builds its dialog only while this is
	 * true.
	 */
	private boolean resumed;
	/**
	 * True from onPageStarted to onPageFinished; onCreateOptionsMenu reads it so a menu inflated
	 * mid-load starts with the refresh item expanded.
	 */
	private boolean loading = false;
	/**
	 * Read in onCreate to enable WebView geolocation and again on each prompt; when false, each
	 * location request from a page is denied at once.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Drives five zoom and viewport settings together in onCreate; the on-screen zoom buttons stay
	 * hidden either way.
	 */
	private boolean zoomEnabled = true;

	/**
	 * Null until the options menu is inflated, so each use checks it first.
	 */
	MenuItem refreshItem;

	/**
	 * Both permissions are requested together under request code 1, the code
	 * onRequestPermissionsResult matches.
	 */
	private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	/**
	 * Set as a pair with the origin while a permission request or rationale dialog is pending, and
	 * cleared together once the result is delivered.
	 */
	private GeolocationPermissions.Callback pendingLocationCallback = null;
	private String pendingLocationOrigin = null;

	//=======================================================================
	// Calls a no-argument WebView method by name through reflection, ignoring any failure.
	private void invokeWebViewMethod(String name) {
		// Skips the call once onDestroy or onRenderProcessGone has nulled the WebView.
		if (webView != null) {
			try {
				// Looked up by name at run time, so a WebView without the method simply leaves the
				// call out.
				WebView.class.getMethod(name).invoke(webView);
			} catch (NoSuchMethodException e) {
				// No such method.
			} catch (IllegalAccessException e) {
			} catch (java.lang.reflect.InvocationTargetException e) {
			}
		}
	}

	//=====================================================================================================================================
	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	//=====================================================================================================================================
	@Override
	protected boolean isParentReachable() { return parentHelper.isReachable(this, "material"); }

	//=====================================================================================================================================
	@Override
	public String[] getParentClassNamesArray() {
		// Candidate parent activity class names come from a string array resource.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	//=====================================================================================================================================
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html114361_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}

	//=====================================================================================================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// -1 marks an unresolved theme, so the resolver runs at most once per instance.
		if (themeId == -1) {
			themeId = ThemeResolver.resolve(this);
		}

		setToolbarTitle(R.string.Html114361_activity_title);

		// CookieSyncManager.getInstance, used in onResume, onPause and onPageFinished, needs this
		// instance to exist first.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);
		
		// Both clients are installed before any loadUrl so the first page's events reach them.
		webView.setWebChromeClient(new LocationWebChromeClient());
		
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		
		webView.setWebViewClient(new PageWebViewClient());
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		
		webView.getSettings().setDatabaseEnabled(true);
		// Legacy database storage goes to the app's private databases directory, built from the
		// package name.
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		// From API 21, mixed content compatibility mode and third-party cookies are allowed for
		// this WebView; older versions skip both calls.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}


		// Pinch zoom, overview mode and wide viewport all follow zoomEnabled, while the zoom
		// buttons are always hidden.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Downloads go to another app: first an ACTION_VIEW intent with URL and MIME type, then
		// IntentUtils.openUrl with the bare URL, and a toast if neither finds an activity.
		webView.setDownloadListener(new DownloadListener() {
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

		// Empty default so a missing intent takes the normal path below.
		String navigationPage = "";

		// If we're launched from the app nav menu, load the specified page, specified in the intent.
		Intent intent = getIntent();
		if (intent != null) {
			navigationPage = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		}

		if (navigationPage == null || navigationPage.equals(""))  {
			// We're not coming from the nav menu, just work normally
			if(savedInstanceState != null) {
				// Saved state is restored only on this path; a navigation page always wins over
				// it.
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(getString(R.string.Html114361_webview_content));
			}
		} else {
			String assetUrl = "file:///android_asset/Html114361";
			assetUrl += navigationPage;

			webView.loadUrl(assetUrl);
		}

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout, AdUnitIds.CONTENT);
	}


	/**
	 * Loads the content ad into the same container as onCreate when the base class fires this
	 * hook.
	 */
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout, AdUnitIds.CONTENT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks WebView history first; base handling runs only when there is no earlier page
		// or the WebView is gone.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The WebView is destroyed before super, and nulling the field makes later menu, key,
	 * reflection and save-state paths skip it.
	 */
	@Override
	public void onDestroy() {
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();

		// WebView work and cookie syncing pause in the background; onResume reverses both.
		invokeWebViewMethod("onPause");

		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();

		invokeWebViewMethod("onResume");

		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 1 with a parked callback is handled here; every other result goes to
		// the base class.
		if (requestCode == 1 && pendingLocationCallback != null && pendingLocationOrigin != null) {
			// Example: grants {GRANTED, DENIED} give false, an empty array from an interrupted
			// request gives false, and two GRANTED give true.
			boolean allGranted = false;

			if (grantResults.length > 0) {
				allGranted = true;

				for (int grantResult : grantResults) {
					if (grantResult != PackageManager.PERMISSION_GRANTED) {
						allGranted = false;
						break;
					}
				}
			}

			// The last argument false means WebView does not retain the decision, so the next
			// prompt asks again.
			pendingLocationCallback.invoke(pendingLocationOrigin, allGranted, false);

			// Clearing the pair sends a late or repeated result to super instead.
			pendingLocationCallback = null;
			pendingLocationOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (webView != null) {
			// Saves the WebView's back and forward list into the bundle that onCreate restores
			// from.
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
	protected boolean isToolbarEnabled() {
    return true;
  }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Refresh reloads lastUrl rather than calling reload(), so a page replaced by about:blank
		// after an error is fetched again; reload() is used only before any page has started.
		switch (item.getItemId()) {
			case R.id.refresh:
				if (webView != null) {
					if (lastUrl != null) {
						webView.loadUrl(lastUrl);
					}
					else {
						webView.reload();
					}
				}
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);

		// Kept so the page callbacks can expand and collapse it as a loading indicator.
		refreshItem = menu.findItem(R.id.refresh);

		// Catches up when a load started before the menu existed.
		if (loading) {
			refreshOptionsMenu();
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Expanding the refresh item's action view shows progress; onPageFinished collapses it.
	 */
	protected final void refreshOptionsMenu() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	final class PageWebViewClient extends WebViewClient {

		/**
		 * Last URL routed by handleUrl or the intent helpers; an about:blank navigation
		 * re-dispatches or reloads it.
		 */
		String currentUrl = "";

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Ends the load: clears the flag, collapses the refresh item and flushes cookies.
			loading = false;

			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}

			CookieSyncManager.getInstance().sync();

			// Clears the whole back history once the blank error placeholder has finished loading,
			// so back cannot step onto it.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Don't push blank URLs to lastUrl, it'll break our offline handling.
			if (!url.equals("about:blank")) {
				lastUrl = url;
			}

			// Marks a load in progress and expands the refresh item.
			loading = true;
			refreshOptionsMenu();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Both error overloads funnel into handleLoadError with just the failing URL.
			handleLoadError(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
			int errorCode = error.getErrorCode();
			// Failures of subresources such as images carry a URL different from lastUrl, so
			// handleLoadError ignores them.
			final String failingUrl = request.getUrl().toString();
			handleLoadError(view, failingUrl);
		}

		private void handleLoadError(final WebView view, String failingUrl) {
			if (lastUrl != null && lastUrl.equals(failingUrl)) {
				view.loadUrl("about:blank");

				if (resumed && !isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Html114361.this);

					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");

					// Retry reloads lastUrl, which still holds the failing URL because
					// onPageStarted never stores about:blank.
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (lastUrl != null) {
								view.loadUrl(lastUrl);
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
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri uri = request.getUrl();

			return handleUrl(view, uri);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is consumed so the WebView does not load it.
			if (url == null || url.equals("")) {
				currentUrl = url;
				return true;
			}

			Uri uri = Uri.parse(url);

			return handleUrl(view, uri);
		}

		/**
		 * The dead WebView is destroyed and dropped; returning true reports the crash as handled
		 * so the process is not killed.
		 */
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			if (Html114361.this.webView != null) {
				Html114361.this.webView.destroy();
				Html114361.this.webView = null;
			}

			return true; // Consider the event handled, so the host app isn't crashed.
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		/**
		 * Checks run in order: app links, tel, sms or smsto when not opening externally, mailto,
		 * geo, market, vnd.youtube, the external branch, the webkit asset path, about:blank, then
		 * plain loading; true stops the WebView loading the URL, false lets it proceed.
		 */
		private boolean handleUrl(final WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();

			// App links are consumed whether or not opening succeeds; failure only shows a toast.
			if (UriUtils.isAppLink(uri)) {
				if (!IntentUtils.openAppLink(Html114361.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}

				currentUrl = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				// tel links become dial URIs opened with ACTION_DIAL, with a toast if no dialer
				// responds.
				startIntentOrToast(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if ((!openExternally) && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				startActivityForUri(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				startIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				startIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				startIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				startIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			} else if (openExternally) {
				Uri openUri = null;
				try {
					// URLs that UriUtils accepts stay in the WebView even in external mode.
					if (UriUtils.shouldLoadInWebView(uri)) {
						currentUrl = url;
						return false;
					}
					// The converted URI goes to another app; a missing handler only shows a toast
					// and the link is still consumed.
					openUri = IntentFactory.toExternalUri(uri);
					url = openUri.toString();
					try {
						IntentUtils.openUrl(view.getContext(), url);
					}
					catch (ActivityNotFoundException ex) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}

					currentUrl = url;
					return true;
				}
				catch (Exception ex) {
					// Any other failure picks the toast text from the original URI, or from the
					// converted one once it exists.
					if (UriUtils.shouldLoadInWebView(uri)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
					}
					else if (openUri != null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(openUri)), Toast.LENGTH_SHORT).show();
					}
					else {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
					}

				}

				currentUrl = url;
				return true;
			} else if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			} else if ("about:blank".equalsIgnoreCase(url)) {
				uri = Uri.parse(currentUrl);

				boolean useLastUri = false;

				if (uri != null) {
					scheme = uri.getScheme();
					useLastUri = ("andromo".equals(scheme) || "tel".equals(scheme) || "mailto".equals(scheme) || "geo".equals(scheme) || "market".equals(scheme) || "vnd.youtube".equals(scheme) || "sms".equals(scheme) || "smsto".equals(scheme));
				}

				if (useLastUri) {
					handleUrl(view, uri);
				} else {
					view.loadUrl(currentUrl);
				}
				return true;
			}

			// Anything else is recorded and loaded by the WebView itself.
			currentUrl = url;
			return false;
		}

		private boolean startIntentOrToast(String action, Uri uri, int errorStringResourceId) {
			// currentUrl is set before the attempt, so it holds the URI even when starting fails.
			currentUrl = uri.toString();

			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception ex) {

				// A resource id of 0 suppresses the toast; the method returns true only when the
				// activity started.
				if (errorStringResourceId != 0) {
					Toast.makeText(getApplicationContext(), errorStringResourceId, Toast.LENGTH_SHORT).show();
				}
			}

			return false;
		}

		private boolean startActivityForUri(Uri uri, String scheme) {
			// The intent comes from IntentUtils.createIntent with the scheme; failure shows the
			// generic no-app toast.
			currentUrl = uri.toString();

			try {
				Intent intent = IntentUtils.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				CharSequence ex = getApplicationContext().getText(R.string.no_app_found_to_open_url);
				Toast toast = Toast.makeText(getApplicationContext(), ex, Toast.LENGTH_SHORT);
				toast.show();
			}

			return false;
		}
	}

	final class LocationWebChromeClient extends WebChromeClient {

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			// With geolocation disabled the page is denied at once without asking Android.
			if (geolocationEnabled) {
				// Are permissions already granted?
				if (ContextCompat.checkSelfPermission(Html114361.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(Html114361.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					// Both permissions already held: allowed immediately, not retained.
					callback.invoke(origin, true, false);
				}
				else {
					// Save the handler so we can call it back after the permission request completes
					pendingLocationCallback = callback;
					pendingLocationOrigin = origin;

					// If neither permission needs a rationale the system request goes out
					// directly; otherwise the rationale dialog comes first.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(Html114361.this, Manifest.permission.ACCESS_FINE_LOCATION)
							&& !ActivityCompat.shouldShowRequestPermissionRationale(Html114361.this, Manifest.permission.ACCESS_COARSE_LOCATION)){

						// Request the permission
						ActivityCompat.requestPermissions(Html114361.this, locationPermissions, 1);
					}
					else {
						// Display a rationale and then request if necessary
						String message = getString(R.string.location_permission_request);

						DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										// Request the permission
										ActivityCompat.requestPermissions(Html114361.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										// Declining the rationale denies the page without a system
										// permission request.
										pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
										break;
								}
							}
						};

						// If the user decides to simply cancel, allow the page to continue, but deny location permission.
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// Dismissing by back or outside tap also denies, letting the page
								// continue without location.
								pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
							}
						};

						AlertDialog.Builder builder = new AlertDialog.Builder(Html114361.this);

						builder.setMessage(message)
								.setPositiveButton(android.R.string.ok, clickListener)
								.setNegativeButton(android.R.string.cancel, clickListener)
								.setOnCancelListener(cancelListener)
								.create().show();
					}
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}

		/**
		 * Example: estimatedSize 5 MB sets the quota to 10 MB.
		 */
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grant twice the estimated database size
			quotaUpdater.updateQuota(estimatedSize * 2);
		}
	}
}
