/*
 * Adapts the Amazon ads interstitial to the Google mediation custom-event interface. A request
 * chooses the Amazon app key, then creates and loads an InterstitialAd bound to the Ads activity.
 * Its load, failure and dismissal events are passed on to the mediation listener, with failure
 * codes translated. Showing is a separate, later call that reports the ad as opened only if the
 * SDK displayed it. The pause, resume and destroy hooks do no work.
 */
package com.zennebex.skads;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class AmazonEventInterstitial implements CustomEventInterstitial {
	
	private static final String TAG = "skads.AmazonEventInterstitial";
	
	private InterstitialAd _interstitialAd;
	/**
	 * Set on each request. The ad listener reads this field when events arrive, so events always
	 * go to the listener stored by the latest request.
	 */
	private CustomEventInterstitialListener _customListener;
	
    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter, MediationAdRequest mediationAdRequest,  Bundle customEventExtras) 
    {
    	Log.e(TAG, "requestInterstitialAd");
    	
    	// The server parameter becomes the app key only when Ads enables this and the value is
    	// non-empty; a null or empty value falls back to the key held by Ads.
    	if (Ads.shared().shouldUseServerParamsAsAmazonKey() && serverParameter != null && serverParameter.length() > 0)
    	{
    		AdRegistration.setAppKey(serverParameter);
    	}
    	else
    	{
    		AdRegistration.setAppKey(Ads.shared().getAmazonAppKey());
    	}
 
    	// The listener is stored before the ad is built so the callbacks below can reach it. The
    	// ad is built on the Ads activity, not on the context passed in.
    	_customListener = listener;
    	
        // Create an interstitial ad.
        _interstitialAd = new InterstitialAd(Ads.shared().getActivity());
 
        // Set listener to receive ad events.
        _interstitialAd.setListener(new DefaultAdListener() {
            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {
                Log.e(TAG, "onAdLoaded");
                _customListener.onAdLoaded();
            }
 
            @Override
            public void onAdFailedToLoad(Ad ad, AdError error) 
            {
            	Log.e(TAG, "onAdFailedToLoad: " + error.getMessage());
	        	// INTERNAL_ERROR and any code not listed here both map to the internal error; only
	        	// network and no-fill get distinct values.
	        	int errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
	        	if (error.getCode() == AdError.ErrorCode.INTERNAL_ERROR)
	        	{
	        		errorCode = AdRequest.ERROR_CODE_INTERNAL_ERROR;
	        	}
	        	else if (error.getCode() == AdError.ErrorCode.NETWORK_ERROR)
	        	{
	        		errorCode = AdRequest.ERROR_CODE_NETWORK_ERROR;
	        	}
	        	else if (error.getCode() == AdError.ErrorCode.NO_FILL)
	        	{
	        		errorCode = AdRequest.ERROR_CODE_NO_FILL;
	        	}
                _customListener.onAdFailedToLoad(errorCode);
            }
 
            @Override
            public void onAdDismissed(Ad ad) {
                Log.e(TAG, "onAdDismissed");
                _customListener.onAdClosed();
            }
 
        });
 
        // Load the interstitial ad.
        _interstitialAd.loadAd();
    }
    
    /**
     * Does nothing if no request was made; onAdOpened is reported only when showAd shows the ad.
     */
    @Override
    public void showInterstitial()
    {
        // Show the ad.
    	if (_interstitialAd != null)
    	{
    		Log.e(TAG, "showInterstitial");
    		if (_interstitialAd.showAd()) _customListener.onAdOpened();
    	}
    	
    }
    
	/**
	 * No lifecycle work is done for the Amazon ad object in these three hooks.
	 */
	@Override
	public void onDestroy() 
	{
	}
	
	@Override
	public void onPause() 
	{
	}
	
	@Override
	public void onResume() 
	{
	}
    
}
