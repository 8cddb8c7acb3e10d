/*
 * A card showing a thumbnail, title, subtitle and detail text. The two public constructors inflate
 * the layout, find the children and blank the texts; updateView then fills them and loads the
 * image through PicassoUtils. When the card is built with the zooming flag set, the image URL is
 * also passed to the ZoomingImageView. The private constructors inflate nothing.
 */
package com.mimetia.appme.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.PicassoUtils;

public class GiftCardView extends LinearLayout {

    private View mView;
    private ZoomingImageView mThumbnailImageView;
    private TextView mTitleTextView;

    private Boolean mIsZoomingImage;

    private TextView mSubtitleTextView;
    private TextView mDetailTextView;

    public GiftCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
        // The flag is set after initialize, which does not read it; updateView is its only reader.
        mIsZoomingImage = false;
    }

    public GiftCardView(Context context, AttributeSet attrs , Boolean isZoomingImage) {
        super(context, attrs);
        initialize(context);
        // Must not be null, because updateView compares it with true, which unboxes it and throws
        // on null.
        mIsZoomingImage = isZoomingImage;
    }

    private GiftCardView(Context context) {
        super(context);
    }

    private GiftCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initialize(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            this.mView = inflater.inflate(R.layout.view_gift_card, this, true);
        }

        // If inflation failed, every child stays null and updateView would throw.
        if (this.mView == null) return;

        mThumbnailImageView = (ZoomingImageView) this.mView.findViewById(R.id.thumbnailImageView);
        mTitleTextView = (TextView) this.mView.findViewById(R.id.titleTextView);
        mSubtitleTextView = (TextView) this.mView.findViewById(R.id.subtitleTextView);
        mDetailTextView = (TextView) this.mView.findViewById(R.id.detailTextView);

        setDefault();
    }


    private void setDefault() {
        mTitleTextView.setText("");
        mSubtitleTextView.setText("");
        mDetailTextView.setText("");
    }

    public void updateView(String title, String subTitle,String imageUrl, String detail) {


        mTitleTextView.setText(title);
        mSubtitleTextView.setText(subTitle);
        PicassoUtils.load(getContext(), imageUrl, mThumbnailImageView);
        // For example, a card created with true and given "a.png" loads that thumbnail and also
        // passes the same URL through setmImageUrl.
        if (mIsZoomingImage == true ){
          mThumbnailImageView.setmImageUrl(imageUrl);
        }
        mDetailTextView.setText(detail);
    }

}
