/*
 * Turns the daily alarm broadcast into a status-bar notification. Tapping it opens the app's
 * launcher activity, carrying the same title and text extras.
 */
package com.zennebex.skhelper;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver 
{
    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	// get the text
        String text = intent.getStringExtra(Helper.DAILY_NOTIFICATION_TEXT_KEY);
        String title = intent.getStringExtra(Helper.DAILY_NOTIFICATION_TITLE_KEY);
        
    	// The scheduled alarm puts both extras there; if either one is missing, the broadcast is
    	// ignored.
    	if (text != null && title != null)
    	{
	    	String packageName = context.getPackageName();
	    	// The target is the launcher activity resolved by the package manager and loaded by
	    	// class name. If that class cannot be loaded, the broadcast is dropped and no
	    	// notification is shown.
	    	Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
	    	String className = launchIntent.getComponent().getClassName();
	    	Class<?> cls = null;
	    	try 
	    	{
	    		cls = Class.forName(className);
	    	} catch (ClassNotFoundException e) 
	    	{
	    		return;
	    	}
	    	
	    	Intent appActivityIntent = new Intent(context, cls);
	    	appActivityIntent.putExtra(Helper.DAILY_NOTIFICATION_TEXT_KEY, text);
	        appActivityIntent.putExtra(Helper.DAILY_NOTIFICATION_TITLE_KEY, title);
	        // With single-top, an activity already on top gets this intent through onNewIntent
	        // instead of being created again.
	        appActivityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        
	    	// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
	    	// extras each time.
	    	PendingIntent appActivityPendingIntent = PendingIntent.getActivity(context, 0,
	    			appActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    	
	    	// build the notification
	    	NotificationCompat.Builder mBuilder =
	    			new NotificationCompat.Builder(context)
	    			.setSmallIcon(context.getResources().getIdentifier("icon", "drawable", context.getPackageName()))
	    			.setContentTitle(title)
	    			.setAutoCancel(true)
	    			.setContentText(text)
	    			.setContentIntent(appActivityPendingIntent);
	
	    	// get the notification manager and show the notification
	    	NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    	// The id is fixed at 1, so each new notification replaces the previous one if it is
	    	// still showing.
	    	mNotificationManager.notify(1, mBuilder.build());
    	}
    }
}
