/*
 * Drives the point card, stamp use and editing, visit and QR point giving, and the top screen's
 * coupons through the UI against the test server, asserting on views, toasts and dialogs. Most
 * tests register a user, start the tabs, and open the card from the others tab, waiting for its
 * total text as the sign that the card has loaded. Anything asynchronous is polled with waitUntil
 * or the waitFor helpers instead of being asserted at once. What the app showed is read back from
 * Robolectric's shadow dialog and toast records. Two passwords recur: one that fails each flow and
 * one that succeeds.
 */
package com.mimetia.appme.controllers;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mimetia.appme.AppTestCase;
import com.mimetia.appme.R;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.controllers.activities.PointEditActivity;
import com.mimetia.appme.controllers.activities.PointUseActivity;
import com.mimetia.appme.controllers.activities.QRCodeReaderActivity;
import com.mimetia.appme.controllers.activities.RootActivity;
import com.mimetia.appme.controllers.fragments.PointFragment;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.apis.PointManuallyApi;
import com.mimetia.appme.models.events.BeaconServiceEnteredStoreEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

import bolts.Task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The point card and the ways points are used, edited and given (store visit, store QR code), and
 * the coupons of the top screen.
 */
public class PointJobsTest extends AppTestCase {

    /**
     * 31 points fill one block of 30 stamps and one cell of the next, and the grid reports two
     * whole blocks, so 2 × 30 = 60 cells. Cell 30 is the 31st stamp: it shows today's date as
     * MM/dd and no check. Cell 31 is the first empty slot and is GONE.
     */
    @Test
    public void cardShowsTotalAndStampsInRowsOfThirty() {
        registerUser("taro");
        // Points are committed before the tabs start, so the card's first load already includes
        // them.
        addPoints(31);
        GridView grid = grid(openCard(startToTabs(), "31 pt"));

        assertEquals(60, grid.getAdapter().getCount());
        View stamp = row(grid, 30);
        assertEquals(View.VISIBLE, stamp.findViewById(R.id.stickerContainer).getVisibility());
        assertEquals(new SimpleDateFormat("MM/dd").format(new Date()), text(stamp, R.id.stickerTextView));
        assertEquals(View.INVISIBLE, stamp.findViewById(R.id.stickerCheckImageView).getVisibility());
        assertEquals(View.GONE, row(grid, 31).findViewById(R.id.stickerContainer).getVisibility());
    }

    /**
     * Stamp 0 is selected, then the use is sent twice. The failing password leaves the total at 2
     * pt; the working one brings it to 1 pt and marks the stamp used.
     */
    @Test
    public void usingPointsNeedsTheStaffPasswordAndLocksTheUsedStamps() {
        registerUser("taro");
        addPoints(2);
        RootActivity root = startToTabs();
        PointFragment card = openCard(root, "2 pt");
        grid(card).performItemClick(null, 0, 0);
        useSelected(root, card, "0000");
        // In this flow a failing password is reported with the connection failure toast, not the
        // incorrect password one.
        waitForToast(R.string.connection_failure);
        assertEquals("2 pt", total(card));

        useSelected(root, card, "1234");
        waitForDialog(R.string.complete_using_points);
        waitForTotal(card, "1 pt");
        // Tapping the used stamp again must not clear its check, so a used stamp cannot be picked
        // a second time.
        grid(card).performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, row(grid(card), 0).findViewById(R.id.stickerCheckImageView).getVisibility());

        // With the server stopped, the refetch cannot bring new data, so the marks below must
        // survive a failed fetch: stamp 0 stays checked and stamp 1 stays unchecked.
        server.stop();
        ModelLocator.getInstance().getPointModel().requestFetchAll();
        settle();
        assertEquals(View.VISIBLE, row(grid(card), 0).findViewById(R.id.stickerCheckImageView).getVisibility());
        assertEquals(View.INVISIBLE, row(grid(card), 1).findViewById(R.id.stickerCheckImageView).getVisibility());
    }

    @Test
    public void pointInfoShowsDescriptionAndLastUpdate() {
        registerUser("taro");
        RootActivity root = startToTabs();
        // The date field of the info screen stays empty until the info arrives, hence the wait
        // before comparing it with today's date in yyyy/MM/dd form.
        openCard(root, "0 pt").getView().findViewById(R.id.usePointsButton).performClick();
        final PointUseActivity info = next(root, PointUseActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return text(info.getWindow().getDecorView(), R.id.point_use_date).length() > 0;
            }
        });
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), text(info.getWindow().getDecorView(), R.id.point_use_date));
        // Only the start of the description is compared, so later text in it does not affect the
        // test.
        assertTrue(text(info.getWindow().getDecorView(), R.id.point_user_content).startsWith("ご来店ごとに1ポイント"));
    }

    /**
     * A failing password keeps the edit screen closed and shows the incorrect password toast; the
     * working one opens the screen.
     */
    @Test
    public void staffEditsStampsAfterThePassword() {
        registerUser("taro");
        addPoints(1);
        RootActivity root = startToTabs();
        PointFragment card = openCard(root, "1 pt");
        card.getView().findViewById(R.id.editPointButton).performClick();
        answer(root, "0000");
        waitForToast(R.string.password_is_incorrect);

        card.getView().findViewById(R.id.editPointButton).performClick();
        answer(root, "1234");
        final PointEditActivity edit = next(root, PointEditActivity.class);
        View screen = edit.getWindow().getDecorView();
        // The edit screen loads its own total, so its grid is used only after it shows the single
        // committed point.
        waitForText(screen, "1 pt");
        GridView grid = (GridView) screen.findViewById(R.id.gridView);
        // Each tap toggles a cell. Cell 0 held the only stamp, so the total drops to 0 pt; cells 5
        // and 6 then add one each, giving 2 pt.
        grid.performItemClick(null, 0, 0);
        assertEquals("0 pt", text(screen, R.id.totalPointsTextView));
        grid.performItemClick(null, 5, 5);
        grid.performItemClick(null, 6, 6);
        assertEquals("2 pt", text(screen, R.id.totalPointsTextView));
        // Saving is asynchronous, and the screen finishing is taken as the sign that the commit
        // was handled.
        screen.findViewById(R.id.rightItemTextView).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return edit.isFinishing();
            }
        });

        // Popping the card off the others stack makes the next openCard show a new card, which has
        // to load the saved 2 pt to get past its wait.
        stack(root, "others").popBackStackImmediate();
        openCard(root, "2 pt");
    }

    /**
     * The first store entry event asks before giving anything. Confirming gives one point and
     * shows a congratulation dialog with the got points title.
     */
    @Test
    public void enteringTheStoreGivesOneVisitPointADay() {
        registerUser("taro");
        RootActivity root = startToTabs();
        PointFragment card = openCard(root, "0 pt");
        BusProvider.getInstance().post(new BeaconServiceEnteredStoreEvent());
        waitForDialog(R.string.confirm_get_visit_point).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog told = waitForDialog(R.string.congrats_on_getting_points);
        assertEquals(root.getString(R.string.got_points), shadowOf(told).getTitle().toString());
        waitForTotal(card, "1 pt");

        // A second entry on the same day must show no new dialog, so the latest dialog is still
        // the same congratulation object.
        BusProvider.getInstance().post(new BeaconServiceEnteredStoreEvent());
        settle();
        assertSame(told, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void storeQRCodeGivesAPoint() {
        registerUser("taro");
        RootActivity root = startToTabs();
        PointFragment card = openCard(root, "0 pt");
        // Camera permission is granted before the tap so that the QR button goes on to the reader.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        card.getView().findViewById(R.id.qrButton).performClick();
        QRCodeReaderActivity reader = next(root, QRCodeReaderActivity.class);

        // The decoded text is passed to the reader directly. Another store's code is refused with
        // the connection failure toast and gives nothing.
        reader.onDecoded("another-store");
        waitForToast(R.string.connection_failure);
        reader.onDecoded("appme-store-135");
        waitForDialog(R.string.congrats_on_getting_points);
        waitForTotal(card, "1 pt");

        // A second read on the same day: the server refuses the give.
        ShadowAlertDialog.reset();
        // Both shadow records are cleared so that the dialog and toast of the first give cannot
        // satisfy the waits and checks that follow.
        ShadowToast.reset();
        reader.onDecoded("appme-store-135");
        waitForToast(R.string.connection_failure);
        // The refused read must not end on a congratulation message, and the total stays at 1 pt.
        assertNotEquals(RuntimeEnvironment.getApplication().getString(R.string.congrats_on_getting_points),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals("1 pt", total(card));
    }

    /**
     * Runs without a registered user. The coupon button becomes visible only after the top content
     * loads, hence the wait.
     */
    @Test
    public void couponsArePagedAndUsedOnceWithThePassword() {
        final RootActivity root = startToTabs();
        final Fragment top = openTab(root, "top");
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return top.getView().findViewById(R.id.couponImageButton).getVisibility() == View.VISIBLE;
            }
        });
        View coupon = openCoupon(root, top);
        String first = text(coupon, R.id.titleTextView);
        // On the first coupon the left arrow is hidden, and after one step right the right arrow
        // is hidden, so exactly two coupons can be paged.
        assertEquals(View.INVISIBLE, coupon.findViewById(R.id.leftArrowImageButton).getVisibility());
        coupon.findViewById(R.id.rightArrowImageButton).performClick();
        // The third coupon of the server is out of its period.
        assertEquals("アプリ会員様限定 セット料金10%OFF", text(coupon, R.id.titleTextView));
        assertEquals(View.INVISIBLE, coupon.findViewById(R.id.rightArrowImageButton).getVisibility());
        coupon.findViewById(R.id.leftArrowImageButton).performClick();
        assertEquals(first, text(coupon, R.id.titleTextView));

        // A blank password gives the incorrect password toast, and the failing one gives the use
        // failure toast. The working one uses the coupon and closes its dialog fragment.
        useCoupon(root, coupon, " ", R.string.password_is_incorrect);
        useCoupon(root, coupon, "0000", R.string.coupon_use_failure);
        useCoupon(root, coupon, "1234", R.string.you_used_a_coupon);
        assertNull(root.getSupportFragmentManager().findFragmentByTag("TopFragmentCouponDialogFragment"));
        // Reopening and using the same coupon fails, so each coupon can be used only once.
        useCoupon(root, openCoupon(root, top), "1234", R.string.coupon_use_failure);
    }

    /**
     * Opens the card from the others tab and waits for the expected total text, which also shows
     * that the card's data has arrived.
     */
    private static PointFragment openCard(RootActivity root, String total) {
        PointFragment card = (PointFragment) openOther(root, "point");
        waitForTotal(card, total);
        return card;
    }

    /**
     * Commits count points with an empty list as the second argument, then polls until the task
     * has completed so that later screens see them.
     */
    private static void addPoints(int count) {
        final Task<Object> task = PointManuallyApi.commitPointsTask(count, new ArrayList<String>());
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return task.isCompleted();
            }
        });
    }

    /**
     * Taps the card's right header item to use the selected stamps, then answers the password
     * prompt with the given text.
     */
    private static void useSelected(RootActivity root, PointFragment card, String password) {
        card.getView().findViewById(R.id.rightItemTextView).performClick();
        answer(root, password);
    }

    /**
     * Taps the coupon button and settles, then returns the decor view of the coupon dialog
     * fragment looked up by its tag. If that fragment is absent, the cast chain throws a
     * NullPointerException.
     */
    private static View openCoupon(RootActivity root, Fragment top) {
        top.getView().findViewById(R.id.couponImageButton).performClick();
        settle();
        return ((android.support.v4.app.DialogFragment) root.getSupportFragmentManager()
                .findFragmentByTag("TopFragmentCouponDialogFragment")).getDialog().getWindow().getDecorView();
    }

    /**
     * Taps use on an open coupon, answers the password prompt and waits for the toast with the
     * given string resource.
     */
    private static void useCoupon(RootActivity root, View coupon, String password, int toast) {
        coupon.findViewById(R.id.useCouponButton).performClick();
        answer(root, password);
        waitForToast(toast);
    }

    /**
     * Polls the latest shadow alert dialog until it is showing with exactly the given message,
     * then returns it. An earlier dialog with the same message that is still showing also matches,
     * so tests clear the records when a message repeats.
     */
    private static AlertDialog waitForDialog(final int message) {
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing() && shadowOf(dialog).getMessage() != null
                        && RuntimeEnvironment.getApplication().getString(message).equals(shadowOf(dialog).getMessage().toString());
            }
        });
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void waitForTotal(PointFragment card, String total) {
        waitForText(card.getView(), total);
    }

    /**
     * Polls until the totalPointsTextView under the given root view shows exactly the expected
     * text. It serves both the card and the edit screen.
     */
    private static void waitForText(final View screen, final String total) {
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return total.equals(text(screen, R.id.totalPointsTextView));
            }
        });
    }

    private static String total(PointFragment card) {
        return text(card.getView(), R.id.totalPointsTextView);
    }

    private static GridView grid(Fragment fragment) {
        return (GridView) fragment.getView().findViewById(R.id.gridView);
    }

    /**
     * Finds the view by id under the given root and returns its text. The view must exist and be a
     * TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
