/*
 * Carries the text entered in a dialog together with a request id, so subscribers can tell which
 * request the text answers.
 */
package com.mimetia.appme.models.events;

public class EditTextDialogFragmentDoneEvent {

    private int mRequestId;

    private String mBodyText;

    public EditTextDialogFragmentDoneEvent(int requestId, String bodyText) {
        mRequestId = requestId;
        mBodyText = bodyText;
    }

    public int getRequestId() {
        return mRequestId;
    }

    public String getBodyText() {
        return mBodyText;
    }
}
