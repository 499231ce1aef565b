/*
 * Shows bundled HTML pages in a WebView inside a toolbar activity. It sends links with non-web
 * schemes to other apps and answers location prompts from pages. onCreate sets up the WebView and
 * attaches ChromeClient, which handles database quota and geolocation prompts, and PageClient,
 * which tracks page loads, shows the connection-error dialog and routes URL schemes. PageClient
 * keeps the last real page URL in lastUrl, which the refresh item and the Retry button reload. A
 * geolocation prompt that needs system permission is parked in geoCallback and geoOrigin until
 * onRequestPermissionsResult answers it with request code 1. The lifecycle methods pause and
 * resume the WebView and cookie syncing, and keep the resumed flag that gates the error dialog.
 */
package com.ObroFen;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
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

public class Html114343 extends AndromoActivity {
	/**
	 * Null before onCreate, after onDestroy and after a render-process crash, so the lifecycle and
	 * menu methods check it before use.
	 */
	WebView webView;
	MenuItem refreshItem;
	/**
	 * Holds the last URL that started loading, skipping about:blank, and is null until the first
	 * page starts. handleLoadError reacts only to errors for this URL, so a failing image or
	 * script on the page does not raise the dialog.
	 */
	private String lastUrl;
	/**
	 * True between onResume and onPause, so the error dialog only opens while the activity is in
	 * the foreground.
	 */
	private boolean resumed;
	/**
	 * Both permissions are requested together under request code 1, which
	 * onRequestPermissionsResult matches.
	 */
	private static String[] locationPermissions = { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" };
	/**
	 * -1 marks the colour as not yet resolved, and onCreate fills it from ThemeResolver once.
	 */
	int themeColor = -1;

	private int pendingIconRes = -1;
	
	/**
	 * As set here, sms and smsto links go through launchExternalUri, and the native-handler branch
	 * of handleUrlScheme is skipped.
	 */
	private boolean useNativeHandlers = false;
	/**
	 * True from onPageStarted until onPageFinished, so a menu created in the middle of a load can
	 * still show the refresh item expanded.
	 */
	private boolean pageLoading = false;

	/**
	 * When false, the WebView's geolocation setting stays off and every page prompt is denied at
	 * once.
	 */
	private boolean geolocationEnabled = false;

	/**
	 * Holds the page's geolocation prompt while a system or rationale dialog is open, because the
	 * answer arrives later in another callback.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

	/**
	 * One flag drives built-in zoom, zoom support, overview mode and wide viewport together, while
	 * the on-screen zoom buttons stay hidden either way.
	 */
	private boolean zoomEnabled = true;

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html114343_activity_title);
	}
		
	@Override
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}
	@Override
	protected boolean getHandleCustomWindowColor() { return false; }
		
	// Calls a no-argument WebView method by name, ignoring it if unavailable
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			final Method method;
			try {
				// Looks the method up by reflection, and any lookup or invocation failure is
				// dropped so the lifecycle call still completes.
				method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) { }
		}
	}
	/**
	 * Expands the refresh item's action view while a page loads, and onPageFinished collapses it
	 * again. Before the menu exists this does nothing.
	 */
	protected final void updateRefreshItem() {
		if (refreshItem != null) MenuItemCompat.expandActionView(refreshItem);
	}
	@Override
	public String[] getParentClassNamesArray() {
		Resources r = getResources();
		int classesId = R.array.activity_000_classes;
		return r.getStringArray(classesId);
	}
	@Override
	protected boolean isDetailActivity() { return false; }
	private static final AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	@Override
	protected boolean isParentReachable() {
		// A single ParentChecker is shared by every instance and is asked with the key "material".
		return parentChecker.isReachable(this, "material");
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	// WebChromeClient --------------------------------------------------<<
	final class ChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
				long totalQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the size the page estimates. For example, a 5,000,000-byte estimate
			// gives a 10,000,000-byte quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// Both fine and coarse location must already be granted to allow the prompt at
				// once. The last argument is false, so the grant is not retained and the page is
				// asked again next time.
				if (ContextCompat.checkSelfPermission(Html114343.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(Html114343.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				} else {
					// Stored before asking, because the answer comes back later through the dialog
					// listeners or onRequestPermissionsResult.
					geoCallback = callback;
					geoOrigin = origin;

					// When neither permission needs a rationale, the system dialog is requested
					// straight away. Otherwise an explanation dialog is shown first.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(Html114343.this, Manifest.permission.ACCESS_FINE_LOCATION)
							&& !ActivityCompat.shouldShowRequestPermissionRationale(Html114343.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						ActivityCompat.requestPermissions(Html114343.this, locationPermissions, 1);
					}
					else {
						String message = getString(R.string.location_permission_request);
						final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								// OK goes on to the system request, and Cancel denies the page's
								// prompt.
								switch (which) {
									case DialogInterface.BUTTON_NEGATIVE:
										geoCallback.invoke(geoOrigin, false, false);
										break;
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Html114343.this, locationPermissions, 1);
										break;
									default:
										break;
								}
							}
						};
						// Dismissing the dialog with Back or an outside tap denies the prompt, so
						// the page does not wait forever.
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								geoCallback.invoke(geoOrigin, false, false);
							}
						};
						new AlertDialog.Builder(Html114343.this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, clickListener)
								.setNegativeButton(android.R.string.cancel, clickListener)
								.setOnCancelListener(cancelListener)
								.create()
								.show();
					}
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}
	// -------------------------------------------------- WebChromeClient >>
	
	// WebViewClient --------------------------------------------------<<
	final class PageClient extends WebViewClient {
		/**
		 * Records the last URI this client handled or sent elsewhere, including external-scheme
		 * links, and it is kept apart from lastUrl. handleUrlScheme replays it when navigation
		 * reaches about:blank.
		 */
		String lastUri = "";
		private void handleLoadError(final WebView view, String failingUrl) {
			// The failing page is replaced with about:blank. Because onPageStarted skips
			// about:blank, lastUrl still holds the failed URL, which Retry then reloads.
			if (lastUrl != null && lastUrl.equals(failingUrl)) {
				view.loadUrl("about:blank");
				Context context = Html114343.this;
				if (resumed && !isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (lastUrl != null) view.loadUrl(lastUrl);    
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
		public void onLoadResource(WebView webView, String url) {
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// A crashed renderer leaves the WebView unusable, so it is destroyed and dropped.
			// Returning true reports the crash as handled, so the app process is not killed.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			pageLoading = false;
			if (refreshItem != null) MenuItemCompat.collapseActionView(refreshItem);
			// Flushes cookies to storage after every finished page.
			CookieSyncManager.getInstance().sync();
			// When the blank error page finishes, the history is cleared, so Back then leaves the
			// activity instead of returning to the failed page.
			if (url.equals("about:blank")) view.clearHistory();
		}
		
		@Override
		public void onPageStarted(WebView webView, String url, Bitmap favicon) {
			// about:blank is excluded so that lastUrl keeps pointing at the real page after an
			// error.
			if (!url.equals("about:blank")) lastUrl = url;
			pageLoading = true;
			updateRefreshItem();
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			handleLoadError(webView, request.getUrl().toString());
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			handleLoadError(view, failingUrl);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
			return super.shouldInterceptRequest(webView, url);
		}
		

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
			// Newer WebViews call this overload and older ones call the string overload, and both
			// end in handleUrlScheme. A true result means the WebView does not load the URL
			// itself.
			return handleUrlScheme(webView, request.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// A null or empty URL is consumed without loading anything.
			if (url == null || url.equals("")) {
				lastUri = url;
				return true;
			}
			return handleUrlScheme(webView, Uri.parse(url));
		}
		
		/**
		 * The checks run in order: app links, then tel, sms and smsto (only without native
		 * handlers), mailto, geo, market and vnd.youtube, then the native-handler branch, then the
		 * asset and blank special cases. Anything left over loads in the WebView. The method
		 * returns true whenever the URL was dealt with outside the WebView.
		 */
		private boolean handleUrlScheme(WebView webView, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();
			if (UriUtils.isAppLink(uri)) {
				// If the app link cannot be opened, a toast shows its display form, and the link
				// is still consumed.
				if (!IntentUtils.openAppLink(Html114343.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUri = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				// The tel URI is turned into a dial URI and opened with ACTION_DIAL.
				launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if (!useNativeHandlers && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				Uri smsUri = IntentFactory.prepareUri(uri, 5432);
				launchExternalUri(smsUri, scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			} else if (useNativeHandlers) {
				Uri resolvedUri = null;
				String urlString = null;
				try {
					// Links that UriUtils says belong in the WebView load there. Any other link is
					// converted to an external URI and opened, and a missing app only produces a
					// toast.
					if (UriUtils.shouldLoadInWebView(uri)) {
						lastUri = url;
						return false;
					}
					resolvedUri = IntentFactory.toExternalUri(uri);
					urlString = resolvedUri.toString();
					try {
						IntentUtils.openUrl(webView.getContext(), urlString);
					} catch (ActivityNotFoundException ignore) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUri = urlString;
					return true;
				} catch (Exception ignore) {
					String message = null;
					if (UriUtils.shouldLoadInWebView(uri)) {
						message = getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri)));
					} else if (resolvedUri != null) {
						message = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(resolvedUri));
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
						lastUri = urlString;
						return true;
					} else {
						message = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri));
					}
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					lastUri = url;
					return true;
				}
			} else if ("file:///android_asset/webkit/".equals(url)){
				return false;
			} else if ("about:blank".equalsIgnoreCase(url)){
				// Navigation to about:blank replays lastUri. If it has one of the listed schemes,
				// it goes back through this method; for example, a lastUri of "mailto:a@b" opens
				// the mail intent again. Any other lastUri loads in the WebView.
				Uri blankUri = Uri.parse(lastUri);
				boolean processUri = false;
				if (blankUri != null) {
					String blankScheme = blankUri.getScheme();
					if ("andromo".equals(blankScheme) || "tel".equals(blankScheme) || "mailto".equals(blankScheme)
							|| "geo".equals(blankScheme) || "market".equals(blankScheme) || "vnd.youtube".equals(blankScheme)
							|| "sms".equals(blankScheme) || "smsto".equals(blankScheme))
						processUri = true;
				}
				if (processUri) {
					handleUrlScheme(webView, blankUri);
				} else {
					webView.loadUrl(lastUri);
				}
				return true;
			} else {
				lastUri = url;
				return false;
			}
		}
		
		private boolean launchExternalUri(Uri uri, String scheme) {
			// Recorded before the attempt, so a later about:blank can replay the link. On failure
			// a toast is shown and the method returns false.
			lastUri = uri.toString();
			try {
				Intent intent = IntentUtils.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
			return false;
		}

		private boolean launchIntent(String intentAction, Uri uri, int errorMessage) {
			lastUri = uri.toString();
			try {
				Intent intent = new Intent(intentAction, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				// An errorMessage of 0 suppresses the toast.
				if (errorMessage != 0) Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
			}
			return false;
		}
	}
	// -------------------------------------------------- WebViewClient <<

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (themeColor == -1) themeColor = ThemeResolver.resolve(this);
		
		setToolbarTitle(R.string.Html114343_activity_title);

		// Webview -----------------------------------------------------<<
		CookieSyncManager.createInstance(this);
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new PageClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// On Lollipop and later, mixed content runs in compatibility mode and third-party cookies
		// are accepted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		webView.setDownloadListener(new DownloadListener() {
		    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// A download first tries a view intent with the server's MIME type, then falls
				// back to IntentUtils.openUrl, and shows a toast only if both find no app.
				Intent viewIntent = new Intent(Intent.ACTION_VIEW);
				viewIntent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(viewIntent);
				} catch (ActivityNotFoundException e) {
					try {
						IntentUtils.openUrl(webView.getContext(), url);
					} catch (ActivityNotFoundException e2) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
				}
		    }
		});		
		
		String webViewPage = "";
		final Intent intent = getIntent();
		if (intent != null) webViewPage = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		
		if (webViewPage != null && !webViewPage.equals("")) {
			String url = "file:///android_asset/Html114343" + webViewPage;
			webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Html114343_webview_content));
		}
		// ----------------------------------------------------- Webview >>
		
		final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		// The same ad load runs again in onDelayedAdLoad.
		AdLoader.loadAd(this, contentAdLayout, AdUnitIds.CONTENT);
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// The item is kept so that page callbacks can expand and collapse it, and it is expanded
		// now if a load is already running.
		refreshItem = menu.findItem(R.id.refresh);
		if (pageLoading) updateRefreshItem();
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout, AdUnitIds.CONTENT);
	}

	@Override
	protected boolean isToolbarEnabled() { return true; }		
	
	@Override
	public void onDestroy() {
		if (webView != null) {
			// Destroyed before super, and set to null so later null checks skip it.
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history first, and only falls through to the default
		// behaviour when there is no history left.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.refresh) {
			if (webView != null) {
				// lastUrl is reloaded instead of calling reload, because after an error the
				// WebView is showing about:blank, and reload would just reload that blank page.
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
		// Pauses the WebView and cookie syncing, and clears resumed so that errors arriving in the
		// background do not open a dialog.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 1: {
				// If request is cancelled, the result arrays are empty.
				boolean allPermissionsGranted = false;
				// A pending prompt is granted only when the results array is non-empty and every
				// result is granted. An empty array, which means the request was cancelled, denies
				// it. Once answered, the pending fields are cleared and super is skipped. Other
				// request codes, or code 1 with nothing pending, fall through to super.
				if (geoCallback != null && geoOrigin != null) {
					if (grantResults.length > 0) {
						allPermissionsGranted = true;
						for (int result : grantResults) {
							if (result != PackageManager.PERMISSION_GRANTED) {
								allPermissionsGranted = false;
								break;
							}
						}
					}
					geoCallback.invoke(geoOrigin, allPermissionsGranted, false);
					geoCallback = null;
					geoOrigin = null;
					return;
				}
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
		// Saves the back and forward list, which onCreate restores only when no page extra is
		// given.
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
}
