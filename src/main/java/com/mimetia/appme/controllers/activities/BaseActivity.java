/*
 * Shared base for the app's activities. On create it removes the title bar, initialises Firebase,
 * registers on the event bus, lets subclasses parse intent extras and starts listening for beacon
 * ranging broadcasts until destroyed. A broadcast reporting an immediate-distance beacon, limited
 * to one per five seconds by a stored timestamp, fetches that beacon's notice and opens the beacon
 * message screen unless the point-fragment flag is set. It also offers header title and back
 * button setup, a progress switcher and a single progress dialog.
 */
package com.mimetia.appme.controllers.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.R;
import com.mimetia.appme.common.BundleParserImpl;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.common.dialogs.SupportProgressDialogFragment;
import com.mimetia.appme.common.utils.BeaconUtils;
import com.mimetia.appme.common.utils.PreferenceUtils;
import com.mimetia.appme.controllers.common.ActivityTransitionHandler;
import com.mimetia.appme.models.BeaconNoticeModel;
import com.mimetia.appme.models.apis.BeaconApi;
import com.mimetia.appme.models.enums.BeaconInoutState;
import com.mimetia.appme.models.events.ReceivedBeaconNoticeEvent;
import com.mimetia.appme.models.json.BeaconNoticeJson;
import com.mimetia.appme.views.navigation.HeaderView;
import com.google.firebase.FirebaseApp;
import com.zero.star.tabnyan.TabNyanActivity;

import java.util.Date;

import ru.vang.progressswitcher.ProgressSwitcher;

public class BaseActivity extends TabNyanActivity implements BundleParserImpl {

    HeaderView mHeaderView;
    /**
     * The receiver is created with the activity so that onCreate can register it. It is set to
     * null once unregistered, so later calls to removeBeaconRangingBroadcast do nothing.
     */
    BeaconRangingBroadcastReceiver beaconRangingBroadcast = new BeaconRangingBroadcastReceiver();

    private BeaconNoticeModel mBeaconNoticeModel;

    /**
     * Stays null until setupProgressSwitcher receives a non-null view, so subclasses must call
     * that method before using this field.
     */
    @Nullable
    protected ProgressSwitcher mProgressSwitcher;

    /*
    * ビーコン Callback
    * */
    protected void onBeaconImmediate(final int minor) {

        // The fetch runs asynchronously, and its continuation runs on the UI thread because it may
        // start an activity.
        BeaconApi.getFetchTask(minor).continueWith(new Continuation<BeaconNoticeJson, Object>() {
            @Override
            public Object then(Task<BeaconNoticeJson> task) throws Exception {

                // INSIDE is fixed here because this path is reached only from an
                // immediate-distance broadcast.
                ReceivedBeaconNoticeEvent event = new ReceivedBeaconNoticeEvent(task.isFaulted(), task.getResult(), BeaconInoutState.INSIDE);

                String message = event.getBeaconNoticeJson().getBeaconNotice().getInContents();
                String outUrl = event.getBeaconNoticeJson().getBeaconNotice().getOutUrl();


                // A stored isPointFragment flag, false by default, suppresses the message screen
                // while it is set.
                if (!PreferenceUtils.getBoolean("isPointFragment", false)) {
                    ActivityTransitionHandler.transitToBeaconMessageActivity(BaseActivity.this, minor, message, outUrl);
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Subclasses may call this early, as the login screen does. The null check then turns the
     * later call from onDestroy into a no-op.
     */
    public void removeBeaconRangingBroadcast() {
        if (beaconRangingBroadcast != null) {
            unregisterReceiver(beaconRangingBroadcast);
            beaconRangingBroadcast = null;
        }
    }

    /**
     * Activity Lifecycle
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content view is set, so it comes ahead of the
        // subclasses' setContentView calls.
        this.disableActionBar();
        FirebaseApp.initializeApp(this);
        // Registering here lets @Subscribe methods in subclasses receive events, and onDestroy
        // unregisters.
        BusProvider.getInstance().register(this);
        // Subclasses override parseBundle to read extras, so the values are ready when their own
        // onCreate code runs after super.onCreate.
        parseBundle();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("appme.beacon.broadcast.ranging_update");

        this.registerReceiver(beaconRangingBroadcast, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A failure to unregister is only logged, so the receiver removal below still runs.
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.v(getClass().getSimpleName(), "onDestroy");
        }

        removeBeaconRangingBroadcast();
    }

    /**
     * View Setter
     */

    public void setHeaderTitle(String title) {
        // The header is looked up on every call and kept for enableBackButton, which means the
        // layout must already be set and must contain headerView.
        mHeaderView = (HeaderView) findViewById(R.id.headerView);
        mHeaderView.setTitle(title);
    }

    public void enableBackButton() {
        // If setHeaderTitle was never called, the header is unknown and no back button is shown.
        if (this.mHeaderView == null) {
            return;
        }

        mHeaderView.setDisplayBackButtonEnabled(true);
        mHeaderView.setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        });
    }

    /**
     * ActionBar
     */
    private void disableActionBar() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * ProgressSwitcher
     */


    public void setupProgressSwitcher(View view) {
        // A null view leaves mProgressSwitcher unset.
        if (view == null) return;
        ProgressSwitcher.setDefaultEmptyView(R.layout.layout_common_empty);
        mProgressSwitcher = ProgressSwitcher.fromContentView(this, view);
        mProgressSwitcher.showContent(false);
    }

    /* ProgressDialog Methods */

    public void showProgressDialogFragment() {

        // The tag lookup keeps at most one dialog on screen, so a second call while one is showing
        // does nothing.
        SupportProgressDialogFragment fragment = (SupportProgressDialogFragment) getSupportFragmentManager()
                .findFragmentByTag(SupportProgressDialogFragment.TAG);
        if (fragment != null) return;

        fragment = SupportProgressDialogFragment.newInstance("", getString(R.string.connecting), false);
        fragment.show(getSupportFragmentManager(), SupportProgressDialogFragment.TAG);

    }

    public void dismissProgressDialogFragment() {

        SupportProgressDialogFragment fragment = (SupportProgressDialogFragment) getSupportFragmentManager()
                .findFragmentByTag(SupportProgressDialogFragment.TAG);
        // If no dialog is showing, this does nothing.
        if (fragment == null) return;
        fragment.dismiss();

    }

    /**
     * BundleParser
     */

    @Override
    public void parseBundle() {
    }

    class BeaconRangingBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            // A missing distance extra reads as 0.
            int distance = intent.getIntExtra("distance", 0);

            if (distance == BeaconUtils.kValueBeaconBroadCast_DistanceImmediate) {

                Date date = new Date();
                long nowDateValue = date.getTime();
                long prevDateValue = PreferenceUtils.getLong("sp_key_immediate_date", 0);
                // If the last immediate event was at 10,000 ms, an event at 14,000 ms gives 4,000
                // and is ignored, while one at 16,000 ms gives 6,000 and proceeds. The stored
                // default of 0 lets the first event through.
                long elapsedMillis = nowDateValue - prevDateValue;

                if (elapsedMillis > 5000L) {

                    // 値更新
                    PreferenceUtils.putLong("sp_key_immediate_date", nowDateValue);

                    // A missing minor extra defaults to 1.
                    int minor = intent.getIntExtra("minor", 1);
                    BaseActivity.this.onBeaconImmediate(minor);
                }
            }
        }
    }

}
