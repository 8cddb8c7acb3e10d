package com.mimetia.appme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mimetia.appme.controllers.activities.RootActivity;
import com.mimetia.appme.controllers.activities.SplashActivity;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.entities.AppMenu;
import com.mimetia.appme.models.prefs.SettingPrefs;
import com.mimetia.appme.views.dialogs.EditTextDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import appme.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh replacement server on a free local port for each test, the app's
 * endpoints pointed at it, and helpers that wait for the app's network and database callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestAppMeApplication.class)
public abstract class AppTestCase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0);
        server.start();
        System.setProperty("appme.api.endpoint", server.getBaseUrl());
        System.setProperty("appme.youtube.endpoint", server.getBaseUrl());
        System.setProperty("appme.web.endpoint", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; network and database work run on other threads. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /** Lets in-flight work finish for a while when nothing is awaited. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Waits for the app to start the expected activity (started activities are kept app-wide), and starts it. */
    public static <T extends Activity> T next(Activity from, final Class<T> expected) {
        final org.robolectric.shadows.ShadowActivity shadow = shadowOf(from);
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                started[0] = shadow.getNextStartedActivity();
                return started[0] != null && started[0].getComponent() != null
                        && expected.getName().equals(started[0].getComponent().getClassName());
            }
        });
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** A start after the terms were accepted and the first start was done: the splash leads to the tabs. */
    public RootActivity startToTabs() {
        SettingPrefs.putBootAgreement(true);
        SettingPrefs.putInitializedAtFirst(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        RootActivity root = next(splash, RootActivity.class);
        assertNotNull(root);
        settle();
        return root;
    }

    /** Switches the tab screen to the tab of the menu key, and returns the screen on top of that tab's stack. */
    public static Fragment openTab(RootActivity root, String menuKey) {
        android.widget.TabHost tabHost = (android.widget.TabHost) root.findViewById(android.R.id.tabhost);
        tabHost.setCurrentTabByTag(menuKey);
        settle();
        return top(stack(root, menuKey));
    }

    /** Taps the entry of the menu key in the Others grid, once it has entries, and returns the screen it pushed. */
    public static Fragment openOther(RootActivity root, String menuKey) {
        AdapterView<?> grid = othersGrid(root);
        waitUntil(() -> grid.getAdapter().getCount() > 0);
        List<AppMenu> menus = ModelLocator.getInstance().getCommonModel().getApp().getAppMenusForOthers();
        int position = 0;
        while (!menuKey.equals(menus.get(position).menuKey)) position++;
        grid.performItemClick(null, position, position);
        settle();
        return top(stack(root, "others"));
    }

    /** The Others tab's grid of menus. */
    public static GridView othersGrid(RootActivity root) {
        return (GridView) openTab(root, "others").getView().findViewById(R.id.gridView);
    }

    /** The fragment stack of a tab. */
    public static FragmentManager stack(RootActivity root, String menuKey) {
        return root.getSupportFragmentManager().findFragmentByTag(menuKey).getChildFragmentManager();
    }

    /** The screen on top of a tab's (or an activity's) fragment stack. */
    public static Fragment top(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /** The first fragment of the type (a dialog, say) in a fragment manager. */
    public static <T> T dialog(FragmentManager fragmentManager, Class<T> type) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The visible, non-empty texts of a view and its children, depth first. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** A row of a list or grid, as its adapter builds it. */
    public static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Every row of a list or grid, as its adapter builds it. */
    public static List<View> rows(AdapterView<?> list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(row(list, i));
        return rows;
    }

    /** Accepts the alert dialog with this message. */
    public static void confirm(int messageId) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(messageId), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Types the text into the edit-text dialog just opened and confirms it. */
    public static void answer(FragmentActivity activity, String text) {
        settle();
        ShadowToast.reset();
        AlertDialog dialog = (AlertDialog) dialog(activity.getSupportFragmentManager(), EditTextDialogFragment.class).getDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The notifications the app has posted. */
    public static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The posted notification with this title, or null. */
    public static Notification notification(String title) {
        for (Notification notification : notifications()) {
            if (title.equals(notification.extras.getString(Notification.EXTRA_TITLE))) return notification;
        }
        return null;
    }

    /** Waits until the latest toast shows this message. */
    public static void waitForToast(int messageId) {
        waitUntil(() -> RuntimeEnvironment.getApplication().getString(messageId).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next screen or app the app asked to open, past the permission requests. */
    public static Intent started() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    /** Registers a user with the server through the app's own model, as the login screen does. */
    public static void registerUser(String nickname) {
        ModelLocator.getInstance().getUserLoginModel()
                .requestUserRegistration(nickname, "4/12", com.mimetia.appme.models.enums.GenderType.MAN, 2);
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return ModelLocator.getInstance().getUserModel().isLogined();
            }
        });
    }
}
