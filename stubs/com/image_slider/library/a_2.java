/* Stand-in for the image slider library's adapter: one page per slide in a. */
package com.image_slider.library;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class a_2 extends PagerAdapter {
    public ArrayList<com.image_slider.library.SliderTypes.a> a = new ArrayList<>();

    @Override
    public int getCount() {
        return a.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = a.get(position).getView();
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
