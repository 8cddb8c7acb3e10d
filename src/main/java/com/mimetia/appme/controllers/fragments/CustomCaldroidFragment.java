/*
 * Extends the Caldroid calendar fragment so that its date grid uses CustomCaldroidGridAdapter and
 * can be redrawn with an EventGroup. refreshView stores the group in the fragment's extra data and
 * then redraws. getNewDatesGridAdapter passes that same extra data to every grid adapter it
 * creates.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.mimetia.appme.R;
import com.mimetia.appme.models.entities.EventGroup;
import com.mimetia.appme.views.adapters.CustomCaldroidGridAdapter;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import java.util.Calendar;

public class CustomCaldroidFragment extends CaldroidFragment {

    /** Views */
    LinearLayout mCalendarTitleView;



    // =============================================================================================
    // Public Methods
    // =============================================================================================

    public static CustomCaldroidFragment newInstance() {
        CustomCaldroidFragment f = new CustomCaldroidFragment();
        // The calendar opens on the current month and year.
        Bundle args = getCaldroidFragmentBundle();
        f.setArguments(args);
        return f;
    }



    // =============================================================================================
    // Overrides
    // =============================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up here because getView() returns the inflated calendar only after onCreateView.
        mCalendarTitleView = (LinearLayout) getView().findViewById(R.id.calendar_title_view);
    }

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        return new CustomCaldroidGridAdapter(getActivity(), month, year,
                getCaldroidData(), extraData);
    }



    // =============================================================================================
    // Public Methods
    // =============================================================================================

    public void refreshView(EventGroup eventGroup) {
        // A new group replaces any earlier one under the same key before refreshView() redraws the
        // grid.
        getExtraData().put("bundle_key_eventgroup", eventGroup);
        refreshView();
    }



    // =============================================================================================
    // Private Methods
    // =============================================================================================

    private static Bundle getCaldroidFragmentBundle() {
        Bundle args = new Bundle();
        args.putString("dialogTitle", "日付の選択");
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0 while Caldroid's month argument counts from 1, so January,
        // which is 0, is passed as 1.
        args.putInt("month", cal.get(Calendar.MONTH) + 1);
        args.putInt("year", cal.get(Calendar.YEAR));
        return args;
    }
}
