/*
 * Shows a WebView holding a bundled HTML page, or a page named by an intent extra, and decides for
 * each link whether it loads in place or goes to another app. onCreate configures the view and
 * installs two inner clients. PageViewClient routes links by scheme and tracks currentUrl and
 * lastRequestedUrl. It also swaps a failed main-page load for about:blank and offers a retry
 * dialog. ChromeViewClient answers geolocation prompts, parking the callback and origin in fields
 * until onRequestPermissionsResult completes them. Lifecycle methods forward pause and resume to
 * the WebView, toggle cookie syncing and keep isResumed current.
 */
package com.ObroFen;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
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

import com.ObroFen.AdConfig.AdUnitIds;

import java.lang.reflect.InvocationTargetException;

public class Html114379 extends AndromoActivity {

	/**
	 * Both location permissions are requested together under request code 1, and the result check
	 * needs every entry granted.
	 */
	private static String[] locationPermissions = { "android.permission.ACCESS_FINE_LOCATION",
			"android.permission.ACCESS_COARSE_LOCATION" };

	/**
	 * -1 means not yet resolved; onCreate fills it from ThemeResolver only in that case.
	 */
	int colorScheme = -1;
	WebView webView;
	MenuItem refreshMenuItem;
	private static AndromoActivity.ParentChecker andromoHelper = new AndromoActivity.ParentChecker();
	/**
	 * Holds the URL of the last page that started loading other than about:blank. Refresh and
	 * retry use it, and handleLoadError compares failing URLs against it.
	 */
	private String currentUrl;
	private int lastState = -1;
	/**
	 * When true, shouldOpenUri sends links that UriUtils does not mark for in-place loading to
	 * other apps. sms and smsto links also take that path instead of their own branch.
	 */
	private boolean useExternalHandler = false;
	private boolean isResumed;
	private boolean isLoading = false;
	/**
	 * When false, geolocation stays off in the settings and ChromeViewClient denies every origin
	 * at once.
	 */
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	/**
	 * Together with geolocationOrigin, holds a geolocation prompt that is waiting on the dialog or
	 * the system permission request. onRequestPermissionsResult answers it and clears both fields.
	 */
	private GeolocationPermissions.Callback geolocationCallback = null;
	private String geolocationOrigin = null;

	// Calls a no-argument WebView method by name, ignoring it where it is not available.
	private void invokeWebViewMethod(String name) {
		if (this.webView != null) {
			try {
				// getMethod finds only public methods; any of the three exceptions below silently
				// skips the call.
				WebView.class.getMethod(name).invoke(this.webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	/**
	 * An expanded refresh item marks a load in progress, and onPageFinished collapses it again.
	 * onCreateOptionsMenu also calls this when a load began before the menu existed.
	 */
	protected final void updateRefreshState() {
		if (this.refreshMenuItem != null) {
			MenuItemCompat.expandActionView(this.refreshMenuItem);
		}
	}

	final class ChromeViewClient extends WebChromeClient {
		private ChromeViewClient() {
		}

		@Override
		public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
				long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimate, so an estimate of 5 MB yields a 10 MB quota.
			quotaUpdater.updateQuota(2 * estimatedDatabaseSize);
		}

		@Override
		public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			if (Html114379.this.geolocationEnabled) {
				// Both permissions must already be held to allow the origin without asking. The last argument false means the choice is not retained.
				if (ContextCompat.checkSelfPermission(Html114379.this,
						"android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(Html114379.this,
								"android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
					return;
				}
				// Kept so the dialog listeners and onRequestPermissionsResult can answer this
				// prompt later. A newer prompt replaces one still pending.
				Html114379.this.geolocationCallback = callback;
				Html114379.this.geolocationOrigin = origin;
				// The explanatory dialog appears only when the system asks for a rationale;
				// otherwise the permissions are requested directly.
				if (ActivityCompat.shouldShowRequestPermissionRationale(Html114379.this,
						"android.permission.ACCESS_FINE_LOCATION")
						|| ActivityCompat.shouldShowRequestPermissionRationale(Html114379.this,
								"android.permission.ACCESS_COARSE_LOCATION")) {
					String string = Html114379.this.getString(R.string.location_permission_request);
					DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialogInterface, int which) {
							// The negative button denies the origin. The positive button starts
							// the system request. Request code 1 must match the check
							// in onRequestPermissionsResult.
							switch (which) {
							case DialogInterface.BUTTON_NEGATIVE:
								Html114379.this.geolocationCallback.invoke(Html114379.this.geolocationOrigin, false,
										false);
								break;
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Html114379.this, Html114379.locationPermissions, 1);
								break;
							}
						}
					};
					DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
						@Override
						public final void onCancel(DialogInterface dialogInterface) {
							// Dismissing the dialog without pressing a button denies the origin,
							// just as Cancel does.
							Html114379.this.geolocationCallback.invoke(Html114379.this.geolocationOrigin, false, false);
						}
					};
					new AlertDialog.Builder(Html114379.this).setMessage(string).setPositiveButton(android.R.string.ok, clickListener)
							.setNegativeButton(android.R.string.cancel, clickListener).setOnCancelListener(cancelListener).create()
							.show();
					return;
				}
				ActivityCompat.requestPermissions(Html114379.this, Html114379.locationPermissions, 1);
				return;
			}
			// With geolocation off, the origin is denied and the answer is not retained.
			callback.invoke(origin, false, false);
		}
	}

	/**
	 * Handles each navigation by scheme. lastRequestedUrl records the last URL this client handled
	 * or let load, and the about:blank branch replays it.
	 */
	final class PageViewClient extends WebViewClient {
		String lastRequestedUrl = "";

		private PageViewClient() {
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
			// The overload taking a request, used from API 24, routes through the same
			// shouldOpenUri logic.
			return shouldOpenUri(webView, webResourceRequest.getUrl());
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// A null or empty URL is swallowed: returning true cancels the navigation, and
			// lastRequestedUrl takes that value.
			if (url == null || url.equals("")) {
				this.lastRequestedUrl = url;
				return true;
			}
			return shouldOpenUri(webView, Uri.parse(url));
		}

		/**
		 * Builds the intent through IntentUtils for the given scheme. Any exception, including a
		 * missing activity, becomes a toast and false, and the callers ignore the result.
		 */
		private boolean launchIntentForUri(Uri uri, String scheme) {
			this.lastRequestedUrl = uri.toString();
			try {
				Intent intent = IntentUtils.createIntent(uri, scheme);
				Html114379.this.startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(Html114379.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * Passing 0 as messageId suppresses the toast on failure.
		 */
		private boolean startIntentWithToast(String action, Uri uri, int messageId) {
			this.lastRequestedUrl = uri.toString();
			try {
				Html114379.this.startActivity(new Intent(action, uri));
				return true;
			} catch (Exception e) {
				if (messageId != 0) {
					Toast.makeText(Html114379.this.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		/**
		 * Returns true when the link was handled here and false to let the WebView load it. Checks
		 * run in order: app links, tel, sms, mailto, geo, market, vnd.youtube, the external
		 * handler, the asset root, about:blank, and finally everything else loads in place. For
		 * example, a mailto link opens a VIEW intent and returns true, while an https link with
		 * useExternalHandler false is recorded and returns false.
		 */
		private boolean shouldOpenUri(WebView webView, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();
			if (UriUtils.isAppLink(uri)) {
				if (!IntentUtils.openAppLink(Html114379.this, uri)) {
					Toast.makeText(Html114379.this.getApplicationContext(),
							Html114379.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				this.lastRequestedUrl = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				// tel links open the dialer with DIAL, which does not place the call.
				// UriUtils.toDialUri rewrites the URI first.
				startIntentWithToast("android.intent.action.DIAL",
						IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432),
						R.string.dialer_not_available);
				return true;
			} else if (!Html114379.this.useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchIntentForUri(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				startIntentWithToast("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418),
						R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				startIntentWithToast("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418),
						R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				startIntentWithToast("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5432),
						R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				startIntentWithToast("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5383),
						R.string.no_app_found_to_open_url);
				return true;
			} else if (Html114379.this.useExternalHandler) {
				String externalUrl = null;
				Uri externalUri = null;
				boolean converted;
				try {
					if (UriUtils.shouldLoadInWebView(uri)) {
						this.lastRequestedUrl = url;
						return false;
					}
					externalUri = IntentFactory.toExternalUri(uri);
					externalUrl = externalUri.toString();
					converted = true;
				} catch (Exception e) {
					// A failed conversion falls through to the failure toast below.
					converted = false;
				}
				if (converted) {
					try {
						try {
							IntentUtils.openUrl(webView.getContext(), externalUrl);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(Html114379.this.getApplicationContext(),
									R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
						}
						// This line is reached even when no app was found, because that exception
						// is caught inside, so the converted URL is recorded either way.
						this.lastRequestedUrl = externalUrl;
						return true;
					} catch (Exception e) {
					}
				}
				Context applicationContext;
				Object[] formatArgs;
				// Chooses the argument for failed_to_open_url. It is the formatted display string
				// of the original URI, the converted URI when one was produced, or otherwise the
				// original URI's display string.
				if (UriUtils.shouldLoadInWebView(uri)) {
					applicationContext = Html114379.this.getApplicationContext();
					formatArgs = new Object[] { UriUtils.formatForDisplay(UriUtils.toDisplayString(uri)) };
				} else if (externalUri != null) {
					Toast.makeText(Html114379.this.getApplicationContext(),
							Html114379.this.getString(R.string.failed_to_open_url,
									UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
					this.lastRequestedUrl = externalUrl;
					return true;
				} else {
					applicationContext = Html114379.this.getApplicationContext();
					formatArgs = new Object[] { UriUtils.toDisplayString(uri) };
				}
				Toast.makeText(applicationContext, Html114379.this.getString(R.string.failed_to_open_url, formatArgs), Toast.LENGTH_SHORT).show();
				this.lastRequestedUrl = url;
				return true;
			} else if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			} else {
				// handleLoadError loads about:blank after a failure; here that navigation is
				// replaced by a replay of lastRequestedUrl. External schemes go back through
				// shouldOpenUri, and anything else reloads in the WebView. For example, a last URL
				// with the tel scheme opens the dialer again.
				if ("about:blank".equalsIgnoreCase(url)) {
					Uri lastUri = Uri.parse(this.lastRequestedUrl);
					boolean isExternalScheme = false;
					if (lastUri != null) {
						String lastScheme = lastUri.getScheme();
						if ("andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) ||
								"geo".equals(lastScheme) ||
								"market".equals(lastScheme) || "vnd.youtube".equals(lastScheme)
								|| "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
							isExternalScheme = true;
						}
					}
					if (isExternalScheme) {
						shouldOpenUri(webView, lastUri);
					} else {
						webView.loadUrl(this.lastRequestedUrl);
					}
					return true;
				}
				this.lastRequestedUrl = url;
				return false;
			}
		}

		@Override
		public final void onLoadResource(WebView webView, String url) {
		}

		/**
		 * Destroys the crashed view and drops the reference, so the null checks in later callbacks
		 * skip it. Returning true tells the system the app handled the loss, so the process is not
		 * killed.
		 */
		@Override
		public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
			if (Html114379.this.webView != null) {
				Html114379.this.webView.destroy();
				Html114379.this.webView = null;
			}
			return true;
		}

		@Override
		public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
			return super.shouldInterceptRequest(webView, url);
		}

		@Override
		public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
			// Skipping about:blank keeps currentUrl on the real page after an error, so refresh
			// and retry return to it.
			if (!url.equals("about:blank")) {
				Html114379.this.currentUrl = url;
			}
			Html114379.this.isLoading = true;
			Html114379.this.updateRefreshState();
		}

		@Override
		public final void onPageFinished(WebView webView, String url) {
			Html114379.this.isLoading = false;
			if (Html114379.this.refreshMenuItem != null) {
				MenuItemCompat.collapseActionView(Html114379.this.refreshMenuItem);
			}
			// Flushes cookies to storage after each finished page.
			CookieSyncManager.getInstance().sync();
			if (url.equals("about:blank")) {
				// Clears the whole back history once the blank error page shows, so Back no longer
				// steps into earlier pages.
				webView.clearHistory();
			}
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
			webResourceError.getErrorCode();
			handleLoadError(webView, webResourceRequest.getUrl().toString());
		}

		@Override
		public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
			handleLoadError(webView, failingUrl);
		}

		private void handleLoadError(final WebView webView, String url) {
			// Only a failure of currentUrl replaces the page; errors for other URLs, such as
			// subresources, are ignored. The dialog appears only while the activity is resumed and
			// not finishing.
			if (Html114379.this.currentUrl != null && Html114379.this.currentUrl.equals(url)) {
				webView.loadUrl("about:blank");
				if (Html114379.this.isResumed && !Html114379.this.isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Html114379.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialogInterface, int which) {
							if (Html114379.this.currentUrl != null) {
								// Retry reloads currentUrl, which the blank page did not
								// overwrite.
								webView.loadUrl(Html114379.this.currentUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialogInterface, int which) {
							dialogInterface.dismiss();
						}
					});
					builder.create().show();
				}
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html114379_activity_title);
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
		// Delegates to the shared static ParentChecker with the "material" key.
		return andromoHelper.isReachable(this, "material");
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
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		if (this.colorScheme == -1) {
			this.colorScheme = ThemeResolver.resolve(this);
		}
		setToolbarTitle(R.string.Html114379_activity_title);
		// The instance must exist before the getInstance calls in onResume, onPause and
		// onPageFinished.
		CookieSyncManager.createInstance(this);
		// webView1 has to be present in the webview_main layout that setContentView() installs.
		this.webView = (WebView) findViewById(R.id.webView1);
		this.webView.setWebChromeClient(new ChromeViewClient());
		if (this.geolocationEnabled) {
			this.webView.getSettings().setGeolocationEnabled(true);
		}
		this.webView.setWebViewClient(new PageViewClient());
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		this.webView.getSettings().setLightTouchEnabled(true);
		this.webView.getSettings().setDatabaseEnabled(true);
		// Database files go to the databases folder under the app's data directory.
		this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		this.webView.getSettings().setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
		}
		// Plugins are switched on only above API level 7.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// zoomEnabled drives pinch zoom, overview mode and wide viewport together, while the
		// on-screen zoom buttons stay hidden regardless.
		this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
		this.webView.getSettings().setDisplayZoomControls(false);
		this.webView.getSettings().setSupportZoom(this.zoomEnabled);
		this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
		this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
		this.webView.setDownloadListener(new DownloadListener() {
			@Override
			public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
					long contentLength) {
				// A download is first offered to any app that views its URL and MIME type. The
				// fallback opens the URL alone, and a toast appears if that fails too.
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(Uri.parse(url), mimeType);
				try {
					Html114379.this.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					try {
						IntentUtils.openUrl(Html114379.this.webView.getContext(), url);
					} catch (ActivityNotFoundException e2) {
						Toast.makeText(Html114379.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		String navigationPage = "";
		Intent intent = getIntent();
		if (intent != null) {
			navigationPage = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		}
		if (navigationPage == null || navigationPage.equals("")) {
			if (bundle != null) {
				this.webView.restoreState(bundle);
			} else {
				this.webView.loadUrl(getString(R.string.Html114379_webview_content));
			}
		} else {
			this.webView.loadUrl("file:///android_asset/Html114379" + navigationPage);
		}
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdUnitIds.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// Stored so the page callbacks can expand or collapse it; a load already running expands
		// it now.
		this.refreshMenuItem = menu.findItem(R.id.refresh);
		if (this.isLoading) {
			updateRefreshState();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Loads the content ad again into the same layout.
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdUnitIds.CONTENT);
	}

	@Override
	public void onDestroy() {
		// The WebView is destroyed before super.onDestroy, and the reference is cleared so null
		// checks elsewhere hold.
		if (this.webView != null) {
			this.webView.destroy();
			this.webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back steps through WebView history first and only then reaches the activity.
		if (keyCode != KeyEvent.KEYCODE_BACK || this.webView == null || !this.webView.canGoBack()) {
			return super.onKeyDown(keyCode, keyEvent);
		}
		this.webView.goBack();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Loading currentUrl instead of reloading brings back the real page after an error has
		// shown about:blank. reload is used only when no page has started yet.
		if (menuItem.getItemId() != R.id.refresh) {
			return super.onOptionsItemSelected(menuItem);
		}
		if (this.webView != null) {
			if (this.currentUrl != null) {
				this.webView.loadUrl(this.currentUrl);
			} else {
				this.webView.reload();
			}
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		this.isResumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Other request codes, or a result with no pending prompt, go to the default handling.
		if (requestCode != 1 || this.geolocationCallback == null || this.geolocationOrigin == null) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		// granted stays true only if the array is non-empty and every entry is granted. An empty
		// array counts as denial, and {GRANTED, DENIED} gives false at the second entry.
		boolean granted = true;
		if (grantResults.length > 0) {
			int length = grantResults.length;
			int index = 0;
			while (true) {
				if (index >= length) {
					break;
				} else if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
					granted = false;
					break;
				} else {
					index++;
				}
			}
		} else {
			granted = false;
		}
		this.geolocationCallback.invoke(this.geolocationOrigin, granted, false);
		// Clearing both fields prevents a later result from answering this prompt twice.
		this.geolocationCallback = null;
		this.geolocationOrigin = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		// isResumed gates the no-connection dialog in handleLoadError.
		this.isResumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Saves the WebView history, which onCreate restores when no navigation page is given.
		if (this.webView != null) {
			this.webView.saveState(bundle);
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
}
