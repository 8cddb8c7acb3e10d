/*
 * Carries the sending dialog's tag and the chosen BirthDay over the bus, letting subscribers match
 * a result to the dialog that posted it.
 */
package com.mimetia.appme.views.dialogs.birthday;

public class BirthDayPickerDialogFragmentDoneEvent {

    private String tag;
    private BirthDay birthDay;

    public BirthDayPickerDialogFragmentDoneEvent(String tag, BirthDay birthDay) {
        this.tag = tag;
        this.birthDay = birthDay;
    }

    public String getTag() {
        return this.tag;
    }

    public BirthDay getBirthDay() {
        return birthDay;
    }
}
