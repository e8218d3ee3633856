package com.zenmevo.ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.AppLinks;
import com.holo.foler_gun.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmevo.retrofit.db.AppDatabase;
import com.zenmevo.retrofit.model.AppEntry;

import java.util.List;
import java.util.Random;

/**
 * Shows one stored app as a house ad in a layout.
 */
public final class AdLoader {
    final Activity activity;
    final LinearLayout layout;

    public AdLoader(Activity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    /** Shows the first app of the list, or a random one; with no apps the layout stays empty. */
    public void load(boolean random, AppDatabase database) {
        List<AppEntry> apps = database.getItems();
        layout.removeAllViews();
        if (apps.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        AppEntry app = apps.get(random ? new Random().nextInt(apps.size()) : 0);
        layout.addView(bind(LayoutInflater.from(activity).inflate(R.layout.row_gp_ad, layout, false),
                app, activity));
    }

    /** Fills a row_gp_ad view with the app's icon, name and message; a tap opens its market page. */
    public static View bind(View row, final AppEntry app, final Activity activity) {
        ImageLoader.getInstance().displayImage(app.iconUrl, (ImageView) row.findViewById(R.id.ivIcon));
        ((TextView) row.findViewById(R.id.tvName)).setText(app.appName);
        ((TextView) row.findViewById(R.id.tvMessage)).setText(app.message);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLinks.openStore(activity, app.packageName);
            }
        });
        return row;
    }
}
