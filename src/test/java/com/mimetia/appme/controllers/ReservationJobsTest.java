/*
 * Fills, checks and sends the reservation form, keeps its draft across tabs, replaces it with an
 * external page when the server provides one, and picks casts for the nomination row, all through
 * the UI against the test server. Each test calls openReservation first because it sets the root
 * activity that the other steps use. Each field is the EditText inside a reservation row, and taps
 * on fields go through real touch events. Dialogs are found through the fragment managers, and the
 * chooser screen through the base helpers.
 */
package com.mimetia.appme.controllers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mimetia.appme.AppTestCase;
import com.mimetia.appme.R;
import com.mimetia.appme.controllers.activities.CastChoosingActivity;
import com.mimetia.appme.controllers.activities.RootActivity;
import com.mimetia.appme.controllers.fragments.CustomCaldroidFragment;
import com.mimetia.appme.controllers.fragments.ReservationFragment;
import com.mimetia.appme.views.dialogs.TimePickerDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReservationJobsTest extends AppTestCase {

    /**
     * Set by openReservation and null until that runs.
     */
    private RootActivity root;

    /**
     * The name and 2 people are typed, calendar cell 20 is picked and 21:05 is set. Without a
     * phone number, submit gives the validation toast and nothing reaches the server; with one,
     * all five values are sent and the form resets.
     */
    @Test
    public void reservationIsCheckedSentAndCleared() {
        final Fragment form = openReservation();
        assertEquals("ご予約は当日18時までにお願いいたします。確認のため、お電話させていただく場合がございます。",
                ((TextView) form.getView().findViewById(R.id.footerTextView)).getText().toString());
        assertEquals("1", field(form, R.id.peopleReservationItemView).getText().toString());

        field(form, R.id.nameReservationItemView).setText("山田");
        field(form, R.id.peopleReservationItemView).setText("2");
        tap(field(form, R.id.dateReservationItemView));
        CustomCaldroidFragment calendar = dialog(root.getSupportFragmentManager(), CustomCaldroidFragment.class);
        // The calendar cycles through four month pages while its virtual position keeps growing,
        // so position mod 4 selects the page on screen; for example, position 1001 gives page 1.
        GridView days = calendar.getFragments().get(calendar.getCurrentVirtualPosition() % 4).getGridView();
        // The first row of seven-day rows holds day 1 at some cell c from 0 to 6, so cell 20 is
        // day 21 − c, a day from 15 to 21 of the shown month, which the yyyy/MM/ check below
        // needs.
        days.performItemClick(null, 20, 0);
        settle();
        String date = field(form, R.id.dateReservationItemView).getText().toString();
        assertTrue(date, date.matches(new SimpleDateFormat("yyyy/MM/").format(new Date()) + "\\d\\d"));
        tap(field(form, R.id.timeReservationItemView));
        TimePickerDialogFragment picker = dialog(form.getFragmentManager(), TimePickerDialogFragment.class);
        // The time picker sits somewhere inside the dialog's view tree, so it is found by its
        // type.
        TimePicker time = find(picker.getDialog().getWindow().getDecorView(), TimePicker.class);
        time.setCurrentHour(21);
        time.setCurrentMinute(5);
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("21:05", field(form, R.id.timeReservationItemView).getText().toString());

        // The phone field is still empty here, which is what brings the validation toast.
        form.getView().findViewById(R.id.submitButton).performClick();
        settle();
        assertEquals(root.getString(R.string.error_validation), ShadowToast.getTextOfLatestToast());
        assertTrue(server.getReservations().isEmpty());

        field(form, R.id.phoneReservationItemView).setText("090-1234-5678");
        form.getView().findViewById(R.id.submitButton).performClick();
        waitForToast(R.string.complete_reservation_message);
        // The five sent values are joined into one string so that a mismatch shows all of them at
        // once.
        Map<String, Object> sent = server.getReservations().get(0);
        assertEquals("[山田, 2, " + date + ", 21:05, 090-1234-5678]", "[" + sent.get("reserveName") + ", "
                + sent.get("peopleNum") + ", " + sent.get("reserveDate") + ", " + sent.get("reserveTime") + ", "
                + sent.get("contactTel") + "]");
        // After sending, the name is cleared and the people count returns to its default of 1.
        assertEquals("", field(form, R.id.nameReservationItemView).getText().toString());
        assertEquals("1", field(form, R.id.peopleReservationItemView).getText().toString());
    }

    /**
     * The typed name must still be there after switching to the top tab and back again.
     */
    @Test
    public void draftSurvivesLeavingTheTab() {
        field(openReservation(), R.id.nameReservationItemView).setText("山田");
        openTab(root, "top");
        assertEquals("山田", field(openTab(root, "reserve"), R.id.nameReservationItemView).getText().toString());
    }

    /**
     * With an external reserve URL set, the web view is shown and loads that URL, and the scroll
     * view holding the form is hidden.
     */
    @Test
    public void externalReservationPageReplacesTheForm() {
        server.setExternalReserveUrl(server.getBaseUrl() + "/pages/reserve");
        Fragment reservation = openReservation();
        WebView page = (WebView) reservation.getView().findViewById(R.id.id_web_main);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.INVISIBLE, reservation.getView().findViewById(R.id.id_scr_main).getVisibility());
        assertEquals(server.getBaseUrl() + "/pages/reserve", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * The chooser lists five rows, and picking two names checks both. The fifth row unchecks the
     * others. A name typed through the header prompt clears all checks and becomes the row's text
     * once the chooser is left with back.
     */
    @Test
    public void chosenCastsFillTheNominationRow() {
        Fragment form = openReservation();
        assertEquals(View.VISIBLE, form.getView().findViewById(R.id.chosenCastReservationItemView).getVisibility());
        tap(field(form, R.id.chosenCastReservationItemView));
        final CastChoosingActivity chooser = next(root, CastChoosingActivity.class);
        final ListView casts = (ListView) chooser.findViewById(R.id.listView);
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return casts.getAdapter().getCount() == 5;
            }
        });
        casts.performItemClick(null, 0, 0);
        casts.performItemClick(null, 1, 0);
        assertEquals("[あやか, みさき]", checked(casts).toString());
        casts.performItemClick(null, 4, 0);
        assertEquals("[指名なし]", checked(casts).toString());

        chooser.findViewById(R.id.rightItemTextView).performClick();
        answer(chooser, "さくら");
        assertEquals("[]", checked(casts).toString());
        chooser.findViewById(R.id.backButton).performClick();
        assertTrue(chooser.isFinishing());
        assertEquals("さくら", field(form, R.id.chosenCastReservationItemView).getText().toString());
    }

    /** Starts at the tabs and opens the fourth tab, once the server's reservation info has arrived. */
    private Fragment openReservation() {
        root = startToTabs();
        final Fragment form = openTab(root, "reserve");
        assertTrue(form instanceof ReservationFragment);
        // The form is ready when either the footer text from the server is filled or the web page
        // is shown, which covers both modes.
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return ((TextView) form.getView().findViewById(R.id.footerTextView)).length() > 0
                        || form.getView().findViewById(R.id.id_web_main).getVisibility() == View.VISIBLE;
            }
        });
        return form;
    }

    /**
     * Every reservation row holds an EditText with the shared editText id, so the row id selects
     * the field.
     */
    private static EditText field(Fragment form, int rowId) {
        return (EditText) form.getView().findViewById(rowId).findViewById(R.id.editText);
    }

    /**
     * Sends a down and an up at the same time and position, then settles, so the view's touch
     * handling sees one tap.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    /**
     * Depth-first search of the view tree. It returns the view itself if it has the type,
     * otherwise the first match among its children in order, or null when there is none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The titles of the rows that show the check mark. */
    private static List<String> checked(ListView casts) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(casts)) {
            // A row counts as checked when its accessory image is visible.
            if (row.findViewById(R.id.accessoryImageView).getVisibility() == View.VISIBLE) {
                titles.add(((TextView) row.findViewById(R.id.titleTextView)).getText().toString());
            }
        }
        return titles;
    }
}
