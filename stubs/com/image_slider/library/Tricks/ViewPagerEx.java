/* Stand-in for the image slider library's pager: a ViewPager that reports the selected page to f. */
package com.image_slider.library.Tricks;

import android.content.Context;
import android.support.v4.view.ViewPager;

public class ViewPagerEx extends ViewPager {
    public interface f {
        void a(int position);
    }

    public ViewPagerEx(Context context) {
        super(context);
    }

    public void a(final f listener) {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.a(position);
            }
        });
    }
}
