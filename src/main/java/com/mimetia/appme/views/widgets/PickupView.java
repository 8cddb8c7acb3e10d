/*
 * A featured-item view with a thumbnail, title and subtitle. The attribute constructor inflates
 * the layout, finds the three children and clears both texts. update loads the image URL through
 * PicassoUtils and replaces the texts, and the other constructors are private and inflate nothing.
 */
package com.mimetia.appme.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.PicassoUtils;

public class PickupView extends LinearLayout {

    private View mView;
    private ImageView mThumbnailImageView;
    private TextView mTitleTextView;
    private TextView mSubtitleTextView;

    public PickupView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            this.mView = inflater.inflate(R.layout.view_top_pickup, this, true);
        }

        initialize();
    }

    private PickupView(Context context) {
        super(context);
    }

    private PickupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initialize() {
        // If inflation failed, the children stay null, so setDefault and update would throw.
        if (this.mView == null) return;

        mThumbnailImageView = (ImageView) mView.findViewById(R.id.thumbnailImageView);
        mTitleTextView = (TextView) mView.findViewById(R.id.titleTextView);
        mSubtitleTextView = (TextView) mView.findViewById(R.id.subtitleTextView);

        setDefault();
    }

    public void setDefault() {
        // The thumbnail is left as the layout set it; only the texts are cleared.
        mTitleTextView.setText("");
        mSubtitleTextView.setText("");
    }

    public void update(String imageUrl, String title, String subTitle) {
        PicassoUtils.load(getContext(), imageUrl, mThumbnailImageView);
        // A null title or subtitle shows as empty text.
        mTitleTextView.setText(title);
        mSubtitleTextView.setText(subTitle);
    }
}
