/*
 * Passes the removal of a global-layout listener on to the given ViewTreeObserver, which has to
 * still be alive.
 */
package com.mimetia.appme.common.utils;

import android.view.ViewTreeObserver;

/**
 * [ViewTreeObserverUtils]
 * ViewTreeObserverに関してユーティリティークラス
 */
public class ViewTreeObserverUtils {

    public static void removeOnGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        observer.removeOnGlobalLayoutListener(listener);
    }
}
