/*
 * Stand-in for the support library's obfuscated name of ViewCompat. It hands on to the real
 * support-compat class.
 */
package android.support.v4.view;

import android.view.View;

public class r {

    /**
     * Redraws the view on the next animation frame.
     */
    public static void c(View view) {
        ViewCompat.postInvalidateOnAnimation(view);
    }
}
