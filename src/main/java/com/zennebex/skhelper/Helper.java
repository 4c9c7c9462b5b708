/*
 * A singleton bridge between the Cocos2d-x game and Android services: email, URLs, dialogs,
 * clipboard, sharing, device and network checks, and a daily repeating notification. Each static
 * shared method posts its instance version to the UI thread and returns at once. Results going
 * back to the game pass through the two native methods, posted to the GL thread. initWithActivity
 * must run first, because most instance methods use the stored activity. The daily notification is
 * scheduled here and shown by AlarmReceiver, and its text comes back through
 * setLastLocalNotificationText.
 */
package com.zennebex.skhelper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.Log;

import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Helper {
	/**
	 * Extra keys shared with AlarmReceiver and the activity; the alarm, notification and relaunch
	 * intents all carry the title and text under these two keys.
	 */
	public final static String DAILY_NOTIFICATION_TEXT_KEY = "DRACO DAILY NOTIF TEXT";
	public final static String DAILY_NOTIFICATION_TITLE_KEY = "DRACO DAILY NOTIF TITLE";
	private static final String TAG = "skhelper.Helper";
	private static final int SEND_EMAIL_REQUEST_CODE = 2323;

	private static Helper sharedInstance = null;
	private Cocos2dxActivity _activity = null;
	/**
	 * Button codes passed to the native dialog callback: 0 for yes, 1 for no, 2 for neutral.
	 */
	private final int DIALOG_BTN_YES = 0;
	private final int DIALOG_BTN_NO = 1;
	private final int DIALOG_BTN_NEUTRL = 2;
	/**
	 * Request code of the alarm pending intent. Schedule and unschedule must use the same value so
	 * that their pending intents match.
	 */
	private final int DAILY_NOTIF_ALARM_ID = 4643;
	
	/**
	 * Computed once in initWithActivity; a package installed later is not seen until that method
	 * runs again.
	 */
	private boolean _whatsAppInstalled = false;

	/**
	 * Creates the one instance lazily on the first call; the constructor is protected, so other
	 * code gets the instance through here.
	 */
	public static Helper shared() {
		if (sharedInstance == null)
			sharedInstance = new Helper();
		return sharedInstance;
	}

	protected Helper() {
	}

	public void initWithActivity(Cocos2dxActivity activity) {
		_activity = activity;
		
		// check if whatsapp installed
		PackageManager pm = _activity.getPackageManager();
		try
		{
			// getPackageInfo throws NameNotFoundException when the package is absent, which is how
			// the false case is reached.
			pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
			_whatsAppInstalled = true;
			
		}catch(PackageManager.NameNotFoundException e)
		{
			_whatsAppInstalled = false;
		}
	}

	public Activity getActivity() {
		return _activity;
	}

	public static boolean sharedCanSendEmail() {
		return Helper.shared().canSendEmail();
	}

	/**
	 * Returns true unconditionally; presentEmailComposer handles the case where no email app can
	 * open the chooser.
	 */
	public boolean canSendEmail() {
		return true;
	}

	public static void sharedPresentEmailComposer(final String to, final String[] cc,
			final String subject, final String message) {
		// Posted to the UI thread because the fallback alert dialog is built there. The call
		// returns before the composer appears.
		Helper.shared().getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Helper.shared().presentEmailComposer(to, cc, subject, message);
			}

		});
	}

	public void presentEmailComposer(String to, String[] cc, String subject,
			String message) {

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/html");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { to});
		// cc must not be null; an empty array just leaves out the CC extra.
		if (cc.length > 0)
		{
			emailIntent.putExtra(android.content.Intent.EXTRA_CC, cc);
		}
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		// The message is parsed as HTML, so its tags become styled text in the body.
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
				Html.fromHtml(message));
		// This second setType replaces text/html, so the chooser lists apps that handle
		// message/rfc822.
		emailIntent.setType("message/rfc822");

		try {
			_activity.startActivityForResult(Intent.createChooser(emailIntent,
					"Pick an email app:"), SEND_EMAIL_REQUEST_CODE);
		} catch (Exception e) {
			// Any exception while starting the chooser shows a one-button alert, and that button
			// only closes the dialog.
			new AlertDialog.Builder(_activity).setTitle("Error")
					.setMessage("There are no email clients installed.")
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).setIcon(android.R.drawable.ic_dialog_alert)
					.show();

		}

	}

	public static void sharedOpenUrl(final String url) {
		Helper.shared().getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Helper.shared().openUrl(url);
			}

		});
	}

	public void openUrl(String url) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

		try {
			_activity.startActivity(browserIntent);
		} catch (ActivityNotFoundException exception) {
			// No activity can handle the URL; just log an error.
			Log.e(TAG, "Failed to start browser activity..");
		}
	}

	public static void sharedShowDialogBox(final String title, final String message, final String yesBtnCaption, final String noBtnCaption, final String neutralBtnCaption)
	{
		Helper.shared().getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Helper.shared().showDialogBox(title, message, yesBtnCaption, noBtnCaption, neutralBtnCaption);
			}

		});
	}

	/**
	 * The button set depends on which captions are non-empty: yes only, yes and no, or all three.
	 * Any other combination shows no dialog and sends no callback, for example an empty yes
	 * caption, or a neutral caption with an empty no caption.
	 */
	public void showDialogBox(String title, String message, String yesBtnCaption, String noBtnCaption, String neutralBtnCaption)
	{
		if (yesBtnCaption.length() > 0 && noBtnCaption.length() == 0 && neutralBtnCaption.length() == 0)
		{
			new AlertDialog.Builder(_activity).setTitle(title)
					.setMessage(message).setPositiveButton(yesBtnCaption,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Clicks arrive on the UI thread, so the native callback is
									// posted to the game's GL thread.
									_activity.runOnGLThread(new Runnable()
									{
								        @Override
								        public void run()
								        {
								        	sharedOnDialogBoxCallback(DIALOG_BTN_YES);
								        }
								    });
								}
							}).setIcon(android.R.drawable.ic_dialog_alert)
					.show();
		}
		else if (yesBtnCaption.length() > 0 && noBtnCaption.length() > 0 && neutralBtnCaption.length() == 0)
		{
			new AlertDialog.Builder(_activity).setTitle(title)
		    .setMessage(message)
		    .setPositiveButton(yesBtnCaption, new DialogInterface.OnClickListener() {
		        
		    	public void onClick(DialogInterface dialog, int whichButton) {
		    		_activity.runOnGLThread(new Runnable()
		    		{
		                @Override
		                public void run()
		                {
		                	sharedOnDialogBoxCallback(DIALOG_BTN_YES);
		                }
		            });
		        }
		    })
		    .setNegativeButton(noBtnCaption, new DialogInterface.OnClickListener() {
		        
		    	@Override
		        public void onClick(DialogInterface dialogInterface, int i)
		    	{
		    		_activity.runOnGLThread(new Runnable()
		    		{
		                @Override
		                public void run()
		                {
		                	sharedOnDialogBoxCallback(DIALOG_BTN_NO);
		                }
		            });
		    	}
		    })
		    .setIcon(android.R.drawable.ic_dialog_alert)
		    .show();
		}
		else if (yesBtnCaption.length() > 0 && noBtnCaption.length() > 0 && neutralBtnCaption.length() > 0)
		{
			new AlertDialog.Builder(_activity).setTitle(title)
				    .setMessage(message)
				    .setPositiveButton(yesBtnCaption, new DialogInterface.OnClickListener() {
				        
				    	public void onClick(DialogInterface dialog, int whichButton) {
				    		_activity.runOnGLThread(new Runnable()
				    		{
				                @Override
				                public void run()
				                {
				                	sharedOnDialogBoxCallback(DIALOG_BTN_YES);
				                }
				            });
				        }
				    })
				    .setNegativeButton(noBtnCaption, new DialogInterface.OnClickListener() {
				        
				    	@Override
				        public void onClick(DialogInterface dialogInterface, int i)
				    	{
				    		_activity.runOnGLThread(new Runnable()
				    		{
				                @Override
				                public void run()
				                {
				                	sharedOnDialogBoxCallback(DIALOG_BTN_NO);
				                }
				            });
				    	}
				    })
				    .setNeutralButton(neutralBtnCaption, new DialogInterface.OnClickListener() {
				        
				    	@Override
				        public void onClick(DialogInterface dialogInterface, int i)
				    	{
				    		_activity.runOnGLThread(new Runnable()
				    		{
				                @Override
				                public void run()
				                {
				                	sharedOnDialogBoxCallback(DIALOG_BTN_NEUTRL);
				                }
				            });
				    	}
				    })
				    .setIcon(android.R.drawable.ic_dialog_alert)
				    .show();
		}
	}
	
	
	public static boolean sharedIsDeviceTablet() {
		return Helper.shared().isDeviceTablet();
	}
	
	public boolean isDeviceTablet()
	{
		// Large or xlarge counts as a tablet.
		boolean xlarge = ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);

		// Example: size bits equal to SCREENLAYOUT_SIZE_LARGE give true, while normal or small
		// give false.
		if (xlarge || large)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public static boolean sharedHasNetworkConnection() {
		return Helper.shared().hasNetworkConnection();
	}

	public boolean hasNetworkConnection() {
		ConnectivityManager cm = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The result depends only on whether an active network is reported; the returned
        // NetworkInfo is not examined further.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null)
        {
            // There are no active networks.
            return false;
        }
        else 
            return true;
	}
	
	public static void sharedCopyToClipboard(final String text)
	{
		Helper.shared().getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Helper.shared().copyToClipboard(text);
			}

		});
	}
	
	@SuppressWarnings("deprecation")
	public void copyToClipboard(String text)
	{
		// Uses the android.text ClipboardManager, which is why the deprecation warning is
		// suppressed; the text replaces the current clip.
		ClipboardManager clipboard = (ClipboardManager) _activity.getSystemService(Context.CLIPBOARD_SERVICE); 
		clipboard.setText(text); 
	}
	
	public static void sharedScheduleDailyNotificationWithText(final String title, final String text, final int hour, final int minute)
	{
		Helper.shared().getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Helper.shared().scheduleDailyNotificationWithText(title, text, hour, minute);
			}

		});
	}
	
	public void scheduleDailyNotificationWithText(String title, String text, int hour, int minute)
	{
		Calendar calendar = Calendar.getInstance();
		 // Picks the next occurrence of hour:minute and counts the current minute as already
		 // passed. Example at 14:30: hour 14, minute 20 moves to 14:20 tomorrow; hour 14, minute
		 // 45 stays at 14:45 today; hour 9 moves to tomorrow; hour 18 stays today.
		 if (calendar.get(Calendar.HOUR_OF_DAY) == hour && calendar.get(Calendar.MINUTE) >= minute)
		 {
			 calendar.add(Calendar.DATE, 1);
		 }
		 else if (calendar.get(Calendar.HOUR_OF_DAY) > hour)
		 {
			 calendar.add(Calendar.DATE, 1);
		 }
		 calendar.set(Calendar.HOUR_OF_DAY, hour);
		 calendar.set(Calendar.MINUTE, minute);
		 calendar.set(Calendar.SECOND, 0);
		 
		 Intent alarmIntent = new Intent(_activity, AlarmReceiver.class);
		 alarmIntent.putExtra(Helper.DAILY_NOTIFICATION_TEXT_KEY, text);
		 alarmIntent.putExtra(Helper.DAILY_NOTIFICATION_TITLE_KEY, title);
		 // With the fixed request code, FLAG_UPDATE_CURRENT updates the extras of an existing
		 // pending intent, and AlarmManager replaces any alarm already set for it. Calling this
		 // again therefore reschedules instead of adding a second alarm.
		 PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(_activity, DAILY_NOTIF_ALARM_ID, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		 AlarmManager am = (AlarmManager)_activity.getSystemService(Context.ALARM_SERVICE);
		 // RTC_WAKEUP fires on wall-clock time even while the device sleeps, then repeats every
		 // INTERVAL_DAY.
		 am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingAlarmIntent);
	}
	
	public static void sharedUnscheduleDailyNotification()
	{
		Helper.shared().getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Helper.shared().unscheduleDailyNotification();
			}

		});
	}
	
	public void unscheduleDailyNotification()
	{
		// Extras do not count when pending intents are matched, so this bare intent with the same
		// target and request code finds the scheduled one.
		Intent alarmIntent = new Intent(_activity, AlarmReceiver.class);
		PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(_activity, DAILY_NOTIF_ALARM_ID,
				alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		pendingAlarmIntent.cancel();
		AlarmManager am = (AlarmManager)_activity.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingAlarmIntent);
	}
	
	public void setLastLocalNotificationText(final String text)
	{
	    // Called from the activity's intent handling; the text reaches native code on the GL
	    // thread.
	    _activity.runOnGLThread(new Runnable()
	    {
	        @Override
	        public void run()
	        {
	        	sharedSetLastLocalNotificationText(text);
	        }
	    });
	}
	
	public static void sharedNativeShareText(final String text)
	{
		Helper.shared().getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Helper.shared().nativeShareText(text);
			}

		});
	}
	
	public void nativeShareText(String text)
	{
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, text); 
		share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The chooser offers every app that accepts plain text.
		_activity.startActivity(Intent.createChooser(share, "Share to...")); 
	}
	
	static boolean sharedIsWhatsAppInstalled()
	{
		// Reads the flag computed by initWithActivity; it is false until that method has run.
		return Helper.shared()._whatsAppInstalled;
	}

	public static void sharedNativeShareWhatsApp(final String text)
	{
		Helper.shared().getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Helper.shared().nativeShareWhatsApp(text);
			}

		});
	}
	
	/**
	 * Limited to the com.whatsapp package, so no chooser appears; sharedIsWhatsAppInstalled
	 * reports whether that package was present at init.
	 */
	public void nativeShareWhatsApp(String text)
	{
		Intent shareListIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareListIntent.setType("text/plain");
		shareListIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		shareListIntent.setPackage("com.whatsapp");
		_activity.startActivity(shareListIntent);
	}
	
	/**
	 * Implemented in native code; this class calls both methods only from runnables posted with
	 * runOnGLThread.
	 */
	private static native void sharedOnDialogBoxCallback(int button);
	private static native void sharedSetLastLocalNotificationText(String text);
}
