/*
 * A text view that opens a ListPopupWindow when tapped. setItems gives the popup an adapter over
 * the strings, and setOnItemClickListener wraps the caller's listener so the popup closes before
 * the listener runs.
 */
package com.base.utility;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A text view that shows its text and, on tap, a popup list of the items; picking a row calls the
 * item click listener.
 */
public final class CustomSpinnerV2 extends AppCompatTextView {
    final ListPopupWindow popup;

    public CustomSpinnerV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        popup = new ListPopupWindow(context);
        // Anchoring to this view makes the popup open next to the text view that was tapped.
        popup.setAnchorView(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.show();
            }
        });
    }

    public void setItems(List<String> items) {
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed first so the popup is already closed when the caller's listener runs;
                // a later call to this method replaces the wrapper, keeping one listener.
                popup.dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });
    }
}
