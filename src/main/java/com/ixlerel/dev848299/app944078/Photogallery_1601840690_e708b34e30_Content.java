/*
 * Shows a swipeable gallery of photos bundled as app assets, with one fragment per page built from
 * parallel string arrays of file names, titles and captions. From the options or context menu the
 * user can toggle captions, share the current photo, or set it as wallpaper. Sharing copies the
 * asset into private storage and exposes it through a provider Uri. Setting the wallpaper first
 * checks the storage permission, then either writes the asset through WallpaperManager or copies
 * it into public Pictures and offers an attach-data chooser with its MediaStore Uri. The caption
 * flag is shared state: it is saved under "CaptionState", passed to new fragments and pushed to
 * live ones on page changes. wallpaperChangePending is set before each direct wallpaper write and
 * cleared by a wallpaper-changed receiver, which is registered in onCreate and unregistered in
 * onDestroy.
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

public class Photogallery_1601840690_e708b34e30_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * One static helper serves every instance; isParentReachable asks it whether the parent screen
     * can be reached.
     */
    private static AndromoActivity.ParentNavigation navigationHelper = new AndromoActivity.ParentNavigation();
    private boolean captionsAvailable;
    /**
     * Starts equal to captionsAvailable and is later restored from the "CaptionState" key; new
     * fragments read it in getItem.
     */
    private boolean captionsVisible;
    /**
     * When true, onCreate jumps to the page given by the "index_position" intent extra.
     */
    private boolean restorePosition;
    private boolean shareEnabled;
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or by the receiver,
     * so the success toast only follows changes made here.
     */
    private boolean wallpaperChangePending;
    private boolean wallpaperEnabled;
    int selectedIndex;
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Set to 2 by checkStoragePermission and used as the request code by the rationale dialog's
     * positive button.
     */
    private int permissionRequestCode;
    /**
     * Null until onCreate fetches the shared cache; getItem hands it to every fragment, so the
     * adapter must not build pages earlier.
     */
    private ImageCache imageCache;

    public Photogallery_1601840690_e708b34e30_Content() {
        this.selectedIndex = -1;
        this.restorePosition = true;
        // Decided once per instance; every wallpaper path and menu item checks this flag.
        this.wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
        this.shareEnabled = true;
        this.captionsAvailable = true;
        this.wallpaperChangePending = false;
        this.captionsVisible = this.captionsAvailable;
        this.imageCache = null;
    }

    private Uri saveImage(int position, boolean isWallpaper) {
        final String photoPath = getPhotoPath(position);
        if (photoPath == "") {
            return null;
        }
        final Uri assetUri = Uri.parse(photoPath);
        if (assetUri == null) {
            return null;
        }
        File inAppPicturesDir = null;
        File file = null;
        String fileUri = null;
        Uri uri = null;
        String fileName = null;
        final String lastPathSegment = assetUri.getLastPathSegment();
        // The extension runs from the last dot, so a segment "a.b.jpg" gives ".jpg".
        String ext = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
        // Wallpaper copies take the base name "wallpaper" and keep the asset's extension; for
        // example, "sunset.png" becomes wallpaper.png, or wallpaper1.png if that name is taken.
        if (isWallpaper) {
            if (lastPathSegment == null || "".equals(lastPathSegment)) {
                fileName = "wallpaper";
                ext = ".jpg";
            } else {
                fileName = "wallpaper";
                ext = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
            }
        } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
            fileName = "image";
            ext = ".jpg";
        } else {
            fileName = lastPathSegment;
             ext = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
        }
        // Both branches end in the same fixed subfolder; on older releases the Pictures path is
        // built by hand from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            inAppPicturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "\u0642\u0648\u0627\u0644\u0628 \u0627\u0646\u0641\u0648\u062c\u0631\u0627\u0641\u064a\u0643");
        } else {
            inAppPicturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "\u0642\u0648\u0627\u0644\u0628 \u0627\u0646\u0641\u0648\u062c\u0631\u0627\u0641\u064a\u0643");
        }
        if (!inAppPicturesDir.exists()) {
            // Created on demand so the copy below has a parent directory.
            inAppPicturesDir.mkdirs();
        }
        final String path = inAppPicturesDir.getAbsolutePath();
        if (path != null) {
            fileUri = uniqueFileUri(path, fileName, ext);
        }
        if (fileUri != null) {
            uri = Uri.parse(fileUri);
            if (uri != null) {
                file = new File(uri.getPath());
            }
            if (file != null) {
                try {
                    this.copyAsset(this.getResources().getAssets().openFd(photoPath), file);
                    // Asks the media scanner to index the new file; getMediaUri later looks for it
                    // in MediaStore.
                    this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    return uri;
                } catch (IOException ex) {
                    ex.printStackTrace();
                    // A partial copy is not offered: without the file no media Uri is found.
                    file.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        return uri;
    }

    /**
     * Finds the MediaStore image row whose _data column equals the file's absolute path and
     * returns its content Uri; for example, _id 42 gives EXTERNAL_CONTENT_URI/42. When there is no
     * row but the file exists, it inserts one with just _data and returns the insert result, which
     * covers a scan that has not run yet. When the file is missing it returns null. The cursor is
     * closed on every path.
     */
    private static Uri getMediaUri(final Context context, final File file) {
        final String absolutePath = file.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { absolutePath }, null);
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
        }
        else if (file.exists()) {
            if (cursor != null) {
                cursor.close();
            }
            final ContentValues contentValues = new ContentValues();
            contentValues.put("_data", absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    // Appends an increasing counter to the base name until no file with that name exists.
    private static String uniqueFileUri(final String directory, final String baseName, final String extension) {
        String fileName = baseName + extension;
        int n = 0;
        // Example: with photo.jpg and photo1.jpg present, the loop tries photo.jpg, then
        // photo1.jpg, and stops at photo2.jpg.
        for (File file = new File(directory, fileName); file.exists(); file = new File(directory, fileName)) {
            ++n;
            fileName = baseName + n + extension;
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Gate for every wallpaper request. With WRITE_EXTERNAL_STORAGE already granted it goes
     * straight to setWallpaper for the current page. Otherwise it requests the permission, first
     * showing a rationale dialog when the platform asks for one. The outcome arrives in
     * onRequestPermissionsResult under code 2.
     */
    private void checkStoragePermission() {
        this.permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                this.showPermissionDialog(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int which) {
                        // The request is only made when the user accepts the rationale.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1601840690_e708b34e30_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Photogallery_1601840690_e708b34e30_Content.this.permissionRequestCode);
                        }
                    }
                });
            }
            else {
                // The literal 2 matches permissionRequestCode and the case handled in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            }
        }
        else {
            this.setWallpaper(this.pager.getCurrentItem());
        }
    }

    /**
     * Positions outside 0..count-1 are ignored, so callers may pass position + 1 on the last page.
     * Going through instantiateItem also refreshes the page's entry in fragmentCache.
     */
    private void updateFragment(final int position, final boolean visible, final boolean animate) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            // If the adapter holds no fragment for this position, instantiateItem builds one
            // through getItem. Either way the result is cast to PhotoViewerFragment, the only type
            // getItem creates.
            final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.pager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionsVisible(visible, animate);
            }
        }
    }

    /**
     * Streams the asset into file in 8 KB chunks until read returns -1. An IOException is logged
     * and rethrown so saveImage can delete the partial file. The finally block closes input first
     * and then output. Closing the buffered output flushes its last bytes, so a close failure is
     * rethrown as well.
     */
    private static void copyAsset(final AssetFileDescriptor assetFileDescriptor, final File file) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new BufferedInputStream(assetFileDescriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            final byte[] buffer = new byte[8192];
            do {
                final int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            } while (true);
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            }
            catch (IOException ex2) {
                ex2.printStackTrace();
                throw ex2;
            }
        }
    }

    /**
     * OK and Cancel share one listener, which tells them apart by the which argument.
     */
    private void showPermissionDialog(final String message, final DialogInterface.OnClickListener onClickListener) {
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    /**
     * Builds an ACTION_SEND intent for the photo at position. It copies the asset into the app's
     * private files directory under a new name made of the current time in milliseconds plus the
     * asset's extension, such as 123456789.jpg, and attaches a provider Uri for that copy. It
     * returns null when sharing is off, the position has no photo, or any step throws.
     */
    private Intent createShareIntent(final int position) {
        if (!this.shareEnabled) {
            return null;
        }
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        final String photoPath = this.getPhotoPath(position);
        if (photoPath != "") {
            final String extension = photoPath.substring(photoPath.lastIndexOf("."));
            final String fileName = System.currentTimeMillis() + extension;
            final File file = new File(this.getFilesDir(), fileName);
            InputStream input = null;
            try {
                input = this.getAssets().open(photoPath);
                try {
                    final byte[] buffer = new byte[1024];
                    final FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        int count;
                        // The loop stops as soon as read reports zero or fewer bytes.
                        while ((count = input.read(buffer, 0, 1024)) > 0) {
                            fileOutputStream.write(buffer, 0, count);
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                } finally {
                    input.close();
                }
                // The provider authority is the package name followed by ".provider".
                final Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);
                // The read grant lets the receiving app open the shared Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                return intent;
            }
            catch (Exception ex) {
                return null;
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled share_using; a null intent passes through as
     * null, and both callers check for it before startActivity.
     */
    private Intent createShareChooser(final int position) {
        if (!this.shareEnabled) {
            return null;
        }
        Intent chooser = null;
        final Intent shareIntent = this.createShareIntent(position);
        if (shareIntent != null) {
            chooser = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
        }
        return chooser;
    }

    /**
     * Maps a position to an asset path under the fixed gallery folder; for example, entry "a.jpg"
     * becomes ".../gallery_3/a.jpg". It returns "" when the position is out of range or the entry
     * is blank. getItem builds the same prefix, so both must stay in step.
     */
    private String getPhotoPath(final int position) {
        final String[] photoFiles = this.getResources().getStringArray(R.array.Photogallery_1601840690_e708b34e30_photo_files);
        if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
            return "Photogallery_1601840690_e708b34e30/gallery_3/" + photoFiles[position];
        }
        return "";
    }

    /**
     * Below Gingerbread, unless WallpaperHelper forces the chooser, it writes the asset straight
     * into WallpaperManager and raises wallpaperChangePending first so the receiver can confirm.
     * An IOException clears the flag and shows the failure toast. All other cases go to
     * setAsWallpaper.
     */
    private void setWallpaper(final int position) {
        if (!this.wallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserForced()) {
            final String photoPath = this.getPhotoPath(position);
            if (photoPath != "") {
                try {
                    this.wallpaperChangePending = true;
                    final InputStream input = this.getResources().getAssets().open(photoPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(input);
                    } finally {
                        input.close();
                    }
                    this.getActivityTitleForAnalytics();
                }
                catch (IOException ex) {
                    this.wallpaperChangePending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        else {
            this.setAsWallpaper(position);
        }
    }

    /**
     * Saves a public copy of the photo, resolves its MediaStore Uri and launches an
     * ACTION_ATTACH_DATA chooser with read and write grants. If no activity can handle it, it uses
     * WallpaperHelper's fallback when one exists, or otherwise writes the asset directly as
     * setWallpaper does. When no media Uri is found, nothing happens.
     */
    private void setAsWallpaper(final int position) {
    	if (!this.wallpaperEnabled) {
            return;
        }
        final String photoPath = this.getPhotoPath(position);
        if (photoPath == "") {
            return;
        }
        // wallpaperEnabled is always true at this point because of the early return, so the copy
        // is named "wallpaper".
        final Uri fileUri = this.saveImage(position, this.wallpaperEnabled);
        final Uri mediaUri = getMediaUri(this, new File(fileUri.getPath()));
        if (mediaUri != null) {
            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(mediaUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            final Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
            // The chooser is started in a new task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getActivityTitleForAnalytics();
            try {
                this.startActivity(chooser);
                return;
            }
            catch (ActivityNotFoundException ex) {
                if (WallpaperHelper.hasFallbackHandler()) {
                    WallpaperHelper.handleFallback(this);
                    return;
                }
                try {
                    if (photoPath != "") {
                        try {
                        	// The flag is raised before the write so the wallpaper-changed
                        	// broadcast finds it set.
                        	this.wallpaperChangePending = true;
                            final InputStream input = this.getResources().getAssets().open(photoPath);
                            try {
                                WallpaperManager.getInstance(this).setStream(input);
                            } finally {
                                input.close();
                            }
                            this.getActivityTitleForAnalytics();
                        }
                        catch (IOException ex2) {
                        	this.wallpaperChangePending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                catch (NullPointerException ex3) {}
            }
        }
    }

    @Override
    protected int getDetailOverridesResId() {
        // Unpinned detail styles are swapped for their pinned versions; for example,
        // UnpinnedNoImage becomes PinnedNoImage, and any other style is returned unchanged.
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverridesResId;
    }

    @Override
    public boolean onContextItemSelected(final MenuItem menuItem) {
        final int currentItem = this.pager.getCurrentItem();
        if (currentItem != -1) {
            // Dispatches on the group ids set in onCreateContextMenu: group 1 starts the wallpaper
            // permission check and group 3 shares the current page. Group 2 is consumed with no
            // action, and any other group goes to super.
            switch (menuItem.getGroupId()) {
                default: {
                    return super.onContextItemSelected(menuItem);
                }
                case 1:
                    if (this.wallpaperEnabled) {
                        this.checkStoragePermission();
                    }
                    return true;
                case 2: {
                    return true;
                }
                case 3: {
                    if (this.shareEnabled) {
                        final Intent chooser = this.createShareChooser(currentItem);
                        if (chooser != null) {
                            this.startActivity(chooser);
                        }
                    }
                    return true;
                }
            }
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Caption state and the image cache are set before the adapter is created, because getItem
        // reads both when it builds the first pages.
        super.onCreate(savedInstanceState);
        this.setToolbarTitle(R.string.Photogallery_1601840690_e708b34e30_activity_title);
        if (savedInstanceState != null) {
            // A missing key defaults to true.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else {
            this.captionsVisible = this.captionsAvailable;
        }
        this.imageCache = ImageCache.getInstance(this);
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered once per creation; onDestroy unregisters the same receiver.
        this.registerReceiver(this.wallpaperReceiver, intentFilter);
        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        (this.pager = (PhotoViewPager)this.findViewById(R.id.pager)).setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if (this.restorePosition) {
            final Bundle extras = this.getIntent().getExtras();
            int index;
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            else {
                index = -1;
            }
            if (index != -1) {
                // Jumps without a smooth scroll. An index of -1, or no extras, leaves the pager on
                // page 0.
                this.pager.setCurrentItem(index, false);
            }
        }
        AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        // Group ids 1 and 3 are the values onContextItemSelected switches on, and each item is
        // added only for an enabled feature.
        if (this.wallpaperEnabled) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Items for unavailable features are removed. Share is added in code and always shown as an
     * action.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsAvailable) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // R.id.share is matched first in onOptionsItemSelected.
            final MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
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
    protected void setContentView() {
        this.setContentView(R.layout.photo_main);
    }

    @Override
    protected boolean isParentReachable() {
        // The parent check is delegated to the shared static helper with the "material" argument.
        return Photogallery_1601840690_e708b34e30_Content.navigationHelper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Candidate parent activities come from the activity_000_classes string array.
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Photogallery_1601840690_e708b34e30_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Repeats the content ad load from the end of onCreate.
        AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Share opens the chooser for the current page. Captions toggles the shared flag, and
        // set_as_wallpaper runs the permission check. That item is only present when
        // wallpaperEnabled is true, because onCreateOptionsMenu removes it otherwise.
        switch (menuItem.getItemId()) {
            case R.id.share: {
                final Intent chooser = this.createShareChooser(this.pager.getCurrentItem());
                if (chooser != null) {
                    this.startActivity(chooser);
                }
                return true;
            }
            default: {
                switch (menuItem.getItemId()) {
                    case R.id.captions: {
                        this.captionsVisible = !this.captionsVisible;
                        final int currentItem = this.pager.getCurrentItem();
                        // The visible page is updated with animation, and the other cached pages
                        // are updated below without it.
                        this.updateFragment(currentItem, this.captionsVisible, true);
                        for (int i = 0; i < this.pagerAdapter.getCount(); ++i) {
                            Fragment fragment = null;
                            // Entries for destroyed pages hold cleared references and yield null,
                            // so they are skipped. Pages created later read captionsVisible in
                            // getItem.
                            final WeakReference<Fragment> weakReference = this.pagerAdapter.fragmentCache.get(i);
                            if (weakReference != null) {
                                fragment = weakReference.get();
                            }
                            final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)fragment;
                            if (i != currentItem && photoViewerFragment != null) {
                                photoViewerFragment.setCaptionsVisible(this.captionsVisible, false);
                            }
                        }
                        return true;
                    }
                    case R.id.set_as_wallpaper: {
                        this.checkStoragePermission();
                        return true;
                    }
                    default: {
                        return super.onOptionsItemSelected(menuItem);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    /**
     * Applies the current caption state to the page at position and the page after it. A
     * position + 1 past the last page is dropped by updateFragment.
     */
    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // Runs on every scroll step, so both the page leaving and the page entering show the
        // current caption state.
        this.updateFragment(position, this.captionsVisible, false);
        this.updateFragment(position + 1, this.captionsVisible, false);
    }

    /**
     * Clears the pager's activeView before applying the caption state to the page at position.
     */
    @Override
    public void onPageSelected(final int position) {
        this.pager.activeView = null;
        this.updateFragment(position, this.captionsVisible, false);
    }

    /**
     * Only a grant (PERMISSION_GRANTED) continues to setWallpaper for the current page. A
     * denial, or an empty result array from a cancelled request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty result array means the request was cancelled, and it is treated the
                // same as a denial.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {}
                else {
                    this.setWallpaper(this.pager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle bundle) {
        if (bundle != null) {
            // Reads the same key with the same default as onCreate, before super restores the
            // views.
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Written after super; onCreate and onRestoreInstanceState read it back under the
            // "CaptionState" key.
            bundle.putBoolean("CaptionState", this.captionsVisible);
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

    /**
     * Created with the instance, so it already exists when onCreate registers it.
     */
    private final BroadcastReceiver wallpaperReceiver = new Photogallery_1601840690_e708b34e30_Content.WallpaperChangeReceiver();

    /**
     * Pages the photo_files array with a state-saving fragment adapter. fragmentCache maps each
     * position to a weak reference to its latest fragment, so the activity can reach live pages
     * without keeping them in memory.
     */
    public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentCache;
        public PhotoPagerAdapter(final FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();
        }
        
        @Override
        public int getCount() {
            // The count comes only from photo_files; getItem indexes the titles and captions
            // arrays by the same position, so they need at least as many entries.
            return Photogallery_1601840690_e708b34e30_Content.this.getResources().getStringArray(R.array.Photogallery_1601840690_e708b34e30_photo_files).length;
        }
        
        @Override
        public Fragment getItem(final int position) {
            final Resources resources = Photogallery_1601840690_e708b34e30_Content.this.getResources();
            if (resources != null) {
                final String[] files = resources.getStringArray(R.array.Photogallery_1601840690_e708b34e30_photo_files);
                final String[] titles = resources.getStringArray(R.array.Photogallery_1601840690_e708b34e30_photo_titles);
                final String[] captions = resources.getStringArray(R.array.Photogallery_1601840690_e708b34e30_photo_captions);
                if (files != null && titles != null && captions != null) {
                    // Each fragment gets the full asset path, its title and caption, the current
                    // caption state and the shared image cache.
                    return PhotoViewerFragment.newInstance("Photogallery_1601840690_e708b34e30/gallery_3/" + files[position], titles[position], captions[position], Photogallery_1601840690_e708b34e30_Content.this.captionsVisible, Photogallery_1601840690_e708b34e30_Content.this.imageCache);
                }
            }
            // Reached only when the resources or one of the arrays is null.
            return null;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // The superclass returns the existing fragment or builds one through getItem. The old
            // weak reference is cleared and replaced so the map always points at the current
            // instance.
            final Object item = super.instantiateItem(container, position);
            if (item != null) {
                final PhotoViewerFragment fragment = (PhotoViewerFragment)item;
                final WeakReference<Fragment> weakReference = fragmentCache.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }
        
        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            // The reference is cleared but the map entry stays, so later lookups for this position
            // find null.
            super.destroyItem(container, position, object);
            final WeakReference<Fragment> weakReference = fragmentCache.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }
    }

    /**
     * Handles ACTION_WALLPAPER_CHANGED. It shows the success toast only while a change started
     * here is pending, then clears the flag so one change gives one toast. Changes made elsewhere
     * arrive with the flag false and show nothing.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (Photogallery_1601840690_e708b34e30_Content.this.wallpaperChangePending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1601840690_e708b34e30_Content.this.wallpaperChangePending = false;
            }
        }
    }
}
