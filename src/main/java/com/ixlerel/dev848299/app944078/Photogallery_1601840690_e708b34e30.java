/*
 * Shows the bundled gallery photos as a grid of thumbnails, opens a content screen for a tapped
 * photo, and offers a long-press menu to set a photo as wallpaper or to share it. A tap goes from
 * PhotoViewHolder to the activity's onIndexChanged. A menu choice goes to onContextItemSelected,
 * which for wallpaper first checks the storage permission and then calls applyWallpaper, either
 * directly or from onRequestPermissionsResult. applyWallpaper either streams the asset into
 * WallpaperManager or, through setWallpaperViaChooser, copies it into the public Pictures folder,
 * resolves a MediaStore Uri and offers a system chooser. The wallpaperPending flag is shared with
 * WallpaperReceiver, which is registered in onCreate and must be unregistered in onDestroy.
 */
package com.ixlerel.dev848299.app944078;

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

public class Photogallery_1601840690_e708b34e30 extends AndromoActivity implements IndexListener {

    /**
     * Computed once when the class loads; the static nested view holder also reads it to decide
     * which context menu entries to add.
     */
    private static boolean wallpaperAllowed = !FeatureFlags.isWallpaperDisabled();

    /**
     * Gates both the share menu entry and the handling of menu group 3.
     */
    private static boolean shareAllowed = true;

    /**
     * One shared instance for every activity of this class; used only by isParentReachable.
     */
    private static ParentNavigation parentNavigation = new ParentNavigation();

    PhotoAdapter adapter;

    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Stays -1 until onCreate resolves it, and is resolved only while it is still -1.
     */
    int themeId = -1;

    private int themeIdUnused = -1;

    /**
     * Together with pendingPosition, this carries the request across the asynchronous permission
     * dialog, so onRequestPermissionsResult knows which photo to apply.
     */
    int pendingRequestCode;

    private int pendingPosition;

    /**
     * Set just before WallpaperManager.setStream, so the receiver shows a success toast only for a
     * wallpaper change started here. It is cleared on an IOException or when the broadcast
     * arrives.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * itemSize and spanCount are both computed in onCreate from the display size; itemSize is then
     * passed to the adapter for square cells.
     */
    private int itemSize = 0;

    private int spanCount = 0;

    private int layoutMode = 1; //0: LinearLayoutManager, 1: GridLayoutManager

    private Uri copyImageToPictures(int position, boolean isWallpaper) {
        String mAssetPath = assetPath(position);
        if (mAssetPath != "") {
            Uri imageUri = Uri.parse(mAssetPath);
            if (imageUri != null) {
                // copy file
                String filename = imageUri.getLastPathSegment();
                // The extension keeps its dot, so "flower.png" gives ".png".
                String extension = filename.substring(filename.lastIndexOf("."));
                // Wallpaper copies always take the base name "wallpaper" plus the original
                // extension, so repeated sets become wallpaper.png, wallpaper1.png and so on
                // through uniqueFileUri.
                if (isWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper"; extension = ".jpg";
                    }
                    else {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                }
                else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image"; extension = ".jpg";
                    }
                }
                File outputFile = null;
                File picturesDir;
                // FROYO and later ask the platform for the public Pictures directory; older
                // versions build the same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "قوالب انفوجرافيك");
                }
                else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "قوالب انفوجرافيك");
                }
                // The folder must exist before uniqueFileUri probes for free names and before the
                // copy opens its output stream.
                if (!picturesDir.exists()) {
                    picturesDir.mkdirs();
                }
                String outputUri = picturesDir.getAbsolutePath();
                if (outputUri != null) {
                    outputUri = uniqueFileUri(outputUri, filename, extension);
                }
                Uri outputUriObj = null;
                if (outputUri != null) {
                    outputUriObj = Uri.parse(outputUri);
                    if (outputUriObj != null) {
                        outputFile = new File(outputUriObj.getPath());
                    }
                }
                if (outputFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the APK; an
                        // IOException from it or from the copy lands in the catch below.
                        copyDescriptor(getResources().getAssets().openFd(mAssetPath), outputFile);
                        // Asks the media scanner to index the new file so galleries and MediaStore
                        // can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUriObj));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is not offered: without the file no media Uri is found.
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return outputUriObj;
            }
        }
        return null;
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the file's absolute path and returns
     * its content Uri. If there is no row but the file exists, it inserts one holding only the
     * path; otherwise it returns null. The cursor is closed on every branch.
     */
    private static Uri findMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        else if (file.exists()) {
            if (cursor != null) {
                cursor.close();
            }
            // The scan broadcast from copyImageToPictures is asynchronous, so the row may not
            // exist yet; inserting it directly still yields a content Uri for the chooser.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    private static String uniqueFileUri(String dirPath, String fileName, String extension) {
        String name = fileName + extension;
        int i = 0; File file = new File(dirPath, name);
        while (file.exists()) {
            // Pre-increment makes the first numbered candidate 1, never 0.
            name = fileName + ++i + extension;
            file = new File(dirPath, name);
        }
        return "file://" + dirPath + File.separator + name;
    }

    /**
     * Streams the asset into the target file in 8 KB chunks until read reports end of stream. IO
     * errors are printed and rethrown to the caller, and both streams are closed in the finally
     * block.
     */
    private static void copyDescriptor(AssetFileDescriptor assetDescriptor, File targetFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte data[] = new byte[8192];
            in = new BufferedInputStream(assetDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));
            int count = 0;
            do {
                count = in.read(data);
                // A read of -1 marks the end of the asset; any other count is written exactly, so
                // the last partial chunk is not padded.
                if (count == -1) break;
                out.write(data, 0, count);
            }
            while (true);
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
     * Maps an adapter position to an asset path through the photo_files array; blank entries give
     * the empty string, which callers check before any file work. The adapter draws its thumbnails
     * from a different array, so both arrays must list the photos in the same order.
     */
    private String assetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1601840690_e708b34e30_photo_files);
        if (!"".equals(photoFiles[position])) {
            return "Photogallery_1601840690_e708b34e30/gallery_3/" + photoFiles[position];
        } else {
            return ""; // invalid item in index
        }
    }

    /**
     * On GINGERBREAD and later, or when the helper forces it, delegates to the chooser flow;
     * otherwise it writes the asset straight into WallpaperManager.
     */
    private void applyWallpaper(int position) {
        if (!wallpaperAllowed) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserForced()) {
            setWallpaperViaChooser(position);
            return;
        }
        String mAssetPath = assetPath(position);
        if (mAssetPath != "") {
            try {
                // Set before setStream, because setting the wallpaper triggers the broadcast that
                // WallpaperReceiver checks this flag for.
                wallpaperPending = true;
                InputStream inputStream = getResources().getAssets().open(mAssetPath);
                try {
                    WallpaperManager.getInstance(this).setStream(inputStream);
                } finally {
                    inputStream.close();
                }
                getActivityTitleForAnalytics();
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs the steps in a fixed order: copy the asset to Pictures, resolve a MediaStore Uri for
     * the copy, then launch an ACTION_ATTACH_DATA chooser. If no activity handles it, it uses the
     * helper's fallback, and failing that sets the wallpaper directly from the asset.
     */
    private void setWallpaperViaChooser(int position) {
        if (!wallpaperAllowed) {
            return;
        }
        String mAssetPath = assetPath(position);
        if (mAssetPath != "") {
            Uri imageUri = copyImageToPictures(position, wallpaperAllowed);
            Uri mediaUri = findMediaUri(this, new File(imageUri.getPath()));
            if (mediaUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The grant flags let whichever app is picked open the MediaStore Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                try {
                    startActivity(chooser);
                    return;
                }
                catch (ActivityNotFoundException e) {
                    // no chooser target, try the next option
                    if (WallpaperHelper.hasFallbackHandler()) {
                        WallpaperHelper.handleFallback(this); // show system wallpaper picker
                        return;
                    }
                }
                // Reached only when the chooser had no target and no fallback handler exists; it
                // repeats the direct setStream path of applyWallpaper.
                try {
                    if (mAssetPath != "") {
                        try {
                            wallpaperPending = true;
                            InputStream inputStream = getResources().getAssets().open(mAssetPath);
                            try {
                                WallpaperManager.getInstance(this).setStream(inputStream);
                            } finally {
                                inputStream.close();
                            }
                            getActivityTitleForAnalytics();
                        } catch (IOException e) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                catch (NullPointerException e) {
                }
            }
        }
    }

    /**
     * Resolves the content activity by name at runtime and opens it with the tapped position in
     * the "index_position" extra. CLEAR_TOP brings an instance already in the back stack to the
     * front instead of stacking another one. If the class is missing, the tap is ignored and the
     * gallery stays open.
     */
    @Override
    public final void onIndexChanged(int position) {
        final String activityClass = "com.ixlerel.dev848299.app944078.Photogallery_1601840690_e708b34e30_Content";
        Class<?> cls;
        try {
            cls = Class.forName(activityClass);
            Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
            //don't exit
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1601840690_e708b34e30_activity_title);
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
        return parentNavigation.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Context menu items carry the action in their group id (1 wallpaper, 3 share) and the adapter
     * position in their item id, as added in PhotoViewHolder.onCreateContextMenu. An unbound
     * holder gives NO_POSITION, which is passed on to the superclass.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem menuItem) {
        final int position = menuItem.getItemId();
        if (position != RecyclerView.NO_POSITION) {
            switch (menuItem.getGroupId()) {
                case 1: {
                    if (!wallpaperAllowed) break;
                    // need permission request before storage operations
                    pendingRequestCode = 2;
                    pendingPosition = position;
                    // Without the permission, the wallpaper is applied later from
                    // onRequestPermissionsResult, either after the rationale dialog's OK or after
                    // a direct request. With the permission already granted, it is applied at
                    // once.
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int button) {
                                    switch (button) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Photogallery_1601840690_e708b34e30.this,
                                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingRequestCode);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            //cancel
                                            break;
                                    }
                                }
                            };
                            String message = getString(R.string.file_save_permission_request);
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        applyWallpaper(pendingPosition);
                    }
                    break;
                }
                // No menu entry is added with group 2, so this case only consumes the event.
                case 2: {
                    break;
                }
                case 3: {
                    if (!shareAllowed) break;
                    Intent intent = null;
                    if (shareAllowed) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String mAssetPath = assetPath(position);
                        if (mAssetPath != "") {
                            // The provider Uri is built from the asset path, so sharing needs no
                            // storage permission and no copy. The MIME type stays image/jpeg
                            // whatever the file's extension.
                            Uri uri = Uri.parse("content://com.ixlerel.dev848299.app944078.provider.FileAssetProvider/" + mAssetPath);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            intent = null;
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                    break;
                }
                default: {
                    // unknown item, carry on propagating it (if any)
                    return super.onContextItemSelected(menuItem);
                }
            }
            // Handled groups return true so the event is not passed to the superclass.
            return true;
        }
        else {
            return super.onContextItemSelected(menuItem);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any wallpaper action can run so that the change broadcast is not
        // missed; onDestroy unregisters it.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (themeId == -1) {
            themeId = ThemeResolver.getThemeId(this);
        }

        setToolbarTitle(R.string.Photogallery_1601840690_e708b34e30_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            //setup grid

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Cells target a third of the shorter display side, and the span count is rounded up
            // so cells fill the width. For 1080x1920: min(360, 640) = 360, span 1080/360 = 3, no
            // round-up, item 360. For 1000x1920: min(333, 640) = 333, 1000/333 = 3 but 3 < 3.003,
            // so span 4 and item 1000/4 = 250.
            itemSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            spanCount = display.getWidth() / itemSize;
            if (spanCount < display.getWidth() / (double)itemSize) {
                spanCount++;
            }
            itemSize = display.getWidth() / spanCount;

            // Item content does not change the RecyclerView's own size, so it can skip
            // re-measuring itself on adapter changes.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }

            recyclerView.setLayoutManager(layoutManager);

            // specify an adapter
            adapter = new PhotoAdapter(this, itemSize, this);
            // The 4.0 spacing decoration is added only in grid mode, matching the grid layout
            // manager chosen above.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);

        }

        // Loads an ad into the content ad container once the layout exists; onDelayedAdLoad
        // repeats the same call.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; skipping it would leak the receiver with the
        // destroyed activity.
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
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 2 is the one used by both permission request paths in onContextItemSelected. A
        // cancelled request gives empty results, and a denial does nothing.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, set the wallpaper
                    applyWallpaper(pendingPosition);
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
            setContentView(R.layout.photo_index_main);
    }

    /**
     * An inner class, so it can read and clear the activity's wallpaperPending. It shows a toast
     * only for changes this activity started and ignores wallpaper changes made elsewhere.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Static adapter that takes its item count and thumbnail names from the photo_index_files
     * array. It gets square cells of the size computed in onCreate and passes taps to the given
     * listener.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;

        Resources resources;

        String[] photoFiles;

        private IndexListener listener;

        public PhotoAdapter(Context context, int size, IndexListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // Field initializers run before the constructor body whatever their order in the
            // source, so arrayResId is already set here.
            photoFiles = resources.getStringArray(arrayResId);
            this.itemSize = size;
            this.listener = listener;
        }

        /**
         * Initialized to null before the constructor runs; the constructor then replaces it with
         * the shared cache instance.
         */
        private ImageCache imageCache = null;

        int arrayResId = R.array.Photogallery_1601840690_e708b34e30_photo_index_files;

        private int itemSize;

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Static holder: a tap forwards its adapter position to the listener, and a long press
         * builds the context menu whose group and item ids onContextItemSelected decodes.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private IndexListener listener;

            public PhotoViewHolder(View itemView, int itemSize, IndexListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // The context menu listener is attached only when at least one menu action is
                // enabled, so no empty menu is shown.
                if (wallpaperAllowed || shareAllowed) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Makes the thumbnail a square of itemSize. The params type must match the
                    // thumbnail's parent in index_grid_entry.
                    LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                            itemSize, itemSize);
                    thumbnail.setLayoutParams(imageLayoutParams);
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition can be NO_POSITION while a layout update is pending; the
                    // value is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onIndexChanged(position);
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo info) {
                // The position becomes the item id and the action becomes the group id;
                // onContextItemSelected relies on both.
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperAllowed) {
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareAllowed) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Builds the asset path from the thumbnail array and asks the shared cache for it. A
         * cached drawable is shown at once and the view's tag is cleared. Otherwise the tag keeps
         * the requested path and the callback is left with the load.
         */
        @Override
        public final void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder,
                                           int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null) {
                if (photoHolder.thumbnail != null) {
                    String path = "Photogallery_1601840690_e708b34e30/gallery_3/" + photoFiles[position];
                    BitmapDrawable drawable = null;
                    ImageLoadCallback callback = new ImageLoadCallback(photoHolder.thumbnail, path);
                    photoHolder.thumbnail.setTag(path);
                    drawable = imageCache.loadDrawable(path, callback);
                    if (drawable != null) {
                        photoHolder.thumbnail.setImageDrawable(drawable);
                        photoHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself; the parent is
            // still used so the layout params are created for it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, itemSize, listener);
        }
    }

}
