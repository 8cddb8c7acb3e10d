/*
 * An image view that, when clicked, starts the photo zooming screen and passes it the stored image
 * url as a string extra under the key imagebitmap. All three constructors install the same
 * listener, so the view acts the same whether built in code or from a layout.
 */
package com.mimetia.appme.views.widgets;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mimetia.appme.controllers.activities.PhotoZoomingActivity;

import org.apache.commons.lang3.StringUtils;

/**
 * ImageView that opens its image in PhotoZoomingActivity when tapped. A tap does nothing until a
 * non-blank url is set with setmImageUrl.
 */
public class ZoomingImageView extends ImageView {

    private String mImageUrl;

    public ZoomingImageView(Context context) {
        super(context);
        initialize();
    }

    public ZoomingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ZoomingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isBlank treats null, empty and whitespace-only urls alike, so the tap is ignored
                // until a real url is set.
                if (StringUtils.isBlank(mImageUrl)) return;

                Intent intent = new Intent(getContext(), PhotoZoomingActivity.class);
                intent.putExtra("imagebitmap", mImageUrl);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Only stores the url; it is read at tap time, so a later call, or null, changes what the next
     * tap does.
     */
    public void setmImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }
}
