/*
 * Shows HTML content in a WebView inside a toolbar activity. On create it loads a packaged asset
 * page named by an intent extra, else restores saved WebView state, else loads a default URL from
 * a string resource. PageWebViewClient tracks the page being loaded in currentUrl and the last
 * handled link in lastLoadedUrl, and routes link clicks by URI scheme either to other apps through
 * intents or back to the WebView. When the current page itself fails to load, it is replaced by
 * about:blank and a retry dialog is offered. PageChromeClient answers location prompts, parking
 * the WebView callback and origin in fields until onRequestPermissionsResult answers under request
 * code 1. Lifecycle methods pause and resume the WebView and cookie syncing, and the pageLoading
 * flag drives a progress view on the refresh menu item.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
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

public class Htmlarchive_1617893178_959fb9ebf9 extends AndromoActivity {

    /**
     * -1 means the theme is not yet resolved; onCreate fills it once from ThemeHelper.
     */
    int colorTheme = -1;
    private int savedIndex = -1;
    /**
     * Both location permissions are requested together under request code 1, and
     * onRequestPermissionsResult needs every one of them granted.
     */
    private static String[] locationPermissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static AndromoActivity.ParentChecker helper = new AndromoActivity.ParentChecker();
    /**
     * When true, handleUrlOverride sends ordinary links to other apps, and sms/smsto links skip
     * their own branch and fall into that catch-all branch instead.
     */
    private boolean openExternally = false;
    /**
     * Set true in onPageStarted and false in onPageFinished; onCreateOptionsMenu reads it so a
     * menu built mid-load still shows progress.
     */
    private boolean pageLoading = false;
    /**
     * Left false here, so onCreate does not enable WebView geolocation and PageChromeClient denies
     * every location prompt.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives the five zoom-related WebView settings applied in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * Last non-blank page started; used to tell a main-page failure from a subresource failure,
     * and reloaded by Retry and by the refresh item.
     */
    private String currentUrl;
    /**
     * True only between onResume and onPause; gates the connection error dialog.
     */
    private boolean resumed;
    /**
     * Non-null only while a location permission request is pending; cleared once
     * onRequestPermissionsResult answers it.
     */
    private GeolocationPermissions.Callback geolocationCallback = null;
    private String geolocationOrigin = null;
    /**
     * Null until the options menu is created, so every use is null-checked.
     */
    MenuItem refreshItem;
    WebView webView;

    /**
     * Looks up a public no-argument WebView method by name through reflection and calls it. A
     * missing method, an access failure or an exception thrown inside is swallowed, so the call
     * quietly does nothing. It is also skipped when webView is null, as after onRenderProcessGone.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            }
        }
    }

    final class PageChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, ignoring the current and total quotas; e.g. an
            // estimate of 5 MB yields a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Htmlarchive_1617893178_959fb9ebf9.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(Htmlarchive_1617893178_959fb9ebf9.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Allows the origin with retain set to false, so the WebView will ask again on
                    // a later request.
                    callback.invoke(origin, true, false);
                } else {
                    // have to ask for permission
                    geolocationCallback = callback;
                    // Stored so the rationale dialog listeners and onRequestPermissionsResult can
                    // answer later; a second prompt before the first is answered overwrites both
                    // fields.
                    geolocationOrigin = origin;
                    // A rationale is shown first when the system reports the user declined before.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Htmlarchive_1617893178_959fb9ebf9.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            || ActivityCompat.shouldShowRequestPermissionRationale(Htmlarchive_1617893178_959fb9ebf9.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        final String msg = Htmlarchive_1617893178_959fb9ebf9.this.getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener rationaleClickListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // OK goes on to the system request, whose answer arrives
                                        // in onRequestPermissionsResult with code 1.
                                        ActivityCompat.requestPermissions(Htmlarchive_1617893178_959fb9ebf9.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Cancel denies at once without asking the system; the
                                        // pending fields are not cleared here.
                                        geolocationCallback.invoke(geolocationOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Dismissing the dialog by back or outside touch also denies.
                                geolocationCallback.invoke(geolocationOrigin, false, false);
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(Htmlarchive_1617893178_959fb9ebf9.this);
                        builder.setMessage(msg);
                        builder.setPositiveButton(android.R.string.ok, rationaleClickListener);
                        builder.setNegativeButton(android.R.string.cancel, rationaleClickListener);
                        builder.setOnCancelListener(onCancelListener);
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } else {
                        // No rationale needed, so the system dialog is requested directly.
                        ActivityCompat.requestPermissions(Htmlarchive_1617893178_959fb9ebf9.this, locationPermissions, 1);
                    }
                }
            } else {
                // Geolocation is disabled, so every origin is denied.
                callback.invoke(origin, false, false);
            }
        }
    }

    final class PageWebViewClient extends WebViewClient {
        /**
         * Last link handled, including links handed to other apps; navigating to about:blank
         * replays it in handleUrlOverride.
         */
        String lastLoadedUrl = "";

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pageLoading = false;
            if (refreshItem != null) {
                // Removes the progress view that refreshMenuItem set when the page started.
                refreshItem.setActionView(null);
            }
            // Flushes cookies to storage after each finished page.
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                // about:blank is loaded by showConnectionErrorDialog; clearing history here
                // empties the back list, so onKeyDown's back key falls through to the activity.
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so currentUrl keeps naming the page that failed, which Retry
            // and refresh then reload.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            pageLoading = true;
            refreshMenuItem();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Both error overloads route through showConnectionErrorDialog, which decides whether
            // the failure matters.
            showConnectionErrorDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
            int errorCode = error.getErrorCode();
            final String failingUrl = request.getUrl().toString();
            showConnectionErrorDialog(view, failingUrl);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Destroys and nulls the WebView after its renderer dies; returning true reports the
            // crash as handled. Later uses such as back, refresh, pause and save all check webView
            // for null.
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

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // API 24+ overload; passes the request URI into the same scheme routing as the string
            // overload.
            Uri uri = request.getUrl();
            return handleUrlOverride(view, uri);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // A null or empty URL is consumed by returning true, so nothing loads, and it is still
            // recorded as lastLoadedUrl.
            if (url == null || url.equals("")) {
                lastLoadedUrl = url;
                return true;
            }

            Uri uri = Uri.parse(url);
            return handleUrlOverride(view, uri);
        }

        private void showConnectionErrorDialog(final WebView view, String failingUrl) {
            // Acts only when the failing URL equals currentUrl, i.e. the page itself; failed
            // subresources such as images are ignored.
            if (currentUrl != null && currentUrl.equals(failingUrl)) {
                // Blanks the page; onPageStarted does not overwrite currentUrl for about:blank, so
                // Retry still knows what to reload.
                view.loadUrl("about:blank");
                // No dialog is built while the activity is paused or finishing.
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Htmlarchive_1617893178_959fb9ebf9.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (currentUrl != null) {
                                        view.loadUrl(currentUrl);
                                    }
                                }
                            });
                    builder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        }

        /**
         * Returns true when the app handled the link itself so the WebView does not navigate, and
         * false to let the WebView load it. Checks run in a fixed order: external content, tel,
         * sms/smsto (only when openExternally is false), mailto, geo, market, vnd.youtube, the
         * openExternally catch-all, then the webkit asset URL and about:blank. For example a
         * "tel:" link opens the dialer and returns true, while an http link with openExternally
         * false is recorded and returns false.
         */
        private boolean handleUrlOverride(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();

            if (UriUtils.isExternalContent(uri)) {
                // Hands the URI to another app; a false result from IntentUtils.openUri shows a
                // toast with the display form of the URI.
                if (!IntentUtils.openUri(Htmlarchive_1617893178_959fb9ebf9.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastLoadedUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // the user clicked link with telephone number - open dialer
                Uri telUri = UriIntentFactory.prepareUri(UriUtils.normalize(uri), 5432);
                // ACTION_DIAL shows the number in the dialer without placing a call.
                startIntentWithToast(Intent.ACTION_DIAL, telUri, R.string.dialer_not_available);
                return true;
            } else if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                // SMS links build their intent through IntentUtils.createIntent, which gets the
                // scheme as well as the URI.
                launchExternalIntent(UriIntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                // e-mail link - open email client
                startIntentWithToast(Intent.ACTION_VIEW, UriIntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                // map location
                startIntentWithToast(Intent.ACTION_VIEW, UriIntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                startIntentWithToast(Intent.ACTION_VIEW, UriIntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                startIntentWithToast(Intent.ACTION_VIEW, UriIntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (openExternally) {
                // first try to open the link outside the app
                Uri launchUri = null;
                String launchUrl = null;
                try {
                    // Local URIs stay in the WebView even when openExternally is set.
                    if (UriUtils.isLocalUri(uri)) {
                        lastLoadedUrl = url;
                        return false;
                    }

                    // If this conversion or the launch below throws, the catch leaves launchUri
                    // possibly null and the toasts after the try pick a message from that.
                    launchUri = UriIntentFactory.toLaunchUri(uri);
                    launchUrl = launchUri.toString();

                    try {
                        IntentUtils.openUrl(view.getContext(), launchUrl);
                    } catch (ActivityNotFoundException e) {
                        // No app for the link: a toast is shown, but the link still counts as
                        // handled.
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastLoadedUrl = launchUrl;
                    return true;
                } catch (Exception ignore) {
                }

                // Fallback after an exception: the message depends on which step failed, and every
                // path here returns true so the WebView does not load the link.
                if (UriUtils.isLocalUri(uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.decodeDisplayString(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                } else if (launchUri != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(launchUri)), Toast.LENGTH_SHORT).show();
                    lastLoadedUrl = launchUrl;
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastLoadedUrl = url;
                return true;
            } else if ("file:///android_asset/webkit/".equals(url)) {
                // This exact asset URL is loaded by the WebView without updating lastLoadedUrl.
                return false;
            } else if ("about:blank".equalsIgnoreCase(url)) {
                // Navigating to about:blank replays the last link: scheme-handled links go back
                // through handleUrlOverride and reopen their app, others reload in the WebView.
                // E.g. after "tel:123", blank reopens the dialer; after an http page, view.loadUrl
                // reloads it.
                uri = Uri.parse(lastLoadedUrl);
                boolean canReload = false;
                if (uri != null) {
                    scheme = uri.getScheme();
                    canReload = "andromo".equals(scheme) || "tel".equals(scheme) ||
                            "mailto".equals(scheme) || "geo".equals(scheme) ||
                            "market".equals(scheme) || "vnd.youtube".equals(scheme)
                            || "sms".equals(scheme) || "smsto".equals(scheme);
                }
                if (canReload) {
                    // The recursive call's result is ignored; it sets lastLoadedUrl again itself.
                    handleUrlOverride(view, uri);
                } else {
                    view.loadUrl(lastLoadedUrl);
                }
                return true;
            }
            // Ordinary link: remember it and let the WebView load it.
            lastLoadedUrl = url;
            return false;
        }

        /**
         * Records the URI before trying, so an about:blank replay finds it even when no app could
         * open it. Any exception, such as no matching activity, shows the noAppLabel toast unless
         * the label is 0; returns whether an activity started.
         */
        private boolean startIntentWithToast(String action, Uri uri, int noAppLabel) {
            lastLoadedUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (noAppLabel != 0) {
                    Toast.makeText(getApplicationContext(), noAppLabel, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }

        /**
         * Same pattern as startIntentWithToast, but the intent comes from IntentUtils.createIntent
         * and the failure toast is fixed.
         */
        private boolean launchExternalIntent(Uri uri, String scheme) {
            lastLoadedUrl = uri.toString();
            try {
                Intent intent = IntentUtils.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    }

    protected final void refreshMenuItem() {
        if (refreshItem != null) {
            // Replaces the refresh icon with the progress layout until onPageFinished clears it.
            refreshItem.setActionView(R.layout.refresh_progress);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Htmlarchive_1617893178_959fb9ebf9_activity_title);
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
        // Reachability of the parent is delegated to the shared helper with the "material" key.
        return helper.isReachable(Htmlarchive_1617893178_959fb9ebf9.this, "material");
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
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (colorTheme == -1) {
            // Resolved only once per instance thanks to the -1 sentinel.
            colorTheme = ThemeHelper.getAppTheme(this);
        }

        setToolbarTitle(R.string.Htmlarchive_1617893178_959fb9ebf9_activity_title);

        // CookieSyncManager must exist before getInstance is used in onPageFinished, onPause and
        // onResume.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new PageChromeClient());
        // The flag is false, so this setting stays off; prompts still reach PageChromeClient,
        // which denies them.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);
        // Database storage goes under the app's own data directory, built from the package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager cookieManager = CookieManager.getInstance();
        CookieManager.setAcceptFileSchemeCookies(true);

        // API 21+ only: allows mixed content in compatibility mode and accepts third-party cookies
        // for this WebView.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > 7) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // All zoom settings follow zoomEnabled, but the on-screen zoom buttons are always hidden,
        // so zooming is by gesture.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String contentType, long contentLength) {
                // A download is offered to an app matching its URL and MIME type; if none exists,
                // IntentUtils.openUrl gets the URL instead.
                Intent i = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                i.setDataAndType(uri, contentType);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    IntentUtils.openUrl(webView.getContext(), url);
                }
            }
        });

        String navigationPage = "";

        Intent intent = getIntent();
        if (intent != null) {
            // Null when the extra is absent, which the check below treats like an empty value.
            navigationPage = intent.getStringExtra("com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic.NAVIGATION_PAGE");
        }
        if (navigationPage != null && !navigationPage.equals("")) {
            String contentUrl = "file:///android_asset/Htmlarchive_1617893178_959fb9ebf9" + navigationPage;
            webView.loadUrl(contentUrl);
        } else {
            // restore state of web view
            if (savedInstanceState != null) {
                Bundle bundle = savedInstanceState;
                if (bundle != null) {
                    // Restores the WebView history saved by onSaveInstanceState.
                    webView.restoreState(bundle);
                }
            } else {
                // First launch without an extra: load the default URL from the string resource.
                webView.loadUrl(getString(R.string.Htmlarchive_1617893178_959fb9ebf9_webview_content));
            }
        }

        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);

        // The menu may be created after loading began, so pageLoading decides whether progress is
        // shown at once.
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            refreshMenuItem();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Reloads the ad into the same layout as onCreate.
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and reaches the activity only when there is none or
        // the WebView was destroyed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.refresh) {
            if (webView != null) {
                // After an error currentUrl names the failed page rather than about:blank, so
                // refresh retries it; reload() is used only before any page has started.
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
        // Pauses the WebView, stops cookie syncing and clears resumed so no error dialog is shown
        // while paused.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes, or results with no pending location prompt, go to the default
        // handling.
        if (requestCode != 1 || geolocationCallback == null || geolocationOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        boolean success = true;
        // Success needs at least one result and every one granted; an empty array, as from an
        // interrupted request, counts as denial. E.g. fine granted and coarse denied gives false.
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    success = false;
                    break;
                }
            }
        } else {
            success = false;
        }
        // Answers the pending prompt once, then clears the fields so a later result with code 1
        // goes to the default handling.
        geolocationCallback.invoke(geolocationOrigin, success, false);
        geolocationCallback = null;
        geolocationOrigin = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: resumes the WebView and cookie syncing and re-enables error dialogs.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // save the state of the web view
        if (webView != null) {
            // Writes the WebView history into the same bundle that onCreate restores from.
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
        // The layout must contain the webView1 and contentAdLayout views looked up in onCreate.
        setContentView(R.layout.webview_main);
    }
}
