/*
 * Opens an entry; the home list adapter passes a null bundle.
 */
package com.pelvono.ui;

import android.os.Bundle;

import com.data.EntryItem;

public interface EntryOpenListener {
    void openEntry(EntryItem entryItem, Bundle b);
}
