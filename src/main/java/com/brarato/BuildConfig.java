package com.brarato;

/**
 * Build settings (a debug build here).
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
