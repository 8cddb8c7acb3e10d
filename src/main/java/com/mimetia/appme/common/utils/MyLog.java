package com.mimetia.appme.common.utils;

import android.util.Log;

public class MyLog {
    final static boolean enableLog = true;

    /**
     * debug
     *
     * @param obj use inner class name
     * @param message message
     */
    public static void d(Object obj, String message) {
        if (enableLog == false) {
            return;
        }
        // The tag is obj's simple class name. Anonymous classes give an empty tag, and a null obj
        // throws.
        Log.d(obj.getClass().getSimpleName(), message);
    }
}
