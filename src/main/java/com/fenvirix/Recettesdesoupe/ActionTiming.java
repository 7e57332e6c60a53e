/*
 * Four int codes, 0 to 3; per the tests, ON_RESUME and ON_PAUSE hold the action until the next
 * resume or pause.
 */
package com.fenvirix.Recettesdesoupe;

/**
 * When InterstitialHelperBase runs the caller's action, as returned by getAdType().
 */
public class ActionTiming {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_RESUME = 2;
    public static final int ON_PAUSE = 3;
}
