/*
 * Static helpers that each build an explicit Intent from the calling Activity to one screen,
 * sometimes attach an entity or values as extras under fixed string keys, and start it. No state
 * is kept between calls; each key written here must match the key the target activity reads. Two
 * helpers check a condition before launching: the QR reader one needs camera permission to be
 * granted already, and the beacon one skips the popup on splash or login screens or when the
 * "isBeacon" preference is set.
 */
package com.mimetia.appme.controllers.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.mimetia.appme.common.utils.PreferenceUtils;
import com.mimetia.appme.common.utils.ToastUtils;
import com.mimetia.appme.controllers.activities.AdSiteActivity;
import com.mimetia.appme.controllers.activities.AgreementActivity;
import com.mimetia.appme.controllers.activities.BeaconMessageActivity;
import com.mimetia.appme.controllers.activities.CastChoosingActivity;
import com.mimetia.appme.controllers.activities.LoginActivity;
import com.mimetia.appme.controllers.activities.NewsDetailActivity;
import com.mimetia.appme.controllers.activities.PickupActivity;
import com.mimetia.appme.controllers.activities.PointEditActivity;
import com.mimetia.appme.controllers.activities.PointUseActivity;
import com.mimetia.appme.controllers.activities.PushIndividualActivity;
import com.mimetia.appme.controllers.activities.PushListActivity;
import com.mimetia.appme.controllers.activities.QRCodeReaderActivity;
import com.mimetia.appme.controllers.activities.RootActivity;
import com.mimetia.appme.models.entities.Cast;
import com.mimetia.appme.models.entities.Pickup;
import com.mimetia.appme.models.entities.PushData;

import java.io.Serializable;

public class ActivityTransitionHandler
{
	/**
	 * Opens the root screen; with FLAG_ACTIVITY_CLEAR_TOP, if RootActivity is already in the task,
	 * every activity above it is closed so the root ends up on top instead of a second copy being
	 * stacked.
	 */
	public static void transitToRootActivity(Activity activity)
	{
		Intent intent = new Intent(activity, RootActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	public static void transitToLoginActivity(Activity activity)
	{
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}

	public static void transitToPickupActivity(Activity activity, Pickup pickup)
	{
		Intent intent = new Intent(activity, PickupActivity.class);
		// The target reads the pickup back under this exact key, so renaming it on one side only
		// loses the data.
		intent.putExtra("BUNDLE_KEY_PICKUP_DATUM", pickup);
		activity.startActivity(intent);
	}

	public static void transitToCastChoosingActivity(Activity activity, Cast cast)
	{
		Intent intent = new Intent(activity, CastChoosingActivity.class);
		intent.putExtra("BUNDLE_KEY_CAST_DATUM", cast);
		activity.startActivity(intent);
	}

	public static void transitToAdSiteActivity(Activity activity)
	{
		Intent intent = new Intent(activity, AdSiteActivity.class);
		activity.startActivity(intent);
	}

	public static void transitToNewsDetailActivity(Activity activity)
	{
		Intent intent = new Intent(activity, NewsDetailActivity.class);
		activity.startActivity(intent);
	}

	public static void transitToAgreementActivity(Activity activity)
	{
		Intent intent = new Intent(activity, AgreementActivity.class);
		activity.startActivity(intent);
	}

	public static void transitToPointUseActivity(Activity activity)
	{
		Intent intent = new Intent(activity, PointUseActivity.class);
		activity.startActivity(intent);
	}

	public static void transitToQRCodeReaderActivity(Activity activity)
	{
        // Launch Camera Activity
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            ToastUtils.displayShortToast("設定画面から接続を許可してください");
        } else {
            Intent intent = new Intent(activity, QRCodeReaderActivity.class);
            activity.startActivity(intent);
        }

	}

	public static void transitToPoimtEditActivity(Activity activity)
	{
		Intent intent = new Intent(activity, PointEditActivity.class);
		activity.startActivity(intent);
	}


	public static void transitToPushListActivity(Activity activity){
		Intent intent = new Intent(activity, PushListActivity.class);
		activity.startActivity(intent);
	}

	public static void transitToPushInvidualActivity(Activity activity, PushData pushData){
		Intent intent = new Intent(activity, PushIndividualActivity.class);
		// The cast selects the Serializable overload of putExtra, so PushIndividualActivity must
		// read "pushData" as a serializable extra.
		intent.putExtra("pushData" , (Serializable) pushData);
		activity.startActivity(intent);
	}

	public static void transitToBeaconMessageActivity(Activity activity, int minor , String message, String beaconOutUrl)
	{
		// getLocalClassName gives the name relative to the app package, e.g.
		// "controllers.activities.LoginActivity", which is why the checks below use endsWith
		// rather than equals.
		String TopActivity = activity.getLocalClassName();

    	//SPLASH画面・ログイン画面表示中、またはisBeacon設定時は、POPUPさないようにする。
    	Boolean isBeacon = PreferenceUtils.getBoolean("isBeacon" , false);

		// The popup opens only when all three hold; an unset "isBeacon" reads as false, so by
		// default it is shown on any screen except the two named ones.
		if (!TopActivity.endsWith("SplashActivity") && !TopActivity.endsWith("LoginActivity") && !isBeacon ) {
			Intent intent = new Intent(activity, BeaconMessageActivity.class);
			intent.putExtra("beaconMinor", minor);
			intent.putExtra("beaconMessage", message);
			intent.putExtra("beaconOutUrl", beaconOutUrl);
			activity.startActivity(intent);
		}

	}

}
