// Stand-in for the ad network's banner: a plain placeholder that shows where the banner for its
// unit would be. It fetches and draws no ad.
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {
    private final String adUnitId;

    public BannerView(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
