package com.dalsaren.os;

import android.os.Looper;

public final class ThreadUtils {
    private ThreadUtils() {
        throw new AssertionError();
    }

    /**
     * @return true when called on the main (UI) thread
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
