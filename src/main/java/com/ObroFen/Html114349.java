/*
 * Hosts a WebView screen that shows either a bundled HTML page or a configured start page, and
 * hands links with special schemes to other apps. onCreate configures the WebView and installs
 * both inner clients. HtmlWebViewClient.handleUrlOpen decides for each link whether the WebView
 * loads it or an intent is launched, and records it in lastUrl so a later about:blank navigation
 * can replay it. The page callbacks keep currentUrl, pageLoading and the refresh menu item in
 * step, and a failed load of currentUrl is replaced by about:blank plus a retry dialog.
 * Geolocation prompts wait in pendingGeoCallback and pendingGeoOrigin while a request with code 1
 * runs, and onRequestPermissionsResult answers them.
 */
package com.ObroFen;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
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

public class Html114349 extends AndromoActivity {

    /**
     * Both location permissions are checked and requested as a pair; the prompt handler reads them
     * by index 0 and 1.
     */
    private static String[] locationPermissions = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

	/**
	 * -1 marks the theme as unresolved, so onCreate resolves it only once.
	 */
	int themeId = -1;
	private int lastRequestCode = -1;

	// variables
	private boolean externalAppsOnly = false;

	// layout and view variables
	WebView webView;

	// menu variables
	MenuItem refreshMenuItem;

	// non-state variables
	private static AndromoActivity.ParentChecker activityHelper = new AndromoActivity.ParentChecker();

	// state variables
	private String currentUrl;
	/**
	 * True between onPageStarted and onPageFinished; onCreateOptionsMenu reads it to re-expand the
	 * refresh item if the menu is built mid-load.
	 */
	private boolean pageLoading = false;
	/**
	 * Set by onResume and cleared by onPause; the load-error dialog is built only while this is
	 * true.
	 */
	private boolean resumed;

    private boolean geolocationEnabled = false;

    /**
     * Feeds the five zoom and viewport settings in onCreate, so one flag turns pinch zoom and
     * overview layout on or off together.
     */
    private boolean zoomEnabled = true;

    // Geolocation request waiting for the result of the runtime permission request
    private android.webkit.GeolocationPermissions.Callback pendingGeoCallback = null;
    /**
     * Set together with pendingGeoCallback by the geolocation prompt and cleared together once the
     * permission result arrives.
     */
    private String pendingGeoOrigin = null;

	/**
	 * Expands the refresh item's action view while a page loads; onPageFinished collapses it.
	 * Before the menu exists this does nothing, and onCreateOptionsMenu catches up using
	 * pageLoading.
	 */
	protected final void updateRefreshItem() {
		if (refreshMenuItem != null) {
			MenuItemCompat.expandActionView(refreshMenuItem);
		}
	}

	// MODULE CODE FOR HANDLING ACTIVITY STATE, MENU, AND CONTROLS FOR ACTIONBAR

	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html114349_activity_title);
	}

	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}

	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	protected boolean isDetailActivity() {
		return false;
	}

	protected boolean isParentReachable() {
		return activityHelper.isReachable(this, "material");
	}

	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );

		if( themeId == -1 ) {
			themeId = ThemeResolver.resolve(this);
		}

		setToolbarTitle(R.string.Html114349_activity_title);

		// The sync manager must exist before onResume, onPause and onPageFinished call
		// CookieSyncManager.getInstance().
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById( R.id.webView1);
		webView.setWebChromeClient(new HtmlChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
		webView.setWebViewClient(new HtmlWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled( true );
		webView.getSettings().setDatabaseEnabled(true);
		// Web SQL databases go under the app's private directory, built from the package name.
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
        // Mixed-content mode and third-party cookie acceptance are only called on Lollipop and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

		if( Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 ) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Downloads are not saved here. The URL and MIME type go to any app that can view them,
		// then to IntentUtils.openUrl, and a toast appears only when both find no app.
		webView.setDownloadListener(
				new DownloadListener() {
					public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

						Intent urlIntent = new Intent( Intent.ACTION_VIEW );
						urlIntent.setDataAndType( Uri.parse( url ), mimetype );

						try {
							startActivity( urlIntent );
						} catch( ActivityNotFoundException e ) {
							Context context = webView.getContext();

							try {
								IntentUtils.openUrl(context, url);
							} catch (ActivityNotFoundException e2) {
								Toast.makeText( getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT ).show();
							}
						}

					}
				});

		String url = "";
		Intent i = getIntent();
		if (i != null) {
			url = i.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		}

		if( url != null && !url.equals("") ) {
			url = "file:///android_asset/Html114349" + url;
			webView.loadUrl(url);
		} else {
			if( savedInstanceState != null )
				webView.restoreState( savedInstanceState );
			else {
				webView.loadUrl(getString(R.string.Html114349_webview_content));
			}
		}
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate( R.menu.webview_options_menu, menu );

		// Kept so the page callbacks can expand and collapse it later.
		refreshMenuItem = menu.findItem( R.id.refresh);

		if (pageLoading) {
			updateRefreshItem();
		}
		
		return super.onCreateOptionsMenu( menu );
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnitIds.CONTENT);
	}

	@Override
	public void onDestroy() {
		// Destroying and nulling the view makes the null checks in the other lifecycle, key and
		// menu handlers skip it after teardown.
		if( webView != null ) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    // We only use one permission request at a time, so we can assume that any request we
        // receive corresponds to our pending geolocation callback
        if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
            boolean granted = false;
            if (grantResults.length > 0) {
                granted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }

            pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
            pendingGeoCallback = null;
            pendingGeoOrigin = null;
        } else {
	        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key event was the Back button and if there's history
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		// If it wasn't the Back key or there's no web page history, bubble up to the default
		// system behavior (probably exit the activity)
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		switch (item.getItemId()) {
			case R.id.refresh:
				
				if (webView != null) {
					// Loading currentUrl rather than reload() matters after an error: the view
					// then shows about:blank, but currentUrl still holds the failed page.
					if (currentUrl != null) {
						webView.loadUrl(currentUrl);
					} else {
						webView.reload();
					}
				}
				
				return true;
		}

		return super.onOptionsItemSelected( item );
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pauses the WebView's own processing through reflection, so a WebView lacking the method
		// is skipped without error.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();

		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;

	}

	@Override
	public void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState( outState );
		// Pairs with restoreState in onCreate, which uses this bundle only when no navigation
		// extra was given.
		if( webView != null )
			webView.saveState( outState );
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	protected void setContentView() {
		setContentView( R.layout.webview_main );
	}

	// MODULE CUSTOM CODE
	// Calls a no-argument WebView method by name, ignoring it if unavailable
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				Method m = WebView.class.getMethod(methodName);
				m.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}


	final class HtmlChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants double the size the page asked for; an estimate of 5 MB raises the quota to
			// 10 MB.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
        public void onGeolocationPermissionsShowPrompt(String origin, android.webkit.GeolocationPermissions.Callback callback) {
            // With geolocation off, the else branch denies at once. Otherwise the origin is
            // allowed immediately if both permissions are held, or the callback is parked until
            // the user answers.
            if (geolocationEnabled) {

                    boolean allGranted = ContextCompat.checkSelfPermission(Html114349.this, locationPermissions[0]) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(Html114349.this, locationPermissions[1]) == PackageManager.PERMISSION_GRANTED;

                    if (allGranted) {
                        callback.invoke(origin, true, false);
                    } else {
                        pendingGeoCallback = callback;
                        pendingGeoOrigin = origin;

                        // If the system suggests a rationale for either permission, a dialog
                        // explains it first: OK starts the request, while Cancel or dismissing the
                        // dialog denies the parked callback.
                        boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(Html114349.this, locationPermissions[0]) || ActivityCompat.shouldShowRequestPermissionRationale(Html114349.this, locationPermissions[1]);

                        if (!shouldShowRequestPermissionRationale) {
                            ActivityCompat.requestPermissions(Html114349.this, locationPermissions, 1);
                        } else {
                            String primaryMessage = getString(R.string.location_permission_request);
                            DialogInterface.OnClickListener storagePermissionDialogListener = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int button) {
                                    switch (button) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Html114349.this, locationPermissions, 1);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                            break;
                                    }
                                }
                            };

                            DialogInterface.OnCancelListener storagePermissionOnCancelListener = new DialogInterface.OnCancelListener() {
                                public void onCancel(DialogInterface dialog) {
                                    pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                }
                            };

                            new AlertDialog.Builder(Html114349.this).setMessage(primaryMessage).setPositiveButton(android.R.string.ok, storagePermissionDialogListener).setNegativeButton(android.R.string.cancel, storagePermissionDialogListener).setOnCancelListener(storagePermissionOnCancelListener).create().show();

                        }
                    }
            } else {
                callback.invoke(origin, false, false);
            }
        }
	}

	final class HtmlWebViewClient extends WebViewClient {
		/**
		 * The last URL this client handled or sent elsewhere; an about:blank navigation uses it to
		 * replay that link.
		 */
		String lastUrl = "";

		/**
		 * Reacts only when the failing URL is currentUrl, so errors in sub-resources are ignored.
		 * about:blank is not recorded by onPageStarted, so currentUrl keeps the failed address for
		 * Retry, and onPageFinished clears the history behind the blank page.
		 */
		private void handleLoadError(final WebView view, String url) {
        if( currentUrl != null && currentUrl.equals( url ) ) {
          view.loadUrl("about:blank");

          if( resumed && !isFinishing() ) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Html114349.this);

            builder.setTitle("No Internet connection");
            builder.setMessage("Please check your connection and try again.");
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
              if( currentUrl != null )
                view.loadUrl( currentUrl );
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

		/**
		 * Records the URI in lastUrl before launching, and returns whether an activity started;
		 * any failure shows a toast and returns false.
		 */
		private boolean launchExternalUri(Uri uri, String scheme) {
			lastUrl = uri.toString();

			try {
				Intent intent = IntentUtils.createIntent( uri, scheme );

				startActivity( intent );

				return true;
			} catch( Exception e ) {
				Toast.makeText( getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT ).show();

				return false;
			}
		}

		/**
		 * Like launchExternalUri but with a plain action intent; passing 0 as the string id
		 * suppresses the failure toast.
		 */
		private boolean launchIntent(String action, Uri uri, int alertUnavailableStringID) {
			lastUrl = uri.toString();

			try {
				Intent intent = new Intent( action, uri );
				startActivity( intent );

				return true;
			} catch( Exception e ) {
				if( alertUnavailableStringID != 0 )
					Toast.makeText( getApplicationContext(), alertUnavailableStringID, Toast.LENGTH_SHORT ).show();

				return false;
			}
		}

		/**
		 * Returns true when the link was dealt with here and the WebView must not load it, and
		 * false to let the WebView load it. App links are tried first, then known schemes, then
		 * the external-only mode, then the about:blank replay.
		 */
		private boolean handleUrlOpen(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();

			if(UriUtils.isAppLink(uri)) {
				if (!IntentUtils.openAppLink( Html114349.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}

				lastUrl = uri.toString();

				return true;
			}

			if( "tel".equals( scheme ) ) {
				// The tel URI is turned into a dial URI and opened with ACTION_DIAL, which shows
				// the dialer without placing the call.
				launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if( !externalAppsOnly && ("sms".equals( scheme ) || "smsto".equals(scheme)) ) {
				launchExternalUri(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			} else if( "mailto".equals( scheme ) ) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if( "geo".equals( scheme ) ) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if( "market".equals( scheme ) ) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if( "vnd.youtube".equals( scheme ) ) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			} else if( externalAppsOnly ) {
            Uri externalUri = null;
            String externalUrl = null;
            try {
              if(UriUtils.shouldLoadInWebView(uri)) {
                lastUrl = url;

                return false;
              }
              externalUri = IntentFactory.toExternalUri(uri);
              externalUrl = externalUri.toString();

              try {
                IntentUtils.openUrl(view.getContext(), externalUrl);
              } catch(ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
              }

              lastUrl = externalUrl;

              return true;
            } catch (Exception e) {
              if( UriUtils.shouldLoadInWebView(uri) ) {
                Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
              } else if( externalUri != null ) {
                Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();

                lastUrl = externalUrl;

                return true;
              } else {
                Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
              }

              lastUrl = url;

              return true;
            }
			} else if( "file:///android_asset/webkit/".equals( url ) ) {
				return false;
			} else if( "about:blank".equalsIgnoreCase( url ) ) {
				Uri previousUri = Uri.parse( lastUrl );
				boolean launchIntent = false;

				if( previousUri != null ) {
					String previousScheme = previousUri.getScheme();

					launchIntent = "andromo".equals( previousScheme ) || "tel".equals( previousScheme )
							|| "mailto".equals( previousScheme ) || "geo".equals( previousScheme )
							|| "market".equals( previousScheme ) || "vnd.youtube".equals( previousScheme )
							|| "sms".equals( previousScheme ) || "smsto".equals(previousScheme);
				}

				if( launchIntent ) {
					handleUrlOpen(view, previousUri);
				} else {
					view.loadUrl( lastUrl );
				}

				return true;
			}

			// Any other URL is recorded and loaded normally by the WebView.
			lastUrl = url;

			return false;
		}



		public void onLoadResource(WebView view, String url) {
		}

		/**
		 * Ends the loading state, collapses the refresh indicator and flushes cookies. Clearing
		 * history on about:blank means Back after an error page leaves the activity instead of
		 * walking history.
		 */
		public void onPageFinished( WebView view, String url ) {
			pageLoading = false;

			if (refreshMenuItem != null) {
                MenuItemCompat.collapseActionView(refreshMenuItem);
            }
			CookieSyncManager.getInstance().sync();

			if (url.equals("about:blank")) {
				view.clearHistory();
			}

		}

		/**
		 * currentUrl skips about:blank, so the error page never replaces the address that failed.
		 */
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if( !url.equals( "about:blank" ) ) currentUrl = url;
			pageLoading = true;

			updateRefreshItem();
		}

		@Override
		@TargetApi( 24 )
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			error.getErrorCode();

			handleLoadError(view, request.getUrl().toString());
		}

		public void onReceivedError(WebView view, int errorCode, String description, String url) {
			handleLoadError(view, url);
		}

		@Override
		public boolean onRenderProcessGone( WebView view, RenderProcessGoneDetail detail ) {
			if( webView != null ) {
				webView.destroy();
				webView = null;
			}

			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest( view, url );
		}

		@Override
		@TargetApi( 24 )
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request ) {
			return handleUrlOpen(view, request.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading( WebView view, String url ) {
			// A null or empty URL is recorded and swallowed, so the WebView does not navigate.
			if( url == null || url.equals( "" ) ) {
				lastUrl = url;

				return true;
			} else
				return handleUrlOpen(view, Uri.parse(url));
		}
	}


}
