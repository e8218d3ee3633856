/*
 * Animation listener that sets its view to GONE when the animation ends, so the view stops taking
 * space after an exit animation; start and repeat do nothing.
 */
package com.base.common;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view when the animation ends.
 */
public final class AnimationEndListener implements Animation.AnimationListener {
    final View view;

    public AnimationEndListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
