/*
 * Shows a grid of photo thumbnails bundled as app assets and lets the user open a photo, set it as
 * wallpaper, or share it. onCreate sizes square cells to the screen and gives a RecyclerView a
 * PhotoAdapter, whose ThumbnailHolders send taps back through onIndexChanged to launch the content
 * activity with the item's index. Each thumbnail's context menu stores the adapter position as the
 * item id and the action as the group id, and onContextItemSelected uses both. A wallpaper request
 * first passes a storage-permission check, then either streams the asset straight to
 * WallpaperManager or copies it to a public Pictures folder, resolves a MediaStore URI and offers
 * an ACTION_ATTACH_DATA chooser. The wallpaperPending flag is raised before a direct set, and
 * WallpaperReceiver clears it with a success toast when the system broadcasts a wallpaper change.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1601841021_6d7423af24 extends AndromoActivity implements IndexListener {

    /**
     * Computed once when the class loads and shared by every instance. It controls whether the
     * wallpaper menu entry appears and whether either wallpaper path runs.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();

    /**
     * Nothing here assigns it, so the share entry is always offered and the share branch always
     * runs.
     */
    private static boolean canShare = true;

    /**
     * A single helper shared by all instances and used only by isParentReachable.
     */
    private static AndromoActivity.ParentNavigation navigationHelper = new AndromoActivity.ParentNavigation();

    PhotoAdapter adapter;

    /**
     * Set to 2 just before a permission request, so the result arrives in case 2 of
     * onRequestPermissionsResult.
     */
    int permissionRequestCode;

    /**
     * The photo index is held across the asynchronous permission request so the result callback
     * knows which photo to use.
     */
    private int pendingItemId;

    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;

    /**
     * -1 means the theme has not been resolved yet. onCreate fills it only in that case.
     */
    int themeId = -1;

    private int lastIndex = -1;

    /**
     * True from just before a direct WallpaperManager.setStream call until the change broadcast
     * arrives or the stream fails to open.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Both values are filled in onCreate. columnWidth becomes the square thumbnail size.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spacing decoration. 0, or any other value, selects a plain vertical
     * list.
     */
    private int layoutType = 1;

    private Uri copyPhotoToPictures(int itemIndex, boolean forWallpaper) {
        Uri fileUri = null;

        String fileAssetName = getPhotoPath(itemIndex);
        if (fileAssetName != "") {
            Uri fileAssetUri = Uri.parse(fileAssetName);

            if (fileAssetUri != null) {
                String fileName = fileAssetUri.getLastPathSegment();
                // The extension keeps its dot. For an asset "dir/gallery_4/sunset.png", fileName
                // is "sunset.png" and fileExt is ".png".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));

                // Wallpaper copies drop the original base name, so repeated sets produce
                // wallpaper.png, wallpaper1.png, wallpaper2.png and so on through
                // buildUniqueFileUri.
                if (forWallpaper) {
                    // force wallpaper file name to fit a counting pattern
                    if (fileName != null && !"".equals(fileName)) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileExt = ".jpg";
                        fileName = "wallpaper";
                    }
                } else {
                    // Ordinary copies keep the full original name, extension included, as the
                    // base. buildUniqueFileUri then appends fileExt again and numbers it on
                    // collision.
                    if (fileName == null || "".equals(fileName)) {
                        fileExt = ".jpg";
                        fileName = "image";
                    }
                }

                File destFolder = null;
                // getExternalStoragePublicDirectory exists from API 8. Older devices get the same
                // Pictures path built by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "\u0642\u0648\u0627\u0644\u0628 \u0627\u0646\u0641\u0648\u062c\u0631\u0627\u0641\u064a\u0643");
                } else {
                    destFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "\u0642\u0648\u0627\u0644\u0628 \u0627\u0646\u0641\u0648\u062c\u0631\u0627\u0641\u064a\u0643");
                }

                if (!destFolder.exists()) {
                    destFolder.mkdirs();
                }

                String destFolderPath = destFolder.getAbsolutePath();
                String destFilePath;

                if (destFolderPath != null) {
                    destFilePath = buildUniqueFileUri(destFolderPath, fileName, fileExt);
                } else {
                    destFilePath = null;
                }

                if (destFilePath != null) {
                    fileUri = Uri.parse(destFilePath);
                }

                File destFile = null;

                if (fileUri != null) {
                    destFile = new File(fileUri.getPath());
                }

                if (destFile != null) {
                    try {
                        // AssetManager.openFd throws for assets stored compressed in the APK. That
                        // exception is an IOException and lands in the catch below.
                        copyStream(getResources().getAssets().openFd(fileAssetName), destFile);

                        // The scan broadcast is asynchronous, so the file may not be in MediaStore
                        // yet when findOrInsertMediaUri runs. That is why the lookup can fall back
                        // to an insert.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(fileUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is not offered: without the file no media URI is found.
                        destFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return fileUri;
    }

    /**
     * Looks up the image row whose DATA column equals the file's absolute path and returns its
     * content URI. If there is no row but the file exists, it inserts one. If the file is missing,
     * it returns null. The cursor is closed on each branch.
     */
    private static Uri findOrInsertMediaUri(Context context, File mediaFile) {
        String filePath = mediaFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{BaseColumns._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            cursor.close();
            // The row id is appended to the images collection URI, for example
            // ".../images/media/42".
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (mediaFile.exists()) {
            if (cursor != null) {
                cursor.close();
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            // The new row holds only the path. The returned content URI is what the wallpaper
            // chooser receives.
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    private static String buildUniqueFileUri(String fileDirectory, String fileName, String fileExt) {
        int uniqueNumber = 0;
        String uniqueFileName = fileName + fileExt;
        File dest;
        boolean exists = new File(fileDirectory, uniqueFileName).exists();
        while (exists) {
            uniqueNumber++;
            uniqueFileName = fileName + uniqueNumber + fileExt;
            dest = new File(fileDirectory, uniqueFileName);
            exists = dest.exists();
        }
        return "file://" + fileDirectory + File.separator + uniqueFileName;
    }

    /**
     * Copies the asset's bytes into dst through an 8 KB buffer until read returns -1. An
     * IOException is printed and rethrown so the caller can delete the file and report the
     * failure.
     */
    private static void copyStream(AssetFileDescriptor assetFD, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFD.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));

            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The streams are closed whether or not the copy succeeded. Closing the
            // BufferedOutputStream also flushes its last buffered bytes into the file.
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
     * Reads the full-size file list, which is a different array from the thumbnail list the
     * adapter shows. The index is an adapter position, so both arrays must list photos in the same
     * order, and the index must lie within this array.
     */
    private String getPhotoPath(int itemIndex) {
        String[] photoPathArray = getResources().getStringArray(R.array.Photogallery_1601841021_6d7423af24_photo_files);
        if (!"".equals(photoPathArray[itemIndex])) {
            // The result is relative to the assets root, which is the form AssetManager.open and
            // openFd expect.
            return "Photogallery_1601841021_6d7423af24/gallery_4/" + photoPathArray[itemIndex];
        } else {
            // An empty array entry yields "". Each caller checks for this before touching assets.
            return "";
        }
    }

    /**
     * Before Gingerbread, unless the helper forces the chooser, the asset is streamed straight
     * into WallpaperManager. Otherwise the request goes through the chooser path.
     */
    private void setAsWallpaper(int itemIndex) {
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserForced()) {
                String fileAssetName = getPhotoPath(itemIndex);
                if (fileAssetName != "") {
                    try {
                        // The flag is raised before setStream so that the change broadcast it
                        // triggers finds the flag set and shows the success toast.
                        wallpaperPending = true;
                        InputStream bitmapIs = getResources().getAssets().open(fileAssetName);
                        try {
                            WallpaperManager.getInstance(this).setStream(bitmapIs);
                        } finally {
                            bitmapIs.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // The stream failed, so no broadcast should count as this request. The
                        // flag is dropped and a failure toast is shown instead.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Ends the direct path even when the asset name was empty, so the chooser never
                // runs on these devices.
                return;
            }

            setWallpaperWithChooser(itemIndex);
        }
    }

    /**
     * Hands the photo to whatever app handles ACTION_ATTACH_DATA. The asset is first copied to a
     * real file, because the chosen app receives a MediaStore content URI rather than an asset
     * path.
     */
    private void setWallpaperWithChooser(int itemIndex) {
        if (canSetWallpaper) {
            String fileAssetName = getPhotoPath(itemIndex);

            if (fileAssetName != "") {

                // copy asset file to Pictures to get an explicit file path
                Uri destFileUri = copyPhotoToPictures(itemIndex, canSetWallpaper);

                Uri mediaUri = null;
                File file = new File(destFileUri.getPath());
                mediaUri = findOrInsertMediaUri(this, file);

                if (mediaUri != null) {
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(mediaUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");

                    // These grants let the app picked from the chooser open the MediaStore item
                    // through the URI it is given.
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    String chooserLabel = getString(R.string.set_as_chooser_title);

                    Intent wallpaperChooser = Intent.createChooser(wallpaperIntent, chooserLabel);
                    // Starts the chooser in a new task.
                    wallpaperChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        startActivity(wallpaperChooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallbackHandler()) {
                            WallpaperHelper.handleFallback(this);
                        } else {
                            try {
                                if (fileAssetName != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream bitmapIs = getResources().getAssets().open(fileAssetName);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(bitmapIs);
                                        } finally {
                                            bitmapIs.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e1) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }

                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Tapping a thumbnail opens the content activity, which is looked up by name at run time, with
     * the tapped index in the "index_position" extra. CLEAR_TOP reuses that activity if it is
     * already on the stack. If the class cannot be found, the tap does nothing.
     */
    @Override
    public final void onIndexChanged(int itemIndex) {
        // use intent to display content activity
        try {
            @SuppressWarnings("rawtypes")
            Class cls = Class.forName("com.ixlerel.dev848299.app944078.Photogallery_1601841021_6d7423af24_Content");
            Intent contentIntent = new Intent(this, cls);
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent.putExtra("index_position", itemIndex);
            ActivityLauncher.launch(this, contentIntent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Supplies one square thumbnail per entry in the thumbnail name array. Drawables come from the
     * shared ImageCache, and taps are forwarded to the IndexListener given at construction.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private IndexListener clickListener;

        String[] photoFiles;

        Resources resources;

        /**
         * The thumbnail name list. Its order must match photo_files, because positions from this
         * adapter index that array in getPhotoPath.
         */
        int photoArrayId = R.array.Photogallery_1601841021_6d7423af24_photo_index_files;

        private ImageCache imageLoader = null;

        private final LayoutInflater inflater;

        private int thumbnailSize;

        public PhotoAdapter(Context context, int thumbSize, IndexListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            thumbnailSize = thumbSize;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) viewHolder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                String path = "Photogallery_1601841021_6d7423af24/gallery_4/" + photoFiles[position];
                ImageLoadCallback imageLoadCallback = new ImageLoadCallback(thumbnailHolder.thumbnail, path);
                thumbnailHolder.thumbnail.setTag(path);
                BitmapDrawable drawable = imageLoader.loadDrawable(path, imageLoadCallback);
                if (drawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with attachToRoot false gives the entry the parent's layout
            // parameters but leaves attaching it to RecyclerView.
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(layout, thumbnailSize, clickListener);
        }

        /**
         * Holds one thumbnail cell. It routes taps to the listener and builds the per-item context
         * menu.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private IndexListener clickListener;

            ImageView thumbnail = null;

            public ThumbnailHolder(View view, int size, IndexListener listener) {
                super(view);
                clickListener = listener;
                view.setOnClickListener(this);
                // The context menu is registered only when at least one of its two actions is
                // enabled, so a long press with nothing to offer opens no menu.
                if (canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces each thumbnail to a size-by-size square. With the size from onCreate,
                    // the cells fill the row exactly.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // The adapter position is also the photo's index in both resource arrays,
                    // which is why it can be passed to onIndexChanged as is.
                    int itemIndex = getAdapterPosition();
                    clickListener.onIndexChanged(itemIndex);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int itemIndex = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, itemIndex, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, itemIndex, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Besides naming the screen for analytics, this is called on successful wallpaper steps;
        // its return value is not used there.
        return getString(R.string.Photogallery_1601841021_6d7423af24_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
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
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Asks the shared helper whether a parent screen can be reached, passing the "material"
        // style name.
        return Photogallery_1601841021_6d7423af24.navigationHelper.isParentReachable(this, "material");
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
        int itemId = item.getItemId();
        if (itemId != RecyclerView.NO_POSITION) {
            int groupId = item.getGroupId();

            switch (groupId) {
                // wallpaper
                case 1:
                    if (canSetWallpaper) {
                        // The code and the photo index are stored first, because the permission
                        // result may arrive later in onRequestPermissionsResult.
                        permissionRequestCode = 2;
                        pendingItemId = itemId;

                        // Write access is needed because the chooser path copies into public
                        // Pictures. It is checked before either wallpaper path runs.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When the system says a rationale is due, a dialog explains the
                            // request first. Both buttons share one listener, but only the
                            // positive button asks for the permission.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE)
                                            ActivityCompat.requestPermissions(Photogallery_1601841021_6d7423af24.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                    }
                                };

                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, okClickListener).setNegativeButton(android.R.string.cancel, okClickListener);
                                android.support.v7.app.AlertDialog dialog = builder.create();
                                dialog.show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                            }
                        } else {
                            // The permission is already granted, so the wallpaper step runs at
                            // once with the index stored above.
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    return true;

                // Group 2 is consumed without doing anything.
                case 2:
                    return true;

                // share photo
                case 3:
                    if (canShare) {
                        Intent shareIntent = null;

                        if (canShare) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            // Shares the asset in place by appending its path to the app's asset
                            // provider authority. No file is copied, so sharing needs no storage
                            // permission.
                            String shareFileAsset = getPhotoPath(itemId);
                            if (shareFileAsset != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev848299.app944078.provider.FileAssetProvider/" + shareFileAsset));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;

                default:
                    return super.onContextItemSelected(item);
            }
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered before any wallpaper action can run, so no change broadcast
        // is missed.
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // resolve the theme id...
        if (themeId == -1) {
            themeId = ThemeResolver.getThemeId(this);
        }

        setToolbarTitle(R.string.Photogallery_1601841021_6d7423af24_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            // fit square thumbnails evenly across the screen width
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The cell width starts at a third of the shorter screen side, and the span count is
            // then rounded up and the width recomputed so the columns fill the width. On a
            // 1080x1000 display: min(360, 333) = 333, 1080/333 = 3 is less than 3.24, so the span
            // count becomes 4 and the cell width 270.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;
            if (spanCount < (double) display.getWidth() / columnWidth) {
                spanCount++;
            }
            columnWidth = display.getWidth() / spanCount;
            // All items share one cell size, so RecyclerView can skip re-measuring itself when the
            // adapter contents change.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                // List
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                // Grid
                case 1: {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, columnWidth, this);

            if (layoutType == 1) {
                // Spacing is added only in grid mode, with a 4.0 spacing value passed to the
                // decoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdPlaceholder = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The ad goes into the layout's placeholder. onDelayedAdLoad repeats this when the base
        // class asks for a later load.
        AdLoader.loadAd(this, contentAdPlaceholder);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout contentAdPlaceholder = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdPlaceholder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 resumes the wallpaper request for pendingItemId only when the first result is a
        // grant. A denial, or an empty result from an interrupted request, does nothing. Other
        // codes go to the superclass.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // The layout must provide the recycler and contentAdLayout ids that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * An inner class, so it reads and clears the activity's wallpaperPending flag. Only the direct
     * setStream paths raise that flag, so a wallpaper set by an app picked from the chooser gives
     * no toast.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
