package com.mimetia.appme.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonsware.cwac.layouts.AspectLockedFrameLayout;
import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.PicassoUtils;

import org.apache.commons.lang3.StringUtils;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

/**
 * 「その他」項目のセルです。
 *
 */
@LayoutId(R.layout.griditem_other)
public class OtherViewHolder extends ItemViewHolder<BaseAdapterItem> {


    @ViewId(R.id.aspectLockedFrameLayout) AspectLockedFrameLayout aspectLockedFrameLayout;
    @ViewId(R.id.iconImageview) ImageView iconImageview;
    @ViewId(R.id.titleTextView) TextView titleTextView;


    /**
     * コンストラクタ
     */
    public OtherViewHolder(View view) {
        super(view);
    }

    /**
     * Binds one grid cell of the "other" section. Its icon comes from a resource ID rather than a
     * URL.
     */
    @Override
    public void onSetValues(BaseAdapterItem item, PositionInfo positionInfo) {

        // 1:1の正方形サイズに
        aspectLockedFrameLayout.setAspectRatio(1.0);
        // Runs on every bind so that the square ratio takes effect even on a cell that is already
        // laid out, such as a recycled one.
        aspectLockedFrameLayout.requestLayout();

        titleTextView.setText(StringUtils.defaultString(item.getTitle()));

        // サムネイル画像
        PicassoUtils.load(getContext(), item.getImageResouceId(), iconImageview);
    }
}
