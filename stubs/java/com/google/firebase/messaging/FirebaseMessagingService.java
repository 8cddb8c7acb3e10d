// Stand-in for FirebaseMessagingService (the push service is not reachable here): a run or test
// hands a RemoteMessage to onMessageReceived of the created service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
