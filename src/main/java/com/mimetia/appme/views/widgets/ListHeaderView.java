/*
 * A section header whose container background is either rounded on top or flat. Both public
 * constructors inflate the layout and then run initialize, which empties the title and applies the
 * background; the attribute constructor always keeps the DEFAULT corner type. The private
 * constructors inflate nothing.
 */
package com.mimetia.appme.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ViewUtils;
import com.mimetia.appme.views.enums.CornerRoundType;

public class ListHeaderView extends LinearLayout {

    private View mView;
    private TextView mTitleTextView;
    private RelativeLayout mHeaderContainer;
    private CornerRoundType mCornerRoundType = CornerRoundType.DEFAULT;

    public ListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater != null) this.mView = inflater.inflate(R.layout.view_list_header, this, true);

        initialize();
    }

    public ListHeaderView(Context context, CornerRoundType cornerRoundType) {

        super(context, null);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            this.mView = inflater.inflate(R.layout.view_list_header, this, true);
            // The corner type is stored only when inflation succeeds; otherwise initialize returns
            // before reading it anyway.
            mCornerRoundType = cornerRoundType;
        }

        initialize();
    }

    private ListHeaderView(Context context) {
        super(context);
    }

    private ListHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initialize() {

        // Without an inflated layout the title stays null and setTitle would throw.
        if (this.mView == null) return;

        mTitleTextView = (TextView) mView.findViewById(R.id.titleTextView);
        mTitleTextView.setText("");

        mHeaderContainer = (RelativeLayout) mView.findViewById(R.id.headerContainer);
        // Runs after the container lookup, since the background goes on the container rather than
        // on this view.
        updateRound();
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }


    /**
     * Only TOP_ROUNDED has a drawable here; BOTTOM_ROUNDED falls to the default and gets the flat
     * header color.
     */
    private void updateRound() {
        switch (mCornerRoundType) {
            case TOP_ROUNDED:
                ViewUtils.setBackgroundResourceAndKeepPadding(mHeaderContainer, R.drawable.background_menu_header_color_top_rounded);
                break;
            default:
                ViewUtils.setBackgroundResourceAndKeepPadding(mHeaderContainer, R.color.menu_header_color);
        }
    }
}
