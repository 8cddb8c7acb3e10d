package com.mimetia.appme.views.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ViewUtils;

import org.apache.commons.lang3.StringUtils;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

/**
 * タイトルと詳細がある部分のアイテムViewHolder基底クラスです。
 *
 */
@LayoutId(R.layout.listitem_stripe_card)
public class StripeCardViewHolder extends ItemViewHolder<BaseAdapterItem> {

    @ViewId(R.id.rootContainer) RelativeLayout mRootContainer;
    @ViewId(R.id.headerContainer) RelativeLayout mHeaderContainer;
    @ViewId(R.id.titleTextView) TextView mTitleTextView;
    @ViewId(R.id.detailTextView) TextView mDetailTextView;

    /**
     * コンストラクタ
     */
    public StripeCardViewHolder(View view) {
        super(view);
    }

    /**
     * Backgrounds follow the list position so that the corners are rounded: the first card is
     * rounded on top, the last card on all corners, and the rest are square. A single item is both
     * first and last, and the first branch takes it.
     */
    @Override
    public void onSetValues(BaseAdapterItem item, PositionInfo positionInfo) {

        // タイトル部分の背景色を変更
        ViewUtils.setBackgroundResourceAndKeepPadding(mHeaderContainer, R.color.menu_header_color);

        // 角丸を考慮して背景と全体の構成を調整
        if (positionInfo.isFirst()) {
            // 先頭の場合
            mRootContainer.setBackgroundResource(R.drawable.background_common_cell_base_color_top_rounded);
            // This overrides the header color set above. That earlier call resets the header of a
            // recycled row that was once first, so it must stay before this one.
            ViewUtils.setBackgroundResourceAndKeepPadding(mHeaderContainer, R.drawable.background_menu_header_color_top_rounded);
        } else if (positionInfo.isLast()) {
            // 末尾の場合
            mRootContainer.setBackgroundResource(R.drawable.background_common_cell_base_color_all_rounded);
        } else {
            // それ以外の場合
            mRootContainer.setBackgroundResource(R.color.common_cell_base_color);
        }

        // タイトル
        mTitleTextView.setText(StringUtils.defaultString(item.getTitle()));

        // 詳細
        mDetailTextView.setText(StringUtils.defaultString(item.getDetailText()));
    }

}
