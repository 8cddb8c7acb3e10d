/*
 * Holds a reservation form: name, party size, date, time, phone and note, plus an app ID read from
 * a string resource. validate reports whether the required fields are filled and the party size is
 * at least one.
 */
package com.mimetia.appme.models.entities;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class Reserve {

    /**
     * Default form: empty strings, one person, and appMeId 0 instead of the resource value.
     */
    public Reserve() {
        appMeId = 0;
        reserveName = "";
        peopleNum = 1;
        reserveDate = "";
        reserveTime = "";
        contactTel = "";
        reserveNote = "";
    }

    public Reserve(String reserveName,
                   String peopleNum,
                   String reserveDate,
                   String reserveTime,
                   String contactTel,
                   String reserveNote) {
        // Reads the app ID through the application context, so that context must exist first; a
        // non-numeric resource value gives 0.
        this.appMeId = NumberUtils.toInt(AppMeApplication. // APPMEId
                getStaticApplicationContext().getString(R.string.kAppMeId));
        this.reserveName = reserveName;
        // Parsed from text: "3" gives 3, while null, blank or "three" give 0, which validate
        // rejects.
        this.peopleNum = NumberUtils.toInt(peopleNum, 0);
        this.reserveDate = reserveDate;
        this.reserveTime = reserveTime;
        this.contactTel = contactTel;
        this.reserveNote = reserveNote;
    }

    public int appMeId;
    public String reserveName;
    public int peopleNum;
    public String reserveDate;
    public String reserveTime;
    public String contactTel;
    public String reserveNote;

    public boolean validate() {
        // The note is optional. isEmpty treats only null and "" as empty, so a name made of spaces
        // passes.
        return !StringUtils.isEmpty(reserveName)
                && !StringUtils.isEmpty(reserveDate)
                && !StringUtils.isEmpty(reserveTime)
                && !StringUtils.isEmpty(contactTel)
                && 1 <= peopleNum;
    }

}
