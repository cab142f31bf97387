package com.health.angelabiorhythm;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
