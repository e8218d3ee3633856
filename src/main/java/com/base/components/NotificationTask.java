/*
 * Pairs a context with an app entry, and StatusReceiver's notification thread reads both fields.
 */
package com.base.components;

import android.content.Context;

import com.zenmevo.retrofit.model.AppEntry;

public final class NotificationTask {
    AppEntry item;
    Context context;

    public NotificationTask(Context context, AppEntry appEntry) {
        this.item = appEntry;
        this.context = context;
    }
}
