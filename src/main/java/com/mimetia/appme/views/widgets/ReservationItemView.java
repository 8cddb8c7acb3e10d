/*
 * Builds one labelled input row from its layout and sets up the input by kind. Number and phone
 * kinds get their keyboards, multi-line gets text with line breaks, single-line gets plain text,
 * and the three picker kinds get no keyboard and no focus. Values go in through setBody and come
 * out through getBody as plain strings. Touch handling is left to whatever listener the owner
 * passes in.
 */
package com.mimetia.appme.views.widgets;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimetia.appme.R;

import org.apache.commons.lang3.StringUtils;

/**
 * One row of the reservation form: a label above an input field. The picker kinds (date, time,
 * chosen cast) take no typing; a touch reaches the listener set with setOnEditTextTouchListener,
 * which opens the picker.
 */
public class ReservationItemView extends LinearLayout {

    public enum ReservationInputType {
        ReservationInputTypeSingleLine,
        ReservationInputTypeNumber,
        ReservationInputTypeDateDialog,
        ReservationInputTypeTimeDialog,
        ReservationInputTypePhone,
        ReservationInputTypeChosenCast,
        ReservationInputTypeMultiLine
    }

    private TextView mTitleTextView;
    private EditText mEditText;

    public ReservationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        // With attachToRoot true, the layout's children are added to this view and inflate returns
        // this view, so the two lookups below search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_reservation, this, true);
        mTitleTextView = (TextView) view.findViewById(R.id.titleTextView);
        mEditText = (EditText) view.findViewById(R.id.editText);
    }

    /**
     * A null title or hint is shown as empty text. The kind must not be null, because a switch on
     * a null enum throws a NullPointerException.
     */
    public void setup(String title, String hint, ReservationInputType inputType) {
        mTitleTextView.setText(StringUtils.defaultString(title));
        mEditText.setHint(StringUtils.defaultString(hint));

        switch (inputType) {
            case ReservationInputTypeNumber:
                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case ReservationInputTypePhone:
                mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case ReservationInputTypeMultiLine:
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                break;
            case ReservationInputTypeDateDialog:
            case ReservationInputTypeTimeDialog:
            case ReservationInputTypeChosenCast:
                // No keyboard and no focus; the field stays clickable, so touches still arrive.
                mEditText.setInputType(InputType.TYPE_NULL);
                mEditText.setFocusable(false);
                break;
            // Only the single-line kind reaches this branch, and it gets an ordinary one-line text
            // keyboard.
            default:
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
    }

    /**
     * A null body clears the field instead of showing the word null.
     */
    public void setBody(String body) {
        mEditText.setText(StringUtils.defaultString(body));
    }

    public String getBody() {
        return mEditText.getText().toString();
    }

    public void setOnEditTextTouchListener(View.OnTouchListener listener) {
        mEditText.setOnTouchListener(listener);
    }
}
