/*
 * Hosts a WebView screen that loads one of three things: a bundled asset page named by an intent
 * extra, a restored state, or a default URL from resources. It also sends special link schemes to
 * other apps. PageWebViewClient decides for each navigation whether the WebView keeps the load or
 * an external activity takes it, and it tracks lastUrl so a blank error page can be recovered.
 * PageChromeClient answers storage quota and geolocation prompts. The fields currentUrl, loading,
 * resumed and refreshItem are shared between the clients and the lifecycle methods. Page start
 * sets loading and expands the refresh item, page finish collapses it, and error dialogs appear
 * only while the activity is resumed.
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

import com.ObroFen.AdConfig.AdUnitIds;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html114323 extends AndromoActivity {

	// Theming
	int themeId = -1;

	/**
	 * One checker shared by all instances; isParentReachable asks it whether the parent screen can
	 * be reached.
	 */
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	// Web View
	WebView webView;
	/**
	 * Stays null until onCreateOptionsMenu runs, and the refresh indicator calls skip their work
	 * while it is null.
	 */
	MenuItem refreshItem;
	/**
	 * Last URL whose load started, excluding about:blank, so it still names the real page after
	 * the error page replaces it; refresh and Retry both reload it.
	 */
	private String currentUrl;

	private int pendingId = -1;

	/**
	 * When false, ordinary links stay in the WebView and sms links go through openInExternalApp;
	 * when true, unmatched schemes take the external branch of handleUrlOverride instead.
	 */
	private boolean externalHandling = false;
	/**
	 * True from onPageStarted until onPageFinished; onCreateOptionsMenu reads it so a menu built
	 * mid-load still shows the indicator.
	 */
	private boolean loading = false;
	/**
	 * Controls both the WebView geolocation setting in onCreate and whether PageChromeClient ever
	 * grants a prompt.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Feeds the four zoom and viewport settings applied in onCreate.
	 */
	private boolean zoomEnabled = true;
	/**
	 * True between onResume and onPause; showErrorDialog opens a dialog only while this holds.
	 */
	private boolean resumed;

	/**
	 * Holds the pending geolocation answer while a runtime permission request is outstanding, and
	 * onRequestPermissionsResult clears it after invoking it.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;
	/**
	 * Both permissions are requested together under request code 1, which
	 * onRequestPermissionsResult matches.
	 */
	private static String[] locationPermissions = new String[] {
			android.Manifest.permission.ACCESS_FINE_LOCATION,
			android.Manifest.permission.ACCESS_COARSE_LOCATION };

	/**
	 * Answers page requests for more storage and for location access on behalf of the WebView.
	 */
	final class PageChromeClient extends WebChromeClient {
		/**
		 * Example: an estimatedSize of 1,000,000 bytes becomes a quota of 2,000,000, because
		 * shifting left by one bit doubles the value.
		 */
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			// set the new Quota to double the size we received
			quotaUpdater.updateQuota(estimatedSize << 1);
		}

		/**
		 * Every path ends with the callback being invoked, either at once or later from a dialog
		 * listener or onRequestPermissionsResult, so the page is never left waiting.
		 */
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (!geolocationEnabled) {
				/* No Geolocation allowed */
				callback.invoke(origin, false, false);
				return;
			}
			// Check if the dangerous permission is granted
			if (ContextCompat.checkSelfPermission(Html114323.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(Html114323.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
				// Permission is granted
				callback.invoke(origin, true, false);
			} else {
				// Stored in fields so the dialog listeners and onRequestPermissionsResult, which
				// run later, can answer the same prompt.
				geoCallback = callback;
				geoOrigin = origin;
				if (ActivityCompat.shouldShowRequestPermissionRationale(Html114323.this, "android.permission.ACCESS_FINE_LOCATION")
						|| ActivityCompat.shouldShowRequestPermissionRationale(Html114323.this, "android.permission.ACCESS_COARSE_LOCATION")) {
					/* User has previously declined the permission, show a message */
					String msg = getString(R.string.location_permission_request);
					DialogInterface.OnClickListener requestListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancel denies the prompt at once, while OK only starts the system
							// request, whose answer arrives in onRequestPermissionsResult.
							switch (which) {
							case DialogInterface.BUTTON_NEGATIVE:
								geoCallback.invoke(geoOrigin, false, false);
								break;
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Html114323.this, locationPermissions, 1);
								break;
							default:
								break;
							}
						}
					};
					// Dismissing the dialog with back or an outside tap also denies, so no prompt
					// is left unanswered.
					DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							geoCallback.invoke(geoOrigin, false, false);
						}
					};
					new AlertDialog.Builder(Html114323.this)
						.setMessage(msg)
						.setPositiveButton(android.R.string.ok, requestListener)
						.setNegativeButton(android.R.string.cancel, requestListener)
						.setOnCancelListener(cancelListener)
						.create()
						.show();
				} else {
					/* Directly request permission */
					ActivityCompat.requestPermissions(Html114323.this, locationPermissions, 1);
				}
			}
		}
	}

	/**
	 * Routes each navigation to the WebView or to another app and turns main-page load failures
	 * into a retry dialog.
	 */
	final class PageWebViewClient extends WebViewClient {

		/**
		 * Last URL handed either to the WebView or to an external app; an about:blank navigation
		 * replays it.
		 */
		String lastUrl = "";

		/**
		 * Returns whether the activity started; on failure it shows errorId as a toast unless
		 * errorId is 0. The callers shown ignore the result and consume the URL either way.
		 */
		private boolean startActivityForUri(String action, Uri uri, int errorId) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception ana) {
				if (errorId != 0) {
					Toast.makeText(getApplicationContext(), errorId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		/**
		 * Like startActivityForUri but builds the intent through IntentUtils.createIntent, and
		 * always uses the generic no-app message on failure.
		 */
		private boolean openInExternalApp(Uri uri, String scheme) {
			Intent intent;
			lastUrl = uri.toString();
			try {
				intent = IntentUtils.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * Returns true when the navigation was consumed and false to let the WebView load it. App
		 * links are checked first, then the fixed schemes in order, then ordinary URLs according
		 * to externalHandling.
		 */
		private boolean handleUrlOverride(final WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String urlString = uri.toString();
			if (UriUtils.isAppLink(uri)) {
				if (!IntentUtils.openAppLink(Html114323.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				startActivityForUri(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if (!externalHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				openInExternalApp(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				startActivityForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				startActivityForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				startActivityForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				startActivityForUri(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			} else if (!externalHandling) {
				// This exact asset URL is left to the WebView without updating lastUrl.
				if ("file:///android_asset/webkit/".equals(urlString)) {
					return false;
				} else if ("about:blank".equalsIgnoreCase(urlString)) {
					Uri u = Uri.parse(lastUrl);
					boolean valid = false;
					if (u != null) {
						String s = u.getScheme();
						valid = "andromo".equals(s) || "tel".equals(s) || "mailto".equals(s) || "geo".equals(s) || "market".equals(s) || "vnd.youtube".equals(s) || "sms".equals(s) || "smsto".equals(s);
					}
					if (valid)
						handleUrlOverride(view, u);
					else
						view.loadUrl(lastUrl);
					return true;
				} else {
					// Any other URL loads in the WebView and becomes the URL to replay.
					lastUrl = urlString;
					return false;
				}
			} else { // external handling
				String url = null;
				Uri intentUri = null;
				boolean failed = false;
				try {
					if (UriUtils.shouldLoadInWebView(uri)) {
						lastUrl = urlString;
						return false;
					}
					intentUri = IntentFactory.toExternalUri(uri);
					url = intentUri.toString();
				} catch (Exception ex) {
					failed = true;
				}
				// A missing handler only shows a toast and still consumes the URL; any other
				// exception from the open drops to the toasts below.
				if (!failed) {
					try {
						try {
							IntentUtils.openUrl(view.getContext(), url);
						} catch (ActivityNotFoundException anf) {
							Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
						}
						lastUrl = url;
						return true;
					} catch (Exception ex) {
						// Falls through to the error message below
					}
				}
				// The toast names whichever URI is known: the original for WebView-type URLs, the
				// converted one if conversion succeeded, otherwise the original.
				if (UriUtils.shouldLoadInWebView(uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
				} else if (intentUri != null) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(intentUri)), Toast.LENGTH_SHORT).show();
					lastUrl = url;
					return true;
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = urlString;
				return true;
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		/**
		 * Ends the loading state begun in onPageStarted.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			loading = false;
			// Refreshing indicator
			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}
			// Persists cookies from the finished page through the sync manager created in
			// onCreate.
			CookieSyncManager.getInstance().sync();

			/* Clear history stack after loading OFFLINE PAGE error page */
			if (url.equals("about:blank")) {
				// With history cleared, canGoBack is false on the error page, so the back key in
				// onKeyDown falls through to the activity.
				view.clearHistory();
			}
		}

		/**
		 * Skipping about:blank keeps currentUrl on the failing page, so Retry and refresh go back
		 * to it rather than to the blank page.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			loading = true;
			// Refreshing indicator
			startRefreshing();
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			// Both overloads pass only the failing URL, and showErrorDialog ignores failures whose
			// URL differs from currentUrl, such as those of subresources.
			showErrorDialog(view, request.getUrl().toString());
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showErrorDialog(view, failingUrl);
		}

		/**
		 * Setting the field to null makes the null checks in onKeyDown, onOptionsItemSelected,
		 * onSaveInstanceState and the lifecycle hooks skip the destroyed view.
		 */
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// The view has been terminated, this method returns true to prevent the app from crashing
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// Newer-API overload; both overloads share handleUrlOverride.
			return handleUrlOverride(view, request.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is consumed without loading anything.
			if (url != null && !url.equals("")) {
				return handleUrlOverride(view, Uri.parse(url));
			} else {
				lastUrl = url;
				return true;
			}
		}

		/**
		 * Replaces the failed page with about:blank, then offers a retry only while the activity
		 * is resumed and not finishing.
		 */
		private void showErrorDialog(final WebView view, String failingUrl) {
			// Only display the dialog if the error is signaled for what is currently displayed
			if (currentUrl != null && currentUrl.equals(failingUrl)) {
				view.loadUrl("about:blank");
				if (resumed && !isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Html114323.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Retry reloads currentUrl, which onPageStarted kept on the failed
							// page even though about:blank is now displayed.
							if (currentUrl != null) {
								view.loadUrl(currentUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Dismiss the dialog
							dialog.dismiss();
						}

					});
					builder.create().show();
				}
			}
		}
	}

	/**
	 * Calls a public no-argument WebView method by name through reflection, swallowing lookup and
	 * invocation exceptions so the lifecycle call continues.
	 */
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
			    Method method = WebView.class.getMethod(methodName);
			    method.invoke(webView);
			} catch (NoSuchMethodException  | IllegalAccessException | InvocationTargetException e) {}
		}
	}

	/**
	 * Expanding the refresh item's action view serves as the loading indicator; before the menu
	 * exists this does nothing.
	 */
	protected final void startRefreshing() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html114323_activity_title);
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
		// The string "material" is passed as is to the shared checker.
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * The clients, settings and download listener are all installed before the first load, so the
	 * opening page already uses them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resolve activity theme
		if (themeId == -1) {
			themeId = ThemeResolver.resolve(this);
		}
		setToolbarTitle(R.string.Html114323_activity_title);
		// Web View
		CookieSyncManager.createInstance(this);
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new PageChromeClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		// Force links and redirects to open in the WebView instead of in a
		// browser
		PageWebViewClient webViewClient = new PageWebViewClient();
		webView.setWebViewClient(webViewClient);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Improve Touch responsiveness
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Builds the database path from the package name, for example
		// /data/data/<package>/databases/.
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// Enable zoom support
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		// Open downloads with an external app
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimeType);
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
		/* Start with intent URL if non-empty and non-null, otherwise restore */
		String urlPath = "";
		final Intent intent = getIntent();
		if (intent != null) {
			// Is null when the extra is absent, which the check below treats the same as empty.
			urlPath = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		}
		if (urlPath != null && !urlPath.equals("")) {
			String assetUrl = "file:///android_asset/Html114323" + urlPath;
			webView.loadUrl(assetUrl);
		} else if (savedInstanceState != null) {
			// Saved state is used only when no page was requested by the intent.
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Html114323_webview_content));
		}
		// Load Ads
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdUnitIds.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// Kept so the WebView client can expand and collapse the refresh indicator as pages load.
		refreshItem = menu.findItem(R.id.refresh);
		/* Display correct loading state for refresh icon */
		if (loading) {
			startRefreshing();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		// Repeats the ad load from onCreate into the same layout.
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdUnitIds.CONTENT);
	}

	@Override
	public void onDestroy() {
		// The WebView is destroyed before super.onDestroy, and the field is set to null for any
		// late callbacks.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key first walks the WebView history and reaches the activity only when no page
	    // is left to go back to.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
	        webView.goBack();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
    }

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int itemId = item.getItemId();
		// After an error this reloads the failed page rather than about:blank; reload is used only
		// when no page has started yet.
		if (itemId == R.id.refresh) {
			if (webView != null) {
				// Refresh the currently loaded URL (full restart)
				if (currentUrl != null) {
					webView.loadUrl(currentUrl);
				} else {
					webView.reload();
				}
			}
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the WebView through reflection and stops cookie syncing; clearing resumed also
		// blocks error dialogs while paused.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Results go to the superclass unless they carry code 1 and a geolocation prompt is
		// pending.
		if (requestCode != 1 || geoCallback == null || geoOrigin == null) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} else {
			// If request is cancelled and permission not given, the result arrays are empty
			boolean permissionGranted = false;
			// Access is granted only if every entry is granted: [GRANTED, DENIED] gives false, and
			// an empty array from a cancelled request also gives false.
			if (grantResults.length > 0) {
				permissionGranted = true;
				for (int result : grantResults) {
					if (result != PackageManager.PERMISSION_GRANTED) {
						permissionGranted = false;
						break;
					}
				}
			}
			geoCallback.invoke(geoOrigin, permissionGranted, false);
			// Clearing both fields means later code-1 results with no pending prompt go to the
			// superclass.
			geoCallback = null;
			geoOrigin = null;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Mirrors onPause: resumes the WebView, restarts cookie syncing and allows dialogs again.
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// The saved history is what onCreate restores when the intent names no page.
			webView.saveState(outState);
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
		// The layout must contain R.id.webView1 and R.id.contentAdLayout, which onCreate looks up.
		setContentView(R.layout.webview_main);
	}
	
}
