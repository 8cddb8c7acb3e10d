/*
 * Drives the first start against the stub server: splash, terms, accepting them, the result handed
 * back to the splash, login skipped, then the tab screen. Its five tab titles are checked before a
 * tour opens each tab, two detail paths and every entry of the others grid. Every stop goes
 * through show, which prints the visible texts and renders the decor view to a file. A second test
 * makes the app fetch fail and checks that confirming the error dialog retries and reaches the
 * terms.
 */
package com.mimetia.appme.controllers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mimetia.appme.AppTestCase;
import com.mimetia.appme.R;
import com.mimetia.appme.controllers.activities.AgreementActivity;
import com.mimetia.appme.controllers.activities.LoginActivity;
import com.mimetia.appme.controllers.activities.RootActivity;
import com.mimetia.appme.controllers.activities.SplashActivity;
import com.mimetia.appme.views.navigation.TabView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the README's run command runs this class; it prints what each screen shows and writes a
 * PNG of it under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestCase {

    @Test
    public void firstStartGoesThroughTermsAndLoginToTheServersTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash, "splash");
        AgreementActivity agreement = next(splash, AgreementActivity.class);
        show(agreement, "terms");
        agreement.findViewById(R.id.agreeButton).performClick();
        // The terms screen was started for a result, which Robolectric does not pass back on its
        // own. The pending intent is taken from the splash and returned with the result code the
        // agree button set, with no data.
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent,
                shadowOf(agreement).getResultCode(), null);

        LoginActivity login = next(splash, LoginActivity.class);
        show(login, "login");
        login.findViewById(R.id.skipRegisterButton).performClick();
        RootActivity root = next(login, RootActivity.class);
        settle();
        show(root, "top");

        assertEquals("[トップ, メニュー, キャスト, 予約, その他]", tabTitles(root).toString());
        tour(root);

        // The state saved by the first start persists, so a new splash is expected to go straight
        // to the tab screen. next times out if another screen opens instead.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(second, RootActivity.class);
    }

    @Test
    public void failedAppFetchOffersRetry() {
        server.setFailApp(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        // The failure is switched off before confirming, so the retry triggered by the dialog's
        // positive button gets the server's normal response.
        server.setFailApp(false);
        confirm(R.string.error_initialize_process);
        assertNotNull(next(splash, AgreementActivity.class));
    }

    /** Shows each tab and each screen of the "others" grid. */
    private static void tour(RootActivity root) {
        for (String tab : new String[]{"menu", "cast", "reserve"}) {
            openTab(root, tab);
            show(root, tab);
        }
        // The detail screens: a menu category and its first menu, and the first cast.
        for (String[] path : new String[][]{{"menu", "0", "1"}, {"cast", "0"}}) {
            // Each path names a tab followed by list positions, clicked in turn on the screen the
            // previous click pushed: {menu, 0, 1} opens category 0 and then row 1 of its menu
            // list.
            Fragment screen = openTab(root, path[0]);
            for (int i = 1; i < path.length; i++) {
                ListView list = (ListView) screen.getView().findViewById(R.id.listView);
                list.performItemClick(null, Integer.parseInt(path[i]), 0);
                settle();
                screen = top(stack(root, path[0]));
                show(root, path[0] + "-" + screen.getClass().getSimpleName());
            }
            // Popping with a null name and the inclusive flag empties the tab's stack, so a later
            // openTab of this tab starts from its first screen.
            stack(root, path[0]).popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        GridView grid = othersGrid(root);
        show(root, "others");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            grid.performItemClick(null, i, i);
            settle();
            show(root, "others-" + top(stack(root, "others")).getClass().getSimpleName());
            // One pop returns to the grid before the next entry is clicked.
            stack(root, "others").popBackStackImmediate();
        }
    }

    /** The tab indicators; Robolectric's tab host keeps them as its own children. */
    private static List<String> tabTitles(RootActivity root) {
        ViewGroup tabHost = (ViewGroup) root.findViewById(android.R.id.tabhost);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabHost.getChildCount(); i++) {
            // Other children of the tab host are skipped.
            if (tabHost.getChildAt(i) instanceof TabView) {
                titles.add(((TextView) tabHost.getChildAt(i).findViewById(R.id.title_textview)).getText().toString());
            }
        }
        return titles;
    }

    /** Prints the texts a screen shows and writes a picture of it. */
    private static void show(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        System.out.println("[" + name + "] " + texts(root));
        // A zero width means the window was never laid out, and createBitmap rejects a zero size.
        assertTrue(root.getWidth() > 0);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
