/*
 * Shows a bundled HTML page in a WebView. The page comes from an intent extra, from saved state,
 * or from a URL in a string resource. UrlWebViewClient decides which links the WebView loads
 * itself and which it hands to other apps as intents. ChromeClient answers geolocation prompts,
 * parking the callback and origin in fields until onRequestPermissionsResult gets request code 1.
 * onPageStarted and onPageFinished drive loading, lastUrl and the refresh item's action view, and
 * the lifecycle methods pass pause and resume to the WebView and start or stop cookie syncing.
 */
package com.ObroFen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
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

public class Html114365 extends AndromoActivity {
	/**
	 * Both permissions are requested together under request code 1, the code
	 * onRequestPermissionsResult checks for.
	 */
	private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	WebView webView;
	/**
	 * -1 means no theme has been chosen yet, so onCreate calls ThemeResolver only while this still
	 * holds -1.
	 */
	int configId = -1;
	private int pendingId = -1;
	/**
	 * The last non-blank URL whose load started. handleLoadError compares failing URLs against it,
	 * and Retry and the refresh item reload it.
	 */
	private String lastUrl;
	/**
	 * When true, handleUrl sends every URL not caught by an earlier scheme check through its
	 * external-URI branch. When false, sms and smsto links go through launchExternalIntent and
	 * other URLs reach the about:blank and default cases.
	 */
	private boolean externalSchemesEnabled = false;
	/**
	 * Set in onPageStarted and cleared in onPageFinished, so onCreateOptionsMenu can show the
	 * progress view if the menu is built while a page is loading.
	 */
	private boolean loading = false;
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	/**
	 * Holds a geolocation prompt that is waiting on a runtime permission request; both fields are
	 * cleared once onRequestPermissionsResult answers it.
	 */
	private GeolocationPermissions.Callback geolocationCallback = null;
	private String geolocationOrigin = null;
	/**
	 * True only between onResume and onPause; handleLoadError shows its dialog only while this
	 * holds.
	 */
	private boolean resumed;

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * Looks up a public no-argument WebView method by name and calls it. A missing method or a
	 * failing call is ignored, and nothing happens while webView is null, as after the renderer
	 * dies or onDestroy runs.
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
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	final class ChromeClient extends WebChromeClient {
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the size the page asked for; for example, an estimatedSize of 5 MB
			// raises the quota to 10 MB.
			quotaUpdater.updateQuota(2 * estimatedSize);
		}

		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				if (ContextCompat.checkSelfPermission(Html114365.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(Html114365.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					// The third argument is false, so the decision is not retained and later
					// requests from the same origin prompt again.
					callback.invoke(origin, true, false);
				} else {
					// Kept in fields because the dialog listeners and onRequestPermissionsResult
					// answer the prompt later, after this method has returned.
					geolocationCallback = callback;
					geolocationOrigin = origin;
					// If the system says to show a rationale, a dialog explains the request first.
					// OK then asks for the permissions, while Cancel or dismissing the dialog
					// denies the prompt.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Html114365.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
							ActivityCompat.shouldShowRequestPermissionRationale(Html114365.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						String message = Html114365.this.getString(R.string.location_permission_request);
						DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case Dialog.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Html114365.this, locationPermissions, 1);
										break;
									case Dialog.BUTTON_NEGATIVE:
										geolocationCallback.invoke(geolocationOrigin, false, false);
										break;
								}
							}
						};
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								geolocationCallback.invoke(geolocationOrigin, false, false);
							}
						};
						new AlertDialog.Builder(Html114365.this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, clickListener)
								.setNegativeButton(android.R.string.cancel, clickListener)
								.setOnCancelListener(cancelListener).create().show();
					} else {
						ActivityCompat.requestPermissions(Html114365.this, locationPermissions, 1);
					}
				}
			} else {
				// With geolocation turned off, every prompt is denied without being retained.
				callback.invoke(origin, false, false);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only answers a pending prompt for request code 1; any other result goes to the
		// superclass.
		if (requestCode == 1 && geolocationCallback != null && geolocationOrigin != null) {
			boolean granted = true;
			// An empty result array, which Android delivers when a request is interrupted, counts
			// as a denial. Otherwise every entry must be granted; fine granted with coarse denied
			// still gives false.
			if (grantResults.length > 0) {
				for (int result : grantResults) {
					if (result != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
				}
			} else {
				granted = false;
			}
			geolocationCallback.invoke(geolocationOrigin, granted, false);
			// Cleared so that a later result for code 1 cannot invoke a callback that was already
			// answered.
			geolocationCallback = null;
			geolocationOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	final class UrlWebViewClient extends WebViewClient {
		/**
		 * The URL most recently handled or launched by handleUrl. The about:blank case reads it to
		 * replay or reload what was being opened.
		 */
		String currentUrl = "";

		public void onLoadResource(WebView view, String url) {
		}

		public void onPageFinished(final WebView view, final String url) {
			// Ending a load collapses the refresh progress view and flushes cookies. Clearing
			// history on about:blank leaves Back nothing to step to before the blank page that
			// replaced a failed load.
			loading = false;
			if (Html114365.this.refreshItem != null) {
				MenuItemCompat.collapseActionView(Html114365.this.refreshItem);
			}
			CookieSyncManager.getInstance().sync();
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is skipped so that lastUrl keeps the page that failed, which Retry and
			// refresh then reload.
			if (!url.equals("about:blank")) {
				Html114365.this.lastUrl = url;
			}
			loading = true;
			updateRefreshItem();
		}

		/**
		 * Older error callback; both overloads pass the failing URL to handleLoadError.
		 */
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			handleLoadError(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			handleLoadError(view, request.getUrl().toString());
		}

		// The renderer is gone, so the WebView can no longer be used
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			if (Html114365.this.webView != null) {
				Html114365.this.webView.destroy();
				Html114365.this.webView = null;
			}
			// Returning true reports the renderer crash as handled. webView stays null afterwards,
			// and the other methods check for null before using it.
			return true;
		}

		private void handleLoadError(final WebView view, String failingUrl) {
			// Reacts only when the failing URL is the page being loaded, so failures of images or
			// scripts at other URLs are ignored. The error page is replaced with about:blank.
			if (Html114365.this.lastUrl != null && Html114365.this.lastUrl.equals(failingUrl)) {
				view.loadUrl("about:blank");
				// No dialog is built while the activity is paused or finishing; the page just
				// stays blank.
				if (resumed && !isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Html114365.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Reads lastUrl when Retry is clicked, not when the dialog was built.
							if (Html114365.this.lastUrl != null) {
								view.loadUrl(Html114365.this.lastUrl);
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

		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is stored in currentUrl and the navigation is cancelled.
			if ((url == null) || url.equals("")) {
				currentUrl = url;
				return true;
			}

			return handleUrl(view, Uri.parse(url));
		}

		/**
		 * Returns true when it has consumed the navigation by launching an intent or showing a
		 * toast, and false to let the WebView load the URL. The checks run in order: app links,
		 * then tel, then sms while external schemes are off, then the fixed schemes, then the
		 * external branch, and last the asset root, about:blank and the default case.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();

			if (UriUtils.isAppLink(uri)) {
				if (!IntentUtils.openAppLink(Html114365.this, uri)) {
					Toast.makeText(Html114365.this.getApplicationContext(),
							Html114365.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				currentUrl = uri.toString();
				return true;
			}

			// tel links always go to the dialer through ACTION_DIAL, whatever
			// externalSchemesEnabled holds.
			if ("tel".equals(scheme)) {
				launchIntent(Intent.ACTION_DIAL,
						IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432),
						R.string.dialer_not_available);
				return true;
			}

			if (!Html114365.this.externalSchemesEnabled && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchExternalIntent(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			}

			if ("mailto".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW,
						IntentFactory.prepareUri(uri, 5418),
						R.string.no_email_clients_configured);
				return true;
			}

			if ("geo".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW,
						IntentFactory.prepareUri(uri, 5418),
						R.string.no_app_found_to_open_map_location);
				return true;
			}

			if ("market".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW,
						IntentFactory.prepareUri(uri, 5432),
						R.string.no_app_found_to_open_market_link);
				return true;
			}

			if ("vnd.youtube".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW,
						IntentFactory.prepareUri(uri, 5383),
						R.string.no_app_found_to_open_url);
				return true;
			}

			// URLs that UriUtils.shouldLoadInWebView accepts stay in the WebView. Any other URL is
			// converted by IntentFactory.toExternalUri and opened outside the app; if no app can
			// take it, a toast appears.
			if (Html114365.this.externalSchemesEnabled) {
				Uri unwrappedUri = null;
				String unwrappedUrl = null;
				try {
					if (UriUtils.shouldLoadInWebView(uri)) {
						currentUrl = url;
						return false;
					}

					unwrappedUri = IntentFactory.toExternalUri(uri);
					unwrappedUrl = unwrappedUri.toString();

					try {
						IntentUtils.openUrl(view.getContext(), unwrappedUrl);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(Html114365.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}

					currentUrl = unwrappedUrl;
				} catch (Exception ex) {
					// The toast depends on how far the code got before the exception. If the
					// external URI was built, that URI is named and recorded; otherwise the
					// original URL is named and recorded. Either way the navigation is consumed.
					if (UriUtils.shouldLoadInWebView(uri)) {
						Toast.makeText(Html114365.this.getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
					} else if (unwrappedUri != null) {
						Toast.makeText(Html114365.this.getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(unwrappedUri)), Toast.LENGTH_SHORT).show();
						currentUrl = unwrappedUrl;
						return true;
					} else {
						Toast.makeText(Html114365.this.getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
					}
					currentUrl = url;
				}
				return true;
			}

			// The root of the asset webkit folder always loads in the WebView.
			if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			}
			// Special case for when we navigate to about:blank
			if ("about:blank".equalsIgnoreCase(url)) {
				// about:blank appears after an error or an external launch, so currentUrl recovers
				// what was being opened. For example, a currentUrl with scheme mailto is sent back
				// through handleUrl, while an http one is loaded with loadUrl.
				Uri uri2 = Uri.parse(currentUrl);
				if (uri2 != null) {
					scheme = uri2.getScheme();
				}

				if (false
						|| "andromo".equals(scheme)
						|| "tel".equals(scheme)
						|| "mailto".equals(scheme)
						|| "geo".equals(scheme)
						|| "market".equals(scheme)
						|| "vnd.youtube".equals(scheme)
						|| "sms".equals(scheme)
						|| "smsto".equals(scheme)
						) {
					handleUrl(view, uri2);
				} else {
					view.loadUrl(currentUrl);
				}

				return true;
			}

			// Default case: remember the URL and let the WebView load it.
			currentUrl = url;

			return false;
		}

		/**
		 * Records currentUrl before launching so the about:blank case can replay the link. On
		 * failure it shows the given message if that id is non-zero and returns false; the callers
		 * in handleUrl return true anyway.
		 */
		private boolean launchIntent(String action, Uri uri, int failureMessageResourceId) {
			currentUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				Html114365.this.startActivity(intent);

				return true;
			} catch (Exception e) {
				if (failureMessageResourceId != 0) {
					Toast.makeText(Html114365.this.getApplicationContext(), failureMessageResourceId, Toast.LENGTH_SHORT).show();
				}

				return false;
			}
		}

		/**
		 * Like launchIntent, but IntentUtils.createIntent builds the intent from the scheme, and
		 * the failure toast is fixed.
		 */
		private boolean launchExternalIntent(Uri uri, String scheme) {
			currentUrl = uri.toString();
			try {
				Intent intent = IntentUtils.createIntent(uri, scheme);
				Html114365.this.startActivity(intent);

				return true;
			} catch (Exception e) {
				Toast.makeText(Html114365.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (configId  == -1) {
			configId = ThemeResolver.resolve(this);
		}

		setToolbarTitle(R.string.Html114365_activity_title);

		// Creates the sync manager that onPageFinished, onPause and onResume later get through
		// getInstance.
		CookieSyncManager.createInstance(this);

		webView = (WebView)findViewById(R.id.webView1);

		webView.setWebChromeClient(new ChromeClient());
		// The WebView setting follows the flag; ChromeClient also denies prompts while the flag is
		// off.
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new UrlWebViewClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);

		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		// From Lollipop on, mixed content runs in compatibility mode and third-party cookies are
		// accepted for this WebView.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// zoomEnabled sets all four zoom and viewport settings together. The on-screen zoom
		// buttons stay hidden in every case, so only pinch zoom is offered.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// A download first tries ACTION_VIEW with the URL and MIME type. If no activity matches,
		// it falls back to IntentUtils.openUrl, and if that also fails it shows a toast.
		webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					Html114365.this.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					try {
						IntentUtils.openUrl(webView.getContext(), url);
					} catch (ActivityNotFoundException e2) {
						Toast.makeText(Html114365.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		String navigationPageUrl = "";
		Intent intent = getIntent();
		if (intent != null) {
			navigationPageUrl = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		}

		if (navigationPageUrl != null && !navigationPageUrl.equals("")) {
			String url = "file:///android_asset/Html114365" + navigationPageUrl;
			webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Html114365_webview_content));
		}

		// onDelayedAdLoad repeats this same call into the same layout.
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);

		// If a page is already loading when the menu is built, the item is expanded at once so the
		// progress view shows.
		this.refreshItem = menu.findItem(R.id.refresh);
		if (loading) {
			updateRefreshItem();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}

	public void onDestroy() {
		// Destroyed and set to null so that callbacks arriving later skip the WebView through
		// their null checks.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through the WebView's history first. It falls through to the default handling
		// once there is no history or the WebView is gone.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
			this.webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	MenuItem refreshItem;

	/**
	 * The expanded action view is the loading indicator; onPageFinished collapses it.
	 */
	protected final void updateRefreshItem() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Refresh loads lastUrl rather than the current page, so after an error, when about:blank
		// is showing, it retries the page that failed. reload runs only when no page has started
		// yet.
		if (item.getItemId() == R.id.refresh) {
			if (webView != null) {
				if (lastUrl != null) {
					webView.loadUrl(lastUrl);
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

		// Pauses the WebView through reflection, and stopSync pairs with the startSync in
		// onResume.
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

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The saved state lets onCreate call restoreState when the activity is recreated without a
		// navigation extra.
		if (webView != null) {
			webView.saveState(outState);
		}
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	@Override
	public String[] getParentClassNamesArray() {
		// The parent class names come from a string array resource.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html114365_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Uses the single static checker shared by every instance of this activity.
		return parentChecker.isReachable(this, "material");
	}
}
