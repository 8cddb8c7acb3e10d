/*
 * Forwards every received push broadcast to FcmIntentService in this package and starts it with a
 * wake lock held, keeping the device awake until completeWakefulIntent is called for that intent.
 */
package com.mimetia.appme.models.receivers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.mimetia.appme.models.service.FcmIntentService;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName comp = new ComponentName(context.getPackageName(), FcmIntentService.class.getName());
        // Retargets the original intent rather than building a new one, so its extras reach the
        // service unchanged.
        startWakefulService(context, intent.setComponent(comp));
        // Reports success back to the sender of an ordered broadcast.
        setResultCode(Activity.RESULT_OK);
    }
}
