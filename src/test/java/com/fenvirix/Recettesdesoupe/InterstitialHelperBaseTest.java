/*
 * Tests InterstitialHelperBase through a subclass whose ad type and ad availability are plain
 * fields, counting how often the action runs across show, pause and resume. It also checks that
 * AudioServiceReceiver drops the kept audio item only while its static active flag is set.
 * pendingItem and receiverActive are static and shared, so the second test sets both before use.
 */
package com.fenvirix.Recettesdesoupe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

    /**
     * canShowAd, isAdLoaded and canLoadAd all follow adAvailable, so one field makes an ad both
     * unshowable and unloadable.
     */
    static class Helper extends InterstitialHelperBase {
        int adType;
        boolean adAvailable = true;

        @Override
        protected int getAdType() {
            return adType;
        }

        @Override
        protected boolean canShowAd(Activity activity) {
            return adAvailable;
        }

        @Override
        protected boolean isAdLoaded() {
            return adAvailable;
        }

        @Override
        protected boolean canLoadAd() {
            return adAvailable;
        }
    }

    @Test
    public void actionRunsOnceAtTheChosenTiming() {
        Helper helper = new Helper();
        int[] runs = new int[1];
        Runnable action = () -> runs[0]++;

        // BEFORE_SHOW and AFTER_SHOW both run the action inside show, so the pause and resume that
        // follow add nothing: two runs after two loops.
        for (int timing : new int[] {ActionTiming.BEFORE_SHOW, ActionTiming.AFTER_SHOW}) {
            helper.adType = timing;
            assertTrue(helper.show(action));
            helper.onActivityPause();
            helper.onActivityResume();
        }
        assertEquals(2, runs[0]);

        // ON_RESUME waits through the pause and runs on the first resume only. The second resume
        // finds nothing pending, so runs goes from 2 to 3.
        helper.adType = ActionTiming.ON_RESUME;
        helper.show(action);
        helper.onActivityPause();
        assertEquals(2, runs[0]);
        helper.onActivityResume();
        helper.onActivityResume();
        assertEquals(3, runs[0]);

        // ON_PAUSE holds the action until the pause, taking runs from 3 to 4, and the resume that
        // follows does not run it again.
        helper.adType = ActionTiming.ON_PAUSE;
        helper.show(action);
        assertEquals(3, runs[0]);
        helper.onActivityPause();
        helper.onActivityResume();
        assertEquals(4, runs[0]);

        // With no ad, show returns false but still runs the action at once: 4 to 5.
        helper.adAvailable = false;
        assertFalse(helper.show(action));
        assertEquals(5, runs[0]);
    }

    @Test
    public void receiverKeepsPausedItemOnlyWhileActive() {
        AudioItem kept = new AudioItem();
        InterstitialHelperBase.pendingItem = kept;
        InterstitialHelperBase.receiverActive = false;
        // The file's action and extra keys are empty: the state and the item share one key.
        Intent paused = new Intent("").putExtra("", AudioPlayer.State.Paused.name());
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // While the receiver is inactive, a Paused broadcast is ignored and pendingItem stays the
        // same object.
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertSame(kept, InterstitialHelperBase.pendingItem);

        InterstitialHelperBase.receiverActive = true;
        // Once active, a Paused broadcast clears both the flag and the kept item.
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertFalse(InterstitialHelperBase.receiverActive);
        assertNull(InterstitialHelperBase.pendingItem);
    }
}
