/*
 * Shows HTML content in a WebView, loading a bundled asset page named by an intent extra,
 * restoring saved WebView state, or loading a URL from a string resource. The chrome client
 * answers page geolocation prompts; when runtime permission is missing it parks the prompt in
 * geoCallback and geoOrigin, and onRequestPermissionsResult later answers it. The WebView client
 * sends clicked links through handleUrl, which hands special schemes to other apps and tracks
 * lastUrl so that an about:blank navigation can be redirected. Page start and finish toggle the
 * loading flag and the refresh item's action view, and load errors blank the page and offer a
 * retry. Pause and resume are forwarded to the WebView by reflection, and cookie syncing stops and
 * starts with them.
 */
package com.ObroFen;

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

/**
 * Screen built from the webview_main layout, with a toolbar and a content ad area below the
 * WebView.
 */
public class Html114342 extends AndromoActivity {
	/**
	* Location permissions requested when a page asks for geolocation.
	*/
	private static String[] LOCATION_PERMISSIONS = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
	
	/**
	 * Last non-blank URL a page started loading; refresh and retry reload it, and error handling
	 * reacts only to failures on this URL.
	 */
	private String currentUrl;
	/**
	 * Pending geolocation prompt waiting for a runtime permission result; it is set together with
	 * geoOrigin and cleared once onRequestPermissionsResult answers it.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;
	private int lastId = -1;
	private static AndromoActivity.ParentChecker helper = new AndromoActivity.ParentChecker();
	/**
	 * True between onPageStarted and onPageFinished, so a menu created mid-load can show the
	 * refresh item in its busy state.
	 */
	private boolean loading = false;
	/**
	 * Tracks whether the activity sits between onResume and onPause; the retry dialog is only
	 * shown while this is true.
	 */
	private boolean resumed;
	// When set, links are handed to external apps instead of being loaded in the WebView
	private boolean useExternalHandler = false;
	/**
	 * When false, setGeolocationEnabled is not called and every geolocation prompt is denied at
	 * once.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Drives the built-in zoom, zoom support, overview mode and wide viewport settings together in
	 * onCreate.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Resolved from ThemeResolver in onCreate only while it still holds the -1 sentinel.
	 */
	int sourceId = -1;
	MenuItem refreshItem;
	
	WebView webView;

	/**
	 * Calls a public no-argument WebView method by name through reflection; a missing method or a
	 * failed call is swallowed and becomes a no-op, and nothing happens once webView has been
	 * nulled by onDestroy or onRenderProcessGone.
	 */
	private void invokeWebViewMethod(String name) {
		if (webView != null) {
			try {
				WebView.class.getMethod(name).invoke(webView);
			}
			catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
			}
		}
	}

	/**
	 * Expanding the refresh item's action view acts as the loading indicator; onPageFinished
	 * collapses it again.
	 */
	protected final void refreshMenuItem() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html114342_activity_title);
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
	
	/**
	 * Delegates to the static helper shared by every instance, passing the "material" key.
	 */
	@Override
	protected boolean isParentReachable() {
		return helper.isReachable(this, "material");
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (sourceId == -1) sourceId = ThemeResolver.resolve(this);

		setToolbarTitle(R.string.Html114342_activity_title);
	
		// Creates the CookieSyncManager singleton that onPause, onResume and onPageFinished later
		// fetch with getInstance, so it must run before any of them.
		CookieSyncManager.createInstance(this);
		
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new HtmlChromeClient());
		if (geolocationEnabled) webView.getSettings().setGeolocationEnabled(true);
		
		webView.setWebViewClient(new HtmlWebViewClient());
	
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Database storage path is built from the package name, e.g. package a.b gives
		// /data/data/a.b/databases/.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// Mixed content mode and third-party cookie acceptance use APIs that exist from Lollipop
		// on, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			WebSettings settings = webView.getSettings();
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager manager = CookieManager.getInstance();
			manager.setAcceptThirdPartyCookies(webView, true);
		}
	
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// Pinch zoom follows zoomEnabled, but the on-screen zoom buttons stay hidden either way.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		// Downloads first try a VIEW intent carrying the URL and its MIME type, then
		// IntentUtils.openUrl, and finally a toast if no app can take either.
		webView.setDownloadListener(new DownloadListener() {
			public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(intent);
				}
				catch (ActivityNotFoundException e) {
					try {
						IntentUtils.openUrl(webView.getContext(), url);
					} catch (ActivityNotFoundException e2) {
						Toast.makeText(getApplicationContext(), com.ObroFen.R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		String startPage = "";
		Intent i = getIntent();
		if (i != null) startPage = i.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
	
		if (startPage != null && !startPage.equals("")) {
			String url = "file:///android_asset/Html114342" + startPage;
			webView.loadUrl(url);
		}
		else {
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			}
			else {
				webView.loadUrl(getString(R.string.Html114342_webview_content));
			}
		}
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		
		// The menu can be built after a load has already started, so the busy state is applied
		// here too, not only in onPageStarted.
		refreshItem = menu.findItem(R.id.refresh);
		
		if (loading) refreshMenuItem();
	
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}
	
	@Override
	public void onDestroy() {
		// Destroying and nulling the view makes the null checks in later callbacks skip it.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history first and only reaches the default handling when
		// there is nothing to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh:
				if (webView != null) {
					// Loads currentUrl rather than calling reload, because after an error the view
					// shows about:blank and a plain reload would only reload the blank page.
					if (currentUrl != null) {
						webView.loadUrl(currentUrl);
					}
					else {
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
		// Cookie syncing pauses with the activity and restarts in onResume.
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		boolean success = true;
		// Request code 1 matches both requestPermissions calls in the chrome client; any other
		// code, or a result with no pending prompt, goes to the superclass.
		if (requestCode != 1 || geoCallback == null || geoOrigin == null) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		
		// Success needs a non-empty result with every entry granted: [GRANTED, DENIED] gives
		// false, and an empty array from an interrupted request is treated as a denial.
		if (grantResults.length > 0) {
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					success = false;
					break;
				}
			}
		}
		else {
			success = false;
		}
		// The answer is passed with retain set to false, so the WebView asks again next time, and
		// the pending prompt is then cleared.
		geoCallback.invoke(geoOrigin, success, false);
		geoCallback = null;
		geoOrigin = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the WebView's history into the bundle, which onCreate restores when no start page
		// extra is present.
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
		setContentView(R.layout.webview_main);
	}
	
	/**
	 * Chrome client that grants database quota and answers geolocation prompts.
	 */
	final class HtmlChromeClient extends WebChromeClient {
		public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size, e.g. an estimate of 1,000,000 bytes yields a quota
			// of 2,000,000.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}
		
		@Override
		public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// Both location permissions already held lets the origin through at once, without
				// the WebView remembering the decision.
				if (ContextCompat.checkSelfPermission(Html114342.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(Html114342.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				}
				else {
					// Stored so onRequestPermissionsResult, or the dialog below, can answer this
					// prompt later.
					geoCallback = callback;
					geoOrigin = origin;
					// When the system asks for a rationale for either permission, an explanation
					// dialog comes first and the request is only made after OK.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Html114342.this, "android.permission.ACCESS_FINE_LOCATION") || ActivityCompat.shouldShowRequestPermissionRationale(Html114342.this, "android.permission.ACCESS_COARSE_LOCATION")) {
						String message = Html114342.this.getString(R.string.location_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								switch (id) {
									case DialogInterface.BUTTON_NEGATIVE: {
										geoCallback.invoke(geoOrigin, false, false);
										return;
									}
									// After requesting, control falls through to the default
									// break; the prompt is answered later in
									// onRequestPermissionsResult.
									case DialogInterface.BUTTON_POSITIVE: {
										ActivityCompat.requestPermissions(Html114342.this, LOCATION_PERMISSIONS, 1);
									}
								    default: break;
								}
							}
						};
						// Dismissing the dialog with back or an outside tap denies the prompt,
						// like Cancel.
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								geoCallback.invoke(geoOrigin, false, false);
							}
						};
						AlertDialog.Builder builder2 = new AlertDialog.Builder(Html114342.this);
						builder2.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).create().show();
					}
					else {
						ActivityCompat.requestPermissions(Html114342.this, LOCATION_PERMISSIONS, 1);
					}
				}
			}
			else {
				callback.invoke(origin, false, false);
			}
		}
	}
	
	/**
	 * Routes link navigation, tracks the current and last URLs, drives the loading indicator and
	 * handles load errors and renderer loss.
	 */
	final class HtmlWebViewClient extends WebViewClient {
		/**
		 * Last URL handled or handed to another app; an about:blank navigation is redirected back
		 * to it.
		 */
		String lastUrl = "";
	
		/**
		 * Reacts only to errors on currentUrl, so failures for other URLs are ignored; it swaps
		 * the error page for about:blank and shows the dialog only while resumed and not
		 * finishing. Retry works because currentUrl still holds the failed URL, since about:blank
		 * is never stored there.
		 */
		private void showRetryDialog(final WebView view, final String errorUrl) {
			if (currentUrl != null && currentUrl.equals(errorUrl)) {
            view.loadUrl("about:blank");
            if (resumed && !isFinishing()) {
               AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Html114342.this);
               alertDialogBuilder.setTitle("No Internet connection");
               alertDialogBuilder.setMessage("Please check your connection and try again.");
               alertDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                  public final void onClick(DialogInterface dialog, int id) {
                     if (currentUrl != null) {
                        view.loadUrl(currentUrl);
                     }
                  }
               });
               alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                  public final void onClick(DialogInterface dialog, int id) {
                     dialog.dismiss();
                  }
               });
               alertDialogBuilder.create().show();
            }
			}
		}
	
		/**
		 * Records the URI in lastUrl before trying, then starts the intent built by
		 * IntentUtils.createIntent; any exception shows a toast and returns false.
		 */
		private boolean startIntentForUri(Uri uri, String INTERNAL_SCHEME) {
			lastUrl = uri.toString();
			try {
				Intent intent = IntentUtils.createIntent(uri, INTERNAL_SCHEME);
				startActivity(intent);
				return true;
			}
			catch (Exception e) {
				Toast.makeText(getApplicationContext(), com.ObroFen.R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
	
		/**
		 * Returns true when it has consumed the navigation and false to let the WebView load it.
		 * The checks run in order: app links, then fixed schemes, then external handler mode, then
		 * the asset webkit URL, then about:blank.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			final String scheme = uri.getScheme();
			final String newUrl = uri.toString();
	
			// lastUrl is updated even when the app link fails to open, so a following about:blank
			// is redirected to it.
			if (UriUtils.isAppLink(uri)) {
				if (!IntentUtils.openAppLink(Html114342.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(com.ObroFen.R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}
			else {
				// tel links open the dialer with a dial URI built by UriUtils instead of calling
				// directly.
				if ("tel".equals(scheme)) {
					startIntentOrToast("android.intent.action.DIAL", IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), com.ObroFen.R.string.dialer_not_available);
					return true;
				}
				// sms and smsto are only handled here outside external handler mode; in that mode
				// they fall through to the external branch below.
				if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
					startIntentForUri(IntentFactory.prepareUri(uri, 5432), scheme);
					return true;
				}
				if ("mailto".equals(scheme)) {
					startIntentOrToast("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), com.ObroFen.R.string.no_email_clients_configured);
					return true;
				}
				if ("geo".equals(scheme)) {
					startIntentOrToast("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), com.ObroFen.R.string.no_app_found_to_open_map_location);
					return true;
				}
				if ("market".equals(scheme)) {
					startIntentOrToast("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5432), com.ObroFen.R.string.no_app_found_to_open_market_link);
					return true;
				}
				if ("vnd.youtube".equals(scheme)) {
					startIntentOrToast("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5383), com.ObroFen.R.string.no_app_found_to_open_url);
					return true;
				}
				// In external handler mode, URIs that UriUtils marks for the WebView load in
				// place, and all others are converted by IntentFactory and opened outside the app.
				if (useExternalHandler) {
					String extHandlerUrl = null;
					Uri subUri = null;
					try {
						if (UriUtils.shouldLoadInWebView(uri)) {
							lastUrl = newUrl;
							return false;
						}
						else {
							subUri = IntentFactory.toExternalUri(uri);
							extHandlerUrl = subUri.toString();
							try {
								IntentUtils.openUrl(view.getContext(), extHandlerUrl);
							}
							catch (ActivityNotFoundException e) {
								Toast.makeText(getApplicationContext(), com.ObroFen.R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
							}
							lastUrl = extHandlerUrl;
							return true;
						}
					}
					catch (Exception e) {
						// The toast depends on how far the attempt got: a non-null subUri means
						// the conversion succeeded, so the converted URI is shown and recorded
						// instead of the original.
						if (UriUtils.shouldLoadInWebView(uri)) {
							Toast.makeText(getApplicationContext(), getString(com.ObroFen.R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
						}
						else if (subUri != null) {
							Toast.makeText(getApplicationContext(), getString(com.ObroFen.R.string.failed_to_open_url, UriUtils.toDisplayString(subUri)), Toast.LENGTH_SHORT).show();
							lastUrl = extHandlerUrl;
							return true;
						}
						else {
							Toast.makeText(getApplicationContext(), getString(com.ObroFen.R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
						}
						lastUrl = newUrl;
						return true;
					}
				}
				else if ("file:///android_asset/webkit/".equals(newUrl)) {
					return false;
				}
				else {
					// An about:blank navigation is replaced: if lastUrl had one of the schemes
					// below it is dispatched again through handleUrl, e.g. lastUrl "tel:123"
					// reopens the dialer; otherwise lastUrl is reloaded in the view.
					if ("about:blank".equalsIgnoreCase(newUrl)) {
						Uri uri2 = Uri.parse(lastUrl);
						boolean isSpecial = false;

						if (uri2 != null) {
							String lastUrlScheme = uri2.getScheme();
							if ("andromo".equals(lastUrlScheme)) {
								isSpecial = true;
							}
							else if ("tel".equals(lastUrlScheme)) {
								isSpecial = true;
							}
							else if ("mailto".equals(lastUrlScheme)) {
								isSpecial = true;
							}
							else if ("geo".equals(lastUrlScheme)) {
								isSpecial = true;
							}
							else if ("market".equals(lastUrlScheme)) {
								isSpecial = true;
							}
							else if ("vnd.youtube".equals(lastUrlScheme)) {
								isSpecial = true;
							}
							else if ("sms".equals(lastUrlScheme)) {
								isSpecial = true;
							}
							else if ("smsto".equals(lastUrlScheme)) {
								isSpecial = true;
							}
						}
						if (isSpecial) {
							handleUrl(view, uri2);
						}
						else {
							view.loadUrl(lastUrl);
						}
						return true;
					}
					else {
						// An ordinary URL is recorded and left for the WebView to load.
						lastUrl = newUrl;
						return false;
					}
				}
			}
		}
	
		/**
		 * Like startIntentForUri but with an explicit action; an errorStringId of 0 fails quietly
		 * with no toast.
		 */
		private boolean startIntentOrToast(String action, Uri uri, int errorStringId) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			}
			catch (Exception e) {
				if (errorStringId != 0) {
					Toast.makeText(getApplicationContext(), errorStringId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}
	
		public final void onLoadResource(WebView view, String url) {
		}
	
		/**
		 * Clears the busy state and flushes cookies; after about:blank the history is cleared, so
		 * back no longer returns to pages before the failure and goes to the default handling in
		 * onKeyDown.
		 */
		public final void onPageFinished(WebView view, String url) {
			loading = false;
			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}
			CookieSyncManager.getInstance().sync();
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}
	
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is kept out of currentUrl so refresh and retry still target the page
			// that failed.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			loading = true;
			refreshMenuItem();
		}
	
		@TargetApi(Build.VERSION_CODES.N)
		public final void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			showRetryDialog(view, request.getUrl().toString());
		}
	
		public final void onReceivedError(final WebView view, int errorCode, String description, final String errorUrl) {
			showRetryDialog(view, errorUrl);
		}
	
		/**
		 * Drops the dead WebView and returns true to tell the framework the app handled the
		 * renderer loss, so the app process is not killed with it.
		 */
		public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}
	
		public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}
	
		@TargetApi(Build.VERSION_CODES.N)
		public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}
	
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is consumed without loading and stored as lastUrl.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}
			else {
				return handleUrl(view, Uri.parse(url));
			}
		}
	}
}
