/*
 * Opens the configured store link from the Market288947_sublink string resource, choosing the
 * store by device vendor as reported by IntentUtils. It then hands IntentUtils.openMarketUri a
 * store URI together with a web URI.
 */
package com.ObroFen;

import android.content.Context;
import android.widget.Toast;

public class Market288947 {
    public void runIntent(Context context) {
        String subLink = context.getApplicationContext().getResources().getString(R.string.Market288947_sublink);
        if (IntentUtils.isAmazonDevice()) {
            String amazonAppId = IntentUtils.getAmazonAppId(subLink);

            // An empty id for this vendor shows a toast; the next vendor branch instead returns
            // silently when its id is null or empty.
            if (amazonAppId.length() > 0) {
                IntentUtils.openMarketUri(context, "amzn://apps/" + amazonAppId, "http://www.amazon.com/gp/mas/dl/" + amazonAppId);
            } else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();;
            }

            return;
        } else if (IntentUtils.isSamsungDevice()) {
            String samsungAppId = IntentUtils.getSamsungAppId(context, subLink);

            if (samsungAppId != null && !samsungAppId.equals(""))
                IntentUtils.openMarketUri(context, samsungAppId, samsungAppId);

            return;
        }

        String marketUri = "market://" + subLink;
        String httpUri;
        // The web path depends on the link form: details? and developer? go under the apps path
        // over http, dev? goes under it over https, and any other link goes under the store root.
        if (subLink.startsWith("details?") || subLink.startsWith("developer?"))
            httpUri = "http://play.google.com/store/apps/" + subLink;
        else if (subLink.startsWith("dev?"))
            httpUri = "https://play.google.com/store/apps/" + subLink;
        else
            httpUri = "http://play.google.com/store/" + subLink;

        IntentUtils.openMarketUri(context, marketUri, httpUri);
    }
}
