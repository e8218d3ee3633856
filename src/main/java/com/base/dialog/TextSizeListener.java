/*
 * Callback run after the text size dialog changes the size.
 */
package com.base.dialog;

public interface TextSizeListener {
    void onTextSizeChanged();
}
