/*
 * A ViewPager that coordinates touch handling with a ListView. Once a page scroll moves the pager,
 * it asks the list not to intercept touches, and when the finger lifts it lets the list intercept
 * again. setListView must run before any touch or scroll, because both overrides use the field
 * without a null check.
 */
package com.mimetia.appme.common.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ViewPagerEx extends ViewPager {
    private ListView listView;

    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_UP) {
            listView.requestDisallowInterceptTouchEvent(false);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Both tests reduce to an offset above 0.01. An offset of 0.5 locks the list, while an
        // offset of 0 at rest leaves the list free.
        if (positionOffset > 0.01 || 0.99 < positionOffset) {
            listView.requestDisallowInterceptTouchEvent(true);
        }
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

}
