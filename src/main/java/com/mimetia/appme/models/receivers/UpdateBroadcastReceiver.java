/*
 * Logs every broadcast it receives, and only for the one sent after this app's package has been
 * replaced by an update does it restart the beacon routine through BeaconServiceScheduler.
 */
package com.mimetia.appme.models.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mimetia.appme.models.tasks.BeaconServiceScheduler;

public class UpdateBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "UpdateBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Log.d(TAG, action);
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            BeaconServiceScheduler.startRoutine(context);
        }
    }
}
