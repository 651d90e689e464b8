/*
 * Keeps one compile-time constant behind a static accessor, so isWallpaperDisabled always returns
 * false.
 */
package com.ixlerel.dev848299.app944078;

/**
 * Switches for the app's optional features. The screens read them once, when their class loads.
 */
public final class FeatureFlags
{
    /**
     * Nothing in this app switches the wallpaper feature off.
     */
    private static final boolean WALLPAPER_DISABLED = false;


    private FeatureFlags()
    {
    }


    public static boolean isWallpaperDisabled()
    {
        return WALLPAPER_DISABLED;
    }
}
