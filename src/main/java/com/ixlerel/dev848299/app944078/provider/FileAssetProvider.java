/*
 * A read-only content provider that turns a Uri's path into an asset path by dropping the leading
 * slash and opens that asset as a file descriptor. getType guesses the MIME type from the file
 * name's extension. query, insert, delete and update change nothing and return null or zero.
 */
package com.ixlerel.dev848299.app944078.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Serves the app's assets to the apps that the grids share a photo with: the path of
 * content://com.ixlerel.dev848299.app944078.provider.FileAssetProvider/&lt;asset path&gt; is the
 * path of the asset.
 */
public class FileAssetProvider extends ContentProvider
{
    @Override
    public boolean onCreate()
    {
        return true;
    }


    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
    {
        try
        {
            // openFd works only on assets stored uncompressed in the package; any IOException from
            // it reaches the caller as FileNotFoundException naming the Uri.
            return getContext().getAssets().openFd(assetPath(uri));
        }
        catch (IOException e)
        {
            throw new FileNotFoundException(uri + ": " + e.getMessage());
        }
    }


    @Override
    public String getType(Uri uri)
    {
        // e.g. a path ending in .png gives image/png, and an unknown extension gives null.
        return URLConnection.guessContentTypeFromName(assetPath(uri));
    }


    private static String assetPath(Uri uri)
    {
        // e.g. the path /gallery_0/photo_1.png becomes gallery_0/photo_1.png.
        return uri.getPath().substring(1);
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        return null;
    }


    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
