package com.zennebex.underwaterdefensefree;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
