package com.privelia.ruguitarmater;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
