package com.mimetia.appme.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import org.apache.commons.lang3.StringUtils;

/**
 * [IntentUtils]
 * Intentに関してユーティリティークラス
 */
public class IntentUtils {

    /**
     * GoogleMapsのintent発生
     *
     * @param context {@link Context}
     * @param query   文字列
     */
    public static void toGoogleMaps(Context context, String query) {
        // Coordinates 0,0 leave the location to the q search text. Only a missing map app is
        // caught; other failures propagate.
        try {
            final Intent intent = new Intent();
            // 表示アクション
            intent.setAction(android.content.Intent.ACTION_VIEW);
            // geo経度緯度 検索文字指定
            intent.setData(Uri.parse("geo:0,0?q=" + StringUtils.defaultString(query)));
            // Activityを起動
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * 電話を掛ける
     *
     * @param context {@link Context}
     * @param number  電話番号
     */
    public static void toCall(Context context, String number) {

        String telString = "tel:" + StringUtils.defaultString(number);

        final Intent intent = new Intent(
                Intent.ACTION_CALL,
                Uri.parse(telString));

        // CALL_PHONE is a runtime permission and ACTION_CALL throws without it. In that case a
        // toast is shown instead and no permission request is made.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.displayShortToast("\u8a2d\u5b9a\u753b\u9762\u304b\u3089\u63a5\u7d9a\u3092\u8a31\u53ef\u3057\u3066\u304f\u3060\u3055\u3044");
            return;
        }

        context.startActivity(intent);
    }

    /**
     * ブラウザを起動
     *
     * @param context {@link Context}
     * @param url     リンク
     */
    public static void toBrowser(Context context, String url) {
        // A URL without an http or https scheme becomes a bare scheme. Unlike toGoogleMaps,
        // nothing is caught, so ActivityNotFoundException reaches the caller.
        final Uri uri = Uri.parse(StringUtilsEx.defalutUrl(url));
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Lineストアへリダイレクト
     *
     * @param context {@link Context}
     * @param itemId  Lineのストアアイテム
     */
    public static void toLineStore(Context context, String itemId) {

        // lineのストアへリダイレクト
        final Uri uri = Uri.parse("line://shop/detail/" + itemId);
        // If no app handles the line scheme, ActivityNotFoundException reaches the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * 初期文字ありのLineトークを起動
     *
     * @param context    {@link Context}
     * @param initialMsg 初期文字
     */
    public static void toLineWithMessage(Context context, String initialMsg) {

        // Lineメッセージを自動入力する
        final Uri uri = Uri.parse("line://msg/text/" + Uri.encode(StringUtils.defaultString(initialMsg)));
        // If no app handles the line scheme, ActivityNotFoundException reaches the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Youtubeの動画を再生する
     *
     * @param context        {@link Context}
     * @param videoId YoutubeのリンクのID
     */
    public static void toYoutube(Context context, String videoId) {

        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);

            // YouTubeのリンクのID
            intent.setData(Uri.parse("vnd.youtube:" + StringUtils.defaultString(videoId)));
            // The extra carries the raw id, even when null, while the URI uses an empty string for
            // null.
            intent.putExtra("VIDEO_ID", videoId);

            // Activityを起動
            context.startActivity(intent);

        } catch (Exception e) {
            // Catching Exception also covers the case where no app handles the vnd.youtube scheme.
            e.printStackTrace();
        }
    }

    /**
     * GooglePlayを起動（アプリダウンロードサイト起動）
     *
     * @param context     {@link Context}
     * @param packageName アプリのパッケージID
     */
    public static void toGooglePlay(Context context, String packageName) {

        // packageName must be a package id, not a URL: it is appended after details?id=.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName));

        try {
            // GooglePlay 起動
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
