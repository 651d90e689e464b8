/*
 * Robolectric tests of "Set as wallpaper" and "Share". They run on every grid, reached through a
 * tile's long press, and on each photo screen, reached both through the options menu and through a
 * long press on the photo. choose routes an item to the right UI by whether the screen has a
 * recycler. onEveryScreen runs a ScreenCheck on every screen, always at the last photo.
 * assertWallpaperOffered checks the next numbered copy in Pictures, the chooser intent and the
 * media store insert. The wallpapers counter is state shared across all checks of one test, so
 * each wallpaper check must produce exactly one copy, in the order onEveryScreen visits the
 * screens.
 */
package com.ixlerel.dev848299.app944078;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * "Set as wallpaper" and "Share", from the grids' long press and from the photo screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperShareTest
{
    /**
     * The one permission the wallpaper action asks for. The tests grant it, deny it, or hand its
     * result back to the screen.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Action of the activity the platform starts when a screen requests permissions. A request is
     * detected by this action on the next started intent.
     */
    private static final String PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder in Pictures that the screens copy wallpapers to, named after the app.
     */
    private final File copies = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "قوالب انفوجرافيك");
    /**
     * Number of copies made so far in this test, giving the next expected file name: 0 gives
     * wallpaper.png, 1 gives wallpaper1.png, 2 gives wallpaper2.png. JUnit makes a new instance
     * for each test method, so the count starts at 0 in every test.
     */
    private int wallpapers = 0;


    /**
     * Picks an item for the photo on a grid (a tile's long press) or on a photo screen (the
     * options menu, or the photo's long press).
     */
    private static void choose(AppCompatActivity screen, int photo, int item, boolean longPress)
    {
        // Only grids have the recycler; on a photo screen this is null.
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.recycler);
        // Any item other than share is taken to mean the wallpaper entry of the context menu.
        int title = item == R.id.share ? R.string.photo_context_menu_share : R.string.photo_context_menu_wallpaper;
        if (grid != null)
            Galleries.chooseFromContextMenu(grid.findViewHolderForAdapterPosition(photo).itemView, title);
        else if (longPress)
            Galleries.chooseFromContextMenu(Galleries.page(screen, photo).getView().findViewById(R.id.photo), title);
        else
            assertTrue(shadowOf(screen).clickMenuItem(item));
    }


    /**
     * Each test passes its own body here. It gets the gallery and photo to compare against that
     * photo's asset, and longPress so that choose uses the same route the check expects.
     */
    private interface ScreenCheck
    {
        void check(AppCompatActivity screen, int gallery, int photo, boolean longPress) throws Exception;
    }


    /**
     * Runs the check on every grid and, both ways, on every photo screen, each at its last photo.
     */
    private static void onEveryScreen(ScreenCheck check) throws Exception
    {
        // Every screen is checked at its last photo. For example, with PHOTOS at 10, photo index 9
        // is used everywhere.
        int photo = Galleries.PHOTOS - 1;
        for (int gallery = 0; gallery < Galleries.IDS.length; gallery++)
        {
            // Grids offer these actions only through a long press, so longPress is always true for
            // them.
            check.check(Galleries.startGrid(gallery).get(), gallery, photo, true);
            if (gallery < Galleries.WITH_PHOTO_SCREEN)
            {
                // Each way gets a fresh photo screen. Each gallery is thus visited as grid, then
                // menu, then long press, and that order fixes the copy numbering.
                check.check(Galleries.startPhotoScreen(gallery, photo).get(), gallery, photo, false);
                check.check(Galleries.startPhotoScreen(gallery, photo).get(), gallery, photo, true);
            }
        }
    }


    /**
     * The "Set as" chooser was started for a new copy of the photo in Pictures.
     */
    private void assertWallpaperOffered(AppCompatActivity screen, int gallery, int photo) throws Exception
    {
        // The counter moves on here, so the next check expects the next name.
        File copy = new File(copies, wallpapers == 0 ? "wallpaper.png" : "wallpaper" + wallpapers + ".png");
        wallpapers++;
        // The copy must match the asset byte for byte. FileInputStream throws
        // FileNotFoundException if no copy with that name was made.
        assertArrayEquals(Galleries.assetBytes(gallery, photo), Galleries.bytesOf(new FileInputStream(copy)));

        // getNextStartedActivity takes the intent out of the queue, so each check sees only the
        // intent its own action started.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        // The media store Uri is the copy's.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        // The last insert the shadow resolver recorded belongs to this copy, and its DATA column
        // holds the copy's absolute path.
        assertEquals(copy.getAbsolutePath(), inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
    }


    @Test
    public void setAsWallpaperCopiesThePhotoToPicturesAndOffersTheSetAsChooser() throws Exception
    {
        // Granted up front, so no screen asks for storage in this test.
        shadowOf(app).grantPermissions(STORAGE);
        onEveryScreen(new ScreenCheck()
        {
            @Override
            public void check(AppCompatActivity screen, int gallery, int photo, boolean longPress) throws Exception
            {
                choose(screen, photo, R.id.set_as_wallpaper, longPress);
                assertWallpaperOffered(screen, gallery, photo);
            }
        });
    }


    @Test
    public void setAsWallpaperAsksForStorageFirstAndGoesOnOnlyWhenGranted() throws Exception
    {
        onEveryScreen(new ScreenCheck()
        {
            @Override
            public void check(AppCompatActivity screen, int gallery, int photo, boolean longPress) throws Exception
            {
                ShadowActivity shadow = shadowOf(screen);
                // With no rationale, the screen must request the permission straight away instead
                // of explaining first.
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
                choose(screen, photo, R.id.set_as_wallpaper, longPress);
                // The screen's request code is handed back unchanged in the results below.
                assertEquals(2, shadow.getLastRequestedPermission().requestCode);
                assertArrayEquals(new String[]{STORAGE}, shadow.getLastRequestedPermission().requestedPermissions);
                assertEquals(PERMISSION_REQUEST, shadow.getNextStartedActivity().getAction());
                // Only the request was started; no chooser comes before the permission result.
                assertNull(shadow.getNextStartedActivity());

                // A denial starts nothing. The screen goes on according to the result it is
                // handed, so the grant that follows makes the copy and the chooser, and advances
                // the wallpapers counter.
                screen.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
                assertNull(shadow.getNextStartedActivity());
                screen.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
                assertWallpaperOffered(screen, gallery, photo);

                // After a denial the screen explains first; only OK asks again.
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
                // Cancel is tried first, then OK, on the same screen.
                for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE})
                {
                    ShadowActivity.PermissionsRequest before = shadow.getLastRequestedPermission();
                    choose(screen, photo, R.id.set_as_wallpaper, longPress);
                    AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
                    assertEquals(app.getString(R.string.file_save_permission_request), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
                    // Showing the rationale alone must not make a new request.
                    assertSame(before, shadow.getLastRequestedPermission());
                    rationale.getButton(button).performClick();
                    // Runs what the button click posted to the main looper before the request is
                    // compared.
                    shadowOf(Looper.getMainLooper()).idle();
                    // A new request object appears only after OK. With BUTTON_NEGATIVE the last
                    // request must still be before; with BUTTON_POSITIVE it must differ.
                    assertEquals(button == DialogInterface.BUTTON_POSITIVE, before != shadow.getLastRequestedPermission());
                }
                // The renewed request uses the same request code as the first one.
                assertEquals(2, shadow.getLastRequestedPermission().requestCode);
            }
        });
    }


    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetDirectlyAndItsChangeToasted() throws Exception
    {
        shadowOf(app).grantPermissions(STORAGE);
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, as on a device with no app for the chooser.
        shadowOf(app).checkActivities(true);
        final WallpaperManager wallpaper = WallpaperManager.getInstance(app);
        onEveryScreen(new ScreenCheck()
        {
            @Override
            public void check(AppCompatActivity screen, int gallery, int photo, boolean longPress) throws Exception
            {
                ShadowToast.reset();
                choose(screen, photo, R.id.set_as_wallpaper, longPress);
                // The system wallpaper's pixel at (0, 0) must have the photo's colour, and no
                // toast may be shown before the change is reported.
                assertEquals(Galleries.colourOf(gallery, photo), shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
                assertEquals(0, ShadowToast.shownToastCount());

                app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
                shadowOf(Looper.getMainLooper()).idle();
                // The toast comes only when the wallpaper-changed broadcast arrives, not when the
                // wallpaper is set.
                assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
                // A later change made elsewhere passes silently.
                app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(1, ShadowToast.shownToastCount());
                // The screen is finished before the next check, which broadcasts the same change
                // again.
                screen.finish();
            }
        });
    }


    @Test
    public void shareOffersTheShownPhotoToOtherApps() throws Exception
    {
        onEveryScreen(new ScreenCheck()
        {
            @Override
            public void check(AppCompatActivity screen, int gallery, int photo, boolean longPress) throws Exception
            {
                choose(screen, photo, R.id.share, longPress);
                Intent chooser = shadowOf(screen).getNextStartedActivity();
                assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
                Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, send.getAction());
                Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
                // The recycler tells a grid apart from a photo screen, as in choose.
                if (screen.findViewById(R.id.recycler) != null)
                {
                    // The grids share the asset itself.
                    assertEquals(Galleries.PACKAGE + ".provider.FileAssetProvider", stream.getAuthority());
                    // The type comes from the asset provider for the shared Uri.
                    assertEquals("image/png", app.getContentResolver().getType(stream));
                }
                else
                {
                    // The photo screens share a copy, which the receiving app may read.
                    assertEquals(Galleries.PACKAGE + ".provider", stream.getAuthority());
                    // Only the read-grant bit is checked; other flags on the intent don't matter.
                    assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // Either way, the shared stream must hold the asset's bytes.
                assertArrayEquals(Galleries.assetBytes(gallery, photo), Galleries.bytesOf(app.getContentResolver().openInputStream(stream)));
            }
        });

        // With a file where the app's files folder should be, the photo screens can't copy the
        // photo: both ways, Share offers nothing and the screen stays.
        File files = app.getFilesDir();
        // listFiles gives null if the folder doesn't exist, and delete fails on a folder that is
        // not empty. Either case fails the test here.
        for (File file : files.listFiles())
            assertTrue(file.delete());
        // createNewFile runs only if the folder was deleted, leaving a plain file at the folder's
        // path.
        assertTrue(files.delete() && files.createNewFile());
        for (int gallery = 0; gallery < Galleries.WITH_PHOTO_SCREEN; gallery++)
        {
            AppCompatActivity screen = Galleries.startPhotoScreen(gallery, 0).get();
            // The same screen is used for both ways, and neither way may start anything.
            for (boolean longPress : new boolean[]{false, true})
            {
                choose(screen, 0, R.id.share, longPress);
                assertNull(shadowOf(screen).getNextStartedActivity());
            }
        }
    }


    @Test
    public void assetProviderRefusesAPathThatIsNoAsset() throws Exception
    {
        try
        {
            // The authority is the asset provider's, but the path names no asset. openInputStream
            // must throw FileNotFoundException; if it returns, fail() ends the test.
            app.getContentResolver().openInputStream(Uri.parse("content://" + Galleries.PACKAGE + ".provider.FileAssetProvider/Photogallery_none/photo.png"));
            fail();
        }
        catch (FileNotFoundException e)
        {
            // Refused.
        }
    }
}
