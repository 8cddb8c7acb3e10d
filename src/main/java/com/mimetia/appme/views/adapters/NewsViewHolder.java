package com.mimetia.appme.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.PicassoUtils;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

/**
 * トップニュース記事のViewHolderです。
 *
 */
@LayoutId(R.layout.listitem_top_news)
public class NewsViewHolder extends ItemViewHolder<BaseAdapterItem> {

    @ViewId(R.id.thumbnailImageView) ImageView mThumbnailImageView;
    @ViewId(R.id.titleTextView) TextView mTitleTextView;
    @ViewId(R.id.subtitleTextView) TextView mSubtitleTextView;


    /**
     * コンストラクタ
     */
    public NewsViewHolder(View view) {
        super(view);
    }

    /**
     * Binds one top-news row. The title and subtitle go to the views unchanged. Unlike
     * MenuViewHolder, the thumbnail URL is passed to PicassoUtils as is, with no placeholder swap.
     */
    @Override
    public void onSetValues(BaseAdapterItem item, PositionInfo positionInfo) {

        mTitleTextView.setText(item.getTitle());
        mSubtitleTextView.setText(item.getSubtitle());

        // サムネイル画像
        PicassoUtils.load(getContext(), item.getThumbnailUrl(), mThumbnailImageView);
    }
}
