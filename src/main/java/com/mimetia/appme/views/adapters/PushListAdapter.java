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

@LayoutId(R.layout.listitem_pushlist)
public class PushListAdapter extends ItemViewHolder<BaseAdapterItem>{

	@ViewId(R.id.thumbnailImageView) ImageView mThumbnailImageView;
	@ViewId(R.id.unread_mark) View mUnreadMark;
	@ViewId(R.id.subtitleTextView) TextView mSubtitleTextView;
	@ViewId(R.id.detailTextView) TextView mDetailTextView;


	public PushListAdapter(View view){
		super(view);
	}

	@Override
	public void onSetValues(BaseAdapterItem item, PositionInfo positionInfo) {

	    // Same rule as MenuViewHolder: a null, empty or whitespace-only URL is swapped for a
	    // placeholder image URL.
	    String url = getPlaceHolderImageUrlIfNeeded(item.getThumbnailUrl());
        PicassoUtils.load(getContext(), url, mThumbnailImageView);

        mSubtitleTextView.setText(StringUtils.defaultString(item.getSubtitle()));
        mDetailTextView.setText(StringUtils.defaultString(""));

        // Set in both branches because rows are recycled. GONE also removes the mark's space from
        // the row.
        if (item.isUnread) {
        	mUnreadMark.setVisibility(View.VISIBLE);
        } else {
        	mUnreadMark.setVisibility(View.GONE);
        }
	}

	// URLがブランクの場合はPlaceHolder画像のURLを返す
	private String getPlaceHolderImageUrlIfNeeded(String url) {
        if (StringUtils.isBlank(url)) {
            return "http://placehold.jp/a8a8a8/ffffff/178x178.png?text=No%20Image";
        } else {
            return url;
        }
	}

}
