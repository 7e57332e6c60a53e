/*
 * Shows web content in a WebView screen that gets its ads, menus and layout from AndromoActivity.
 * onCreate finds this class's position in the activity list, sets up the WebView, and loads a
 * start page from one of three sources, in this order: the launch intent's navigation extra, the
 * saved state, or a string resource. The nested WebViewClient sets the loading flag that drives
 * the refresh menu item, and it sends tel, mailto, geo, market and YouTube links to other apps. A
 * geolocation prompt is held in two fields and answered later by onRequestPermissionsResult under
 * request code 1.
 */
package com.fenvirix.Recettesdesoupe;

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
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html63912 extends AndromoActivity {

    /**
     * Position of this class in activity_000_classes. It is -1 until onCreate searches the list,
     * and it stays -1 if no entry matches.
     */
    int activityIndex = -1;
    /**
     * The field is static, so the cached ad decision is shared by every instance of this activity
     * and is computed only once per process.
     */
    private static AndromoActivity.CachedFlag sharedState = new AndromoActivity.CachedFlag();

    WebView webView;
    private int unusedIndex = -1;
    MenuItem refreshItem;
    private boolean openExternally = false;
    /**
     * Set by onPageStarted and cleared by onPageFinished. If the menu is built while a page is
     * still loading, onCreateOptionsMenu uses this flag to show the refresh item in its loading
     * state right away.
     */
    private boolean loading = false;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * Holds the WebView's geolocation callback while the runtime permission dialog is open.
     * onRequestPermissionsResult answers it for request code 1 and then clears it.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    /**
     * Looks up a public no-argument WebView method by name and calls it. Any lookup, access or
     * invocation failure is swallowed, so a missing method turns the call into a no-op. onPause
     * and onResume call this with "onPause" and "onResume".
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                Method m = WebView.class.getMethod(methodName);
                m.invoke(webView);
            } catch (NoSuchMethodException ignored) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Html63912_activity_title);
    }

    @Override
    final protected boolean isAdsEnabled() {
        if (!sharedState.isSet) {
            // The cached value is true only when AdProviders.forActivity returns a provider for
            // this activity.
            sharedState.value = !"none".equals("none") || AdProviders.forActivity(this) != null;
            sharedState.isSet = true;
        }
        return sharedState.value;
    }

    @Override
    protected final void setMainLayout() {
        setContentView(R.layout.webview_main);
    }

    /**
     * Expands the refresh item's action view while a page loads; onPageFinished collapses it
     * again. The null check covers calls made before the menu exists.
     */
    protected final void updateRefreshItem() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Entries are stored without the package prefix. With package name
        // com.fenvirix.Recettesdesoupe, the entry "Html63912" matches this class.
        if (activityIndex == -1) {
            // Find the position of this activity in the list of activity classes
            String[] activityClasses = getResources().getStringArray(R.array.activity_000_classes);
            String className = getClass().getName();
            String prefix = getPackageName() + ".";
            int index = -1;
            // The loop stops at the first match, so if the list has duplicate entries the earliest
            // position is used.
            for (int position = 0; position < activityClasses.length; position++) {
                if (className.equals(prefix + activityClasses[position])) {
                    index = position;
                    break;
                }
            }
            activityIndex = index;
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.show();
        }

        // The CookieSyncManager instance must exist before onResume, onPause and onPageFinished
        // call getInstance on it.
        CookieSyncManager.createInstance(this);
        // webView is assigned here, and onKeyDown and onSaveInstanceState use it without a null
        // check, so they rely on this running first.
        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new CustomWebChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new CustomWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The path is built from the package name, for example
        // /data/data/com.fenvirix.Recettesdesoupe/databases/.
        webView.getSettings().setDatabasePath("/data/data/"+ getPackageName() +"/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed-content mode and third-party cookies are set only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // zoomEnabled controls all four zoom and viewport settings together. Pinch zoom can be on
        // while the on-screen zoom buttons stay hidden.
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
                
                // A download is handed to any activity that can view the URL with its MIME type.
                // If no such activity exists, LinkUtils.openExternal is tried instead.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    LinkUtils.openExternal(webView.getContext(),url);
                }
            }
        });
        String navigationPage = "";
        Intent launchIntent = getIntent();
        if (launchIntent != null) {
            navigationPage = launchIntent.getStringExtra("com.fenvirix.Recettesdesoupe.NAVIGATION_PAGE");
        }
        // getStringExtra returns null when the extra is absent, so both null and an empty value
        // fall through to the next source.
        if (navigationPage != null && !navigationPage.equals("")) {
            String urlToLoad = "file:///android_asset/Html63912" + navigationPage;
            webView.loadUrl(urlToLoad);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Html63912_webview_content));
        }

        // Load ads
        AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // refreshItem is kept so the page callbacks can change it. It stays null until the menu is
        // created, which is why every use checks for null.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading) {
            updateRefreshItem();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks back through the WebView's history. Default key handling runs
        // only when there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        boolean handled = true;
        // Refresh reloads the current page; every other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    webView.reload();
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView through reflection and stops cookie syncing; onResume undoes both
        // steps in the same order.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // The result is used only when a prompt is waiting. Permission counts as granted
                // when the first result is PERMISSION_GRANTED, and retain is false, so the WebView
                // asks again next time. Both fields are then cleared, so a later code-1 result
                // with nothing waiting goes to the superclass.
                if (pendingGeoCallback != null && pendingGeoOrigin != null) {
                    boolean allow = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    pendingGeoCallback.invoke(pendingGeoOrigin, allow, false);
                    pendingGeoCallback = null;
                    pendingGeoOrigin = null;
                    break;
                }
                // No pending request: fall through to the default handling
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the web view state
        webView.saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    }


    private final class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                                            long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // The quota is set to twice the page's estimate, for example an estimated 5 MB gives a
            // 10 MB quota.
            quotaUpdater.updateQuota(2 * estimatedSize);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // With geolocation turned off, every origin is denied at once by the else branch.
            if (geolocationEnabled) {
                // Location permissions not granted
                if (ContextCompat.checkSelfPermission(Html63912.this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    // The callback and origin are stored before any dialog or request, so the
                    // dialog listeners and onRequestPermissionsResult can answer this origin
                    // later.
                    pendingGeoCallback = callback;
                    pendingGeoOrigin = origin;
                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Html63912.this, "android.permission.ACCESS_FINE_LOCATION")) {
                        // Show an explanation to the user
                        String message = getString(R.string.location_permission_request);
                        // Listener for button press
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int buttonId) {
                                // Cancel denies this origin. OK asks the system with request code
                                // 1, the code onRequestPermissionsResult checks for.
                                switch (buttonId) {
                                    // Cancel
                                    case DialogInterface.BUTTON_NEGATIVE: {
                                        // Disallow geolocation
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                        break;
                                    }
                                    // OK
                                    case DialogInterface.BUTTON_POSITIVE: {
                                        ActivityCompat.requestPermissions(Html63912.this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                        };
                        // Listener for cancelling explanation window
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Disallow geolocation
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            }
                        };
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Html63912.this).setMessage(message);
                        alertDialogBuilder.setPositiveButton(android.R.string.ok, listener);
                        alertDialogBuilder.setNegativeButton(android.R.string.cancel, listener);
                        alertDialogBuilder.setOnCancelListener(cancelListener);
                        alertDialogBuilder.create().show();
                    } else {
                        // Request the permission. The result will be received in onRequestPermissionsResult().
                        ActivityCompat.requestPermissions(Html63912.this, new String[] {"android.permission.ACCESS_FINE_LOCATION"}, 1);
                    }
                } else {
                    // The permission is already held, so the origin is allowed at once without
                    // being remembered.
                    callback.invoke(origin, true, false);
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }

    private final class CustomWebViewClient extends WebViewClient {

        /**
         * The last URL this client loaded or handed off. When the page asks for about:blank, this
         * URL is loaded instead.
         */
        String lastUrl = "";

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Clears the loading state, collapses the refresh item and pushes cookies to storage
            // once each page ends.
            loading = false;
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }
            CookieSyncManager.getInstance().sync();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loading = true;
            updateRefreshItem();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Returning true stops the WebView from loading the URL itself. The checks run in this
         * order: custom links, then scheme-specific intents, then in-view or external loading. For
         * example, tel:123 opens the dialer (or shows a toast if there is none), and mailto:a@b
         * falls back to loading in the view when no app handles it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
            boolean handled = false;
            if (!(urlNewString == null || urlNewString.equals(""))) {
                String scheme = null;
                Uri uri = Uri.parse(urlNewString);
                if (uri != null) {
                    scheme = uri.getScheme();
                }
                // A link counts as handled only if it is a custom link and handleCustomLink
                // succeeds; otherwise the scheme checks still run.
                if (LinkUtils.isCustomLink(urlNewString) && LinkUtils.handleCustomLink(Html63912.this, urlNewString)) {
                    handled = true;
                } else if (scheme != null) {
                    if (scheme.equals("tel")) {   
                        try {                         
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(urlNewString));
                            startActivity(intent);
                            lastUrl = urlNewString;
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), R.string.dialer_not_available, Toast.LENGTH_SHORT).show();
                        }
                        handled = true;
                    } else if (scheme.equals("mailto") || scheme.equals("geo") || scheme.equals("market")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString));
                            startActivity(intent);
                            lastUrl = urlNewString;
                        } catch (Exception e) {
                            view.loadUrl(urlNewString);
                            lastUrl = urlNewString;
                        }
                        handled = true;
                    } else if (scheme.equals("vnd.youtube")) {
                        // YouTube deep links
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString));
                            startActivity(intent);
                            lastUrl = urlNewString;
                        } catch (Exception e) {
                            view.loadUrl(urlNewString);
                            lastUrl = urlNewString;
                        }
                        handled = true;
                    }
                }
            }
            if (!handled) {
                if (openExternally) {
                    try {
                        // Even when links open externally, asset URLs stay inside the WebView.
                        // Every failure path loads the URL in the view.
                        if (!URLUtil.isAssetUrl(urlNewString)) {
                            try {
                                LinkUtils.openExternal(view.getContext(), urlNewString);
                                lastUrl = urlNewString;
                                handled = true;
                            } catch (ActivityNotFoundException ex) {
                                view.loadUrl(urlNewString);
                                lastUrl = urlNewString;
                                handled = true;
                            }
                        } else {
                            view.loadUrl(urlNewString);
                            lastUrl = urlNewString;
                            handled = true;
                        }
                    } catch (Exception e) {
                        view.loadUrl(urlNewString);
                        lastUrl = urlNewString;
                        handled = true;
                    }
                } else {
                    // The webkit asset URL is left unhandled, so the WebView loads it normally.
                    // Any other URL is loaded here, except that about:blank is replaced by
                    // lastUrl.
                    if (!urlNewString.equals("file:///android_asset/webkit/")) {
                        if (!urlNewString.equals("about:blank")) {
                            view.loadUrl(urlNewString);
                            lastUrl = urlNewString;
                        } else {
                            view.loadUrl(lastUrl);
                        }
                        handled = true;
                    }
                }
            }
            return handled;
        }
    }

}
