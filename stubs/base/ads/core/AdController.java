/*
 * Stand-in for the ad library's controller: the banner is a plain placeholder view with the word
 * "Ad"; interstitials and the life-cycle calls do nothing. No network, no real ads.
 */
package base.ads.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdController {
    private final Context context;
    private LinearLayout bannerLayout;

    AdController(Context context) {
        this.context = context;
    }

    public void setVisibility(int visibility) {
        if (bannerLayout != null)
            bannerLayout.setVisibility(visibility);
    }

    public void attachBanner(LinearLayout layout) {
        bannerLayout = layout;
        TextView banner = new TextView(context);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        layout.removeAllViews();
        layout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
    }

    public void showInterstitial() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
