package com.qualavio.parliament;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
