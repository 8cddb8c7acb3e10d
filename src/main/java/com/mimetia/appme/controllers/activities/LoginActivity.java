/*
 * Registration and login screen. The user enters a nickname, picks a birthday from a dialog that
 * answers over the event bus, picks a generation from a list and, for registration, a gender from
 * two exclusive check buttons. A toggle button switches between registration and login and
 * relabels the buttons, while the main button validates the input, shows the progress dialog and
 * sends the matching request through the shared user login model. The model's finished events
 * dismiss the dialog and, on success, move to the root screen.
 */
package com.mimetia.appme.controllers.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import bolts.Task;

import com.mimetia.appme.Consts;
import com.mimetia.appme.R;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.common.ExclusiveViews;
import com.mimetia.appme.common.utils.ToastUtils;
import com.mimetia.appme.controllers.common.ActivityTransitionHandler;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.UserLoginModel;
import com.mimetia.appme.models.enums.GenderType;
import com.mimetia.appme.models.events.BeaconServiceEnteredStoreEvent;
import com.mimetia.appme.models.events.UserLoginFinishedEvent;
import com.mimetia.appme.models.events.UserRegistrationFinishedEvent;
import com.mimetia.appme.models.prefs.SettingPrefs;
import com.mimetia.appme.views.dialogs.birthday.BirthDay;
import com.mimetia.appme.views.dialogs.birthday.BirthDayPickerDialogFragment;
import com.mimetia.appme.views.dialogs.birthday.BirthDayPickerDialogFragmentDoneEvent;
import com.mimetia.appme.views.widgets.CheckButton;
import com.squareup.otto.Subscribe;

import java.util.concurrent.Callable;

public class LoginActivity extends BaseActivity {


    private final static String TAG = LoginActivity.class.getSimpleName();

    private TextView mBirthdayTextView;
    private TextView mGenerationTextView;
    private EditText mNicknameEditText;

    private CheckButton mManCheckButton;
    private CheckButton mWomanCheckButton;


    private Button mRegisterButtonm;
    private Button mSkipRegisterButtonm;

    private Button mChangeLoginTypeButton;


    private ExclusiveViews mExclusiveViews;

    @NonNull
    private UserLoginModel mUserLoginModel;

    private enum LoginType {
        USER_REGISTRATION,
        LOGIN,
    }

    private LoginType mLoginType;

    /* Life Cycles */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Beaconをストップ
        super.removeBeaconRangingBroadcast();

        setContentView(R.layout.activity_login);
        // Setting the title also stores the header view in the base class.
        super.setHeaderTitle(getString(R.string.user_registration));

        mExclusiveViews = new ExclusiveViews();
        mUserLoginModel = ModelLocator.getInstance().getUserLoginModel();
        assignViews();
        setDefaults();
        setupActions();
        // The screen starts in registration mode. mLoginType must be set before the main button is
        // used, because requestByLoginType switches on it.
        changeLoginType(LoginType.USER_REGISTRATION);
    }


    /* Subscribe */

    @Subscribe
    public void onUserRegistrationFinished(UserRegistrationFinishedEvent event) {
        // The progress dialog that register showed is dismissed on both success and error.
        super.dismissProgressDialogFragment();

        if (!event.isError()) {
            ToastUtils.displayShortToast(R.string.success_register);

            // When settings say the user is inside a store, a BeaconServiceEnteredStoreEvent is
            // posted through a task scheduled on the UI thread executor.
            if (SettingPrefs.getInsideOfStore()) {
                Task.call(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        BusProvider.getInstance().post(new BeaconServiceEnteredStoreEvent());
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
            transitToRootActivity();

        } else {
            ToastUtils.displayShortToast(R.string.error_registration);
        }
    }

    @Subscribe
    public void onUserLoginFinished(UserLoginFinishedEvent event) {
        super.dismissProgressDialogFragment();

        if (!event.isError()) {

            ToastUtils.displayShortToast(R.string.success_login);

            // This is the same store-entered follow-up as after registration.
            if (SettingPrefs.getInsideOfStore()) {
                Task.call(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        BusProvider.getInstance().post(new BeaconServiceEnteredStoreEvent());
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }

            transitToRootActivity();
        } else {
            ToastUtils.displayShortToast(R.string.error_login);
        }
    }

    @Subscribe
    public void onBirthDayPickerDialogFragmentDone(BirthDayPickerDialogFragmentDoneEvent event) {
        // The picker reports through the bus rather than a direct callback. The text set here is
        // later read back by register as the birthday string.
        BirthDay birthDay = event.getBirthDay();
        mBirthdayTextView.setText(birthDay.toDateString());
    }

    /**
     * Called by the generation list dialog with the chosen label, which register later maps back
     * to a code.
     */
    public void onGenerationPickerDialogFragmentDone(String generation) {
        mGenerationTextView.setText(generation);
    }

    /* View */

    private void assignViews() {
        mNicknameEditText = (EditText) findViewById(R.id.nicknameEditText);
        mBirthdayTextView = (TextView) findViewById(R.id.birthdayTextView);
        mGenerationTextView = (TextView) findViewById(R.id.generationTextView);

        mManCheckButton = (CheckButton) findViewById(R.id.manCheckButton);
        mWomanCheckButton = (CheckButton) findViewById(R.id.womanCheckButton);
        mRegisterButtonm = (Button) findViewById(R.id.registerButton);
        mSkipRegisterButtonm = (Button) findViewById(R.id.skipRegisterButton);

        mChangeLoginTypeButton = (Button) findViewById(R.id.changeLoginTypeButton);
    }

    private void setDefaults() {
        mManCheckButton.setText(getString(R.string.man));
        mWomanCheckButton.setText(getString(R.string.woman));

    }

    private void setupActions() {
        mBirthdayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BirthDayPickerDialogFragment fragment = new BirthDayPickerDialogFragment();
                // The picker is shown with an empty tag.
                fragment.show(getSupportFragmentManager(),"");

            }
        });

        mGenerationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 建てる
                final AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);

                builder.setTitle("年代");
                // Consts.generations supplies the list items, and which is the index of the tapped
                // item.
                builder.setItems(Consts.generations, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onGenerationPickerDialogFragmentDone(Consts.generations[which].toString());
                    }
                });
                builder.show();
            }
        });

        // Grouping the two gender buttons makes their selection exclusive and provides the
        // selected index that becomes the gender.
        mExclusiveViews.addItems(mManCheckButton, mWomanCheckButton);
        mRegisterButtonm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        mSkipRegisterButtonm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transitToRootActivity();
            }
        });
        mChangeLoginTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLoginType();
            }
        });
    }


    private void register() {


        // All three values are read as displayed text, so whatever a text view shows before a pick
        // is what goes to validation.
        String nickname = mNicknameEditText.getText().toString();
        String birthday = mBirthdayTextView.getText().toString();
        String generation = mGenerationTextView.getText().toString();

        // generationCode becomes the index of the shown label in Consts.generations. With labels
        // A, B and C and C shown, it is 2. If no label matches, the loop ends with the label
        // count, one past the last index.
        int generationCode = 0;
        for (CharSequence str :Consts.generations) {
            if (!str.toString().equals(generation)) {
                generationCode++;
            } else {
                break;
            }
        }

        // Validation checks the raw generation text, not the code. On failure no request is sent
        // and no dialog appears.
        boolean isValid = mUserLoginModel.validate(nickname, birthday,generation);
        if (isValid) {

            // The dialog is shown before the request so that the finished-event handlers have a
            // dialog to dismiss.
            super.showProgressDialogFragment();
            requestByLoginType(nickname, birthday, generationCode);

        } else {
            ToastUtils.displayShortToast(R.string.error_validation);
        }
    }

    private void requestByLoginType(String nickname, String birthday, int generationCode) {

        switch (mLoginType) {

            case USER_REGISTRATION:

                // The selected index plus one goes to GenderType.from, so index 0 (the man button,
                // added first) gives 1 and index 1 gives 2.
                GenderType genderType = GenderType.from(mExclusiveViews.getSelectedIndex() + 1);
                mUserLoginModel.requestUserRegistration(nickname, birthday, genderType, generationCode);
                break;

            case LOGIN:
            default:
                // Login sends only the nickname and birthday, leaving gender and generation
                // unused.
                mUserLoginModel.requestUserLogin(nickname, birthday);
                break;

        }
    }

    private void transitToRootActivity() {
        // Finishing after starting the root activity removes this screen from the back stack.
        ActivityTransitionHandler.transitToRootActivity(this);
        this.finish();
    }

    private void toggleLoginType() {
        // Any mode other than LOGIN switches to LOGIN.
        switch (mLoginType) {
            case LOGIN:
                changeLoginType(LoginType.USER_REGISTRATION);
                break;
            case USER_REGISTRATION:
            default:
                changeLoginType(LoginType.LOGIN);
                break;

        }
    }

    private void changeLoginType(LoginType loginType) {

        // The main button shows the current mode's action and the toggle shows the other mode. In
        // LOGIN, for example, the main button reads log in and the toggle reads registration.
        mLoginType = loginType;
        switch (mLoginType) {

            case USER_REGISTRATION:
                mRegisterButtonm.setText(getString(R.string.registration));
                mChangeLoginTypeButton.setText(getString(R.string.log_in));
                break;

            case LOGIN:
            default:
                mRegisterButtonm.setText(getString(R.string.log_in));
                mChangeLoginTypeButton.setText(getString(R.string.registration));
                break;

        }
    }
}
