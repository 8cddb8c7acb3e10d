/*
 * Loads a Typeface from a font file inside the app's assets, fontName being its path there.
 */
package com.mimetia.appme.common.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtility {

    public static Typeface getTypefaceFromAssets(Context context, String fontName) {
        return Typeface.createFromAsset(context.getAssets(), fontName);
    }
}
