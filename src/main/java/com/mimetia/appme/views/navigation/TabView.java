/*
 * A tab item of an icon over a title, built only through the public (Context, resourceId, title)
 * constructor. That constructor chains to the two-argument one with null attributes, which
 * inflates the layout and finds both children. It then loads the icon from the resource id through
 * PicassoUtils and sets the title.
 */
package com.mimetia.appme.views.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.PicassoUtils;

import org.apache.commons.lang3.StringUtils;

public class TabView extends LinearLayout {

    private View mView;
    private ImageView mImageView;
    private TextView mTextView;

    private TabView(Context context) {
        super(context);
    }

    private TabView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            this.mView = inflater.inflate(R.layout.view_tab, this, true);
        }

        initialize();
    }

    private TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TabView(Context context, int resourceId, String title) {
        this(context, null);
        PicassoUtils.load(context ,resourceId, mImageView);
        // A null title shows as an empty string.
        mTextView.setText(StringUtils.defaultString(title));
    }

    private void initialize() {
        // If inflation failed, the children stay null and the public constructor's calls on them
        // throw.
        if (mView == null) return;

        mImageView = (ImageView)mView.findViewById(R.id.imageview);
        mTextView = (TextView)mView.findViewById(R.id.title_textview);
    }
}
