/*
 * Shows the photos bundled in the app's assets as a grid (or list) and lets the user open one, or
 * long-press it to set it as wallpaper or share it. The adapter builds asset paths from a string
 * array and asks an image cache for thumbnails; taps come back through IndexListener, which starts
 * the detail activity with the position. The wallpaper action first checks WRITE_EXTERNAL_STORAGE,
 * keeping the position in pendingPosition so onRequestPermissionsResult can resume it. The photo
 * is then either copied to public Pictures storage, registered in MediaStore and offered through
 * an "attach data" chooser, or, below API 9, streamed straight into WallpaperManager. The
 * wallpaperPending flag is shared with a receiver that is registered in onCreate and unregistered
 * in onDestroy, and that shows a success toast when the system reports a wallpaper change.
 */
package com.ixlerel.dev848299.app944078;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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

public class Photogallery_1612169917_6669c60a50 extends AndromoActivity implements IndexListener {

    /**
     * Computed once, when the class loads. It is static so the static nested view holder can read
     * it, and it gates the wallpaper menu item, setWallpaper and setAsImage.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Always true in this class; the nested view holder reads it to decide whether to add the
     * share item.
     */
    private static boolean shareEnabled = true;
    /**
     * Adapter position of the photo whose wallpaper action waits on the storage permission dialog;
     * onRequestPermissionsResult reads it back once the dialog closes.
     */
    private int pendingPosition;

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() { return "Photo Index"; }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1612169917_6669c60a50_activity_title);
    }

    // instance data
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * True only below API 9 (GINGERBREAD). setWallpaper then writes the asset stream directly
     * instead of opening the chooser.
     */
    private static boolean wasSystemWallpaperRequired() {
        return (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD);
    }

    @Override
    public void onPause() {
        super.onPause();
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

    private Uri prepareImageUri(int position, boolean wallpaper)
    {
        Uri imageUri = null;
        File imageFile = null;

        String photoPath = getPhotoPath(position);
        if(photoPath != "")
        {
            Resources resources = getResources();
            AssetManager assetManager = resources.getAssets();

            Uri src = Uri.parse(photoPath);
            if (src != null) {
                String filename = src.getLastPathSegment();
                // The extension keeps its dot, e.g. "flower.png" gives ".png".
                String fileExtension = filename.substring(filename.lastIndexOf("."));

                // In wallpaper mode the base name is replaced and the extension kept, so
                // "flower.png" becomes "wallpaper" + ".png", which buildUniqueFileUri may turn
                // into "wallpaper1.png". Otherwise the asset's own file name is used.
                if(wallpaper)
                {
                    if(filename == null || "".equals(filename))
                    {
                        filename = "wallpaper";
                        fileExtension = ".jpg";
                    }
                    else
                    {
                        fileExtension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                }
                else
                {
                    if(filename == null || "".equals(filename))
                    {
                        filename = "image";
                        fileExtension = ".jpg";
                    }
                }

                File targetFolder = null;
                // getExternalStoragePublicDirectory exists from API 8 (FROYO); older devices build
                // the same Pictures path by hand under the storage root.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    targetFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "قوالب انفوجرافيك");
                } else {
                    targetFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "قوالب انفوجرافيك");
                }
                // The mkdirs result is not checked. If the folder cannot be made, FileOutputStream
                // throws when the copy opens its output, and the catch below handles that.
                if(!targetFolder.exists())
                {
                    targetFolder.mkdirs();
                }

                String filePathStr = targetFolder.getAbsolutePath();
                if(filePathStr != null)
                {
                    // get new filename with file path and extension
                    filePathStr = buildUniqueFileUri(filePathStr, filename, fileExtension);

                    if(filePathStr != null)
                    {
                        Uri uri = Uri.parse(filePathStr);
                        if(uri != null)
                        {
                            imageFile = new File(uri.getPath());

                            imageUri = uri;
                        }
                    }
                }

                if(imageUri != null && imageFile != null)
                {
                    try
                    {
                        // openFd works only for assets stored uncompressed in the APK. A
                        // compressed asset throws an IOException here, which is caught below,
                        // where any partial copy is dropped, so no media URI is found for it.
                        AssetFileDescriptor afd = assetManager.openFd(photoPath);

                        copyStream(afd, imageFile);

                        // Tell the media scanner about the new file so that it is
                        // immediately available to the user.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                        sendBroadcast(scanIntent);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        imageFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return imageUri;
    }

    /**
     * Maps a file on disk to a MediaStore content URI by matching the images table's DATA column
     * against the absolute path. A found row yields its _ID appended to the table URI, e.g. id 42
     * gives ".../images/media/42". With no row and an existing file, it inserts a row holding only
     * DATA and returns the new URI. With neither, it returns null. The cursor is closed on every
     * path.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Uri mediaUri = null;

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { path }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            mediaUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }

        return mediaUri;
    }

    private static String buildUniqueFileUri(String filePathStr, String baseFilename, String fileExtension)
    {
        String result = "";

        String targetFilename = baseFilename + fileExtension;
        // first try without any counter value
        File targetFile = new File(filePathStr, targetFilename);
        int counter = 0;
        while (targetFile.exists()) {
            // name already taken, retry with increased counter
            counter++;
            targetFilename = baseFilename + counter + fileExtension;
            targetFile = new File(filePathStr, targetFilename);
        }
        result = "file://" + filePathStr + File.separator + targetFilename;
        return result;
    }

    /**
     * Copies the asset through buffered streams in 8 KB chunks. Any IOException is printed and
     * rethrown so the caller can delete the partial file, and the streams are closed in finally
     * whether or not the copy succeeded.
     */
    private static void copyStream(final AssetFileDescriptor fd, File targetFile) throws IOException {

        InputStream input = null;
        OutputStream output = null;

        try
        {
            final byte[] buffer = new byte[8192];
            int read;

            input = new BufferedInputStream(fd.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(targetFile));

            // read returns -1 at end of stream; only the byte count actually read is written,
            // because the last chunk is usually shorter than the buffer.
            while ((read = input.read(buffer)) != -1)
            {
                output.write(buffer, 0, read);
            }

        }
        catch (final IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if(input != null)
                {
                    input.close();
                }
                if(output != null)
                {
                    output.close();
                }
            }
            catch (final IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }

    }

    /**
     * Builds the asset-relative path "Photogallery_1612169917_6669c60a50/gallery_6/<name>" from
     * the photo_files array, or returns "" when that entry is empty. The position must be a valid
     * index into the array. The adapter draws from photo_index_files, so both arrays must share
     * order and length for an action to reach the photo that was pressed.
     */
    private String getPhotoPath(int position) {
        String photoPath = "";
        final String sub_folder = "gallery_6/";
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1612169917_6669c60a50_photo_files);

        if(!"".equals(photoFiles[position]))
        {
            photoPath = "Photogallery_1612169917_6669c60a50/" + sub_folder + photoFiles[position];
        }

        return photoPath;
    }

    /**
     * Picks between the "set as" chooser and a direct write to the system wallpaper. It does
     * nothing when wallpapers are disabled.
     */
    private void setWallpaper(int position) {
        if(!wallpaperEnabled)
        {
            return;
        }

        // On API 9 and later, or when WallpaperHelper.isChooserForced() is true, the photo goes
        // through the "set as" chooser.
        if (!wasSystemWallpaperRequired() || WallpaperHelper.isChooserForced())
        {
            // trigger system wallpaper chooser
            setAsImage(position);
        }
        else
        {
            String photoPath = getPhotoPath(position);

            if (photoPath != "")
            {
                try
                {
                    // Raised before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
                    // follows makes WallpaperReceiver show the success toast; it is lowered again
                    // on failure so no toast appears.
                    wallpaperPending = true;
                    Resources resources = getResources();
                    AssetManager assetManager = resources.getAssets();
                    InputStream rsrc = assetManager.open(photoPath);
                    try
                    {
                        WallpaperManager.getInstance(this).setStream(rsrc);
                    } finally
                    {
                        // Closing in finally releases the asset stream even when setStream throws.
                        rsrc.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e)
                {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Offers the copied photo to any app that accepts ACTION_ATTACH_DATA. wallpaperEnabled is
     * already known to be true here, so prepareImageUri always runs in wallpaper mode and the copy
     * is named "wallpaper…".
     */
    private void setAsImage(int position)
    {
        if (!wallpaperEnabled)
        {
            return;
        }

        String photoPath = getPhotoPath(position);
        if (photoPath != "")
        {
            Uri imageUri = prepareImageUri(position, wallpaperEnabled);

            Uri mediaUri = findOrInsertMediaUri(this, new File(imageUri.getPath()));
            if (mediaUri == null)
            {
                return;
            }

            // The "mimeType" extra repeats the type for receivers that read it from extras instead
            // of from the intent's type.
            Intent attach = new Intent(Intent.ACTION_ATTACH_DATA)
                    .setDataAndType(mediaUri, "image/*")
                    .putExtra("mimeType", "image/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent chooser = Intent.createChooser(
                    attach,
                    getString(R.string.set_as_chooser_title));

            // NEW_TASK lets the chooser and the chosen app start in their own task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getActivityTitleForAnalytics();

            // ActivityNotFoundException means no app accepts the intent. The fallback is the
            // helper's own handler if one exists, or else the same direct WallpaperManager write
            // that setWallpaper uses below API 9.
            try
            {
                startActivity(chooser);
            } catch (ActivityNotFoundException e)
            {
                if(WallpaperHelper.hasFallbackHandler())
                {
                    WallpaperHelper.handleFallback(this);
                }
                else
                {
                    // Fallback attempt using standard methods
                    try
                    {
                        if (photoPath != "")
                        {
                            try
                            {
                                wallpaperPending = true;
                                Resources resources = getResources();
                                AssetManager assetManager = resources.getAssets();
                                InputStream rsrc = assetManager.open(photoPath);
                                try
                                {
                                    WallpaperManager.getInstance(this).setStream(rsrc);
                                } finally
                                {
                                    rsrc.close();
                                }
                                getActivityTitleForAnalytics();
                            } catch (IOException e1)
                            {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException e2)
                    {
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Menu items are created with the adapter position as item id and the action as group id
        // (1 wallpaper, 3 share), so the position is read back from the id. NO_POSITION (-1) means
        // the holder had no position when the menu was built, and such items go to the base class.
        int position = item.getItemId();
        if(position == RecyclerView.NO_POSITION)
        {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {

            case 1:
                if(!wallpaperEnabled)
                {
                    break;
                }
                // The request code and position are stored first so onRequestPermissionsResult can
                // finish the action after the dialog.
                permissionRequestCode = 2;
                pendingPosition = position;
                // check for storage permission
                if (ContextCompat
                        .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                {
                    // Already granted, so the wallpaper is set at once with no dialog.
                    setWallpaper(position);
                }
                else
                {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    {
                        // Provide an additional rationale to the user. This would happen if the user denied the
                        // request previously, but didn't check the "Don't ask again" checkbox.
                        String msg = getString(R.string.file_save_permission_request);
                        // Display a dialog with a button to request the missing permission.
                        DialogInterface.OnClickListener positiveButtonClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // Request the permission. The result will be received in onRequestPermissionsResult().
                                    ActivityCompat.requestPermissions(Photogallery_1612169917_6669c60a50.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                }
                            }
                        };
                        // Both buttons share one listener, but only BUTTON_POSITIVE requests the
                        // permission; Cancel just dismisses the dialog and the pending position is
                        // never used.
                        new android.support.v7.app.AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, positiveButtonClickListener).setNegativeButton(android.R.string.cancel, positiveButtonClickListener).create().show();
                    }
                    else
                    {
                        // Permission has not been granted yet. Request it directly.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                }
                break;
            // No menu item is created with group 2, so this case only consumes the selection.
            case 2:
                break;
            case 3:
                Intent shareChooser = null;

                if(shareEnabled)
                {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");

                    String photoPath = getPhotoPath(position);
                    if (photoPath != "")
                    {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev848299.app944078.provider.FileAssetProvider/".concat(String.valueOf(photoPath))));
                        shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    }
                }

                if (shareChooser != null)
                {
                    startActivity(shareChooser);
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }

        // Returning true marks the item as handled so the base class does not process it again.
        return true;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // register wallpaper change receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered first and paired with unregisterReceiver in onDestroy, so success toasts can
        // arrive while this activity exists.
        registerReceiver(wallpaperReceiver, filter);

        // -1 marks a theme id that has not been resolved yet.
        if(themeId == -1)
        {
            themeId = ThemeResolver.getThemeId(this);
        }

        setToolbarTitle(R.string.Photogallery_1612169917_6669c60a50_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if(recyclerView != null)
        {
            // Calculate aspect ratio constrained item width and number
            // of grid spans (span count)
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // The cell is a third of the shorter screen side, and the span count is rounded up.
            // Portrait 1080x1920: imageSize = min(360, 640) = 360, 1080/360 = 3 exactly, so 3
            // spans of 360. Landscape 1920x1080: imageSize 360, 1920/360 = 5 but 5.33 > 5 raises
            // it to 6, so thumbnails are 1920/6 = 320. Rounding up keeps thumbnails no wider than
            // imageSize and fills the width.
            final int imageSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / imageSize;
            if(spanCount < ((double)display.getWidth() / imageSize))
            {
                spanCount++;
            }
            final int thumbnailSize = display.getWidth() / spanCount;
            itemSize = thumbnailSize;

            // Items never change the RecyclerView's own size, so it can skip a full relayout when
            // the adapter content changes.
            recyclerView.setHasFixedSize(true);

            // layoutMode starts at 1 and is not reassigned in this class, so the grid branch is
            // the one taken.
            switch (this.layoutMode)
            {
                case 0:
                {
                    // use a linear layout manager
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1:
                {
                    // use a grid layout manager
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
                default:
                {
                    // use a linear layout manager
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }
            recyclerView.setLayoutManager(layoutManager);

            // specify an adapter
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if(this.layoutMode == 1)
            {
                // Spacing is added only in grid mode, where cells sit side by side.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }

        // Ads
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // onDelayedAdLoad loads into the same layout again.
        AdLoader.loadAd(this, contentAdLayout);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Static nested class: it holds no reference to the activity other than the listener and the
     * context it is given.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private IndexListener listener;

            public PhotoViewHolder(View itemView, int thumbSize, IndexListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // The long-press menu is attached only when at least one of the two actions is
                // enabled; otherwise long-press shows nothing.
                if(wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
                if(thumbnail != null)
                {
                    // Each thumbnail is forced to a thumbSize square, which matches the span width
                    // computed in onCreate.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View v)
            {
                if (listener != null)
                {
                    // The current adapter position is passed on unchanged, so it can be
                    // NO_POSITION (-1) if the item is no longer bound.
                    final int position = getAdapterPosition();
                    listener.onIndexChanged(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(wallpaperEnabled)
                {
                    // menu.add(groupId, itemId, order, title): the group picks the action and the
                    // item id carries the position, both read back in onContextItemSelected.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if(shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

        }

        private IndexListener clickListener;
        private final LayoutInflater inflater;
        private int thumbnailSize;
        private ImageCache imageLoader = null;
        Resources resources;
        /**
         * Thumbnails come from photo_index_files, and this array's length sets the item count.
         */
        int arrayResId = R.array.Photogallery_1612169917_6669c60a50_photo_index_files;
        String[] photoFiles;

        public PhotoAdapter(Context context, int thumbSize, IndexListener listener)
        {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(arrayResId);
            thumbnailSize = thumbSize;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
        {
            final PhotoViewHolder item = (PhotoViewHolder) holder;

            if(item != null)
            {
                if(item.thumbnail != null)
                {
                    final String sub_folder = "gallery_6/";
                    // Same prefix and subfolder as getPhotoPath, but looked up in the index array.
                    String photoPath = "Photogallery_1612169917_6669c60a50/" + sub_folder + photoFiles[position];
                    final ImageLoadCallback imageLoadCallback = new ImageLoadCallback(item.thumbnail, photoPath);

                    // Check for a stored bitmap
                    item.thumbnail.setTag(photoPath);
                    // The tag records the path this view is waiting for. When the cache returns a
                    // drawable at once, it is shown and the tag is cleared; otherwise the callback
                    // receives the view and the path.
                    final BitmapDrawable value = imageLoader.loadDrawable(photoPath, imageLoadCallback);
                    if (value != null)
                    {
                        item.thumbnail.setImageDrawable(value);
                        item.thumbnail.setTag(null);
                    }
                }
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();

            int layoutId = R.layout.index_grid_entry;

            LayoutInflater inflater = LayoutInflater.from(context);

            View view = inflater.inflate(layoutId, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }

    }

    // Create a new receiver to set the Toast on completion of task
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    // Initialize object variables
    int permissionRequestCode;
    /**
     * Static, so one instance is shared by every instance of this activity.
     */
    private static AndromoActivity.ParentNavigation parentNavigation = new AndromoActivity.ParentNavigation();
    int themeId = -1;
    private int pendingIndex = -1;
    /**
     * Set only by the direct WallpaperManager writes. The chooser path leaves it false, so a
     * wallpaper set through another app gives no toast here.
     */
    private boolean wallpaperPending = false;

    // The Photo Roll content view size
    private int itemSize = 0;
    private int spanCount = 0;

    // The Photo Roll grid layout mode:
    // 0 = vertical/horizontal list mode
    // 1 = grid mode
    private int layoutMode = 1;

    // Open the detail view for the clicked image
    @Override
    public final void onIndexChanged(int position) {
        try {
            // The detail activity is found by name at run time. If the class is missing, the
            // exception is swallowed and the tap does nothing.
            Class target = Class.forName("com.ixlerel.dev848299.app944078.Photogallery_1612169917_6669c60a50_Content");
            Intent intent = new Intent(Photogallery_1612169917_6669c60a50.this, target);
            // CLEAR_TOP: if the detail activity is already in the task, the activities above it
            // are closed and that instance is reused.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(Photogallery_1612169917_6669c60a50.this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isToolbarEnabled() { return true; }

    @Override
    protected boolean getHandleCustomWindowColor() { return false; }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean isParentReachable()
    {
        return parentNavigation.isParentReachable(this, "material");
    }

    /**
     * Non-static inner class so it can read and reset the activity's wallpaperPending; a wallpaper
     * change the activity did not start leaves the flag false and shows nothing.
     */
    final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if(wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Code 2 is the wallpaper permission request made in onContextItemSelected; other codes go
        // to the base class.
        if (requestCode != 2)
        {
            // Not our request code
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // grantResults is empty when the request was interrupted. In that case, or on denial, the
        // pending wallpaper action is silently dropped.
        if ((grantResults.length > 0)
                && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
        {
            // We have been granted the Manifest.permission.WRITE_EXTERNAL_STORAGE permission.
            setWallpaper(pendingPosition);
        }
    }
}
