package com.mimetia.appme.common.utils;

import android.view.KeyEvent;

/**
 * [EditTextUtils]
 * EditTextに関しての便利ユーティリティークラス
 */
public class EditTextUtils {

    /**
     * [isPressedEnter]
     * エンターキーが押したかどうか？
     *
     * @param keyCode   キーコード、エンターキーが押したかどうか？
     * @param event     {@link android.view.KeyEvent}
     * @return          True:エンターキーが押した, False:その以外
     */
    public static boolean isPressedEnter(int keyCode, KeyEvent event) {
        // Only the key-down event counts, so one press does not fire again on key up. event must
        // not be null.
        return (event.getAction() == android.view.KeyEvent.ACTION_DOWN)
                &&
                (keyCode == android.view.KeyEvent.KEYCODE_ENTER);
    }
}
