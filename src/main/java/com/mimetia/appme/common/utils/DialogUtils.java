/*
 * Shows a titled alert with one positive button labelled with the platform's yes string; the null
 * listener means tapping it only dismisses the dialog.
 */
package com.mimetia.appme.common.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * [DialogUtils]
 *
 * ダイアログに関して便利な処理
 */
public class DialogUtils {

    /**
     * ダイアログを作成
     * @param context {@link Context}
     * @param title ダイアログのタイトル
     * @param message ダイアログのメッセージ
     */
    public static void showSimpleAlert(Context context, String title, String message) {
        // context must be able to host a window, such as an Activity, for show() to succeed.
        final AlertDialog.Builder alertDialog =
                new AlertDialog.Builder(context)
                        .setTitle(title);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(context.getString(android.R.string.yes), null);
        alertDialog.create().show();
    }
}
