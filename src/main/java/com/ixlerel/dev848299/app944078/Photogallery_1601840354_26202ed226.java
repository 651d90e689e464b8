/*
 * Shows a grid or list of photo thumbnails bundled as app assets, opens a detail screen when one
 * is tapped, and offers a long-press menu to set a photo as wallpaper or to share it. onCreate
 * sizes the thumbnails from the display and connects the RecyclerView to PhotoAdapter, whose view
 * holders report taps back through IndexListener, implemented here by onIndexChanged. The
 * wallpaper action runs from onContextItemSelected through a storage permission check, and
 * possibly onRequestPermissionsResult, to setAsWallpaper. setAsWallpaper either streams the asset
 * straight into WallpaperManager or copies it to the public Pictures folder, registers the copy
 * with MediaStore and opens an attach-data chooser. wallpaperPending is shared with
 * WallpaperReceiver, which is registered in onCreate and unregistered in onDestroy, so a success
 * toast appears when a wallpaper change arrives while that flag is set.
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

/**
 * Photo index screen showing the gallery thumbnails.
 */
public class Photogallery_1601840354_26202ed226 extends AndromoActivity implements IndexListener {

    // Flag to set if wallpapers should be supported
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    // Flag to set if sharing images should be supported
    private static boolean shareEnabled = true;

    // Navigation helper class for handling Up button behavior:
    private static ParentNavigation navigationHelper = new ParentNavigation();

    // Variables to handle adapter for displaying indexed photos via RecyclerView:
    PhotoAdapter adapter;
    /**
     * Stays null if the layout has no R.id.recycler, and then none of the adapter setup in
     * onCreate runs.
     */
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; it is
     * set to 2 before each wallpaper request, which is the only case that result handler acts on.
     */
    int permissionRequestCode;
    /**
     * Adapter position saved before the asynchronous permission request, so the result callback
     * knows which photo to use as wallpaper.
     */
    private int pendingPosition;
    /**
     * -1 means the theme is not resolved yet; onCreate fills it in only while it still holds that
     * value.
     */
    int themeId = -1;
    private int lastIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager.setStream call, and set back to false
     * either on IOException or by WallpaperReceiver after it shows the success toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Final, so the same instance that onCreate registers is the one onDestroy unregisters.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Both this and spanCount stay 0 until onCreate derives them from the display size.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 0 selects a LinearLayoutManager, 1 a grid with spacing decoration, and any other value falls
     * back to the linear list.
     */
    private int layoutMode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register wallpaper receiver to be notified about wallpaper changes:
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registering here pairs with unregisterReceiver in onDestroy; if the two ever get out of
        // step, unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1) {
            themeId = ThemeResolver.getThemeId(this);
        }

        // Set toolbar title:
        setToolbarTitle(R.string.Photogallery_1601840354_26202ed226_activity_title);

        // Prepare and create RecyclerView with adapter and layout manager.
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            // The raw display width and height are read here, so rotating the device changes the
            // column count the next time the activity is created.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Fit as many thumbnails per row as the screen allows and stretch them to the full width
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Integer division rounds down, and the check below adds one more column whenever the
            // width is not an exact multiple. For example, on 1000x1920 the starting size is
            // min(333, 640) = 333, and 1000/333 gives 3 while 1000/333.0 = 3.003, so spanCount
            // becomes 4. On 1080x1920 the size is 360 and 1080/360 is exactly 3, so it stays 3.
            spanCount = display.getWidth() / thumbnailSize;
            if (spanCount < ((double)display.getWidth() / thumbnailSize)) {
                spanCount = spanCount + 1;
            }
            // Shrinks each cell so that spanCount cells fill the width. In the examples above this
            // gives 1000/4 = 250 and 1080/3 = 360. Any remainder from the integer division is left
            // unused at the edge.
            thumbnailSize = display.getWidth() / spanCount;

            // The photo list comes from a fixed resource array, so item changes never alter the
            // RecyclerView's own size.
            recyclerView.setHasFixedSize(true);

            // Choose the layout manager for the configured layout mode
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // Uses the column count worked out above, so columns multiplied by
                    // thumbnailSize roughly equal the display width.
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // Specify an adapter
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutMode == 1) {
                // Spacing is added only in grid mode; the 4.0F is interpreted by
                // GridSpacingDecoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Load ads into the content ad layout:
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    /**
     * Adds no items of its own, so the menu is whatever the base activity builds.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Has no cases of its own, so every item, including Up, is handled by the base activity.
        switch (menuItem.getItemId()) {
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        // Tells the base activity that this is an index screen, not a detail screen.
        return false;
    }

    @Override
    protected void setContentView() {
        // onCreate looks up R.id.recycler and R.id.contentAdLayout in this layout, so both ids
        // must stay in it.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Class names of the screens that count as parents, read from a string-array resource for
        // Up navigation.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1601840354_26202ed226_activity_title);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Loads the ad again into the same container as onCreate once the base activity signals
        // that a delayed load is due.
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    /**
     * This and the following lifecycle overrides only pass through to the base activity.
     */
    @Override
    public void onStart() {
        super.onStart();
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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Remove registered wallpaper change broadcast receiver
        unregisterReceiver(wallpaperReceiver);
    }

    private Uri copyPhotoToPictures(int position, boolean asWallpaper) {
        Uri copyUri = null;
        File copyFile = null;
        String filePath = getPhotoPath(position);
        if (filePath != "") {
            Uri photoUri = Uri.parse(filePath);
            if (photoUri != null) {
                String newFileExt = "";
                String newFileName = "";
                String originalFileName = photoUri.getLastPathSegment();
                // Takes the extension including its dot, counted from the last '.', so "a.b.jpg"
                // gives ".jpg".
                newFileExt = originalFileName.substring(originalFileName.lastIndexOf("."));
                if (asWallpaper) {
                    if (originalFileName != null && !"".equals(originalFileName)) {
                        newFileExt = originalFileName.substring(originalFileName.lastIndexOf("."));
                        newFileName = "wallpaper";
                    } else {
                        newFileName = "wallpaper";
                        newFileExt = ".jpg";
                    }
                } else {
                    if (originalFileName != null && !"".equals(originalFileName)) {
                        newFileName = originalFileName;
                    } else {
                        newFileName = "image";
                        newFileExt = ".jpg";
                    }
                }
                File picturesDir;
                // getExternalStoragePublicDirectory needs API 8 (FROYO); older builds assemble the
                // same Pictures path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "قوالب انفوجرافيك");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "Pictures" + File.separator + "قوالب انفوجرافيك");
                }
                // Creates the whole folder chain on first use, so the copy below has a directory
                // to write into.
                if (!picturesDir.exists()) {
                    picturesDir.mkdirs();
                }

                String dir = picturesDir.getAbsolutePath();
                String fileUri = null;
                if (dir != null) {
                    // Asks for a free name in that folder, so earlier copies are never
                    // overwritten.
                    fileUri = buildUniqueFileUri(dir, newFileName, newFileExt);
                }

                if (fileUri != null) {
                    copyUri = Uri.parse(fileUri);
                    if (copyUri != null) {
                        copyFile = new File(copyUri.getPath());
                    }
                }

                if (copyFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the APK. Otherwise
                        // it throws, and the catch below logs it, drops any partial copy, which
                        // then has no media Uri, and tells the user.
                        copyStream(getResources().getAssets().openFd(filePath), copyFile);
                        // Asks the media scanner to index the new file so gallery apps, and the
                        // MediaStore lookup that follows, can see it.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copyUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        copyFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return copyUri;
    }

    /**
     * Returns a content Uri for target from the external images table. It first looks for a row
     * whose _data column equals the absolute path and, if one exists, builds the Uri from its _id;
     * for _id 42 that is EXTERNAL_CONTENT_URI followed by "/42". If no row is found but the file
     * exists, it inserts a new row holding only _data and returns the Uri the resolver gives back.
     * If neither holds, it returns null.
     */
    private static Uri findOrInsertMediaUri(Context context, File target) {
        String filePath = target.getAbsolutePath();
        Cursor cursor = null;
        Uri mediaUri = null;
        String[] projection = { "_id" };
        String[] selection = { filePath };
        cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                "_data=? ", selection, null);
        if (cursor != null && cursor.moveToFirst()) {
            int effectiveId = cursor.getInt(cursor.getColumnIndex("_id"));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(effectiveId));
        } else if (target.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", filePath);
            mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed on both branches, and also when the query matched nothing.
        if (cursor != null) {
            cursor.close();
        }
        return mediaUri;
    }

    private static String buildUniqueFileUri(String folder, String fileName, String ext) {
        String actualFileName = fileName + ext;
        // The number at the end of the file name
        int counter = 0;
        // Create a new file object
        File newFile = new File(folder, actualFileName);
        // If the file name is not unique
        while (newFile.exists()) {
            counter ++;
            actualFileName = fileName + counter + ext;
            newFile = new File(folder, actualFileName);
        }
        return "file://" + folder + File.separator + actualFileName;
    }

    /**
     * Copies the whole asset stream into target in 8 KB chunks until read returns -1. Both streams
     * are closed in the finally block. A copy error is printed and rethrown, so the caller's catch
     * can delete the partial file and tell the user.
     */
    private static void copyStream(AssetFileDescriptor fd, File target) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            final byte[] buffer = new byte[8192];
            input = new BufferedInputStream(fd.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(target));
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Turns an adapter position into an asset path under the gallery folder, using the full-size
     * photo_files array. The adapter shows thumbnails from photo_index_files, so both arrays must
     * have the same length and order for a position to mean the same photo. A blank entry gives
     * "", and callers treat that as nothing to do.
     */
    private String getPhotoPath(int position) {
        String[] photoArray = getResources().getStringArray(R.array.Photogallery_1601840354_26202ed226_photo_files);
        if (!"".equals(photoArray[position])) {
            // Get selected photos path
            return "Photogallery_1601840354_26202ed226/gallery_2/" + photoArray[position];
        } else {
            return "";
        }
    }

    /**
     * Below API 9 (GINGERBREAD), unless WallpaperHelper forces the chooser, the asset is streamed
     * straight into WallpaperManager. In every other case, setWallpaperViaIntent is used.
     */
    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        // On old platforms set the wallpaper directly unless the helper asks for the chooser:
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                && !WallpaperHelper.isChooserForced()) {
            String wallpaperPath = getPhotoPath(position);
            if (wallpaperPath != "") {
                try {
                    // Set before setStream, because the wallpaper-changed broadcast that this call
                    // causes is what WallpaperReceiver checks for the flag.
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(wallpaperPath);
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    try {
                        wm.setStream(is);
                    } finally {
                        is.close();
                    }

                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    // No change broadcast follows a failed set, so the flag is cleared here to
                    // keep a later, unrelated change from showing the success toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                            .show();
                }
            }
        } else {
            setWallpaperViaIntent(position);
        }
    }

    /**
     * Hands the photo to another app through an ACTION_ATTACH_DATA chooser. The asset is first
     * copied into Pictures and then resolved to a MediaStore Uri that other apps can open. If no
     * activity can take the chooser, WallpaperHelper's fallback handler gets the first chance, and
     * otherwise the wallpaper is streamed directly, as on old platforms.
     */
    private void setWallpaperViaIntent(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        String wallpaperPath = getPhotoPath(position);
        if (wallpaperPath != "") {
            // wallpaperEnabled is always true at this point because of the early return above, so
            // the copy is always saved under the "wallpaper" name.
            Uri fileUri = copyPhotoToPictures(position, wallpaperEnabled);
            File targetFile = new File(fileUri.getPath());
            Uri mediaUri = findOrInsertMediaUri(this, targetFile);

            if (mediaUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaUri, "image/*");
                // The MIME type is given both on the data and as a "mimeType" extra.
                intent.putExtra("mimeType", "image/*");
                // The read and write grants let the chosen app open the MediaStore Uri without its
                // own storage permission.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent,
                        getString(R.string.set_as_chooser_title));
                // NEW_TASK starts the chosen app in its own task instead of stacking it on this
                // activity.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();
                try {
                    startActivity(chooser);
                    // Returning right after a successful start keeps the direct WallpaperManager
                    // path below from also running.
                    return;
                } catch (ActivityNotFoundException e) {
                    if (WallpaperHelper.hasFallbackHandler()) {
                        WallpaperHelper.handleFallback(this);
                        return;
                    }
                }

                // No activity can handle the chooser: set the wallpaper directly
                try {
                    // Same direct-stream sequence as in setAsWallpaper, including setting and
                    // clearing wallpaperPending around it.
                    if (wallpaperPath != "") {
                        try {
                            wallpaperPending = true;
                            InputStream is = getResources().getAssets().open(wallpaperPath);
                            WallpaperManager wm = WallpaperManager.getInstance(this);
                            try {
                                wm.setStream(is);
                            } finally {
                                is.close();
                            }

                            getActivityTitleForAnalytics();
                        } catch (IOException e) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                } catch (NullPointerException e) {
                    // Ignored
                }
            }
        }
    }

    /**
     * Called by PhotoViewHolder.onClick with the tapped adapter position. It loads the detail
     * activity class by name, so if that class is absent the tap does nothing. CLEAR_TOP reuses an
     * existing detail screen in the task, and the position is passed as the "index_position"
     * extra.
     */
    @Override
    public final void onIndexChanged(int position) {
        Class<?> contentActivity;
        try {
            contentActivity = Class.forName("com.ixlerel.dev848299.app944078.Photogallery_1601840354_26202ed226_Content");

            Intent content = new Intent(this, contentActivity);
            content.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            content.putExtra("index_position", position);
            ActivityLauncher.launch(this, content);
        } catch (ClassNotFoundException e) {
            return;
        }
    }

    // Adapter class to display all indexed items
    public final static class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * Not used by onCreateViewHolder, which inflates through the parent's context instead.
         */
        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        /**
         * Thumbnail names come from photo_index_files, while getPhotoPath reads photo_files, so a
         * position must point at the same photo in both arrays.
         */
        int photoFilesArrayId = R.array.Photogallery_1601840354_26202ed226_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        private IndexListener itemClickListener;

        public PhotoAdapter(Context context, int thumbnailSize, IndexListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            // The array is read once here, so getItemCount stays fixed for the adapter's lifetime.
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.itemClickListener = listener;
        }

        @Override
        public final int getItemCount() {
            // Returns the number of entries in the thumbnail array, blank ones included.
            return photoFiles.length; 
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Binds the thumbnail for this position, taking it from the cache right away when
            // possible.
            PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                // Load thumbnail image into the designated ImageView and show image
                // immediately (if it is still in the memory cache) or load the image in
                // the background thread
                String imagePath = "Photogallery_1601840354_26202ed226/gallery_2/" + photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(
                        photoHolder.thumbnail, imagePath);
                // The tag marks which path this recycled view is waiting for. It is set before the
                // load starts and cleared below when the drawable comes back from the cache at
                // once.
                photoHolder.thumbnail.setTag(imagePath);
                BitmapDrawable drawable = imageLoader.loadDrawable(imagePath, callback);
                // A null result means no cached drawable was available yet, and the view is left
                // for the callback to fill.
                if (drawable != null) {
                    photoHolder.thumbnail.setImageDrawable(drawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflate the grid entry layout and init ViewHolder
            View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Each holder gets the square size computed in onCreate and the activity as its click
            // listener.
            return new PhotoViewHolder(itemLayoutView, thumbnailSize, itemClickListener);
        }

        // ViewHolder for a list item
        public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private IndexListener clickListener;

            /**
             * Makes the whole item clickable and, when wallpaper or sharing is enabled, gives it a
             * long-press context menu. The thumbnail is forced to a size by size square so that
             * the grid cells line up.
             */
            public PhotoViewHolder(View itemView, int size, IndexListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                // Define the ImageView to load thumbnail images to:
                thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // Notify the listener which image was clicked:
                    int pos = getAdapterPosition();
                    clickListener.onIndexChanged(pos);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position is stored as the menu item id and the group id selects the
                // action (Menu.FIRST for wallpaper, Menu.FIRST + 2 for share);
                // onContextItemSelected decodes both.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(Menu.FIRST, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(Menu.FIRST + 2, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id holds the adapter position written by onCreateContextMenu; NO_POSITION skips
        // all handling and goes to the base class.
        int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION) {
            // Group ids match those added in onCreateContextMenu()
            switch (item.getGroupId()) {
                // Group Menu.FIRST + 1 is never added by onCreateContextMenu; it is consumed here
                // with no action.
                case Menu.FIRST + 1:
                    break;
                case Menu.FIRST:
                    // Set selected image (from context menu) as wallpaper
                    if (!wallpaperEnabled) {
                        return true;
                    }

                    // Check for permission first if necessary:
                    permissionRequestCode = 2;
                    pendingPosition = position;
                    int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // When the system says a rationale should be shown, a dialog explains the
                        // request first. Only its OK button goes on to request the permission, and
                        // Cancel leaves the wallpaper unset.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(
                                                Photogallery_1601840354_26202ed226.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };

                            // Build dialog:
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                            builder.setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set at once without any
                        // prompt.
                        setAsWallpaper(pendingPosition);
                    }
                    break;
                case Menu.FIRST + 2:
                    // Share selected image via context menu and Androids basic sharing intent
                    if (!shareEnabled) {
                        return true;
                    }

                    Intent intent = null;
                    if (shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        // The type is always image/jpeg, whatever the asset's real extension is.
                        intent.setType("image/jpeg");
                        String filePath = getPhotoPath(position);
                        if (filePath != "") {
                            // Points the share target at the app's own asset provider with the
                            // asset path appended, so no copy is written to storage for sharing.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                    "content://com.ixlerel.dev848299.app944078.provider.FileAssetProvider/" + filePath));
                            // Wraps the send intent in a chooser so the user picks the receiving
                            // app each time.
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            intent = null;
                        }
                    }

                    // Stays null when the path list entry is blank, and then nothing is started.
                    if (intent != null) {
                        startActivity(intent);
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
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the wallpaper request uses code 2. An empty result array, from a cancelled
            // request, or a denial leaves the wallpaper unset.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted, proceed with the action
                    setAsWallpaper(pendingPosition);
                }
                return;
            }
            default: {
                // Else handle other results and
                // pass to super:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Inner, non-static class, so it reads and clears the activity's wallpaperPending flag
     * directly. Its callback runs on the main thread, the default for a receiver registered
     * without a handler.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // If a wallpaper change was triggered by this activity notify
            // user that wallpaper was set, else let it happen silently
            if (wallpaperPending) {
                // Show a success toast after the wallpaper was changed
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperPending = false;
            }
        }
    }
}
