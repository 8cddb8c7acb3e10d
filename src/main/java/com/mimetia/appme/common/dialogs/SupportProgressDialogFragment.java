/*
 * Builds an indeterminate progress dialog whose title and message travel in the fragment's
 * arguments, so a fragment that the system recreates builds the same dialog again. Whether it can
 * be cancelled is set on the fragment, not on the dialog.
 */
package com.mimetia.appme.common.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * An indeterminate progress dialog kept by the FragmentManager, found again by TAG.
 */
public class SupportProgressDialogFragment extends DialogFragment {

    public static final String TAG = "SupportProgressDialogFragment";

    private static final String BUNDLE_KEY_TITLE = "bundle_key_title";
    private static final String BUNDLE_KEY_MESSAGE = "bundle_key_message";

    /**
     * Use this instead of the constructor, because onCreateDialog reads its text from the
     * arguments set here; null title or message values are stored as they are.
     */
    public static SupportProgressDialogFragment newInstance(String title, String message, boolean cancelable) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_TITLE, title);
        bundle.putString(BUNDLE_KEY_MESSAGE, message);

        SupportProgressDialogFragment fragment = new SupportProgressDialogFragment();
        fragment.setArguments(bundle);
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses getActivity, so it depends on the fragment being attached, which is the state it is
        // in when the FragmentManager asks for the dialog.
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(getArguments().getString(BUNDLE_KEY_TITLE));
        dialog.setMessage(getArguments().getString(BUNDLE_KEY_MESSAGE));
        dialog.setIndeterminate(true);
        return dialog;
    }
}
