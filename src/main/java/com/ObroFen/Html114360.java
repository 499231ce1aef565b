/*
 * Shows HTML content in a WebView inside a toolbar activity and decides, link by link, whether the
 * WebView loads a URL or another app handles it. onCreate sets up the WebView and picks the first
 * page from an intent extra, saved state or a string resource. The lifecycle methods forward pause
 * and resume to the WebView and to cookie syncing. PageUrlClient tracks currentUrl and lastUrl and
 * sets the loading flag that drives the refresh menu item. ChromeClient answers geolocation
 * prompts; when a runtime permission is needed, it parks the WebView callback in
 * pendingGeoCallback and pendingGeoOrigin until onRequestPermissionsResult replies to request code
 * 1.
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

/**
 * Hosts the WebView and supplies the AndromoActivity hooks for parent navigation, the toolbar,
 * analytics and the layout.
 */
public class Html114360 extends AndromoActivity {

  private int pendingCode = -1;

  /**
   * With its starting value false, handleUrl opens sms and smsto links itself and lets ordinary
   * links load in the WebView. When true, the sms branch is skipped and most links are opened
   * externally.
   */
  private boolean externalHandler = false;

  /**
   * The value -1 means the colour is not yet resolved; onCreate asks ThemeResolver only while it
   * is still -1.
   */
  int themeColor = -1;

  /**
   * Static, so every instance of this activity shares one checker; only isParentReachable uses it.
   */
  private static ParentChecker helper = new ParentChecker();

  WebView webView;

  /**
   * Set true by onPageStarted and false by onPageFinished. onCreateOptionsMenu reads it, so a menu
   * built during a load still shows the refresh item expanded.
   */
  private boolean loading = false;

  /**
   * Gates both the WebView geolocation setting in onCreate and the answer in
   * onGeolocationPermissionsShowPrompt; while it is false, every site prompt is denied.
   */
  private boolean geolocationEnabled = false;

  /**
   * Drives five zoom and viewport settings together in onCreate.
   */
  private boolean zoomEnabled = true;

  /**
   * Stays null until onCreateOptionsMenu runs, so every use checks it first.
   */
  MenuItem refreshItem;

  /**
   * The last URL reported by onPageStarted that is not about:blank. Refresh and Retry reload it,
   * and showRetryDialog only reacts to errors for this URL.
   */
  private String currentUrl;

  /**
   * True between onResume and onPause; showRetryDialog opens its dialog only while this is true.
   */
  private boolean resumed;

  /**
   * Both location permissions are requested together under request code 1, which
   * onRequestPermissionsResult matches.
   */
  private static String[] locationPermissions = new String[]{
    android.Manifest.permission.ACCESS_FINE_LOCATION,
    android.Manifest.permission.ACCESS_COARSE_LOCATION
  };

  /**
   * Holds the WebView's geolocation callback while a runtime permission request is outstanding;
   * pendingGeoOrigin is the origin it must be answered for.
   */
  private GeolocationPermissions.Callback pendingGeoCallback = null;

  private String pendingGeoOrigin = null;

  // Calls a no-argument WebView method by name, ignoring failures.
  private void invokeWebViewMethod(String methodName) {
    // The null check skips the call after onDestroy or onRenderProcessGone has cleared webView.
    if (webView != null) {
      try {
        // getMethod resolves the name at run time, so a method missing on the device's WebView
        // raises NoSuchMethodException, which is swallowed along with the other failures.
        WebView.class.getMethod(methodName).invoke(webView);
      } catch (NoSuchMethodException e) {
        // Ignore these exceptions.
      } catch (IllegalAccessException e) {
        // Ignore these exceptions.
      } catch (InvocationTargetException e) {
        // Ignore these exceptions.
      }
    }
  }

  @Override
  protected boolean isParentReachable() {
    // Delegates to the shared ParentChecker with this activity and the key "material"; that class
    // decides the result.
    return helper.isReachable(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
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
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  public void onBackPressed() {
    // Defers to the base class; back steps within WebView history are handled earlier, in
    // onKeyDown.
    super.onBackPressed();
  }

  /**
   * Marks a page load in progress by expanding the refresh item's action view, and onPageFinished
   * collapses it again. Does nothing before the menu exists.
   */
  protected final void updateRefreshItem() {
    if (refreshItem != null) {
      MenuItemCompat.expandActionView(refreshItem);
    }
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Html114360_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "HTML Archive";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (themeColor == -1) {
      themeColor = ThemeResolver.resolve(this);
    }

    setToolbarTitle(R.string.Html114360_activity_title);

    // CookieSyncManager.getInstance, used in onPause, onResume and onPageFinished, throws
    // IllegalStateException unless createInstance has run first.
    CookieSyncManager.createInstance(this);

    webView = (WebView) findViewById(R.id.webView1);
    webView.setWebChromeClient(new ChromeClient());
    if (geolocationEnabled) {
      webView.getSettings().setGeolocationEnabled(true);
    }
    webView.setWebViewClient(new PageUrlClient());
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setLightTouchEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);
    // For a package named com.ObroFen this gives "/data/data/com.ObroFen/databases/".
    webView.getSettings().setDatabasePath(("/data/data/" + getPackageName() + "/databases/"));

    webView.getSettings().setDomStorageEnabled(true);

    // Mixed-content mode and the third-party cookie setting only exist from Lollipop on, so older
    // devices skip them.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    // Applies from API 8 up, since ECLAIR_MR1 is API 7.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
      webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }
    webView.getSettings().setBuiltInZoomControls(zoomEnabled);
    // The on-screen zoom buttons are hidden even when built-in pinch zoom is on.
    webView.getSettings().setDisplayZoomControls(false);
    webView.getSettings().setSupportZoom(zoomEnabled);
    webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
    webView.getSettings().setUseWideViewPort(zoomEnabled);

    webView.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Asks the system for an app that can show the download's URL with its MIME type. If none
        // is found, it falls back to opening the URL, and if that also fails it shows a toast.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse(url), mimetype);
        try {
          startActivity(i);
        } catch (ActivityNotFoundException ex) {
          // Fall back to opening the URL when no app handles the download
          try {
              IntentUtils.openUrl(webView.getContext(), url);
          } catch (ActivityNotFoundException e2) {
              Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
          }
        }
      }
    });

    // Load initially selected page if specified.
    String navPage = "";
    Intent passedIntent = getIntent();
    if (passedIntent != null) {
      // getStringExtra returns null when the extra is absent, which the test below handles.
      navPage = passedIntent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
    }

    if (navPage != null && !navPage.equals("")) {
      String url = "file:///android_asset/Html114360" + navPage;
      webView.loadUrl(url);
    } else if (savedInstanceState != null) {
      // Restore page from saved state.
      webView.restoreState(savedInstanceState);
    } else {
      webView.loadUrl(getString(R.string.Html114360_webview_content));
    }

    LinearLayout mainLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    // onDelayedAdLoad repeats this load into the same layout.
    AdLoader.loadAd(this, mainLayout, AdConfig.AdUnitIds.CONTENT);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.webview_options_menu, menu);

    refreshItem = menu.findItem(R.id.refresh);
    // A page load may have started before the menu existed, so the item is expanded right away.
    if (loading) {
      updateRefreshItem();
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    LinearLayout mainLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, mainLayout, AdConfig.AdUnitIds.CONTENT);
  }

  @Override
  public void onDestroy() {
    // Nulling the field makes later callers such as invokeWebViewMethod, onKeyDown, refresh and
    // onSaveInstanceState skip the destroyed view.
    if (webView != null) {
        webView.destroy();
        webView = null;
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key first walks WebView history; only when there is no earlier page does the
    // activity handle it.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
      webView.goBack();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.refresh:
        if (webView != null) {
          // After an error, showRetryDialog has replaced the page with about:blank. currentUrl
          // never records that blank page, so loading currentUrl restores the real page; reload()
          // is only used when no URL is known yet.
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

    invokeWebViewMethod("onPause");
    CookieSyncManager.getInstance().stopSync();

    // Blocks retry dialogs while the activity is not in the foreground.
    resumed = false;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only request code 1 with a pending callback is handled here; everything else goes to the
    // base class.
    if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
      boolean allow = false;
      // Allows only if the result array is non-empty and every entry is granted; for example,
      // {GRANTED, DENIED} gives false.
      if (grantResults.length > 0) {
        allow = true;
        for (int grantResult : grantResults) {
          if (grantResult != PackageManager.PERMISSION_GRANTED) {
            allow = false;
            break;
          }
        }
      }
      // The third argument false means the WebView does not keep the decision and will prompt
      // again next time.
      pendingGeoCallback.invoke(pendingGeoOrigin, allow, false);
      // Cleared so the same callback cannot be answered twice.
      pendingGeoCallback = null;
      pendingGeoOrigin = null;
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
      // Writes the WebView's back/forward list into the bundle; onCreate reads it back with
      // restoreState when no navigation page was passed.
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

  /**
   * Intercepts navigation: routes special schemes to other apps, records URLs, drives the loading
   * flag and turns load errors into a retry dialog.
   */
  final class PageUrlClient extends WebViewClient {
    /**
     * The last URL handled or handed to another app; when about:blank is requested, this URL is
     * replayed.
     */
    String lastUrl = "";

    /**
     * Returns true when it consumed the URL (it launched an app, showed a toast or loaded another
     * page) and false to let the WebView load it. Checks run in order: app links, special schemes,
     * external-handler mode, the webkit asset URL, about:blank, then the default.
     */
    private boolean handleUrl(WebView view, Uri uri) {
      String scheme = uri.getScheme();
      String url = uri.toString();
      int toastLength = Toast.LENGTH_SHORT;

      if (UriUtils.isAppLink(uri)) {
        // Hand these URIs straight to another app.
        if (!IntentUtils.openAppLink(Html114360.this, uri)) {
          String message = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri));
          Toast.makeText(getApplicationContext(), message, toastLength).show();
        }
        lastUrl = uri.toString();
        return true;
      } else if ("tel".equals(scheme)) {
        // The tel URI is converted to a dial URI and passed through IntentFactory.prepareUri
        // before ACTION_DIAL.
        Uri telUri = IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432);
        startIntentForUri(Intent.ACTION_DIAL, telUri, R.string.dialer_not_available);
        return true;
      } else if (!externalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
        Uri smsUri = IntentFactory.prepareUri(uri, 5432);
        startExternalActivity(smsUri, scheme);
        return true;
      } else if ("mailto".equals(scheme)) {
        Uri mailUri = IntentFactory.prepareUri(uri, 5418);
        startIntentForUri(Intent.ACTION_VIEW, mailUri, R.string.no_email_clients_configured);
        return true;
      } else if ("geo".equals(scheme)) {
        Uri geoUri = IntentFactory.prepareUri(uri, 5418);
        startIntentForUri(Intent.ACTION_VIEW, geoUri, R.string.no_app_found_to_open_map_location);
        return true;
      } else if ("market".equals(scheme)) {
        Uri marketUri = IntentFactory.prepareUri(uri, 5432);
        startIntentForUri(Intent.ACTION_VIEW, marketUri, R.string.no_app_found_to_open_market_link);
        return true;
      } else if ("vnd.youtube".equals(scheme)) {
        Uri youtubeUri = IntentFactory.prepareUri(uri, 5383);
        startIntentForUri(Intent.ACTION_VIEW, youtubeUri, R.string.no_app_found_to_open_url);
        return true;
      }

      if (externalHandler) {
        Uri altUri = null;
        try {
          // URLs that should never open externally are left to the WebView.
          if (UriUtils.shouldLoadInWebView(uri)) {
            lastUrl = url;
            return false;
          }

          // The URI is converted before launch, and lastUrl records the converted form.
          altUri = IntentFactory.toExternalUri(uri);
          url = altUri.toString();
          try {
            IntentUtils.openUrl(view.getContext(), url);
          } catch (ActivityNotFoundException ex) {
            // Tell the user that no app is available.
            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, toastLength).show();
          }

          lastUrl = url;
          return true;
        } catch (Exception ex) {
          String message;

          if (UriUtils.shouldLoadInWebView(uri)) {
            message = getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.toDisplayString(uri)));
          } else if (altUri != null) {
            message = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(altUri));
            url = altUri.toString();
            Toast.makeText(getApplicationContext(), message, toastLength).show();
            lastUrl = url;
            return true;
          } else {
            message = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri));
          }

          Toast.makeText(getApplicationContext(), message, toastLength).show();
          lastUrl = url;
          return true;
        }
      }

      // This asset URL loads in the WebView without changing lastUrl.
      if ("file:///android_asset/webkit/".equals(url)) {
        return false;
      }

      // Replays lastUrl. If its scheme is one handed to other apps, handleUrl dispatches it again
      // (lastUrl "tel:123" reopens the dialer); otherwise lastUrl is loaded in the WebView.
      if ("about:blank".equalsIgnoreCase(url)) {
        Uri lastUri = Uri.parse(lastUrl);
        boolean useLastUrl = false;
        if (lastUri != null) {
          String lastScheme = lastUri.getScheme();
          if ("andromo".equals(lastScheme) ||
              "tel".equals(lastScheme) ||
              "mailto".equals(lastScheme) ||
              "geo".equals(lastScheme) ||
              "market".equals(lastScheme) ||
              "vnd.youtube".equals(lastScheme) ||
              "sms".equals(lastScheme) ||
              "smsto".equals(lastScheme)
              ) {
            useLastUrl = true;
          }
        }

        if (useLastUrl) {
          handleUrl(view, lastUri);
        } else {
          view.loadUrl(lastUrl);
        }
        return true;
      }

      // Return false to allow WebView to handle url normally.
      lastUrl = url;
      return false;
    }

    private boolean startExternalActivity(Uri externalRequest, String scheme) {
      // Recorded before the launch attempt, so even a failed launch is remembered for about:blank
      // replay.
      lastUrl = externalRequest.toString(); // store page for future use

      try {
        Intent i = IntentUtils.createIntent(externalRequest, scheme);
        startActivity(i);
        return true;
      } catch (Exception e) {
        Toast toast = Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT);
        toast.show();
        return false;
      }
    }

    /**
     * Same pattern as startExternalActivity, but builds a plain intent from the action and URI; an
     * errorMessageId of 0 suppresses the toast.
     */
    private boolean startIntentForUri(String action, Uri uri, int errorMessageId) {
      lastUrl = uri.toString(); // store page for future use

      try {
        Intent i = new Intent(action, uri);
        startActivity(i);
        return true;
      } catch (Exception e) {
        if (errorMessageId != 0) {
          Context context = getApplicationContext();
          Toast toast = Toast.makeText(context, errorMessageId, Toast.LENGTH_SHORT);
          toast.show();
        }
        return false;
      }

    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public void onPageFinished(WebView view, String address) {
      loading = false;
      if (refreshItem != null) {
        MenuItemCompat.collapseActionView(refreshItem);
      }

      // Flushes cookies to storage after each finished page.
      CookieSyncManager.getInstance().sync();

      if (address.equals("about:blank")) {
        // Stops the back key from returning to the blank page loaded by showRetryDialog.
        view.clearHistory(); // remove "about:blank" from history
      }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      // ignore "about:blank" urls since they're just used to clear and reset the
      // WebView and we want to keep our last known good url loaded
      if (!url.equals("about:blank")) {
        currentUrl = url;
      }

      loading = true;
      updateRefreshItem();
    }

    @Override
    public void onReceivedError(WebView view, final int errorCode, String description, String failingUrl) {
      // The older error callback, which takes a string URL, forwards the failing URL for the same
      // check as the newer one.
      showRetryDialog(view, failingUrl);

    }

    // Offer a retry for the failing URL.
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void onReceivedError(WebView view, final WebResourceRequest request, final WebResourceError error) {
      error.getErrorCode();
      // This callback also fires for subresources, but showRetryDialog ignores any URL other than
      // currentUrl.
      showRetryDialog(view, request.getUrl().toString());
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
      // Returning true tells the system the app handled the crash, so the app process is not
      // killed; the destroyed view is dropped so later calls skip it.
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

    private void showRetryDialog(WebView view, final String failingUrl) {
      // Only react to errors for the URL currently loaded in the WebView.
      if (currentUrl != null && currentUrl.equals(failingUrl)) {
        final WebView retryWebView = view;

        // Load "about:blank" to replace the WebView's error page.
        retryWebView.loadUrl("about:blank");

        // Show the dialog only while the activity is resumed and not finishing.
        if (resumed && !isFinishing()) {
          AlertDialog.Builder builder = new AlertDialog.Builder(Html114360.this);

          builder.setTitle("No Internet connection");
          builder.setMessage("Please check your connection and try again.");

          builder.setPositiveButton("Retry", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
              // Reads currentUrl when the button is pressed, not when the dialog was built.
              if (currentUrl != null) {
                retryWebView.loadUrl(currentUrl);
              }
            }
          });

          builder.setNegativeButton("Cancel", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          });

          builder.create().show();
        }
      }
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      // The API 24+ overload passes the request's URI to the shared routing logic.
      return handleUrl(view, request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // A null or empty URL is consumed without loading anything, and lastUrl takes that value.
      if (url == null || url.equals("")) {
        lastUrl = url;
        return true;
      }
      return handleUrl(view, Uri.parse(url));
    }
  }

  /**
   * Supplies database quota and geolocation permission handling for the WebView.
   */
  final class ChromeClient extends WebChromeClient {
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
      // Grant twice the estimated database size.
      quotaUpdater.updateQuota(2 * estimatedDatabaseSize);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
      if (geolocationEnabled) {
        if ((ContextCompat.checkSelfPermission(Html114360.this, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED) &&
            (ContextCompat.checkSelfPermission(Html114360.this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED)) {
          // Both permissions are already granted, so the site is allowed at once; retain false
          // means the WebView asks again next time.
          callback.invoke(origin, true, false);
        } else {
          // Stored before asking, so onRequestPermissionsResult or the dialog listeners below can
          // answer the WebView.
          pendingGeoCallback = callback;
          pendingGeoOrigin = origin;
          if (ActivityCompat.shouldShowRequestPermissionRationale(Html114360.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
              ActivityCompat.shouldShowRequestPermissionRationale(Html114360.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Show a dialog explaining the request first.
            String message = getString(R.string.location_permission_request);

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Positive starts the runtime request; negative denies the site straight away.
                switch (which) {
                  case DialogInterface.BUTTON_POSITIVE:
                    ActivityCompat.requestPermissions(Html114360.this, locationPermissions, 1);
                    break;
                  case DialogInterface.BUTTON_NEGATIVE:
                    pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                    break;
                }
              }
            };

            DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
              @Override
              public void onCancel(DialogInterface dialog) {
                // Back or an outside tap also denies, so the WebView is not left waiting for an
                // answer.
                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
              }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(Html114360.this);
            builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .setOnCancelListener(cancelListener)
                .create().show();

          } else {
            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(Html114360.this, locationPermissions, 1);
          }
        }
      } else {
        // Geolocation is off for this activity, so every origin is denied.
        callback.invoke(origin, false, false);
      }
    }
  }
}
