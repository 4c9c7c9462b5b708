/*
 * Stand-in for the AppLovin SDK, which no registry serves as a jar: only the members that Ads calls.
 */
package com.applovin.sdk;

public class AppLovinSdkSettings {
}
