/*
 * Catches push receipt and push opening in the Parse receiver and lets Ads see each intent before
 * the default Parse handling runs.
 */
package com.zennebex.skads;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.parse.ParsePushBroadcastReceiver;

public class PushReceiver extends ParsePushBroadcastReceiver 
{
	private static final String TAG = "skads.PushReceiver";

	@Override
	protected void onPushReceive(Context context, Intent intent) 
	{
	    Log.i(TAG, "onPushReceive");
	    
	    Ads.shared().onPushReceive(context, intent);
	    
	    // The superclass still runs afterwards, which keeps the default handling.
	    super.onPushReceive(context, intent);
	}
	
	@Override
	protected void onPushOpen(Context context, Intent intent) 
	{
	    Log.i(TAG, "onPushOpen");
	    
	    Ads.shared().onPushOpen(context, intent);
	    
	    super.onPushOpen(context, intent);
	}
	
}
