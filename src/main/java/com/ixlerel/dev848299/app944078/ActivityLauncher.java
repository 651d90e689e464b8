/*
 * A static holder with no instances whose launch hands the intent straight to the given activity's
 * startActivity.
 */
package com.ixlerel.dev848299.app944078;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens that the app's screens open.
 */
public final class ActivityLauncher
{
    private ActivityLauncher()
    {
    }


    public static void launch(Activity activity, Intent intent)
    {
        activity.startActivity(intent);
    }
}
