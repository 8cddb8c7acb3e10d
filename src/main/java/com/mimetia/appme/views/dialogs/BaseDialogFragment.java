/*
 * Carries a request id, title and message for a dialog through its arguments Bundle. createBundle
 * writes the three values under fixed keys, and parseBundle, run from onCreate, reads them back
 * into protected fields for subclasses. The arguments must be set before onCreate runs for the
 * fields to be filled.
 */
package com.mimetia.appme.views.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.mimetia.appme.common.BundleParserImpl;

public class BaseDialogFragment extends DialogFragment implements BundleParserImpl {

    public static final String BUNDLE_KEY_REQUEST_ID = "bundle_key_request_id";
    public static final String BUNDLE_KEY_TITLE = "bundle_key_title";
    public static final String BUNDLE_KEY_MESSAGE = "bundle_key_message";

    protected int mRequestId;
    protected String mTitle;
    protected String mMessage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parseBundle();
    }
    
    // ************************************************************
    // *** Bundle
    // ************************************************************

    @Override
    public void parseBundle() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // With no arguments the method returns early and the fields keep their defaults of 0 and
        // null; a missing key gives 0 for the id and null for the strings.
        mRequestId = bundle.getInt(BUNDLE_KEY_REQUEST_ID);
        mTitle = bundle.getString(BUNDLE_KEY_TITLE);
        mMessage = bundle.getString(BUNDLE_KEY_MESSAGE);
    }


    protected static Bundle createBundle(int requestId, String title, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY_REQUEST_ID, requestId);
        bundle.putString(BUNDLE_KEY_TITLE, title);
        bundle.putString(BUNDLE_KEY_MESSAGE, message);
        return bundle;
    }


}
