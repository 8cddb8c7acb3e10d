// Stand-in for CWAC AspectLockedFrameLayout (not served by any registry): a FrameLayout whose
// height follows its width at a set aspect ratio, written from the app's callers.
package com.commonsware.cwac.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AspectLockedFrameLayout extends FrameLayout {

    private double mAspectRatio = 0.0;

    public AspectLockedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * width / height. 0 or less measures like a plain FrameLayout.
     */
    public void setAspectRatio(double aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAspectRatio <= 0.0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width / mAspectRatio);
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
