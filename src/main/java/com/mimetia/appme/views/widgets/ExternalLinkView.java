/*
 * A tappable row that opens a URL in the browser. The attribute constructor inflates the layout
 * and shows a default label from resources. update then sets the label and either wires a click
 * that opens the stored URL or hides the row.
 */
package com.mimetia.appme.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimetia.appme.R;
import com.mimetia.appme.controllers.common.IntentTransitionHandler;

import org.apache.commons.lang3.StringUtils;

public class ExternalLinkView extends LinearLayout {

    private View mView;
    private TextView mTitleTextView;
    private String mUrl;


    public ExternalLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            this.mView = inflater.inflate(R.layout.view_external_link, this, true);
            mTitleTextView = (TextView) this.mView.findViewById(R.id.titleTextView);
            mTitleTextView.setText(R.string.apply_hp);
        }
    }


    public void update(String url , String title){
        // The listener reads this field at click time, so a later update changes where an existing
        // tap goes.
        mUrl = url;
        // The title is set even when the row ends up hidden.
        mTitleTextView.setText(title);
        if (StringUtils.isNotBlank(url) && StringUtils.isNotBlank(title)) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A NullPointerException from the browser call is printed and dropped, so the
                    // tap does nothing instead of crashing.
                    try {
                        IntentTransitionHandler.toBrowser(getContext(), mUrl);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
            // mView is this view itself, because the inflate call attached it. A blank url or title
            // (null, empty or whitespace) therefore hides the whole widget and drops its click
            // handling.
            mView.setVisibility(View.VISIBLE);
        } else {
            setOnClickListener(null);
            mView.setVisibility(View.GONE);
        }
    }


}
