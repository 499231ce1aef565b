/*
 * Shows web content in a WebView inside a toolbar activity and routes link clicks by URL scheme,
 * sending phone, mail, map, store, video and SMS links to other apps through intents. onCreate
 * configures the WebView, then loads an asset page named in the startup intent, else restored
 * state, else a default URL from resources. The inner LinkWebViewClient keeps lastUrl, pageLoading
 * and its own lastRequestedUrl up to date, and these drive the refresh menu, the connection-error
 * dialog and the replay of about:blank loads. Geolocation prompts park their callback in
 * geoCallback/geoOrigin until onRequestPermissionsResult answers them with request code 1.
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

public class Html114318 extends AndromoActivity {
	/**
	 * Requested together under request code 1, which onRequestPermissionsResult matches to find
	 * the answer to a pending geolocation prompt.
	 */
	private static String[] LOCATION_PERMISSIONS = { android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION };
	/**
	 * Shared by every instance; isParentReachable asks it with the fixed key "material".
	 */
	private static ParentChecker parentChecker = new ParentChecker();
	/**
	 * -1 marks the theme as not yet resolved, so onCreate resolves it only once per instance.
	 */
	int themeId = -1;

	/**
	 * Invokes method named "methodName" on webView with no arguments.
	 * If webView is null or getMethod/invoke fail with exceptions, does nothing.
	 * @param methodName name of method to invoke on WebView.
	 */
	private void callWebViewMethod(String methodName) {
		// Looks up a public no-argument WebView method by name at run time; a missing or failing
		// method is swallowed, so the call silently does nothing.
		if (webView != null) {
			try {
				Method callMethod = android.webkit.WebView.class.getMethod(methodName);
				callMethod.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	private int storedIndex = -1;
    /**
     * When false, sms/smsto links go to the SMS launcher; when true they skip that branch and fall
     * into the general external-link branch of handleUrlScheme instead.
     */
    private boolean externalAppLinks = false;
	/**
	 * Set in onPageStarted and cleared in onPageFinished; onCreateOptionsMenu reads it so a menu
	 * built mid-load still shows the loading state.
	 */
	private boolean pageLoading = false;
	/**
	 * Gates both the WebView geolocation setting and the prompt handling; while false, every
	 * prompt is answered with a denial.
	 */
	private boolean geolocationEnabled = false;
    /**
     * One flag drives built-in zoom, zoom support, overview mode and wide viewport together.
     */
    private boolean zoomEnabled = true;
    /**
     * Holds a pending geolocation prompt between PermissionChromeClient and
     * onRequestPermissionsResult; cleared once answered there.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
	@SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		if (themeId == -1) {
			themeId = ThemeResolver.resolve(this);
		}

        // Set the activity title
        setToolbarTitle(R.string.Html114318_activity_title);

		// Creates the cookie sync singleton that onPause, onResume and onPageFinished later fetch
		// with getInstance.
		CookieSyncManager.createInstance(this);

        // Set the contents
		webView = (WebView) findViewById(R.id.webView1);

		webView.setWebChromeClient(new PermissionChromeClient());
		
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
	    
	    webView.setWebViewClient(new LinkWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Database files go under the app's private data directory, built from the package name.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		// On Lollipop and later, mixed HTTP/HTTPS content is allowed in compatibility mode and
		// third-party cookies are accepted for this WebView.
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


		// Downloads are not saved in place: the URL is offered to another app with its MIME type,
		// then retried without the type through IntentUtils.openUrl, and only if both fail is a
		// toast shown.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, 
					String mimetype, long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try {
					Html114318.this.startActivity(i);
				} catch (ActivityNotFoundException e) {
					try {
						IntentUtils.openUrl(webView.getContext(), url);
					} catch (ActivityNotFoundException e2) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}				
				}

			}
		});

		Intent startupIntent = getIntent();
		// getStringExtra may return null, so the check below guards against both null and an empty
		// string.
		String pageResource = "";
		if (startupIntent != null) {
			pageResource = startupIntent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		}
		if (pageResource != null && !pageResource.equals("")) {
			String mUrl = "file:///android_asset/" + "Html114318" + pageResource;
			webView.loadUrl(mUrl);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Html114318_webview_content));
		}
		
		// Loaded again in onDelayedAdLoad into the same layout.
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}
	
	/**
	 * Get the title reported to analytics for this activity
	 */
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html114318_activity_title);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	/**
	 * Becomes null after onDestroy or after the render process dies, which is why other methods
	 * check it before use.
	 */
	WebView webView;
	
	@Override
	protected void setContentView() {
        // Set the contents
        setContentView(R.layout.webview_main);
	}
	

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes); 
	}
       
	/**
	 * Null until onCreateOptionsMenu runs; every user checks for that.
	 */
	MenuItem refreshMenuItem;
	
	/**
	 * Expanding the refresh item's action view is how loading is shown; onPageFinished collapses
	 * it again.
	 */
	protected final void updateRefreshIcon() {
		if (refreshMenuItem != null) {
			MenuItemCompat.expandActionView(refreshMenuItem);
		}
	}
	
	/**
	 * Last non-blank URL whose load started; the refresh item and the connection-error dialog both
	 * reload it.
	 */
	private String lastUrl;

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.webview_options_menu, menu);
        refreshMenuItem = menu.findItem(R.id.refresh);
		if (pageLoading) {
			updateRefreshIcon();
		}
        return super.onCreateOptionsMenu(menu);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null) {
				// Reloads lastUrl rather than the current page because after a connection error
				// the WebView is showing about:blank.
				if (lastUrl != null) {
					webView.loadUrl(lastUrl);
				} else {
					webView.reload();
				}
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	
	/**
	 * True only between onResume and onPause; showConnectionErrorDialog checks it so no dialog
	 * opens while the activity is in the background.
	 */
	private boolean resumed;

	@Override
	public void onPause() {
		super.onPause();
		callWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}


	@Override
	public void onResume() {
		super.onResume();
		callWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// Saved history is what onCreate restores when it is recreated without a page extra.
			webView.saveState(outState);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		// The WebView is destroyed before super.onDestroy and nulled so any late callbacks skip
		// it.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Implements back functionality for the webView. Overrides default.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back steps through WebView history first and leaves the activity only when there is no
	    // earlier page.
	    if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
	        webView.goBack();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	final class PermissionChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the size the page asked for, e.g. an estimate of 5 MB gets a 10 MB
			// quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// Both fine and coarse location must already be granted to answer at once; the
				// last argument false means the choice is not remembered.
				if (ContextCompat.checkSelfPermission(Html114318.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(Html114318.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					// we already have permission to access the user's location
					callback.invoke(origin, true, false);
				} else {
					// Stored so the answer can be given later from onRequestPermissionsResult or
					// from the rationale dialog.
					geoCallback = callback;
					geoOrigin = origin;
					// With no rationale needed the system request goes out directly; otherwise an
					// explanation dialog comes first, where OK requests and Cancel or back-out
					// deny.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(Html114318.this, android.Manifest.permission.ACCESS_FINE_LOCATION) &&
							!ActivityCompat.shouldShowRequestPermissionRationale(Html114318.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
						ActivityCompat.requestPermissions(Html114318.this, LOCATION_PERMISSIONS, 1);
					} else {
						String locationPermissionRequest = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Html114318.this, LOCATION_PERMISSIONS, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										// User doesn't want to give permission
										geoCallback.invoke(geoOrigin, false, false);
										break;
								}
							}
						};
						DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								geoCallback.invoke(geoOrigin, false, false);
							}
						};
						new AlertDialog.Builder(Html114318.this)
								.setMessage(locationPermissionRequest)
								.setPositiveButton(android.R.string.ok, onClickListener)
								.setNegativeButton(android.R.string.cancel, onClickListener)
								.setOnCancelListener(onCancelListener)
								.create()
								.show();
					}
				}
			} else {
				// Geolocation is disabled for this activity.
				callback.invoke(origin, false, false);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only answers when code 1 matches and a prompt is pending; other requests go to the
		// superclass.
		if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
			boolean fullyGranted = true;
			// Every result must be granted; an empty array, as after an interrupted request,
			// counts as denied.
			if (grantResults.length > 0) {
				for (int grantResult : grantResults) {
					if (grantResult != PackageManager.PERMISSION_GRANTED) {
						fullyGranted = false;
						break;
					}
				}
			} else {
				// No results, so nothing was granted.
				fullyGranted = false;
			}
			geoCallback.invoke(geoOrigin, fullyGranted, false);
			// Cleared so a later result cannot answer the same prompt twice.
			geoCallback = null;
			geoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}

	/**
	 * Handle URL loads for webView. Main goal is to support opening external
	 * apps via Intents.
	 */
	final class LinkWebViewClient extends WebViewClient {

		/**
		 * Stores the last URL that was requested for loading so that a later {@code "about:blank"}
		 * load can be traced back to it.
		 */
		String lastRequestedUrl = "";

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			// A null or empty URL is blocked (true) and recorded, while others are dispatched by
			// scheme.
			if (url != null && !url.equals("")) {
				Uri uri;
				uri = Uri.parse(url);
				return handleUrlScheme(view, uri);
			} else {
				lastRequestedUrl = url;
				return true;
			}
		}

		/**
		 * API 24 and later pass a request object; its URL goes through the same dispatcher as the
		 * older overload.
		 */
		@TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri;
            uri = request.getUrl();
            return handleUrlScheme(view, uri);
        }

		/**
		 * Returns true when the link was handled outside the WebView or blocked, and false to let
		 * the WebView load it; the order of checks decides which branch wins.
		 */
		private boolean handleUrlScheme(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();

			// App links are opened in the app itself; on failure a toast names the link and the
			// load is still cancelled.
			if (UriUtils.isAppLink(uri)) {
					// If this is a URL that Andromo supports, then handle.
					if (!IntentUtils.openAppLink(Html114318.this, uri)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
					}
					lastRequestedUrl = uri.toString();
					return true;
			} else if ("tel".equals(scheme)) {
				launchExternalIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if (!externalAppLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchExternalIntent(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				launchExternalIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				launchExternalIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				launchExternalIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				launchExternalIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			} else if (externalAppLinks) {
				Uri intentUri = null;
				String intentUrl = null;
				try {
					if (UriUtils.shouldLoadInWebView(uri)) {
						lastRequestedUrl = url;
						return false;
					}
                    intentUri = IntentFactory.toExternalUri(uri);
                    intentUrl = intentUri.toString();
					try {
						IntentUtils.openUrl(view.getContext(), intentUrl);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastRequestedUrl = intentUrl;
					return true;
				} catch (Exception e) {
					String errorUrl = null;
					if (UriUtils.shouldLoadInWebView(uri)) {
						errorUrl = UriUtils.formatForDisplay(UriUtils.toDisplayString(uri));
					} else if (intentUri != null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(intentUri)), Toast.LENGTH_SHORT).show();
						lastRequestedUrl = intentUrl;
						return true;
					} else {
						errorUrl = UriUtils.toDisplayString(uri);
					}
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, errorUrl), Toast.LENGTH_SHORT).show();
					lastRequestedUrl = url;
					return true;
				}
			} else if ("file:///android_asset/webkit/".equals(url)) {
				// Keep this one for internal WebView.
				return false;
			} else if ("about:blank".equalsIgnoreCase(url)) {
				// A blank load replays the last requested URL: external schemes go back through
				// this dispatcher, and anything else is loaded in the WebView, so the blank page
				// itself is never shown.
				Uri parsedUrl = Uri.parse(lastRequestedUrl);
				if (parsedUrl != null) {
					scheme = parsedUrl.getScheme();
					if ("andromo".equals(scheme) || "tel".equals(scheme) || "mailto".equals(scheme) || "geo".equals(scheme) ||
							"market".equals(scheme) || "vnd.youtube".equals(scheme) || "sms".equals(scheme) || "smsto".equals(scheme)) {
						handleUrlScheme(view, parsedUrl);
					} else {
						view.loadUrl(lastRequestedUrl);
					}
				} else {
					view.loadUrl(lastRequestedUrl);
				}
				return true;
			}
			// Plain web links are recorded and left to the WebView.
			lastRequestedUrl = url;
			return false;
		}

		/**
		 * Records the URI before trying so a following about:blank can replay it; the return value
		 * is ignored by handleUrlScheme, which returns true either way.
		 */
		private boolean launchExternalIntent(Uri uri, String scheme) {
			lastRequestedUrl = uri.toString();
			try {
				Intent intent = IntentUtils.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * An errorStringId of 0 suppresses the failure toast.
		 */
		private boolean launchExternalIntent(String action, Uri uri, int errorStringId) {
			lastRequestedUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				if (errorStringId != 0) {
					Toast.makeText(getApplicationContext(), errorStringId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		private void showConnectionErrorDialog(final WebView view, final String url) {
			// Only an error on lastUrl, the page whose load last started, triggers the dialog, so
			// failures of other requested URLs are ignored.
			if (lastUrl != null && lastUrl.equals(url)) {
				// The error page is replaced with about:blank before the activity-state check, so
				// it is hidden even when no dialog is shown.
				view.loadUrl("about:blank");
				if (!resumed || isFinishing()) {
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(Html114318.this);
				builder.setTitle("No Internet connection");
				builder.setMessage("Please check your connection and try again.");
				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (lastUrl != null) {
							// Retry reloads lastUrl, which is still the failed page because
							// onPageStarted never records about:blank.
							view.loadUrl(lastUrl);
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


		/**
		 * Remember the last real URL and mark the page as loading
		 */
		@Override
		public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
			// about:blank is not recorded, which keeps refresh and retry pointed at the real page.
			if (!url.equals("about:blank")) {
				lastUrl = url;
			}
			pageLoading = true;
			updateRefreshIcon();
		}

		@Override
		public void onPageFinished(final WebView view, String url) {
			pageLoading = false;
			if (refreshMenuItem != null) {
				MenuItemCompat.collapseActionView(refreshMenuItem);
			}
			// Pushes cookies to storage after every page, not only on pause.
			CookieSyncManager.getInstance().sync();
			if (url.equals("about:blank")) {
				// History is cleared whenever about:blank finishes, so the back key cannot return
				// to the blank placeholder or pages before it.
				view.clearHistory();
			}
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showConnectionErrorDialog(view, failingUrl);
		}
		@TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        	error.getErrorCode();
        	
			showConnectionErrorDialog(view, request.getUrl().toString());
		}

		@Override
		public void onLoadResource (WebView view, String url) {
			// do nothing
		}


		/**
		 * Adds nothing of its own and returns whatever the default client returns.
		 */
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			WebResourceResponse toReturn = null;
			toReturn = super.shouldInterceptRequest(view, url);
			return toReturn;
		}
	}

}
