/*
 * Drives startup as a chain: onCreate asks the common model to fetch everything, and the finished
 * event decides where to go next. A failed fetch offers only a retry. A newer app version offers
 * the store page or lets the user carry on. After that, checkAgreement returns to the agreement
 * screen until the terms are accepted, and start launches the background work and picks the next
 * screen. The update path and start both end in finish.
 */
package com.mimetia.appme.controllers.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.IntentUtils;
import com.mimetia.appme.controllers.common.ActivityTransitionHandler;
import com.mimetia.appme.models.CommonModel;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.events.CommonModelFinishedRequestFetchAllEvent;
import com.mimetia.appme.models.prefs.SettingPrefs;
import com.mimetia.appme.models.service.BeaconMonitoringService;
import com.mimetia.appme.models.tasks.BeaconServiceScheduler;
import com.squareup.otto.Subscribe;

/**
 * Launcher. Fetches /app, then offers an update, asks for the terms until they are accepted, and goes to
 * the login screen on the first start, else to the tab screen.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Request code that picks the agreement screen's result out of onActivityResult.
     */
    private static final int REQUEST_AGREEMENT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ModelLocator.getInstance().getCommonModel().requestFetchAll();
    }

    @Subscribe
    public void onCommonModelFinishedRequestFetchAll(CommonModelFinishedRequestFetchAllEvent event) {
        // The dialog cannot be cancelled, so the only way on is a retry, which comes back into
        // this handler through a new event.
        if (event.isError()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.error_initialize_process)
                    .setCancelable(false)
                    .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ModelLocator.getInstance().getCommonModel().requestFetchAll();
                        }
                    })
                    .show();
            return;
        }

        CommonModel commonModel = ModelLocator.getInstance().getCommonModel();
        if (commonModel.isLatestAppVersionAvailable()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.install_latest_app)
                    .setCancelable(false)
                    .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends the user to the app's store page and closes the splash;
                            // nothing else starts.
                            IntentUtils.toGooglePlay(SplashActivity.this, getPackageName());
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining the update carries on exactly as if no newer version
                            // existed.
                            checkAgreement();
                        }
                    })
                    .show();
            return;
        }

        checkAgreement();
    }

    private void checkAgreement() {
        // The flag is stored only after acceptance, so later starts skip the agreement screen.
        if (!SettingPrefs.isBootAgreement()) {
            startActivityForResult(new Intent(this, AgreementActivity.class), REQUEST_AGREEMENT);
            return;
        }

        start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from any other request are ignored.
        if (requestCode != REQUEST_AGREEMENT) return;

        // Until the terms are accepted the user stays at them.
        if (resultCode == RESULT_OK) {
            SettingPrefs.putBootAgreement(true);
        }
        // Checks again instead of calling start directly: an accepted result passes, and any other
        // result, back included, opens the agreement screen again.
        checkAgreement();
    }

    private void start() {
        // Push registration, the beacon routine and the monitoring service are started on every
        // launch that gets past the agreement.
        ModelLocator.getInstance().getPushModel().requestRegisterIfNeeded();
        BeaconServiceScheduler.startRoutine(this);
        BeaconMonitoringService.startService(this);

        // Example: a first launch while logged out sets the flag and opens the login screen; any
        // later launch, or a first launch while already logged in, opens the tab screen. The flag
        // is set before leaving, so the login screen shows this way at most once.
        if (!SettingPrefs.getInitializedAtFirst() && !ModelLocator.getInstance().getUserModel().isLogined()) {
            SettingPrefs.putInitializedAtFirst(true);
            ActivityTransitionHandler.transitToLoginActivity(this);
        } else {
            ActivityTransitionHandler.transitToRootActivity(this);
        }
        // The splash closes after handing over, so pressing back on the next screen does not
        // return here.
        finish();
    }
}
