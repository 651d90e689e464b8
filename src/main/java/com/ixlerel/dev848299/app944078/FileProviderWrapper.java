/*
 * A static pass-through with no instances to FileProvider.getUriForFile; the caller names the
 * authority and the support library turns the file into a content Uri.
 */
package com.ixlerel.dev848299.app944078;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Content Uris for the app's own files, through the support library's FileProvider.
 */
public final class FileProviderWrapper
{
    private FileProviderWrapper()
    {
    }


    /**
     * @param authority the authority of a FileProvider declared in the manifest
     */
    public static Uri getUriForFile(Context context, String authority, File file)
    {
        // FileProvider throws IllegalArgumentException when the file lies outside the paths
        // configured for that authority.
        return FileProvider.getUriForFile(context, authority, file);
    }
}
