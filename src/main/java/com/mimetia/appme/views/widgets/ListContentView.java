/*
 * A list cell with a title and an optional switch, whose background is chosen by CornerRoundType.
 * The only public constructor takes the corner type, stores it and then runs the shared setup.
 * That setup inflates the layout, empties the title, hides the switch and applies the background,
 * and the switch appears only once a change listener is set.
 */
package com.mimetia.appme.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ViewUtils;
import com.mimetia.appme.views.enums.CornerRoundType;

public class ListContentView extends RelativeLayout {

    private View mView;
    private TextView mTextView;
    private Switch mSwitch;
    private CornerRoundType mCornerRoundType = CornerRoundType.DEFAULT;

    private ListContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private ListContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    private ListContentView(Context context) {
        super(context);
        initialize(context, null, 0);
    }

    public ListContentView(Context context, CornerRoundType cornerRoundType) {
        super(context);
        // Must come before initialize, because updateRound reads it there; if it were set later,
        // the default square background would stay.
        mCornerRoundType = cornerRoundType;
        initialize(context, null, 0);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) return;

        // With attachToRoot true, inflate returns this view, so the background below applies to
        // the whole cell.
        mView = inflater.inflate(R.layout.view_list_content, this, true);
        if (mView == null) return;

        mTextView = (TextView) mView.findViewById(R.id.titleTextView);
        mTextView.setText("");

        mSwitch = (Switch) mView.findViewById(R.id.accessorySwitch);
        mSwitch.setVisibility(View.GONE);

        updateRound();
    }

    public void setTitle(String title) {
        mTextView.setText(title);
    }


    public void setSwitchOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mSwitch.setVisibility(View.VISIBLE);
        mSwitch.setOnCheckedChangeListener(listener);
    }

    /**
     * If a listener is already set, setChecked calls it when the state actually changes, so set
     * the initial value before attaching the listener to avoid a callback.
     */
    public void setSwitchChecked(boolean checked) {
        mSwitch.setChecked(checked);
    }

    public boolean isSwitchChecked() {
        return mSwitch.isChecked();
    }

    /**
     * Top or bottom types get rounded drawables; any other type gets the flat cell color.
     */
    private void updateRound() {
        switch (mCornerRoundType) {
            case TOP_ROUNDED:
                ViewUtils.setBackgroundResourceAndKeepPadding(mView, R.drawable.background_common_cell_base_color_top_rounded);
                break;
            case BOTTOM_ROUNDED:
                ViewUtils.setBackgroundResourceAndKeepPadding(mView, R.drawable.background_common_cell_base_color_bottom_rounded);
                break;
            default:
                ViewUtils.setBackgroundResourceAndKeepPadding(mView, R.color.common_cell_base_color);
        }
    }
}
