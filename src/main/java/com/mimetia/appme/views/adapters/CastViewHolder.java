/*
 * Fills one cast list row from a BaseAdapterItem through EasyAdapter: the class annotation names
 * the row layout, and each @ViewId field is bound to the view with that id. onSetValues runs for
 * each item bound to a row. Because rows can be reused, it sets visibility on every view in both
 * branches, so nothing from a previous item remains.
 */
package com.mimetia.appme.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.PicassoUtils;

import org.apache.commons.lang3.StringUtils;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.listitem_cast)
public class CastViewHolder extends ItemViewHolder<BaseAdapterItem> {


    @ViewId(R.id.thumbnailImageView)
    ImageView mThumbnailImageView;

    @ViewId(R.id.titleTextView)
    TextView mTitleTextView;

    @ViewId(R.id.subtitleTextView)
    TextView mSubtitleTextView;

    @ViewId(R.id.accessoryImageView)
    ImageView mAccessoryImageView;


    public CastViewHolder(View view) {
        super(view);
    }

    @Override
    public void onSetValues(BaseAdapterItem item, PositionInfo positionInfo) {


        final String thumbnailUrl = item.getThumbnailUrl();
        // A blank URL makes the thumbnail INVISIBLE, which keeps its layout space, unlike the GONE
        // used below for empty text.
        if (StringUtils.isBlank(thumbnailUrl)) {
            mThumbnailImageView.setVisibility(View.INVISIBLE);
        } else {
            mThumbnailImageView.setVisibility(View.VISIBLE);
            PicassoUtils.load(getContext(), thumbnailUrl, mThumbnailImageView);
        }

        // Checkable rows show the check icon only while the item is checked; other rows always
        // show the right-angle icon.
        if (item.isCheckable) {
            PicassoUtils.load(getContext(), R.drawable.icon_check_blue, mAccessoryImageView);
            if (item.isChecked()) {
                mAccessoryImageView.setVisibility(View.VISIBLE);
            } else {
                mAccessoryImageView.setVisibility(View.INVISIBLE);
            }

        } else {
            PicassoUtils.load(getContext(), R.drawable.icon_angle_right, mAccessoryImageView);
            mAccessoryImageView.setVisibility(View.VISIBLE);
        }

        // Title and subtitle must be non-null, since length() is called on them; an empty string
        // hides the view with GONE.
        if (item.getTitle().length() > 0) {
            mTitleTextView.setText(item.getTitle());
            mTitleTextView.setVisibility(View.VISIBLE);
        } else {
            mTitleTextView.setVisibility(View.GONE);
        }

        if (item.getSubtitle().length() > 0) {
            mSubtitleTextView.setText(item.getSubtitle());
            mSubtitleTextView.setVisibility(View.VISIBLE);
        } else {
            mSubtitleTextView.setVisibility(View.GONE);
        }
    }
}
