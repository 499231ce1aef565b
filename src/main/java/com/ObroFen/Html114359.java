/*
 * Shows HTML content in a WebView inside a toolbar activity with an ad slot. onCreate configures
 * the WebView and installs two clients. One client answers geolocation prompts and database quota
 * requests. The other routes links: special schemes go to external apps, and other links load in
 * place or, when externalUrlHandling is set, may open outside. The two clients share activity
 * fields: currentUrl for refresh and retry, pageLoading and refreshMenuItem for the loading
 * indicator, isResumed to gate the retry dialog, and pendingGeoCallback/pendingGeoOrigin to carry
 * a geolocation prompt across the runtime permission request to onRequestPermissionsResult.
 */
package com.ObroFen;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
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

public class Html114359 extends AndromoActivity {
	/**
	 * A value of -1 means no theme is resolved yet; onCreate resolves it only in that case.
	 */
	int themeResId = -1;
	WebView webView;
	/**
	 * Holds the last page URL that started loading, other than about:blank, and stays null until
	 * the first page starts; refresh and the retry dialog reload it.
	 */
	private String currentUrl;
	private int savedIndex = -1;
	/**
	 * When true, sms/smsto links skip their own branch in handleUrlLoading, and links that should
	 * not load in the WebView are sent to external apps.
	 */
	private boolean externalUrlHandling = false;
	/**
	 * True from onPageStarted until onPageFinished, so a menu built in the middle of a load can
	 * still show the indicator.
	 */
	private boolean pageLoading = false;
	MenuItem refreshMenuItem;
	/**
	 * Set in onResume and cleared in onPause; showRetryDialog only opens its dialog while this is
	 * true.
	 */
	private boolean isResumed;
	/**
	 * While false, every geolocation prompt is denied at once, and onCreate leaves the WebView
	 * geolocation setting off.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * This one flag drives five zoom and viewport settings in onCreate.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Both permissions are requested together under request code 1, which
	 * onRequestPermissionsResult matches.
	 */
	private static String[] locationPermissions = {
		android.Manifest.permission.ACCESS_FINE_LOCATION,
		android.Manifest.permission.ACCESS_COARSE_LOCATION
	};
	/**
	 * Holds the WebView's geolocation answer while the permission request or rationale dialog is
	 * pending; it is cleared once answered.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	// Calls a no-argument WebView method by reflection, ignoring any failure.
	private void invokeWebViewMethod(String name) {
		// webView can already be null after onDestroy or onRenderProcessGone, so no call is
		// attempted then.
		if (webView != null) {
			try {
				// The method is looked up by name on WebView; onPause and onResume pass their own
				// names here.
				WebView.class.getMethod(name).invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	/**
	 * The expanded action view of the refresh item serves as the loading indicator, and
	 * onPageFinished collapses it; it is null until onCreateOptionsMenu runs.
	 */
	protected final void showLoadingIndicator() {
		if (refreshMenuItem != null) {
			MenuItemCompat.expandActionView(refreshMenuItem);
		}
	}

	@Override
	protected boolean isParentReachable() {
		return navHelper.isReachable(this, "material");
	}

	/**
	 * Static, so every instance of this activity shares one checker.
	 */
	private static AndromoActivity.ParentChecker navHelper = new AndromoActivity.ParentChecker();

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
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
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html114359_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}

	/**
	 * Answers WebView permission and storage requests using the activity's geolocation state.
	 */
	final class ArchiveChromeClient extends WebChromeClient {
		@Override
		public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			// Denies without retaining, so the page can ask again later.
			if (!geolocationEnabled) { callback.invoke(origin, false, false); return; }
			// If both location permissions are already granted, the origin is allowed at once and
			// no request is made.
			if (ContextCompat.checkSelfPermission(Html114359.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
				== android.content.pm.PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(Html114359.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
				== android.content.pm.PackageManager.PERMISSION_GRANTED) {
				callback.invoke(origin, true, false);
				return;
			}
			// Stored first because the answer arrives later, in the dialog listeners or in
			// onRequestPermissionsResult.
			pendingGeoCallback = callback; pendingGeoOrigin = origin;
			// If neither permission needs a rationale, the system request goes out directly;
			// otherwise the explanation dialog below is shown first.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(Html114359.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
				&& !ActivityCompat.shouldShowRequestPermissionRationale(Html114359.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
				ActivityCompat.requestPermissions(Html114359.this, locationPermissions, 1); return;
			}
			String message = getString(R.string.location_permission_request);
			DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					switch (which) {
						case DialogInterface.BUTTON_POSITIVE: ActivityCompat.requestPermissions(Html114359.this, locationPermissions, 1); break;
						case DialogInterface.BUTTON_NEGATIVE: pendingGeoCallback.invoke(pendingGeoOrigin, false, false); break;
					}
				}
			};
			// Dismissing the dialog without a button still gives the origin a denial.
			DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
				@Override
				public final void onCancel(DialogInterface dialog) { pendingGeoCallback.invoke(pendingGeoOrigin, false, false); }
			};
			new AlertDialog.Builder(Html114359.this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).setOnCancelListener(onCancelListener).create().show();
		}

		@Override
		public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) { quotaUpdater.updateQuota(estimatedDatabaseSize * 2); }

	}

	/**
	 * Decides for each navigation whether the WebView loads it or an external app takes it, and
	 * drives the loading indicator and error retry.
	 */
	final class LinkWebViewClient extends WebViewClient {
		/**
		 * The most recently handled URL, which is replayed when navigation reaches about:blank.
		 */
		String lastUrl = "";
		/**
		 * Records the URI and starts an activity for it; any exception shows the given toast
		 * unless the id is 0, and the method returns false.
		 */
		private boolean launchIntentWithFallback(String action, Uri intentUri, int failureMessageId) {
			lastUrl = intentUri.toString();
			try { Intent intent = new Intent(action, intentUri); startActivity(intent); return true; } catch (Exception e) {
				if (failureMessageId != 0) { Toast.makeText(getApplicationContext(), failureMessageId, Toast.LENGTH_SHORT).show(); } return false;
			}
		}

		/**
		 * Works like launchIntentWithFallback, but builds the intent with IntentUtils for the
		 * given scheme and always uses the generic toast.
		 */
		private boolean launchUriWithScheme(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try { Intent i = IntentUtils.createIntent(uri, scheme); startActivity(i); return true; } catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show(); return false;
			}
		}

		private void showRetryDialog(final WebView view, String failingUrl) {
			// Only a failure of the main page in currentUrl is handled; errors for other requests
			// are ignored.
			if (currentUrl == null || !currentUrl.equals(failingUrl)) return;
			// Replaces the error page with a blank one, and onPageFinished then clears history for
			// it.
			view.loadUrl("about:blank");
			// No dialog is shown while the activity is in the background or closing.
			if (isResumed && !isFinishing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Html114359.this);
				builder.setTitle("No Internet connection");
				builder.setMessage("Please check your connection and try again.");
				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) { if (currentUrl != null) view.loadUrl(currentUrl); }
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
				});
				builder.create().show();
			}
		}


		/**
		 * Returns true when the WebView must not load the URI itself and false to let it load. App
		 * links are checked first, then the special schemes in order, then the externalUrlHandling
		 * branch.
		 */
		private boolean handleUrlLoading(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();
			if (UriUtils.isAppLink(uri)) {
				if (!IntentUtils.openAppLink(Html114359.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}
			// tel links always go to the dialer, whatever the value of externalUrlHandling.
			if ("tel".equals(scheme)) {
				Uri dialUri = IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432);
				launchIntentWithFallback("android.intent.action.DIAL", dialUri, R.string.dialer_not_available);
				return true;
			}
			// When externalUrlHandling is true, sms links fall through to the external branch
			// below.
			if (!externalUrlHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				uri = IntentFactory.prepareUri(uri, 5432);
				launchUriWithScheme(uri, scheme);
				return true;
			}
			if ("mailto".equals(scheme)) {
				Uri redirectUri = IntentFactory.prepareUri(uri, 5418);
				launchIntentWithFallback("android.intent.action.VIEW", redirectUri, R.string.no_email_clients_configured);
				return true;
			}
			if ("geo".equals(scheme)) {
				launchIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}
			if ("market".equals(scheme)) {
				launchIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}
			if ("vnd.youtube".equals(scheme)) {
				launchIntentWithFallback("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}
			// The result of each launch is not checked, so every special scheme above returns true
			// even when no app was found.
			if (externalUrlHandling) {
				String redirectUrl = null;
				Uri redirectUri = null;
				try {
					// URIs meant for the WebView load in place.
					if (UriUtils.shouldLoadInWebView(uri)) {
						lastUrl = url;
						return false;
					}
					redirectUri = IntentFactory.toExternalUri(uri);
					redirectUrl = redirectUri.toString();
					try {
						IntentUtils.openUrl(view.getContext(), redirectUrl);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = redirectUrl;
					return true;
				} catch (Exception e) {
					if (UriUtils.shouldLoadInWebView(uri)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
						lastUrl = url;
						return true;
					} else {
						if (redirectUri != null) {
							Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(redirectUri)), Toast.LENGTH_SHORT).show();
							lastUrl = redirectUrl;
							return true;
						} else {
							Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
							lastUrl = url;
							return true;
						}
					}
				}
			} else {
				// This asset path loads without updating lastUrl.
				if ("file:///android_asset/webkit/".equals(url)) {
					return false;
				}
				// A blank page replays lastUrl. If its scheme is one of the external ones, it is
				// dispatched again through this method; otherwise the WebView loads it. For
				// example, if lastUrl is "mailto:a@b" the mail intent is sent again. The blank
				// page itself is never loaded through this path.
				if ("about:blank".equalsIgnoreCase(url)) {
					uri = Uri.parse(lastUrl);
					boolean handleUri = false;
					if (uri != null) {
						String uriScheme = uri.getScheme();
						handleUri = "andromo".equals(uriScheme) || "tel".equals(uriScheme) || "mailto".equals(uriScheme) || "geo".equals(uriScheme) || "market".equals(uriScheme) || "vnd.youtube".equals(uriScheme) || "sms".equals(uriScheme) || "smsto".equals(uriScheme);
					}
					if (handleUri) {
						handleUrlLoading(view, uri);
					} else {
						view.loadUrl(lastUrl);
					}
					return true;
				}
				// An ordinary link is recorded and loaded by the WebView.
				lastUrl = url;
				return false;
			}
		}


		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Skipping about:blank keeps refresh and retry aimed at the real page.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			pageLoading = true;
			showLoadingIndicator();
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			pageLoading = false;
			if (refreshMenuItem != null)
				MenuItemCompat.collapseActionView(refreshMenuItem);
			// Persists cookies after every finished page; this needs the createInstance call in
			// onCreate.
			CookieSyncManager.getInstance().sync();
			// Clearing history here keeps the back key in onKeyDown from stepping back onto the
			// blank page.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showRetryDialog(view, failingUrl);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			showRetryDialog(view, request.getUrl().toString());
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrlLoading(view, request.getUrl());
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}
			return handleUrlLoading(view, Uri.parse(url));
		}

		@Override
		public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			if (webView != null) { webView.destroy(); webView = null; }
			return true;
		}

		@Override
		public final void onLoadResource(WebView view, String url) {
		}

		@Override
		public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

	}

	/**
	 * CookieSyncManager.createInstance must run before the getInstance calls in onResume, onPause
	 * and onPageFinished.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (themeResId == -1) {
			themeResId = ThemeResolver.resolve(this);
		}
		setToolbarTitle(R.string.Html114359_activity_title);
		CookieSyncManager.createInstance(this);
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new ArchiveChromeClient());
		// The WebView setting is turned on only when the same flag lets prompts through.
		if (geolocationEnabled) { webView.getSettings().setGeolocationEnabled(true); }
		webView.setWebViewClient(new LinkWebViewClient());
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// Mixed content and third-party cookies are set only on Lollipop and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// Zoom controls stay hidden even when zoom is on, so zoom works by pinch only.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		// A download is handed to a VIEW intent carrying its MIME type, then to
		// IntentUtils.openUrl, and only then to a toast.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mime, long contentLength) {
				Intent i = new Intent("android.intent.action.VIEW");
				i.setDataAndType(Uri.parse(url), mime);
				try { startActivity(i); } catch (ActivityNotFoundException e) { try { IntentUtils.openUrl(webView.getContext(), url); } catch (ActivityNotFoundException e2) { Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show(); } }
			}
		});
		String startPage = "";
		Intent launchIntent = getIntent();
		// getStringExtra returns null when the extra is absent, and the check below handles that.
		if (launchIntent != null) { startPage = launchIntent.getStringExtra("com.ObroFen.NAVIGATION_PAGE"); }
		if (startPage != null && !startPage.equals("")) {
			String cleanPath = "Html114359" + startPage;
			String assetUrl = "file:///android_asset/" + cleanPath;
			webView.loadUrl(assetUrl);
		} else if (savedInstanceState != null) { webView.restoreState(savedInstanceState); } else { webView.loadUrl(getString(R.string.Html114359_webview_content)); }

		LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout, AdUnitIds.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		// If a page is already loading when the menu is built, the indicator is shown at once.
		refreshMenuItem = menu.findItem(R.id.refresh);
		if (pageLoading) {
			showLoadingIndicator();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout, AdUnitIds.CONTENT);
	}

	@Override
	public void onDestroy() {
		// The WebView is destroyed before super.onDestroy, and the field is nulled so the
		// lifecycle and menu code skip it.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key walks the WebView history first and leaves the activity only when there is
		// nothing to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) { webView.goBack(); return true; } return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh:
				if (webView != null) {
					// After an error the WebView shows about:blank, so reload() would only reload
					// the blank page; loading currentUrl retries the real page.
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
	public void onPause() {
		super.onPause();
		// Pauses the WebView by reflection and stops cookie sync; onResume reverses both.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		isResumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Other request codes, or a result with no pending prompt, go to the superclass.
		if (requestCode != 1 || pendingGeoCallback == null || pendingGeoOrigin == null) { super.onRequestPermissionsResult(requestCode, permissions, grantResults); return; }
		boolean allGranted = false;
		// An empty result array, such as from an interrupted request, counts as a denial.
		if (grantResults.length > 0) {
			allGranted = true;
			for (int result : grantResults) {
				if (result != android.content.pm.PackageManager.PERMISSION_GRANTED) { allGranted = false; break; }
			}
		}
		pendingGeoCallback.invoke(pendingGeoOrigin, allGranted, false);
		// Clearing both fields stops a later result from answering an origin a second time.
		pendingGeoCallback = null; pendingGeoOrigin = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		isResumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with restoreState in onCreate, which is used only when no start-page extra is
		// present.
		if (webView != null) webView.saveState(outState);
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
		// The layout must contain webView1 and contentAdLayout, which onCreate looks up.
		setContentView(R.layout.webview_main);
	}

	@Override
	public String[] getParentClassNamesArray() {
		// The parent class names come from a string-array resource.
		return getResources().getStringArray(R.array.activity_000_classes);
	}



}
