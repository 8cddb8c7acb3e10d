package com.mimetia.appme.common.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * [ViewUtils]
 * Viewに関してユーティリティークラス
 */
public class ViewUtils {

    /**
     * 上下左右のマージンを同じ値にする
     * Views whose layout params carry no margins are left as they are.
     */
    public static void setMargins(View view, int margin) {
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
    }

    /**
     * 背景を変えてもパディングを保持する
     * A nine-patch background would otherwise replace the view's padding with its own.
     *
     * @param resId drawable または color のリソースID
     */
    public static void setBackgroundResourceAndKeepPadding(View view, int resId) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackgroundResource(resId);
        view.setPadding(left, top, right, bottom);
    }
}
