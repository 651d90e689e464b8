/*
 * Shows the bundled photo assets in a swipeable pager, one viewer fragment per page, and lets the
 * user toggle captions, share the current photo, or set it as wallpaper. The pager adapter builds
 * each page from three parallel string-array resources and one shared image cache, and keeps weak
 * references to live pages so caption changes reach pages that already exist. Setting a wallpaper
 * first checks the storage-write permission. It then either copies the asset into a public
 * Pictures subfolder and offers its MediaStore Uri through an attach-data chooser, or streams the
 * asset straight to WallpaperManager. A receiver registered in onCreate and unregistered in
 * onDestroy shows a success toast only while awaitingWallpaperResult is set, and caption
 * visibility survives recreation under the "CaptionState" bundle key.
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
 * Listens to its own pager's page changes so that the pages coming into view follow
 * captionsVisible.
 */
public class Photogallery_1601503976_1e2af5bc52_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this activity shares one helper; isParentReachable asks it with
     * the "material" key.
     */
    private static AndromoActivity.ParentNavigation parentReachability = new AndromoActivity.ParentNavigation();
    /**
     * Held in a field so that the same instance registered in onCreate is the one unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int pendingPosition = -1;
    private ImageCache imageCache = null;
    private boolean restorePositionFromIntent = true;
    /**
     * Read once per instance when it is constructed. It hides the menu entries and turns both
     * wallpaper paths into no-ops.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Field initializers run in order, so this starts as captionsEnabled; onCreate and
     * onRestoreInstanceState overwrite it from saved state.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Sent only by the rationale dialog's request; onRequestPermissionsResult acts only on code 2,
     * which the direct request passes as a literal.
     */
    private int permissionRequestCode;
    /**
     * Set just before a direct WallpaperManager write and cleared on IOException or once the
     * change broadcast arrives. The attach-chooser path leaves it unset, so that path gets no
     * success toast.
     */
    private boolean awaitingWallpaperResult = false;

    @Override
    protected boolean isParentReachable() {
        return parentReachability.isParentReachable(this, "material");
    }

    /**
     * Has three outcomes. If the permission is already granted, the current page is set at once.
     * If a rationale is due, a dialog is shown and only its OK button requests the permission.
     * Otherwise the permission is requested directly. A grant comes back through
     * onRequestPermissionsResult, which calls setAsWallpaper for whatever page is current then.
     */
    private void setWallpaperWithPermissionCheck() {
        permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel shares this listener, so without this check dismissing
                                // the dialog would also request the permission.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Photogallery_1601503976_1e2af5bc52_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    private Uri exportPhotoToPictures(int position, boolean makeWallpaperFile) {
        String assetPath = getPhotoAssetPath(position);

        if ("" == assetPath) {
            return null;
        }

        Uri outputFileRef = null;
        Uri assetUri = Uri.parse(assetPath);
        if (assetUri != null) {
            String fileName = assetUri.getLastPathSegment();
            // The suffix keeps its dot, so "beach.png" gives ".png".
            String inputSuffix = fileName.substring(fileName.lastIndexOf("."));
            // In wallpaper mode the base name is replaced but the extension kept, so "beach.png"
            // becomes wallpaper.png, or wallpaper1.png if that exists.
            if (makeWallpaperFile) {
                if ((fileName != null) && (!"".equals(fileName))) {
                    inputSuffix = fileName.substring(fileName.lastIndexOf("."));
                    fileName = "wallpaper";
                } else {
                    fileName = "wallpaper";
                    inputSuffix = ".jpg";
                }
            } else {
                if ((fileName == null) || ("".equals(fileName))) {
                    fileName = "image";
                    inputSuffix = ".jpg";
                }
            }

            File picturesFolder;
            // API 8 and later use the public pictures directory. Older builds put together the
            // same Pictures path under the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                picturesFolder =
                        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                File.separator
                                        + "\u0642\u0648\u0627\u0644\u0628 \u0627\u0646\u0641\u0648\u062c\u0631\u0627\u0641\u064a\u0643");
            else
                picturesFolder =
                        new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator
                                + "\u0642\u0648\u0627\u0644\u0628 \u0627\u0646\u0641\u0648\u062c\u0631\u0627\u0641\u064a\u0643");

            // mkdirs also creates missing parents. Its result is not checked, so a failure shows
            // up as an IOException from the copy below.
            if (!picturesFolder.exists()) {
                picturesFolder.mkdirs();
            }

            String outputFilePathRef = picturesFolder.getAbsolutePath();
            if (null != outputFilePathRef) {
                outputFilePathRef = buildUniqueFileUri(outputFilePathRef, fileName, inputSuffix);
            }

            if (outputFilePathRef != null) {
                outputFileRef = Uri.parse(outputFilePathRef);
                File file = null;
                if (outputFileRef != null) {
                    file = new File(outputFileRef.getPath());

                    try {
                        // openFd throws for assets the package stores compressed. That exception
                        // is an IOException and lands in the catch below.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(afd, file);
                        // Indexing the new file lets getMediaStoreUri find its row by path.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFileRef);
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is not offered: without the file no media Uri is found.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return outputFileRef;
    }

    /**
     * Copies in 8 KB chunks until read returns -1, then closes both streams in the finally block.
     * An IOException from the copy or from closing is printed and rethrown, so
     * exportPhotoToPictures can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File outputFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] buffer = new byte[8192];
            int read;

            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private static String buildUniqueFileUri(String directory, String filePrefix, String fileSuffix) {
        String filename = filePrefix + fileSuffix;
        File destFile = new File(directory, filename);
        for (int i = 1; destFile.exists(); i++) {
            filename = filePrefix + i + fileSuffix;
            destFile = new File(directory, filename);
        }
        return "file://" + directory + File.separator + filename;
    }

    /**
     * Both buttons get the same callback, so the callback has to tell them apart by the which
     * argument.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener callback) {
        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(Photogallery_1601503976_1e2af5bc52_Content.this).setMessage(message)
                .setPositiveButton(android.R.string.ok, callback)
                .setNegativeButton(android.R.string.cancel, callback)
                .create();
        dialog.show();
    }

    /**
     * Looks up the image row whose DATA column equals the file's absolute path and returns the
     * content Uri with that row's _ID appended. With no row but an existing file, it inserts a row
     * holding just the path and returns the insert result. It returns null when there is neither,
     * and the cursor is closed on every branch.
     */
    private static Uri getMediaStoreUri(Context context, File outputFile) {
        String path = outputFile.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{
                        path
                }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (outputFile.exists()) {
            if (cursor != null) cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null) cursor.close();
            return null;
        }
    }

    /**
     * The adapter's instantiateItem hands back the fragment it already holds for that position or
     * creates one. The bounds check drops position + 1 from onPageScrolled when the last page is
     * showing.
     */
    private void applyCaptionsToPage(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment viewer = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (viewer != null) {
                viewer.setCaptionsVisible(visible, animate);
            }
        }
    }

    /**
     * Copies the asset into the app's private files directory under the current time in
     * milliseconds plus the asset's extension, such as ".png". It then exposes the copy through
     * the packageName + ".provider" authority with a read grant. Any exception, including one from
     * the provider lookup, returns null, and callers then start nothing.
     */
    private Intent buildShareIntent(int position) {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String assetPath = getPhotoAssetPath(position);

            if ("" != assetPath) {
                String tempFileSuffix = assetPath.substring(assetPath.lastIndexOf("."));
                String tempFileName = System.currentTimeMillis() + tempFileSuffix;
                File tempFile = new File(getFilesDir(), tempFileName);

                try {
                    InputStream inputStream = getAssets().open(assetPath);
                    try {
                        int size = 1024;
                        byte[] buffer = new byte[size];
                        int count;

                        FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                        try {
                            // read returns -1 at the end of the stream, so the loop stops on any
                            // non-positive count.
                            while ((count = inputStream.read(buffer, 0, size)) > 0) {
                                fileOutputStream.write(buffer, 0, count);
                            }
                        } finally {
                            fileOutputStream.close();
                        }
                    } finally {
                        inputStream.close();
                    }

                    Uri fileUri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider", tempFile);

                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    return shareIntent;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled share_using. It returns null when sharing is off
     * or buildShareIntent failed.
     */
    private Intent buildShareChooser(int position) {
        if (shareEnabled) {
            Intent shareIntent = buildShareIntent(position);
            if (shareIntent != null) {
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            } else {
                shareIntent = null;
            }
            return shareIntent;
        }
        return null;
    }

    /**
     * An out-of-range position or a blank array entry gives ""; otherwise the entry is prefixed
     * with the gallery's asset folder, e.g. "a.jpg" becomes ".../gallery_0/a.jpg".
     */
    private String getPhotoAssetPath(int position) {
        String[] assets = getResources().getStringArray(R.array.Photogallery_1601503976_1e2af5bc52_photo_files);
        if (position >= 0 && position < assets.length) {
            return !"".equals(assets[position]) ?
                    "Photogallery_1601503976_1e2af5bc52/gallery_0/" + assets[position] : "";
        }
        return "";
    }

    /**
     * Goes through the attach-data chooser on Gingerbread and later, or when
     * WallpaperHelper.isChooserForced() is true; otherwise the asset stream is written straight to
     * WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserForced()) {
                setAsWallpaperViaAttach(position);
            } else {
                String assetPath = getPhotoAssetPath(position);
                if ("" != assetPath) {
                    try {
                        // Set before setStream because the wallpaper-changed broadcast that
                        // triggers the success toast can arrive after this call returns.
                        awaitingWallpaperResult = true;
                        InputStream iStream = this.getResources().getAssets().open(assetPath);
                        WallpaperManager manager = WallpaperManager.getInstance(Photogallery_1601503976_1e2af5bc52_Content.this);
                        try {
                            manager.setStream(iStream);
                        } finally {
                            iStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException exception) {
                        awaitingWallpaperResult = false;
                        Toast.makeText(Photogallery_1601503976_1e2af5bc52_Content.this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports a copy named wallpaper.<ext>, resolves its MediaStore Uri and offers an attach-data
     * chooser so the user picks the app that applies it. Nothing happens if no media Uri is found.
     * If no activity can take the chooser, the helper's fallback runs when one exists; otherwise
     * the asset is streamed to WallpaperManager as in the older-API branch.
     */
    private void setAsWallpaperViaAttach(int position) {
        if (wallpaperEnabled) {
            String path = getPhotoAssetPath(position);
            if ("" == path) {
                return;
            }

            // wallpaperEnabled is known to be true here, so the exported copy is always named
            // wallpaper.
            Uri wallpaperUri = exportPhotoToPictures(position, wallpaperEnabled);
            Uri mediaStoreUri = getMediaStoreUri(this, new File(wallpaperUri.getPath()));

            if (mediaStoreUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaStoreUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The grant flags let the chosen app read the MediaStore row this activity points
                // to.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                String chooserTitle = getString(R.string.set_as_chooser_title);
                Intent chooserIntent = Intent.createChooser(intent, chooserTitle);
                // Starts the chooser as a new task.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();
                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    if (WallpaperHelper.hasFallbackHandler()) {
                        WallpaperHelper.handleFallback(this);
                    } else {
                        try {
                            if (path != "") {
                                try {
                                    // Unlike the chooser route, this direct write sets the flag so
                                    // the receiver reports success.
                                    awaitingWallpaperResult = true;
                                    InputStream iStream = this.getResources().getAssets().open(path);
                                    WallpaperManager manager = WallpaperManager.getInstance(Photogallery_1601503976_1e2af5bc52_Content.this);
                                    try {
                                        manager.setStream(iStream);
                                    } finally {
                                        iStream.close();
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException exception) {
                                    awaitingWallpaperResult = false;
                                    Toast.makeText(Photogallery_1601503976_1e2af5bc52_Content.this, R.string.failed_to_set_wallpaper,
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException wallpaperException) {
                        }
                    }
                }
            }
        }
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Swaps the two unpinned detail styles for their pinned versions; any other style id passes
     * through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();

        if (resId == R.style.DetailOverrides_UnpinnedNoImage)
            resId = R.style.DetailOverrides_PinnedNoImage;
        else if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;

        return resId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(Photogallery_1601503976_1e2af5bc52_Content.this,
                (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1601503976_1e2af5bc52_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int position = pager.getCurrentItem();
        if (position == -1) {
            return super.onContextItemSelected(menuItem);
        }
        switch (menuItem.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    setWallpaperWithPermissionCheck();
                }
                return true;
            case 2:
                return true;
            case 3:
                if (shareEnabled) {
                    Intent shareIntent = buildShareChooser(position);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1601503976_1e2af5bc52_activity_title);

        captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        imageCache = ImageCache.getInstance(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts a 16 dp gap between pages to pixels, e.g. 32 px at density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);

        pager.setOnPageChangeListener(this);

        // An "index_position" extra opens that page without animation; a missing extra reads as -1
        // and leaves the pager on page 0.
        if (restorePositionFromIntent) {
            int position = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }

            if (position != -1) {
                pager.setCurrentItem(position, false);
            }
        }

        AdLoader.loadAd(Photogallery_1601503976_1e2af5bc52_Content.this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View menuView, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, menuView, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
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
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                captionsVisible = !captionsVisible;

                int currentItemIndex = pager.getCurrentItem();
                applyCaptionsToPage(currentItemIndex, captionsVisible, true);

                for (int pageIndex = 0; pageIndex < pagerAdapter.getCount(); pageIndex++) {
                    Fragment cachedFragment = null;
                    // After destroyItem an entry can hold a cleared reference, so get returns null
                    // and that page is skipped.
                    WeakReference<Fragment> pageRef = pagerAdapter.fragmentCache.get(pageIndex);
                    if (pageRef != null) {
                        cachedFragment = pageRef.get();
                    }
                    PhotoViewerFragment pageItem = (PhotoViewerFragment) cachedFragment;
                    if (pageIndex != currentItemIndex && pageItem != null) {
                        pageItem.setCaptionsVisible(captionsVisible, false);
                    }
                }

                return true;
            case R.id.set_as_wallpaper:
                setWallpaperWithPermissionCheck();

                return true;
            case R.id.share: {
                Intent shareIntent = buildShareChooser(pager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Defaults to true when the key is absent and is read before super restores the fragments.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Saved under the same key that onCreate and onRestoreInstanceState read.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        applyCaptionsToPage(position, captionsVisible, false);
        applyCaptionsToPage(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.activeView = null;
        // Syncs the newly selected page in case it was created or restored with a stale setting.
        applyCaptionsToPage(position, captionsVisible, false);
    }

    /**
     * FragmentStatePagerAdapter saves and drops pages that scroll far away. fragmentCache maps
     * each position to a weak reference to its live fragment, so the activity can reach pages
     * without keeping them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            PhotoViewerFragment fragment = null;
            Resources resources = getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Photogallery_1601503976_1e2af5bc52_photo_files);
                String[] titles = resources.getStringArray(R.array.Photogallery_1601503976_1e2af5bc52_photo_titles);
                String[] captions = resources.getStringArray(R.array.Photogallery_1601503976_1e2af5bc52_photo_captions);

                if (files != null && titles != null && captions != null) {
                    fragment = PhotoViewerFragment.newInstance(
                            "Photogallery_1601503976_1e2af5bc52/gallery_0/" + files[position], // fileName
                            titles[position],
                            captions[position],
                            captionsVisible,
                            imageCache);
                }
            }

            return fragment;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = fragmentCache.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                PhotoViewerFragment photoViewer = (PhotoViewerFragment) fragment;
                WeakReference<Fragment> fragmentRef = this.fragmentCache.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                this.fragmentCache.put(position, new WeakReference<Fragment>(photoViewer));
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return getResources().getStringArray(R.array.Photogallery_1601503976_1e2af5bc52_photo_files).length;
        }
    }

    /**
     * Shows the success toast only for a change this activity started through a direct write, then
     * clears the flag so later changes made elsewhere stay silent.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (awaitingWallpaperResult) {
                Toast.makeText(ctx, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                awaitingWallpaperResult = false;
            }
        }
    }
}
