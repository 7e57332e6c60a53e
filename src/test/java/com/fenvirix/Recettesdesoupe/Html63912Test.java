/*
 * Drives the Html63912 screen through Robolectric and reaches its WebView clients through the
 * shadow. It checks launch, the navigation extra, state restore, the refresh item, back-key
 * history, URL routing in shouldOverrideUrlLoading, downloads, geolocation, storage quota and
 * lifecycle forwarding. The static helpers are shared with StoreLinkTest: start builds a fully
 * set-up activity, open asks the WebViewClient whether it took a URL, and refuseActivities and
 * acceptView shape what the package manager can resolve. Robolectric builds a fresh application
 * for each test, so these settings last for one test only.
 */
package com.fenvirix.Recettesdesoupe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class Html63912Test {

    /**
     * Pages come from the app's assets; a start without the navigation extra loads INDEX.
     */
    static final String INDEX = "file:///android_asset/Html63912/index.html";
    static final String RECIPE = "file:///android_asset/Html63912/soupe-potiron.html";

    /**
     * A null intent gets Robolectric's default launch intent, which has no extras.
     */
    static Html63912 start(Intent intent) {
        return Robolectric.buildActivity(Html63912.class, intent).setup().get();
    }

    static ShadowWebView web(Html63912 activity) {
        return shadowOf(activity.webView);
    }

    static boolean open(Html63912 activity, String url) {
        // True means the client handled the URL instead of letting the WebView load it.
        return web(activity).getWebViewClient().shouldOverrideUrlLoading(activity.webView, url);
    }

    static void refuseActivities() {
        // With this on, startActivity throws ActivityNotFoundException for any intent no installed
        // component resolves, which drives the screen's fallbacks.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /**
     * Installs a viewer for untyped URLs of the scheme.
     */
    static void acceptView(String scheme) {
        ComponentName viewer = new ComponentName("viewer", "viewer.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit startActivity intents only match filters that list CATEGORY_DEFAULT. A filter
        // with a scheme but no type only matches intents that carry no MIME type.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(viewer);
        pm.addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void launchShowsTitleIndexAndHidesBanner() {
        Html63912 activity = start(null);
        assertEquals("Recettes de soupe", activity.getTitle().toString());
        assertEquals(INDEX, web(activity).getLastLoadedUrl());
        // GONE is what AdManager.loadBanner sets when the activity's isAdsEnabled is false.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void navigationPageExtraOpensThatPageAndEmptyCountsAsAbsent() {
        Intent intent = new Intent().putExtra("com.fenvirix.Recettesdesoupe.NAVIGATION_PAGE", "/soupe-potiron.html");
        assertEquals(RECIPE, web(start(intent)).getLastLoadedUrl());
        intent.putExtra("com.fenvirix.Recettesdesoupe.NAVIGATION_PAGE", "");
        assertEquals(INDEX, web(start(intent)).getLastLoadedUrl());
    }

    @Test
    public void recreatedActivityRestoresWebViewState() {
        ActivityController<Html63912> controller = Robolectric.buildActivity(Html63912.class).setup();
        // Two entries make RECIPE current with INDEX behind it.
        web(controller.get()).pushEntryToHistory(INDEX);
        web(controller.get()).pushEntryToHistory(RECIPE);
        // recreate() rebuilds the activity with a new WebView, so the checks below pass only if
        // the saved state restores both the current URL and the back history.
        controller.recreate();
        assertEquals(RECIPE, controller.get().webView.getUrl());
        assertTrue(controller.get().webView.canGoBack());
    }

    @Test
    public void refreshItemReloadsAndShowsProgressWhileLoading() {
        Html63912 activity = start(null);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
        assertEquals(1, web(activity).getReloadInvocations());

        // The client is called directly because no page really loads. Page start expands the
        // refresh item's action view, and page finish collapses it.
        web(activity).getWebViewClient().onPageStarted(activity.webView, INDEX, null);
        assertTrue(activity.refreshItem.isActionViewExpanded());
        web(activity).getWebViewClient().onPageFinished(activity.webView, INDEX);
        assertFalse(activity.refreshItem.isActionViewExpanded());
    }

    @Test
    public void backWalksHistoryThenLeaves() {
        Html63912 activity = start(null);
        web(activity).pushEntryToHistory(INDEX);
        web(activity).pushEntryToHistory(RECIPE);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // A down and an up make one press. The first press steps back one history entry and keeps
        // the activity.
        activity.dispatchKeyEvent(down);
        activity.dispatchKeyEvent(up);
        assertEquals(INDEX, activity.webView.getUrl());
        assertFalse(activity.isFinishing());
        // With no history left, the next press finishes the activity.
        activity.dispatchKeyEvent(down);
        activity.dispatchKeyEvent(up);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void telOpensDialerOrShowsToast() {
        Html63912 activity = start(null);
        // The client handles tel: itself and starts ACTION_DIAL with the same URI, so the user
        // still places the call.
        assertTrue(open(activity, "tel:+33100000000"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+33100000000", dial.getDataString());

        // When no dialer resolves, a toast shows and the WebView does not load the tel: URL, so
        // INDEX stays the last load.
        refuseActivities();
        assertTrue(open(activity, "tel:+33100000000"));
        assertEquals(activity.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());
        assertEquals(INDEX, web(activity).getLastLoadedUrl());
    }

    @Test
    public void appSchemesGoToViewElseLoadInView() {
        Html63912 activity = start(null);
        // While some app resolves them, mailto: and vnd.youtube: go to ACTION_VIEW with the URL
        // unchanged.
        for (String url : new String[] {"mailto:a@b.fr", "vnd.youtube:abc"}) {
            assertTrue(open(activity, url));
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }
        // With nothing to resolve them, these URLs are loaded in the WebView instead.
        refuseActivities();
        for (String url : new String[] {"geo:48.85,2.35", "vnd.youtube:abc"}) {
            assertTrue(open(activity, url));
            assertEquals(url, web(activity).getLastLoadedUrl());
        }
    }

    @Test
    public void otherUrlsLoadInViewAndAboutBlankReloadsLast() {
        Html63912 activity = start(null);
        // An ordinary https link is loaded by the client itself, which still reports true.
        assertTrue(open(activity, "https://example.org/soupes"));
        assertEquals("https://example.org/soupes", web(activity).getLastLoadedUrl());
        activity.webView.loadUrl(RECIPE);
        assertTrue(open(activity, "about:blank"));
        assertEquals("https://example.org/soupes", web(activity).getLastLoadedUrl());
        // Asset URLs under android_asset/webkit/ return false, leaving the load to the WebView.
        assertFalse(open(activity, "file:///android_asset/webkit/"));
    }

    @Test
    public void downloadGoesToViewerWithTypeElseOpenExternal() {
        Html63912 activity = start(null);
        String pdf = "https://example.org/recettes.pdf";
        // Before refuseActivities every started intent is only recorded, so the first try, with
        // both data and the MIME type, is the one seen.
        web(activity).getDownloadListener().onDownloadStart(pdf, "", "", "application/pdf", 10);
        Intent typed = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", typed.getType());
        assertEquals(pdf, typed.getDataString());

        refuseActivities();
        // Now only an untyped https viewer exists: the typed intent fails, and the retry sends the
        // same URL without a type.
        acceptView("https");
        web(activity).getDownloadListener().onDownloadStart(pdf, "", "", "application/pdf", 10);
        Intent plain = shadowOf(activity).getNextStartedActivity();
        assertNull(plain.getType());
        assertEquals(pdf, plain.getDataString());
    }

    @Test
    public void geolocationIsRefusedAndPermissionAnswerGoesToPendingOrigin() throws Exception {
        Html63912 activity = start(null);
        WebChromeClient chrome = web(activity).getWebChromeClient();
        Boolean[] allowed = new Boolean[1];
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> allowed[0] = allow;
        // With geolocation off, the prompt is answered at once with allow false.
        chrome.onGeolocationPermissionsShowPrompt("https://example.org", callback);
        assertFalse(allowed[0]);

        // The flag is private, so reflection turns it on to reach the permission path.
        java.lang.reflect.Field enabled = Html63912.class.getDeclaredField("geolocationEnabled");
        enabled.setAccessible(true);
        enabled.setBoolean(activity, true);
        allowed[0] = null;
        chrome.onGeolocationPermissionsShowPrompt("https://example.org", callback);
        // With geolocation on, the screen requests the runtime permission with request code 1 and
        // leaves the callback unanswered until a result comes back.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(allowed[0]);
        // A granted result for code 1 answers the held callback with allow true.
        activity.onRequestPermissionsResult(1, new String[] {"android.permission.ACCESS_FINE_LOCATION"},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(allowed[0]);
    }

    @Test
    public void storageQuotaIsTwiceTheEstimate() {
        long[] quota = new long[1];
        // An estimated size of 5,000,000 bytes yields a new quota of 10,000,000 through the
        // updater; the other sizes are zero here.
        web(start(null)).getWebChromeClient().onExceededDatabaseQuota("", "", 0, 5_000_000, 0, q -> quota[0] = q);
        assertEquals(10_000_000, quota[0]);
    }

    @Test
    public void pauseAndResumeReachWebView() {
        ActivityController<Html63912> controller = Robolectric.buildActivity(Html63912.class).setup();
        ShadowWebView webView = web(controller.get());
        // The activity must forward its resume to the WebView during setup, and its pause only
        // when paused.
        assertTrue(webView.wasOnResumeCalled());
        assertFalse(webView.wasOnPauseCalled());
        controller.pause();
        assertTrue(webView.wasOnPauseCalled());
    }
}
