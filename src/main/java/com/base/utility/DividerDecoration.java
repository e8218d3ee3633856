package com.base.utility;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * Draws the list divider between rows.
 */
public final class DividerDecoration extends DividerItemDecoration {
    public DividerDecoration(Context context) {
        super(context, VERTICAL);
    }
}
