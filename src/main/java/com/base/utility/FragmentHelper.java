/*
 * Hides the soft keyboard by asking the input method manager to hide input for the window holding
 * the activity's decor view.
 */
package com.base.utility;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public final class FragmentHelper {
    /** Hides the soft keyboard. */
    public static void initialize(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
