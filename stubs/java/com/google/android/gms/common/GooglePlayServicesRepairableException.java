/*
 * Stand-in for Google Play services, which no registry serves as a jar: only the members that Ads
 * calls.
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
