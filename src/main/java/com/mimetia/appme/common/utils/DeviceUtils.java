package com.mimetia.appme.common.utils;

import android.os.Build;

import com.mimetia.appme.Consts;

import java.util.UUID;

/**
 * [DeviceUtils]
 * デバイス関係のユーティリティ
 * 例.端末情報、コードIDなど
 */
public class DeviceUtils {

    /**
     * [getDeviceType]
     * 登録するためのお端末のタイプの判定
     * @return 2:Android
     */
    public static String getDeviceType() {
        // Fixed platform code sent at registration, returned as a string rather than a number.
        return Consts.DEVICE_TYPE;
    }

    /**
     * [createDeviceId]
     * ログイン用のお端末のイデンテティ作成
     * UUIDを作成、お端末のイデンティティとする
     * @return ランダムID
     */
    public static String createDeviceId() {
        // UUIDを作成、お端末のイデンティティとする
        return UUID.randomUUID().toString();
    }

    /**
     * [getDeviceInfo]
     * お端末の情報を取得
     * @return モデル、Android OSのバーション
     */
    public static String getDeviceInfo() {
        // モデル名を取得
        String model = Build.MODEL;
        // Android OSバージョン
        String version = Build.VERSION.RELEASE;
        // For example, model X with release 9 gives "X Android 9".
        return model + " " + "Android" + " " + version;
    }
}
