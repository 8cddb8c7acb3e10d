package com.mimetia.appme.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.mimetia.appme.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang3.StringUtils;

/**
 * [PicassoUtils]
 * Picassoによる画像読み込みのユーティリティ
 */
public class PicassoUtils {

    public static void load(Context context, String url, ImageView imageView) {
        load(context, url, imageView, null);
    }

    public static void load(Context context, String url, ImageView imageView, Callback callback) {
        if (StringUtils.isBlank(url)) {
            // Blank URLs cancel the view's pending load and clear it to transparent, so a reused
            // view does not keep or later get its previous image; Picasso loads nothing for them.
            Picasso.with(context).cancelRequest(imageView);
            imageView.setImageResource(R.color.transparence);
            return;
        }

        // callback may be null.
        Picasso.with(context).load(url).into(imageView, callback);
    }

    /**
     * [load]
     * 画像ライブラリに画像パスを設定して、画像を取得
     * @param context {@link android.content.Context}
     * @param redId 画像ID
     * @param imageView {@link ImageView}
     */
    public static void load(Context context, int redId, ImageView imageView) {
        // 0 is not a valid resource id. The view is left unchanged, including any earlier image.
        if (redId == 0) {
            return;
        }

        Picasso.with(context).load(redId).into(imageView);
    }
}
