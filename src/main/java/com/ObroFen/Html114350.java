/*
 * Shows HTML content in a WebView that loads, in order of preference, a bundled asset page named
 * by an intent extra, the saved WebView state, or a default URL from resources. onCreate sets up
 * the WebView. ChromeClient answers geolocation prompts and database quota requests, and
 * PageWebViewClient routes links and tracks page loads. The web client records the current page in
 * loadedUrl and keeps the loading flag that the refresh menu item reads. Links with non-web
 * schemes go to other apps through intents. A location prompt is parked in pendingGeoCallback and
 * pendingGeoOrigin until onRequestPermissionsResult answers it under request code 1.
 */
package com.ObroFen;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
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

public class Html114350 extends AndromoActivity {
	/**
	 * Requested together under request code 1, and onRequestPermissionsResult allows the origin
	 * only when both are granted.
	 */
	private static String[] locationPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
	/**
	 * Held in a static field, so every instance of this activity shares it; isParentReachable is
	 * its only user here.
	 */
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	/**
	 * -1 means not yet resolved, and onCreate then fills it from ThemeResolver.
	 */
	int activityId = -1;
	private int lastRequest = -1;
	/**
	 * When true, handleUrl skips its own sms branch and sends links that UriUtils does not keep in
	 * the WebView out to other apps.
	 */
	private boolean useExternalHandler = false;
	/**
	 * Set in onPageStarted and cleared in onPageFinished, so a menu created in the middle of a
	 * load can still show the refresh action expanded.
	 */
	private boolean loading = false;
	/**
	 * Last page started other than about:blank. Refresh and Retry reload it, and handleLoadError
	 * compares failing URLs against it.
	 */
	private String loadedUrl;
	/**
	 * Lets handleLoadError show its dialog only while the activity is in the foreground.
	 */
	private boolean resumed;
	MenuItem refreshItem;
	private boolean geolocationEnabled = false;
	/**
	 * One flag drives built-in zoom, zoom support, overview mode and the wide viewport together.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Held from the permission request until onRequestPermissionsResult answers it, then cleared
	 * along with the origin.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	WebView webView;

	// Invokes a WebView method by name, ignoring it when unavailable on this platform version.
	private void callWebViewMethod(String name) {
		// Does nothing once onDestroy or onRenderProcessGone has set the field to null.
		if(this.webView != null) {
			try {
				// Looked up by reflection, so if the method is missing on this platform the error
				// is swallowed. For example, "onPause" calls webView.onPause().
				WebView.class.getMethod(name).invoke(this.webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}

	}

	/**
	 * Does nothing before the menu is inflated; onCreateOptionsMenu catches up later through the
	 * loading flag.
	 */
	protected final void startRefreshing() {
		if(this.refreshItem != null) {
			MenuItemCompat.expandActionView(this.refreshItem);
		}

	}

	protected String getActivityTitleForAnalytics() {
		return this.getString(R.string.Html114350_activity_title);
	}

	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}

	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	public String[] getParentClassNamesArray() {
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	protected boolean isDetailActivity() {
		return false;
	}

	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	protected boolean isToolbarEnabled() {
		return true;
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(this.activityId == -1) {
			this.activityId = ThemeResolver.resolve(this);
		}

		this.setToolbarTitle(R.string.Html114350_activity_title);
		// Creates the sync manager that onPause, onResume and onPageFinished later reach through
		// getInstance.
		CookieSyncManager.createInstance(this);
		this.webView = (WebView)this.findViewById(R.id.webView1);
		this.webView.setWebChromeClient(new ChromeClient());
		// The WebView setting is turned on only with the flag, and ChromeClient checks the same
		// flag again before it allows any origin.
		if(this.geolocationEnabled) {
			this.webView.getSettings().setGeolocationEnabled(true);
		}

		this.webView.setWebViewClient(new PageWebViewClient());
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		this.webView.getSettings().setLightTouchEnabled(true);
		this.webView.getSettings().setDatabaseEnabled(true);
		this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		this.webView.getSettings().setDomStorageEnabled(true);
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			// Compatibility mode for mixed content. This call and third-party cookies both need
			// API 21.
			this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptThirdPartyCookies(this.webView, true);
		}

		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
			this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
		// When zoom is on, pinch zoom works but the on-screen zoom buttons stay hidden.
		this.webView.getSettings().setDisplayZoomControls(false);
		this.webView.getSettings().setSupportZoom(this.zoomEnabled);
		this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
		this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
		// Downloads open in another app through a VIEW intent that carries the MIME type. If none
		// matches, IntentUtils.openUrl is tried, and a toast shows if that fails too.
		this.webView.setDownloadListener(new DownloadListener() {
			public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
				android.content.Intent intent = new android.content.Intent("android.intent.action.VIEW");
				intent.setDataAndType(android.net.Uri.parse(url), mimeType);

				try {
					Html114350.this.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					try {
						IntentUtils.openUrl(Html114350.this.webView.getContext(), url);
					} catch (ActivityNotFoundException e2) {
						Toast.makeText(Html114350.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					return;
				}

			}
		});
		// Stays null when the intent lacks the extra, so the check below tests for both null and
		// empty.
		Object navigationPage = "";
		android.content.Intent intent = this.getIntent();
		if(intent != null) {
			navigationPage = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		}

		if( ((String)navigationPage != null) && !((String)navigationPage).equals("") ) {
			String url = "file:///android_asset/" + "Html114350" + (String)navigationPage;
			this.webView.loadUrl(url);
		} else if(savedInstanceState != null) {
			// Restores the history that onSaveInstanceState wrote into the bundle.
			this.webView.restoreState(savedInstanceState);
		} else {
			this.webView.loadUrl(this.getString(R.string.Html114350_webview_content));
		}

		// Fills contentAdLayout; onDelayedAdLoad makes the same call again later.
		AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// Saved so the web client can expand and collapse it, and expanded now if a page load is
		// already running.
		this.refreshItem = menu.findItem(R.id.refresh);
		if(this.loading) {
			this.startRefreshing();
		}

		return super.onCreateOptionsMenu(menu);
	}

	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}

	public void onDestroy() {
		// The WebView is destroyed before super. The field is then nulled so the back key, refresh
		// and callWebViewMethod skip it.
		if (this.webView != null) {
			this.webView.destroy();
			this.webView = null;
		}
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps back through WebView history before it leaves the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
			this.webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() != R.id.refresh) return super.onOptionsItemSelected(item);

		if(this.webView != null) {
			// Loading loadedUrl rather than calling reload() matters after an error. The view then
			// shows about:blank, and since onPageStarted never records blank pages, loadedUrl
			// still holds the failed page.
			if(this.loadedUrl != null) {
				this.webView.loadUrl(this.loadedUrl);
			} else {
				this.webView.reload();
			}
		}

		return true;
	}

	public void onPause() {
		super.onPause();
		this.callWebViewMethod("onPause");
		// Pairs with startSync in onResume, so cookies sync only while the activity is in the
		// foreground.
		CookieSyncManager.getInstance().stopSync();
		this.resumed = false;
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		boolean granted = false;
		// Only request code 1 with a parked prompt is handled here; anything else goes to super.
		if((requestCode == 1) && (this.pendingGeoCallback != null) && (this.pendingGeoOrigin != null) ) {
			// Granted only when every requested permission was granted.
			if(grantResults.length > 0) {
				int length = grantResults.length;
				int index = 0;

				while(true) {
					if(index < length) {
						// One refused permission denies the whole request.
						if(grantResults[index] != PackageManager.PERMISSION_GRANTED) {
							granted = false;
							break;
						}

						++index;
						continue;
					}

					granted = true;
					break;
				}
			}

			// The final false asks WebView not to remember the decision for this origin.
			this.pendingGeoCallback.invoke(this.pendingGeoOrigin, granted, false);
			this.pendingGeoCallback = null;
			this.pendingGeoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

	}

	public void onResume() {
		super.onResume();
		this.callWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		this.resumed = true;
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(this.webView != null) {
			// Writes WebView history into the bundle for restoreState in onCreate.
			this.webView.saveState(outState);
		}

	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	protected void setContentView() {
		this.setContentView(R.layout.webview_main);
	}

	final class ChromeClient extends WebChromeClient {
		private ChromeClient() {
		}

		public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size. Example: an estimate of 5 MB gives a 10 MB quota.
			quotaUpdater.updateQuota(2L * estimatedSize);
		}

		public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// With geolocation disabled, every origin is refused at once.
			if(Html114350.this.geolocationEnabled) {
				// When both permissions are already granted, the origin is allowed without asking.
				if(ContextCompat.checkSelfPermission(Html114350.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Html114350.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				} else {
					// Parked here so onRequestPermissionsResult or the dialog below can answer
					// later.
					Html114350.this.pendingGeoCallback = callback;
					Html114350.this.pendingGeoOrigin = origin;
					// When no rationale is needed, the system request goes out directly. Otherwise
					// the explanation dialog is shown first.
					if( !ActivityCompat.shouldShowRequestPermissionRationale(Html114350.this, "android.permission.ACCESS_FINE_LOCATION") && !ActivityCompat.shouldShowRequestPermissionRationale(Html114350.this, "android.permission.ACCESS_COARSE_LOCATION")) {
						ActivityCompat.requestPermissions(Html114350.this, Html114350.locationPermissions, 1);
						return;
					}

					String message = Html114350.this.getString(R.string.location_permission_request);
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog, int which) {
							switch(which) {
								// The negative button and cancelling both deny. The positive button
								// goes on to the system request.
								case DialogInterface.BUTTON_NEGATIVE:
									// The negative button and cancelling both deny; the positive
									// button goes on to the same system request.
									Html114350.this.pendingGeoCallback.invoke(Html114350.this.pendingGeoOrigin, false, false);
									break;
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Html114350.this, Html114350.locationPermissions, 1);
							}

						}
					};
					DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
						public final void onCancel(DialogInterface dialog) {
							Html114350.this.pendingGeoCallback.invoke(Html114350.this.pendingGeoOrigin, false, false);
						}
					};
					(new AlertDialog.Builder(Html114350.this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).create().show();
				}
			} else {
				callback.invoke(origin, false, false);
			}

		}
	}

	final class PageWebViewClient extends WebViewClient {
		/**
		 * Last link dispatched or loaded, starting empty. The about:blank branch of handleUrl
		 * dispatches or loads it again.
		 */
		String lastUrl = "";

		private void handleLoadError(final WebView view, String url) {
			// Only failures for the main page in loadedUrl count; errors on other URLs, such as
			// subresources, are ignored. The page is replaced by about:blank, and Retry reloads
			// loadedUrl.
			if(Html114350.this.loadedUrl != null && Html114350.this.loadedUrl.equals(url)) {
				view.loadUrl("about:blank");
				if(Html114350.this.resumed && !Html114350.this.isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Html114350.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog, int which) {
							if(Html114350.this.loadedUrl != null) {
								view.loadUrl(Html114350.this.loadedUrl);
							}

						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}

		}

		/**
		 * Returns true when the link was handled here and the WebView must not load it, and false
		 * to let the WebView load it. Branches are tested in order, so app links win over every
		 * scheme check.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();
			if(UriUtils.isAppLink(uri)) {
				if( !IntentUtils.openAppLink(Html114350.this, uri)) {
					Toast.makeText(Html114350.this.getApplicationContext(), Html114350.this.getString(R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(uri)}), Toast.LENGTH_SHORT).show();
				}

				this.lastUrl = uri.toString();
				return true;
			} else if("tel".equals(scheme)) {
				// Uses DIAL, so the dialer opens with the number filled in and no call is placed.
				this.launchActionUri("android.intent.action.DIAL", IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if( !Html114350.this.useExternalHandler && ( "sms".equals(scheme) || "smsto".equals(scheme))) {
				this.launchIntent(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			} else if("mailto".equals(scheme)) {
				this.launchActionUri("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if("geo".equals(scheme)) {
				this.launchActionUri("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if("market".equals(scheme)) {
				this.launchActionUri("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if("vnd.youtube".equals(scheme)) {
				this.launchActionUri("android.intent.action.VIEW", IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			} else if(Html114350.this.useExternalHandler) {
				Uri plainUri = null;
				String plainUrl = null;
				try {
					// URLs that UriUtils keeps in the WebView load normally. Others are converted
					// by IntentFactory and opened in another app.
					if(UriUtils.shouldLoadInWebView(uri)) {
						this.lastUrl = url;
						return false;
					} else {
						plainUri = IntentFactory.toExternalUri(uri);
						plainUrl = plainUri.toString();

						try {
							IntentUtils.openUrl(view.getContext(), plainUrl);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(Html114350.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
						}

						this.lastUrl = plainUrl;
						return true;
					}
				} catch (Exception e) {
					// A missing app is handled inside. Other exceptions land here, and the toast
					// shows the formatted original, the converted URI if conversion got that far,
					// or the original.
					if(UriUtils.shouldLoadInWebView(uri)) {
						Toast.makeText(Html114350.this.getApplicationContext(), Html114350.this.getString(R.string.failed_to_open_url, new Object[]{UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))}), Toast.LENGTH_SHORT).show();
					} else if(plainUri != null) {
						Toast.makeText(Html114350.this.getApplicationContext(), Html114350.this.getString(R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(plainUri)}), Toast.LENGTH_SHORT).show();
						this.lastUrl = plainUrl;
						return true;
					} else {
						Toast.makeText(Html114350.this.getApplicationContext(), Html114350.this.getString(R.string.failed_to_open_url, new Object[]{UriUtils.toDisplayString(uri)}), Toast.LENGTH_SHORT).show();
					}

					this.lastUrl = url;
					return true;
				}
			} else if("file:///android_asset/webkit/".equals(url)) {
				return false;
			} else if("about:blank".equalsIgnoreCase(url)) {
				// A blank page replaced the last link; re-dispatch it or reload it.
				uri = Uri.parse(this.lastUrl);
				boolean handled = false;
				if(uri != null) {
					scheme = uri.getScheme();
					handled = "andromo".equals(scheme) || "tel".equals(scheme) || "mailto".equals(scheme) || "geo".equals(scheme) || "market".equals(scheme) || "vnd.youtube".equals(scheme) || "sms".equals(scheme) || "smsto".equals(scheme);
				}

				if(handled) {
					this.handleUrl(view, uri);
				} else {
					view.loadUrl(this.lastUrl);
				}

				return true;
			} else {
				// Ordinary URLs are recorded and left to the WebView.
				this.lastUrl = url;
				return false;
			}
		}

		private boolean launchActionUri(String action, Uri uri, int errorStringResourceId) {
			// Recorded before starting, so a later about:blank navigation can dispatch this URI
			// again.
			this.lastUrl = uri.toString();

			try {
				Intent intent = new Intent(action, uri);
				Html114350.this.startActivity(intent);
				return true;
			} catch (Exception e) {
				// Any failure shows the given message, except when the id is 0. handleUrl ignores
				// the result and reports the link as handled either way.
				if(errorStringResourceId != 0) {
					Toast.makeText(Html114350.this.getApplicationContext(), errorStringResourceId, Toast.LENGTH_SHORT).show();
				}

				return false;
			}
		}

		private boolean launchIntent(Uri uri, String smsType) {
			// The scheme, sms or smsto, is passed on to IntentUtils.createIntent.
			this.lastUrl = uri.toString();

			try {
				Intent intent = IntentUtils.createIntent(uri, smsType);
				Html114350.this.startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(Html114350.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		public final void onLoadResource(WebView view, String url) {
		}

		public final void onPageFinished(WebView view, String url) {
			// Ends the loading state and collapses the refresh action.
			Html114350.this.loading = false;
			if(Html114350.this.refreshItem != null) {
				MenuItemCompat.collapseActionView(Html114350.this.refreshItem);
			}

			CookieSyncManager.getInstance().sync();
			// Clearing history after the blank error page makes canGoBack false, so Back in
			// onKeyDown then leaves the activity.
			if(url.equals("about:blank")) {
				view.clearHistory();
			}

		}

		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Blank pages are not recorded, so refresh and Retry target the real page.
			if( !url.equals("about:blank")) {
				Html114350.this.loadedUrl = url;
			}

			Html114350.this.loading = true;
			Html114350.this.startRefreshing();
		}

		public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Both error overloads reduce to the failing URL and go through handleLoadError.
			this.handleLoadError(view, failingUrl);
		}

		@TargetApi(android.os.Build.VERSION_CODES.N)
		public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			this.handleLoadError(view, request.getUrl().toString());
		}

		public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Returning true tells the platform the app handled the lost renderer, so only the
			// WebView is dropped and nulled.
			if(Html114350.this.webView != null) {
				Html114350.this.webView.destroy();
				Html114350.this.webView = null;
			}

			return true;
		}

		public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(android.os.Build.VERSION_CODES.N)
		public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// Both overloads route through handleUrl, so old and new platforms apply the same link
			// rules.
			return this.handleUrl(view, request.getUrl());
		}

		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is recorded and reported as handled, so nothing loads.
			if(url != null && !url.equals("")) {
				Uri uri = Uri.parse(url);
				return this.handleUrl(view, uri);
			} else {
				this.lastUrl = url;
				return true;
			}
		}
	}
}
