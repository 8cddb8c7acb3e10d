/*
 * Extends EasyAdapter so that clicking a row reports the row view and its position to one optional
 * listener. The listener can be set or replaced at any time, because each click reads the field
 * when it happens.
 */
package com.mimetia.appme.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import uk.co.ribot.easyadapter.EasyAdapter;
import uk.co.ribot.easyadapter.ItemViewHolder;

/**
 * <p>
 *     EasyAdapter拡張クラス<br/>
 *     アイテムクリックリスナーを追加できる
 * </p>
 *
 */
@Deprecated
public class EasyAdapterEx<T> extends EasyAdapter<T> {

    public interface OnEasyAdapterItemClickListener {
        void onItemClick(View v, int position);
    }

    OnEasyAdapterItemClickListener mItemClickListener;

    public EasyAdapterEx(Context context, Class<? extends ItemViewHolder> layoutViewHolderClass) {
        super(context, layoutViewHolderClass);
    }

    public EasyAdapterEx(Context context, Class<? extends ItemViewHolder> layoutViewHolderClass, List<T> items) {
        super(context, layoutViewHolderClass, items);
    }

    public void setOnEasyAdapterItemClickListener(OnEasyAdapterItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * The click listener is set again on every call, so a recycled convertView reports its newly
     * bound position and not the one it had before.
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View view = super.getView(position, convertView, parent);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before a listener is set, or after it is set to null, are ignored.
                    if(mItemClickListener == null)return;
                    mItemClickListener.onItemClick(view, position);
                }
            });
        }
        return view;
    }
}
