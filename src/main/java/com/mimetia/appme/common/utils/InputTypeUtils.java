/*
 * Supplies EditText input-type flags. One is text with the password variation, which masks typed
 * characters; the other is plain text, which stays single-line because no multi-line flag is set.
 */
package com.mimetia.appme.common.utils;

import android.text.InputType;

/**
 * [InputTypeUtils]
 *
 * InputTypeに関して便利な処理
 * Typeの処理をここでまとめとく
 */
public class InputTypeUtils {

    /**
     * パスワードタイプ
     *
     * @return タイプ
     */
    public static int getPasswordInputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }

    public static int getSingleLineTextInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}
