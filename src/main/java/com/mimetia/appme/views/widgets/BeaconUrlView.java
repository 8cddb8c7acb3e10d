/*
 * A one-line widget that shows a URL as text. The attribute constructor inflates the layout, finds
 * the title view and clears it; update replaces the text and setDefault empties it again. The
 * other constructors are private and inflate nothing.
 */
package com.mimetia.appme.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimetia.appme.R;

public class BeaconUrlView extends LinearLayout {

    private View mView;
    private TextView mTitleTextView;

    public BeaconUrlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            this.mView = inflater.inflate(R.layout.view_beacon_url, this, true);
        }

        initialize();
    }

    private BeaconUrlView(Context context) {
        super(context);
    }

    private BeaconUrlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initialize() {
        // Without an inflated layout the title stays null, so setDefault and update would throw.
        if (this.mView == null) return;
        mTitleTextView = (TextView)mView.findViewById(R.id.titleTextView);

        setDefault();
    }

    public void setDefault() {
        mTitleTextView.setText("");
    }

    public void update(String url) {
        mTitleTextView.setText(url);
    }
}
