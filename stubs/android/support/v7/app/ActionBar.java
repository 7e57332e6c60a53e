/*
 * Stand-in for the support library's ActionBar under its obfuscated method names. It hands on to
 * the platform action bar.
 */
package android.support.v7.app;

public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /**
     * Shows the title.
     */
    public void c() {
        bar.setDisplayShowTitleEnabled(true);
    }

    /**
     * Shows the bar.
     */
    public void a() {
        bar.show();
    }
}
