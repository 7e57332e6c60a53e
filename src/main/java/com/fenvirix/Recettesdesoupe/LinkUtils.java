package com.fenvirix.Recettesdesoupe;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.util.Arrays;

/**
 * Opens links outside the WebView: custom app:// links to the app's own entries, and store links.
 */
public class LinkUtils {

    private static final String CUSTOM_LINK_PREFIX = "app://";
    private static final String DETAILS_PREFIX = "details?id=";

    /**
     * True for a link of the form app://&lt;entry&gt;.
     */
    public static boolean isCustomLink(String url) {
        return url.startsWith(CUSTOM_LINK_PREFIX);
    }

    /**
     * The entry must be listed in getActivityClassNames(). An Activity is started; any other class
     * is created and its runIntent(Context) is called. Returns false for an unlisted entry or a
     * class that can't be loaded, so the caller goes on with its other checks.
     */
    public static boolean handleCustomLink(AndromoActivity activity, String url) {
        String entry = url.substring(CUSTOM_LINK_PREFIX.length());
        if (!Arrays.asList(activity.getActivityClassNames()).contains(entry)) {
            return false;
        }
        try {
            // Entries are resolved inside the app's own package, so each must be a top-level class
            // there.
            Class<?> target = Class.forName(activity.getPackageName() + "." + entry);
            if (Activity.class.isAssignableFrom(target)) {
                // An ActivityNotFoundException thrown here is not caught and reaches the caller.
                activity.startActivity(new Intent(activity, target));
            } else {
                // Needs a no-argument constructor and a public runIntent(Context). If either is
                // missing, a ReflectiveOperationException turns into false. An exception thrown
                // inside runIntent arrives wrapped in InvocationTargetException, which is also a
                // ReflectiveOperationException, so that case returns false too.
                Object instance = target.getDeclaredConstructor().newInstance();
                target.getMethod("runIntent", Context.class).invoke(instance, activity);
            }
            return true;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    /**
     * Opens the URL in another app. An ActivityNotFoundException reaches the caller.
     */
    public static void openExternal(Context context, String url) {
        // No category or MIME type is set, so any app that registers for the URL's scheme can take
        // it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens url, else fallbackUrl, else shows a toast.
     */
    public static void openWithFallback(Context context, String url, String fallbackUrl) {
        // Only a missing handler for url triggers the fallback; any other exception propagates.
        try {
            openExternal(context, url);
        } catch (ActivityNotFoundException e) {
            try {
                openExternal(context, fallbackUrl);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static boolean isAmazonMarket() {
        // The comparison ignores case, so a maker of AMAZON or amazon also counts.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * "details?id=&lt;package&gt;" gives "android?p=&lt;package&gt;"; any other sublink gives "".
     */
    public static String getAmazonItemId(String sublink) {
        // details?id=a.b gives android?p=a.b. The prefix must start the sublink, so dev?id=1 gives
        // the empty result.
        if (sublink.startsWith(DETAILS_PREFIX)) {
            return "android?p=" + sublink.substring(DETAILS_PREFIX.length());
        }
        return "";
    }

    /**
     * This build targets no store besides Google Play and Amazon.
     */
    public static boolean isAlternativeMarket() {
        return false;
    }

    public static String getAlternativeMarketUrl(Context context, String sublink) {
        // Null for every context and sublink.
        return null;
    }
}
