/*
 * Text-input dialog with a configurable input type. newInstance packs the request id, title,
 * message and input type into the arguments, and parseBundle reads the input type after the base
 * fields. onCreateDialog adds the title, the message and OK/Cancel buttons to the base
 * AlertDialog. OK posts an EditTextDialogFragmentDoneEvent with the request id and the typed text
 * on the shared bus, so listeners tell callers apart by request id; Cancel posts nothing.
 */
package com.mimetia.appme.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.events.EditTextDialogFragmentDoneEvent;

import org.apache.commons.lang3.StringUtils;

public class EditTextDialogFragment extends BaseEditTextDialogFragment {

    public static final String BUNDLE_KEY_INPUT_TYPE = "bundle_key_input_type";

    private int mInputType;


    // ************************************************************
    // *** Instance
    // ************************************************************

    public static EditTextDialogFragment newInstance(int requestId, String title, String message, int inputType) {
        EditTextDialogFragment dialog = new EditTextDialogFragment();

        Bundle bundle = BaseDialogFragment.createBundle(requestId, title, message);
        bundle.putInt(BUNDLE_KEY_INPUT_TYPE, inputType);

        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast holds because the base method returns builder.create(), which is an
        // AlertDialog.
        AlertDialog dialog = (AlertDialog) super.onCreateDialog(savedInstanceState);

        // defaultString turns a null title or message into an empty string.
        dialog.setTitle(StringUtils.defaultString(mTitle));
        dialog.setMessage(StringUtils.defaultString(mMessage));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // OKボタンが押されたときの処理
                String bodyText = mEditText.getText().toString();
                BusProvider.getInstance().post(new EditTextDialogFragmentDoneEvent(mRequestId, bodyText));
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // キャンセルボタンが押されたときの処理
            }
        });

        // Must come after super.onCreateDialog, which assigns mEditText.
        setupEditText();

        return dialog;
    }


    @Override
    public void parseBundle() {
        // The base onCreate calls this override, so mInputType is set before onCreateDialog reads
        // it.
        super.parseBundle();

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        mInputType = bundle.getInt(BUNDLE_KEY_INPUT_TYPE);
    }


    private void setupEditText() {
        mEditText.setInputType(mInputType);
    }
}
