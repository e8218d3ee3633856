/*
 * Stand-in for the image slider library's slider view, under the names its one caller uses: a
 * pager (a_4) of the slides held by the adapter (b_3).
 */
package com.image_slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.image_slider.library.Indicators.PagerIndicator;
import com.image_slider.library.Tricks.ViewPagerEx;

public class SliderLayout extends RelativeLayout {
    /** The slides' adapter. */
    public a_2 b_3 = new a_2();
    /** The pager that shows the slides. */
    public ViewPagerEx a_4;

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        a_4 = new ViewPagerEx(context);
        a_4.setId(View.generateViewId());
        a_4.setAdapter(b_3);
        addView(a_4, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** This stand-in draws no page indicator, so every visibility is already met. */
    public void setIndicatorVisibility$259e8c00(PagerIndicator.a visibility) {
    }

    /** Stops cycling; this stand-in never cycles on its own. */
    public void b() {
    }
}
