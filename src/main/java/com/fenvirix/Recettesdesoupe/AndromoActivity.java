package com.fenvirix.Recettesdesoupe;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. Subclasses give the layout and the title, which onCreate applies.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * A lazily computed flag: value is only meaningful once isSet is true.
     */
    public static class CachedFlag {
        /**
         * Both fields start false, so a flag nobody has computed reads as unset rather than as a
         * false answer.
         */
        public boolean isSet;
        public boolean value;
    }

    /**
     * Entries of R.array.activity_000_classes, class names without the package prefix.
     */
    public abstract String[] getActivityClassNames();

    protected abstract String getActivityTitle();

    protected abstract boolean isAdsEnabled();

    protected abstract void setMainLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainLayout();
        setTitle(getActivityTitle());
    }
}
