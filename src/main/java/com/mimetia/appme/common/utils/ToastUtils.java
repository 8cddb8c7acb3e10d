/*
 * Shows short toasts through the application context, so callers need no Activity. The int
 * overload looks up a string resource, and the connection-failure helper reuses it.
 */
package com.mimetia.appme.common.utils;

import android.widget.Toast;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;

/**
 * [ToastUtils]
 * Toastの処理に関して便利ユーティリティークラス
 */
public class ToastUtils {
    public static void displayShortToast(String string) {
        Toast.makeText(AppMeApplication.getStaticApplicationContext(), string, Toast.LENGTH_SHORT).show();
    }

    public static void displayShortToast(int id) {
        // id must be a string resource, or getString throws Resources.NotFoundException.
        displayShortToast(AppMeApplication.getStaticApplicationContext().getString(id));
    }

    public static void displayConnctionFailure() {
        displayShortToast(R.string.connection_failure);
    }
}
