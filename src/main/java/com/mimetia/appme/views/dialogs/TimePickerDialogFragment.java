/*
 * Opens a time picker on the device's current hour and minute in 24-hour view. On OK it posts a
 * TimePickerDialogFragmentSetTimeEvent with the chosen hour and minute on the shared bus. Cancel
 * passes a null listener, so it only closes the dialog and posts nothing.
 */
package com.mimetia.appme.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

import com.mimetia.appme.R;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.events.TimePickerDialogFragmentSetTimeEvent;

import java.util.Calendar;

public class TimePickerDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY gives 0 to 23, which matches the 24-hour view; for example, 3 pm gives 15.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);



        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.time_setting));
        TimePicker timePicker = new TimePicker(getActivity());
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minutes);
        builder.setView(timePicker);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the picker at tap time, so the event carries the user's choice rather than
                // the starting time.
                int hour = timePicker.getCurrentHour();
                int min = timePicker.getCurrentMinute();
                BusProvider.getInstance().post(new TimePickerDialogFragmentSetTimeEvent(hour, min));
            }
        });

        builder.setNegativeButton(android.R.string.cancel, null);

        return builder.create();
    }


}
