/*
 * Checks push under Robolectric: the settings switch that registers and deletes the device token
 * on the test server, incoming messages that post notifications and open screens, and the notice
 * list whose read state clears the unread mark and the tab badge. Messages arrive either as the
 * FCM receive broadcast, which is passed on to FcmIntentService, or by calling that service
 * directly. Tests that check unregistration put this object on the Otto bus, and unregisterErrors
 * then collects each result in arrival order.
 */
package com.mimetia.appme.models;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import com.google.firebase.messaging.RemoteMessage;
import com.mimetia.appme.AppTestCase;
import com.mimetia.appme.R;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.controllers.activities.NewsDetailActivity;
import com.mimetia.appme.controllers.activities.PushIndividualActivity;
import com.mimetia.appme.controllers.activities.PushListActivity;
import com.mimetia.appme.controllers.activities.RootActivity;
import com.mimetia.appme.controllers.activities.SplashActivity;
import com.mimetia.appme.models.events.PushModelFinishedUnRegisterdEvent;
import com.mimetia.appme.models.prefs.SettingPrefs;
import com.mimetia.appme.models.service.FcmIntentService;
import com.squareup.otto.Subscribe;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: the settings switch, receiving a message, the notice list and its detail. */
public class PushJobsTest extends AppTestCase {

    /**
     * Error flag of each unregistration event, in arrival order, once this test is on the bus.
     */
    private final List<Boolean> unregisterErrors = new ArrayList<>();

    @Subscribe
    public void onUnRegistered(PushModelFinishedUnRegisterdEvent event) {
        unregisterErrors.add(event.isError());
    }

    @Test
    public void pushSwitchRegistersTheTokenAndDeletesIt() {
        RootActivity root = startToTabs();
        BusProvider.getInstance().register(this);
        // The token is obtained asynchronously after start-up, so the test waits for it.
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return SettingPrefs.getRegistrationId() != null;
            }
        });
        final String token = SettingPrefs.getRegistrationId();
        // With nobody registered, the server ties the token to user id 0.
        assertEquals(Integer.valueOf(0), server.getDeviceTokens().get(token));

        ListView settings = (ListView) openOther(root, "app_setting").getView().findViewById(R.id.listView);
        // The push switch sits in the second row of the settings list and starts on.
        Switch push = (Switch) row(settings, 1).findViewById(R.id.accessorySwitch);
        assertTrue(push.isChecked());

        // Switching off deletes the token on the server and locally and posts one event without
        // error.
        push.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return !SettingPrefs.getPushEnabled();
            }
        });
        assertTrue(server.getDeviceTokens().isEmpty());
        assertNull(SettingPrefs.getRegistrationId());
        assertEquals(Collections.singletonList(false), unregisterErrors);
        // A token refresh while push is off must not register the token again or turn push back
        // on.
        Robolectric.buildService(PushModel.class).create().get().onTokenRefresh();
        settle();
        assertTrue(server.getDeviceTokens().isEmpty());
        assertFalse(SettingPrefs.getPushEnabled());

        // After a user registers, switching on registers the same token again, now under that
        // user's id.
        registerUser("みき");
        push.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return SettingPrefs.getPushEnabled();
            }
        });
        assertEquals(token, SettingPrefs.getRegistrationId());
        assertEquals(Integer.valueOf(ModelLocator.getInstance().getUserModel().getUser().getUserId()),
                server.getDeviceTokens().get(token));

        // With the server stopped, switching off fails: the second event carries an error and push
        // stays enabled.
        server.stop();
        push.performClick();
        waitUntil(() -> unregisterErrors.size() == 2);
        assertTrue(unregisterErrors.get(1));
        assertTrue(SettingPrefs.getPushEnabled());
    }

    @Test
    public void receivedMessagesNotifyAndOpenTheirScreens() {
        RootActivity root = startToTabs();

        // A visible message with an individual id posts a notification titled with its message and
        // opens that notice's screen.
        receive("true", "individualId", "2", "message", "周年イベントのお知らせ");
        assertNotNull(notification("周年イベントのお知らせ"));
        PushIndividualActivity notice = next(root, PushIndividualActivity.class);
        assertTrue(shown(notice).contains("今週末は周年記念イベント"));

        // Without an id the message opens the news detail instead.
        receive("true", "message", "新着ニュース");
        assertNotNull(notification("新着ニュース"));
        next(root, NewsDetailActivity.class);

        // Silent messages, content-available false, with a local notice id post nothing outside
        // the store and a store notification once inside.
        int count = notifications().size();
        receive("false", "localNoticeId", "1");
        assertEquals(count, notifications().size());
        SettingPrefs.putInsideOfStore(true);
        receive("false", "localNoticeId", "1");
        assertNotNull(notification("クラブ ルミエール"));

        // A message handed straight to onMessageReceived posts nothing: count + 1 is the store
        // notification above alone.
        FcmIntentService service = Robolectric.buildService(FcmIntentService.class).create().get();
        service.onMessageReceived(new RemoteMessage(map("individualId", "2", "message", "届かない")));
        settle();
        assertEquals(count + 1, notifications().size());

        // Tapping a notification starts the app through the splash screen.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification("新着ニュース").contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void noticeListOpensTheDetailAndMarksItRead() {
        registerUser("みき");
        RootActivity root = startToTabs();
        Fragment top = openTab(root, "top");
        // The top tab's badge becomes visible once unread notices have loaded.
        final View badge = top.getView().findViewById(R.id.badge_view);
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return badge.getVisibility() == View.VISIBLE;
            }
        });

        // The header's right item opens the notice list, which loads its two notices
        // asynchronously.
        top.getView().findViewById(R.id.rightItemTextView).performClick();
        final PushListActivity list = next(root, PushListActivity.class);
        final ListView rows = (ListView) list.findViewById(R.id.push_list_view);
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return rows.getAdapter().getCount() == 2;
            }
        });
        View first = row(rows, 0);
        assertTrue(texts(first).contains("今週末は周年記念イベント"));
        // An unread notice shows its unread mark.
        assertEquals(View.VISIBLE, first.findViewById(R.id.unread_mark).getVisibility());

        // Clicking position 0 opens its detail, which loads asynchronously; position 1 is opened
        // too so both are read.
        rows.performItemClick(null, 0, 0);
        final PushIndividualActivity detail = next(list, PushIndividualActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return shown(detail).contains("クラブ ルミエール 店内紹介");
            }
        });
        String text = shown(detail);
        assertTrue(text, text.contains("シャンパンを特別価格でご用意しております。") && text.contains("イベント詳細"));
        rows.performItemClick(null, 1, 1);
        next(list, PushIndividualActivity.class);

        top.getView().findViewById(R.id.rightItemTextView).performClick();
        final ListView again = (ListView) next(root, PushListActivity.class).findViewById(R.id.push_list_view);
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return again.getAdapter().getCount() == 2;
            }
        });
        // Reopened, the list shows the first notice as read.
        assertEquals(View.GONE, row(again, 0).findViewById(R.id.unread_mark).getVisibility());
        // Pausing and resuming the tab screen makes it refresh the badge, which hides once nothing
        // is unread.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(root);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(root);
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return badge.getVisibility() == View.GONE;
            }
        });
    }

    /**
     * Sends the pairs as extras of the FCM receive broadcast, ordered and with the package as
     * category; content-available is put last, so it overrides the same key if passed.
     */
    private static void receive(String contentAvailable, String... keysAndValues) {
        Map<String, String> data = map(keysAndValues);
        data.put("content-available", contentAvailable);
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (Map.Entry<String, String> e : data.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        app.sendOrderedBroadcast(intent.addCategory(app.getPackageName()), null);
        settle();
        Intent started;
        // Skips other started services until the one for FcmIntentService, then runs that service
        // with the intent it was given.
        do {
            started = shadowOf((android.app.Application) app).getNextStartedService();
        } while (!FcmIntentService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(FcmIntentService.class, started).create().startCommand(0, 1);
        settle();
    }

    /**
     * Pairs the arguments as key then value: ("a", "1", "b", "2") gives {a=1, b=2}; a repeated key
     * keeps its last value.
     */
    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The texts of the rows the detail screen's list shows. */
    private static String shown(PushIndividualActivity activity) {
        // Joining all row texts into one string lets contains match part of any row's text.
        List<String> texts = new ArrayList<>();
        for (View row : rows((ListView) activity.findViewById(R.id.listView))) texts.addAll(texts(row));
        return texts.toString();
    }
}
