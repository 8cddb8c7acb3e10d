/*
 * Shows an alert dialog with two number pickers, month then day. Their values are zero-based
 * indexes into label lists from BirthDayUtils. Changing the month rebuilds the day list and
 * refreshes the title. Pressing done turns both indexes into 1-based numbers and posts them with
 * this fragment's tag on the shared bus, while cancel only closes the dialog.
 */
package com.mimetia.appme.views.dialogs.birthday;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.NumberPicker;

import com.mimetia.appme.R;
import com.mimetia.appme.common.BusProvider;

import java.util.List;

public class BirthDayPickerDialogFragment extends DialogFragment implements NumberPicker.OnValueChangeListener {

    public static BirthDayPickerDialogFragment newInstance() {
        return new BirthDayPickerDialogFragment();
    }

    public BirthDayPickerDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_string_picker, null, false);
        monthPicker = (NumberPicker) view.findViewById(R.id.number_picker1);
        setNumberPicker(monthPicker, BirthDayUtils.getMonths());

        dayPicker = (NumberPicker) view.findViewById(R.id.number_picker2);
        // The day list starts with 31 entries because the month picker starts at index 0, which is
        // month 1.
        setNumberPicker(dayPicker, BirthDayUtils.getDaysByMonth(1));

        monthPicker.setOnValueChangedListener(this);
        dayPicker.setOnValueChangedListener(this);

        // cancel button
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(BirthDayUtils.toString(monthPicker.getValue(), dayPicker.getValue()));
        builder.setNegativeButton(getString(R.string.cancel), null);

        // done button
        builder.setPositiveButton(getString(R.string.done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Send event
                BirthDayPickerDialogFragmentDoneEvent event = new BirthDayPickerDialogFragmentDoneEvent(BirthDayPickerDialogFragment.this.getTag(), new BirthDay(monthPicker.getValue() + 1, dayPicker.getValue() + 1));
                BusProvider.getInstance().post(event);
            }
        });
        builder.setView(view);
        return builder.create();
    }

    /**
     * Sets the range 0 to size-1 with the list as labels; clearing the displayed values first
     * means the old label array is never paired with the new range while the maximum changes, e.g.
     * 29 labels against a max of 30.
     */
    private static void setNumberPicker(NumberPicker numberPicker, List<String> list) {
        numberPicker.setMinValue(0);
        numberPicker.setDisplayedValues(null);
        numberPicker.setMaxValue(list.size() - 1);
        numberPicker.setDisplayedValues(list.toArray(new String[0]));
    }

    public static final String TAG = "BirthDayPickerDialogFragment";

    NumberPicker monthPicker;
    NumberPicker dayPicker;

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        // Only a month change rebuilds the days; NumberPicker clamps the current day to the new
        // max, so day index 30 becomes 29 when April is picked.
        if (numberPicker == monthPicker) setNumberPicker(dayPicker, BirthDayUtils.getDaysByMonth(newValue + 1));

        // Runs after the rebuild so the title shows the clamped day.
        getDialog().setTitle(BirthDayUtils.toString(monthPicker.getValue(), dayPicker.getValue()));
    }
}
