/*
 * Shows a grid of photos bundled as assets and lets the user open one, set it as wallpaper or
 * share it. onCreate sizes square cells from the display, builds a PhotoAdapter that reads file
 * names from a string array and loads thumbnails through ImageCache, and registers a
 * wallpaper-change receiver that onDestroy removes. A tap reports the cell's adapter position
 * through IndexListener, and onIndexChanged opens the detail activity at that position; a long
 * press builds a context menu whose item id is that position. Setting a wallpaper first checks
 * write-storage permission, keeping the position in pendingPosition across the request, then
 * either streams the asset into WallpaperManager or copies it to public Pictures storage and
 * offers it to a chooser through a MediaStore uri.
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

public class Photogallery_1612170068_5ea51b6ef9 extends AndromoActivity implements IndexListener {

    /**
     * This is set once when the class is loaded, as the inverse of
     * FeatureFlags.isWallpaperDisabled(), and is shared by all instances.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Always true in the shown code; together with wallpaperEnabled it decides whether a long
     * press shows a context menu at all and which entries that menu holds.
     */
    private static boolean shareEnabled = true;

    /**
     * Shared by every instance; isParentReachable asks it whether the parent screen can be
     * navigated to.
     */
    private static ParentNavigation parentHelper = new ParentNavigation();

    /**
     * Binds one grid cell per entry of the photo index string array; an adapter position is an
     * index into that array and is passed on unchanged to the listener and to the context menu.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * Holds a cell's thumbnail and turns taps and long presses into callbacks keyed by the
         * current adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private IndexListener listener;

            /**
             * The thumbnail is forced to a thumbSize by thumbSize square, so with thumbSize 360
             * every cell image is 360 by 360 px whatever the bitmap's own size. The context menu
             * listener is attached only when at least one menu action is enabled, so a long press
             * never opens an empty menu.
             */
            public PhotoViewHolder(View v, int thumbSize, IndexListener listener) {
                super(v);
                this.listener = listener;
                v.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position travels as the menu item id and the action as the group id;
                // onContextItemSelected reads both back, group Menu.FIRST meaning wallpaper and
                // Menu.FIRST + 2 meaning share.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(Menu.FIRST, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(Menu.FIRST + 2, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is
                    // being removed or not yet laid out; the value is passed on as is.
                    int position = getAdapterPosition();
                    listener.onIndexChanged(position);
                }
            }
        }

        /**
         * Shared cache from ImageCache.getInstance; loadDrawable either returns a ready drawable
         * at once or takes the callback for a later result.
         */
        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        Resources resources;

        int arrayResId = 0;
        String[] photoFiles;

        private int thumbSize;
        private IndexListener listener;

        public PhotoAdapter(Context context, int thumbSize, IndexListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            arrayResId
                    = R.array.Photogallery_1612170068_5ea51b6ef9_photo_index_files;
            resources = context.getResources();
            // The names are read once here, so getItemCount and every bound path follow this
            // array. getAssetPath in the activity reads a separately named array, so both must
            // list the same photos in the same order for a menu position to pick the cell's own
            // file.
            photoFiles = resources.getStringArray(arrayResId);
            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, thumbSize, listener);
        }

        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                String prefix = "Photogallery_1612170068_5ea51b6ef9/gallery_7/";
                // The asset path is the gallery folder plus the entry, so an entry "a.jpg" gives
                // "Photogallery_1612170068_5ea51b6ef9/gallery_7/a.jpg".
                String path = prefix + photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(photoHolder.thumbnail, path);
                // The view is tagged with the path being loaded, the same path the callback
                // receives; when loadDrawable returns a drawable at once it is set directly and
                // the tag is cleared again.
                photoHolder.thumbnail.setTag(path);
                BitmapDrawable drawable = imageCache.loadDrawable(path, callback);
                if (drawable != null) {
                    photoHolder.thumbnail.setImageDrawable(drawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        public final int getItemCount() {
            return photoFiles.length;
        }
    }

    /**
     * Set just before a direct WallpaperManager call and cleared by the receiver or on failure, so
     * the success toast shows only for wallpaper changes this activity made itself.
     */
    private boolean wallpaperPending = false;

    /**
     * Declared as an inner class so it can read and reset the owning activity's wallpaperPending.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * One instance for the activity's lifetime, so onDestroy unregisters the same object onCreate
     * registered.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * itemSize is the cell edge in pixels and spanCount the column count, both computed from the
     * display in onCreate.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * Chooses the layout manager in onCreate and whether grid spacing is added.
     */
    private int layoutType = LV_LAYOUT_TYPE_GRID;

    private static final int LV_LAYOUT_TYPE_LIST = 0;
    private static final int LV_LAYOUT_TYPE_GRID = 1;

    /**
     * Used both as pendingRequestCode and as the code onRequestPermissionsResult matches to resume
     * the wallpaper action.
     */
    private static final int WRITE_STORAGE_REQUEST_CODE = 2;

    private int lastIndex = -1;

    /**
     * -1 means the theme is not resolved yet; onCreate then fills it from ThemeResolver.
     */
    int themeId = -1;

    private Uri exportPhotoToStorage(int position, boolean asWallpaper) {
        String fileName = null;

        String fullName = getAssetPath(position);

        if (fullName != "") {
            Uri imageUri = Uri.parse(fullName);
            if (imageUri != null) {
                String imageFile = imageUri.getLastPathSegment();
                // The extension runs from the last dot to the end, so "sunset.png" gives ".png".
                String imageExt = imageFile.substring(imageFile.lastIndexOf("."));

                // When asWallpaper is true, the base name is always "wallpaper", so repeated
                // exports become wallpaper.jpg, wallpaper1.jpg and so on.
                if (asWallpaper) {
                    if (imageFile != null && !"".equals(imageFile)) {
                        imageExt = imageFile.substring(imageFile.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        imageExt = ".jpg";
                    }
                } else {
                    if (imageFile != null && !"".equals(imageFile)) {
                        fileName = imageFile;
                    } else {
                        fileName = "image";
                        imageExt = ".jpg";
                    }
                }

                File exportDir;
                // From Froyo on the platform supplies the public Pictures directory; before that
                // the same location is built by hand under the external storage root, and both add
                // the same subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "\u0642\u0648\u0627\u0644\u0628 \u0627\u0646\u0641\u0648\u062c\u0631\u0627\u0641\u064a\u0643");
                } else {
                    exportDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "\u0642\u0648\u0627\u0644\u0628 \u0627\u0646\u0641\u0648\u062c\u0631\u0627\u0641\u064a\u0643");
                }

                // Creates the subfolder together with any missing parent folders before a file is
                // written into it.
                if (!exportDir.exists()) {
                    exportDir.mkdirs();
                }

                String exportFileUri = null;
                String exportDirPath = exportDir.getAbsolutePath();
                if (exportDirPath != null) {
                    // uniqueFileUri picks a name not yet taken in the folder, so an earlier export
                    // is never overwritten.
                    exportFileUri = uniqueFileUri(exportDirPath, fileName, imageExt);
                }

                Uri exportUri = null;
                File exportFile = null;
                if (exportFileUri != null) {
                    exportUri = Uri.parse(exportFileUri);
                    if (exportUri != null) {
                        exportFile = new File(exportUri.getPath());
                    }
                }

                if (exportFile != null) {
                    try {
                        // AssetManager.openFd throws an IOException for assets stored compressed
                        // in the package, which lands in the catch below.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(fullName);
                        copyAssetToFile(afd, exportFile);

                        // Asks the media scanner to index the new file; getMediaStoreUri does not
                        // wait for this, as it inserts a row itself when none exists.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(exportUri);
                        this.sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is not offered: without the file no MediaStore uri is found.
                        exportFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                // exportUri is returned even after a failed copy; the file has been deleted by
                // then, so getMediaStoreUri finds no row and no file and returns null, and
                // showSetAsChooser starts nothing.
                return exportUri;
            }
        }
        return null;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns its content uri, e.g. id 42 gives EXTERNAL_CONTENT_URI with "/42" appended. With no
     * row, an existing file gets a new row holding only its path, and a missing file gives null.
     * The cursor is closed on both branches.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        Uri uri = null;
        String path = file.getAbsolutePath();
        String[] projection = new String[]{MediaStore.Images.ImageColumns._ID};
        Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{path}, null);
        if(c != null && c.moveToFirst()){
            // MediaColumns._ID and ImageColumns._ID name the same "_id" column, so the index
            // matches the projected column.
            int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }else{
            if(file.exists()){
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA,path);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (c != null) {
            c.close();
        }
        return uri;
    }

    private static String uniqueFileUri(String path, String filename, String extension) {
        String name = filename + extension;
        File file = new File(path, name);

        int i = 0;
        while (file.exists()) {
            i++;
            name = filename + i + extension;
            file = new File(path, name);
        }
        return "file://" + path + File.separator + name;
    }

    /**
     * Copies the asset's bytes into outFile in 8 KB chunks; a read or write failure is logged and
     * rethrown to the caller. Both streams are closed in finally, input first, and closing the
     * buffered output flushes its last bytes, so the file is complete only once finally has run.
     */
    private static void copyAssetToFile(AssetFileDescriptor afds, File outFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {

            // Create a byte array.
            byte[] inputData = new byte[8192];
            int len;

            // Create an input stream to read the file from the assets folder.
            inputStream = new BufferedInputStream(afds.createInputStream());

            // Create an output stream that writes to the target file.
            outputStream = new BufferedOutputStream(new FileOutputStream(outFile));

            // Read the file and copy it.
            while ((len = inputStream.read(inputData)) != -1) {
                // Only len bytes are written because the last read may fill part of the buffer; a
                // 20000-byte asset is read as 8192, 8192 and 3616 bytes.
                outputStream.write(inputData, 0, len);
            }

        } catch(IOException e ) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                // Close the streams
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch(IOException e ) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position to an asset path through the photo_files array; an empty entry gives "", and
     * a position outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int position) {
        String[] stringArray = getResources().getStringArray(R.array.Photogallery_1612170068_5ea51b6ef9_photo_files);
        if (!"".equals(stringArray[position])) {
            return "Photogallery_1612170068_5ea51b6ef9/gallery_7/" + stringArray[position];
        }
        return "";
    }

    /**
     * pendingRequestCode and pendingPosition carry a wallpaper request across the asynchronous
     * permission dialog; only one is held at a time, and a later long press overwrites it.
     */
    int pendingRequestCode;
    private int pendingPosition;

    /**
     * Below Gingerbread, unless WallpaperHelper forces the chooser, the asset is streamed straight
     * into WallpaperManager; on every other path showSetAsChooser exports it and lets the user
     * pick an app.
     */
    private void setAsWallpaper(int position) {
        if(wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserForced()) {
                String fullName = getAssetPath(position);
                if (fullName != "") {
                    try {
                        // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast finds it
                        // true; reset on failure so a later unrelated change shows no toast.
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(fullName);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(inputStream);
                        } finally {
                            // Closes the asset stream whether or not setStream throws; an
                            // IOException from either call reaches the outer catch.
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

            } else {
                showSetAsChooser(position);
            }
        }
    }

    /**
     * Exports the photo as wallpaper<n> with its own extension, gets a MediaStore uri for it and
     * offers it through an ACTION_ATTACH_DATA chooser. When no activity can take the chooser,
     * WallpaperHelper's fallback runs if it has one, otherwise the asset is set directly as in
     * setAsWallpaper.
     */
    private void showSetAsChooser(int position) {
        if (wallpaperEnabled) {
            String fullName = getAssetPath(position);
            if (fullName != "") {

                Uri exportUri = exportPhotoToStorage(position, wallpaperEnabled);
                File file = new File(exportUri.getPath());
                Uri targetUri = getMediaStoreUri(this, file);

                if (targetUri != null) {

                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                    intent.setDataAndType(targetUri, "image/*");
                    intent.putExtra("mimeType", "image/*");

                    // The read and write grants let whichever app the user picks open the
                    // MediaStore uri.
                    intent.addFlags(
                            Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser is started with FLAG_ACTIVITY_NEW_TASK, so it opens in a new
                    // task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {

                        // Reached only when startActivity finds no activity for the chooser.
                        if (WallpaperHelper.hasFallbackHandler()) {
                            WallpaperHelper.handleFallback(this);
                        } else {
                            // No app handles the chooser, so set the wallpaper directly.
                            try {
                                if (fullName != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream inputStream = getResources().getAssets().open(fullName);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        try {
                                            wallpaperManager.setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e2) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the detail activity by class name at run time; if the class is absent the exception
     * is swallowed and the tap does nothing. FLAG_ACTIVITY_CLEAR_TOP reuses a running instance and
     * finishes the activities above it, and the tapped position travels in "index_position".
     */
    @Override
    public final void onIndexChanged(int position) {
            try {
                Class<?> cls = Class.forName("com.ixlerel.dev848299.app944078.Photogallery_1612170068_5ea51b6ef9_Content");
                Intent contentIntent = new Intent(this, cls);
                contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                contentIntent.putExtra("index_position", position);
                ActivityLauncher.launch(this, contentIntent);
            } catch(ClassNotFoundException e) {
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

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered first, so a wallpaper set from any later step is reported; onDestroy removes
        // this registration.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // Resolve the activity theme
        if (themeId == -1) {
            themeId = ThemeResolver.getThemeId(this);
        }

        // Set the toolbar title
        setToolbarTitle(R.string.Photogallery_1612170068_5ea51b6ef9_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Columns are rounded up and the cell then shrunk to fill the width: on a 1920 by 1080
            // display min(640, 360) gives 360, 1920 / 360 gives 5 columns, 5 < 5.33 raises it to
            // 6, and the cell becomes 1920 / 6 = 320 px. On 1080 by 1920 the cell stays 360 with 3
            // columns.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemSize;
            if(spanCount < ((double) display.getWidth() / itemSize)) {
                ++spanCount;
            }
            itemSize = display.getWidth() / spanCount;

            // Tells RecyclerView that adapter changes never alter its own size, so it can skip
            // re-measuring itself.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case LV_LAYOUT_TYPE_LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LV_LAYOUT_TYPE_GRID:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;

            }

            recyclerView.setLayoutManager(layoutManager);
            // The activity is passed as the IndexListener, so a tap on a cell reaches
            // onIndexChanged.
            adapter = new PhotoAdapter(this, itemSize, this);

            if (layoutType == LV_LAYOUT_TYPE_GRID) {
                // Spacing between cells is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // Load ads
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDelayedAdLoad() {
        // Loads the banner into the same contentAdLayout container onCreate uses.
        super.onDelayedAdLoad();

        // Load banner ads
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The item id is the adapter position set in onCreateContextMenu and the group id selects the
     * action; NO_POSITION and unknown groups go to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int position = item.getItemId();

        if (position != RecyclerView.NO_POSITION) {

            switch (item.getGroupId()) {

                case (Menu.FIRST):

                    if (wallpaperEnabled) {
                        // Both values are stored before the permission check, so the dialog's
                        // listener and onRequestPermissionsResult can resume with the same photo.
                        pendingRequestCode = WRITE_STORAGE_REQUEST_CODE;
                        pendingPosition = position;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user; the permission is requested
                                // again once the user accepts it.
                                String explanation = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the positive button requests the permission; cancel
                                        // leaves the pending values in place and starts nothing.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1612170068_5ea51b6ef9.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingRequestCode);
                                        }
                                    }
                                };

                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                builder.setMessage(explanation).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();

                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        WRITE_STORAGE_REQUEST_CODE);

                            }
                        } else {
                            // With the permission already granted the wallpaper is set at once.
                            setAsWallpaper(pendingPosition);
                        }
                    }

                    break;

                case (Menu.FIRST + 1):

                    break;

                case (Menu.FIRST + 2):

                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            // The type is always image/jpeg, whatever the asset's extension.
                            shareIntent.setType("image/jpeg");

                            String fullName = getAssetPath(position);
                            if (fullName != "") {
                                // The stream is a content uri whose path is the asset path under
                                // the file asset provider's authority, so sharing needs neither an
                                // export nor the write permission.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev848299.app944078.provider.FileAssetProvider/"+fullName));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;

                default:

                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }

        // true marks the menu item as handled so no other handler receives it.
        return true;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; the receiver stays active for the activity's whole
        // lifetime.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Supplies photo_index_main, the layout whose recycler and contentAdLayout views onCreate
     * looks up.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1612170068_5ea51b6ef9_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isParentReachable() {
        // Passes the activity and the fixed "material" value to the shared ParentNavigation
        // helper.
        return parentHelper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Resumes a stored wallpaper request once write permission is granted; a denial does nothing
     * further, and other request codes go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case WRITE_STORAGE_REQUEST_CODE: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position stored before the request, since the result callback
                    // carries no position of its own.
                    setAsWallpaper(pendingPosition);
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
