/*
 * Test helpers shared by the screen tests: builds each gallery's grid and photo screen by class
 * name through Robolectric, reaches the photo pager's page fragments, and waits for background
 * decodes by idling the main looper in a loop. Expected colours and bytes are read straight from
 * the asset files, so a test compares what a screen shows with its own source. Screen classes are
 * found by reflection, so their names must follow gridClass and its _Content suffix.
 */
package com.ixlerel.dev848299.app944078;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's eight galleries as the tests see them, and the steps the tests take on their screens.
 */
final class Galleries
{
    static final String PACKAGE = "com.ixlerel.dev848299.app944078";
    /**
     * The index into this array is the gallery number used throughout; gridClass and assetPath
     * both build names from it.
     */
    static final String[] IDS = {"1601503976_1e2af5bc52", "1601504279_d71eb07125", "1601840354_26202ed226",
            "1601840690_e708b34e30", "1601841021_6d7423af24", "1601841303_ddabdd3530", "1612169917_6669c60a50",
            "1612170068_5ea51b6ef9"};
    /**
     * The last gallery has no photo screen.
     */
    static final int WITH_PHOTO_SCREEN = 7;
    /**
     * Every gallery is expected to hold this many photos; the tests use it as the adapter count
     * and as their loop bound.
     */
    static final int PHOTOS = 3;

    private Galleries()
    {
    }


    static String gridClass(int gallery)
    {
        return PACKAGE + ".Photogallery_" + IDS[gallery];
    }


    static String assetPath(int gallery, int photo)
    {
        // Photos are zero-based here but one-based in the file names; e.g. gallery 2, photo 0 ends
        // in gallery_2/photo_1.png.
        return "Photogallery_" + IDS[gallery] + "/gallery_" + gallery + "/photo_" + (photo + 1) + ".png";
    }


    @SuppressWarnings("unchecked")
    static ActivityController<AppCompatActivity> build(String screen, Intent intent) throws ClassNotFoundException
    {
        // The unchecked cast takes the loaded class as an AppCompatActivity without checking it.
        return Robolectric.buildActivity((Class<AppCompatActivity>) Class.forName(screen), intent);
    }


    static ActivityController<AppCompatActivity> start(String screen, Intent intent) throws ClassNotFoundException
    {
        // setup runs create, start, postCreate, resume and visible, so the screen is laid out and
        // showing.
        return build(screen, intent).setup();
    }


    static ActivityController<AppCompatActivity> startGrid(int gallery) throws ClassNotFoundException
    {
        // With a null intent Robolectric makes a default one for the class.
        return start(gridClass(gallery), null);
    }


    /**
     * Starts a gallery's photo screen the way its grid does, at the given photo.
     */
    static ActivityController<AppCompatActivity> startPhotoScreen(int gallery, int photo) throws ClassNotFoundException
    {
        // Mirrors what a grid tap sends: the photo screen's class is the grid's name plus
        // _Content, and the start photo goes in index_position.
        Intent intent = new Intent().setClassName(PACKAGE, gridClass(gallery) + "_Content").putExtra("index_position", photo);
        ActivityController<AppCompatActivity> controller = start(intent.getComponent().getClassName(), intent);
        // Returns only once the current page's photo is on screen.
        waitFor(photoShown(controller.get()));
        return controller;
    }


    /**
     * The page fragment of the photo screen at the position.
     */
    static PhotoViewerFragment page(AppCompatActivity screen, int position)
    {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        // The cast assumes the pager's adapter makes PhotoViewerFragment pages.
        return (PhotoViewerFragment) pager.getAdapter().instantiateItem(pager, position);
    }


    static Callable<Boolean> photoShown(final AppCompatActivity screen)
    {
        return new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
                View view = page(screen, pager.getCurrentItem()).getView();
                // A null tag means the photo has been set, from the cache at once or by
                // ImageLoadCallback; a page with no view yet counts as not shown.
                return view != null && view.findViewById(R.id.photo).getTag() == null;
            }
        };
    }


    /**
     * Runs the main looper until the condition holds, while the images decode off it.
     */
    static void waitFor(Callable<Boolean> condition)
    {
        try
        {
            // Up to 500 rounds about 10 ms apart, so roughly five seconds plus idling before it
            // times out.
            for (int i = 0; i < 500; i++)
            {
                // Idling runs the callbacks that ImageCache posted to the main thread; without it
                // they would never run.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call())
                    return;
                Thread.sleep(10);
            }
        }
        catch (Exception e)
        {
            // Exceptions from the condition or an interrupted sleep fail the test as assertion
            // errors.
            throw new AssertionError(e);
        }
        fail("timed out");
    }


    /**
     * The colour in the middle of a drawable that shows a bitmap.
     */
    static int colourOf(Drawable drawable)
    {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Only the centre pixel is compared, e.g. a 200x100 bitmap is read at (100, 50).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }


    /**
     * Decodes the asset directly, without ImageCache, to give the expected value.
     */
    static int colourOf(int gallery, int photo) throws IOException
    {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open(assetPath(gallery, photo));
        try
        {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
        finally
        {
            in.close();
        }
    }


    static byte[] bytesOf(InputStream in) throws IOException
    {
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1; the stream is closed even when a
            // read throws.
            for (int read; (read = in.read(buffer)) != -1; )
                out.write(buffer, 0, read);
            return out.toByteArray();
        }
        finally
        {
            in.close();
        }
    }


    static byte[] assetBytes(int gallery, int photo) throws IOException
    {
        return bytesOf(RuntimeEnvironment.getApplication().getAssets().open(assetPath(gallery, photo)));
    }


    /**
     * Long-presses the view and returns the context menu that opens.
     */
    static ListView longPress(View view)
    {
        assertTrue(view.performLongClick());
        // Takes the latest dialog Robolectric recorded and expects it to be an AlertDialog showing
        // a list.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }


    /**
     * Long-presses the view and picks the context menu's item with the title.
     */
    static void chooseFromContextMenu(View view, int titleRes)
    {
        ListView items = longPress(view);
        String title = RuntimeEnvironment.getApplication().getString(titleRes);
        for (int i = 0; i < items.getAdapter().getCount(); i++)
        {
            // Matches an item's toString against the resource's text.
            if (title.equals(items.getAdapter().getItem(i).toString()))
            {
                shadowOf(items).performItemClick(i);
                // Idling runs the work the click posted before the caller checks the outcome.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no " + title + " in the context menu");
    }
}
