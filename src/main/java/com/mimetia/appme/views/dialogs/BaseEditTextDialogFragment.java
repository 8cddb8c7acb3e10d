/*
 * Builds an AlertDialog whose only content is an inflated layout holding an EditText, which is
 * kept in mEditText for subclasses. onCreateDialog creates the dialog and assigns the field.
 * onActivityCreated, which runs afterwards, then sets the dialog window to show the soft keyboard.
 */
package com.mimetia.appme.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.mimetia.appme.R;

public class BaseEditTextDialogFragment extends BaseDialogFragment {

    protected EditText mEditText;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the builder attaches the view through setView below.
        View dialogLayout = inflater.inflate(R.layout.dialog_edit_text, null, false);
        mEditText = (EditText) dialogLayout.findViewById(R.id.editText);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogLayout);
        return builder.create();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        showKeyboard();
    }

    // ************************************************************
    // *** private method
    // ************************************************************

    private void showKeyboard() {
        // getDialog() is non-null here only because onCreateDialog has already run by the time
        // onActivityCreated is called.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

}
