package com.mimetia.appme.common.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mimetia.appme.R;

/**
 * ImageView whose image is tinted with the colour the tint attribute gives for the current state
 * (e.g. selected). Without the attribute the image is drawn as it is.
 */
public class TintableImageView extends ImageView {

    private ColorStateList mTint;

    public TintableImageView(Context context) {
        super(context);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, defStyle, 0);
        mTint = a.getColorStateList(R.styleable.TintableImageView_tint);
        a.recycle();
        // The super constructors ran drawableStateChanged before the tint was known.
        updateTintColor();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateTintColor();
    }

    private void updateTintColor() {
        if (mTint == null) return;
        setColorFilter(mTint.getColorForState(getDrawableState(), 0));
    }
}
