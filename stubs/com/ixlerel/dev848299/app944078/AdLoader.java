/*
 * Stand-in for the ad network, which this build does not have: it loads no ad, and leaves the
 * banner container empty and hidden.
 */
package com.ixlerel.dev848299.app944078;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Loads a screen's banner into its ad container.
 */
public final class AdLoader
{
    private AdLoader()
    {
    }


    public static void loadAd(Activity activity, LinearLayout container)
    {
        loadAd(activity, container, AdConfig.Placement.CONTENT);
    }


    public static void loadAd(Activity activity, LinearLayout container, AdConfig.Placement placement)
    {
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }
}
