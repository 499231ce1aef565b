/*
 * An activity that shows one WebView page and decides, URL by URL, whether the page stays in the
 * view or goes to another app. onCreate configures the view and loads one of three things: a
 * bundled asset page named by a launch-intent extra, a saved back/forward state, or a URL from a
 * string resource. PageWebViewClient sends each navigation through handleUrl, which hands dial,
 * mail, map, market and other schemes to external intents. It also keeps currentUrl and loading,
 * which drive the refresh item and the connection-error dialog. PageChromeClient answers
 * database-quota and geolocation prompts, parking a pending callback in geoCallback and geoOrigin
 * until the permission result for request code 1 arrives.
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
import com.ObroFen.AdConfig.AdUnitIds;

public class Html114336 extends AndromoActivity {
	/**
	 * -1 means the mode has not been resolved yet, so onCreate asks ThemeResolver only once per
	 * instance.
	 */
	int configMode = -1;

	/**
	 * Invokes a method of the webview by name via reflection, ignoring any failure.
	 */
	private void invokeWebViewMethod(String methodName) {
		// onDestroy and onRenderProcessGone set webView to null, so a call after either one does
		// nothing.
		if (webView == null) {
			return;
		}
		
		try {
			// getMethod finds only public methods that take no arguments. All three reflection
			// failures are dropped, so the caller never learns whether the WebView method actually
			// ran.
			WebView.class.getMethod(methodName).invoke(webView);
		} catch (NoSuchMethodException e) {
			// ignore
		} catch (IllegalAccessException e) {
			// ignore
		} catch (InvocationTargetException e) {
			// ignore
		}
	}
	
	protected final void startRefreshAnimation() {
		// refreshItem stays null until onCreateOptionsMenu runs, so a page that starts earlier
		// only sets loading, and the animation begins once the menu is built.
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html114336_activity_title);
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
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back presses are first offered to the WebView history in onKeyDown, so this runs only
		// when there is no page to go back to.
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Field initializers run before onCreate, so configMode is still -1 here on the first
		// create of each instance.
		if (configMode == -1) {
			configMode = ThemeResolver.resolve(this);
		}

		setToolbarTitle(R.string.Html114336_activity_title);

		// This must come before any CookieSyncManager.getInstance call (in onResume, onPause and
		// onPageFinished), because getInstance throws IllegalStateException until an instance has
		// been created.
		CookieSyncManager.createInstance(this);

		// The id must exist in the layout set by setContentView(); every later step here uses the
		// view without a null check.
		webView = (WebView) findViewById(R.id.webView1);	
		webView.setWebChromeClient(new PageChromeClient());
		// Both this setting and onGeolocationPermissionsShowPrompt read geolocationEnabled. While
		// it is false, every site's location prompt is refused.
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		
		webView.setWebViewClient(new PageWebViewClient());

		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled (true);
		// Builds the path from the package name, for example /data/data/<package>/databases/, so
		// each installed app keeps its own web database folder.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled (true);

		// Mixed-content mode and third-party cookie settings exist only from API 21 on, so older
		// devices skip both calls.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		
		// ECLAIR_MR1 is API 7, so plugin support is switched on from API 8 upward.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// zoomEnabled drives five settings together. With it true, pinch zoom and wide-viewport
		// layout are on, while the on-screen zoom buttons stay hidden by the line below.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Downloads are never saved by this activity. The URL is handed to another app with its
		// MIME type, so the system can choose a viewer for that type.
		webView.setDownloadListener(new DownloadListener() {
			/* (non-Javadoc)
			 * @see android.webkit.DownloadListener#onDownloadStart(java.lang.String, java.lang.String, java.lang.String, java.lang.String, long)
			 */
			@Override
			public final void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					try {
						// Falls back to opening the plain URL, and shows the toast only when this
						// second attempt also finds no app.
						IntentUtils.openUrl(webView.getContext(), url);
					} catch (ActivityNotFoundException e2) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		String homePageRelative = "";
		Intent launchIntent = getIntent();
		if (launchIntent != null) {
			// getStringExtra returns null when the extra is absent, which the next check treats
			// the same as an empty string.
			homePageRelative = launchIntent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		}

		if (homePageRelative == null || homePageRelative.equals("")) {
			if (savedInstanceState != null) {
				// Saved state is used only when no page extra is present. An intent carrying the
				// extra reloads its asset page on every recreate, and the restored history is
				// lost.
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(getString(R.string.Html114336_webview_content));
			}
		} else {
			String homePageURL = "file:///android_asset/" + "Html114336" + homePageRelative;
			webView.loadUrl(homePageURL);
		}

		// onDelayedAdLoad repeats this same call into contentAdLayout.
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdUnitIds.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);

		// If a page began loading before the menu existed, loading is already true and the spinner
		// starts here instead of in onPageStarted.
		refreshItem = menu.findItem(R.id.refresh);
		if (loading) {
			startRefreshAnimation();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdUnitIds.CONTENT);
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			// Nulling the field after destroy makes the later null checks in invokeWebViewMethod,
			// onKeyDown, onOptionsItemSelected and onSaveInstanceState skip the dead view.
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Returning true consumes the back key, so the activity closes only after the WebView
		// history is used up.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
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
				// currentUrl is used in preference to reload() because after a connection error
				// the view shows about:blank, while currentUrl still holds the page that failed.
				if (currentUrl != null) {
					webView.loadUrl(currentUrl);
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

		invokeWebViewMethod("onPause");

		// The CookieSyncManager instance made in onCreate stops its periodic sync here and starts
		// again in onResume.
		CookieSyncManager.getInstance().stopSync();

		// A false value makes showConnectionError skip its dialog while the activity is not in
		// front.
		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 1 matches both requestPermissions calls in PageChromeClient, and a result is used
		// only while a location prompt is still waiting.
		if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
			boolean success = false;

			// An empty grantResults array is treated as a denial, as is any single permission that
			// was not granted.
			if (grantResults.length > 0) {
				// Iterate over each permission and make sure all were granted
				success = true;
				for (int value : grantResults) {
					if (value != PackageManager.PERMISSION_GRANTED) {
						success = false;
						break;
					}
				}
			}

			// Notify callback
			geoCallback.invoke(geoOrigin, success, false);
			// The fields are cleared after the answer is given, so a later result cannot answer
			// the same prompt a second time.
			geoCallback = null;
			geoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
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
		if (webView != null) {
			// Writes the back/forward list into the bundle that onCreate passes to restoreState.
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
		// Supplies the layout that holds webView1 and contentAdLayout, both of which onCreate
		// looks up by id.
		setContentView(R.layout.webview_main);
	}

	/**
	 * Holds the last page start that was not about:blank. Refresh and the error dialog's Retry
	 * both reload it.
	 */
	private String currentUrl;
	/**
	 * True only between onResume and onPause.
	 */
	private boolean resumed;

	private int lastState = -1;
	/**
	 * Chooses between the sms branch and the branch in handleUrl that turns any other scheme into
	 * an external URL.
	 */
	private boolean useCustomIntents = false;
	/**
	 * Set true by onPageStarted and false by onPageFinished. onCreateOptionsMenu reads it to
	 * decide whether to start the spinner.
	 */
	private boolean loading = false;
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;

	/**
	 * Pending geolocation answer, set when a permission request or rationale dialog starts and
	 * cleared by onRequestPermissionsResult.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;
	/**
	 * Fine and coarse location are requested together, and onRequestPermissionsResult requires
	 * every entry to be granted.
	 */
	private static String[] locationPermissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

	MenuItem refreshItem;
	WebView webView;

	final class PageChromeClient extends WebChromeClient {
		@Override
		public final void onExceededDatabaseQuota (String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the size the page estimated, so an estimate of 5 MB gives a 10 MB
			// quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}
		
		@Override
		public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (!geolocationEnabled) {
				// The last argument false means the WebView does not remember the refusal, so the
				// prompt can come back on a later request.
				callback.invoke(origin, false, false);
				return;
			}
			
			// When both location permissions are already held, the origin is allowed at once and
			// no dialog or request is shown.
			if (ContextCompat.checkSelfPermission(Html114336.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(Html114336.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				callback.invoke(origin, true, false);
				return;
			}
			
			// The answer arrives later, from the dialog listeners or from
			// onRequestPermissionsResult, so the callback and origin are kept in fields until
			// then.
			geoCallback = callback;
			geoOrigin = origin;
			
			// A rationale is shown first when the system suggests it for either permission. OK
			// then requests the permissions, while Cancel or dismissing the dialog refuses the
			// origin.
			if (ActivityCompat.shouldShowRequestPermissionRationale(Html114336.this, Manifest.permission.ACCESS_FINE_LOCATION)
					|| ActivityCompat.shouldShowRequestPermissionRationale(Html114336.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
				String message = getString(R.string.location_permission_request);

				DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

					@Override
					public final void onClick(DialogInterface dialog, int which) {
						switch (which){
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat.requestPermissions(Html114336.this, locationPermissions, 1);
							break;

						case DialogInterface.BUTTON_NEGATIVE:
							geoCallback.invoke(geoOrigin, false, false);
							break;
						}
					}			
				};

				DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
					@Override
					public final void onCancel(DialogInterface dialog) {
						geoCallback.invoke(geoOrigin, false, false);
					}
				};

				new AlertDialog.Builder(Html114336.this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, onClickListener)
				.setNegativeButton(android.R.string.cancel, onClickListener)
				.setOnCancelListener(onCancelListener)
				.create().show();
			} else {
				ActivityCompat.requestPermissions(Html114336.this, locationPermissions, 1);
			}
		}
	}

	final class PageWebViewClient extends WebViewClient {
		/**
		 * Last URL seen by handleUrl or the launch helpers. When the view is sent to about:blank,
		 * this value decides what to retry.
		 */
		String lastUrl = "";

		private final void showConnectionError(final WebView view, String failingUrl) {
			// Only a failure of the main page currently loading counts. Sub-resource errors carry
			// other URLs and are ignored.
			if (Html114336.this.currentUrl == null || !Html114336.this.currentUrl.equals(failingUrl)) {
				return;
			}

			// Replaces the browser error page with a blank one. onPageFinished then clears history
			// for about:blank, so Back cannot return to the failed page.
			view.loadUrl("about:blank");

			// The blank page is still loaded when the activity is in the background or finishing,
			// but no dialog is shown then.
			if (!resumed || isFinishing()) {
				return;
			}

			final AlertDialog.Builder builder = new AlertDialog.Builder(Html114336.this);

			builder.setTitle("No Internet connection");
			builder.setMessage("Please check your connection and try again.");

			builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					// Retry reads currentUrl when tapped, which still names the failed page
					// because onPageStarted ignores about:blank.
					if (currentUrl != null) {
						view.loadUrl(currentUrl);
					}
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}				
			});

			builder.create().show();
		}

		/**
		 * Launches an intent built from the uri and scheme.
		 * Shows a message if no app can open it.
		 */
		private final boolean launchExternalIntent(final Uri uri, String scheme) {
			boolean success = false;
			// lastUrl is recorded before the attempt, so it names this URI even when no app opens
			// it.
			lastUrl = uri.toString();
			// Any exception from building or starting the intent becomes the toast and a false
			// result.
			try {
				Intent intent = IntentUtils.createIntent(uri, scheme);
				startActivity(intent);
				success = true;
			} catch (Exception ex) {
				// Failed to open
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}

			return success;
		}

		/**
		 * Handles a url the webview is about to load.
		 * Returns true if the url was handled here, false if the webview should load it.
		 */
		private final boolean handleUrl(final WebView view, final Uri uri) {
			// Returning true tells the WebView not to load the URL. App links are checked first,
			// then fixed schemes compared case-sensitively. A URI with no scheme falls through to
			// the final else and loads normally.
			String scheme = uri.getScheme();
			final String url = uri.toString();

			boolean success = false;

			if (UriUtils.isAppLink(uri)) {
				if (IntentUtils.openAppLink(Html114336.this, uri)) {
					success = true;
				}
				
				if (!success) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
							Toast.LENGTH_SHORT).show();
				}

				lastUrl = uri.toString();
				return true;
			}

			if ("tel".equals(scheme)) {
				// ACTION_DIAL opens the dialer with the number filled in rather than placing the
				// call. Each scheme passes a different number to prepareUri.
				launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
				success = true;
			} else if (!useCustomIntents && (
					"sms".equals(scheme)
					|| "smsto".equals(scheme))) {
				launchExternalIntent(IntentFactory.prepareUri(uri, 5432), scheme);
				success = true;
			} else if ("mailto".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				success = true;
			} else if ("geo".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				success = true;
			} else if ("market".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				success = true;
			} else if ("vnd.youtube".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				success = true;
			} else if (useCustomIntents) {
				// Any other scheme: try to open it as an intent url.
				Uri intentUrl = null;
				try {
					// URIs that UriUtils says belong in the WebView are left for the view to load,
					// even in custom-intent mode.
					if (UriUtils.shouldLoadInWebView(uri)) {
						success = false;
						lastUrl = url;
						return success;
					}

					intentUrl = IntentFactory.toExternalUri(uri);
					String urlString = intentUrl.toString();
					try {
						IntentUtils.openUrl(view.getContext(), urlString);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}

					// The URL counts as handled once an open was attempted, even if only the
					// not-found toast appeared.
					success = true;
					lastUrl = urlString;
				} catch (Exception ex) {
					String errorString = "";
					// Three error outcomes follow. A failure before the URI was converted shows
					// the original URI. A failure after conversion reports the converted URI and
					// records it as lastUrl.
					if (UriUtils.shouldLoadInWebView(uri)) {
						errorString = getString(R.string.failed_to_open_url,
								UriUtils.formatForDisplay(UriUtils.toDisplayString(uri)));
					} else if (intentUrl != null) {
						errorString = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(intentUrl));
						Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_SHORT).show();
						lastUrl = intentUrl.toString();
						return true;
					} else {
						errorString = getString(R.string.failed_to_open_url,
								UriUtils.toDisplayString(uri));
					}

					Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_SHORT).show();
					lastUrl = url;
					success = true;
				}
			} else if ("file:///android_asset/webkit/".equals(url)) {
				// Lets the WebView load its own asset root itself, without updating lastUrl.
				success = false;
			} else if ("about:blank".equalsIgnoreCase(url)) {
				// If we've just launched an intent that has redirected from the currently
				// loading page, then check our previous url to see if it was one of the
				// special cases. If so, then try to launch it. It might fail, but at least
				// it will give the error.
				Uri lastUri = Uri.parse(lastUrl);
				String lastScheme = lastUri != null ? lastUri.getScheme() : null;
				success = (lastUri != null
						&& ("andromo".equals(lastScheme)
								|| "tel".equals(lastScheme)
								|| "mailto".equals(lastScheme)
								|| "geo".equals(lastScheme)
								|| "market".equals(lastScheme)
								|| "vnd.youtube".equals(lastScheme)
								|| "sms".equals(lastScheme)
								|| "smsto".equals(lastScheme)
								));

				if (success) {
					handleUrl(view, lastUri);
				} else {
					view.loadUrl(lastUrl);
				}

				success = true;
			} else {
				lastUrl = url;
				// Ordinary web URLs are recorded and returned false, so the WebView loads them
				// itself.
				success = false;
			}

			return success;
		}

		/**
		 * Launches an intent.
		 * 
		 * @param action The action of the intent to launch
		 * @param uri The uri of the intent to launch.
		 * @param errorMessage The message to display if launching fails, or 0 to not display anything
		 * @return Returns true if the intent was launched successfully.
		 */
		private final boolean launchIntent(String action, Uri uri,
				int errorMessage) {
			boolean success = false;
			// Like launchExternalIntent, lastUrl is set before starting, and an errorMessage of 0
			// suppresses the toast.
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				success = true;
			} catch (Exception ex) {
				if (errorMessage != 0){
					Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
				}
			}

			return success;
		}

		@Override
		public final void onLoadResource(WebView view, String url) {
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			// Clears the flag that onCreateOptionsMenu checks, then stops the spinner if the menu
			// exists.
			loading = false;
			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}
			// Pushes cookies from this page into storage straight away rather than waiting for the
			// periodic sync.
			CookieSyncManager.getInstance().sync();

			// If it's a blank url, then clear history
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is not recorded, so currentUrl keeps the real page for refresh and
			// Retry.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}

			loading = true;
			startRefreshAnimation();
		}

		@Override
		public final void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Older callback; both error callbacks go through showConnectionError, where the URL
			// check filters out everything except the main page.
			showConnectionError(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public final void onReceivedError(WebView view, WebResourceRequest request,
				WebResourceError error) {
			error.getErrorCode();
			showConnectionError(view, request.getUrl().toString());
		}

		@Override
		public final boolean onRenderProcessGone(WebView view,
				RenderProcessGoneDetail detail) {
			// Destroys the view whose renderer died and nulls the field. Returning true tells the
			// system the app has handled the loss, so the process is not killed.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}

			return true;
		}

		@Override
		public final WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// API 24+ path; the request URL goes straight to handleUrl.
			Uri uri = request.getUrl();
			return handleUrl(view, uri);
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is swallowed (true blocks loading), and lastUrl takes that same
			// value.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}

			return handleUrl(view, Uri.parse(url));
		}

	}
	
	/**
	 * One shared ParentChecker for all instances of this activity.
	 */
	private static AndromoActivity.ParentChecker andromoHelper = new AndromoActivity.ParentChecker();
	
	@Override
	public String[] getParentClassNamesArray() {
		// The parent class names come from a string-array resource rather than being fixed in
		// code.
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean isParentReachable() {
		// Delegates to the shared checker, passing this activity and the "material" string.
		return andromoHelper.isReachable(this, "material");
	}

}
