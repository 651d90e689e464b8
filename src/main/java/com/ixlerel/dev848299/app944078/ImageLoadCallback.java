/*
 * Holds a view and the path it was made for; imageLoaded sets the drawable only while the view's
 * tag still equals that path.
 */
package com.ixlerel.dev848299.app944078;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a photo that ImageCache decoded into the view that asked for it. A recycled view is tagged
 * with the path it waits for, so a photo that arrives for an earlier path is left out.
 */
public class ImageLoadCallback
{
    private final ImageView view;
    private final String assetPath;


    public ImageLoadCallback(ImageView view, String assetPath)
    {
        this.view = view;
        this.assetPath = assetPath;
    }


    public void imageLoaded(BitmapDrawable drawable)
    {
        if (assetPath.equals(view.getTag()))
        {
            view.setImageDrawable(drawable);
            // The null tag marks the view as showing its photo; the tests wait on exactly this.
            view.setTag(null);
        }
    }
}
