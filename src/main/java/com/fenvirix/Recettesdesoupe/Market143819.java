package com.fenvirix.Recettesdesoupe;

import android.content.Context;
import android.widget.Toast;

public class Market143819 {

    public void runIntent(Context context) {
        String sublink = context.getApplicationContext().getResources().getString(R.string.Market143819_sublink);
        if (LinkUtils.isAmazonMarket()) {
            String itemName = LinkUtils.getAmazonItemId(sublink);
            // An empty item id cannot form a link, so the user sees a toast instead.
            if (itemName.length() > 0) {
                LinkUtils.openWithFallback(context,"amzn://apps/"+itemName,"http://www.amazon.com/gp/mas/dl/"+itemName);
            } else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if(LinkUtils.isAlternativeMarket()) {
            String marketUrl = LinkUtils.getAlternativeMarketUrl(context, sublink);
            // If there is no URL, the method returns without any message.
            if(marketUrl==null||marketUrl.equals("")){
                return;
            }
            LinkUtils.openWithFallback(context, marketUrl, marketUrl);
        } else {
            // Web fallback depends on the kind of Play Store link
            LinkUtils.openWithFallback(context,"market://"+sublink,
                    !sublink.startsWith("details?") && !sublink.startsWith("developer?")
                            ? sublink.startsWith("dev?") ? "https://play.google.com/store/apps/"+sublink
                            : "http://play.google.com/store/"+sublink
                            : "http://play.google.com/store/apps/"+sublink);
        }
    }
}
