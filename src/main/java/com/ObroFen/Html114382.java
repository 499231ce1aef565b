/*
 * Hosts a WebView screen that shows a packaged HTML page or a configured start URL, and sends
 * links to other apps according to their scheme. onCreate sets up the WebView and installs
 * WebChromeHandler for database quota and location prompts and UrlWebViewClient for navigation. It
 * then picks what to load: a page named in the launching intent, saved WebView state, or the
 * default string resource. UrlWebViewClient shares currentUrl, pageLoading and resumed with the
 * activity, keeps the refresh item's action view in step with loading, and turns load errors into
 * a blank page plus a retry prompt. A location prompt that needs a runtime permission request
 * parks its callback and origin in fields until onRequestPermissionsResult answers it under
 * request code 1.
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

public class Html114382 extends AndromoActivity {
	/**
	 * Shared static checker; isParentReachable asks it about this activity with the "material"
	 * key.
	 */
	private static AndromoActivity.ParentChecker helper = new AndromoActivity.ParentChecker();
	/**
	 * Both location permissions are requested together under request code 1, and the page gets
	 * location only if every returned result is granted.
	 */
	private static String[] locationPermissions = new String[] {
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION,
	};

	/**
	 * -1 marks the theme as not yet resolved; onCreate resolves it through ThemeResolver only
	 * while it still holds -1.
	 */
	int colorTheme = -1;

	WebView webView;

	private int unusedLevel = -1;

	/**
	 * Address of the last page whose load started, never about:blank; refresh and the retry dialog
	 * reload it, and showRetryDialog compares failing URLs against it.
	 */
	private String currentUrl;

	MenuItem refreshMenuItem;
	/**
	 * When false, ordinary links load inside the WebView and sms links go through
	 * launchExternalIntent; when true, handleUrlScheme sends any link that UriUtils does not keep
	 * in the WebView to another app.
	 */
	private boolean externalLinksEnabled = false;
	/**
	 * Set by onPageStarted and cleared by onPageFinished, so that a menu created in the middle of
	 * a load can show the loading state at once.
	 */
	private boolean pageLoading = false;
	/**
	 * Controls both the WebView geolocation setting and whether location prompts can be granted;
	 * while false, every prompt is denied.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * One switch that drives all five zoom and viewport settings in onCreate.
	 */
	private boolean zoomEnabled = true;

	/**
	 * True only between onResume and onPause; the retry dialog is shown only while this is true.
	 */
	private boolean resumed;
	/**
	 * Holds a location prompt's callback while a permission request or rationale dialog is open;
	 * onRequestPermissionsResult answers it and then clears it together with the origin.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html114382_activity_title);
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
		return helper.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	/**
	 * Looks up a public no-argument WebView method by name and calls it through reflection; a
	 * missing method or a failed call is ignored. Nothing happens after onDestroy has set webView
	 * to null.
	 */
	private void invokeWebViewMethod(String name) {
		if (webView != null) {
			try {
				Method method = WebView.class.getMethod(name);
				method.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	/**
	 * Expands the refresh item's action view to show that a page is loading, and onPageFinished
	 * collapses it again. Before the menu exists this does nothing, and onCreateOptionsMenu
	 * catches up by checking pageLoading.
	 */
	protected final void refreshMenuIcon(){
		if (this.refreshMenuItem != null){
			MenuItemCompat
					.expandActionView(this.refreshMenuItem);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (this.colorTheme == -1) {
			this.colorTheme = ThemeResolver.resolve(this);
		}
		
		setToolbarTitle(R.string.Html114382_activity_title);

		// Must run before any CookieSyncManager.getInstance call in onPause, onResume or
		// onPageFinished, because getInstance fails when no instance has been created.
		CookieSyncManager.createInstance(this);
		
		webView = (WebView) findViewById(R.id.webView1);		
		
		webView.setWebChromeClient(new WebChromeHandler());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		
		
		webView.setWebViewClient(new UrlWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// The path is built from the package name; for a package a.b it becomes
		// /data/data/a.b/databases/.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// Mixed content and third-party cookie settings exist only from Lollipop on, so older
		// devices skip them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
		// Pinch zoom follows zoomEnabled, but the on-screen zoom buttons always stay hidden.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Tries a view intent carrying both the URL and its MIME type first. If no app accepts it,
		// IntentUtils.openUrl is tried with the plain URL, and a toast appears only when that
		// fails as well.
		DownloadListener downloadListener = new DownloadListener() {			 
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException exception) {
					try {
						IntentUtils.openUrl(webView.getContext(), url);
					} catch (ActivityNotFoundException e2) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		webView.setDownloadListener(downloadListener);

		String page = "";
		Intent i = getIntent();
		if (i != null) {
			page = i.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		}
		if (page != null && !page.equals("")) {
			String uri = "file:///android_asset/Html114382" + page;
			webView.loadUrl(uri);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Html114382_webview_content));
		}
		// The ad is loaded into the content ad layout here, and again by onDelayedAdLoad.
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		// Kept so that refreshMenuIcon and onPageFinished can expand and collapse this item's
		// action view.
		refreshMenuItem = menu.findItem(R.id.refresh);
		if (this.pageLoading) {
			refreshMenuIcon();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}

	@Override
	public void onDestroy() {
		// Setting the field to null after destroy makes every null-checked path, such as refresh,
		// the back key, pause and save, skip the dead view.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key walks the WebView's own history first, and falls through to the default
		// handling only when there is no page to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) 
        {
            case R.id.refresh:
            	if (webView != null) {
            		// Loading currentUrl instead of calling reload matters after an error:
            		// showRetryDialog has replaced the page with about:blank, and reload would
            		// only reload the blank page.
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

		// Pauses the WebView and stops cookie syncing; clearing resumed stops any retry dialog
		// from opening while the activity is in the background.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only code 1 with a parked callback is handled here. An empty grantResults array, as when
		// a request is interrupted, counts as denied; for example, results {GRANTED, DENIED} also
		// deny.
		if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
			boolean granted = false;
			if (grantResults.length > 0) {
				granted = true;
				for (int result : grantResults) {
					if (result != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
				}
			}
			// The final false tells the WebView not to retain the decision, so the page is asked
			// again next time.
			pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Mirrors onPause: resumes the WebView through reflection, restarts cookie syncing and
		// marks the activity as resumed.
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// onCreate restores this saved state only when the intent carries no page extra.
		super.onSaveInstanceState(outState);
		if (webView != null) {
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
		setContentView(R.layout.webview_main);
	}
	
 	final class WebChromeHandler extends WebChromeClient {
 		/**
 		 * Only the estimated size sets the new quota; the current quota and the total already used
 		 * are ignored.
 		 */
 		@Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, 
                long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grant twice the estimated database size
			quotaUpdater.updateQuota(estimatedSize * 2);
		}			 
		/**
		 * Has three outcomes: grant at once when both permissions are held, park the callback and
		 * request the permissions (maybe after a rationale dialog), or deny when geolocation is
		 * disabled.
		 */
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				if (ContextCompat.checkSelfPermission(Html114382.this,
						Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(Html114382.this,
						Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true,  false);
				} else {
					// Parked before any dialog or request, so that the dialog handlers and
					// onRequestPermissionsResult can answer the same page.
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;

					if (ActivityCompat.shouldShowRequestPermissionRationale(Html114382.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
							ActivityCompat.shouldShowRequestPermissionRationale(Html114382.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						// Display a dialog with rationale.
						String message = getString(R.string.location_permission_request);
						// OK starts the permission request, whose answer arrives in
						// onRequestPermissionsResult; Cancel denies the parked callback at once.
						final DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Html114382.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
										break;
								}
							}
						};
						// Dismissing the dialog with the back key or a tap outside it also denies
						// the parked prompt.
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						};
						new AlertDialog.Builder(Html114382.this).setMessage(message).setPositiveButton(android.R.string.ok, handler).setNegativeButton(android.R.string.cancel, handler).setOnCancelListener(cancelListener).create().show();
					} else {
						// No explanation needed, we can request the permission.
						ActivityCompat.requestPermissions(Html114382.this, locationPermissions, 1);
					}
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}

 	/**
 	 * Decides for each navigation whether the WebView loads it or another app handles it, and
 	 * turns main-page load errors into a retry prompt.
 	 */
 	final class UrlWebViewClient extends WebViewClient{
		/**
		 * The last URL handled, loaded or launched; when navigation reaches about:blank,
		 * handleUrlScheme uses it to reopen or relaunch that target.
		 */
		String lastUrl = "";

		private void showRetryDialog(final WebView view, String url) {
			// Acts only when the failing URL is the current page, so a failed image or script does
			// not blank the whole page.
			if (currentUrl != null && currentUrl.equals(url)) {
				// Clear webview first
				view.loadUrl("about:blank");
	
				// The view is blanked in any case, but the dialog appears only while the activity
				// is resumed and not finishing.
				if (resumed && !isFinishing()) {
	    			AlertDialog.Builder alertDialog = new AlertDialog.Builder(Html114382.this);
	    			alertDialog.setTitle("No Internet connection");
	    			alertDialog.setMessage("Please check your connection and try again.");
	    			alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// onPageStarted never stores about:blank, so currentUrl still holds
							// the failed address for the retry.
							if (currentUrl != null) {
								view.loadUrl(currentUrl);
							}
						}
					});
	    			alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
	    			alertDialog.create().show();
	    		}
			}
		}
 		
 		/**
 		 * Records the URI before launching so that about:blank recovery can launch it again; any
 		 * exception ends in a toast and a false result.
 		 */
 		private boolean launchExternalIntent(Uri uri, String scheme) {
 			lastUrl = uri.toString();
 			try {
 				Intent developerIntent = IntentUtils.createIntent(uri, scheme);
 				startActivity(developerIntent);
 			} catch (Exception e) {
 				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
 				return false;
 			}
 			return true;
 		}

 		/**
 		 * Returns true when the link has been dealt with outside the WebView or dropped, and false
 		 * to let the WebView load it. The checks run in a fixed order: app links, the fixed
 		 * schemes, the external-links branch, the asset error page, then about:blank.
 		 */
 		private boolean handleUrlScheme(WebView view, Uri uri) {
 			String scheme = uri.getScheme();
 			String urlString = uri.toString();
 			String url = urlString;
 			// App links are checked before every scheme, and true is returned even when opening
 			// them fails.
 			if (UriUtils.isAppLink(uri)) {
 				if (!IntentUtils.openAppLink(Html114382.this, uri)) {
 					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
 				}
				lastUrl = url;
 				return true;
 	        }
 			 	        
 	        if ("tel".equals(scheme)) {
 	        	// The tel URI is turned into a dial URI and opened with ACTION_DIAL, which hands
 	        	// the number to a dialer.
 	        	startActionIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
 	        	return true;
 			}
 	        
 	        // sms and smsto are handled here only while external links are disabled; otherwise
 	        // they reach the external branch below.
 	        if (!externalLinksEnabled && ("sms".equals(scheme) || "smsto".equals(scheme))) {
 	        	launchExternalIntent(IntentFactory.prepareUri(uri, 5432), scheme);
 	        	return true;
 	        }
 	        
 	        if ("mailto".equals(scheme)) {
 	        	startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
 	        	return true;
 			}

 	        if ("geo".equals(scheme)) {
 	        	startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
 	        	return true;
 			}
 			
 	        if ("market".equals(scheme)) {
 	        	startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
 	        	return true;
 	        } 
 	        
 	        if ("vnd.youtube".equals(scheme)) {
 	        	startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
 	        	return true;
 	        } 
 	        
 	        // Open other links outside the WebView unless they belong inside it
 	        if (externalLinksEnabled) {
				// Declared outside the try so that the code after the catch can tell whether the
				// conversion had succeeded before an exception.
				Uri httpUri = null;
 				try {
 					// Links that UriUtils keeps in the WebView return false and load there as
 					// usual.
 					if (UriUtils.shouldLoadInWebView(uri)) {
 						lastUrl = url;
 						return false;
 					}

 					httpUri = IntentFactory.toExternalUri(uri);
 					url = httpUri.toString();
 	 				
 	 				try {
 	 					IntentUtils.openUrl(view.getContext(), url);
 	 				} catch (ActivityNotFoundException exception) {
 	 					Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
 	 				} 	 				
 	 				lastUrl = url;
 	 				return true;
 				} catch (Exception e) {
				}
 				
 				// Reached only after an exception, since openUrl's own failure is caught inside.
 				// The message uses the formatted original when the link belongs in the WebView,
 				// the converted URI when one exists, and the original otherwise. Each of these
 				// cases returns true.
 				String message = "";
 				if (UriUtils.shouldLoadInWebView(uri)) {
 					message = getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri)));
 				} else if (httpUri != null) {
 					message = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(httpUri));
 					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
 					lastUrl = url;
 					return true;
 				} else {
 					message = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri));
 				}
 				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				lastUrl = urlString;
				return true;
 			}
 	        
 	       	// Skip if webkit local default error page is being loaded 	        
 	        if ("file:///android_asset/webkit/".equals(urlString)) {
 	        	// Returns without touching lastUrl, so later about:blank recovery still points at
 	        	// the page before the error page.
 	        	return false;
 	        }
 	        
 	        // On about:blank, reopen the last URL or relaunch its scheme
 	        if ("about:blank".equalsIgnoreCase(urlString)) {
 	        	// The listed schemes are passed back through handleUrlScheme so their app opens
 	        	// again, and other URLs are reloaded in the WebView. A relaunched scheme is never
 	        	// about:blank, so this cannot recurse twice; a last mailto link, for example, just
 	        	// opens the mail app again.
 	        	Uri lastUri = Uri.parse(lastUrl);
 	        	boolean launchUri = false;
 	        	if (lastUri != null) {
 	        		String lastUriScheme = lastUri.getScheme();
 	        		launchUri = "andromo".equals(lastUriScheme) || "tel".equals(lastUriScheme) ||
 	        				"mailto".equals(lastUriScheme) || "geo".equals(lastUriScheme) || 
 	        				"market".equals(lastUriScheme) || "vnd.youtube".equals(lastUriScheme) || 
 	        				"sms".equals(lastUriScheme) || "smsto".equals(lastUriScheme);
 	        	}
 	        	if (launchUri) {
 	        		handleUrlScheme(view, lastUri);
 	        	} else {
 	        		view.loadUrl(lastUrl);
 	        	}
 	        	return true;
 	        }
 	        
 	        // An ordinary link is recorded and left to the WebView to load.
 	        lastUrl = urlString;
 	        return false;
 			
 		}
 		
 		/**
 		 * The URI is recorded before the attempt, so recovery has it even if no app takes the
 		 * intent. A zero message id launches without a toast on failure.
 		 */
 		private boolean startActionIntent(String action, Uri uri, int noAppFoundMessageId) {
 			lastUrl = uri.toString();
 			try {
 	 			Intent intent = new Intent(action, uri);
 				startActivity(intent);
 				return true;
 			} catch (Exception e) {
 		        if (noAppFoundMessageId != 0) {
 		        	Toast.makeText(getApplicationContext(), noAppFoundMessageId, Toast.LENGTH_SHORT).show();
 		        }
 			}
 			return false;
 		}

 		@Override
 		public void onLoadResource(WebView view, String url) {

 	    }
 		 	
 		@Override
 		public void onPageFinished(WebView view, String url){
 			// Clears the loading state, collapses the refresh item's action view and flushes
 			// cookies to storage.
 			pageLoading = false;
 			if(refreshMenuItem != null){
 				MenuItemCompat
 						.collapseActionView(refreshMenuItem);
 			}
 			CookieSyncManager.getInstance().sync();
 			// After an error has blanked the view, the history is cleared, so the back key then
 			// falls through to the activity's default handling.
 			if (url.equals("about:blank")) {
 				view.clearHistory();
 			}
 		}

 		@Override
 		public void onPageStarted(WebView view, String url, Bitmap favicon) {
 			// about:blank is left out so that refresh and retry go on targeting the real page.
 			if (!url.equals("about:blank")) {
 				currentUrl = url;
 			}
 			pageLoading = true;
 			refreshMenuIcon();
 		}
 		
 		@Override
 		public void onReceivedError(final WebView view, int errorCode, String description, final String url) {
 			// The older callback supplies the failing URL directly.
 			showRetryDialog(view, url);
 		}

 		@TargetApi(Build.VERSION_CODES.N)
 		@Override
 		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
 			error.getErrorCode();
			final WebView interactiveView = view;
			// The newer callback reports a request, so its URL is taken out for the same
			// currentUrl comparison.
			final String url = request.getUrl().toString();
			showRetryDialog(interactiveView, url);
 		}

 		@Override
 		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
 	        // Destroy the webview after its render process is gone
 	        if (webView != null) {
 	        	webView.destroy();
 	        	webView = null;
 	        }
 	        return true; // Return true so app doesn't crash
 	    }


 		@SuppressWarnings("deprecation")
		@Override
 		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

 			// Leaves every request to the default loading path without intercepting it.
 			return super.shouldInterceptRequest(view, url);
 		}

 		@TargetApi(Build.VERSION_CODES.N)
 		@Override
 		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// Both shouldOverrideUrlLoading overloads end in handleUrlScheme, so routing is the
			// same on newer and older API levels.
			Uri uri = request.getUrl();
			return handleUrlScheme(view, uri);
		}

 		@Override
 		public boolean shouldOverrideUrlLoading(WebView view, String url){
 			// A null or empty URL is consumed, so nothing loads, and lastUrl takes that same
 			// value.
 			if (url == null || url.equals("")) {
 				lastUrl = url;
 				return true;
 			}
 			Uri uri = Uri.parse(url);

			return handleUrlScheme(view, uri);
 		}

 	}//end inner class

}//end outer class
