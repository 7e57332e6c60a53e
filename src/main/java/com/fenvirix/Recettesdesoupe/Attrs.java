package com.fenvirix.Recettesdesoupe;

/**
 * Styleable attribute arrays of the app's custom views, declared in res/values/attrs.xml.
 */
public class Attrs {
    public static class Styleable {
        /**
         * Index 0 is the scrim drawable (insetForeground).
         */
        public static final int[] ScrimInsetsFrameLayout = R.styleable.ScrimInsetsFrameLayout;
    }
}
