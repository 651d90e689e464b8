/*
 * Stand-in for the ad network's settings, which this build does not have: see AdLoader.
 */
package com.ixlerel.dev848299.app944078;

/**
 * Settings of the banners.
 */
public final class AdConfig
{
    private AdConfig()
    {
    }


    /**
     * Where a banner goes: in the screen's content, or at its top.
     */
    public enum Placement
    {
        CONTENT,
        TOP
    }
}
