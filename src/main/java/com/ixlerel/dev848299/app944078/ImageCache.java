/*
 * A memory cache of decoded asset photos: loadDrawable answers from an LruCache on the calling
 * thread, and otherwise queues the decode on one shared background thread, stores the result and
 * posts it to the main thread through the callback. getInstance replaces the instance when given a
 * context of another application object, which starts an empty cache. The cache and handler belong
 * to each instance, while the decoder thread is static and shared by all of them.
 */
package com.ixlerel.dev848299.app944078;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the photos decoded from the assets, so that grids and pagers show them again without
 * decoding them anew. One instance serves the whole app.
 */
public final class ImageCache
{
    /**
     * One worker thread, so decodes run one at a time in the order they were queued.
     */
    private static final ExecutorService DECODER = Executors.newSingleThreadExecutor();
    private static ImageCache instance = null;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Sized in bytes, an eighth of what the VM may use.
     */
    private final LruCache<String, BitmapDrawable> drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8))
    {
        // Entries are measured by bitmap byte count so the limit is in bytes; e.g. a 1000x1000
        // ARGB_8888 bitmap counts as 4,000,000.
        @Override
        protected int sizeOf(String key, BitmapDrawable value)
        {
            return value.getBitmap().getByteCount();
        }
    };


    private ImageCache(Context appContext)
    {
        this.appContext = appContext;
    }


    /**
     * The instance of the app that the context belongs to.
     */
    public static synchronized ImageCache getInstance(Context context)
    {
        Context appContext = context.getApplicationContext();
        // Compared by identity: the same application object gets the same instance, any other gets
        // a new one.
        if (instance == null || instance.appContext != appContext)
            instance = new ImageCache(appContext);
        return instance;
    }


    /**
     * Returns the photo at once when it is kept. Otherwise returns null, decodes the asset off the
     * main thread, keeps it, and hands it to the callback on the main thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback)
    {
        // LruCache synchronizes its own get and put, so the main thread may read here while the
        // decoder thread writes.
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable != null)
            return drawable;

        // Nothing records a decode already queued: asking twice for a missing path queues two
        // decodes, and the later put replaces the earlier entry.
        DECODER.execute(new Runnable()
        {
            @Override
            public void run()
            {
                final BitmapDrawable decoded = decode(assetPath);
                // When decoding fails the callback is never called, so the view keeps its tag and
                // stays empty.
                if (decoded != null)
                {
                    drawables.put(assetPath, decoded);
                    // The callback runs on the main looper so it may touch views; by then the
                    // drawable is already in the cache.
                    mainHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            callback.imageLoaded(decoded);
                        }
                    });
                }
            }
        });
        // Null tells the caller to wait for the callback.
        return null;
    }


    private BitmapDrawable decode(String assetPath)
    {
        InputStream in = null;
        try
        {
            in = appContext.getAssets().open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode; that gives null here, as a
            // missing asset does through the catch.
            return bitmap != null ? new BitmapDrawable(appContext.getResources(), bitmap) : null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            // The stream is closed whether the decode succeeded, returned null or threw.
            try
            {
                if (in != null)
                    in.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
