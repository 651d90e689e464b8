/*
 * Fixed answers for how the screens set a wallpaper: both switches are constant false, and
 * handleFallback only launches the ACTION_SET_WALLPAPER intent.
 */
package com.ixlerel.dev848299.app944078;

import android.app.Activity;
import android.content.Intent;

/**
 * How the screens set a photo as wallpaper: through the "Set as" chooser, or, where no app takes
 * it, directly with WallpaperManager.
 */
public final class WallpaperHelper
{
    private WallpaperHelper()
    {
    }


    /**
     * Whether the "Set as" chooser is used even below API 9, where the screens otherwise set the
     * wallpaper directly. It is not.
     */
    public static boolean isChooserForced()
    {
        return false;
    }


    /**
     * Whether handleFallback takes the photo when no app takes the chooser. It does not, so the
     * screens set the wallpaper themselves.
     */
    public static boolean hasFallbackHandler()
    {
        return false;
    }


    /**
     * Shows the system wallpaper picker.
     */
    public static void handleFallback(Activity activity)
    {
        // With no app handling ACTION_SET_WALLPAPER, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
