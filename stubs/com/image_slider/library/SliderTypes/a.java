/* Stand-in for the image slider library's base slide, with the fields its one caller sets. */
package com.image_slider.library.SliderTypes;

import android.os.Bundle;
import android.view.View;

import com.image_slider.library.a_2;

import java.io.File;

public abstract class a {
    /** Slide click listener. */
    public interface b {
    }

    /** How the image fits the slide: c fits it inside. */
    public enum c {
        c
    }

    /** Image file and image resource; either one excludes the url. */
    public File e;
    public int f;
    /** Image url, description and id. */
    public String c_3, d, j;
    public c k;
    public Bundle b_3;
    public a_2 i;
    b listener;

    public void a(b listener) {
        this.listener = listener;
    }

    public abstract View getView();
}
