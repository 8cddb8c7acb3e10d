package com.mimetia.appme;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mimetia.appme.controllers.activities.RootActivity;
import com.mimetia.appme.controllers.activities.SplashActivity;
import com.mimetia.appme.models.prefs.SettingPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import appme.server.StubServer;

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
    public static android.support.v4.app.Fragment openTab(RootActivity root, String menuKey) {
        android.widget.TabHost tabHost = (android.widget.TabHost) root.findViewById(android.R.id.tabhost);
        tabHost.setCurrentTabByTag(menuKey);
        settle();
        return top(root.getSupportFragmentManager().findFragmentByTag(menuKey).getChildFragmentManager());
    }

    /** The screen on top of a tab's (or an activity's) fragment stack. */
    public static android.support.v4.app.Fragment top(android.support.v4.app.FragmentManager fragmentManager) {
        java.util.List<android.support.v4.app.Fragment> fragments = fragmentManager.getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /** Registers a user with the server through the app's own model, as the login screen does. */
    public static void registerUser(String nickname) {
        com.mimetia.appme.models.ModelLocator.getInstance().getUserLoginModel()
                .requestUserRegistration(nickname, "4/12", com.mimetia.appme.models.enums.GenderType.MAN, 2);
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return com.mimetia.appme.models.ModelLocator.getInstance().getUserModel().isLogined();
            }
        });
    }
}
