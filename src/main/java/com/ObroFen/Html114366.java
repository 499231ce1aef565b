/*
 * Hosts a WebView that loads a bundled asset page named by the launching intent, a saved state, or
 * a configured start URL. Link clicks go through WebClient, which hands special schemes to other
 * apps and keeps ordinary pages in the view. WebClient records the last page started in retryUrl,
 * which both the refresh menu item and the connection-error dialog reload. It also toggles
 * pageLoading so the refresh item's action view expands while loading and collapses when done.
 * ChromeClient answers geolocation prompts, parking the pending callback and origin in fields
 * until the rationale dialog or onRequestPermissionsResult settles them; lifecycle methods forward
 * pause and resume to the WebView, start and stop cookie syncing, and track resumed so the retry
 * dialog appears only while the activity is in the foreground.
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

public class Html114366 extends AndromoActivity {
	/**
	 * Set in onCreate; destroyed and set to null in onDestroy or when the render process is gone,
	 * hence the null checks before use.
	 */
	WebView webView;
	/**
	 * Found in onCreateOptionsMenu; null until the menu is built, so the page-loading callbacks
	 * skip it until then.
	 */
	MenuItem refreshItem;
	/**
	 * URL of the latest page start other than about:blank; Retry and refresh reload it, and
	 * showRetryDialog compares errors against it.
	 */
	private String retryUrl;
	/**
	 * True between onResume and onPause; showRetryDialog shows no dialog while it is false.
	 */
	private boolean resumed;

	private static AndromoActivity.ParentChecker themeHelper = new AndromoActivity.ParentChecker();

	/**
	 * -1 marks the color as unresolved; onCreate fills it in.
	 */
	int windowColor = -1;
	private int pendingId = -1;
	/**
	 * When true, sms and smsto links skip launchUri and, like other unmatched links, go to the
	 * external-open branch of handleUrl.
	 */
	private boolean externalOpenEnabled = false;
	private boolean pageLoading = false;
	/**
	 * When false, onCreate leaves WebView geolocation off and ChromeClient denies every prompt
	 * without asking for permissions.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Drives the zoom, overview and wide-viewport settings together in onCreate; on-screen zoom
	 * buttons stay hidden either way.
	 */
	private boolean zoomEnabled = true;

	/**
	 * Pending geolocation prompt, held from ChromeClient until the rationale dialog or the
	 * permission result answers it.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

	/**
	 * Both location permissions are requested together under request code 1, the code
	 * onRequestPermissionsResult matches.
	 */
	private final static String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

	// Calls a no-argument WebView method by reflection, ignoring failures.
	private void invokeWebViewMethod(String name) {
		if (webView != null) {
			try {
				// The method is looked up at run time, so a WebView lacking it causes a caught
				// NoSuchMethodException rather than a crash; exceptions thrown by the method
				// itself are swallowed too.
				WebView.class.getMethod(name).invoke(webView, (Object[])null);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	@Override
	protected boolean getHandleCustomWindowColor() { return false; }

	/**
	 * Expands the refresh item's action view to show loading; onPageFinished collapses it. Called
	 * from onPageStarted and, if a load is already running, when the menu is created later.
	 */
	protected final void refreshMenuItem() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() { return getString(R.string.Html114366_activity_title); }

	@Override
	protected String getActivityTypeForAnalytics() { return "HTML Archive"; }

	@Override
	protected boolean isDetailActivity() { return false; }

	@Override
	protected boolean isParentReachable() {
		return themeHelper.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() { return getResources().getStringArray(R.array.activity_000_classes); }
	@Override
	protected boolean isToolbarEnabled() { return true; }
	@Override
	protected void setContentView() { setContentView(R.layout.webview_main); }


	/**
	 * Decides which navigations stay in the WebView and keeps in lastUrl the most recent URL it
	 * loaded or launched, which the about:blank case uses to relaunch or reload.
	 */
	final class WebClient extends WebViewClient {
		String lastUrl = "";

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Null or empty URLs are swallowed: returning true cancels the load.
			if ((url == null) || (url.equals(""))) {
				lastUrl = url;
				return true;
			}
			return handleUrl(view, Uri.parse(url));
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		/**
		 * Returns true when the navigation was consumed here and false to let the WebView load it.
		 * Checks run in order: app links, fixed schemes, the external-open policy, then the asset
		 * and about:blank cases. For example, with externalOpenEnabled false, a tel: link opens
		 * the dialer, while an http link falls through to the end, is stored in lastUrl and loads
		 * in place.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();

			if (UriUtils.isAppLink(uri)) {
				if (!IntentUtils.openAppLink(Html114366.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}

			// ACTION_DIAL only opens the dialer with the number filled in, so no call permission
			// is needed.
			if ("tel".equals(scheme)) {
				startActionForUri(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			}

			// sms and smsto are handled here only when external opening is off; otherwise they
			// fall to the external branch.
			if ((!externalOpenEnabled) && (("sms".equals(scheme)) || ("smsto".equals(scheme)))) {
				launchUri(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			}

			if ("mailto".equals(scheme)) {
				startActionForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			}

			if ("geo".equals(scheme)) {
				startActionForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}

			if ("market".equals(scheme)) {
				startActionForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}

			if ("vnd.youtube".equals(scheme)) {
				startActionForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}

			// Links the WebView should keep load in place; anything else is converted and opened
			// in another app, with lastUrl set to the converted URL.
			if (externalOpenEnabled) {
				Uri externalUri = null;
				String externalUrl = null;
				try {
					if (UriUtils.shouldLoadInWebView(uri)) {
						lastUrl = url;
						return false;
					}
					externalUri = IntentFactory.toExternalUri(uri);
					externalUrl = externalUri.toString();
					try {
						IntentUtils.openUrl(view.getContext(), externalUrl);
					} catch (ActivityNotFoundException anf) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = externalUrl;
					return true;
				} catch (Exception e) { }

				// Reached only when a step in the try threw something other than the
				// ActivityNotFoundException caught around openUrl; the link is consumed either
				// way, and the toast names the converted URL if conversion got that far.
				if (UriUtils.shouldLoadInWebView(uri)) {
					Toast.makeText(getApplicationContext(), Html114366.this.getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
				} else if (externalUri != null) {
					Toast.makeText(getApplicationContext(), Html114366.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
					lastUrl = externalUrl;
					return true;
				} else {
					Toast.makeText(getApplicationContext(), Html114366.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = url;
				return true;
			}

			// This asset URL loads in place when external opening is off.
			if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			}

			// A navigation to about:blank is replaced. If the last handled URL had one of the
			// launch schemes, that launch is repeated; otherwise the last URL is reloaded in the
			// view. For example, after a mailto link lastUrl holds the mailto URI, so the mail app
			// is started again.
			if ("about:blank".equalsIgnoreCase(url)) {
				boolean launched = false;
				Uri lastUri = Uri.parse(lastUrl);
				if (lastUri != null) {
					String scheme2 = lastUri.getScheme();
					if ("andromo".equals(scheme2) || "tel".equals(scheme2) || "mailto".equals(scheme2) || "geo".equals(scheme2)
							|| "market".equals(scheme2) || "vnd.youtube".equals(scheme2) || "sms".equals(scheme2) || "smsto".equals(scheme2)) {
						launched = true;
					}
				}
				if (launched) {
					handleUrl(view, lastUri);
				} else {
					view.loadUrl(lastUrl);
				}
				return true;
			}

			// Any other URL loads in the WebView and becomes lastUrl.
			lastUrl = url;
			return false;
		}

		/**
		 * Records the URI before trying, so the about:blank case can relaunch it; shows a toast
		 * and returns false if building or starting the intent fails.
		 */
		private boolean launchUri(Uri uri, String customScheme) {
			lastUrl = uri.toString();

			try {
				Intent i = IntentUtils.createIntent(uri, customScheme);
				startActivity(i);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		@SuppressWarnings("SameParameterValue")
		private boolean startActionForUri(String action, Uri uri, int errorId) {
			lastUrl = uri.toString();

			try {
				Intent i = new Intent(action, uri);
				startActivity(i);
				return true;
			} catch (Exception e) {
				if (errorId != 0) {
					Toast.makeText(getApplicationContext(), errorId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is excluded so retryUrl keeps pointing at the real page after
			// showRetryDialog blanks the view.
			if (!url.equals("about:blank")) {
				retryUrl = url;
			}
			pageLoading = true;
			refreshMenuItem();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			pageLoading = false;
			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}
			// Writes the session's cookies to storage after each page.
			CookieSyncManager.getInstance().sync();

			// Clearing history once the blank page loads leaves nothing for onKeyDown to go back
			// to, so Back leaves the activity instead of revisiting the failed page.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
			showRetryDialog(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			showRetryDialog(view, request.getUrl().toString());
		}

		private void showRetryDialog(final WebView view, String errorUrl) {
			// Errors for sub-resources or earlier pages don't match retryUrl and are ignored; e.g.
			// a failing image on page A is skipped, but A itself failing shows the dialog.
			if ((retryUrl == null) || (!retryUrl.equals(errorUrl))) {
				return;
			}

			// The view is blanked even when no dialog can be shown.
			view.loadUrl("about:blank");

			// No dialog while the activity is paused or finishing; the page just stays blank.
			if ((!resumed) || (isFinishing())) {
				return;
			}

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Html114366.this);
			dialogBuilder.setTitle("No Internet connection");
			dialogBuilder.setMessage("Please check your connection and try again.");
			dialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Reloads whatever retryUrl holds when the button is pressed, which may differ
					// from errorUrl if another page has started since.
					if (retryUrl != null) {
						view.loadUrl(retryUrl);
					}
				}
			});
			dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
			dialogBuilder.create().show();
		}

		@TargetApi(Build.VERSION_CODES.O)
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Returning true tells the system the crash was handled, so the app process is not
			// killed; the dead view is dropped so other code sees null.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}
	}

	final class ChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size; e.g. an estimate of 10 MB yields a 20 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// Answers at once when disabled or already permitted; the false third argument means
			// the choice is not remembered.
			if (!geolocationEnabled) {
				callback.invoke(origin, false, false);
				return;
			}

			if ((ContextCompat.checkSelfPermission(Html114366.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
					&& (ContextCompat.checkSelfPermission(Html114366.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
				callback.invoke(origin, true, false);
				return;
			}

			// Saved for onRequestPermissionsResult and the rationale dialog, which answer the
			// prompt later.
			geoCallback = callback;
			geoOrigin = origin;

			// If the user has denied before, an explanation comes first: OK requests the
			// permissions, while Cancel or dismissing denies the site.
			if ((ActivityCompat.shouldShowRequestPermissionRationale(Html114366.this, Manifest.permission.ACCESS_FINE_LOCATION))
					|| (ActivityCompat.shouldShowRequestPermissionRationale(Html114366.this, Manifest.permission.ACCESS_COARSE_LOCATION))) {
				String message = getString(R.string.location_permission_request);

				DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_NEGATIVE:
							geoCallback.invoke(geoOrigin, false, false);
							break;
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat.requestPermissions(Html114366.this, locationPermissions, 1);
							break;
						}
					}
				};

				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Html114366.this);
				dialogBuilder.setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						geoCallback.invoke(geoOrigin, false, false);
					}
				});
				dialogBuilder.create().show();
			} else {
				ActivityCompat.requestPermissions(Html114366.this, locationPermissions, 1);
			}
		}
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		// Loads the content ad into the same layout that onCreate fills.
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Resolved only once; -1 is the unset marker.
		if (windowColor == -1) {
			windowColor = ThemeResolver.resolve(this);
		}

		setToolbarTitle(R.string.Html114366_activity_title);

		// Must run before CookieSyncManager.getInstance is used in onPause, onResume and
		// onPageFinished.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);

		ChromeClient chromeClient = new ChromeClient();
		webView.setWebChromeClient(chromeClient);
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		WebClient webViewClient = new WebClient();
		webView.setWebViewClient(webViewClient);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

		webView.getSettings().setDomStorageEnabled(true);
		// Mixed-content mode and the third-party cookie setting exist from Lollipop on;
		// compatibility mode lets some insecure content load on secure pages.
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

		// Downloads go to an app for the URL and MIME type, falling back to IntentUtils.openUrl
		// with the URL alone, then to a toast.
		webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException anf) {
					try {
						IntentUtils.openUrl(webView.getContext(), url);
					} catch (ActivityNotFoundException e2) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		String page = "";
		Intent intent = getIntent();
		if (intent != null) {
			page = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		}
		if ((page != null) && (!page.equals(""))) {
			webView.loadUrl("file:///android_asset/Html114366" + page);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Html114366_webview_content));
		}

		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Stores the WebView history so onCreate can restore it when no page extra is given.
            webView.saveState(outState);
        }
	}

	@Override
	public void onPause() {
	    super.onPause();
	    invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		// Cleared so showRetryDialog won't show a dialog while paused.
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
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// Nulled after destroy so later callbacks see no view.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first; the activity handles it only when there is no
		// history.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null) && (webView.canGoBack())) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Other requests, or a result with no pending prompt, go to the superclass.
		if ((requestCode != 1) || (geoCallback == null) || (geoOrigin == null)) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}

		// An empty result, as when the request is interrupted, counts as denial; granting needs
		// every permission.
		if (grantResults.length > 0) {
			boolean allGranted = true;
			for(int i : grantResults) {
				if (i != PackageManager.PERMISSION_GRANTED) {
					allGranted = false;
					break;
				}
			}
			if (allGranted) {
				geoCallback.invoke(geoOrigin, true, false);
				geoCallback = null;
				geoOrigin = null;
				return;
			}
		}

		// The pending prompt is cleared after either answer, so a later stray result goes to the
		// superclass.
		geoCallback.invoke(geoOrigin, false, false);
		geoCallback = null;
		geoOrigin = null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		refreshItem = menu.findItem(R.id.refresh);
		// A page that started loading before the menu existed gets its progress indicator now.
		if (pageLoading) {
			refreshMenuItem();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.refresh) {
			return super.onOptionsItemSelected(item);
		}

		// Refresh reloads the last real page rather than the current one, which matters after an
		// error left about:blank showing.
		if (webView != null) {
			if (retryUrl != null) {
				webView.loadUrl(retryUrl);
			} else {
				webView.reload();
			}
		}

		return true;
	}
}
