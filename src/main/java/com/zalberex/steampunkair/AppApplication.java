package com.zalberex.steampunkair;

import android.app.Application;

import com.parse.Parse;

/**
 * Initialises Parse when the process starts, so PushReceiver can handle a push even when it starts
 * the app with no activity.
 */
public class AppApplication extends Application
{
	@Override
	public void onCreate()
	{
		// super.onCreate() runs before Parse is set up, so the Application is fully created when
		// Parse receives it.
		super.onCreate();
		// Application.onCreate runs once per process, before any of the app's activities or
		// receivers are created.
		Parse.initialize(this);
	}
}
