/*
 * Stand-in for the support library's AppCompatActivity (appcompat-v7). It is a platform Activity;
 * the support action bar wraps the platform one.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    /**
     * Null when the theme gives no action bar.
     */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        // New wrapper per call; appcompat returns one cached instance.
        return bar == null ? null : new ActionBar(bar);
    }
}
