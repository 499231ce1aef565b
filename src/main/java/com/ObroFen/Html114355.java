/*
 * An activity that shows web content in a WebView and decides where each link goes.
 * LinkWebViewClient sends every navigation through handleUrl. Special schemes are handed to other
 * apps through intents, and ordinary URLs load in place. The field pendingUrl remembers the last
 * URL handled, so that a later about:blank load can re-dispatch it. When the page last started
 * fails, the view is blanked and a retry dialog is offered. WebChromeHandler asks for location
 * permission at runtime and parks the WebView's callback in geoCallback and geoOrigin until
 * onRequestPermissionsResult answers request code 1.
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

public class Html114355 extends AndromoActivity {

	/**
	 * Both location permissions are requested together under request code 1, and
	 * onRequestPermissionsResult counts the request as granted only if every entry is granted.
	 */
	private static String[] locationPermissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
	/**
	 * This helper is shared by all instances and is used only by isParentReachable.
	 */
	private static ParentChecker helper = new ParentChecker();
	
	WebView webView;
	MenuItem refreshItem;
	/**
	 * Holds the URL of the most recent page start other than about:blank, and is read by the retry
	 * check, the retry button and refresh.
	 */
	private String lastUrl;
	/**
	 * True between onResume and onPause, and showRetryDialog shows a dialog only while this is
	 * set.
	 */
	private boolean resumed;
	
	/**
	 * The value -1 means the theme is not yet resolved, so onCreate resolves it only once.
	 */
	int themeId = -1;
	private int lastErrorCode = -1;
		
	/**
	 * Looks up a public no-argument WebView method by name through reflection and calls it. A
	 * missing method or a failed call is swallowed, so the whole call becomes a no-op.
	 */
	private void invokeWebViewMethod(String name) {
		if (webView != null) {
			try {
				java.lang.reflect.Method m = WebView.class.getMethod(name);
				m.invoke(webView);
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {}
		}
	}
	
	final class WebChromeHandler extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
				long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// The quota is set to twice the estimated size, so an estimate of 5 MB grants 10 MB.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}
		
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// With geolocation off, every origin is denied without a prompt, and the false retain
			// flag means the answer is not remembered.
			if (geolocationEnabled) {
				// If either permission is missing, the request is made asynchronously, so the
				// callback must be kept until an answer arrives.
				if (ContextCompat.checkSelfPermission(Html114355.this, Manifest.permission.ACCESS_FINE_LOCATION)
						!= PackageManager.PERMISSION_GRANTED
						|| ContextCompat.checkSelfPermission(Html114355.this, Manifest.permission.ACCESS_COARSE_LOCATION)
						!= PackageManager.PERMISSION_GRANTED) {
					// permission not granted
					geoCallback = callback;
					geoOrigin = origin;

					// If neither permission needs a rationale, the request is made at once;
					// otherwise a dialog explains it first.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(Html114355.this, Manifest.permission.ACCESS_FINE_LOCATION)
							&& !ActivityCompat.shouldShowRequestPermissionRationale(Html114355.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						ActivityCompat.requestPermissions(Html114355.this, locationPermissions, 1);
					} else {
						String description = Html114355.this.getString(R.string.location_permission_request);

						DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The negative button denies at once. The positive button starts
								// the system request, whose answer arrives in
								// onRequestPermissionsResult.
								switch (which) {
								case DialogInterface.BUTTON_NEGATIVE:
									geoCallback.invoke(geoOrigin, false, false);
									break;
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Html114355.this, locationPermissions, 1);
								}
							}
						};
						
						// Cancelling the dialog with back or an outside tap still answers the
						// pending callback, with a denial.
						DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								geoCallback.invoke(geoOrigin, false, false);
							}
						};

						new AlertDialog.Builder(Html114355.this).setMessage(description).setPositiveButton(android.R.string.ok, onClickListener)
								.setNegativeButton(android.R.string.cancel, onClickListener)
								.setOnCancelListener(onCancelListener)
								.create().show();
					}
				} else {
					// Both permissions are already held, so the origin is allowed without
					// retaining the decision.
					callback.invoke(origin, true, false);
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}

	final class LinkWebViewClient extends WebViewClient {
		
		/**
		 * Holds the last URL that handleUrl or shouldOverrideUrlLoading dealt with, whether it was
		 * opened externally or let through. The about:blank branch reloads this value or
		 * re-dispatches it.
		 */
		String pendingUrl = "";
		
		/**
		 * Acts only when the failing URL equals lastUrl, so errors for any other URL are ignored.
		 * It loads about:blank to replace the error page, and onPageFinished then clears the
		 * history for that blank page. The dialog appears only while the activity is resumed and
		 * not finishing.
		 */
		private void showRetryDialog(final WebView view, String failingUrl) {
			if (lastUrl != null && lastUrl.equals(failingUrl)) {
				view.loadUrl("about:blank");
				if (resumed && !isFinishing()) {
					AlertDialog.Builder alert = new AlertDialog.Builder(Html114355.this);
					alert.setTitle("No Internet connection");
					alert.setMessage("Please check your connection and try again.");
					alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// lastUrl never records about:blank, so retry reloads the page that
							// failed.
							if (lastUrl != null) {
								view.loadUrl(lastUrl);
							}
						}
					});
					alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});
					alert.create().show();
				}
			}
		}

		/**
		 * Records pendingUrl before launching, so a following about:blank can find it. Any
		 * exception from building or starting the intent shows a toast and returns false; callers
		 * ignore the result and still report the link as handled.
		 */
		private boolean openExternalUri(Uri uri, String scheme) {
			pendingUrl = uri.toString();
			try {
				Intent intent = IntentUtils.createIntent(uri, scheme);
				Html114355.this.startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(Html114355.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * Works like openExternalUri but with an explicit intent action. A messageId of 0
		 * suppresses the toast on failure.
		 */
		private boolean startIntentWithFallback(String action, Uri uri, int messageId) {
			pendingUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				Html114355.this.startActivity(intent);
				return true;
			} catch (Exception e) {
				if (messageId != 0) {
					Toast.makeText(Html114355.this.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}
		
		/**
		 * Returns true when the navigation is consumed and the WebView must not load it, and false
		 * to let the WebView load it. Checks run in order: app links first, then tel, sms and
		 * smsto (only when externalSchemeHandling is off), mailto, geo, market, vnd.youtube, and
		 * finally the generic branch.
		 */
		private boolean handleUrl(final WebView view, Uri uri) {

			String scheme = uri.getScheme();
			String url = uri.toString();
			
			if (UriUtils.isAppLink(uri)) {
				if (!IntentUtils.openAppLink(Html114355.this, uri)) {
					Toast.makeText(Html114355.this.getApplicationContext(),
					Html114355.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
		    	pendingUrl = uri.toString();
				return true;
			} if ("tel".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_DIAL,
						IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432),
						R.string.dialer_not_available);
				return true;
			} else if (!externalSchemeHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				openExternalUri(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
		    } else if ("mailto".equals(scheme)) {
		    	startIntentWithFallback(Intent.ACTION_VIEW,
		    			IntentFactory.prepareUri(uri, 5418),
		    			R.string.no_email_clients_configured);
		    	return true;
			} else if ("geo".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW,
						IntentFactory.prepareUri(uri, 5418),
						R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW,
						IntentFactory.prepareUri(uri, 5432),
						R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW,
						IntentFactory.prepareUri(uri, 5383),
						R.string.no_app_found_to_open_url);
				return true;
			} else {
				// URLs that UriUtils says belong in the WebView pass through. Anything else is
				// converted by IntentFactory.toExternalUri and opened in another app.
				if (externalSchemeHandling) {
					String newUrl = null;
					Uri newUri = null;
					try {
						if (UriUtils.shouldLoadInWebView(uri)) {
							pendingUrl = url;
							return false;
						}

						newUri = IntentFactory.toExternalUri(uri);
						newUrl = newUri.toString();
						
						try {
							IntentUtils.openUrl(view.getContext(), newUrl);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(Html114355.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
						}
						pendingUrl = newUrl;
						return true;
					} catch (Exception e) {
						if (UriUtils.shouldLoadInWebView(uri)) {
							Toast.makeText(Html114355.this.getApplicationContext(), 
									Html114355.this.getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
						} else if (newUri != null) {
							Toast.makeText(Html114355.this.getApplicationContext(),
									Html114355.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(newUri)), Toast.LENGTH_SHORT).show();
							pendingUrl = newUrl;
							return true;
						} else {
							Toast.makeText(Html114355.this.getApplicationContext(),
									Html114355.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
						}
						pendingUrl = url;
						return true;
					}
				} else {
					// The bundled asset root loads as is, and pendingUrl is left unchanged.
					if ("file:///android_asset/webkit/".equals(url)) {
						return false;
					} else if ("about:blank".equalsIgnoreCase(url)) {
						Uri redirectUri = Uri.parse(pendingUrl);
						boolean redirect = false;
						if (redirectUri != null) {
							scheme = redirectUri.getScheme();
							if ("andromo".equals(scheme) || "tel".equals(scheme) || "mailto".equals(scheme)
									|| "geo".equals(scheme) || "market".equals(scheme) || "vnd.youtube".equals(scheme)
									|| "sms".equals(scheme) || "smsto".equals(scheme)) {
								redirect = true;
							}
						}
						if (redirect) {
							handleUrl(view, redirectUri);
						} else {
							view.loadUrl(pendingUrl);
						}
						return true;
				    } else {
				    	// Ordinary URLs are remembered and left for the WebView to load.
				    	pendingUrl = url;
				    	return false;
					}
				}
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url)
		{
			// A null or empty URL is consumed, so nothing is loaded.
			if (url != null && !url.equals("")) {
				Uri uri = Uri.parse(url);
				return handleUrl(view, uri);
			} else {
				pendingUrl = url;
				return true;
			}
		}
		
		/**
		 * This overload is for API 24 and above. It has no empty check and passes the request URL
		 * straight to handleUrl.
		 */
		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}
		
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url)
		{
		   return super.shouldInterceptRequest(view, url);
		}

		@Override
		public void onLoadResource(WebView view, java.lang.String url) {
		}

		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is excluded so that the blank page shown after an error does not
			// overwrite lastUrl, which keeps retry and refresh pointed at the real page.
			if (!url.equals("about:blank")) {
				lastUrl = url;
			}

			// onCreateOptionsMenu also reads this flag, because the menu may be created after a
			// page has started loading.
			loading = true;
			updateRefreshItem();
		}
		
		@Override
		public void onPageFinished(final WebView view, String url) {
			loading = false;
			if (refreshItem != null) {
				// clears the loading state of the refresh item
				MenuItemCompat.collapseActionView(refreshItem);
			}
	        // Cookies are flushed to storage after each page finishes.
	        CookieSyncManager.getInstance().sync();
	        
	        // Clearing history on the blank page empties the back stack, so onKeyDown finds
	        // nothing to go back to and Back leaves the activity.
	        if (url.equals("about:blank")) {
	        	view.clearHistory();
	        }
		}
		
		@Override
		public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
			showRetryDialog(view, failingUrl);
		}
		
		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();
			showRetryDialog(view, request.getUrl().toString());
		}
		
		/**
		 * Returning true tells the system the lost renderer is handled, so the app process is not
		 * killed. The WebView is destroyed and nulled, and the null checks elsewhere then skip it.
		 */
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			if (webView != null) {
				webView.destroy();
				webView = null;
			}

			return true;
		}
		
	}
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (themeId == -1) {
			themeId = ThemeResolver.resolve(this);
		}

		setToolbarTitle(R.string.Html114355_activity_title);
		
		// The sync manager must exist before the getInstance calls in onPageFinished, onResume and
		// onPause.
		CookieSyncManager.createInstance(this);
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new WebChromeHandler());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new LinkWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// The database directory is built from the app's package name.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// From Lollipop on, mixed content runs in compatibility mode and third-party cookies are
		// accepted for this view.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// zoomEnabled drives these four zoom and viewport settings. The on-screen zoom buttons
		// stay hidden regardless, so zooming works by pinch only.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype,
                    long contentLength) {
            	// A download first tries a view intent with the server's MIME type. If no app
            	// matches, IntentUtils.openUrl tries the bare URL, and if that also fails a toast
            	// is shown.
            	Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);

                // Try with the original mimetype
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                	try {
                	    IntentUtils.openUrl(webView.getContext(), url);
                	} catch (ActivityNotFoundException e2) {
                	    Toast.makeText(Html114355.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                	}
                }
            }
        });
		
		// The start page is chosen in this order: the navigation extra, then the saved state, then
		// the default content resource.
		String page = "";
		
		Intent intent = getIntent();
		if (intent != null) {
			page = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		}
		
		if (page != null && !page.equals("")) {
			String url = "file:///android_asset/Html114355"+page;
			webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Html114355_webview_content));
		}
		
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);

		// onDelayedAdLoad repeats this same load into the same layout.
		AdLoader.loadAd(this, adLayout, AdConfig.AdUnitIds.CONTENT);
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first and falls back to the activity only when no
        // history is left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
        	webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }	

	@Override
	public void onDestroy() {
		// The WebView is destroyed before super.onDestroy, and nulling it lets late callbacks skip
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
	 * This flag selects handleUrl's generic external branch and turns off its sms branch.
	 */
	private boolean externalSchemeHandling = false;
	private boolean loading = false;
	/**
	 * This flag gates both the WebView's geolocation setting and the prompt handling in
	 * WebChromeHandler.
	 */
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

	/**
	 * Expands the action view to show loading. It does nothing until onCreateOptionsMenu has set
	 * refreshItem.
	 */
	protected final void updateRefreshItem() {
		if (refreshItem != null) {
			// puts the refresh item into its loading state
			MenuItemCompat.expandActionView(refreshItem);
        }
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html114355_activity_title);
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
		// Delegates to the shared helper, passing "material".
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
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);

		AdLoader.loadAd(this, adLayout, AdConfig.AdUnitIds.CONTENT);
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// The item is kept for the page callbacks. If a page is already loading, the loading state
		// is applied at once.
		refreshItem = menu.findItem(R.id.refresh);
		if (loading) {
			updateRefreshItem();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Refresh loads lastUrl rather than the current page, so after an error it reloads the
		// failed page and not about:blank. The plain reload is used only before any page has
		// started.
		if (id == R.id.refresh) {
			if (webView != null) {
				if (lastUrl != null) {
					webView.loadUrl(lastUrl);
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
		// Pauses the WebView through reflection, stops cookie syncing, and clears the flag that
		// permits retry dialogs.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    // Other request codes, or a result with no pending callback, go to super. The request
	    // counts as granted only if every result is granted, and an empty result array denies. The
	    // pair is cleared afterwards, so the same callback is not answered twice.
	    if (requestCode != 1 || geoCallback == null || geoOrigin == null) {
	    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    } else if (grantResults.length > 0) {
	        boolean granted = true;

	        for (int i : grantResults){
	            if (i != PackageManager.PERMISSION_GRANTED) {
	                granted = false;
	                break;
	            }
	        }
	        geoCallback.invoke(geoOrigin, granted, false);
	        geoCallback = null;
	        geoOrigin = null;
	    } else {
	        geoCallback.invoke(geoOrigin, false, false);
	        geoCallback = null;
	        geoOrigin = null;
	    }

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Mirrors onPause: the WebView resumes, cookie syncing restarts, and retry dialogs are
		// allowed again.
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// The saved back/forward state is restored in onCreate only when no navigation extra
			// names a page.
			webView.saveState(outState);
		}
	}
}
