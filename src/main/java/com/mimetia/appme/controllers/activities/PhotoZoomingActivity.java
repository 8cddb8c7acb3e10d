/*
 * Shows one image, given as a URL in the launching intent, and lets the user pinch-zoom it.
 * onCreate attaches a PhotoViewAttacher to the image view. Each onResume loads the image through
 * PicassoUtils and refreshes the attacher once loading succeeds.
 */
package com.mimetia.appme.controllers.activities;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.PicassoUtils;
import com.squareup.picasso.Callback;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * フォトビューワ
 */
public class PhotoZoomingActivity extends BaseActivity {

    ImageView mImageView;
    PhotoViewAttacher mAttacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo_zooming);
        mImageView = (ImageView) findViewById(R.id.zoomImageView);
        // The attacher is created once and reused on every resume; onSuccess calls update on it so
        // the zoom state is recomputed for the newly loaded drawable.
        mAttacher = new PhotoViewAttacher(mImageView);
        super.setHeaderTitle("");
        super.enableBackButton();
    }

    @Override
    protected void onResume() {
        super.onResume();

        String imageUrl = getIntent().getStringExtra("imagebitmap");

        // isEmpty is called directly on the extra, so the intent has to carry "imagebitmap"; an
        // empty string returns early and leaves the view without an image.
        if (imageUrl.isEmpty()){
            return;
        }

        /* Picasso.class による画像の取得および表示 */
        PicassoUtils.load(this, imageUrl, mImageView, new Callback() {
            @Override
            public void onSuccess() {
                mAttacher.update();
            }

            @Override
            public void onError() {
                // 失敗
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
