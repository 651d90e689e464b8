/*
 * Shows a swipeable gallery of bundled asset photos, one PhotoViewerFragment per page, with file
 * names, titles and captions read from three parallel string-array resources. The options and
 * context menus toggle caption visibility, share the current photo, or set it as wallpaper.
 * Sharing copies the asset into app-private storage and hands it out through a FileProviderWrapper
 * content Uri. Setting a wallpaper first passes a storage-permission check, then either copies the
 * asset into the public Pictures folder and offers a "set as" chooser, or streams it straight to
 * WallpaperManager. The captionsVisible flag is shared by the menu handler, the page-change
 * callbacks and the saved instance state. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, confirms a pending wallpaper change with a toast.
 */
package com.ixlerel.dev848299.app944078;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens to its own pager's page changes so that the pages coming into view show captions in the
 * current toggle state.
 */
public class Photogallery_1601840354_26202ed226_Content extends AndromoActivity
        implements ViewPager.OnPageChangeListener {
    /**
     * Both are created in onCreate; the menu, permission and page callbacks below all dereference
     * them and so rely on onCreate having run first.
     */
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    
    int lastPosition = -1;
    /**
     * When true, onCreate moves the pager to the page given by the "index_position" intent extra.
     */
    private boolean restorePosition = true;

    /**
     * The wallpaper menu entries and the wallpaper flows are offered only when FeatureFlags
     * does not report the feature as disabled.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Gates the share entries in both menus and makes buildShareIntent and createShareChooser
     * return null when false.
     */
    private boolean shareEnabled = true;
    /**
     * When false, the captions menu item is removed and this value becomes the initial caption
     * state.
     */
    private boolean captionsEnabled = true;
    
    /**
     * Static, so one checker is shared by every instance of this activity; isParentReachable
     * passes it this activity and the "material" key.
     */
    private static AndromoActivity.ParentNavigation parentChecker = new AndromoActivity.ParentNavigation();

    /**
     * Request code of the storage permission asked before setting a wallpaper.
     */
    private int storagePermissionRequestCode;
    /**
     * Must be unregistered in onDestroy, because onCreate registers it for every instance.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set to true just before a direct WallpaperManager write and cleared on failure or by the
     * receiver, so the success toast appears only for changes started here.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Java runs field initializers in textual order, so captionsEnabled is already assigned here;
     * moving this line above it would read false. onCreate overwrites the value anyway.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Stays null until onCreate obtains the shared instance; every fragment built by getItem
     * receives this reference.
     */
    private ImageCache imageCache = null;

    final class WallpaperReceiver extends BroadcastReceiver {

        private WallpaperReceiver() {

        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // ACTION_WALLPAPER_CHANGED also arrives when other apps change the wallpaper; without
            // a pending flag those broadcasts are ignored.
            if (Photogallery_1601840354_26202ed226_Content.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1601840354_26202ed226_Content.this.wallpaperSetPending = false;
            }
        }
    }

    /**
     * Keeps a weak reference to each live page fragment, keyed by position, so the caption toggle
     * can reach pages on screen without holding fragments the state adapter has released.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * After destroyItem a key stays in the map with a cleared reference, so readers must check
         * both the map entry and the value of get().
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The page count is the length of the files array; the titles and captions arrays are
            // indexed by the same position and must be at least as long.
            return getResources().getStringArray(R.array.Photogallery_1601840354_26202ed226_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            // Stays null when resources or any of the three arrays is unavailable.
            Fragment fragment = null;
            Resources resources = getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Photogallery_1601840354_26202ed226_photo_files);
                String[] titles = resources.getStringArray(R.array.Photogallery_1601840354_26202ed226_photo_titles);
                String[] captions = resources.getStringArray(R.array.Photogallery_1601840354_26202ed226_photo_captions);
                if (files != null && titles != null && captions != null) {
                    // The asset path is the gallery folder plus the file entry, e.g. "a.jpg"
                    // becomes "Photogallery_1601840354_26202ed226/gallery_2/a.jpg". The current
                    // captionsVisible is captured at creation, so new pages start in the toggled
                    // state.
                    fragment = PhotoViewerFragment.newInstance("Photogallery_1601840354_26202ed226/gallery_2/" + files[position], titles[position], captions[position], captionsVisible, imageCache);
                }
            }

            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object object;
            // The superclass returns the fragment the FragmentManager already holds for this
            // position or builds one through getItem; refreshFragment also goes through here, so
            // the map entry is replaced each time, not added.
            if ((object = super.instantiateItem(container, position)) != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)object;
                WeakReference<Fragment> fragmentRef;
                if ((fragmentRef = this.fragments.get(position)) != null) {
                    // The old reference is cleared before it is replaced, so a stale fragment is
                    // never reached through the map.
                    fragmentRef.clear();
                }

                this.fragments.put(position, new WeakReference<>(fragment));
            }

            return object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragmentRef;
            // Only the reference is cleared; the key remains, and the caption loop in
            // onOptionsItemSelected skips it because get() returns null.
            if ((fragmentRef = this.fragments.get(position)) != null) {
                fragmentRef.clear();
            }

        }
    }

    /**
     * Save photo asset file to external storage.
     * 
     * @param position position of the photo in gallery.
     * @param isWallpaper if the photo will be used as wallpaper or not
     * @return the Uri of the saved photo file; otherwise null.
     */
    private Uri saveToPictures(int position, boolean isWallpaper) {
        // Empty when the position is out of range or the array entry is empty, and then the method
        // returns null.
        String path = getPhotoPath(position);
        File saved = null;

        Uri parsed = null;
        if (path != "") {
            Uri pathUri;
            if ((pathUri = Uri.parse(path)) != null) {
                // The extension keeps its dot, e.g. "sunset.png" gives ".png".
                String fileName = pathUri.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));

                // For a wallpaper the base name becomes "wallpaper" and the extension is kept, so
                // "sunset.png" is saved as "wallpaper.png", or as "wallpaper1.png" and so on once
                // that name is taken.
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = extension.substring(extension.lastIndexOf("."));
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg"; // extension ".jpg"
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg"; // extension ".jpg"
                }

                File dest;
                // API 8 and later ask the platform for the public Pictures directory; older
                // versions build the same location under the external storage root. Both use the
                // same fixed subfolder name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dest = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "قوالب انفوجرافيك");
                } else {
                    dest = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "قوالب انفوجرافيك");
                }

                // Creates the subfolder and any missing parents on the first save.
                if (!dest.exists()) {
                    dest.mkdirs();
                }

                String destS = dest.getAbsolutePath();
                if (destS != null) {
                    destS = uniqueFileUri(destS, fileName, extension);
                }

                if (destS != null) {
                    // The string is parsed back to a Uri and its path becomes the target File; the
                    // same parsed Uri is what the method returns.
                    saved = (parsed = Uri.parse(destS)) != null ? new File(parsed.getPath())
                            : null;
                }

                if (saved != null) {
                    try {
                        // openFd needs the asset to be stored uncompressed in the package; if it
                        // is not, it throws an IOException and the catch below runs.
                        copyAssetToFile(getResources().getAssets().openFd(path), saved);

                        // Tell media scanner to index the file.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, parsed);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is not offered: without the file no media Uri is found.
                        saved.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return parsed;
    }

    /**
     * Returns a ContentUri of the file on SD card.
     */
    private static Uri findMediaUri(Context context, File file) {
        // Looks the file up in MediaStore by its absolute path in the DATA column; the first
        // matching row id is appended to EXTERNAL_CONTENT_URI, e.g. id 42 gives
        // ".../images/media/42".
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                new String[] {
                    Media._ID
                },
                Media.DATA + "=? ",
                new String[] {
                    filePath
                }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        // Closed here as well, so the cursor is released when the query finds no row.
        if (cursor != null) {
            cursor.close();
        }

        // With no indexed row, an existing file is registered by inserting a row that holds only
        // its path, and the inserted Uri is returned; a missing file yields null.
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(Media.DATA, filePath);
            return context.getContentResolver()
                    .insert(Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    /**
     * Generates a unique filename, by adding an increasing number at the end of
     * filename, for any files that have the same filename.
     * 
     * @param path of the directory of the file.
     * @param fileName of the file.
     * @param extension of the file.
     * @return the unique Uri of the file.
     */
    private static String uniqueFileUri(String path, String fileName, String extension) {
        // Tries the plain name first, then appends 1, 2, ... before the extension until no file
        // exists; if "wallpaper.jpg" and "wallpaper1.jpg" exist, the result ends in
        // "wallpaper2.jpg".
        String fileAndExt = fileName + extension;

        File file = new File(path, fileAndExt);
        int n = 0;
        for (; file.exists(); file = new File(path, fileAndExt)) {
            n++;
            fileAndExt = fileName + n + extension;
        }

        return "file://" + path + File.separator + fileAndExt;
    }
    
    private void ensureStoragePermissionThenSet() {
        // Must equal the literal 2 that onRequestPermissionsResult checks, or a granted result
        // would never reach setWallpaper.
        storagePermissionRequestCode = 2;
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // When the permission is missing, the user sees either a rationale dialog or the system
        // prompt; the wallpaper is then set only later, from onRequestPermissionsResult.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String permissionRequest = getString(R.string.file_save_permission_request);
                OnClickListener listener = new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The same listener serves both dialog buttons, so only the positive
                        // button requests the permission and cancel does nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1601840354_26202ed226_Content.this,
                                    new String[] {
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    },
                                    storagePermissionRequestCode);
                        }
                    }
                };

                showPermissionRationale(permissionRequest, listener);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[] {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        storagePermissionRequestCode);
            }
        } else {
            // Already granted: the current page is set as wallpaper at once.
            setWallpaper(pager.getCurrentItem());
        }
    }
    
    /**
     * Copies in 8 KB chunks until read returns -1. The finally block closes both streams again, so
     * an exception mid-copy still releases them, and errors are printed and rethrown to the
     * caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {

            byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

            in.close();
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Both buttons get the same listener, which tells them apart by the which argument.
     */
    private void showPermissionRationale(String message, OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    /**
     * Builds a share intent for the photo, copying it to internal storage first.
     * 
     * @param position position of the photo in gallery.
     * @return the share intent; otherwise null.
     */
    private Intent buildShareIntent(int position) {
        // Returns null when sharing is off, the position has no photo, or any step of the copy or
        // Uri lookup throws.
        Intent intent = null;
        if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String path = getPhotoPath(position);
            if (path != "") {
                String extension = path.substring(path.lastIndexOf("."));
                // A name made of the current millisecond time plus the asset's extension, e.g.
                // "12345.jpg"; each share writes a new file into the app's files directory.
                String fileName = System.currentTimeMillis() + extension;
                File file = new File(getFilesDir(), fileName);
                try {
                    InputStream input = getAssets().open(path);
                    try {
                        byte[] buffer = new byte[1024];
                        int length;
                        FileOutputStream output = new FileOutputStream(file);
                        try {
                            // Copies 1 KB at a time until read returns -1; both streams are closed
                            // by their finally blocks even if a write fails.
                            while ((length = input.read(buffer, 0, 1024)) > 0) {
                                output.write(buffer, 0, length);
                            }
                        } finally {
                            output.close();
                        }
                    } finally {
                        input.close();
                    }

                    // The authority is the package name plus ".provider"; the returned content
                    // Uri, not the private file path, is what the receiving app gets.
                    Uri uri = FileProviderWrapper.getUriForFile(
                            getApplicationContext(),
                            getPackageName() + ".provider",
                            file);

                    // Without the read grant the chosen app could not open the content Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                } catch (Exception e) {
                    intent = null;
                }
            } else {
                intent = null;
            }
        }

        return intent;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using; a null share intent gives a
     * null chooser, which callers skip.
     */
    private Intent createShareChooser(int position) {
        Intent chooser = null;
        if (shareEnabled) {
            Intent shareIntent = buildShareIntent(position);
            if (shareIntent != null) {
                chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return chooser;
    }

    /**
     * Out-of-range positions and empty entries give "", e.g. position 3 with three files.
     * Otherwise the result is the asset-relative path that getItem also builds.
     */
    private String getPhotoPath(int position) {
        String path = "";
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1601840354_26202ed226_photo_files);
        if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
            path = "Photogallery_1601840354_26202ed226/gallery_2/" + photoFiles[position];
        }
        return path;
    }

    // legacy
    @SuppressWarnings({
            "deprecation"
    })
    private void setWallpaper(int position) {
        // On API 9 and later, or when WallpaperHelper forces the chooser, the work goes to
        // setAsWallpaperIntent; only older devices reach the direct setStream below.
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserForced()) {
                setAsWallpaperIntent(position);
                return;
            }

            String path = getPhotoPath(position);
            if (path != "") {
                try {
                    // Set before the write so that the receiver, which may fire during setStream,
                    // sees the pending flag.
                    wallpaperSetPending = true;
                    InputStream is = getResources().getAssets().open(path);
                    try {
                        WallpaperManager.getInstance(this).setStream(is);
                    } finally {
                        is.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    // Reset so that a later wallpaper change made elsewhere does not show the
                    // success toast.
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Set the current photo as wallpaper using an intent.
     * 
     * @param position position of the photo in gallery.
     */
    private void setAsWallpaperIntent(int position) {
        if (wallpaperEnabled) {
            String path = getPhotoPath(position);
            if (path != "") {
                // wallpaperEnabled is true inside this branch, so the copy is always saved under
                // the "wallpaper" base name.
                Uri imageUri = saveToPictures(position, wallpaperEnabled);
                Uri mediaUri = findMediaUri(this, new File(imageUri.getPath()));

                if (mediaUri != null) {
                    // ACTION_ATTACH_DATA with an image type asks installed apps to use the image,
                    // for example as wallpaper; the type is also passed as a "mimeType" extra.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent selector = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));

                    // Starts the chooser in a new task.
                    selector.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(selector);
                    } catch (ActivityNotFoundException e) {
                        // When no activity handles the chooser, WallpaperHelper's fallback runs if
                        // it has one; otherwise the asset is streamed to WallpaperManager
                        // directly, as in setWallpaper.
                        if (WallpaperHelper.hasFallbackHandler()) {
                            WallpaperHelper.handleFallback(this);
                        } else {
                            // no app handles the intent, set the wallpaper
                            // directly
                            try {
                                try {
                                    wallpaperSetPending = true;
                                    InputStream is = getResources().getAssets().open(path);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(is);
                                    } finally {
                                        is.close();
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException e1) {
                                    wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            } catch (NullPointerException e1) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe both the current page and the next one can be visible, so both get the
        // caption state; position + 1 past the last page is dropped by refreshFragment's bounds
        // check.
        refreshFragment(position, captionsVisible, false);
        refreshFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.activeView = null;
        // No animation, so the newly selected page simply matches the toggle.
        refreshFragment(position, captionsVisible, false);
    }

    // AndromoActivity implementations
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1601840354_26202ed226_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // Unpinned detail styles are swapped for their pinned versions, e.g. UnpinnedNoImage
        // becomes PinnedNoImage; any other style passes through unchanged.
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
        }

        return detailOverridesResId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    private void refreshFragment(int position, boolean captionsVisible, boolean animate) {
        // Out-of-range positions are ignored. instantiateItem returns the fragment already
        // attached for that page or builds one.
        if (position >= 0 && position < adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)adapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(captionsVisible, animate);
            }
        }
    }

    // AppCompatActivity implementations
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem;
        // The group ids match those used in onCreateContextMenu: 1 is wallpaper and 3 is share.
        // Group 2 is consumed without action, and other groups go to the superclass.
        if ((currentItem = pager.getCurrentItem()) != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        ensureStoragePermissionThenSet();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent chooser;
                        if ((chooser = createShareChooser(currentItem)) != null) {
                            startActivity(chooser);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1601840354_26202ed226_activity_title);
        // Uses the same "CaptionState" key as onSaveInstanceState and defaults to visible; a fresh
        // start uses captionsEnabled.
        captionsVisible = (savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled);
        imageCache = ImageCache.getInstance(this);

        // Listen for wallpaper changes to confirm a pending wallpaper set
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(wallpaperReceiver, intentFilter);

        adapter = new PhotoPagerAdapter(this.getSupportFragmentManager());

        pager = (PhotoViewPager)findViewById(R.id.pager);
        // 16dp margin between each page
        int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        pager.setPageMargin(margin);

        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

        if (restorePosition) {
            Bundle bundle = getIntent().getExtras();
            // -1 means no position was passed, and the pager stays on its first page.
            int restoredIndex = bundle != null ? bundle.getInt("index_position", -1) : -1;
            if (restoredIndex != -1) {
                pager.setCurrentItem(restoredIndex, false);
            }
        }
        
        // Loads the content-placement ad into the contentAdLayout container; onDelayedAdLoad
        // repeats the same call.
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), com.ixlerel.dev848299.app944078.AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            // Group ids 1 and 3 are what onContextItemSelected switches on; the item ids are all
            // 0.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Items of the inflated menu are removed when their feature is disabled.
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem item;
            // The share item is added in code and always shown as an action with the share icon.
            if ((item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share)) != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout),
                com.ixlerel.dev848299.app944078.AdConfig.Placement.CONTENT);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // The current page animates to the new state; the other live pages found through
                // the adapter's weak references change without animation. Pages that do not exist
                // yet take the state when getItem creates them.
                captionsVisible = !captionsVisible;
                int currentItem = pager.getCurrentItem();

                refreshFragment(currentItem, captionsVisible, true);
                for (int i = 0; i < adapter.getCount(); i++) {
                    WeakReference<Fragment> fragmentRef = adapter.fragments.get(i);
                    Fragment fragment = fragmentRef != null ? fragmentRef.get() : null;

                    if (i != currentItem && fragment != null) {
                        ((PhotoViewerFragment)fragment).setCaptionsVisible(captionsVisible, false);
                    }
                }

                break;
            case R.id.set_as_wallpaper:
                // This path has no wallpaperEnabled check of its own, but the item is removed from
                // the menu when wallpaper is disabled, and setWallpaper checks the flag again.
                ensureStoragePermissionThenSet();
                break;
            case R.id.share:
                Intent chooser;
                if ((chooser = createShareChooser(pager.getCurrentItem())) != null) {
                    startActivity(chooser);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // 2 is the request code set in ensureStoragePermissionThenSet; other codes go to the
        // superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // A denial or an empty result array leaves the wallpaper unchanged and shows nothing.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read before super so that the restored caption state is already in place when
            // fragments are restored.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Read back under the same key in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // onCreate casts R.id.pager to PhotoViewPager and R.id.contentAdLayout to LinearLayout, so
        // this layout must provide views of those types.
        setContentView(R.layout.photo_main);
    }
}
