/*
 * Robolectric tests of how the screens link up. One test starts whatever screen the manifest's
 * launch intent resolves to and checks its list: one row per entry of Galleries.IDS, in that
 * order, each showing the gallery's title string. Clicking a row must start that gallery's grid,
 * and the grid's action bar must show the same title. The other test gathers every grid and photo
 * screen through allGalleryScreens and uses showsUp to require Up on each of them but not on
 * MainActivity. Pressing Up on a screen must restart MainActivity and finish that screen.
 */
package com.ixlerel.dev848299.app944078;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher, the action bar's title and Up.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest
{
    /**
     * The app under test, used to resolve the launch intent and to look up each gallery's title
     * string by name.
     */
    private final Application app = RuntimeEnvironment.getApplication();


    /**
     * Builds every gallery's grid in order, and for galleries whose index is below
     * WITH_PHOTO_SCREEN also its photo screen at photo 0, right after that grid. For example, with
     * three IDs and WITH_PHOTO_SCREEN at 2 the list is grid 0, photo 0, grid 1, photo 1, grid 2.
     */
    private static List<AppCompatActivity> allGalleryScreens() throws ClassNotFoundException
    {
        List<AppCompatActivity> screens = new ArrayList<AppCompatActivity>();
        for (int gallery = 0; gallery < Galleries.IDS.length; gallery++)
        {
            screens.add(Galleries.startGrid(gallery).get());
            if (gallery < Galleries.WITH_PHOTO_SCREEN)
                screens.add(Galleries.startPhotoScreen(gallery, 0).get());
        }
        return screens;
    }


    /**
     * Tests only the DISPLAY_HOME_AS_UP bit, so other display options on the bar don't affect the
     * result. A screen with no support action bar throws here instead of returning false.
     */
    private static boolean showsUp(AppCompatActivity screen)
    {
        return (screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }


    @Test
    public void appStartsOnTheLauncherWhichListsAndOpensTheGalleries() throws Exception
    {
        // The launcher is found through the package manager, so the test never names it and
        // follows any change in the manifest.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppCompatActivity launcher = Galleries.start(launch.getComponent().getClassName(), launch).get();
        ListView list = (ListView) launcher.findViewById(R.id.list);
        assertEquals(Galleries.IDS.length, list.getAdapter().getCount());

        for (int gallery = 0; gallery < Galleries.IDS.length; gallery++)
        {
            // The string is found by a name built from the gallery's ID. A missing resource gives
            // id 0, and getString then throws Resources.NotFoundException.
            String title = app.getString(app.getResources().getIdentifier("Photogallery_" + Galleries.IDS[gallery] + "_activity_title", "string", app.getPackageName()));
            assertEquals(title, list.getAdapter().getItem(gallery));

            shadowOf(list).performItemClick(gallery);
            // getNextStartedActivity takes the intent out of the shadow's queue, so each pass sees
            // only the intent its own click started.
            Intent opened = shadowOf(launcher).getNextStartedActivity();
            assertEquals(Galleries.gridClass(gallery), opened.getComponent().getClassName());
            // The grid is started with the intent the launcher sent, so it receives whatever
            // extras the launcher put in.
            AppCompatActivity grid = Galleries.start(Galleries.gridClass(gallery), opened).get();
            assertEquals(title, grid.getSupportActionBar().getTitle());
        }
    }


    @Test
    public void upFromEveryGalleryScreenReturnsToTheLauncher() throws Exception
    {
        assertFalse(showsUp(Robolectric.buildActivity(MainActivity.class).setup().get()));

        for (AppCompatActivity screen : allGalleryScreens())
        {
            // The class name is the failure message, so a failure tells which screen lacks Up.
            assertTrue(screen.getClass().getName(), showsUp(screen));

            ShadowActivity shadow = shadowOf(screen);
            // clickMenuItem returns true only when the screen handled the home item.
            assertTrue(shadow.clickMenuItem(android.R.id.home));
            Intent up = shadow.getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
            // The launcher already in the task is brought back, not stacked again.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, up.getFlags());
            // The screen finishes itself after starting the launcher.
            assertTrue(screen.isFinishing());
        }
    }
}
