/*
 * Robolectric tests with native graphics, so the bitmaps really decode, run for every gallery: the
 * grid shows one thumbnail per photo with that photo's colour, a recycled tile ends with its
 * newest photo, and a tap opens the photo screen at the tapped position. The helpers reach tiles
 * by adapter position and wait for drawables or cleared tags through Galleries.waitFor.
 */
package com.ixlerel.dev848299.app944078;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The galleries' thumbnail grids, and a tap on a thumbnail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridTest
{
    static View tile(RecyclerView grid, int position)
    {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // would throw here; the tests use only the first PHOTOS positions of a shown grid.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }


    private static ImageView thumbnail(RecyclerView grid, int position)
    {
        return (ImageView) tile(grid, position).findViewById(R.id.thumbnail);
    }


    private static Callable<Boolean> thumbnailsShown(final RecyclerView grid)
    {
        return new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                for (int position = 0; position < Galleries.PHOTOS; position++)
                {
                    // The wait ends once every thumbnail has a drawable, whatever its source.
                    if (thumbnail(grid, position).getDrawable() == null)
                        return false;
                }
                return true;
            }
        };
    }


    @Test
    public void gridShowsAThumbnailOfEachPhoto() throws Exception
    {
        for (int gallery = 0; gallery < Galleries.IDS.length; gallery++)
        {
            RecyclerView grid = (RecyclerView) Galleries.startGrid(gallery).get().findViewById(R.id.recycler);
            // The count is checked before the wait, so a missing photo fails here and not as a
            // timeout.
            assertEquals(Galleries.PHOTOS, grid.getAdapter().getItemCount());

            Galleries.waitFor(thumbnailsShown(grid));
            // Each thumbnail's centre colour must equal that of its own asset, so swapped photos
            // fail.
            for (int position = 0; position < Galleries.PHOTOS; position++)
                assertEquals(Galleries.colourOf(gallery, position), Galleries.colourOf(thumbnail(grid, position).getDrawable()));
        }
    }


    private static ImageView bind(RecyclerView.Adapter adapter, RecyclerView.ViewHolder tile, int position)
    {
        // Binding straight through the adapter, without layout, lets the test decide the order of
        // binds.
        adapter.bindViewHolder(tile, position);
        return (ImageView) tile.itemView.findViewById(R.id.thumbnail);
    }


    private static void waitUntilLoaded(final ImageView image)
    {
        Galleries.waitFor(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                // The tag clears when the drawable is set, so this waits for the bound photo.
                return image.getTag() == null;
            }
        });
    }


    @Test
    public void recycledTileShowsItsOwnPhotoNotAnEarlierOnes() throws Exception
    {
        for (int gallery = 0; gallery < Galleries.IDS.length; gallery++)
        {
            // Created, not shown: the grid has bound no tile yet, so no photo is kept.
            AppCompatActivity screen = Galleries.build(Galleries.gridClass(gallery), null).create().get();
            RecyclerView grid = (RecyclerView) screen.findViewById(R.id.recycler);
            RecyclerView.Adapter adapter = grid.getAdapter();
            // Only photo 1 goes into the cache, so photo 0 stays missing for the steps below.
            waitUntilLoaded(bind(adapter, adapter.createViewHolder(grid, 0), 1));

            // The tile waits for the first photo when it is recycled for the second, which is kept.
            RecyclerView.ViewHolder recycled = adapter.createViewHolder(grid, 0);
            // Binding photo 0 tags the tile with its path and queues a decode that finishes later.
            bind(adapter, recycled, 0);
            // The rebind finds photo 1 in the cache, sets it at once and clears the tag, so the
            // pending photo 0 callback no longer matches the tile.
            ImageView image = bind(adapter, recycled, 1);
            // Once another tile has the first photo, the recycled tile's wait for it is over too.
            waitUntilLoaded(bind(adapter, adapter.createViewHolder(grid, 0), 0));
            // Had the late callback been applied, the tile would show photo 0's colour instead.
            assertEquals(Galleries.colourOf(gallery, 1), Galleries.colourOf(image.getDrawable()));
        }
    }


    @Test
    public void tapOnAThumbnailOpensThePhotoScreenAtThatPhoto() throws Exception
    {
        // last is 2, the third photo, which the title and caption checks below call photo 3.
        int last = Galleries.PHOTOS - 1;
        for (int gallery = 0; gallery < Galleries.IDS.length; gallery++)
        {
            AppCompatActivity screen = Galleries.startGrid(gallery).get();
            // The tile is clicked directly; Robolectric records the started intent instead of
            // launching it.
            tile((RecyclerView) screen.findViewById(R.id.recycler), last).performClick();
            Intent opened = shadowOf(screen).getNextStartedActivity();
            // Galleries from WITH_PHOTO_SCREEN on, here only the eighth, open nothing on a tap.
            if (gallery >= Galleries.WITH_PHOTO_SCREEN)
            {
                // This gallery has no photo screen, and its tap does nothing.
                assertNull(opened);
                continue;
            }

            // The screen starts from the very intent the tap sent, so its extras reach it.
            AppCompatActivity photoScreen = Galleries.start(opened.getComponent().getClassName(), opened).get();
            assertEquals(Galleries.gridClass(gallery) + "_Content", photoScreen.getClass().getName());
            // The pager opens on the tapped position that arrived in the intent.
            assertEquals(last, ((ViewPager) photoScreen.findViewById(R.id.pager)).getCurrentItem());
            Galleries.waitFor(Galleries.photoShown(photoScreen));
            PhotoViewerFragment page = Galleries.page(photoScreen, last);
            // Titles and captions use one-based numbers, e.g. gallery index 0 shows Gallery 1,
            // photo 3.
            assertEquals("Photo 3", ((TextView) page.getView().findViewById(R.id.photo_title)).getText().toString());
            assertEquals("Gallery " + (gallery + 1) + ", photo 3", ((TextView) page.getView().findViewById(R.id.photo_caption)).getText().toString());
            assertEquals(Galleries.colourOf(gallery, last), Galleries.colourOf(((ImageView) page.getView().findViewById(R.id.photo)).getDrawable()));
        }
    }
}
