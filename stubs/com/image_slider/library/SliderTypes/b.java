/* Stand-in for the image slider library's text slide: the image above its description. */
package com.image_slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class b extends a {
    private final Context context;

    public b(Context context) {
        this.context = context;
    }

    @Override
    public View getView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView description = new TextView(context);
        description.setText(d);
        layout.addView(description);
        ImageLoader.getInstance().displayImage(c_3, image);
        return layout;
    }
}
