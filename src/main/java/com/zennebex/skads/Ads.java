/*
 * Connects a Cocos2d-x game to several ad and analytics SDKs through one shared singleton. Static
 * shared* entry points are called from native code. Most of them post to the UI thread and call
 * the instance method of the same name, and SDK callbacks post back to the GL thread to report
 * interstitial show and dismiss, video rewards and push values to native methods. Interstitials
 * are picked per event id: the networks registered for an event take turns in round-robin order,
 * and a seconds-based cooldown shared with rewarded videos spaces them out. Lifecycle methods
 * forward to SDKs that finished initializing and track whether the activity is running, which
 * decides whether push data is delivered, held until a matching key is listened for, or dropped;
 * initWithActivity must run before any shared* call that goes through getActivity.
 */
package com.zennebex.skads;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class Ads
{
	//==== Banner Ad Networks Constants ====//
	private static final int BANNER_NETWORK_ADMOB = 0;

	//==== Interstitial Ad Networks Constants ====//
	private static final int INTERSTITIAL_NETWORK_ADMOB = 0;
	/**
	 * Ids that name the same SDK use the same number in every group below; Chartboost is 1 here
	 * and in the rewarded group. Native callers pass these ints to pick a network.
	 */
	private static final int INTERSTITIAL_NETWORK_CHARTBOOST = 1;
	private static final int INTERSTITIAL_NETWORK_APPLOVIN = 2;

	//==== Rewarded Video Ad Networks Constants ====//
	private static final int REWARDED_VIDEO_NETWORK_CHARTBOOST = 1;
    /**
     * AdColony 3 and Unity Ads 7 equal their AD_NETWORK values, and the same number is passed back
     * to native code in sharedOnVideoRewardReceived to say which network paid a reward.
     */
    private static final int REWARDED_VIDEO_NETWORK_ADCOLONY = 3;
	private static final int REWARDED_VIDEO_NETWORK_UNITYADS = 7;
	
	//==== Other Ad Networks Constants ====//
	private static final int AD_NETWORK_ADCOLONY = 3;
	private static final int AD_NETWORK_TAPJOY = 4;
	private static final int AD_NETWORK_FLURRY = 5;
	private static final int AD_NETWORK_GOOGLEANALYTICS = 6;
	private static final int AD_NETWORK_UNITYADS = 7;
	private static final int AD_NETWORK_APPLOVIN = 2;
	private static final int AD_NETWORK_ADMOB = 0;
	private static final int AD_NETWORK_CHARTBOOST = 1;

	//==== Private Variables ====//
	private static final String TAG = "skads.Ads";
	/**
	 * Created on the first shared() call and reused for every later call.
	 */
	private static Ads sharedInstance = null;
	/**
	 * Stays null until initWithActivity; each shared* wrapper that calls
	 * getActivity().runOnUiThread depends on it being set.
	 */
	private Cocos2dxActivity _activity = null;
	/**
	 * True after onStart or onResume and false after onPause or onStop; onPushReceive delivers
	 * data only while it is true.
	 */
	private boolean _activityRunning = false;
	/**
	 * Event id to an ordered list of distinct network ids. The list order is the show order, and
	 * the map stops changing once the first event fires.
	 */
	private HashMap<String, ArrayList<Integer>> _networksForEachEvent = new HashMap<String, ArrayList<Integer>>();
	/**
	 * Index into the event's network list for the next attempt; a missing entry means start at
	 * index 0.
	 */
	private HashMap<String, Integer> _nextNetworkForEachEvent = new HashMap<String, Integer>();
	/**
	 * One-way latch set by the first onEvent; after that addNetworkToEvent ignores every call.
	 */
	private boolean _firstEventFired = false;
	/**
	 * Seconds since the epoch of the last shown ad. The starting 0 lets the first event pass the
	 * cooldown check.
	 */
	long _lastEventTime = 0;
	/**
	 * Cooldown in seconds between interstitials, compared with wall-clock seconds in onEvent.
	 */
	int _minDelayBetweenEvents = 60;
	/**
	 * Seconds; each retry multiplies it by 1000 for Handler.postDelayed.
	 */
	int _delayBetweenAdRequestAfterFail = 60;
	private InterstitialAd _adMobInterstitial = null;
	private AdView _adMobBanner = null;
	/**
	 * Banner height in pixels, fixed when initAdMob runs and read by getBannerHeight.
	 */
	private int _adMobBannerHeight = 0;
    /**
     * Holder for the banner, pinned to the top or bottom; onResume moves it into the current root
     * frame.
     */
    private RelativeLayout _adMobBannerLayout = null;
	private boolean _chartboostStarted = false;
	private AppLovinSdk _appLovinSdk = null;
	private AppLovinInterstitialAdDialog _appLovinInterstitial = null;
	private boolean _adColonyConfigured = false;
	/**
	 * Zone used to build the rewarded ad in showRewardedVideo; stays empty unless initAdColony got
	 * both ids.
	 */
	private String _adColonyZoneId = "";
	/**
	 * Written by the AdColony availability listener and read by isRewardedVideoAvailable.
	 */
	private boolean _adColonyRewardedVideoAvailable = false;
	private GoogleAnalytics _googleAnalytics = null;
	private Tracker _gaTracker = null;
	private boolean _unityAdsInitialized = false;

    private ArrayList<String> _pushKeys = new ArrayList<String>();
    private HashMap<String, String> _postponedNotifications = new HashMap<String, String>();

	//==== External (Public) Methods ====//
	protected Ads() {}
	public static Ads shared() {

		if (sharedInstance == null) {
				sharedInstance = new Ads();
			}

		return sharedInstance;

		}

	public void initWithActivity(Cocos2dxActivity activity) {
		_activity = activity;
		Log.e(TAG, "initWithActivity");
		}

	public Cocos2dxActivity getActivity() {
		return _activity;
		}


	/**
	 * Posts to the UI thread because it creates views and SDK objects. An empty unit id switches
	 * that ad type off.
	 */
	public static void sharedInitAdMob(final String bannerUnitId, final String interstitialUnitId, final boolean bannerBottom, final boolean smartBanner)
	{
		
		shared().getActivity().runOnUiThread(
			new Runnable() {
				public void run() {
					shared().initAdMob(bannerUnitId, interstitialUnitId, bannerBottom, smartBanner);
					}
				}
			);
		
	}


	/**
	 * Banner and interstitial are set up independently; an empty id skips its half. A null id
	 * throws NullPointerException at length().
	 */
	public void initAdMob(final String bannerUnitId, final String interstitialUnitId, final boolean bannerBottom, final boolean smartBanner)
	{

		if (bannerUnitId.length() > 0)
		{

			//Create layout
			_adMobBanner = new AdView(_activity);                                                // Create a banner ad. The ad size and ad unit ID must be set before calling loadAd.
			_adMobBanner.setAdUnitId(bannerUnitId);
			// Smart banner wins when requested. Otherwise large and xlarge screens get FULL_BANNER
			// and the rest get the standard BANNER size.
			if (smartBanner) _adMobBanner.setAdSize(AdSize.SMART_BANNER);
			else
			if (isDeviceTablet()) _adMobBanner.setAdSize(AdSize.FULL_BANNER);
			else
                _adMobBanner.setAdSize(AdSize.BANNER);

            _adMobBannerLayout = new RelativeLayout(_activity);
            // WRAP_CONTENT keeps the view at the ad's own size, and the rule below pins it to the
            // bottom or the top of the holder.
            RelativeLayout.LayoutParams adViewLayoutParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
            if (bannerBottom)
                adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            else
                adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            _adMobBannerLayout.addView(_adMobBanner, adViewLayoutParams);

            // Attaching the holder here shows it in the game's root frame. onResume detaches it
            // and attaches it again so it stays in the current root frame.
            _activity.getRootFrameLayout().addView(_adMobBannerLayout);

			// The banner starts hidden and only appears after showBanner is called for
			// BANNER_NETWORK_ADMOB.
			_adMobBanner.setVisibility(View.GONE);

			_adMobBanner.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						Log.i("skads.Ads", "AdMob banner loaded ad");
					}

					@Override
					public void onAdFailedToLoad(int errorcode) {
						Log.i("skads.Ads", "AdMob banner failed to load ad");
					}
			}
			);

			AdRequest adRequest = new AdRequest.Builder()
				.build();

			// Start loading the ad in the background.
			_adMobBanner.loadAd(adRequest);



			// Derived from the chosen AdSize, not from a loaded ad, so the value is known at once.
			// The standard BANNER is 50dp tall, so it gives 100 pixels on a screen with density
			// 2.0.
			_adMobBannerHeight = _adMobBanner.getAdSize().getHeightInPixels(_activity);

		}

		if (interstitialUnitId.length() > 0)
		{
			_adMobInterstitial = new InterstitialAd(_activity);
			_adMobInterstitial.setAdUnitId(interstitialUnitId);

			// Keeps one interstitial loaded: a failure schedules a retry after the delay, and a
			// close starts a new load.
			_adMobInterstitial.setAdListener(new AdListener() {
		    @Override
            public void onAdLoaded() {
				Log.i("skads.Ads", "AdMob interstitial loaded");
		    }

		    @Override
            public void onAdFailedToLoad(int errorCode) {
				Log.i("skads.Ads", "AdMob interstitial failed to load");
				// A Handler built without arguments uses the looper of the thread that runs this
				// callback. A 60-second setting posts the retry 60000 ms later, and each failure
				// schedules another retry.
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
						public void run() {
							AdRequest adRequest = new AdRequest.Builder().build();
							_adMobInterstitial.loadAd(adRequest);
							}
						},
						_delayBetweenAdRequestAfterFail*1000
					);
		    }

		    @Override
            public void onAdOpened() {
				Log.i("skads.Ads", "AdMob interstitial opened");
				// Native game code runs on the GL thread, so the notice moves there instead of
				// running on this callback's thread.
				_activity.runOnGLThread(
					new Runnable() {
						public void run() {
							sharedOnWillPresentInterstitial();
							}
						}
					);
		    }

		    @Override
            public void onAdClosed() {
				Log.i("skads.Ads", "AdMob interstitial closed");
				// The next interstitial starts loading as soon as this one closes, before native
				// code hears of the dismiss, so a later event can find it loaded.
				AdRequest adRequest = new AdRequest.Builder().build();
				_adMobInterstitial.loadAd(adRequest);
				_activity.runOnGLThread(
					new Runnable() {
						public void run() {
							sharedOnDidDismissInterstitial();
							}
						}
					);
		    }

			});

			// Create ad request.
			AdRequest adRequest = new AdRequest.Builder()
					.build();

			// Begin loading your interstitial.
			_adMobInterstitial.loadAd(adRequest);
		}

	}

	public static void sharedInitChartboost(final String appId, final String appSignature)
	{

		shared().getActivity().runOnUiThread(
			new Runnable() {
				public void run() {
					shared().initChartboost(appId, appSignature);
					}
				}
			);

	}

	/**
	 * Order matters: start the SDK, set options and the delegate, run the lifecycle calls, cache
	 * ads, and only then set the started flag.
	 */
	public void initChartboost(final String appId, final String appSignature)
	{
		// Chartboost is skipped unless both id and signature are present; _chartboostStarted then
		// stays false and every Chartboost path below is bypassed.
		if (appId.length() == 0 || appSignature.length() == 0) return;
	
		/* Configure Chartboost */
	
	    Chartboost.startWithAppId(_activity, appId, appSignature);
	
	    Chartboost.setImpressionsUseActivities(true);
	
	
		// Interstitials and rewarded videos both report through the same present and dismiss
		// native calls; only a completed rewarded video also reports a reward.
		Chartboost.setDelegate( new ChartboostDelegate() {

		    @Override
		    public void didCacheInterstitial(String location) {
					Log.i("skads.Ads", "CHARTBOOST DID CACHE INTERSTITIAL '" + (location == null ? "null" : location));
		    }
	
		    @Override
		    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
				Log.i("skads.Ads", "CHARTBOOST DID FAIL TO LOAD INTERSTITIAL '" + (location == null ? "null" : location) + " Error: " + error.name());
		        // The retry caches the "Default" location again, the same location that onEvent
		        // shows from.
		        Handler h = new Handler();
				h.postDelayed(new Runnable() {
							public void run() {
								Chartboost.cacheInterstitial("Default");
								}
							},
							_delayBetweenAdRequestAfterFail*1000
				);
		    }
	
		    @Override
		    public boolean shouldDisplayInterstitial(String location) {
				Log.i("skads.Ads", "CHARTBOOST SHOULD DISPLAY INTERSTITIAL '" + (location == null ? "null" : location));
				_activity.runOnGLThread(
					new Runnable() {
						public void run() {
							sharedOnWillPresentInterstitial();
							}
						}
					);
	
				// Returning true lets Chartboost go on and show the ad after native code has been
				// told it is coming.
				return true;
		    }
	
		    @Override
		    public void didDismissInterstitial(String location) {
				Log.i("skads.Ads", "CHARTBOOST DID DISMISS INTERSTITIAL: " + (location == null ? "null" : location));
		        _activity.runOnGLThread(
					new Runnable() {
						public void run() {
							sharedOnDidDismissInterstitial();
							}
						}
					);
		    }

		    @Override
		    public void didCacheRewardedVideo(String location) {
					Log.i("skads.Ads", "CHARTBOOST DID CACHE REWARDED VIDEO '" + (location == null ? "null" : location));
		    }
	
		    @Override
		    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
				Log.i("skads.Ads", "CHARTBOOST DID FAIL TO LOAD REWARDED VIDEO '" + (location == null ? "null" : location) + " Error: " + error.name());
		        Handler h = new Handler();
				h.postDelayed(new Runnable() {
							public void run() {
								Chartboost.cacheRewardedVideo("Default");
								}
							},
							_delayBetweenAdRequestAfterFail*1000
				);
		    }
	
		    @Override
		    public boolean shouldDisplayRewardedVideo(String location) {
				Log.i("skads.Ads", "CHARTBOOST SHOULD DISPLAY REWARDED VIDEO '" + (location == null ? "null" : location));
				_activity.runOnGLThread(
					new Runnable() {
						public void run() {
							sharedOnWillPresentInterstitial();
						}
					}
				);
	
				return true;
		    }
	
		    @Override
		    public void didDismissRewardedVideo(String location) {
				Log.i("skads.Ads", "CHARTBOOST DID DISMISS REWARDED VIDEO: " + (location == null ? "null" : location));
		        _activity.runOnGLThread(
					new Runnable() {
						public void run() {
							sharedOnDidDismissInterstitial();
						}
					}
				);
		    }

			@Override
			public void didCompleteRewardedVideo(String location, final int reward) {
				Log.i("skads.Ads", "CHARTBOOST SHOULD COMPLETE REWARDED VIDEO '" + (location == null ? "null" : location));
				_activity.runOnGLThread(
						new Runnable() {
							public void run() {
								sharedOnVideoRewardReceived(REWARDED_VIDEO_NETWORK_CHARTBOOST, reward);
							}
						}
				);
			}
		}

		);
	
		// onCreate and onStart are called here because initialization can run after the activity
		// lifecycle has already passed those steps; later lifecycle calls are forwarded from
		// onStart, onResume and so on only once _chartboostStarted is set.
		Chartboost.onCreate(_activity);
	
		Chartboost.onStart(_activity);
	
		// Cache the interstitial and rewarded video
	    Chartboost.cacheInterstitial("Default");
		// Both ad types use the "Default" location, which is the one that onEvent and
		// showRewardedVideo check with hasInterstitial and hasRewardedVideo.
		Chartboost.cacheRewardedVideo("Default");

		// Lifecycle forwarding and the Chartboost branch of onEvent both check this flag, so it is
		// set only after setup has finished.
		_chartboostStarted = true;
	}


	public static void sharedInitAppLovin(String key)
	{

		shared().getActivity().runOnUiThread(
			new Runnable() {
				public void run() {
					shared().initAppLovin(key);
					}
				}
			);

	}

	/**
	 * An empty key leaves _appLovinInterstitial null, and onEvent then skips AppLovin. Load
	 * failures are only logged here; nothing retries them.
	 */
	public void initAppLovin(String key)
	{
		if (key.length() == 0) return;

	    AppLovinSdkSettings defaultSettingsAL = new AppLovinSdkSettings();
	    _appLovinSdk = AppLovinSdk.getInstance(key, defaultSettingsAL, _activity);
	    // One dialog is created here and used for every AppLovin show in onEvent.
	    _appLovinInterstitial = AppLovinInterstitialAd.create(_appLovinSdk, _activity);
		_appLovinInterstitial.setAdLoadListener(new AppLovinAdLoadListener() {
					@Override
					public void adReceived(AppLovinAd appLovinAd) {
						Log.i("skads.Ads", "AppLovin interstitial received ad");
					}

					@Override
					public void failedToReceiveAd(int i) {
						Log.i("skads.Ads", "AppLovin interstitial failed to receive ad");
					}
			}
			);

		_appLovinInterstitial.setAdDisplayListener(new AppLovinAdDisplayListener() {

				@Override
				public void adDisplayed(AppLovinAd appLovinAd) {
					Log.i("skads.Ads", "AppLovin ad displayed");
					_activity.runOnGLThread(
						new Runnable()
						{
							public void run() {
								sharedOnWillPresentInterstitial();
							}
						}
						);
				}

				@Override
				public void adHidden(AppLovinAd appLovinAd) {
					Log.i("skads.Ads", "AppLovin ad hidden");
					_activity.runOnGLThread(
						new Runnable()
						{
							public void run() {
								sharedOnDidDismissInterstitial();
							}
						}
						);
				}

			}
			);
	}

	public static void sharedInitAdColony(String appId, String zoneId)
	{

		shared().getActivity().runOnUiThread(
			new Runnable() {
				public void run() {
					shared().initAdColony(appId, zoneId);
					}
				}
			);

	}


	/**
	 * Needs both ids; with either one empty, no listeners are added and the zone stays empty.
	 */
	public void initAdColony(final String appId, final String zoneId)
	{
		if (appId.length() <= 0 || zoneId.length() <= 0) return;

	    _adColonyZoneId = zoneId;

		AdColony.configure(_activity, "version:1.0,store:google", appId, zoneId);
		AdColony.addV4VCListener( new AdColonyV4VCListener() {
                        @Override
                        public void onAdColonyV4VCReward(final AdColonyV4VCReward adColonyV4VCReward) {
                                Log.i("skads.Ads", "AdColony reward received");
                                _activity.runOnGLThread(
                                        new Runnable() {
                                                public void run() {
                                                        sharedOnVideoRewardReceived(REWARDED_VIDEO_NETWORK_ADCOLONY, adColonyV4VCReward.amount());
                                                }
                                        }
                                );
                        }
                        }
        );
		AdColony.addAdAvailabilityListener(
				new AdColonyAdAvailabilityListener() {
					@Override
					public void onAdColonyAdAvailabilityChange(boolean available, String zone) {
						Log.i("skads.Ads", "AdColony availability changed to " + (available ? "AVAILABLE" : "UNAVAILABLE"));
						// The zone argument is ignored, so a change in any zone updates this
						// single flag.
						_adColonyRewardedVideoAvailable = available;
					}
				});

		// Set only after configure and both listeners are registered.
		_adColonyConfigured = true;
	}

	public static void sharedInitTapJoy(final String appId, final String secretKey)
	{

		shared().getActivity().runOnUiThread(
			new Runnable() {
				public void run() {
					shared().initTapJoy(appId, secretKey);
					}
				}
			);

	}

	/**
	 * Looks up TapjoyConnect by name at run time, so this file does not need the Tapjoy classes to
	 * compile. Any failure, from a missing class to an error inside the call, is logged and not
	 * rethrown.
	 */
	public void initTapJoy(final String appId, final String secretKey)
	{
		if (appId.length() <= 0 || secretKey.length() <= 0) return;

	//dynamic import
		try {
			Class<?> tapjoyConnect = Class.forName("com.tapjoy.TapjoyConnect");
			Method method = tapjoyConnect.getMethod("requestTapjoyConnect", Context.class, String.class, String.class);
			// The receiver is null because requestTapjoyConnect is called as a static method.
			method.invoke(null, _activity, appId, secretKey);
			} catch (Exception e) {
			Log.e("skads.Ads", "initTapJoy: dynamic class loading or method execution failed");
				}


		}

	public static void sharedInitFlurry(String appKey)
	{

		shared().getActivity().runOnUiThread(
			new Runnable() {
				public void run() {
					shared().initFlurry(appKey);
					}
				}
			);

	}

	public void initFlurry(String appKey)
	{
		if (appKey.length() <= 0) return;

	    // Logging is switched off before init, so it holds for the whole session.
	    FlurryAgent.setLogEnabled(false);
		FlurryAgent.init(_activity, appKey);
	}

	public static void sharedInitGoogleAnalytics(String consumerKey)
	{

		shared().getActivity().runOnUiThread(
			new Runnable() {
				public void run() {
					shared().initGoogleAnalytics(consumerKey);
					}
				}
			);

	}

	public void initGoogleAnalytics(String consumerKey)
	{
		if (consumerKey.length() <= 0) return;


		//Google Analytics integration

		// Get the GoogleAnalytics singleton.
		_googleAnalytics = GoogleAnalytics.getInstance(_activity.getApplication());

		// Hits are sent in batches every 60 seconds.
		_googleAnalytics.setLocalDispatchPeriod(60);
		// The string passed in is used as the tracking id.
		_gaTracker = _googleAnalytics.newTracker(consumerKey);
		_gaTracker.enableExceptionReporting(true);
		_gaTracker.enableAdvertisingIdCollection(true);
		_gaTracker.enableAutoActivityTracking(true);
	}

	public static void sharedInitUnityAds(String gameId)
	{

		shared().getActivity().runOnUiThread(
			new Runnable() {
				public void run() {
					shared().initUnityAds(gameId);
					}
				}
			);

	}

	/**
	 * Unity Ads show and hide map to the same native present and dismiss calls as interstitials.
	 * Only a completed video that was not skipped reports a reward.
	 */
	public void initUnityAds(String gameId)
	{
		if (gameId.length() == 0) return;

        //### Initialize your Unity Ads configuration ###
		UnityAds.init(_activity, gameId, new IUnityAdsListener() {
			@Override
			public void onHide() {
				Log.i("skads.Ads", "UnityAds on hide");
				_activity.runOnGLThread(
						new Runnable() {
							public void run() {
								sharedOnDidDismissInterstitial();
							}
						}
				);
			}

			@Override
			public void onShow() {
				Log.i("skads.Ads", "UnityAds on show");
				_activity.runOnGLThread(
						new Runnable() {
							public void run() {
								sharedOnWillPresentInterstitial();
							}
						}
				);
			}


			@Override
			public void onVideoStarted() {
			}

			// Reports the reward for every completed video that was not skipped
			@Override
			public void onVideoCompleted(String placementId, boolean skipped) {
				if (skipped) {
					Log.i("skads.Ads", "UnityAds video skipped");
					return;
				}
				Log.i("skads.Ads", "UnityAds reward received");
				_activity.runOnGLThread(
						new Runnable() {
							public void run() {
								// Unity Ads gives no amount here, so the quantity is always 0.
								sharedOnVideoRewardReceived(REWARDED_VIDEO_NETWORK_UNITYADS, 0);
							}
						}
				);
			}

			@Override
			public void onFetchCompleted() {
				Log.i("skads.Ads", "UnityAds ad fetch completed");
			}

			@Override
			public void onFetchFailed() {
				Log.i("skads.Ads", "UnityAds ad fetch failed");
			}
		});


		// onResume checks this flag before it calls UnityAds.changeActivity.
		_unityAdsInitialized = true;
	}


	/**
	 * Runs on the caller's thread without posting to the UI thread. The new value applies at the
	 * next onEvent comparison.
	 */
	static void sharedSetMinDelayBetweenEvents(int delaySecs)
	{
		shared().setMinDelayBetweenEvents(delaySecs);
	}
	

	public void setMinDelayBetweenEvents(int delaySecs)
	{
		_minDelayBetweenEvents = delaySecs;
	}


	static void sharedSetDelayBetweenAdRequestsAfterFail(int delaySecs)
	{
		shared().setDelayBetweenAdRequestsAfterFail(delaySecs);
	}
	

	/**
	 * Each retry reads this value when it is scheduled, so a change affects only retries posted
	 * afterwards.
	 */
	public void setDelayBetweenAdRequestsAfterFail(int delaySecs)
	{
		_delayBetweenAdRequestAfterFail = delaySecs;
	}


	public static void sharedShowBanner(final int bannerNetwork)
	{
		shared().getActivity().runOnUiThread(
			new Runnable() {
				public void run() {
						shared().showBanner(bannerNetwork);
					}
				}
			);
	}
	
	/**
	 * Only AdMob has a banner. Other ids are ignored, and so is this call before initAdMob or when
	 * the banner unit id was empty.
	 */
	public void showBanner(int bannerNetwork)
	{
		switch (bannerNetwork)
		{
			case BANNER_NETWORK_ADMOB	:	if (_adMobBanner != null) _adMobBanner.setVisibility(View.VISIBLE);
										break;
			default: break;
		}
		
	}


	public static void sharedHideBanner(final int bannerNetwork)
	{
		shared().getActivity().runOnUiThread(
			new Runnable() {
				public void run() {
						shared().hideBanner(bannerNetwork);
					}
				}
			);
	}


	public void hideBanner(int bannerNetwork)
	{
		switch (bannerNetwork)
		{
			case BANNER_NETWORK_ADMOB	:	if (_adMobBanner != null) _adMobBanner.setVisibility(View.GONE);
										break;
			default: break;
		}
	}


	/**
	 * Runs on the caller's thread and returns at once, because the height was stored during
	 * initAdMob.
	 */
	public static float sharedGetBannerHeight(int bannerNetwork) {
		return shared().getBannerHeight(bannerNetwork);
	}


	/**
	 * Result is in pixels. It is 0 for any network other than AdMob and 0 when no banner exists,
	 * including after onDestroy.
	 */
	public float getBannerHeight(int bannerNetwork)
	{
		float result = 0.0f;
		switch (bannerNetwork)
		{
			case BANNER_NETWORK_ADMOB	:	if (_adMobBanner != null) result = _adMobBannerHeight;
										break;
			default: break;
		}

		return result;
	}


	/**
	 * Runs on the caller's thread without posting to the UI thread.
	 */
	public static void sharedAddNetworkToEvent(int interstitialNetwork, String eventId)
	{
		shared().addNetworkToEvent(interstitialNetwork, eventId);
	}


	/**
	 * Registration closes at the first event, so the lists that rotation indexes into never
	 * change. Adding a network twice keeps only its first position; calling 0, 2, 0 for one event
	 * stores [0, 2].
	 */
	public void addNetworkToEvent(int interstitialNetwork, String eventId)
	{
		if (_firstEventFired) return;

		ArrayList<Integer> networksForEvent = _networksForEachEvent.get(eventId);
		// A new list reaches the map only through the put below, so no empty list is ever stored.
		if (networksForEvent == null) networksForEvent = new ArrayList<Integer>();

		if (!networksForEvent.contains(interstitialNetwork))
		{
			networksForEvent.add(interstitialNetwork);
			_networksForEachEvent.put(eventId, networksForEvent);
		}
	}


	public static void sharedOnEvent(final String eventId, final int ignoreMinDelayBetweenEvents)
	{
		shared().getActivity().runOnUiThread(
			new Runnable() {
				public void run() {
						shared().onEvent(eventId, ignoreMinDelayBetweenEvents);
					}
				}
			);
	}

	/**
	 * Checks the cooldown, tries the network whose turn it is, moves the turn on, and restarts the
	 * cooldown only if an ad was shown.
	 */
	public void onEvent(String eventId, int ignoreMinDelayBetweenEvents)
	{
		if (!_firstEventFired) _firstEventFired = true;

		// Time is in whole seconds. With _lastEventTime 1000 and a 60-second delay, an event at
		// 1059 is ignored and one at 1060 passes; a nonzero flag skips the check.
		if (ignoreMinDelayBetweenEvents != 0 || _lastEventTime + _minDelayBetweenEvents <= System.currentTimeMillis()/1000)
		{
			ArrayList<Integer> networksForEvent = _networksForEachEvent.get(eventId);
			// An event with no registered networks changes nothing, apart from the latch set
			// above.
			if (networksForEvent != null && networksForEvent.size() != 0)
			{
				Integer nextNetworkIndex = _nextNetworkForEachEvent.get(eventId);
				if (nextNetworkIndex == null) nextNetworkIndex = new Integer(0);

				boolean wasReady = true;
				// The stored index is always inside the list, because it only ever moves by the
				// wrap-around step below.
				int networkToShow = networksForEvent.get(nextNetworkIndex.intValue());
				switch (networkToShow)
				{
					// Each else belongs to the inner readiness check, so wasReady becomes false
					// only when the network exists but has no ad ready.
					case INTERSTITIAL_NETWORK_ADMOB	:	if (_adMobInterstitial != null)
												if (_adMobInterstitial.isLoaded())
													_adMobInterstitial.show();
												else wasReady = false;
												break;
					case INTERSTITIAL_NETWORK_CHARTBOOST	:	if (_chartboostStarted)
												if (Chartboost.hasInterstitial("Default"))
													Chartboost.showInterstitial("Default");
												else
													wasReady = false;
												break;
					case INTERSTITIAL_NETWORK_APPLOVIN	:	if (_appLovinInterstitial != null)
													if (_appLovinInterstitial.isAdReadyToDisplay())
														_appLovinInterstitial.show();
													else wasReady = false;
													break;

					default		:	break;
				}

				// The turn moves on even when nothing was ready, so a network with no ad does not
				// block the others. For [0, 2, 1], index 2 wraps to 0 and index 0 moves to 1.
				if (nextNetworkIndex == (networksForEvent.size() - 1))
					_nextNetworkForEachEvent.put(eventId, 0);
				else
					_nextNetworkForEachEvent.put(eventId, nextNetworkIndex + 1);

				// A miss leaves the cooldown as it was, so the next event can try the next network
				// at once.
				if (wasReady)// If an ad was ready for this event, remember the event time
					_lastEventTime = System.currentTimeMillis()/1000;
			}
		}
	}

	public static void sharedShowRewardedVideo(final int rewardedVideoNetwork) {
		shared().getActivity().runOnUiThread(
			new Runnable() {
				public void run() {
						shared().showRewardedVideo(rewardedVideoNetwork);
					}
				}
			);
	}

	/**
	 * Each branch checks one network id and shows its video only if one is ready. A shown video
	 * restarts the same cooldown that onEvent uses for interstitials.
	 */
	public void showRewardedVideo(int rewardedVideoNetwork) {
		boolean wasReady = true;
		if (rewardedVideoNetwork == REWARDED_VIDEO_NETWORK_ADCOLONY) {
			// This listener reports start and finish as present and dismiss. The reward arrives
			// separately through the V4VC listener set in initAdColony.
			AdColonyAdListener listener = new AdColonyAdListener() {
				@Override
				public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
					Log.i("skads.Ads", "AdColony ad finished");
					_activity.runOnGLThread(
							new Runnable() {
								public void run() {
									sharedOnDidDismissInterstitial();
								}
							}
					);
				}

				@Override
				public void onAdColonyAdStarted(AdColonyAd ad) {
					Log.i("skads.Ads", "AdColony ad started");
					_activity.runOnGLThread(
							new Runnable() {
								public void run() {
									sharedOnWillPresentInterstitial();
								}
							}
					);
				}
			};
			// The video is wrapped in a confirmation dialog before it plays and a results dialog
			// after it.
			AdColonyV4VCAd v4vc_ad = new AdColonyV4VCAd( _adColonyZoneId ).withListener( listener ).withConfirmationDialog().withResultsDialog();
			if ( v4vc_ad.isReady() ) v4vc_ad.show();
		else
			wasReady = false;
		}

		// Checked without _chartboostStarted; relies on Chartboost reporting no cached video when
		// not started.
		if (rewardedVideoNetwork == REWARDED_VIDEO_NETWORK_CHARTBOOST) {
			if (Chartboost.hasRewardedVideo("Default")) Chartboost.showRewardedVideo("Default");
		else
			wasReady = false;
		}

		if (rewardedVideoNetwork == REWARDED_VIDEO_NETWORK_UNITYADS) {
			// Both checks must pass before show is called; otherwise nothing plays.
			if (UnityAds.canShow() && UnityAds.canShowAds()) UnityAds.show();
		else
			wasReady = false;
		}

		if (wasReady) {// If an ad was ready for this event, remember the event time
			_lastEventTime = System.currentTimeMillis() / 1000;
		}
	}

	public static boolean sharedIsRewardedVideoAvailable(int rewardedVideoNetwork) {
		return shared().isRewardedVideoAvailable(rewardedVideoNetwork);
	}

	/**
	 * Only AdColony keeps an availability flag; any other network id returns false.
	 */
	public boolean isRewardedVideoAvailable(int rewardedVideoNetwork) {
		boolean result = false;

		if (rewardedVideoNetwork == REWARDED_VIDEO_NETWORK_ADCOLONY)
			result = _adColonyRewardedVideoAvailable;

		return result;
	}

	public static void sharedLogFlurry(final String event)
	{
		shared().getActivity().runOnUiThread(
			new Runnable() {
				public void run() {
						shared().logFlurry(event);
					}
				}
			);
	}

	/**
	 * Events sent when no Flurry session is active are dropped.
	 */
	public void logFlurry(String event)
	{
		if (FlurryAgent.isSessionActive())
			FlurryAgent.logEvent(event);
	}

	/**
	 * Forwards start to Chartboost only after it has been initialized, and marks the activity as
	 * running so pushes are delivered.
	 */
	public void onStart() {
		Log.e(TAG, "onStart");
		if (_chartboostStarted)
		{
			// Call the Chartboost onStart. Pass the current context.
			Chartboost.onStart(_activity);
		}
		_activityRunning = true;
	}


	public void onResume() {
		Log.e(TAG, "onResume");
		if (_chartboostStarted)
		{
			// Call the Chartboost onResume. Pass the current context.
			Chartboost.onResume(_activity);
		}

		// Points Unity Ads at the current activity each time the activity resumes.
		if (_unityAdsInitialized) {
			UnityAds.changeActivity(_activity);
		}

        // The banner layout is detached from any previous parent and re-added to the current root
        // frame, so a single ViewGroup never holds it twice.
        if (_adMobBanner != null) {
            // The holder is removed from its current parent before being added again, because a
            // view can belong to only one parent.
            if (_adMobBannerLayout.getParent() != null)
                ((ViewGroup) _adMobBannerLayout.getParent()).removeView(_adMobBannerLayout);
            _activity.getRootFrameLayout().addView(_adMobBannerLayout);
            // Resumes the banner that onPause paused.
            _adMobBanner.resume();
        }
		_activityRunning = true;
	}

	public void onPause() {
		if (_chartboostStarted)
		{
			// Call the Chartboost onPause. Pass the current context.
			Chartboost.onPause(_activity);
		}

		// Pauses the banner; onResume resumes it.
		if (_adMobBanner != null) _adMobBanner.pause();

		_activityRunning = false;
	}


	public void onStop() {
		if (_chartboostStarted)
		{
			// Call the Chartboost onStop.
			Chartboost.onStop(_activity);
		}

		_activityRunning = false;
	}


	/**
	 * With the banner fields set to null, showBanner, hideBanner, getBannerHeight and onResume all
	 * skip the banner.
	 */
	public void onDestroy() {
		if (_chartboostStarted)
		{
			// Call the Chartboost onDestroy.
			Chartboost.onDestroy(_activity);
		}

		// The banner and its layout were made with this activity; they are released with it.
		if (_adMobBanner != null) _adMobBanner.destroy();
		_adMobBanner = null;
		_adMobBannerLayout = null;
	}


	/**
	 * Returns true only when Chartboost handled the back press, for example by closing its ad;
	 * false tells the caller to handle it as usual.
	 */
	public boolean onBackPressed() {
		if (_chartboostStarted)
		{
			// If an interstitial is on screen, close it. Otherwise continue as normal.
			return Chartboost.onBackPressed();
		}
		return false;
        }


    /**
     * The mask takes only the size bits from screenLayout, so each line compares the size class
     * alone.
     */
    private boolean isDeviceTablet()
    {
        // Both large and xlarge screens count as tablets.
        boolean xlarge = ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }


    public static void sharedListenForPushKey(final String key)
    {
        shared().getActivity().runOnUiThread(
            new Runnable() {
                public void run() {
                        shared().listenForPushKey(key);
                    }
                }
            );
    }

    /**
     * Keys are added even if already present. Data held back before this key was known is
     * delivered now.
     */
    public void listenForPushKey(String key)
    {
        Log.e(TAG, "listenForPushKey: " + key);
        _pushKeys.add(key);

        if (_postponedNotifications.size() > 0)
        {
            Log.e(TAG, "Unhandled postponed notifications detected when adding new push key to the list. They will be processed now.");
            sendPushNotificationToNativeCode();
        }
    }


    /**
     * While the activity is not running, the data is not extracted, so it is neither delivered nor
     * kept.
     */
    public void onPushReceive(Context context, Intent intent)
    {
        if (intent == null) return;

        if (_activityRunning)
        {
            extractPushNotifications(intent);
            sendPushNotificationToNativeCode();
        }
    }



    /**
     * Always extracts the data, and delivers it only once an activity has been set; until then it
     * waits for a matching listened key.
     */
    public void onPushOpen(Context context, Intent intent)
    {
        if (intent == null) return;

        extractPushNotifications(intent);

        if (_activity != null) sendPushNotificationToNativeCode();
    }


    /**
     * The extras string under "com.parse.Data" is read as one JSON object. Each top-level key is
     * kept as a string and replaces any earlier value under the same key. Only JSONException is
     * caught.
     */
    private void extractPushNotifications(Intent intent)
    {
        try {
            JSONObject json = new JSONObject(intent.getExtras().getString("com.parse.Data"));
            Log.e(TAG, "Extracting push notifications: " + json.toString());
            Iterator<?> keys = json.keys();
            while( keys.hasNext() )
            {
                String key = (String)keys.next();
                _postponedNotifications.put(key, json.getString(key));
            }

        }
        catch (JSONException e) {
            Log.e(TAG, "Failed to extract push notification: " + e.getMessage());
        }

    }


    /**
     * Delivers and removes the held value for each listened key. Held values whose key is not
     * listened for stay until a later call, and a key listed twice is sent only once because the
     * first match removes it.
     */
    private void sendPushNotificationToNativeCode()
    {
        Log.e(TAG, "Sending push notifications to native code");
        Log.e(TAG, "Total _pushKeys: " + _pushKeys.size());
        Log.e(TAG, "Total _postponedNotifications: " + _postponedNotifications.size());
        for (final String key : _pushKeys)
        {
            Log.e(TAG, "Looking for postponed notifications with key: " + key);
            if (_postponedNotifications.containsKey(key) )
            {
                Log.e(TAG, "Postponed notification for key: " + key + " found, sending it to native code");

                final String value = _postponedNotifications.get(key);
                // A null value is not sent, but its entry is still removed below.
                if (value != null)
                    _activity.runOnGLThread(
                        new Runnable() {
                            public void run() {
                                sharedOnPushKeyReceived(key, value);
                            }
                        });

                _postponedNotifications.remove(key);
            }
        }
    }

    public static void sharedInitAmazonViaAdMob(String appKey, boolean useServerParamsAsAmazonKey)
    {
        shared().getActivity().runOnUiThread(
            new Runnable() {
                public void run() {
                        shared().initAmazonViaAdMob(appKey, useServerParamsAsAmazonKey);
                    }
                }
            );
    }

    /**
     * Only stores the values; getAmazonAppKey and shouldUseServerParamsAsAmazonKey read them back.
     */
    public void initAmazonViaAdMob(String appKey, boolean useServerParamsAsAmazonKey)
    {
        _useServerParamsAsAmazonKey = useServerParamsAsAmazonKey;
        _amazonAppKey = appKey;
    }

    private String _amazonAppKey = "";
    public String getAmazonAppKey() {
        return _amazonAppKey;
    }

    private Boolean _useServerParamsAsAmazonKey = false;
    public boolean shouldUseServerParamsAsAmazonKey() {return _useServerParamsAsAmazonKey;}


    public static String sharedGetAdvertisingID()
    {
        return shared().getAdvertisingID();
    }


    /**
     * Runs on the caller's thread, since sharedGetAdvertisingID does not post elsewhere. The
     * Google advertising-id call blocks and must not run on the main thread.
     */
    public String getAdvertisingID()
    {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(_activity);

        } catch (IOException e) {
            // Unrecoverable error connecting to Google Play services (e.g., the old version of the service doesn't support getting AdvertisingId).
            Log.e(TAG, "getAdvertisingID: IOException");

        } catch (GooglePlayServicesNotAvailableException e) {
            // Google Play services is not available entirely.
            Log.e(TAG, "getAdvertisingID: GooglePlayServicesNotAvailableException");

        } catch (GooglePlayServicesRepairableException e) {
            // Encountered a recoverable error connecting to Google Play services.
            Log.e(TAG, "getAdvertisingID: GooglePlayServicesRepairableException");

        }
        // Returns an empty string when any exception above was caught or no info came back.
        String adId = "";
        if (adInfo != null) {
            adId = adInfo.getId();
        }

        Log.e(TAG, "getAdvertisingID: adId = " + adId);
        return adId;
    }


	//==== Native Code Methods ====//
	public static native void sharedOnWillPresentInterstitial();
	/**
	 * Each native callback here is reached only through runOnGLThread, so native code always gets
	 * it on the GL thread.
	 */
	public static native void sharedOnDidDismissInterstitial();
	/**
	 * The quantity is Chartboost's reward, AdColony's reward amount, or 0 for Unity Ads; the first
	 * argument says which network.
	 */
	private static native void sharedOnVideoRewardReceived(int videoRewardNetwork, int quantity);

    /**
     * Called once per delivered key with its string value, on the GL thread.
     */
    private static native void sharedOnPushKeyReceived(String key, String value);
}
