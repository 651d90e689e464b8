/*
 * Shows a fixed set of bundled asset photos in a swipeable pager, with one PhotoViewerFragment per
 * page, and lets the user set the current photo as wallpaper, share it, or toggle captions. Each
 * action starts from the pager's current index, which getPhotoPath maps to an asset path.
 * Wallpaper requests first pass through the storage permission check. The photo is then copied to
 * public storage, registered with MediaStore and offered through an attach-data chooser; when no
 * app can handle that chooser, it is written to WallpaperManager instead. Sharing copies the photo
 * into private storage and exposes it through a FileProvider. The adapter reads captionsVisible
 * when it builds fragments, and the menu toggle changes it; the wallpaperPending flag links the
 * direct wallpaper path to the broadcast receiver.
 */
package com.ixlerel.dev848299.app944078;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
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
 * Detail activity that also acts as the pager's page-change listener, so caption state is pushed
 * to pages as they scroll into view.
 */
public class Photogallery_1601841303_ddabdd3530_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this activity shares it; isParentReachable delegates to it.
     */
    private static AndromoActivity.ParentNavigation parentChecker = new AndromoActivity.ParentNavigation();
    PhotoPagerAdapter adapter;
    PhotoViewPager viewPager;
    int selectedIndex = -1;
    /**
     * Request code passed to requestPermissions from the rationale dialog; ensureStoragePermission
     * sets it to 2, which is the case onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate opens the pager at the "index_position" intent extra instead of the
     * first page.
     */
    private boolean useIntentIndex = true;
    /**
     * Read once when the activity is constructed; it gates the wallpaper menu entries, context
     * menu group 1, and both wallpaper paths.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsAllowed = true;
    // broadcast receiver that will be notified when a wallpaper has actually changed
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
    // flag to indicate that a wallpaper has actually been set
    private boolean wallpaperPending = false;
    /**
     * Caption state shared with the adapter: getItem passes it to each new fragment, and onCreate
     * replaces this initial value from saved state.
     */
    private boolean captionsVisible = captionsAllowed;
    /**
     * Set in onCreate and handed to every fragment the adapter creates.
     */
    private ImageCache imageCache = null;

    private Uri saveImageToGallery(int index, boolean forWallpaper) {
        String photo = getPhotoPath(index);
        File wallpaperFile = null;
        Uri destUri = null;
        if (photo != "") {
            Uri assetUri = Uri.parse(photo);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot, e.g. "beach.jpg" gives ".jpg".
                String ext = fileName.substring(fileName.lastIndexOf("."));
                // For wallpaper the base name becomes "wallpaper" and the extension is kept, so
                // repeated saves give wallpaper.jpg, wallpaper1.jpg and so on through
                // uniqueFileUri.
                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        ext = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        ext = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    ext = ".jpg";
                }
                File directory = null;
                // On API 8 and later the platform's public Pictures directory is used; on older
                // versions the same folder is built by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    File rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    directory = new File(rootPath, File.separator + "\u0642\u0648\u0627\u0644\u0628 \u0627\u0646\u0641\u0648\u062c\u0631\u0627\u0641\u064a\u0643");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "\u0642\u0648\u0627\u0644\u0628 \u0627\u0646\u0641\u0648\u062c\u0631\u0627\u0641\u064a\u0643");
                }
                if (directory != null) {
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                    String fullPath = directory.getAbsolutePath();
                    if (fullPath != null) {
                        fullPath = uniqueFileUri(fullPath, fileName, ext);
                    }
                    if (fullPath != null) {
                        destUri = Uri.parse(fullPath);
                        if (destUri != null) wallpaperFile = new File(destUri.getPath());
                    }
                }
                if (wallpaperFile != null) {
                    try {
                        AssetManager am = getResources().getAssets();
                        copyAssetToFile(am.openFd(photo), wallpaperFile);
                        // The scan broadcast makes gallery apps and MediaStore see the new file.
                        Intent broadcastIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                        sendBroadcast(broadcastIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        wallpaperFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        // Null when there is no photo path or no destination file could be set up; after a copy
        // failure the URI is still returned, but the partial file is deleted, so no media URI is
        // found for it.
        return destUri;
    }

    /**
     * Returns a MediaStore content URI for a file. It reuses the row whose DATA column equals the
     * file's absolute path, inserts a new row if the file exists but has no row, and returns null
     * if the file is missing. The cursor is closed on every branch.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{filePath}, null);
        if (c != null && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            c.close();
            // The row id is appended to the collection URI, e.g. id 42 gives the images collection
            // URI followed by /42.
            return Uri.withAppendedPath(uri, String.valueOf(id));
        } else if (file.exists()) {
            if (c != null) {
                c.close();
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, filePath);
            return context.getContentResolver().insert(uri, values);
        } else {
            if (c != null) {
                c.close();
            }
            return null;
        }
    }

    private static String uniqueFileUri(String path, String fileName, String extension) {
        String name = fileName + extension;
        int index = 0;

        File file = new File(path, name);
        while (file.exists()) {
            index++;
            name = fileName + index + extension;
            file = new File(path, name);
        }
        String uri = "file://" + path + File.separator + name;
        return uri;
    }

    /**
     * Single entry point for wallpaper requests. When the permission is already granted it goes
     * straight to setAsWallpaper; otherwise it requests the permission and
     * onRequestPermissionsResult continues the work once it is granted.
     */
    private void ensureStoragePermission() {
        permissionRequestCode = 2; // 2 = EXT_STORAGE
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) { // Permission is not granted
            String message = getString(R.string.file_save_permission_request);
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The same listener serves both dialog buttons; only the positive button
                        // requests the permission, so Cancel leaves the wallpaper request dropped.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Photogallery_1601841303_ddabdd3530_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                        }
                    }
                });
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setAsWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * Indices outside the adapter range are ignored, which lets onPageScrolled pass position + 1
     * on the last page. instantiateItem returns the fragment already held for that position or
     * creates one, and either way records it in fragmentRefs.
     */
    private void applyCaptionState(int index, boolean visible, boolean animated) {
        if (index >= 0 && index < adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(viewPager, index);
            if (fragment != null) {
                fragment.setCaptionsVisible(visible, animated);
            }
        }
    }

    /**
     * Streams the asset into the file in 8 KB chunks. IOExceptions are logged and rethrown so
     * saveImageToGallery can delete the partial file, and both streams are closed in the finally
     * block.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File outputFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            int read;
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
    }

    /**
     * Both buttons get the same listener; the caller tells them apart by the which argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener);
        builder.create().show();
    }

    /**
     * Copies the asset into the app's private files directory under a name made of the current
     * millisecond count plus the photo's extension, e.g. <millis>.png for a .png photo. It then
     * exposes that copy through the FileProvider authority "<package>.provider". Any failure
     * returns null, so no share is started.
     */
    private Intent buildShareIntent(int index) {
        if (shareEnabled) {
            Intent intentShareFile = new Intent(Intent.ACTION_SEND);
            intentShareFile.setType("image/*");
            String photo = getPhotoPath(index);
            if (photo != "") {
                // The extension is taken from the asset path, so the shared copy keeps the
                // original image format.
                String extension = photo.substring(photo.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + extension;
                File shareFile = new File(getFilesDir(), fileName);
                try {
                    InputStream input = getAssets().open(photo);
                    try {
                        int size; // bytes read per chunk
                        byte[] buffer = new byte[1024]; // read file in chunks of 1 kb

                        // Open a stream for writing
                        FileOutputStream output;
                        output = new FileOutputStream(shareFile);
                        try {
                            // Read the image file 1 kb at a time, and write each to the output stream
                            while ((size = input.read(buffer, 0, buffer.length)) > 0) {
                                output.write(buffer, 0, size);
                            }
                        } finally {
                            output.close();
                        }
                    } finally {
                        input.close();
                    }

                    Uri shareFileUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", shareFile);
                    intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // read permission is required
                    intentShareFile.putExtra(Intent.EXTRA_STREAM, shareFileUri);
                    return intentShareFile;
                } catch (Exception e) {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using; a null from buildShareIntent is
     * passed on as null.
     */
    private Intent createShareChooser(int index) {
        if (shareEnabled) {
            Intent shareIntent = buildShareIntent(index);
            if (shareIntent != null) {
                String title = getString(R.string.share_using);
                return Intent.createChooser(shareIntent, title);
            }
        }
        return null;
    }

    private String getPhotoPath(int index) {
        String path = "";
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1601841303_ddabdd3530_photo_files);
        if (index >= 0 && index < photoFiles.length) {
            if (!"".equals(photoFiles[index]))
                path = "Photogallery_1601841303_ddabdd3530" + "/" + "gallery_5" + "/" + photoFiles[index];
        }
        return path;
    }

    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            // On API 9 and later, or when the helper forces it, the chooser path is always used
            // and the direct WallpaperManager write below runs only on older devices.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserForced()) {
                launchSetAsIntent(index);
                return;
            }
            String photo = getPhotoPath(index);
            if (photo != "") {
                try {
                    // Set before writing so the ACTION_WALLPAPER_CHANGED broadcast triggers the
                    // success toast in WallpaperChangeReceiver; it is reset on failure so a later
                    // unrelated change shows no toast.
                    wallpaperPending = true;
                    AssetManager am = getResources().getAssets();
                    InputStream is = am.open(photo);
                    try {
                        WallpaperManager.getInstance(this).setStream(is);
                    } finally {
                        is.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Saves the photo to the gallery and resolves its MediaStore URI. It then offers that URI
     * through an ACTION_ATTACH_DATA chooser, letting the user pick an app to set the image with.
     */
    private void launchSetAsIntent(int index) {
        if (wallpaperEnabled) {
            String photo = getPhotoPath(index);
            if (photo != "") {
                File wallpaperFile = null;
                // wallpaperEnabled is true inside this guard, so the copy is always named as a
                // wallpaper file.
                Uri wallpaperUri = saveImageToGallery(index, wallpaperEnabled);
                wallpaperFile = new File(wallpaperUri.getPath());
                if (wallpaperFile != null) {
                    wallpaperUri = Photogallery_1601841303_ddabdd3530_Content.findOrInsertMediaUri(this, wallpaperFile);
                    if (wallpaperUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        String type = "image/*";
                        intent.setDataAndType(wallpaperUri, type);
                        intent.putExtra("mimeType", type);
                        // The grant flags let the chosen app open the media URI without holding
                        // storage permission itself.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        String title = getString(R.string.set_as_chooser_title);
                        Intent chooserIntent = Intent.createChooser(intent, title);
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException ex) {
                            // With no app to handle the chooser, a registered helper fallback is
                            // used if there is one; otherwise the image is written directly
                            // through WallpaperManager, as setAsWallpaper does on old devices.
                            if (WallpaperHelper.hasFallbackHandler()) {
                                WallpaperHelper.handleFallback(this);
                            } else {
                                try {
                                    if (photo != "") {
                                        try {
                                            wallpaperPending = true;
                                            AssetManager am = getResources().getAssets();
                                            InputStream is = am.open(photo);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(is);
                                            } finally {
                                                is.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException ex2) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException ex3) {
                                    // ignored
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // page scroll state changed
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    // page is being scrolled
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe both the current page and the next one are visible, so both are given the
        // current caption state without animation.
        applyCaptionState(position, captionsVisible, false);
        applyCaptionState(position + 1, captionsVisible, false);
    }

    // page was selected
    @Override
    public final void onPageSelected(int position) {
        viewPager.activeView = null;
        applyCaptionState(position, captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1601841303_ddabdd3530_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // Unpinned detail styles are swapped for their pinned counterparts; any other style id is
        // returned unchanged.
        int resId = super.getDetailOverridesResId();
        switch (resId) {
            case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
                resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
                break;
            case R.style.DetailOverrides_UnpinnedNoImage:
                resId = R.style.DetailOverrides_PinnedNoImage;
                break;
        }
        return resId;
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
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared checker with the "material" key.
        return parentChecker.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean res = true;
        int index = viewPager.getCurrentItem();
        // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group
        // 2 is consumed with no action, and any other group falls through to the superclass.
        if (index != -1) {
            switch (item.getGroupId()) {
                case 1: // Wallpaper menu item selected
                    if (wallpaperEnabled) {
                        ensureStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3: // Share menu item selected
                    if (shareEnabled) {
                        Intent shareIntent = createShareChooser(index);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    res = super.onContextItemSelected(item);
                    break;
            }
        } else {
            res = super.onContextItemSelected(item);
        }
        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1601841303_ddabdd3530_activity_title);
        if (savedInstanceState != null) {
            // A saved state without the key defaults to visible captions. This runs before the
            // adapter is created, so the first fragments start with the restored state.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsAllowed;
        }
        imageCache = ImageCache.getInstance(this);
        // register the wallpaperChanged receiver in order to toast the user once the wallpaper has actually been changed
        IntentFilter wallpaperChanged = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the receiver stays active for the whole
        // activity lifetime, including while it is paused.
        registerReceiver(wallpaperChangedReceiver, wallpaperChanged);
        // initialize the ViewPager contents
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages, e.g. 32 px at a density of 2.0.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(margin);
        // The adapter must be attached before setCurrentItem below, or there would be no pages to
        // jump to.
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int positionIndex = -1;
            if (extras != null) {
                positionIndex = extras.getInt("index_position", -1);
            }
            if (positionIndex != -1) {
                // Jumps without animation so the pager opens directly on the photo chosen by the
                // caller.
                viewPager.setCurrentItem(positionIndex, false);
            }
        }
        // initialize the PlainBanner container view and its associated Ad (PlainBanner - TOP)
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdConfig.Placement.TOP);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Group ids 1 and 3 are the keys onContextItemSelected switches on, so the two methods
            // must stay in step.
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
            // Disabled features are removed from the inflated menu rather than hidden, so their
            // ids never reach onOptionsItemSelected.
            if (captionsAllowed != true) {
                menu.removeItem(R.id.captions);
            }
            if (wallpaperEnabled != true) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // The share item is added here instead of in the menu resource, using R.id.share so
            // onOptionsItemSelected can match it; it is always shown in the toolbar with a share
            // icon.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // initialize the PlainBanner container view and its associated Ad
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdConfig.Placement.TOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances registerReceiver in onCreate; the receiver must be unregistered before the
        // activity is gone.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                // No wallpaperEnabled check is needed here because onCreateOptionsMenu removes
                // this item when wallpaper is disabled.
                ensureStoragePermission();
                break;
            case R.id.share:
                Intent shareIntent = createShareChooser(viewPager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                break;
            case R.id.captions:
                // The current page animates its captions. Other fragments the adapter still holds
                // update without animation, and pages created later pick up the new value through
                // getItem.
                captionsVisible = !captionsVisible;
                int currentItem = viewPager.getCurrentItem();
                applyCaptionState(currentItem, captionsVisible, true);
                for (int i = 0; i < adapter.getCount(); ++i) {
                    // only update fragments the adapter currently holds
                    Fragment cached = null;
                    WeakReference<Fragment> ref = adapter.fragmentRefs.get(i);
                    if (ref != null) {
                        cached = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    // The current item is skipped because applyCaptionState above already updated
                    // it with animation.
                    if (i != currentItem && fragment != null) {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Matches the request code set by ensureStoragePermission. A grant resumes the
            // wallpaper request for the page showing now; a denial or cancellation drops it
            // silently.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(viewPager.getCurrentItem());
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same key and default as onCreate, so both restore paths agree.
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
            // "CaptionState" is the key read back in onCreate and onRestoreInstanceState.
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
        setContentView(R.layout.photo_main);
    }

    /**
     * Shows the success toast only while wallpaperPending is set, i.e. after a direct
     * WallpaperManager write from this activity. Changes made through the chooser path or by other
     * apps are therefore silent, and clearing the flag limits it to one toast per write.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * A {@link FragmentStatePagerAdapter} that returns a fragment customized with photo data, used
     * to manage individual ViewPager items.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps each page position to a weak reference to its fragment, so the map never keeps a
         * destroyed fragment alive; the caption toggle walks it to reach fragments that are still
         * held.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The entry is cleared but stays in the map, so later lookups for this position find a
            // reference whose get() returns null.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final int getCount() {
            // The page count is the length of the photo file array, which is read again on every
            // call.
            return getResources().getStringArray(R.array.Photogallery_1601841303_ddabdd3530_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            Fragment fragment = null;
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Photogallery_1601841303_ddabdd3530_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Photogallery_1601841303_ddabdd3530_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1601841303_ddabdd3530_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // Titles and captions are indexed in parallel with the file array, so both
                    // arrays must be at least as long as it. The fragment receives captionsVisible
                    // as it stands at creation time.
                    String photoPath = "Photogallery_1601841303_ddabdd3530" + "/" + "gallery_5" + "/" + photoFiles[position];
                    fragment = PhotoViewerFragment.newInstance(photoPath, photoTitles[position],
                            photoCaptions[position],
                            captionsVisible, imageCache);
                }
            }
            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);

            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                // Any earlier reference for this position is cleared and replaced, so the map
                // always points at the instance most recently handed out.
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return item;
        }
    }
}
