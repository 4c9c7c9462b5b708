/*
 * Stand-in for the Amazon Mobile Ads SDK, which no registry serves: only the members that
 * AmazonEventInterstitial calls.
 */
package com.amazon.device.ads;

public class AdProperties {
}
