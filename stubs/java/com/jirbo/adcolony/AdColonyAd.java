/*
 * Stand-in for the AdColony SDK, which no registry serves: only the members that Ads calls.
 */
package com.jirbo.adcolony;

public class AdColonyAd {
}
