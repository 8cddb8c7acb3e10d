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

/**
 * 機能毎のメニューセルのViewHolderです。
 *
 */
@LayoutId(R.layout.listitem_menu)
public class MenuViewHolder extends ItemViewHolder<BaseAdapterItem> {

    @ViewId(R.id.thumbnailImageView) ImageView mThumbnailImageView;
    @ViewId(R.id.titleTextView) TextView mTitleTextView;
    @ViewId(R.id.subtitleTextView) TextView mSubtitleTextView;
    @ViewId(R.id.detailTextView) TextView mDetailTextView;


    /**
     * コンストラクタ
     */
    public MenuViewHolder(View view) {
        super(view);
    }

    /**
     * Binds one menu row. A blank thumbnail URL is swapped for a placeholder image URL, and a null
     * title or subtitle shows as empty text.
     */
    @Override
    public void onSetValues(BaseAdapterItem item, PositionInfo positionInfo) {

        // サムネイル画像
        String url = getPlaceHolderImageUrlIfNeeded(item.getThumbnailUrl());
        // The URL is never blank here, so every row gets an image request.
        PicassoUtils.load(getContext(), url, mThumbnailImageView);

        mTitleTextView.setText(StringUtils.defaultString(item.getTitle()));
        mSubtitleTextView.setText(StringUtils.defaultString(item.getSubtitle()));
        mDetailTextView.setText(StringUtils.defaultString(""));
    }

    /**
     * 引数のURLがブランク（未登録など）の場合はPlaceHolder画像のURLに書き換えて返却します。
     */
    private String getPlaceHolderImageUrlIfNeeded(String url) {
        // Blank means null, empty or whitespace only, as StringUtils.isBlank defines it.
        if (StringUtils.isBlank(url)) {
            return "http://placehold.jp/a8a8a8/ffffff/178x178.png?text=No%20Image";
        } else {
            return url;
        }
    }
}
