package com.drabevia.eurocollector;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
