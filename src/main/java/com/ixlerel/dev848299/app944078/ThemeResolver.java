/*
 * Given an activity, asks the package manager for its manifest entry; any other context, or an
 * activity the package manager does not know, gets the application's theme.
 */
package com.ixlerel.dev848299.app944078;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells which theme a screen runs with.
 */
public final class ThemeResolver
{
    private ThemeResolver()
    {
    }


    /**
     * The theme resource id of the activity, as the manifest gives it, or else the app's.
     */
    public static int getThemeId(Context context)
    {
        if (context instanceof Activity)
        {
            try
            {
                // getThemeResource returns the application's theme when the activity's entry sets
                // none.
                return context.getPackageManager().getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // Not in the manifest: the app's theme applies.
            }
        }
        return context.getApplicationInfo().theme;
    }
}
