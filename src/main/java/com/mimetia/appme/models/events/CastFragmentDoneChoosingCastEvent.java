/*
 * Carries a cast name string, stored as given without any checks.
 */
package com.mimetia.appme.models.events;

public class CastFragmentDoneChoosingCastEvent {

    private String mCastName;

    public CastFragmentDoneChoosingCastEvent(String castName) {
        mCastName = castName;
    }

    public String getCastName() {
        return mCastName;
    }
}
