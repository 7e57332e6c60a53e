/*
 * Tests the Market143819 store link end to end through the WebView client and directly through
 * runIntent, and also LinkUtils.openWithFallback, on Play and on devices whose maker reads as
 * Amazon. The store helper builds a context whose Resources override a single string, the store
 * sublink. Its startActivity records URLs or throws for refused schemes, so each fallback step can
 * be driven without real store apps.
 */
package com.fenvirix.Recettesdesoupe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreLinkTest {

    static final String PLAY = "market://details?id=com.fenvirix.Recettesdesoupe";

    /**
     * A context whose store sublink is the given one. It records the URLs that it opens and
     * refuses those of the refused schemes.
     */
    static Context store(String sublink, List<String> opened, String... refused) {
        Application app = RuntimeEnvironment.getApplication();
        Resources res = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration()) {
            @Override
            public String getString(int id) {
                // Only the sublink id is replaced; every other string comes from the real
                // resources.
                return id == R.string.Market143819_sublink ? sublink : super.getString(id);
            }
        };
        return new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                // Returning itself keeps code that switches to the application context on this
                // wrapper, so its overrides still apply.
                return this;
            }

            @Override
            public Resources getResources() {
                return res;
            }

            @Override
            public void startActivity(Intent intent) {
                // Every intent started here must carry data, because refusal goes by its scheme
                // alone.
                if (Arrays.asList(refused).contains(intent.getData().getScheme())) {
                    throw new ActivityNotFoundException();
                }
                opened.add(intent.getDataString());
            }
        };
    }

    @Test
    public void customLinkOpensStorePageWithWebFallback() {
        Html63912 activity = Html63912Test.start(null);
        // The entry is listed and has runIntent, so LinkUtils calls it and the client reports
        // true.
        assertTrue(Html63912Test.open(activity, "app://Market143819"));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(PLAY, play.getDataString());

        Html63912Test.refuseActivities();
        Html63912Test.acceptView("http");
        assertTrue(Html63912Test.open(activity, "app://Market143819"));
        assertEquals("http://play.google.com/store/apps/details?id=com.fenvirix.Recettesdesoupe",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void amazonDeviceOpensAmazonLinksOrToastWithoutItemId() {
        // This is set before the activity is built; isAmazonMarket compares the maker without
        // regard to case.
        ShadowBuild.setManufacturer("AMAZON");
        Html63912 activity = Html63912Test.start(null);
        assertTrue(Html63912Test.open(activity, "app://Market143819"));
        assertEquals("amzn://apps/android?p=com.fenvirix.Recettesdesoupe",
                shadowOf(activity).getNextStartedActivity().getDataString());

        List<String> opened = new ArrayList<>();
        // With amzn refused, the same id goes to the Amazon web store over http.
        new Market143819().runIntent(store("details?id=a.b", opened, "amzn"));
        // dev?id=1 has no details?id= prefix and so no item id. Nothing opens and a toast shows,
        // which is why opened holds a single URL.
        new Market143819().runIntent(store("dev?id=1", opened));
        assertEquals(Arrays.asList("http://www.amazon.com/gp/mas/dl/android?p=a.b"), opened);
        assertEquals(activity.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unlistedCustomLinkFallsThroughToTheView() {
        Html63912 activity = Html63912Test.start(null);
        assertTrue(Html63912Test.open(activity, "app://AndromoActivity"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("app://AndromoActivity", Html63912Test.web(activity).getLastLoadedUrl());
    }

    @Test
    public void playWebFallbackDependsOnSublinkKind() {
        List<String> opened = new ArrayList<>();
        // With market refused, each sublink kind has its own web URL. details and developer go
        // under store/apps over http, dev goes over https, and search goes under store without
        // apps.
        for (String sublink : new String[] {"details?id=a.b", "developer?id=Fenvirix", "dev?id=42", "search?q=soupe"}) {
            new Market143819().runIntent(store(sublink, opened, "market"));
        }
        assertEquals(Arrays.asList("http://play.google.com/store/apps/details?id=a.b",
                "http://play.google.com/store/apps/developer?id=Fenvirix",
                "https://play.google.com/store/apps/dev?id=42",
                "http://play.google.com/store/search?q=soupe"), opened);
    }

    @Test
    public void openWithFallbackTriesUrlThenFallbackThenToasts() {
        List<String> opened = new ArrayList<>();
        LinkUtils.openWithFallback(store("", opened), "market://x", "http://y");
        LinkUtils.openWithFallback(store("", opened, "market"), "market://x", "http://y");
        assertEquals(Arrays.asList("market://x", "http://y"), opened);
        assertNull(ShadowToast.getLatestToast());
        // With both schemes refused, nothing is added and the unable_to_open_market_link toast
        // appears.
        LinkUtils.openWithFallback(store("", opened, "market", "http"), "market://x", "http://y");
        assertEquals(2, opened.size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_market_link),
                ShadowToast.getTextOfLatestToast());
    }
}
