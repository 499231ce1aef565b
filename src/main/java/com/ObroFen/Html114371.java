/*
 * Shows web content in a WebView inside a toolbar activity and decides, link by link, whether the
 * WebView loads it or another app opens it. onCreate configures the WebView, installs
 * AppWebViewClient and AppChromeClient, and loads one of three things: a bundled asset page named
 * by the launching intent, a saved state, or a URL from a string resource. AppWebViewClient keeps
 * currentUrl and pageLoading up to date, and the refresh item and error dialog rely on them. Its
 * own lastUrl lets an about:blank navigation be replayed. AppChromeClient holds a geolocation
 * callback in locationCallback and locationOrigin until onRequestPermissionsResult answers it with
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
 * HTML (WebView)
*/
public class Html114371 extends AndromoActivity {

        /**
         * The value -1 means the colour has not been resolved yet; onCreate fills it from
         * ThemeResolver only while it is still -1.
         */
        int themeColor = -1;

        /**
         * Both location permissions are requested together, and geolocation is granted only if
         * every returned result is granted.
         */
        private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        MenuItem refreshItem;
        WebView webView;
        /**
         * True between onResume and onPause; the connection error dialog opens only while this is
         * true.
         */
        private boolean resumed;
        /**
         * Set by onPageStarted for every URL except about:blank. Error handling uses it to
         * recognise the main page, and refresh reloads it, so blanking the page after an error
         * does not overwrite it.
         */
        private String currentUrl;
    private int lastState = -1;
    /**
     * Shared by all instances of this activity and used only by isParentReachable.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /* Configuration options */

        private boolean useExternalHandler = false;				// Open links in other apps instead of the WebView
        /**
         * Set true in onPageStarted and false in onPageFinished. onCreateOptionsMenu reads it so a
         * menu created during a load still shows the loading state.
         */
        private boolean pageLoading = false;
        /**
         * While false, onCreate leaves geolocation off in the settings and every page prompt is
         * denied at once.
         */
        private boolean geolocationEnabled = false;				// Enable shared location
        /**
         * Drives the five zoom and viewport settings in onCreate.
         */
        private boolean zoomEnabled = true;					// Enable zoom control

        // Pending geolocation request while the location permission is being asked for
        private GeolocationPermissions.Callback locationCallback = null;
        /**
         * Set and cleared together with locationCallback; both must be non-null for a permission
         * result to reach the page.
         */
        private String locationOrigin = null;

    /**
     * Looks up a public no-argument WebView method by name through reflection and calls it. A
     * missing or inaccessible method, or an exception thrown by it, is swallowed. Nothing happens
     * when webView is null, for example after onDestroy or onRenderProcessGone.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * Loading is shown by expanding the refresh item's action view, and onPageFinished collapses
     * it again. This does nothing until the options menu has been inflated.
     */
    protected final void updateRefreshItem() {
        if (this.refreshItem != null) {
            MenuItemCompat.expandActionView(this.refreshItem);
        }
    }

    /**
     * Decides for each navigation whether the WebView loads it (return false) or the client
     * consumes it (return true). It records the target in lastUrl either way.
     */
    final class AppWebViewClient extends WebViewClient {

			/**
			 * Starts empty and holds the last URL handled or handed off, including ones sent to
			 * other apps, so an about:blank navigation can return to it.
			 */
			String lastUrl = "";
			private AppWebViewClient() {
			}

			/**
			 * Records the URI before trying, so lastUrl changes even when no app can take it. Any
			 * exception from building or starting the intent becomes a toast and a false return,
			 * but callers here ignore the result.
			 */
			private boolean launchUriIntent(Uri uri, String scheme) {
				lastUrl = uri.toString();
				try {
					Intent intent = IntentUtils.createIntent(uri, scheme);
					startActivity(intent);
					return true;
				} catch(Exception ex) {
					// Pass
				}

				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url,
				Toast.LENGTH_SHORT).show();
				return false;
			}

			/**
			 * Like launchUriIntent, but builds a plain intent with the given action. Passing 0 as
			 * failResourceId suppresses the failure toast.
			 */
			private boolean startActionIntent(String did, Uri data, int failResourceId) {
				lastUrl = data.toString();
				try {
					Intent intent = new Intent(did, data);
					startActivity(intent);
					return true;
				} catch(Exception ex) {
					// Pass
				}

				if (failResourceId != 0) {
					Toast.makeText(getApplicationContext(), failResourceId,
					Toast.LENGTH_SHORT).show();
				}
				return false;
			}

			/**
			 * The checks run in this order: app links, tel, sms/smsto (only when links stay in the
			 * app), mailto, geo, market, vnd.youtube, then external or in-app handling. A true
			 * result means the WebView must not load the URI. For example, a mailto link takes the
			 * mailto branch and returns true even when no mail app exists; only a toast appears.
			 */
			private boolean handleUrlOverride(WebView view, Uri uri) {
				String scheme = uri.getScheme();
				String url = uri.toString();
					// App links are consumed whether or not opening them works. A failure only
					// shows a toast with the link's display form.
					if (UriUtils.isAppLink(uri)) {
						if (!IntentUtils.openAppLink(Html114371.this, uri)) {
							Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
							Toast.LENGTH_SHORT).show();
						}
						lastUrl = uri.toString();
						return true;
					}
		
				// Dial links are rewritten by UriUtils.toDialUri and sent with ACTION_DIAL, which
				// opens the dialer without placing a call.
				if ("tel".equals(scheme)) {
					startActionIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
					return true;
				}

				// With the external handler on, sms links skip this branch and go through the
				// external conversion below.
				if (!useExternalHandler) {
					if ("sms".equals(scheme) || "smsto".equals(scheme)) {
						launchUriIntent(IntentFactory.prepareUri(uri, 5432), scheme);
						return true;
					}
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

				// In external mode only URIs that UriUtils.shouldLoadInWebView accepts stay in the
				// WebView. Every other URI ends in a true return.
				if (useExternalHandler) {
					Uri converted = null;
					String convertedUrl = null;
					try {
						// Allow short-circuiting of the external intent for specific URLs
						if (UriUtils.shouldLoadInWebView(uri)) {
							// The WebView loads this URI itself. If the check or the conversion
							// throws, converted stays null and the failure paths below run.
							lastUrl = url;
							return false;
						}
						converted = IntentFactory.toExternalUri(uri);
						convertedUrl = converted.toString();
					} catch(Exception ex) {
						// Pass
					}

					// Only try to open the link when the conversion succeeded
					if (converted != null) {
						// An ActivityNotFoundException from openUrl is answered with a toast and
						// still counts as handled. Any other exception falls through to the
						// failure toasts below.
						try {
							try { IntentUtils.openUrl(view.getContext(), convertedUrl); }
							catch(ActivityNotFoundException e) {
								Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
							}
							lastUrl = convertedUrl;
							return true;
						} catch(Exception ex) {
							// Pass
						}
					}

					// Reached only when conversion or opening failed. Each of the three remaining
					// paths returns true with a failure toast; they differ only in which URL is
					// shown and stored in lastUrl.
					if (UriUtils.shouldLoadInWebView(uri)) {
						Toast.makeText(getApplicationContext(),
						getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))),
						Toast.LENGTH_SHORT).show();
						lastUrl = url;
						return true;
					}
					if (converted != null) {
						Toast.makeText(getApplicationContext(),
						getString(R.string.failed_to_open_url, UriUtils.toDisplayString(converted)),
						Toast.LENGTH_SHORT).show();
						lastUrl = convertedUrl;
						return true;
					}
					Toast.makeText(getApplicationContext(),
					getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
					Toast.LENGTH_SHORT).show();
					lastUrl = url;
					return true;

				} else {

					// The WebView's own internal asset page passes through without updating
					// lastUrl.
					if ("file:///android_asset/webkit/".equals(url)) {
						return false;
					}

					// about:blank is never loaded here; the previous destination replaces it. If
					// lastUrl has one of the listed schemes, it is routed through
					// handleUrlOverride again and handed off once more; otherwise the WebView
					// loads lastUrl.
					if ("about:blank".equalsIgnoreCase(url)) {

						boolean performRedirect = false;
						// For the initial empty lastUrl the parsed scheme is null, so no listed
						// scheme matches and the else path loads lastUrl unchanged.
						Uri lastUri = Uri.parse(lastUrl);

						if (lastUri != null) {

							String lastScheme = lastUri.getScheme();
							if ("andromo".equals(lastScheme) ||
							"tel".equals(lastScheme) ||
							"mailto".equals(lastScheme) ||
							"geo".equals(lastScheme) ||
							"market".equals(lastScheme) ||
							"vnd.youtube".equals(lastScheme) ||
							"sms".equals(lastScheme) ||
							"smsto".equals(lastScheme)) {
								performRedirect = true;
							}

						}

						if (performRedirect) {
							handleUrlOverride(view, lastUri);
						} else {
							view.loadUrl(lastUrl);
						}
						return true;
					}

					// Every other URL stays in the WebView and becomes lastUrl.
					lastUrl = url;
					return false;

				}
			}

			/**
			 * The request-based callback passes its parsed URL straight to the same decision logic
			 * as the string variant.
			 */
			@TargetApi(Build.VERSION_CODES.N)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				Uri uri = request.getUrl();
				return handleUrlOverride(view, uri);
			}

			/**
			 * The string-based callback parses non-empty URLs; a null or empty URL is blocked and
			 * stored as lastUrl.
			 */
			@SuppressWarnings("deprecation")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && !url.equals("")) {
					Uri uri = Uri.parse(url);
					return handleUrlOverride(view, uri);
				} else {
					lastUrl = url;
					return true;
				}
			}

			/**
			 * Reacts only when the failing URL equals currentUrl, so errors for sub-resources with
			 * other URLs are ignored. It blanks the page, then offers a dialog whose Retry button
			 * reloads currentUrl, which stays intact because onPageStarted skips about:blank.
			 */
			private void handleReceivedError(final WebView view, String url) {
				// Only show an error screen for the main frame
				if (currentUrl != null && currentUrl.equals(url)) {
					// A final copy is needed so the Retry listener can reach the WebView.
					final WebView w = view;
					// Blank the main webview and load an error page
					view.loadUrl("about:blank");
					// Display error screen
					if (resumed && !isFinishing()) {
						AlertDialog.Builder aa = new AlertDialog.Builder(Html114371.this);
						aa.setTitle("No Internet connection");
						aa.setMessage("Please check your connection and try again.");
						aa.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
							public final void onClick(DialogInterface dialog, int which) {
								if (currentUrl != null) w.loadUrl(currentUrl);
							}
						});
						aa.setNegativeButton("Cancel",  new DialogInterface.OnClickListener() {
							public final void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						aa.create().show();
					}
				}
			}
			/**
			 * The older error callback provides the failing URL as a string.
			 */
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				handleReceivedError(view, failingUrl);
			}

		/**
		 * The newer error callback converts the request URL to a string so the comparison with
		 * currentUrl matches the older callback.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request,
									WebResourceError error) {
			error.getErrorCode();
			handleReceivedError(view, request.getUrl().toString());
		}

		/**
		 * Returning true keeps the app process alive. Because the activity's webView becomes null,
		 * refresh, back navigation, pause/resume and state saving all do nothing afterwards.
		 */
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Blank pages are excluded so currentUrl keeps pointing at the page that failed.
				if (!url.equals("about:blank")) currentUrl = url;

				pageLoading = true;
				updateRefreshItem();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				pageLoading = false;

				if (refreshItem != null) {
					MenuItemCompat.collapseActionView(refreshItem);
				}

				// Cookies are flushed after every finished page. When the blank error page
				// finishes, history is cleared, so back navigation has no earlier pages after an
				// error.
				CookieSyncManager.getInstance().sync();
				if (url.equals("about:blank")) view.clearHistory();

			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				// Does not intercept requests; every request goes to the default handling.
				return super.shouldInterceptRequest(view, url);
			}

		@Override
		public void onLoadResource(WebView view, String url) {
		}
	}

    /**
     * Handles web storage quota requests and geolocation prompts from pages.
     */
    final class AppChromeClient extends WebChromeClient {
    
        private AppChromeClient() {
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants double the page's estimate; an estimate of 5 MB yields a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,
			final GeolocationPermissions.Callback callback) {
				// Disabled means the prompt is denied. If both permissions are already held, it is
				// allowed; otherwise the callback is parked and the permission is requested, and
				// the answer arrives later.
				if (geolocationEnabled) {
					if (
						ContextCompat.checkSelfPermission(Html114371.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
						ContextCompat.checkSelfPermission(Html114371.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
					) {

						// Only one pending prompt is held, so a later prompt replaces the stored
						// pair.
						locationCallback = callback;
						locationOrigin = origin;

						boolean rational = false;

						// Display an explanation to the user, if needed.
						if (
						ActivityCompat.shouldShowRequestPermissionRationale(Html114371.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
						ActivityCompat.shouldShowRequestPermissionRationale(Html114371.this, Manifest.permission.ACCESS_COARSE_LOCATION)
						) {
							rational = true;
						}

						// On the rationale dialog, OK requests the permissions with code 1, and
						// Cancel denies the page directly.
						if (rational) {
							// Show a dialog asking for permission

							final DialogInterface.OnClickListener onDialogButton = new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {

									case DialogInterface.BUTTON_POSITIVE:
										// Request the permission. The result will be received in Activity.onRequestPermissionResult().
										ActivityCompat.requestPermissions(Html114371.this,
											locationPermissions,
											1);
										break;

									case DialogInterface.BUTTON_NEGATIVE:
										locationCallback.invoke(locationOrigin, false, false);
										break;

									default:
										break;
									}
								}
							};

							// Covers a dialog dismissed with back or an outside tap, so the page
							// still gets a denial.
							final DialogInterface.OnCancelListener onCancel = new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									locationCallback.invoke(locationOrigin, false, false);
								}
							};

							// Create the alert dialog and display it
							AlertDialog.Builder adb = new AlertDialog.Builder(Html114371.this);
							String permissionRequestText = getString(R.string.location_permission_request);

								adb.setMessage(permissionRequestText)
									.setPositiveButton(android.R.string.ok, onDialogButton)
									.setNegativeButton(android.R.string.cancel, onDialogButton)
									.setOnCancelListener(onCancel);
							adb.create().show();

							return;

						} else {
							// No explanation needed, just display the permission request dialog box

							// Request the permission. The result will be received in Activity.onRequestPermissionResult().
							ActivityCompat.requestPermissions(Html114371.this,
								locationPermissions,
								1);
						}

						// The callback is not invoked here; onRequestPermissionsResult answers it.
						return;
					}

					// The last argument is false, so the WebView does not remember the grant and
					// asks again next time.
					callback.invoke(origin, true, false);

				} else {
					callback.invoke(origin, false, false);
				}
			}
		}

    /*
     * WebView Controller
     */

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        this.refreshItem = menu.findItem(R.id.refresh);
			// onPageStarted may have run before the menu existed, so the loading state is applied
			// now.
			if ( pageLoading ) updateRefreshItem();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history while it can; only then does the activity's default
        // back handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh loads currentUrl rather than calling reload, so after an error blanked the page
        // it returns to the failed page, not to about:blank.
        if (item.getItemId() == R.id.refresh) {
            if (this.webView != null) {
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
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 1 is the request code AppChromeClient uses. The page is granted location only when
        // the results array is non-empty and every entry is granted; an empty array counts as
        // denied. The pending pair is cleared afterwards.
        switch (requestCode) {
        case 1:

            if (locationCallback != null && locationOrigin != null) {
                boolean granted = true;

                if (grantResults.length > 0) {
                    for (int result: grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                        }
                    }
                } else {
                    granted = false;
                }

                locationCallback.invoke(locationOrigin, granted, false);
                locationCallback = null;
                locationOrigin = null;
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            break;
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView pause goes through reflection, cookie syncing stops, and resumed turns false
        // so no error dialog opens in the background.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: the WebView and cookie syncing resume, and error dialogs are allowed
        // again.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// The state is restored in onCreate only when the intent names no asset page.
			if (webView != null) webView.saveState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
			// Both clients are installed before the first load, so onPageStarted and
			// onPageFinished see it.
			super.onCreate(savedInstanceState);

			if (themeColor == -1) themeColor = ThemeResolver.resolve(this);

			setToolbarTitle(R.string.Html114371_activity_title);

			// The CookieSyncManager instance must exist before getInstance is called in onResume
			// and onPageFinished.
			CookieSyncManager.createInstance(this);

			webView = (WebView)this.findViewById(R.id.webView1);

			webView.setWebChromeClient(new AppChromeClient());

			if (geolocationEnabled) webView.getSettings().setGeolocationEnabled(true);

			webView.setWebViewClient(new AppWebViewClient());

			// Enable javascript
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setLightTouchEnabled(true);
			webView.getSettings().setDatabaseEnabled(true);
			// The database path is built from the package name under the app's data directory.
			webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
			webView.getSettings().setDomStorageEnabled(true);

			// Mixed content and third-party cookie settings are applied only from Lollipop on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
				CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
			}

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) webView.getSettings().setPluginState(WebSettings.PluginState.ON);

			// zoomEnabled switches pinch zoom and wide viewport together; the on-screen zoom
			// buttons stay hidden in every case.
			webView.getSettings().setBuiltInZoomControls(zoomEnabled);
			webView.getSettings().setDisplayZoomControls(false);
			webView.getSettings().setSupportZoom(zoomEnabled);
			webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
			webView.getSettings().setUseWideViewPort(zoomEnabled);

			webView.setDownloadListener(new DownloadListener() {

					// First tries to view the download with its MIME type, then falls back to
					// opening the plain URL, and finally shows a toast.
					public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(url), mimetype);

						try {
							startActivity(intent);
						} catch (android.content.ActivityNotFoundException ex) {
							try {
								IntentUtils.openUrl(webView.getContext(), url);
							} catch (ActivityNotFoundException e2) {
								Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
							}
						}

					}

				});

			// Chooses the page in this order: intent extra, then saved state, then the string
			// resource. The extra is appended with no separator, so an extra of /page.html
			// resolves inside the Html114371 asset folder.
			String urlPath = "";

			Intent passingIntent = getIntent();

			if (passingIntent != null) {
				// getStringExtra can return null when the extra is absent, and the check below
				// covers that.
				urlPath = passingIntent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
			}

			if (urlPath != null && ! urlPath.equals("")) {

				String url = "file:///android_asset/Html114371" + urlPath;

				webView.loadUrl(url);

			} else {

				// Restore webView state if possible.
				if (savedInstanceState != null) {

					webView.restoreState(savedInstanceState);

				} else {

					webView.loadUrl(getString(R.string.Html114371_webview_content));

				}

			}

			// Bind ads for this activity
			LinearLayout adContainer = (LinearLayout) findViewById(R.id.contentAdLayout);

			// The banner ad is bound to the content ad container on creation.
			AdLoader.loadAd(this, adContainer, AdConfig.AdUnitIds.CONTENT);
	}

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        // Uses the shared checker with the "material" key to decide whether the parent screen can
        // be navigated to.
        return parentChecker.isReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public String[] getParentClassNamesArray() {
        // The parent candidates come from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(com.ObroFen.R.string.Html114371_activity_title);
    }

		@Override
		protected String getActivityTypeForAnalytics() {
			// Fixed type label sent with analytics.
			return "HTML Archive";
		}

		@Override
		public void onDelayedAdLoad() {
			// Binds the content ad again after the base class's delayed ad handling.
			super.onDelayedAdLoad();

			// Bind ads for this activity
			LinearLayout adContainer = (LinearLayout) findViewById(R.id.contentAdLayout);

			AdLoader.loadAd(this, adContainer, AdConfig.AdUnitIds.CONTENT);
		}

		@Override
		public void onDestroy() {
			// The WebView is destroyed before the base teardown, and the field is nulled so later
			// callbacks do nothing.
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

}
