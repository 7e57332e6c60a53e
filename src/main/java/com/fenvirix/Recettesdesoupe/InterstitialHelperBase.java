/*
 * Runs a caller's action around an interstitial ad, at a moment chosen by the subclass's
 * getAdType, and keeps static audio-playback state that a broadcast receiver updates. show stores
 * the action, then runs it before the ad, after the ad, or at once when no ad can load. For the
 * ON_RESUME and ON_PAUSE types the action waits for onActivityResume or onActivityPause.
 * AdManager.update is called after these steps.
 */
package com.fenvirix.Recettesdesoupe;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

    static boolean receiverActive;
    static AudioItem pendingItem;
    static AudioServiceReceiver audioReceiver;
    static Context appContext;
    boolean enabled = true;
    private Runnable pendingAction;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("".equals(action)) {
                    String stateString = intent.getStringExtra("");
                    switch (AudioPlayer.State.valueOf(stateString)) {
                        case Paused:
                            // The parcelable item is recorded only while receiverActive is set,
                            // and the flag is then cleared, so a later Paused broadcast does not
                            // overwrite pendingItem.
                            if (InterstitialHelperBase.receiverActive) {
                                InterstitialHelperBase.pendingItem = intent.getParcelableExtra("");
                                InterstitialHelperBase.receiverActive = false;
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * The action is cleared after it runs, so each stored action runs at most once. This is why
     * the BEFORE_SHOW path does not run it a second time in the else branch.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract int getAdType();

    protected abstract boolean canShowAd(Activity activity);

    public final boolean show(Runnable action) {
        boolean adShown = false;
        pendingAction = action;
        if (getAdType() == ActionTiming.BEFORE_SHOW) {
            runPendingAction();
            AdManager.update();
        }
        if (canLoadAd()) {
            adShown = true;
            // For the ON_RESUME and ON_PAUSE types the action is left stored here, and it runs on
            // the next matching lifecycle call.
            if (getAdType() == ActionTiming.AFTER_SHOW) {
                runPendingAction();
                AdManager.update();
            }
        } else {
            runPendingAction();
            AdManager.update();
        }
        return adShown;
    }

    protected void onAdClosed(Activity activity) {
    }

    protected abstract boolean isAdLoaded();

    protected abstract boolean canLoadAd();

    final protected void onActivityResume() {
        if (getAdType() == ActionTiming.ON_RESUME || getAdType() == ActionTiming.ON_PAUSE) {
            runPendingAction();
        }
        AdManager.update();
    }

    final protected void onActivityPause() {
        if (getAdType() == ActionTiming.ON_PAUSE) {
            runPendingAction();
        }
        AdManager.update();
    }
}
