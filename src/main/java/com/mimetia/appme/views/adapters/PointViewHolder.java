package com.mimetia.appme.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonsware.cwac.layouts.AspectLockedFrameLayout;
import com.mimetia.appme.R;

import org.apache.commons.lang3.StringUtils;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

/**
 * ポイントカードの各ポイントのViewHolderです。
 *
 */
@LayoutId(R.layout.griditem_point)
public class PointViewHolder extends ItemViewHolder<BaseAdapterItem> {

    @ViewId(R.id.aspectLockedFrameLayout) AspectLockedFrameLayout mAspectLockedFrameLayout;
    @ViewId(R.id.stickerContainer) RelativeLayout mStickerContainer;
    @ViewId(R.id.stickerTextView) TextView mStickerTextView;
    @ViewId(R.id.stickerCheckImageView) ImageView mStickerCheckImageView;
    @ViewId(R.id.numberTextView) TextView mNumberTextView;

    /**
     * コンストラクタ
     */
    public PointViewHolder(View view) {
        super(view);
    }

    /**
     * Binds one point slot. The shown number is the position plus one, so position 0 shows "1" and
     * position 9 shows "10".
     */
    @Override
    public void onSetValues(BaseAdapterItem item, PositionInfo positionInfo) {

        // 1:1の正方形サイズに
        mAspectLockedFrameLayout.setAspectRatio(1.0);
        mAspectLockedFrameLayout.requestLayout();

        // 位置の数字
        mNumberTextView.setText(Integer.toString(positionInfo.getPosition() + 1));

        // ステッカー
        if (item.isShowImage) {
            mStickerContainer.setVisibility(View.VISIBLE);
        } else {
            // Both branches are needed because a recycled cell keeps the last item's visibility.
            // GONE also removes the sticker's space from the layout.
            mStickerContainer.setVisibility(View.GONE);
        }
        mStickerTextView.setText(StringUtils.defaultString(item.getTitle()));

        // スタンプが置かれているかどうかを表すチェック。
        if (item.isChecked) {
            mStickerCheckImageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the check but keeps its space, so the views around it hold their
            // positions whether the slot is checked or not.
            mStickerCheckImageView.setVisibility(View.INVISIBLE);
        }
    }
}
