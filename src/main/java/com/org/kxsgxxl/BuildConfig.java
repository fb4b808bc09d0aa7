package com.org.kxsgxxl;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
