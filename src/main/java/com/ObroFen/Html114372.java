/*
 * Shows one WebView screen that loads a page from the app's assets or a string resource, hands
 * links with non-web schemes to other apps through intents, and replaces failed page loads with a
 * blank page and a retry dialog. onCreate configures the WebView and installs the inner
 * AppWebViewClient and AppWebChromeClient. These callbacks write shared activity fields such as
 * currentUrl, loading, geoCallback and geoOrigin, which the refresh menu, the back key and the
 * permission-result handler read back. Lifecycle methods forward pause and resume to the WebView
 * and to cookie syncing, and the resumed flag decides whether an error dialog may be shown.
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

import com.ObroFen.AdConfig.AdUnitIds;

import java.lang.reflect.InvocationTargetException;

public class Html114372 extends AndromoActivity {
  WebView webView;
  /**
   * A value of -1 means not yet resolved; onCreate fills it from ThemeResolver only while it still
   * holds -1.
   */
  int customWindowColor = -1;

  /**
   * Expanding the refresh item's action view shows the loading indicator. It does nothing before
   * the options menu exists, which is why onCreateOptionsMenu calls it again when a load is
   * already running.
   */
  protected final void showRefreshProgress() {
    if (this.refreshItem != null) {
      MenuItemCompat.expandActionView(this.refreshItem);
    }
  }

  // Invokes a no-argument WebView method by name via reflection
  private void callWebViewMethod(String name) {
    // Any lookup or invocation failure is swallowed, so the call simply has no effect. A null
    // webView, after onDestroy or a render-process crash, is skipped.
    if (this.webView != null) {
      try {
        WebView.class.getMethod(name).invoke(this.webView);
      } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
      }
    }
  }

  final class AppWebViewClient extends WebViewClient {
    /**
     * Holds the last URL this client handled or launched. The about:blank branch of handleUrl uses
     * it to decide what to load or relaunch in place of the blank page.
     */
    String lastUrl = "";

    @Override
    public final void onLoadResource(WebView view, String url) {
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
      // Clearing loading before collapsing the refresh item keeps onCreateOptionsMenu from
      // re-expanding it after the page is done.
      Html114372.this.loading = false;
      if (Html114372.this.refreshItem != null) {
        MenuItemCompat.collapseActionView(Html114372.this.refreshItem);
      }

      // Flushes cookies to persistent storage after each page. This relies on
      // CookieSyncManager.createInstance having run in onCreate.
      CookieSyncManager.getInstance().sync();

      // about:blank is what showConnectionError loads after a failure. Clearing the history once
      // it finishes leaves canGoBack false, so the back key in onKeyDown leaves the screen instead
      // of stepping through history.
      if (url.equals("about:blank")) {
        view.clearHistory();
      }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
      // The blank placeholder is never stored, so Retry and the refresh menu reload the last real
      // page rather than the empty one.
      if (!url.equals("about:blank")) {
        Html114372.this.currentUrl = url;
      }

      Html114372.this.loading = true;
      Html114372.this.showRefreshProgress();
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      this.showConnectionError(view, failingUrl);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      // This callback also fires for sub-resources. showConnectionError keeps only failures whose
      // URL matches the current page.
      int errorCode = error.getErrorCode();
      this.showConnectionError(view, request.getUrl().toString());
    }

    private void showConnectionError(final WebView view, String url) {
      // A failing image or script has a URL different from currentUrl and is ignored, as is any
      // error before the first page has started.
      if (Html114372.this.currentUrl == null || !Html114372.this.currentUrl.equals(url)) {
        return;
      }

      // The failed page is replaced even when no dialog can be shown.
      view.loadUrl("about:blank");
      // No dialog while the activity is paused or finishing, because a dialog needs a live window.
      if (!Html114372.this.resumed || Html114372.this.isFinishing()) {
        return;
      }

      AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Html114372.this);
      alertBuilder.setTitle("No Internet connection");
      alertBuilder.setMessage("Please check your connection and try again.");
      alertBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
        public final void onClick(DialogInterface dialog, int which) {
          if (Html114372.this.currentUrl != null) {
            // currentUrl still holds the failed URL, because onPageStarted skipped about:blank, so
            // Retry reloads that same page.
            view.loadUrl(Html114372.this.currentUrl);
          }
        }
      });
      alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
        public final void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });
      alertBuilder.create().show();
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      return super.shouldInterceptRequest(view, url);
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
      // The render process has crashed. Let's not let the entire app crash
      if (Html114372.this.webView != null) {
        Html114372.this.webView.destroy();
        Html114372.this.webView = null;
      }
      // Returning true reports the crash as handled so the app is not killed. The nulled webView
      // makes the null checks elsewhere skip it.
      return true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      // A null or empty URL is never loaded; returning true blocks the navigation.
      if (url != null 
          && !url.equals("")) {
        Uri uri = Uri.parse(url);
        return this.handleUrl(view, uri);
      } else {
        this.lastUrl = url;
        return true;
      }
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      return this.handleUrl(view, request.getUrl());
    }

    /**
     * Returns true when the WebView must not load the URL itself and false to let it load. Checks
     * run in order: app links, tel, sms/smsto (only when custom scheme handling is off), the mail,
     * map, market and video schemes, and then either the custom-scheme branch or the default
     * branch.
     */
    private boolean handleUrl(WebView view, Uri uri) {
      String scheme = uri.getScheme();
      String url = uri.toString();

      // An app link is always consumed, whether or not IntentUtils could open it; a failure only
      // adds a toast.
      if (UriUtils.isAppLink(uri)) {
        if (!IntentUtils.openAppLink(Html114372.this, uri)) {
          Toast.makeText(Html114372.this.getApplicationContext(),
              Html114372.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
              Toast.LENGTH_SHORT).show();
        }

        this.lastUrl = uri.toString();
        return true;
      }

      if ("tel".equals(scheme)) {
        // DIAL opens the dialer with the number filled in but places no call.
        Uri dialNumber = IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432);
        this.launchIntent("android.intent.action.DIAL", dialNumber, R.string.dialer_not_available);
        return true;
      }

      if (!Html114372.this.useCustomSchemeHandling) {
        if ("sms".equals(scheme) || "smsto".equals(scheme)) {
          Uri smsUri = IntentFactory.prepareUri(uri, 5432);
          this.openExternalUri(smsUri, scheme);
          return true;
        }
      }

      // Each of these schemes is prepared by IntentFactory and launched with VIEW. If no app can
      // take it, launchIntent shows the scheme-specific message.
      if ("mailto".equals(scheme)) {
        Uri mailUri = IntentFactory.prepareUri(uri, 5418);
        this.launchIntent("android.intent.action.VIEW", mailUri, R.string.no_email_clients_configured);
        return true;
      } else if ("geo".equals(scheme)) {
        Uri geoUri = IntentFactory.prepareUri(uri, 5418);
        this.launchIntent("android.intent.action.VIEW", geoUri, R.string.no_app_found_to_open_map_location);
        return true;
      } else if ("market".equals(scheme)) {
        Uri marketUri = IntentFactory.prepareUri(uri, 5432);
        this.launchIntent("android.intent.action.VIEW", marketUri, R.string.no_app_found_to_open_market_link);
        return true;
      } else if ("vnd.youtube".equals(scheme)) {
        Uri youtubeUri = IntentFactory.prepareUri(uri, 5383);
        this.launchIntent("android.intent.action.VIEW", youtubeUri, R.string.no_app_found_to_open_url);
        return true;
      }

      // Here shouldLoadInWebView decides whether the WebView keeps the URL. Any other URI is
      // converted by IntentFactory and opened externally, with a toast when no app accepts it.
      if (Html114372.this.useCustomSchemeHandling) {
        Uri intentUri = null;
        String intentUriString = null;

        try {
          if (UriUtils.shouldLoadInWebView(uri)) {
            this.lastUrl = url;
            return false;
          }

          intentUri = IntentFactory.toExternalUri(uri);
          intentUriString = intentUri.toString();
          try {
            IntentUtils.openUrl(view.getContext(), intentUriString);
          }
          catch (ActivityNotFoundException e) {
            Toast.makeText(Html114372.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
          }

          this.lastUrl = intentUriString;
          return true;
        } catch (Exception e) {
          if (UriUtils.shouldLoadInWebView(uri)) {
            Toast.makeText(Html114372.this.getApplicationContext(),
                Html114372.this.getString(R.string.failed_to_open_url,
                    UriUtils.formatForDisplay(UriUtils.toDisplayString(uri))),
                Toast.LENGTH_SHORT).show();
          } else if (intentUri != null) {
            Toast.makeText(Html114372.this.getApplicationContext(),
                Html114372.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(intentUri)),
                Toast.LENGTH_SHORT).show();
            this.lastUrl = intentUriString;
            return true;
          } else {
            Toast.makeText(Html114372.this.getApplicationContext(),
                Html114372.this.getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
                Toast.LENGTH_SHORT).show();
          }

          this.lastUrl = url;
          return true;
        }
      } else {
        // The assets webkit folder URL always loads in the WebView and is not stored in lastUrl.
        if ("file:///android_asset/webkit/".equals(url)) {
          return false;
        }

        // Ordinary URLs load normally and are remembered, so a later about:blank navigation can be
        // redirected to them.
        if (!"about:blank".equalsIgnoreCase(url)) {
          this.lastUrl = url;
          return false;
        } else {
          // An about:blank navigation is replaced by lastUrl. Example: if lastUrl is a tel: link,
          // the tel branch runs again and the dialer reopens; if it is an http page, that page is
          // loaded instead of the blank one.
          Uri lastUri = Uri.parse(this.lastUrl);
          boolean externalUri = false;
          if (lastUri != null) {
            String lastUriScheme = lastUri.getScheme();
            externalUri = "andromo".equals(lastUriScheme)
                || "tel".equals(lastUriScheme)
                || "mailto".equals(lastUriScheme)
                || "geo".equals(lastUriScheme)
                || "market".equals(lastUriScheme)
                || "vnd.youtube".equals(lastUriScheme)
                || "sms".equals(lastUriScheme)
                || "smsto".equals(lastUriScheme);
          }

          if (externalUri) {
            // This recursion ends because lastUri has one of the listed schemes, each of which
            // returns before the about:blank check is reached.
            this.handleUrl(view, lastUri);
          } else {
            view.loadUrl(this.lastUrl);
          }

          return true;
        }
      }
    }

    /**
     * lastUrl is set before the launch, so a URI whose launch fails is still remembered. An
     * errorMessageId of 0 suppresses the toast.
     */
    private boolean launchIntent(String action, Uri uri, int errorMessageId) {
      this.lastUrl = uri.toString();

      try {
        Intent intent = new Intent(action, uri);
        Html114372.this.startActivity(intent);
        return true;
      } catch (Exception e) {
        if (errorMessageId != 0) {
          Toast.makeText(Html114372.this.getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
        }
        return false;
      }
    }

    /**
     * Like launchIntent, but the intent comes from IntentUtils and a failure always shows the
     * generic no-app message.
     */
    private boolean openExternalUri(Uri externalUri, String uriScheme) {
      this.lastUrl = externalUri.toString();

      try {
        Intent intent = IntentUtils.createIntent(externalUri, uriScheme);
        Html114372.this.startActivity(intent);
        return true;
      } catch (Exception e) {
        Toast.makeText(Html114372.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT)
            .show();
        return false;
      }
    }

  }

  final class AppWebChromeClient extends WebChromeClient {
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                              long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
      // Grants twice the requested estimate; for example, an estimatedSize of 1000 bytes sets the
      // quota to 2000.
      quotaUpdater.updateQuota(estimatedSize * 2L);
    }

    public final void onGeolocationPermissionsShowPrompt(final String origin, GeolocationPermissions.Callback callback) {
      // When geolocation is off, every prompt is denied at once and the answer is not retained.
      if (Html114372.this.geolocationEnabled) {
        // If either location permission is missing, the callback and origin are parked in the
        // activity until onRequestPermissionsResult answers them.
        if (ContextCompat.checkSelfPermission(Html114372.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(Html114372.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
          Html114372.this.geoCallback = callback;
          Html114372.this.geoOrigin = origin;

          // With no rationale needed the system request goes out directly; otherwise a dialog
          // explains first and requests only after OK.
          if (!ActivityCompat.shouldShowRequestPermissionRationale(Html114372.this, Manifest.permission.ACCESS_FINE_LOCATION)
              && !ActivityCompat.shouldShowRequestPermissionRationale(Html114372.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            ActivityCompat.requestPermissions(Html114372.this, Html114372.locationPermissions, Html114372.REQUEST_LOCATION_PERMISSION_CODE);
          } else {
            String rationale = Html114372.this.getString(R.string.location_permission_request);
            final DialogInterface.OnClickListener locationPermissionsCallback = new DialogInterface.OnClickListener() {
              public final void onClick(DialogInterface dialog, int which) {
                switch (which) {
                  case DialogInterface.BUTTON_POSITIVE:
                    ActivityCompat.requestPermissions(Html114372.this, Html114372.locationPermissions, Html114372.REQUEST_LOCATION_PERMISSION_CODE);
                    break;
                  case DialogInterface.BUTTON_NEGATIVE:
                    // Cancel answers the page immediately with a denial, so no system request is
                    // made.
                    Html114372.this.geoCallback.invoke(Html114372.this.geoOrigin, false, false);
                    break;
                }

              }
            };

            DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
              public final void onCancel(DialogInterface dialog) {
                // Dismissing the dialog by back or outside touch also denies, so the page is never
                // left waiting.
                Html114372.this.geoCallback.invoke(Html114372.this.geoOrigin, false, false);
              }
            };

            AlertDialog.Builder ab = new AlertDialog.Builder(Html114372.this);
            ab.setMessage(rationale).setPositiveButton(android.R.string.ok, locationPermissionsCallback).setNegativeButton(android.R.string.cancel, locationPermissionsCallback).setOnCancelListener(cancelListener).create().show();
          }
        } else {
          // Both permissions are already held, so access is allowed without retaining the grant.
          callback.invoke(origin, true, false);
        }
      } else {
        callback.invoke(origin, false, false);
      }

    }
  }


  /**
   * Matched in onRequestPermissionsResult to tell this screen's location request apart from
   * others.
   */
  private static final int REQUEST_LOCATION_PERMISSION_CODE = 1;
  private int reservedIndex = -1;
  private boolean useCustomSchemeHandling = false;
  private boolean loading = false;
  private boolean geolocationEnabled = false;
  private boolean zoomEnabled = true;
  /**
   * geoCallback and geoOrigin are set together when a prompt is parked and cleared together once
   * it is answered.
   */
  private GeolocationPermissions.Callback geoCallback = null;
  private String geoOrigin = null;
  private MenuItem refreshItem;
  private String currentUrl;
  /**
   * Set by onResume and cleared by onPause; showConnectionError reads it to decide whether a
   * dialog may be shown.
   */
  private boolean resumed;
  private static String[] locationPermissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
  private static ParentChecker activityHelper = new ParentChecker();

  @Override
  protected boolean isParentReachable() {
    // Reachability is delegated to the shared ParentChecker with the "material" key.
    return activityHelper.isReachable(this, "material");
  }

  @Override
  public String[] getParentClassNamesArray() {
    return this.getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Resolves the theme color once, only on first creation, while it still holds the -1 default.
    if (customWindowColor == -1) customWindowColor = ThemeResolver.resolve(this);
    setToolbarTitle(R.string.Html114372_activity_title);

    // Must run before any CookieSyncManager.getInstance call in onPageFinished, onPause or
    // onResume.
    CookieSyncManager.createInstance(this);
    this.webView = (WebView) this.findViewById(R.id.webView1);

    this.webView.setWebChromeClient(new Html114372.AppWebChromeClient());

    if (this.geolocationEnabled) {
      this.webView.getSettings().setGeolocationEnabled(true);
    }

    this.webView.setWebViewClient(new Html114372.AppWebViewClient());
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    this.webView.getSettings().setLightTouchEnabled(true);
    this.webView.getSettings().setDatabaseEnabled(true);
    // Web databases are stored under the app's own databases directory, built from the package
    // name.
    this.webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
    this.webView.getSettings().setDomStorageEnabled(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Compatibility mode lets HTTPS pages load some HTTP content, and third-party cookies are
      // accepted for this WebView.
      this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
    }

    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
      this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    }

    // zoomEnabled drives all of the zoom and viewport settings. The on-screen zoom buttons stay
    // hidden while pinch zoom works.
    this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
    this.webView.getSettings().setDisplayZoomControls(false);
    this.webView.getSettings().setSupportZoom(this.zoomEnabled);
    this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
    this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
    this.webView.setDownloadListener(new DownloadListener() {
      public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
        // A download is first offered to an app registered for its MIME type. If there is none, it
        // falls back to IntentUtils.openUrl, and then to a toast.
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri parsedUri = Uri.parse(url);
        intent.setDataAndType(parsedUri, mimetype);

        try {
          Html114372.this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
          try {
              IntentUtils.openUrl(Html114372.this.webView.getContext(), url);
          } catch (ActivityNotFoundException e2) {
              Toast.makeText(Html114372.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
          }
        }
      }
    });
    String initialUrl = "";
    Intent intent = this.getIntent();
    if (intent != null) {
      initialUrl = intent.getStringExtra("com.ObroFen.NAVIGATION_PAGE");
    }

    if (initialUrl != null && !initialUrl.equals("")) {
      initialUrl = "file:///android_asset/Html114372" + initialUrl;
      this.webView.loadUrl(initialUrl);
    } else if (savedInstanceState != null) {
      // Restores the history saved by onSaveInstanceState only when no navigation extra asked for
      // a specific page.
      this.webView.restoreState(savedInstanceState);
    } else {
      initialUrl = this.getString(R.string.Html114372_webview_content);
      this.webView.loadUrl(initialUrl);
    }

    // Fills the content ad slot in the webview_main layout; onDelayedAdLoad repeats this for the
    // same slot.
    AdLoader.loadAd(this, (LinearLayout) this.findViewById(R.id.contentAdLayout),AdUnitIds.CONTENT);
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  protected String getActivityTitleForAnalytics() {
    return this.getString(R.string.Html114372_activity_title);
  }

  protected String getActivityTypeForAnalytics() {
    return "HTML Archive";
  }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  protected void setContentView() {
    // Supplies the layout that holds webView1 and contentAdLayout, which onCreate looks up.
    this.setContentView(R.layout.webview_main);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    AdLoader.loadAd(this, (LinearLayout) this.findViewById(R.id.contentAdLayout),AdUnitIds.CONTENT);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = this.getMenuInflater();
    inflater.inflate(R.menu.webview_options_menu, menu);
    // Stored so that page callbacks and showRefreshProgress can expand and collapse the loading
    // indicator.
    this.refreshItem = menu.findItem(R.id.refresh);
    if (this.loading) {
      this.showRefreshProgress();
    }

    return super.onCreateOptionsMenu(menu);
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Refresh prefers currentUrl so that, after an error, it reloads the failed page rather than
      // the blank placeholder.
      case R.id.refresh:
        if (this.webView != null) {
          if (this.currentUrl != null) {
            this.webView.loadUrl(this.currentUrl);
          } else {
            this.webView.reload();
          }
        }
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back steps through the WebView history first and leaves the screen only when there is
    // nothing to go back to.
    if (keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
      this.webView.goBack();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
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
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onDestroy() {
    // The WebView is destroyed and nulled before super.onDestroy, so later reflective calls and
    // menu actions skip it.
    if (this.webView != null) {
        this.webView.destroy();
        this.webView = null;
    }
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
    // WebView pause and cookie-sync stop happen after super.onPause; clearing resumed blocks new
    // error dialogs.
    callWebViewMethod("onPause");
    CookieSyncManager.getInstance().stopSync();

    this.resumed = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    callWebViewMethod("onResume");
    CookieSyncManager.getInstance().startSync();

    this.resumed = true;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (this.webView != null) {
      // The history saved here is what onCreate restores when the screen is recreated without a
      // navigation extra.
      this.webView.saveState(outState);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only this screen's request code is handled here, and only while a prompt is parked;
    // everything else goes to the superclass.
    if (requestCode == Html114372.REQUEST_LOCATION_PERMISSION_CODE && this.geoCallback != null && this.geoOrigin != null) {
      if (grantResults.length > 0) {
        int[] results = grantResults;
        int count = grantResults.length;

        // A single denial denies the page. For example, results of [GRANTED, DENIED] stop at index
        // 1 with a denial.
        for (int index = 0; index < count; ++index) {
          int result = results[index];
          if (result != PackageManager.PERMISSION_GRANTED) {
            this.geoCallback.invoke(this.geoOrigin, false, false);
            this.geoCallback = null;
            this.geoOrigin = null;
            return;
          }
        }

        // Every result was granted, so the page gets access and the parked prompt is cleared.
        this.geoCallback.invoke(this.geoOrigin, true, false);
        this.geoCallback = null;
        this.geoOrigin = null;
      } else {
        // An empty result array, as when the request is interrupted, counts as a denial.
        this.geoCallback.invoke(this.geoOrigin, false, false);
        this.geoCallback = null;
        this.geoOrigin = null;
      }
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

  }

}
