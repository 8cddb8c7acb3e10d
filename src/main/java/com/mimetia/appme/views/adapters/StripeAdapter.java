package com.mimetia.appme.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.EasyBindableAdapter;
import com.mimetia.appme.common.utils.ViewUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * タイトルと詳細があるストライプカードのアダプタです。
 *
 */
public class StripeAdapter extends EasyBindableAdapter<BaseAdapterItem> {

    /**
     * スイッチないカードの内容がタップされた際のリスナーです。
     */
    public interface OnContentClickListener {
        void onContentClick(int postion);
    }

    /**
     * スイッチのあるカードのスイッチがタップされた際のリスナーです。
     */
    public interface OnSwitchClickListener {
        void onItemClick(int postion);
    }

    OnContentClickListener mOnContentClickListener;
    OnSwitchClickListener mOnSwitchClickListener;

    public StripeAdapter(Context context) {
        super(context);
    }

    public void setOnContentClickListener(OnContentClickListener l) {
        mOnContentClickListener = l;
    }

    public void setOnSwitchClickListener(OnSwitchClickListener l) {
        mOnSwitchClickListener = l;
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup viewGroup) {

        // attachToRoot is false because the list attaches the row itself. viewGroup is passed only
        // so that the root's layout params are applied.
        View view = inflater.inflate(R.layout.listitem_stripe_card, viewGroup, false);
        // bindView reads this tag back and casts it, so every view that reaches bindView must come
        // from newView.
        view.setTag(new ViewHolder(view));

        return view;
    }

    @Override
    public void bindView(BaseAdapterItem item, int position, View view) {

        ViewHolder holder = (ViewHolder)view.getTag();

        // タイトル部分の背景色を変更
        ViewUtils.setBackgroundResourceAndKeepPadding(holder.mHeaderContainer, R.color.menu_header_color);

        // タイトル
        holder.mTitleTextView.setText(StringUtils.defaultString(item.getTitle()));

        // 詳細
        holder.mDetailTextView.setText(StringUtils.defaultString(item.getDetailText()));

        // スイッチなし白枠部分のタップイベント
        holder.mMainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so a listener set after binding still applies.
                // With none set, taps are ignored.
                if (mOnContentClickListener == null) {
                    return;
                }

                // A new listener is set on every bind, so a recycled row reports the position it
                // was last bound to.
                mOnContentClickListener.onContentClick(position);
            }
        });
    }

    /**
     * ViewHolderクラスです。
     */
    private static class ViewHolder extends StripeCardViewHolder {

        public RelativeLayout mMainContainer;

        /**
         * Fields are filled here with findViewById. The layout must hold these IDs with these view
         * types: a missing ID leaves a field null, and a wrong type makes the cast throw
         * ClassCastException.
         */
        public ViewHolder(View view) {
            super(view);

            mRootContainer = ((RelativeLayout)view.findViewById(R.id.rootContainer));
            mHeaderContainer = ((RelativeLayout)view.findViewById(R.id.headerContainer));
            mMainContainer = ((RelativeLayout)view.findViewById(R.id.mainContainer));
            mTitleTextView = ((TextView)view.findViewById(R.id.titleTextView));
            mDetailTextView = ((TextView)view.findViewById(R.id.detailTextView));
        }
    }
}
