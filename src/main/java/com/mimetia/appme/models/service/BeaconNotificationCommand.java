/*
 * Promotes the given service to a foreground service, with a notification showing the app name and
 * the string resource for the beacon service being in use.
 */
package com.mimetia.appme.models.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.support.v4.app.NotificationCompat;

import com.mimetia.appme.R;

public class BeaconNotificationCommand {

	private static int sNotificationId = -1;

	@SuppressWarnings("deprecation")
	public static void startForegroundNotification(BeaconService client) {
		// A null client is ignored, and nothing is posted.
		if (client == null)
			return;

		Notification notification = new NotificationCompat.Builder(client)
				.setContentTitle(client.getString(R.string.app_name))
				.setContentText(client.getString(R.string.beacon_service_in_use))
				.setSmallIcon(R.drawable.ic_launcher)
				.build();

		((NotificationManager) client.getSystemService(client.NOTIFICATION_SERVICE)).notify(sNotificationId, notification);

		client.startForeground(sNotificationId, notification);
	}
}
