/*
 * Hosts a WebView that loads pages from the app's assets or a string resource, decides for each
 * clicked link whether the WebView loads it or another app opens it through an intent, and handles
 * location prompts, downloads, load errors and lifecycle for it. onCreate builds the WebView and
 * installs two inner clients. HtmlWebViewClient tracks the current page and a loading flag, which
 * the refresh menu item and the retry dialog read. HtmlChromeClient sends location prompts into
 * the runtime permission flow, whose answer arrives in onRequestPermissionsResult. Link routing
 * records lastUrl so that a later about:blank navigation can replay it.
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
import java.lang.reflect.Method;

/*
Shows bundled HTML pages in a WebView. Links with the tel:, sms:, smsto:, mailto:, geo:,
market: and vnd.youtube: schemes are handed to other apps.
*/
public class Html114374 extends AndromoActivity {

//// Variables
	private static String[] locationPermissions = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};
	private int pendingIndex = -1;
	/**
	 * When true, handleUri sends ordinary web links to an outside app and skips the sms/smsto
	 * branch; the field is private and is only assigned here.
	 */
	private boolean externalOpenMode = false;
	/**
	 * Set by onPageStarted and cleared by onPageFinished; onCreateOptionsMenu reads it so that a
	 * menu created during a load still shows the refresh item expanded.
	 */
	private boolean loading = false;
	/**
	 * True between onResume and onPause; onConnectionError builds its dialog only while this is
	 * true.
	 */
	private boolean resumed;
	WebView webView;
	/**
	 * Last non-blank URL whose load started. Refresh and Retry reload it, and onConnectionError
	 * ignores errors reported for any other URL.
	 */
	private String currentUrl;
	/**
	 * Null until onCreateOptionsMenu runs, so every use is null-checked; its action view is
	 * expanded while loading and collapsed when a page finishes.
	 */
	MenuItem refreshItem;
    /**
     * -1 means not yet resolved; onCreate resolves it only while it still holds -1.
     */
    int themeId = -1;
	private boolean geolocationEnabled = false;
	/**
	 * One flag drives built-in zoom, zoom support, overview mode and wide viewport together in
	 * onCreate.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Together with pendingLocationOrigin, holds a WebView location prompt while the system
	 * permission dialog is open; onRequestPermissionsResult answers it and clears both.
	 */
	private GeolocationPermissions.Callback pendingLocationCallback = null;
	private String pendingLocationOrigin = null;
	/**
	 * Static, so one checker is shared by every instance of this activity.
	 */
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();


//// Methods
	private void callWebViewMethod(String name) {
		if (webView == null) {
			return;
		}
		// Looks the no-argument method up by name and swallows lookup and invocation failures, so
		// a missing method makes the call a no-op; onPause and onResume pass the WebView lifecycle
		// method names.
		try {
			Method method = WebView.class.getMethod(name);
			method.invoke(webView);
		} catch (NoSuchMethodException ignored) {
		} catch (IllegalAccessException ignored) {
		} catch (InvocationTargetException ignored) {
		}
	}

	/**
	 * Expands the refresh item's action view; onPageFinished collapses it again.
	 */
	protected final void updateRefreshItem() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html114374_activity_title);
	}

	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}

	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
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

	final class HtmlChromeClient extends WebChromeClient {

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the size the page estimates, ignoring the current and total figures; an
			// estimate of 5 MB yields a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// When the feature is off, the prompt is denied without retention and no runtime
			// permission is touched.
			if (!geolocationEnabled) {
				callback.invoke(origin, false, false);
				return;
			}
			// Both fine and coarse location must already be granted. If either is missing, the
			// callback is parked and a runtime request runs, so the answer comes later through
			// onRequestPermissionsResult.
			if (ContextCompat.checkSelfPermission(Html114374.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
				ContextCompat.checkSelfPermission(Html114374.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				pendingLocationCallback = callback;
				pendingLocationOrigin = origin;
				// When the system asks for a rationale, an explanation dialog comes first. OK
				// starts the request, while Cancel or dismissing the dialog denies the parked
				// callback directly.
				if (ActivityCompat.shouldShowRequestPermissionRationale(Html114374.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
					ActivityCompat.shouldShowRequestPermissionRationale(Html114374.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
					String message = getString(R.string.location_permission_request);
					DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								// Request code 1 must match the check in
								// onRequestPermissionsResult, or the parked callback is never
								// answered.
								ActivityCompat.requestPermissions(Html114374.this, locationPermissions, 1);
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
								break;
							}
						}
					};
					new AlertDialog.Builder(Html114374.this)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, onClickListener)
						.setNegativeButton(android.R.string.cancel, onClickListener)
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							public final void onCancel(DialogInterface dialog) {
								pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
							}
						})
						.create()
						.show();
				} else {
					ActivityCompat.requestPermissions(Html114374.this, locationPermissions, 1);
				}
				return;
			}
			// Permissions are already held: the prompt is allowed at once, with retain false so
			// that the WebView does not remember the decision.
			callback.invoke(origin, true, false);
		}
	}

	final class HtmlWebViewClient extends WebViewClient  {
		@Override
		public final void onLoadResource(WebView view, String url) {
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			// Ends the load state started in onPageStarted and flushes cookies to storage.
			loading = false;
			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}
			CookieSyncManager.getInstance().sync();
			// Clearing history here drops the whole back stack, including the blank page that
			// onConnectionError loads, so Back does not return to it.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is skipped so that the error page never replaces the URL that refresh
			// and Retry reload.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			loading = true;
			updateRefreshItem();
		}

		@Override
		public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
			onConnectionError(webView, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			int errorCode = error.getErrorCode();
			// Both error callbacks funnel into onConnectionError with the failing URL.
			onConnectionError(view, request.getUrl().toString());
		}

		@TargetApi(Build.VERSION_CODES.O)
		@Override
		public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Destroys the activity's WebView and clears the field, so the later null checks skip
			// it. Returning true tells the system the app handled the lost renderer and should
			// keep running.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

		@Override
		public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUri(view, request.getUrl());
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String urlString) {
			// A null or empty URL is swallowed: returning true keeps the WebView from loading it.
			if ((urlString == null) || urlString.equals("")) {
				lastUrl = urlString;
				return true;
			}
			return handleUri(view, Uri.parse(urlString));
		}

		/**
		 * Last URL routed by handleUri or its helpers; a later navigation to about:blank replays
		 * it.
		 */
		String lastUrl = "";

		private void onConnectionError(final WebView view, final String failingUrl) {
			// A null currentUrl means no page has started yet, so the error is ignored, as it is
			// for any URL other than the current one.
			if ((currentUrl == null) || !currentUrl.equals(failingUrl)) {
				return;
			}
			// The failed page is replaced by about:blank, but onPageStarted keeps currentUrl, so
			// Retry still reloads the page that failed.
			view.loadUrl("about:blank");
			// The blank page still loads when the activity is paused or finishing; only the dialog
			// is skipped.
			if (!resumed || isFinishing()) {
				return;
			}
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Html114374.this);
			alertBuilder.setTitle("No Internet connection");
			alertBuilder.setMessage("Please check your connection and try again.");
			alertBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog, int id) {
						if (currentUrl != null) {
							view.loadUrl(currentUrl);
						}
					}
				});
			alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
			alertBuilder.create().show();
		}

		private boolean openExternalUri(Uri uri, String scheme) {
			// The URI is recorded before the launch, so an about:blank replay can retry it. Any
			// failure shows a toast and returns false.
			lastUrl = uri.toString();
			try {
				Intent intent = IntentUtils.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception ignored) {
				Toast.makeText(getApplicationContext(),
					R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT)
					.show();
				return false;
			}
		}

		private boolean launchIntent(String intentAction, Uri uri, int messageNotFound) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(intentAction, uri);
				startActivity(intent);
				return true;
			} catch (Exception ignored) {
				// A messageNotFound of 0 means failures stay silent.
				if (messageNotFound != 0) {
					Toast.makeText(getApplicationContext(), messageNotFound, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		/**
		 * Returns true when the link was consumed here, by opening it elsewhere or ignoring it,
		 * and false when the WebView should load it. Branches run in order, so app links take
		 * precedence over every scheme, and the scheme checks take precedence over
		 * externalOpenMode.
		 */
		private boolean handleUri(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();
			if (UriUtils.isAppLink(uri)) {
				if (!IntentUtils.openAppLink(Html114374.this, uri)) {
					Toast.makeText(getApplicationContext(),
						getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
						Toast.LENGTH_SHORT)
						.show();
				}
				lastUrl = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				// Every scheme branch returns true whether or not the launch succeeded, so the
				// WebView never tries to load such a URL itself.
				launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if (!externalOpenMode && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				openExternalUri(IntentFactory.prepareUri(uri, 5432), scheme);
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
			} else if (externalOpenMode) {
				String browserScheme = null;
				Uri browserUri = null;
				try {
					// Links the WebView should show stay inside it. Every other link is converted
					// and opened in an outside app, with a toast if no app can take it.
					if (UriUtils.shouldLoadInWebView(uri)) {
						lastUrl = url;
						return false;
					}
					browserUri = IntentFactory.toExternalUri(uri);
                    browserScheme = browserUri.toString();
                    try {
                        IntentUtils.openUrl(view.getContext(), browserScheme);
                    } catch (ActivityNotFoundException ignored) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = browserScheme;
                    return true;
				} catch (Exception ignored) {
				}
				// Reached only after an exception. The toast names the original URI if it is a
				// WebView link, else the converted URI if conversion got that far, else the
				// original.
				if (UriUtils.shouldLoadInWebView(uri)) {
					Toast.makeText(getApplicationContext(),
						getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))),
						Toast.LENGTH_SHORT)
						.show();
				} else if (browserUri != null) {
					Toast.makeText(getApplicationContext(),
						getString(R.string.failed_to_open_url, UriUtils.toDisplayString(browserUri)),
						Toast.LENGTH_SHORT)
						.show();
					lastUrl = browserScheme;
					return true;
				} else {
					Toast.makeText(getApplicationContext(),
						getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
						Toast.LENGTH_SHORT)
						.show();
				}
				lastUrl = url;
				return true;
			} else if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			} else if ("about:blank".equalsIgnoreCase(url)) {
				// A navigation to about:blank replays lastUrl instead of loading the blank page.
				// If the recorded scheme is in the list below, the URI goes back through
				// handleUri; otherwise the WebView loads it.
				Uri lastUri = Uri.parse(lastUrl);
				boolean intentConstructorExists = false;
				if (lastUri != null) {
					String lastScheme = lastUri.getScheme();
					if (("andromo".equals(lastScheme)) ||
							("tel".equals(lastScheme)) ||
							("mailto".equals(lastScheme)) ||
							("geo".equals(lastScheme)) ||
							("market".equals(lastScheme)) ||
							("vnd.youtube".equals(lastScheme)) ||
							("sms".equals(lastScheme)) ||
							("smsto".equals(lastScheme))) {
						intentConstructorExists = true;
					}
				}
				if (intentConstructorExists) {
					// lastUri has one of the listed schemes, so its URL is not about:blank and
					// this recursive call cannot return to this branch.
					handleUri(view, lastUri);
				} else {
					view.loadUrl(lastUrl);
				}
				return true;
			} else {
				// Any other link is recorded and left to the WebView to load.
				lastUrl = url;
				return false;
			}
		}
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
        if (themeId == -1) {
            themeId = ThemeResolver.resolve(this);
        }
		setToolbarTitle(R.string.Html114374_activity_title);

        // Created before the clients are attached, because onPageFinished, onPause and onResume
        // all call getInstance on it.
        CookieSyncManager.createInstance(this);
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new HtmlChromeClient());
		// Left off otherwise; in that case the chrome client denies location prompts anyway.
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new HtmlWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
        // Mixed content and third-party cookie settings exist only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// The on-screen zoom buttons stay hidden even when pinch zoom is enabled.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		webView.setDownloadListener(new DownloadListener() {
			// Downloads are handed to an app that can view the URL with its MIME type. If none
			// exists, the URL is opened as a plain link, and a toast appears only if that fails
			// too.
			public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException ignored) {
                    try {
                        IntentUtils.openUrl(webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
				}
			}
		});
		String navigationPage = "";
		Intent intent = getIntent();
		if (intent != null) {
			navigationPage = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		}
		if ((navigationPage != null) && !navigationPage.equals("")) {
			String url = "file:///android_asset/Html114374" + navigationPage;
			webView.loadUrl(url);
		} else {
			if (bundle != null) {
				webView.restoreState(bundle);
			} else {
				webView.loadUrl(getString(R.string.Html114374_webview_content));
			}
		}

		// Load ad into the content ad layout
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// The item is captured here, and if a load is already running its action view is expanded
		// at once.
		this.refreshItem = menu.findItem(R.id.refresh);
		if (this.loading) {
			updateRefreshItem();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
    public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		// Load ad into the content ad layout
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}

	public void onDestroy() {
		// The WebView is destroyed before super and the field is cleared, so later callbacks that
		// check for null skip it.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView's history first and leaves the activity only when nothing is left
		// to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null) {
				// Loading currentUrl instead of calling reload replaces a blank error page with
				// the page that failed.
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

	public void onPause() {
		super.onPause();
		callWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		// Cleared last, after the WebView and cookie syncing have been paused, so connection error
		// dialogs stop appearing.
		resumed = false;
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Check whether location permission was granted and return the result to the pending geolocation callback.
		if ((requestCode != 1) || (pendingLocationCallback == null) || (pendingLocationOrigin == null)) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		boolean grantGranted = false;
		// Granted only if at least one result came back and every result is granted. An empty
		// array, which an interrupted request produces, counts as denied.
		if (grantResults.length > 0) {
			grantGranted = true;
			for (int grantResult : grantResults) {
				if (grantResult != android.content.pm.PackageManager.PERMISSION_GRANTED) {
					grantGranted = false;
					break;
				}
			}
		}
		pendingLocationCallback.invoke(pendingLocationOrigin, grantGranted, false);
		// Both are cleared after answering, so the callback is answered only once.
		pendingLocationCallback = null;
		pendingLocationOrigin = null;
	}

    public void onResume() {
        super.onResume();
        callWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        // Set last, after the WebView and cookie syncing have resumed, so error dialogs are
        // allowed again.
        resumed = true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// The saved WebView state is what onCreate restores when no navigation page extra is
			// present.
			webView.saveState(outState);
		}
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	protected void setContentView() {
		// The layout must contain the webView1 and contentAdLayout ids that onCreate looks up.
		setContentView(R.layout.webview_main);
	}
}
