/*
 * Wraps outgoing intents so screens have one place to call. The plain to* methods forward to
 * IntentUtils. The SNS methods first check that the target app is present and show a toast when it
 * is not. The alert* methods ask for confirmation in a dialog and act only from its positive
 * button. Where StringUtils.defaultString is used, null text is turned into an empty string before
 * it goes into a URI or an extra.
 */
package com.mimetia.appme.controllers.common;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.mimetia.appme.Consts;
import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.IntentUtils;
import com.mimetia.appme.common.utils.ToastUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Static helpers that hand the user over to other apps (browser, maps, phone, mailer, SNS).
 * The counterpart of ActivityTransitionHandler, which starts this app's own activities. The
 * alert* methods show a dialog first, so their context must be an Activity.
 */
public class IntentTransitionHandler
{
	private static final String NINJA_LOCK_APP_PACKAGE_NAME = "com.linough.android.ninjalock";

	/**
	 * The text is appended to this prefix after URL encoding.
	 */
	private static final String TWITTER_SHARE_URL = "https://twitter.com/intent/tweet?text=";

	public static void toBrowser(Context context, String url)
	{
		IntentUtils.toBrowser(context, url);
	}

	public static void toYoutube(Context context, String videoId)
	{
		IntentUtils.toYoutube(context, videoId);
	}

	public static void toLineStore(Context context, String itemId)
	{
		IntentUtils.toLineStore(context, itemId);
	}

	public static void alertGoogleMaps(final Context context, final String address)
	{
		// The address is captured as final for the click listener; cancel only closes the dialog.
		new AlertDialog.Builder(context)
				.setMessage(R.string.confirm_googlemaps)
				.setPositiveButton(R.string.map, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						IntentUtils.toGoogleMaps(context, address);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	public static void alertCall(final Context context, final String tel)
	{
		new AlertDialog.Builder(context)
				.setMessage(R.string.confirm_call)
				.setPositiveButton(R.string.call, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						IntentUtils.toCall(context, tel);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	/**
	 * A link is opened as it is; any other text is handed to the tweet page in the browser.
	 */
	public static void toTwitter(Context context, String text)
	{
		if (StringUtils.startsWithAny(text, "http://", "https://"))
		{
			IntentUtils.toBrowser(context, text);
			return;
		}
		IntentUtils.toBrowser(context, TWITTER_SHARE_URL + Uri.encode(StringUtils.defaultString(text)));
	}

	public static void toFacebook(Context context, String text)
	{
		// Checked first because the intent below names this package explicitly; when the app is
		// missing, the user gets a toast and nothing is started.
		if (!isInstalled(context, Consts.FACEBOOK_OFFICIAL_APP_PACKAGE_NAME))
		{
			ToastUtils.displayShortToast(R.string.error_not_installed_facebook);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Naming the package sends the text straight to the official app, with no app chooser.
		intent.setPackage(Consts.FACEBOOK_OFFICIAL_APP_PACKAGE_NAME);
		intent.putExtra(Intent.EXTRA_TEXT, StringUtils.defaultString(text));
		context.startActivity(intent);
	}

	public static void toLine(Context context, String message)
	{
		if (!isInstalled(context, Consts.LINE_OFFICIAL_APP_PACKAGE_NAME))
		{
			ToastUtils.displayShortToast(R.string.error_not_installed_line);
			return;
		}
		IntentUtils.toLineWithMessage(context, message);
	}

	/**
	 * Starts NinjaLock; when it is not installed, says so and opens its Google Play page.
	 */
	public static void toNinjaLock(Context context)
	{
		// A null launch intent means the package is missing or has no launcher entry, and both
		// cases send the user to its store page.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(NINJA_LOCK_APP_PACKAGE_NAME);
		if (intent == null)
		{
			ToastUtils.displayShortToast(R.string.ninja_uninstall);
			IntentUtils.toGooglePlay(context, NINJA_LOCK_APP_PACKAGE_NAME);
			return;
		}
		context.startActivity(intent);
	}

	public static void toMailer(Context context, String address)
	{
		// defaultString keeps a null address from turning the URI into "mailto:null".
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + StringUtils.defaultString(address)));
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.mail_subject_apply));
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.mail_text_apply));
		try
		{
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			// When no mail app can handle the intent, the failure is only logged and the user sees
			// nothing.
			e.printStackTrace();
		}
	}

	private static boolean isInstalled(Context context, String packageName)
	{
		try
		{
			// Flags 0 is enough because only the presence of the package matters;
			// NameNotFoundException is the not-installed case.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}
}
