/*
 * Reads the version name that the PackageManager holds for this app's own package.
 */
package com.mimetia.appme.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * [ApplicationUtils]
 * アプリ情報に関してユーティリティークラス
 */
public class ApplicationUtils {

    /**
     * @return アプリのバージョン名、取得できない場合は空文字
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks only for the basic package info, which already includes versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
