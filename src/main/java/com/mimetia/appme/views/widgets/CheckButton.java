/*
 * A selectable row of text and a check icon, where the icon shows only while the view is selected.
 * Every constructor runs the same setup: inflate, find the two children, then, outside the layout
 * editor, empty the text and clear the selection.
 */
package com.mimetia.appme.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.widgets.TintableImageView;

import org.apache.commons.lang3.StringUtils;

public class CheckButton extends LinearLayout {

    private View mView;
    private TextView mTextView;
    private TintableImageView mIconTintableImageView;

    public CheckButton(Context context) {
        super(context);
        initialize(context, null, 0);
    }

    public CheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context,attrs,0);
    }

    public CheckButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context,attrs,defStyle);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) return;
        mView = inflater.inflate(R.layout.button_check, this, true);

        this.assignViews();

        // Children are found before this check so the preview still has them, while the preview
        // keeps the text and icon the layout declares.
        if(isInEditMode()) return;

        setDefaults();
    }

    private void assignViews() {
        if (mView == null) return;
        mTextView = (TextView) mView.findViewById(R.id.textView);
        mIconTintableImageView = (TintableImageView) mView.findViewById(R.id.iconImageview);
    }

    private void setDefaults() {
        this.setText("");
        this.setSelected(false);
    }

    public void setText(String text) {
        // Null becomes an empty string.
        mTextView.setText(StringUtils.defaultString(text));
    }

    @Override
    public void setSelected(boolean selected) {
        // Calls super first so the selected state updates, then the icon follows; INVISIBLE keeps
        // its space, so the text does not shift when the state toggles.
        super.setSelected(selected);
        if (selected) mIconTintableImageView.setVisibility(VISIBLE);
        else mIconTintableImageView.setVisibility(INVISIBLE);
    }
}
