/*
 * Resolves the launcher activity from the manifest, drives it to a resumed, visible state, then
 * prints its title, the WebView's last loaded URL and each options-menu title. It asserts nothing,
 * so it fails only on an exception, such as a missing launch intent or a layout without
 * R.id.webView1.
 */
package com.fenvirix.Recettesdesoupe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android's launcher would, with Robolectric as the host, and prints what the
 * screen shows. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no launcher activity, and the next line then
        // throws NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate and resume and makes the window visible, so the
        // first page load and the options menu exist before they are read.
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        WebView webView = activity.findViewById(R.id.webView1);
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Page: " + shadowOf(webView).getLastLoadedUrl());
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu: " + menu.getItem(i).getTitle());
        }
    }
}
