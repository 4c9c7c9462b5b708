/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry serves as a jar: only the
 * members that Ads and AmazonEventInterstitial call.
 */
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
