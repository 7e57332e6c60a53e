/*
 * Stand-in for the ad service. This build has no ad network: no banner loads, and an activity
 * without ads has its banner area hidden.
 */
package com.fenvirix.Recettesdesoupe;

import android.view.View;
import android.widget.LinearLayout;

public class AdManager {

    public static void loadBanner(AndromoActivity activity, LinearLayout adLayout, AdSettings.Placement placement) {
        if (!activity.isAdsEnabled()) {
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing to refresh without an ad network.
     */
    public static void update() {
    }
}
