package com.base.utility;

import android.util.Log;

public final class DebugLog {
    /** Logs the message tagged with the caller's class name. */
    public static void log(Object caller, String message) {
        Log.d(caller.getClass().getSimpleName(), message);
    }
}
