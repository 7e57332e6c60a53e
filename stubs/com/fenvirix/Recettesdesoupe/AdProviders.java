/*
 * Stand-in for the ad service's provider lookup. This build has no ad network, so no activity
 * has a provider.
 */
package com.fenvirix.Recettesdesoupe;

import android.app.Activity;

public class AdProviders {
    public static Object forActivity(Activity activity) {
        return null;
    }
}
