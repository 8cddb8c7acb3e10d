/*
 * Drives the app's user screens under Robolectric the way a user would, then checks the screens,
 * SettingPrefs, the user kept by UserDao and the test server's replies. Tests move between
 * activities with helpers inherited from AppTestCase, handing over the activity in hand to get the
 * one it started next. Asynchronous work is awaited with settle or by polling a condition with
 * waitUntil, so assertions run after the models' callbacks. fill, row, url and shown operate and
 * read widgets by resource id and by the texts the rows display.
 */
package com.mimetia.appme.controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.mimetia.appme.AppTestCase;
import com.mimetia.appme.R;
import com.mimetia.appme.controllers.activities.AgreementActivity;
import com.mimetia.appme.controllers.activities.LoginActivity;
import com.mimetia.appme.controllers.activities.PrivacyPolicyActivity;
import com.mimetia.appme.controllers.activities.RootActivity;
import com.mimetia.appme.controllers.activities.SplashActivity;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.UserModel;
import com.mimetia.appme.models.db.UserDao;
import com.mimetia.appme.models.prefs.SettingPrefs;
import com.mimetia.appme.views.widgets.ListContentView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Terms, privacy policy, registration and log-in, user info and settings. */
public class UserJobsTest extends AppTestCase {

    @Test
    public void declinedTermsKeepTheUserAtThem() {
        // With no stored agreement the splash screen is expected to open the terms page first.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AgreementActivity agreement = next(splash, AgreementActivity.class);
        assertTrue(url(agreement).endsWith("/agreement/135"));
        agreement.onBackPressed();
        // Hands the terms screen's result code, with no data, back to the splash through the
        // request it started for a result, so the splash reacts to the decline.
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent,
                shadowOf(agreement).getResultCode(), null);
        // Declining leaves the agreement flag unset, so the splash asks for the terms again
        // instead of going on.
        next(splash, AgreementActivity.class);
        assertFalse(SettingPrefs.isBootAgreement());
    }

    @Test
    public void settingsShowVersionAndCopyrightAndOpenPolicyAndTerms() {
        RootActivity root = startToTabs();
        Fragment settings = openOther(root, "app_setting");
        List<String> texts = shown(settings);
        // The list is passed as the message so a failure shows every text the screen displayed.
        assertTrue(texts.toString(), texts.contains("2.3.0") && texts.contains(root.getString(R.string.copyright)));

        row(settings, "プライバシーポリシーを表示").performClick();
        PrivacyPolicyActivity policy = next(root, PrivacyPolicyActivity.class);
        assertTrue(url(policy).endsWith("/policy/135"));
        // The policy page's back button only has to close it; no result is checked here.
        policy.findViewById(R.id.backButton).performClick();
        assertTrue(policy.isFinishing());

        row(settings, "利用規約を表示").performClick();
        AgreementActivity terms = next(root, AgreementActivity.class);
        assertTrue(url(terms).endsWith("/agreement/135"));
        // Agreeing sets RESULT_OK and finishes the screen.
        terms.findViewById(R.id.agreeButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void registeringFromUserInfoShowsTheUserUntilLogOut() {
        RootActivity root = startToTabs();
        final Fragment userInfo = openOther(root, "user_info");
        // While nobody is logged in, the user-info screen offers registration.
        userInfo.getView().findViewById(R.id.registerButton).performClick();
        LoginActivity login = next(root, LoginActivity.class);

        // Registers a user born on 4/12 who picks age-group item 2, which the info screen is
        // expected to show as 20代.
        fill(login, "たろう", 4, 12, 2);
        login.findViewById(R.id.registerButton).performClick();
        // Successful registration returns to the tab screen with a toast and stores the user.
        next(login, RootActivity.class);
        assertEquals(login.getString(R.string.success_register), ShadowToast.getTextOfLatestToast());
        assertEquals("たろう", UserDao.load().getNickname());
        // indexOfSubList needs these eight strings consecutive and in this order, so each value
        // must sit right after its label; the screen refreshes asynchronously, hence the polling.
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return Collections.indexOfSubList(shown(userInfo),
                        Arrays.asList("ユーザー名", "たろう", "誕生日", "4/12", "性別", "男性", "年代", "20代")) >= 0;
            }
        });

        // The header's right item asks for log-out confirmation, and the positive button confirms
        // it.
        userInfo.getView().findViewById(R.id.rightItemTextView).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return userInfo.getView().findViewById(R.id.registerButton).isShown();
            }
        });
        // Logging out also deletes the stored user.
        assertNull(UserDao.load());
    }

    @Test
    public void registrationRefusesEmptyFieldsAndReportsServerErrors() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.nicknameEditText)).setText("たろう");
        // Only the nickname is filled, so with birthday and age group empty the form is refused
        // with the validation toast.
        login.findViewById(R.id.registerButton).performClick();
        settle();
        assertEquals(login.getString(R.string.error_validation), ShadowToast.getTextOfLatestToast());

        // A blank nickname with a full birthday and group passes that check; the test server is
        // expected to refuse it, so the screen stays open, nobody is logged in and nothing starts.
        fill(login, " ", 4, 12, 2);
        login.findViewById(R.id.registerButton).performClick();
        waitForToast(R.string.error_registration);
        assertFalse(login.isFinishing());
        assertFalse(ModelLocator.getInstance().getUserModel().isLogined());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void logInModeLogsInAKnownUserOnly() {
        // Creates the known user, then logs out and waits, since logOut completes asynchronously.
        registerUser("はなこ");
        final UserModel userModel = ModelLocator.getInstance().getUserModel();
        userModel.logOut();
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return !userModel.isLogined();
            }
        });

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the form to log-in mode; the same register button then submits a log-in.
        login.findViewById(R.id.changeLoginTypeButton).performClick();
        fill(login, "じろう", 4, 12, 2);
        login.findViewById(R.id.registerButton).performClick();
        // An unknown nickname is refused with the log-in error and no session.
        waitForToast(R.string.error_login);
        assertFalse(userModel.isLogined());

        ((EditText) login.findViewById(R.id.nicknameEditText)).setText("はなこ");
        // Only the nickname changes, the birthday and group from fill stay; with them the known
        // user logs in, the tab screen starts and user id 1 is stored.
        login.findViewById(R.id.registerButton).performClick();
        waitForToast(R.string.success_login);
        assertEquals(RootActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, UserDao.load().getUserId());
        assertEquals("はなこ", userModel.getUser().getNickname());
    }

    /** Enters the nickname, picks the birthday (month/day) and the age group the way a user does. */
    private static void fill(LoginActivity login, String nickname, int month, int day, int generation) {
        ((EditText) login.findViewById(R.id.nicknameEditText)).setText(nickname);
        // Tapping the birthday shows a dialog fragment with two number pickers; settle lets it
        // attach before it is looked up.
        login.findViewById(R.id.birthdayTextView).performClick();
        settle();
        // The pickers count from zero, so month 4 and day 12 are set as values 3 and 11 before the
        // positive button commits them.
        AlertDialog picker = (AlertDialog) ((android.support.v4.app.DialogFragment)
                login.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        ((NumberPicker) picker.findViewById(R.id.number_picker1)).setValue(month - 1);
        ((NumberPicker) picker.findViewById(R.id.number_picker2)).setValue(day - 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        login.findViewById(R.id.generationTextView).performClick();
        // Picks the age group by its position in the dialog's list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(generation);
        // settle lets the choice reach the form before the caller submits it.
        settle();
    }

    /**
     * Returns the first ListContentView row of the fragment's list whose texts include the title;
     * other row types are skipped, and a missing title fails the test with the title as its
     * message.
     */
    private static View row(Fragment fragment, String title) {
        for (View view : rows((ListView) fragment.getView().findViewById(R.id.listView))) {
            if (view instanceof ListContentView && texts(view).contains(title)) return view;
        }
        throw new AssertionError(title);
    }

    /**
     * Reads from the WebView's Robolectric shadow the URL it was last asked to load.
     */
    private static String url(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** The texts of the rows of the screen's list, as its adapter builds them, while the list is shown. */
    private static List<String> shown(Fragment screen) {
        ListView list = (ListView) screen.getView().findViewById(R.id.listView);
        List<String> texts = new ArrayList<>();
        // A hidden list gives an empty result, so waitUntil conditions keep polling until the
        // screen shows it.
        if (!list.isShown()) return texts;
        for (View row : rows(list)) texts.addAll(texts(row));
        return texts;
    }
}
