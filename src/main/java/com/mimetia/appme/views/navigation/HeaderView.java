/*
 * A navigation bar view with a title, a back button, a right-hand text item and a badge. Only the
 * (Context, AttributeSet) constructor inflates the layout and looks up the children, and it skips
 * both in the layout editor; the other constructors leave every child null. After setup the back
 * button and the right item are hidden and both texts are empty, and the listener and title
 * setters show their parts again.
 */
package com.mimetia.appme.views.navigation;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimetia.appme.R;

public class HeaderView extends LinearLayout {

    private Context mContext;
    private View mView;

    private TextView mTitleTextView;
    private View mBackButtonLinearLayout;
    private TextView mRightItemTextView;
    private RelativeLayout mBadgeView;

    public HeaderView(Context context, AttributeSet attrs, int defStyle){
            super(context, attrs, defStyle);
        this.mContext = context;
    }

    public HeaderView(Context context){
            super(context);
        this.mContext = context;
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        // In edit mode nothing is inflated, so the view renders empty in the layout preview.
        if (isInEditMode() == false) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                this.mView = inflater.inflate(R.layout.view_header, this, true);
            }

            initializeView();
        }
    }

    private void initializeView() {
        if (this.mView == null) return;


        mTitleTextView = (TextView) mView.findViewById(R.id.titleTextview);
        mTitleTextView.setText("");

        mBackButtonLinearLayout = mView.findViewById(R.id.backButton);
        mRightItemTextView = (TextView) mView.findViewById(R.id.rightItemTextView);
        mRightItemTextView.setText("");

        mBadgeView = (RelativeLayout)mView.findViewById(R.id.badge_view);

        setDisplayBackButtonEnabled(false);
        setDisplayRightItemTextViewEnabled(false);
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    public void setDisplayBackButtonEnabled(boolean enabled) {
        // INVISIBLE keeps the button's space in the row, unlike GONE.
        if (enabled) mBackButtonLinearLayout.setVisibility(View.VISIBLE);
        else mBackButtonLinearLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Disabling also hides the badge, but enabling does not bring it back; call setBadgeShow(true)
     * afterwards.
     */
    public void setDisplayRightItemTextViewEnabled(boolean enabled) {
        if (enabled) mRightItemTextView.setVisibility(View.VISIBLE);
        else {
            mRightItemTextView.setVisibility(View.INVISIBLE);
            mBadgeView.setVisibility(View.GONE);
        };
    }

    /**
     * Attaching a listener also makes the button visible.
     */
    public void setOnBackButtonClickListener(OnClickListener listener) {
        setDisplayBackButtonEnabled(true);
        mBackButtonLinearLayout.setOnClickListener(listener);
    }

    /**
     * Shows the right item as well; its click listener is set separately and does not change
     * visibility.
     */
    public void setRightItemTitle(String title) {
        setDisplayRightItemTextViewEnabled(true);
        mRightItemTextView.setText(title);
    }

    public void setRightItemSetTypeface(Typeface font){
        mRightItemTextView.setTypeface(font);
    }

    public void setOnRightItemClickListener(OnClickListener listener) {
        mRightItemTextView.setOnClickListener(listener);
    }

    /**
     * A null argument throws when it is unboxed for the comparison.
     */
    public void setBadgeShow(Boolean show){
        if(show == true){
            mBadgeView.setVisibility(View.VISIBLE);

        } else {
            mBadgeView.setVisibility(View.GONE);
        }
    }

}
