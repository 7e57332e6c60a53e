/*
 * Stand-in for the support library's obfuscated name of MenuItemCompat. It hands on to the real
 * support-compat class.
 */
package android.support.v4.view;

import android.view.MenuItem;

public class g {

    /**
     * Collapses the item's action view.
     */
    public static boolean a(MenuItem item) {
        return MenuItemCompat.collapseActionView(item);
    }

    /**
     * Expands the item's action view.
     */
    public static boolean b(MenuItem item) {
        return MenuItemCompat.expandActionView(item);
    }
}
