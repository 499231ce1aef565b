/*
 * Shows a WebView whose first page is a bundled asset, restored saved state or a URL from string
 * resources, and sends links the WebView should not load to other apps. onCreate configures the
 * WebView and attaches ChromeClient and PageClient. PageClient.handleUrl decides for each link
 * whether the WebView loads it or an intent is fired, and records the last routed link in
 * currentUri. onPageStarted and onPageFinished keep currentUrl and isLoading in step with the
 * refresh item's loading view. Location prompts wait in pendingLocationCallback and
 * pendingLocationOrigin until onRequestPermissionsResult answers them under request code 1.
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
import com.ObroFen.AdConfig.AdUnitIds;

public class Html114368 extends AndromoActivity {
	/**
	 * Last URL whose load started, excluding about:blank; refresh and the retry dialog reload it.
	 */
	String currentUrl;
	WebView webView;
	/**
	 * -1 means not yet resolved; onCreate asks ThemeResolver only while it still holds -1.
	 */
	int customWindowColor = -1;

	private int pendingIndex = -1;

	/**
	 * When true, sms and smsto links skip their own branch in handleUrl, and any link that should
	 * not stay in the WebView goes through the external opener branch.
	 */
	private boolean useExternalOpener = false; 

	/**
	 * Assigned in onCreateOptionsMenu, so it is null until the menu exists; every use checks for
	 * null first.
	 */
	MenuItem refreshItem;   
	/**
	 * True between onPageStarted and onPageFinished, so a menu built mid-load can show the
	 * indicator straight away.
	 */
	private boolean isLoading = false;
	/**
	 * True between onResume and onPause; the retry dialog is only shown while it is true.
	 */
	private boolean isResumed;
	/**
	 * With the default false, onCreate leaves WebView geolocation off and ChromeClient denies
	 * every location prompt at once.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * One switch drives built-in zoom, zoom support, overview mode and wide viewport together.
	 */
	private boolean zoomEnabled = true;

	/**
	 * Held while a rationale dialog or runtime permission request is outstanding;
	 * onRequestPermissionsResult answers it and clears it.
	 */
	private GeolocationPermissions.Callback pendingLocationCallback = null;

	private String pendingLocationOrigin = null;

	/**
	 * Both permissions are requested together under request code 1, the code
	 * onRequestPermissionsResult matches.
	 */
	private static String[] locationPermissions = {
	        Manifest.permission.ACCESS_FINE_LOCATION,
	        Manifest.permission.ACCESS_COARSE_LOCATION
	};

	/**
	 * Shared by all instances; isParentReachable asks it.
	 */
	@SuppressWarnings("WeakerAccess")
	private static ParentChecker parentChecker = new ParentChecker();

	/**
	 * Looks up a public no-argument WebView method by name and calls it. A missing method or one
	 * that throws is skipped without error, and nothing runs once webView has been nulled by
	 * onDestroy or onRenderProcessGone.
	 */
	private void invokeWebViewMethod(String methodName) {
	    if (webView != null) {
	        try {
	            java.lang.reflect.Method method = WebView.class.getMethod(methodName);
	            method.invoke(webView);
	        } catch (NoSuchMethodException e) {
	        } catch (IllegalAccessException e) {
	        } catch (InvocationTargetException e) {
	        }
	    }
	}

	/**
	 * Expands the refresh item's action view as the loading indicator; onPageFinished collapses
	 * it. It does nothing before the menu exists.
	 */
	protected final void startLoadingIndicator() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
	}


	@Override
    protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html114368_activity_title);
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
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@SuppressWarnings("RedundantCast")
    @Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/** Called when the activity is first created. */
	@SuppressWarnings("RedundantCast")
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A color already set to something other than -1 is kept.
		if (customWindowColor == -1) {
			customWindowColor = ThemeResolver.resolve(this);
		}

		setToolbarTitle(R.string.Html114368_activity_title);

	    // The sync manager must exist before onPause, onResume and onPageFinished call
	    // getInstance().
	    CookieSyncManager.createInstance(this);

		webView = (WebView) this.findViewById(R.id.webView1);

		webView.setWebChromeClient(new ChromeClient());
		// Geolocation is switched on only when the flag allows it.
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new PageClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// The web database path is built under /data/data/ from the package name.
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// Allow mixed content (HTTP/HTTPS) on Android L+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // Third-party cookies are accepted for this WebView on Lollipop and later.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		// The plugin setting is applied only on API levels above ECLAIR_MR1.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // On-screen zoom buttons are always hidden, so pinch is the only zoom control, even when
        // zoomEnabled is true.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

	    // The WebView never downloads files itself. It first asks the system to view the URL with
	    // its MIME type, then falls back to IntentUtils.openUrl, and shows a toast only if both
	    // find no app.
	    webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch(ActivityNotFoundException ex) {
                    try {
                        IntentUtils.openUrl(webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

		// getStringExtra can return null; the check below treats null and empty alike.
		String navigationPage = "";
		final Intent activityIntent = getIntent();
		if (activityIntent != null) {
			navigationPage = activityIntent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		}

		if (navigationPage != null && !navigationPage.equals("")) {
			String url = "file:///android_asset/Html114368";
			url += navigationPage;
			webView.loadUrl(url);
		}
        else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        }
		else {
			webView.loadUrl(getString(R.string.Html114368_webview_content));
		}

		// onDelayedAdLoad repeats this same ad load into the same layout.
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdUnitIds.CONTENT);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		// A load that started before the menu was built already set isLoading, so the indicator is
		// restored here.
		this.refreshItem = menu.findItem(R.id.refresh);

		if(this.isLoading) {
		    startLoadingIndicator();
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
		// The WebView is destroyed and nulled before super.onDestroy, so later null checks
		// elsewhere skip it.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history; the activity handles the key only when no
        // history remains or the WebView is gone.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

		return super.onKeyDown(keyCode, event);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		// Refresh reloads currentUrl rather than the shown page, so after a failure has replaced
		// the page with about:blank it retries the failed URL. reload() is used only before any
		// page has started.
		if (itemId == R.id.refresh) {
			if(webView != null) {
				if(currentUrl != null) {
					webView.loadUrl(currentUrl);
				}
				else {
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
        // Pauses the WebView by reflection; onResume resumes it the same way.
        invokeWebViewMethod("onPause");
        // Cookie syncing stops while paused and restarts in onResume.
        CookieSyncManager.getInstance().stopSync();
        this.isResumed = false;
    }

	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 1 with a waiting prompt is handled here. Access is granted only when
        // the result array is non-empty and every entry is granted, so fine granted with coarse
        // denied gives false, and an empty result also gives false. retain is false, and the
        // fields are cleared so the callback is answered once.
        if (requestCode == 1 && pendingLocationCallback != null && pendingLocationOrigin != null) {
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
            pendingLocationCallback.invoke(pendingLocationOrigin, granted, false);
            pendingLocationCallback = null;
            pendingLocationOrigin = null;
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.isResumed = true;
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    if(webView != null) {
	        // Stores WebView history in the bundle; onCreate restores it only when no navigation
	        // extra is present.
	        webView.saveState(outState);
	    }
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	final class ChromeClient extends WebChromeClient {
		@SuppressWarnings("deprecation")
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier,
				long currentQuota, long estimatedSize, long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			// Each time a page exceeds its database quota, the new quota is twice the estimate,
			// e.g. 5 MB estimated becomes 10 MB.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				final GeolocationPermissions.Callback callback) {
			// If geolocation is off, the prompt is denied. If both permissions are held, it is
			// allowed. Otherwise the prompt is parked and either a rationale dialog or a direct
			// request follows. Every answer passes retain as false, so the WebView does not
			// remember it.
			if (geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Html114368.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Html114368.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // we're already granted
                    callback.invoke(origin, true, false);
                }
                else {
                    // Stored before the dialog or request so their listeners and
                    // onRequestPermissionsResult can answer the same prompt.
                    pendingLocationCallback = callback;
                    pendingLocationOrigin = origin;
                    // A rationale is shown if the system says either permission needs one. OK
                    // launches the request; Cancel or dismissing the dialog denies.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html114368.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(Html114368.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        String message = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Html114368.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                            }
                        };
                        new AlertDialog.Builder(Html114368.this)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, clickListener)
                            .setNegativeButton(android.R.string.cancel, clickListener)
                            .setOnCancelListener(cancelListener)
                            .create()
                            .show();
                    }
                    else {
                        ActivityCompat.requestPermissions(Html114368.this, locationPermissions, 1);
                    }
                }
			}
			else {
                callback.invoke(origin, false, false);
            }
		}
	}

	final class PageClient extends WebViewClient {
		/**
		 * Last link routed by handleUrl, including non-web schemes; the about:blank branch uses it
		 * to resume. It starts empty.
		 */
		String currentUri = "";

		/**
		 * Only a failure of currentUrl itself counts, so errors for other resources are ignored.
		 * The page is replaced with about:blank, and the dialog appears only if the activity is
		 * resumed and not finishing. Retry reloads currentUrl, which onPageStarted never sets to
		 * about:blank.
		 */
		private void showRetryDialog(final WebView view, final String failingUrl) {
            if (currentUrl != null && currentUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");
                if (isResumed && !isFinishing()) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(Html114368.this);
                    alert.setTitle("No Internet connection");
                    alert.setMessage("Please check your connection and try again.");
                    alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (currentUrl != null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Canceled.
                            dialog.dismiss();
                        }
                    });
                    alert.create().show();
                }
            }
        }

        /**
         * Records the link first, then builds the intent from the URI and scheme. Any exception
         * shows a toast and returns false.
         */
        private boolean openExternalApp(final Uri uri, String schemeString) {
            currentUri = uri.toString();
            try {
                Intent intent = IntentUtils.createIntent(uri, schemeString);
                startActivity(intent);
                return true;
            }
            catch (Exception ignored) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

		/**
		 * Returning true stops the WebView loading the URL because it was handled elsewhere; false
		 * lets it load. Branch order matters: app links, then fixed schemes, then the external
		 * opener, then the two special URLs, then a default load. Each branch except the asset and
		 * about:blank ones updates currentUri.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			final String schemeString = uri.getScheme();
			final String urlString = uri.toString();
			if(UriUtils.isAppLink(uri)){
				if(!IntentUtils.openAppLink(Html114368.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				currentUri = uri.toString();
				return true;
			}
			else if ("tel".equals(schemeString)) {
				// Rewritten to a dial URI and sent with ACTION_DIAL, so the dialer opens without
				// placing a call.
				launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			}
			else if (!useExternalOpener && ("sms".equals(schemeString) || "smsto".equals(schemeString))) {
			    openExternalApp(IntentFactory.prepareUri(uri, 5432), schemeString);
			    return true;
			}
			else if ("mailto".equals(schemeString)) {
			    launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
			    return true;
			}
			else if ("geo".equals(schemeString)) {
			    launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
			    return true;
			}
			else if ("market".equals(schemeString)) {
			    launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
			    return true;
			}
            else if ("vnd.youtube".equals(schemeString)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }
			else if (useExternalOpener) {
				Uri appUri = null;
				String appUrlString = null;
				try {
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        currentUri = urlString;
                        return false;
                    }
                    appUri = IntentFactory.toExternalUri(uri);
                    appUrlString = appUri.toString();
                    try {
                        IntentUtils.openUrl(view.getContext(), appUrlString);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    currentUri = appUrlString;
                    return true;
				}
                catch (Exception ignored) {
                    // Failures are reported using the most useful form of the link. A
                    // WebView-loadable link shows its formatted display text; a converted link
                    // shows that form and is recorded; otherwise the raw link is shown.
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                    } else if (appUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(appUri)), Toast.LENGTH_SHORT).show();
                        currentUri = appUrlString;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                    }
                    currentUri = urlString;
                    return true;
				}
			}
			else if ("file:///android_asset/webkit/".equals(urlString)) {
				// do nothing
				return false;
			}
			else if ("about:blank".equalsIgnoreCase(urlString)) {
				boolean handlePage = false;
				Uri handleUri = Uri.parse(currentUri);
				if (handleUri != null) {
					String scheme = handleUri.getScheme();
					handlePage = ("andromo".equals(scheme) || "tel".equals(scheme) || 
									"mailto".equals(scheme) || "geo".equals(scheme) || 
									"market".equals(scheme) || "vnd.youtube".equals(scheme) ||
									"sms".equals(scheme) || "smsto".equals(scheme));
				}
				if (handlePage) {
					handleUrl(view, handleUri);
				}
				else {
					view.loadUrl(currentUri);
				}
				return true;
			}

            currentUri = urlString;
            return false;
		}

		/**
		 * Records the URI before trying to launch, so currentUri changes even when the launch
		 * fails. An errorMessageRes of 0 suppresses the toast.
		 */
		private boolean launchIntent(String action, Uri appUri, int errorMessageRes) {
			currentUri = appUri.toString();
			try {
				Intent intent = new Intent(action, appUri);
				startActivity(intent);
				return true;
			}
			catch (Exception ignored) {
				if (errorMessageRes != 0) {
					Toast.makeText(getApplicationContext(), errorMessageRes, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		@Override
        public void onLoadResource(WebView view, String url) {
	    }

	    @Override
		public void onPageFinished(WebView view, String url) {
			// Ends the loading state, collapses the indicator and flushes cookies to storage.
			isLoading = false;
			if (refreshItem != null) {
			    MenuItemCompat.collapseActionView(refreshItem);
			}
			CookieSyncManager.getInstance().sync();
			if (url.equals("about:blank")) {
			    // Clearing history after the blank placeholder means Back leaves the activity
			    // instead of stepping into pages before the failure.
			    view.clearHistory();
			}
		}

	    @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
	        // Excluding blank keeps currentUrl on the real page, so retry and refresh target the
	        // page that failed.
	        if (!url.equals("about:blank")) {
	            currentUrl = url;
	        }
	        isLoading = true;
	        startLoadingIndicator();
	    }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Callback used by older API levels; both error callbacks pass through the same
            // currentUrl filter in showRetryDialog.
            showRetryDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();
            // Newer callback; it reports subresource failures too, which showRetryDialog drops
            // unless the URL matches currentUrl.
            showRetryDialog(view, request.getUrl().toString());
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Destroys and nulls the WebView so lifecycle methods skip it. Returning true tells
            // the system the app handled the crash, so it does not kill the app.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        @SuppressWarnings("deprecation")
	    @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
	        return super.shouldInterceptRequest(view, url);
	    }

	    @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// API N and later pass the request URI straight to handleUrl.
			return handleUrl(view, request.getUrl());
		}

	    @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        // A null or empty URL is recorded as is, and its load is cancelled by returning true.
	        if (url != null && !url.equals("")) {
                return handleUrl(view, Uri.parse(url));
            }
            currentUri = url;
            return true;
		}
	}
}
