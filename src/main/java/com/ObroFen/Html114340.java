/*
 * Hosts a WebView that shows either bundled HTML asset pages or a default URL from a string
 * resource, and sends non-web links (app links, tel, sms, mailto, geo, market, YouTube) to other
 * apps. Downloads are handed off to an external viewer. Geolocation prompts from pages are turned
 * into runtime location permission requests. UrlWebViewClient records the latest navigation target
 * in lastUrl and the latest real page in reloadUrl; retry, refresh and about:blank navigations all
 * replay these values. LocationChromeClient parks a geolocation callback and origin that
 * onRequestPermissionsResult completes under request code 1. The lifecycle methods pause and
 * resume the WebView by reflection, sync cookies, save and restore WebView state, and show the
 * refresh item's progress view while a page loads.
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

import com.ObroFen.AdConfig.AdUnitIds;

import java.lang.reflect.InvocationTargetException;

public class Html114340 extends AndromoActivity
{
	/**
	 * Static, so one checker is shared by every instance; only isParentReachable uses it, with the
	 * key "material".
	 */
	private static AndromoActivity.ParentChecker	helper						= new AndromoActivity.ParentChecker();
	/**
	 * Fine and coarse location are always requested together under request code 1, the code
	 * onRequestPermissionsResult matches on.
	 */
	private static String[]				LOCATION_PERMISSIONS		= { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

	
	private final class LocationChromeClient extends WebChromeClient
	{
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,
			WebStorage.QuotaUpdater quotaUpdater)
		{
			// Grants double the size the page estimated, e.g. an estimate of 5 MB yields a 10 MB
			// quota, leaving headroom beyond the current request.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final android.webkit.GeolocationPermissions.Callback callback)
		{
			// When geolocation is off, every prompt is denied at once without asking the user. The
			// third invoke argument is false on every path, so WebView does not remember the
			// decision and asks again next time.
			if (geolocationEnabled)
			{
				// check if location permission is already granted
				if ((ContextCompat.checkSelfPermission(Html114340.this, Manifest.permission.ACCESS_FINE_LOCATION)
					== PackageManager.PERMISSION_GRANTED)
					&& (ContextCompat.checkSelfPermission(Html114340.this, Manifest.permission.ACCESS_COARSE_LOCATION)
						== PackageManager.PERMISSION_GRANTED))
				{
					// permission already granted - invoke callback immediately
					callback.invoke(origin, true, false);
				}
				else
				{
					// store callback for later use
					pendingGeoCallback = callback;
					// The dialog handlers below and onRequestPermissionsResult read these fields;
					// onRequestPermissionsResult clears them after invoking the callback.
					pendingGeoOrigin = origin;
					// check if we should show rationale first
					if (ActivityCompat.shouldShowRequestPermissionRationale(Html114340.this, Manifest.permission.ACCESS_FINE_LOCATION)
						|| ActivityCompat.shouldShowRequestPermissionRationale(Html114340.this, Manifest.permission.ACCESS_COARSE_LOCATION))
					{
						// show rationale dialog
						String rationale = getString(R.string.location_permission_request);
						// One listener serves both buttons. Positive starts the system request,
						// whose answer arrives in onRequestPermissionsResult. Negative denies the
						// origin immediately.
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								switch (which)
								{
									case DialogInterface.BUTTON_POSITIVE: ActivityCompat.requestPermissions(Html114340.this, LOCATION_PERMISSIONS, 1); break;
									case DialogInterface.BUTTON_NEGATIVE: pendingGeoCallback.invoke(pendingGeoOrigin, false, false); break;
								}
							}
						};
						// Dismissing the dialog by back or an outside tap also denies, so the
						// page's geolocation request always gets an answer.
						new AlertDialog.Builder(Html114340.this)
							.setMessage(rationale)
							.setPositiveButton(android.R.string.ok, listener)
							.setNegativeButton(android.R.string.cancel, listener)
							.setOnCancelListener(new DialogInterface.OnCancelListener()
							{
								@Override
								public void onCancel(DialogInterface dialog) { pendingGeoCallback.invoke(pendingGeoOrigin, false, false); }
							})
							.create().show();
					}
					else
					{
						// No rationale is needed, so the system dialog is requested directly and
						// its outcome arrives in onRequestPermissionsResult.
						ActivityCompat.requestPermissions(Html114340.this, LOCATION_PERMISSIONS, 1);
					}
				}
			}
			else
			{
				callback.invoke(origin, false, false);
			}
		}
	}
	/**
	 * Decides which navigations stay in the WebView and which go to other apps. It also drives the
	 * refresh indicator, persists cookies and shows the no-connection dialog for failed page
	 * loads.
	 */
	private final class UrlWebViewClient extends WebViewClient
	{
		/**
		 * Starts empty; updated by handleUrl and the launch helpers, and replayed when the WebView
		 * is asked to navigate to about:blank.
		 */
		String lastUrl = "";
		@Override
		public void onLoadResource(WebView view, String url)
		{
			return;
		}
		@Override
		public void onPageFinished(WebView view, String url)
		{
			// Kept so onCreateOptionsMenu can restore the progress view if the menu is built while
			// a page is still loading.
			pageLoading = false;
			if (refreshItem != null)
			{
				MenuItemCompat.collapseActionView(refreshItem);
			}
			// Flushes cookies to persistent storage after each finished page.
			CookieSyncManager.getInstance().sync();
			// about:blank is what handleNetworkError loads. Clearing history here leaves onKeyDown
			// nothing to walk back through, so back leaves the activity instead of stepping
			// through the blank error page.
			if (url.equals("about:blank"))
			{
				view.clearHistory();
			}
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// The blank placeholder is never recorded, so Retry and Refresh reload the real page
			// that failed rather than the blank one.
			if (!url.equals("about:blank"))
			{
				reloadUrl = url;
			}
			pageLoading = true;
			showRefreshProgress();
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			// Pre-API-23 callback; both error callbacks pass the failing URL to
			// handleNetworkError.
			handleNetworkError(view, failingUrl);
		}
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
		{
			error.getErrorCode();
			// Sub-resources such as images or scripts fail under their own URLs, which differ from
			// reloadUrl, so they raise no dialog.
			String failingUrl = request.getUrl().toString();
			handleNetworkError(view, failingUrl);
		}
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
		{
			// Drops the dead WebView and returns true to tell the framework the crash was handled
			// so the app keeps running; later code null-checks webView before using it.
			if (webView != null)
			{
				webView.destroy();
				webView = null;
			}
			return true;
		}
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url)
		{
			return super.shouldInterceptRequest(view, url);
		}
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
		{
			// API 24+ variant; both shouldOverrideUrlLoading overloads route through handleUrl.
			return handleUrl(view, request.getUrl());
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String urlSpec)
		{
			// A null or empty spec is recorded and reported as handled, so nothing is loaded.
			if ((urlSpec != null) && !urlSpec.equals(""))
			{
				return handleUrl(view, Uri.parse(urlSpec));
			}
			lastUrl = urlSpec;
			return true;
		}
		/**
		 * Handles a navigation url; returns true if the url was handled, false otherwise
		 * @param view
		 * @param url
		 */
		private boolean handleUrl(WebView view, final Uri url)
		{
			// Checks run in a fixed order: app links, tel, sms (only without external handling),
			// mailto, geo, market and YouTube. Next comes the external-handler branch for
			// everything else, then the asset-root and about:blank special cases, and finally a
			// plain in-place load. Returning true stops the WebView from loading the URL; false
			// lets it load.
			String scheme = url.getScheme();
			String urlSpec = url.toString();
			if (UriUtils.isAppLink(url))
			{
				// handle "andromo://" urls
				if (!IntentUtils.openAppLink(Html114340.this, url))
				{
					Toast.makeText(getApplicationContext(),
						getString(R.string.failed_to_open_url, UriUtils.toDisplayString(url)),
						Toast.LENGTH_SHORT).show();
				}
				// Recorded even when opening failed, so an about:blank navigation can replay it.
				lastUrl = url.toString();
				return true;
			}
			else if ("tel".equals(scheme))
			{
				// handle "tel://" urls
				launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(url), 5432), R.string.dialer_not_available);
				// Returns true even when no dialer exists, since launchIntent has already shown
				// the toast; the same holds for the mailto, geo, market and YouTube branches.
				return true;
			}
			else if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme)))
			{
				// handle sms uris (only when external app doesn't handle url)
				openExternalApp(IntentFactory.prepareUri(url, 5432), scheme);
				// With useExternalHandler true, sms and smsto skip this branch and reach the
				// external-handler branch instead.
				return true;
			}
			else if ("mailto".equals(scheme))
			{
				// handle mail urls
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(url, 5418), R.string.no_email_clients_configured);
				return true;
			}
			else if ("geo".equals(scheme))
			{
				// handle "geo:" urls
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(url, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}
			else if ("market".equals(scheme))
			{
				// handle market urls
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(url, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}
			else if ("vnd.youtube".equals(scheme))
			{
				// handle youtube urls
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(url, 5383), R.string.no_app_found_to_open_url);
				return true;
			}
			else if (useExternalHandler)
			{
				// all external urls are opened in a new window
				Uri mappedUrl = null;
				// URLs the WebView should render stay in place (false); any other URL is converted
				// and opened outside the app (true).
				try
				{
					if (UriUtils.shouldLoadInWebView(url))
					{
						lastUrl = urlSpec;
						return false;
					}
					else
					{
						mappedUrl = IntentFactory.toExternalUri(url);
						try
						{
							// If no app can open the mapped URL, a toast is shown but true is
							// still returned, so the WebView does not try to load it.
							IntentUtils.openUrl(view.getContext(), mappedUrl.toString());
						}
						catch (ActivityNotFoundException e)
						{
							Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
						}
						lastUrl = mappedUrl.toString();
						return true;
					}
				}
				catch (Exception e)
				{
					// Any other failure, such as from toExternalUri, shows a toast naming the
					// mapped URL if conversion got that far, otherwise the original URL; true is
					// returned either way.
					if (UriUtils.shouldLoadInWebView(url))
					{
						Toast.makeText(getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(url))),
							Toast.LENGTH_SHORT).show();
					}
					else
					{
						if (mappedUrl != null)
						{
							Toast.makeText(getApplicationContext(),
								getString(R.string.failed_to_open_url, UriUtils.toDisplayString(mappedUrl)),
								Toast.LENGTH_SHORT).show();
							lastUrl = mappedUrl.toString();
							return true;
						}
						else
						{
							Toast.makeText(getApplicationContext(),
								getString(R.string.failed_to_open_url, UriUtils.toDisplayString(url)),
								Toast.LENGTH_SHORT).show();
						}
					}
					lastUrl = urlSpec;
					return true;
				}
			}
			else if ("file:///android_asset/webkit/".equals(urlSpec))
			{
				// The asset directory itself loads in place without being recorded in lastUrl.
				return false;
			}
			else if ("about:blank".equalsIgnoreCase(urlSpec))
			{
				// If the recorded URL's scheme is one of the external schemes handled above, it is
				// passed back through handleUrl to relaunch that app; otherwise the recorded URL
				// is loaded in the WebView.
				Uri lastUri = Uri.parse(lastUrl);
				boolean shouldOpenExternalApp = false;
				if (lastUri != null)
				{
					String lastScheme = lastUri.getScheme();
					shouldOpenExternalApp = "andromo".equals(lastScheme) ||
						"tel".equals(lastScheme) ||
						"mailto".equals(lastScheme) ||
						"geo".equals(lastScheme) ||
						"market".equals(lastScheme) ||
						"vnd.youtube".equals(lastScheme) ||
						"sms".equals(lastScheme) ||
						"smsto".equals(lastScheme);
				}
				if (shouldOpenExternalApp)
				{
					handleUrl(view, lastUri);
				}
				else
				{
					view.loadUrl(lastUrl);
				}
				// The blank page itself is never loaded through this branch.
				return true;
			}
			else
			{
				// Any ordinary URL is recorded and then loaded in place.
				lastUrl = urlSpec;
				return false;
			}
		}
		private void handleNetworkError(final WebView view, String url)
		{
			// Acts only when the failing URL is the page onPageStarted recorded, i.e. the main
			// document.
			if ((reloadUrl != null) && reloadUrl.equals(url))
			{
				// set page to blank
				view.loadUrl("about:blank");
				// show a no network connection dialog
				if (isResumed && !isFinishing())
				{
					// Shown only while the activity is resumed and not finishing, so no dialog is
					// opened for an activity that is off screen.
					AlertDialog.Builder alert = new AlertDialog.Builder(Html114340.this);
					alert.setTitle("No Internet connection");
					alert.setMessage("Please check your connection and try again.");
					alert.setPositiveButton("Retry", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if (reloadUrl != null)
							{
								// reloadUrl still names the failed page because onPageStarted
								// ignores about:blank.
								view.loadUrl(reloadUrl);
							}
						}
					});
					alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
					});
					alert.create().show();
				}
			}
		}
		private boolean launchIntent(String action, Uri uri, int noAppsTextId)
		{
			// Recorded before launching, so the target is remembered even if no app accepts it.
			lastUrl = uri.toString();
			try
			{
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			}
			catch (Exception e)
			{
				// A zero text id means failure is silent; the callers in this class always pass a
				// string resource.
				if (noAppsTextId != 0)
				{
					Toast.makeText(getApplicationContext(), noAppsTextId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}
		private boolean openExternalApp(Uri defaultUri, String originalScheme)
		{
			lastUrl = defaultUri.toString();
			boolean success = false;
			try
			{
				// The intent is built from the URI together with the scheme the link originally
				// had. A failed launch shows a toast and returns false.
				Intent intent = IntentUtils.createIntent(defaultUri, originalScheme);
				startActivity(intent);
				success = true;
			}
			catch (Exception e)
			{
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
			return success;
		}
	}
	
	
	// ---------- webview
	WebView	webView;

	// ---------- menu
	MenuItem	refreshItem;

	// ---------- misc
	private boolean			isResumed;
	/**
	 * -1 means not yet resolved; onCreate resolves the theme color once.
	 */
	int					themeColor				= -1;

	private int				pendingCode				= -1;

	// ---------- runtime settings
	private boolean			useExternalHandler 		= false;
	/**
	 * Set true by onPageStarted and false by onPageFinished.
	 */
	private boolean			pageLoading 				= false;
	/**
	 * Gates both the WebView geolocation setting in onCreate and the handling of prompts in
	 * LocationChromeClient.
	 */
	private boolean			geolocationEnabled		= false;
	/**
	 * One flag drives the zoom support, built-in zoom, overview mode and wide viewport settings
	 * together.
	 */
	private boolean			zoomEnabled				= true;

	// ---------- geolocation
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	/**
	 * Non-null only while a location permission request is outstanding.
	 */
	private String pendingGeoOrigin = null;

	// --------------------------------------------------------------------------------
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	// --------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// resolve the theme color
		if (themeColor == -1)
		{
			// Resolved only while still unset, so an assigned color is kept.
			themeColor = ThemeResolver.resolve(this);
		}

		// Set the title of the activity
		setToolbarTitle(R.string.Html114340_activity_title);

		// Initialize the browser
		CookieSyncManager.createInstance(this);
		// Both clients are attached before any content loads, so the first navigation already goes
		// through handleUrl and the page callbacks.
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new LocationChromeClient());
		if (geolocationEnabled)
		{
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new UrlWebViewClient());

		// Enable javascript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);

		// set database path and enable DOM storage
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		// DOM storage lets pages use localStorage and sessionStorage.
		webView.getSettings().setDomStorageEnabled(true);

		// enable mixed content for https
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			// Compatibility mode lets HTTPS pages load some insecure subresources. Third-party
			// cookies are enabled explicitly because Lollipop and later turn them off by default.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		// set web view settings and potential plugin status
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// set zoom controls
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// Pinch zoom still works, but the on-screen zoom buttons are hidden.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// hand downloads to an external app
		webView.setDownloadListener(new DownloadListener()
		{
			// First tries any app that views the URL with its MIME type, then falls back to
			// IntentUtils.openUrl, and shows a toast if both fail.
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
			{
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try
				{
					startActivity(i);
				}
				catch (ActivityNotFoundException e)
				{
					// attempt explicit browser intent
					try {
						IntentUtils.openUrl(webView.getContext(), url);
					} catch (ActivityNotFoundException e2) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// set url to load based on extra
		String urlToLoad = "";
		Intent intent = getIntent();
		if (intent != null)
		{
			urlToLoad = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		}
		if ((urlToLoad != null) && !urlToLoad.equals(""))
		{
			urlToLoad = "file:///android_asset/Html114340" + urlToLoad;
			// open any relative url from file android assets
			webView.loadUrl(urlToLoad);
		}
		else if (savedInstanceState != null)
		{
			webView.restoreState(savedInstanceState);
		}
		else
		{
			// load the default content
			webView.loadUrl(getString(R.string.Html114340_webview_content));
		}

		// load ad
		final LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		// onDelayedAdLoad repeats this same load into the same layout.
		AdLoader.loadAd(this, adLayout, AdUnitIds.CONTENT);
	}
	// --------------------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		refreshItem = menu.findItem(R.id.refresh);
		// If a page began loading before the menu existed, the progress view is expanded now.
		if (pageLoading)
		{
			showRefreshProgress();
		}
		return super.onCreateOptionsMenu(menu);
	}
	// --------------------------------------------------------------------------------
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Html114340_activity_title);
	}
	// --------------------------------------------------------------------------------
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "HTML Archive";
	}
	// --------------------------------------------------------------------------------
	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}
	// --------------------------------------------------------------------------------
	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	// --------------------------------------------------------------------------------
	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}
	// --------------------------------------------------------------------------------
	@Override
	protected boolean isParentReachable()
	{
		return helper.isReachable(this, "material");
	}
	// --------------------------------------------------------------------------------
	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}
	// --------------------------------------------------------------------------------
	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		final LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout, AdUnitIds.CONTENT);
	}
	// --------------------------------------------------------------------------------
	@Override
	public void onDestroy()
	{
		// The WebView is destroyed before the superclass teardown and nulled, so any later
		// callback finds no view.
		if (webView != null)
		{
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
	// --------------------------------------------------------------------------------
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		// Back first walks the WebView's own history; only when there is none left does the
		// activity handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack())
		{
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	// --------------------------------------------------------------------------------
	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		int id = item.getItemId();
		switch (id)
		{
			case R.id.refresh:
				if (webView != null)
				{
					// reloadUrl is the last non-blank page that started, so Refresh after an error
					// reloads that page rather than about:blank. webView.reload is used only when
					// no page has started yet.
					if (reloadUrl != null)
					{
						webView.loadUrl(reloadUrl);
					}
					else
					{
						webView.reload();
					}
				}
				return true;
				// done processing refresh
		}
		return super.onOptionsItemSelected(item);
	}
	// --------------------------------------------------------------------------------
	@Override
	public void onPause()
	{
		super.onPause();
		// Pauses the WebView's own work while the activity is hidden; isResumed also gates the
		// no-connection dialog.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		isResumed = false;
	}
	// --------------------------------------------------------------------------------
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		// Other request codes, or a result with no pending callback, are passed to the superclass.
		if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null)
		{
			// An empty result array, as for an interrupted request, counts as denial. Example:
			// [GRANTED, DENIED] gives false.
			boolean allGranted = grantResults.length > 0;
			for (int result : grantResults)
			{
				if (result != PackageManager.PERMISSION_GRANTED)
				{
					allGranted = false;
					break;
				}
			}
			pendingGeoCallback.invoke(pendingGeoOrigin, allGranted, false);
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
		}
		else
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	// --------------------------------------------------------------------------------
	@Override
	public void onResume()
	{
		super.onResume();
		invokeWebViewMethod("onResume");
		// Restarts cookie syncing that onPause stopped.
		CookieSyncManager.getInstance().startSync();
		isResumed = true;
	}
	// --------------------------------------------------------------------------------
	@Override
	public void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (webView != null)
		{
			// This state is restored in onCreate only when the intent has no navigation extra.
			webView.saveState(outState);
		}
	}
	// --------------------------------------------------------------------------------
	@Override
	public void onStart()
	{
		super.onStart();
	}
	// --------------------------------------------------------------------------------
	@Override
	public void onStop()
	{
		super.onStop();
	}
	// --------------------------------------------------------------------------------
	@Override
	protected void setContentView()
	{
		// The layout must provide the webView1 and contentAdLayout views that onCreate and
		// onDelayedAdLoad look up.
		setContentView(R.layout.webview_main);
	}
	// --------------------------------------------------------------------------------
	protected final void showRefreshProgress()
	{
		if (refreshItem != null)
		{
			// The expanded action view serves as the loading indicator; onPageFinished collapses
			// it.
			MenuItemCompat.expandActionView(refreshItem);
		}
	}
	// --------------------------------------------------------------------------------
	private void invokeWebViewMethod(final String methodName)
	{
		if (webView != null)
		{
			// invoke onPause/onResume
			java.lang.reflect.Method method = null;
			try
			{
				// getMethod finds public methods, including inherited ones. If the lookup or the
				// call fails, nothing happens, so the lifecycle continues without pausing or
				// resuming the WebView.
				method = WebView.class.getMethod(methodName);
			}
			catch (NoSuchMethodException e)
			{
				// ignore
			}
			if (method != null)
			{
				try
				{
					method.invoke(webView);
				}
				catch (IllegalAccessException e)
				{
					// ignore
				}
				catch (InvocationTargetException e)
				{
					// ignore
				}
			}
		}
	}
	// --------------------------------------------------------------------------------
	
	
	// --------------------------------------------------------------------------------
	private String reloadUrl;
	// --------------------------------------------------------------------------------
}
