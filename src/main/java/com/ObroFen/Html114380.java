/*
 * Hosts a WebView screen that loads a bundled or configured page, shows a toolbar refresh item
 * that animates while pages load, and routes links with special schemes to other apps. onCreate
 * configures the WebView, attaches the two client classes, and picks the start page from an intent
 * extra, saved state or a string resource. HtmlWebViewClient decides each navigation in
 * handleUrlOverride and keeps currentUrl, used by refresh and error retry, and lastUrl, replayed
 * when about:blank is navigated to. HtmlChromeClient answers geolocation prompts and, when a
 * runtime permission is needed, parks the callback in fields that onRequestPermissionsResult
 * resolves under request code 1. The resumed flag, toggled by onResume and onPause, controls
 * whether the error dialog may appear.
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

public class Html114380 extends AndromoActivity {
	/**
	 * Both location permissions are requested together under request code 1, and
	 * onRequestPermissionsResult grants the page access only if every entry comes back granted.
	 */
	private static String[] locationPermissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    WebView webView;
	MenuItem refreshItem;
    /**
     * URL of the last page that started loading other than about:blank; the error dialog only
     * reacts to failures for this URL, and Retry and the refresh item reload it.
     */
    private String currentUrl;
    /**
     * True only between onResume and onPause, so the error dialog is not shown while the activity
     * is in the background.
     */
    private boolean resumed;
    /**
     * -1 marks the value as not yet resolved; onCreate fills it in through ThemeResolver.
     */
    int parentId = -1;
    private int pendingCode = -1;

    /**
     * When true, ordinary links go through the external-handling branch of handleUrlOverride and
     * the sms and smsto step is skipped.
     */
    private boolean externalHandling = false;
	/**
	 * Set by onPageStarted and cleared by onPageFinished, so a menu built in the middle of a load
	 * can start the refresh animation straight away.
	 */
	private boolean loading = false;
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	/**
	 * Pending geolocation answer, stored while a runtime permission request or rationale dialog is
	 * outstanding and cleared once onRequestPermissionsResult replies; a second prompt before then
	 * overwrites the first.
	 */
	private GeolocationPermissions.Callback locationCallback = null;
	private String locationOrigin = null;

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected void setContentView() {
	    setContentView(R.layout.webview_main);
	}

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Looks up a public no-argument WebView method by name and invokes it; a missing method or a
     * failed call is swallowed, and a null webView (after destroy or renderer loss) makes this a
     * no-op.
     */
    private void callWebViewMethod(String name) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                // No such method, nothing to do!
            }
        }
    }

    /**
     * Expands the refresh item's action view as a loading indicator; onPageFinished collapses it,
     * and nothing happens before onCreateOptionsMenu has set refreshItem.
     */
    protected final void startRefreshAnimation() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

    @Override
    protected boolean getHandleCustomWindowColor() { return false; }

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html114380_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Gives the page location access according to geolocationEnabled and the app's runtime
	 * permissions, and enlarges web database quotas on demand.
	 */
	final class HtmlChromeClient extends WebChromeClient {
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
                // With both permissions already held the origin is allowed at once; the final
                // false means WebView does not remember the decision, so each later prompt comes
                // back here.
                if (ContextCompat.checkSelfPermission(Html114380.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Html114380.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // We already have location permission, allow this always!
                    callback.invoke(origin, true, false);
                    return;
                }

                // Stored before any request so the asynchronous permission result can answer the
                // page's original prompt.
                locationCallback = callback;
                locationOrigin = origin;

                // When neither permission needs a rationale the system dialog is shown directly,
                // without the explanatory message below.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(Html114380.this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(Html114380.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    // No rationale needed, request it directly
                    ActivityCompat.requestPermissions(Html114380.this, locationPermissions, 1);
                    return;
                }

                String message = getString(R.string.location_permission_request);
                // OK launches the system request, while Cancel and dismissing the dialog both
                // deny, so the page's prompt always gets an answer.
                DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Html114380.this, locationPermissions, 1);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                locationCallback.invoke(locationOrigin, false, false);
                                break;

                            default:
                                break;
                        }
                    }
                };
                DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface d) {
                        locationCallback.invoke(locationOrigin, false, false);
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(Html114380.this);
                builder.setMessage(message)
                        .setPositiveButton(android.R.string.ok, buttonListener)
                        .setNegativeButton(android.R.string.cancel, buttonListener)
                        .setOnCancelListener(cancelListener);

                AlertDialog dialog = builder.create();
                dialog.show();
			} else {
				// Geolocation disabled for this screen: every prompt is refused without asking the
				// user.
				callback.invoke(origin, false, false);
			}
		}

		@Override
		public void onExceededDatabaseQuota(String url,
				String databaseIdentifier, long currentQuota,
				long estimatedSize, long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the size the page asked for, so a database estimated at 5 MB gets a 10
			// MB quota, giving room to grow before the next request.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (locationCallback != null && locationOrigin != null) {
                    boolean locationEnabled = grantResults.length > 0;
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            locationEnabled = false;
                            break;
                        }
                    }

                    locationCallback.invoke(locationOrigin, locationEnabled, false);
                    locationCallback = null;
                    locationOrigin = null;
                    return;
                }
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    final class HtmlWebViewClient extends WebViewClient {
        /**
         * Last URL this client routed or let load; handleUrlOverride replays it when the view
         * navigates to about:blank.
         */
        String lastUrl = "";

        private void showErrorDialog(final WebView view, String url) {
            // Failures for other URLs, such as subresources reported by the newer onReceivedError,
            // are ignored so a single broken image does not blank the page.
            if (currentUrl == null || !currentUrl.equals(url)) {
                return;
            }

            // Replaces the browser error page with a blank one; onPageStarted does not record
            // about:blank as currentUrl, so Retry still points at the failed page.
            view.loadUrl("about:blank");
            if (resumed && !isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Html114380.this);
                builder.setTitle("No Internet connection");
                builder.setMessage("Please check your connection and try again.");
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (currentUrl != null) {
                            view.loadUrl(currentUrl);
                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }

        /**
         * Records the URL before trying so an about:blank replay can route it again; any failure
         * to build or start the intent shows a toast and returns false.
         */
        private boolean launchExternalIntent(Uri uri, String uriScheme) {
            lastUrl = uri.toString();
            try {
                Intent intent = IntentUtils.createIntent(uri, uriScheme);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }

            return true;
        }

        /**
         * Returns true when the navigation was consumed (handed to another app or reported) and
         * false to let the WebView load it. Checks run in a fixed order: app links, tel, sms or
         * smsto, mailto, geo, market, vnd.youtube, then external handling, the asset page,
         * about:blank and finally the default.
         */
        private boolean handleUrlOverride(WebView view, Uri uri) {
            String uriScheme = uri.getScheme();
            String urlString = uri.toString();

            // Handle special cases
            if (UriUtils.isAppLink(uri)) {
                // Links handled by the app itself
                if (!IntentUtils.openAppLink(Html114380.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();

                return true;
            }

            // Uses ACTION_DIAL, so the dialer opens with the number filled in rather than placing
            // the call.
            if ("tel".equals(uriScheme)) {
                Uri phoneNumber = UriUtils.toDialUri(uri);
                uri = IntentFactory.prepareUri(phoneNumber, 5432);

                startIntentSafely("android.intent.action.DIAL", uri, R.string.dialer_not_available);
                return true;
            }

            if (!externalHandling && ("sms".equals(uriScheme) || "smsto".equals(uriScheme))) {
                uri = IntentFactory.prepareUri(uri, 5432);
                launchExternalIntent(uri, uriScheme);
                return true;
            }

            // mailto, geo, market and vnd.youtube links are each sent out with ACTION_VIEW, and
            // each scheme has its own toast for when no app can take them.
            if ("mailto".equals(uriScheme)) {
                uri = IntentFactory.prepareUri(uri, 5418);
                startIntentSafely("android.intent.action.VIEW", uri, R.string.no_email_clients_configured);
                return true;
            }

            if ("geo".equals(uriScheme)) {
                uri = IntentFactory.prepareUri(uri, 5418);
                startIntentSafely("android.intent.action.VIEW", uri, R.string.no_app_found_to_open_map_location);
                return true;
            }

            if ("market".equals(uriScheme)) {
                uri = IntentFactory.prepareUri(uri, 5432);
                startIntentSafely("android.intent.action.VIEW", uri, R.string.no_app_found_to_open_market_link);
                return true;
            }

            if ("vnd.youtube".equals(uriScheme)) {
                uri = IntentFactory.prepareUri(uri, 5383);
                startIntentSafely("android.intent.action.VIEW", uri, R.string.no_app_found_to_open_url);
                return true;
            }

            // Links are sent to another app unless UriUtils.shouldLoadInWebView says the view
            // should keep them.
            if (externalHandling) {
                // Open links outside the web view
                String targetUrl = null;
                // Kept outside the try so the catch path below can tell whether the conversion to
                // an external URI succeeded before the failure.
                Uri browserUri = null;
                try {
                    // URLs that UriUtils says belong in the view are loaded here; all others are
                    // opened elsewhere, and a missing handler app still counts as consumed after
                    // the toast.
                    if (UriUtils.shouldLoadInWebView(uri)) {
                        lastUrl = urlString;
                        return false;
                    }

                    browserUri = IntentFactory.toExternalUri(uri);
                    targetUrl = browserUri.toString();
                    try {
                        IntentUtils.openUrl(view.getContext(), targetUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    lastUrl = targetUrl;
                    return true;
                } catch (Exception e) {
                    // Fall through and report the failure below
                }

                // Picks the text for the failure toast: a formatted form when the URL belonged in
                // the view, the converted URI when conversion succeeded but opening failed,
                // otherwise the raw URI.
                final String errorMessage;
                if (UriUtils.shouldLoadInWebView(uri)) {
                    errorMessage = UriUtils.formatForDisplay(UriUtils.toDisplayString(uri));
                } else if (browserUri != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(browserUri)), Toast.LENGTH_SHORT).show();
                    lastUrl = targetUrl;
                    return true;
                } else {
                    errorMessage = UriUtils.toDisplayString(uri);
                }

                Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, errorMessage), Toast.LENGTH_SHORT).show();
                lastUrl = urlString;
                return true;
            }

			// The bundled webkit asset page is always loaded in the view.
			if ("file:///android_asset/webkit/".equals(urlString)) {
				return false;
			}
				
			// On about:blank, re-dispatch the last url that was requested
			if ("about:blank".equalsIgnoreCase(urlString)) {
				// Replays lastUrl: if its scheme is one of the app-routed schemes it goes back
				// through this method, so a lastUrl of tel:555 opens the dialer again; otherwise
				// lastUrl is loaded in the view.
				boolean handled = false;
				uri = Uri.parse(lastUrl);
				if (uri != null) {
					uriScheme = uri.getScheme();
					handled = ("andromo".equals(uriScheme) || "tel".equals(uriScheme) || "mailto".equals(uriScheme) || "geo".equals(uriScheme) || "market".equals(uriScheme) || "vnd.youtube".equals(uriScheme) || "sms".equals(uriScheme) || "smsto".equals(uriScheme));
				}
				
				if (handled) {
					handleUrlOverride(view, uri);
				} else {
					view.loadUrl(lastUrl);
				}
				
				return true;
			}
			
			// Default case: remember the URL and let the WebView load it itself.
			lastUrl = urlString;
			return false;
        }

        /**
         * Same flow as launchExternalIntent but builds a plain intent from the action; passing 0
         * as the message resource suppresses the toast.
         */
        private boolean startIntentSafely(String action, Uri uri, int errorMessageRes) {
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
            } catch (Exception e) {
                if (errorMessageRes != 0) {
                    Toast.makeText(getApplicationContext(), errorMessageRes, Toast.LENGTH_SHORT).show();
                }

                return false;
            }

            return true;
        }

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		/**
		 * Stops the loading indicator and flushes cookies to storage; history is cleared on
		 * about:blank so Back does not step back into the blank placeholder or the failed page
		 * behind it.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			loading = false;
			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}
			CookieSyncManager.getInstance().sync();
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Don't update the current page, so failed pages may be retried
			if (!url.equals("about:blank")) {
                currentUrl = url;
			}
			
			loading = true;
			startRefreshAnimation();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Older error callback, called for main-frame failures; both overloads share the
			// currentUrl filter in showErrorDialog.
			showErrorDialog(view, failingUrl);
		}

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The error code is read but not used; the decision rests only on the failing URL.
            error.getErrorCode();
            showErrorDialog(view, request.getUrl().toString());
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Once the renderer is gone the view cannot be used, so it is destroyed and nulled,
            // and every later webView use in this class is guarded by a null check; returning true
            // tells the system the app has dealt with it so the process is not killed.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }

            return true;
        }
		
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			return super.shouldInterceptRequest(view, url);
		}

        @TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Newer overload, taking the URL from the request; both overloads end in
            // handleUrlOverride.
            return handleUrlOverride(view, request.getUrl());
		}

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed without loading, and lastUrl takes that value.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }

            return handleUrlOverride(view, Uri.parse(url));
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only resolved when still at the -1 sentinel.
		if (parentId == -1) {
			parentId = ThemeResolver.resolve(this);
		}
		setToolbarTitle(R.string.Html114380_activity_title);
		
		// Must exist before onResume and onPause call getInstance() on CookieSyncManager.
		CookieSyncManager.createInstance(this);
		
		webView = (WebView) findViewById(R.id.webView1);
		// Both clients are attached before any loadUrl, so the first navigation already passes
		// through the routing and error handling.
		webView.setWebChromeClient(new HtmlChromeClient());
			
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new HtmlWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);
        // Web databases are stored in the app's private data directory under its package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed-content mode and third-party cookies are only configurable from Lollipop on, so
        // older devices keep their defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
			
		// zoomEnabled switches built-in zoom, zoom support, overview mode and wide viewport
		// together, while the on-screen zoom buttons stay hidden either way.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // A download is first offered to an app that can view its MIME type, then opened
                // as a plain URL, and only if both fail does a toast appear.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimeType);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app can view the file, fall back to opening the url directly
                    try {
                        IntentUtils.openUrl(webView.getContext(), url);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

		// Check if a path was passed that we can load
		String navPage = null;
		Intent intent = getIntent();
		if (intent != null) {
			navPage = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
		}

		if (navPage != null && !navPage.equals("")) {
			String url = "file:///android_asset/Html114380" + navPage;
			webView.loadUrl(url);
		} else {
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html114380_webview_content));
            }
		}

        // The content ad is requested here and again in onDelayedAdLoad, into the same layout.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdConfig.AdUnitIds.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		// Captured here because startRefreshAnimation and onPageFinished need it; a page already
		// loading gets its animation started at once.
		refreshItem = menu.findItem(R.id.refresh);
		
		if (loading) {
			startRefreshAnimation();
		}
		
		return super.onCreateOptionsMenu(menu);
	}

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdConfig.AdUnitIds.CONTENT);
    }

    @Override
	public void onDestroy() {		
		// Destroyed before super.onDestroy so the WebView is released while the activity is still
		// in place; the null check covers a renderer loss that already destroyed it.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first and only leaves the screen when there is
        // nowhere left to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.refresh:
			// Loading currentUrl rather than calling reload() refetches the failed page even when
			// the view is showing about:blank after an error; reload() is used only before any
			// page has started.
			if (webView != null) {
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
        // Pauses the WebView and cookie syncing and clears resumed, which keeps error dialogs from
        // opening while paused; onResume reverses all three.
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
	public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        if (webView != null) {
            // Pairs with restoreState in onCreate, which is only used when no navigation extra was
            // supplied.
            webView.saveState(state);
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
}
