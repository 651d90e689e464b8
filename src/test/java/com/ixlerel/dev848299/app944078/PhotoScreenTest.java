/*
 * Robolectric tests of the photo screens, run only for galleries below WITH_PHOTO_SCREEN. They
 * cover three things: a fake swipe moves the pager to the next photo, the captions item hides and
 * shows the caption panel on pages that already exist and on pages made later, and a long press on
 * the photo opens a two-item context menu. The captions setting and the current page must also
 * survive recreation. captionVisibility reads one page's caption_panel through Galleries.page, and
 * assertCaptions applies it to several pages. Native graphics mode lets the pages' drawables be
 * compared by colour.
 */
package com.ixlerel.dev848299.app944078;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo screens' pager, captions and context menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScreenTest
{
    /**
     * This throws if the page at that position has no view. The tests therefore ask only for the
     * shown page and the pages next to it.
     */
    private static int captionVisibility(AppCompatActivity screen, int position)
    {
        return Galleries.page(screen, position).getView().findViewById(R.id.caption_panel).getVisibility();
    }


    /**
     * The failure message names the screen class and the page, so a failure points to one page of
     * one screen.
     */
    private static void assertCaptions(int visibility, AppCompatActivity screen, int... positions)
    {
        for (int position : positions)
            assertEquals(screen.getClass().getName() + " page " + position, visibility, captionVisibility(screen, position));
    }


    @Test
    public void swipingMovesToTheNextPhotoWithTheCaptionsSetting() throws Exception
    {
        for (int gallery = 0; gallery < Galleries.WITH_PHOTO_SCREEN; gallery++)
        {
            AppCompatActivity screen = Galleries.startPhotoScreen(gallery, 0).get();
            // Captions are turned off before the swipe, so the page the swipe creates must pick up
            // the hidden setting.
            assertTrue(shadowOf(screen).clickMenuItem(R.id.captions));

            ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
            pager.beginFakeDrag();
            // This drags left by 70% of the width (about 336 px on a 480 px pager), well past the
            // point where the pager would spring back to page 0.
            pager.fakeDragBy(-0.7f * pager.getWidth());
            pager.endFakeDrag();
            // The pager settles on a page as it is drawn, frame by frame.
            for (int frame = 0; frame < 60; frame++)
            {
                // This runs 60 frames of 20 ms, 1.2 s of simulated time. computeScroll is called
                // by hand because nothing draws the pager in the test, and it is what moves the
                // scroller forward.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                pager.computeScroll();
            }

            assertEquals(1, pager.getCurrentItem());
            // The photo is compared only once Galleries reports it shown.
            Galleries.waitFor(Galleries.photoShown(screen));
            // The colour is compared as well as the index, so page 1 must hold gallery's second
            // photo, not just any page.
            assertEquals(Galleries.colourOf(gallery, 1), Galleries.colourOf(((android.widget.ImageView) Galleries.page(screen, 1).getView().findViewById(R.id.photo)).getDrawable()));
            // The page after it was made by the swipe, with the captions hidden too.
            assertCaptions(View.GONE, screen, 1, 2);
        }
    }


    @Test
    public void captionsItemHidesAndShowsTheCaptionsOfLivePagesAndTheSettingSurvivesRecreation() throws Exception
    {
        for (int gallery = 0; gallery < Galleries.WITH_PHOTO_SCREEN; gallery++)
        {
            // The screen starts at photo 1, so pages 0, 1 and 2 all exist to be checked.
            ActivityController<AppCompatActivity> controller = Galleries.startPhotoScreen(gallery, 1);
            AppCompatActivity screen = controller.get();
            Menu menu = shadowOf(screen).getOptionsMenu();
            assertNotNull(menu.findItem(R.id.captions));
            assertNotNull(menu.findItem(R.id.set_as_wallpaper));
            assertNotNull(menu.findItem(R.id.share));
            assertCaptions(View.VISIBLE, screen, 0, 1, 2);

            shadowOf(screen).clickMenuItem(R.id.captions);
            assertCaptions(View.GONE, screen, 0, 1, 2);
            // Two clicks bring the captions back, so the item toggles rather than only hiding.
            shadowOf(screen).clickMenuItem(R.id.captions);
            assertCaptions(View.VISIBLE, screen, 0, 1, 2);

            // A third click leaves captions hidden before recreation. The recreated screen must
            // therefore restore both the hidden setting and page 1.
            shadowOf(screen).clickMenuItem(R.id.captions);
            screen = controller.recreate().get();
            // This lets the recreated pager build its pages before they are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
            assertCaptions(View.GONE, screen, 0, 1, 2);
        }
    }


    @Test
    public void longPressOnThePhotoOpensTheContextMenu() throws Exception
    {
        for (int gallery = 0; gallery < Galleries.WITH_PHOTO_SCREEN; gallery++)
        {
            AppCompatActivity screen = Galleries.startPhotoScreen(gallery, 0).get();
            ListView menu = Galleries.longPress(Galleries.page(screen, 0).getView().findViewById(R.id.photo));
            // The context menu holds only wallpaper and share, in that order; the options menu's
            // captions item is not among them.
            assertEquals(2, menu.getAdapter().getCount());
            assertEquals(screen.getString(R.string.photo_context_menu_wallpaper), menu.getAdapter().getItem(0).toString());
            assertEquals(screen.getString(R.string.photo_context_menu_share), menu.getAdapter().getItem(1).toString());
        }
    }
}
