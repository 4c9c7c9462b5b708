/*
 * Hosts the Cocos2d-x game view and connects the Helper and Ads singletons to this activity. Both
 * are initialised while the view is created, and each lifecycle callback is forwarded to Ads. Text
 * from a daily-notification intent is passed to Helper on first launch and again on relaunch.
 */
package com.zalberex.steampunkair;

import android.content.Intent;

import com.zennebex.skads.Ads;
import com.zennebex.skhelper.Helper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity 
{
	@Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create a stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        Helper.shared().initWithActivity(this);
        Ads.shared().initWithActivity(this);
        sendLocalNotificationText(getIntent());
        
        return glSurfaceView;
    }
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// AlarmReceiver sets the single-top flag, so tapping the notification while this activity
		// is already on top arrives here rather than in onCreateView.
		sendLocalNotificationText(intent);
	}
	
	/**
	 * Opened from the daily notification, the game gets the notification's text.
	 */
	private void sendLocalNotificationText(Intent intent)
	{
		String text = intent.getStringExtra(Helper.DAILY_NOTIFICATION_TEXT_KEY);
		if (text != null) Helper.shared().setLastLocalNotificationText(text);
	}
	
	@Override
    public void onStart() 
    {
        super.onStart();
        Ads.shared().onStart();
    }
	
	@Override
	protected void onPause()
	{
		super.onPause();
		Ads.shared().onPause();
	}
	
	@Override
	protected void onResume()
	{
		Ads.shared().onResume();
		super.onResume();
	}

    @Override
    public void onStop() 
    {
        super.onStop();
        Ads.shared().onStop();
    }
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	Ads.shared().onDestroy();
    }
    
    @Override
    public void onBackPressed()
    {
    	// Ads returns true when it has handled the back press itself; the default behaviour runs
    	// only when it returns false.
    	if (!Ads.shared().onBackPressed())
    	{
    		super.onBackPressed();
    	}
    }
    
}
