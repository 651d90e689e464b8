/*
 * Shows a grid of photo thumbnails taken from bundled assets, with the grid sized from the display
 * in onCreate. Tapping a thumbnail passes its adapter position through
 * IndexListener.onIndexChanged, which opens a content activity looked up by class name, with the
 * position as "index_position". A long press builds a context menu whose group id picks the action
 * and whose item id carries the position, and onContextItemSelected dispatches on both. The
 * wallpaper action may first ask for storage permission, then either opens a "set as" chooser on a
 * MediaStore copy of the asset or streams the asset into WallpaperManager. wallpaperPending links
 * that attempt to the wallpaper-changed receiver, which is registered in onCreate and unregistered
 * in onDestroy.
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

public class Photogallery_1601841303_ddabdd3530 extends AndromoActivity implements IndexListener {

    /**
     * Read once from FeatureFlags when the class loads. When false, the holders add no wallpaper
     * menu entry, and setAsWallpaper and launchSetAsIntent return at once.
     */
    private final static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Because this is the constant true, every holder registers a context-menu listener and always
     * adds the share entry.
     */
    private final static boolean shareEnabled = true;
    private static final ParentNavigation navigationHelper = new ParentNavigation();
    // indicates if we are setting a wallpaper
    private boolean wallpaperPending = false;

    /**
     * Set to 2 before the rationale dialog opens, so the dialog's listener, which runs later,
     * passes the same code that onRequestPermissionsResult accepts.
     */
    int permissionRequestCode;
    /**
     * Keeps the chosen photo index while the permission request is pending, so setAsWallpaper can
     * use it after the grant arrives.
     */
    private int selectedPosition;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    ThumbnailAdapter adapter;
    /**
     * -1 means not yet resolved, and onCreate then fills it from ThemeResolver.
     */
    int themeResId = -1;
    private int lastIndex = -1;

    private Uri exportWallpaperFile(int index, boolean isWallpaper) {
        // asset path of the photo
        String filePath = getPhotoAssetPath(index);
        File outFile = null;
        Uri outUri = null;

        // check file path
        if (filePath != "") {
            Uri inUri = Uri.parse(filePath);

            if (inUri != null) {
                // get input file name and extension
                String inputFile = inUri.getLastPathSegment();
                // The extension keeps its dot, so "a.jpg" gives ".jpg".
                String inputFileExt = inputFile.substring(inputFile.lastIndexOf("."));

                String outputFile = "image";
                String outputFileExt = ".jpg";

                if (isWallpaper) {
                    outputFile = "wallpaper";

                    // check if the input name and extension is valid
                    if (inputFile != null && !"".equals(inputFile)) {
                        outputFileExt = inputFile.substring(inputFile.lastIndexOf("."));
                    }
                } else { // check if the input name and extension is valid
                    if (inputFile != null && !"".equals(inputFile)) {
                        outputFile = inputFile;
                        outputFileExt = inputFileExt;
                    }
                }

                File goalDir = null;

                // target folder
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // From API 8 on, the public Pictures directory comes from the platform. Below
                    // that it is built by hand from the external storage root and the
                    // DIRECTORY_PICTURES name. Both branches end in the same subfolder name.
                    goalDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator
                            + "\u0642\u0648\u0627\u0644\u0628 \u0627\u0646\u0641\u0648\u062c\u0631\u0627\u0641\u064a\u0643");
                } else {
                    goalDir = new File(Environment.getExternalStorageDirectory() + File.separator
                            + Environment.DIRECTORY_PICTURES + File.separator
                            + "\u0642\u0648\u0627\u0644\u0628 \u0627\u0646\u0641\u0648\u062c\u0631\u0627\u0641\u064a\u0643");
                }

                // create folder if required
                if (!goalDir.exists()) {
                    // If the folder cannot be created, opening the output stream in copyStream
                    // throws an IOException, and the catch below handles it.
                    goalDir.mkdirs();
                }

                // construct unique output file name
                String goalFilePath = goalDir.getAbsolutePath();
                String result = null;

                if (goalFilePath != null) {
                    result = uniqueFileUri(goalFilePath, outputFile, outputFileExt);
                }
                if (result != null) {
                    outUri = Uri.parse(result);

                    if (outUri != null) {
                        outFile = new File(outUri.getPath());
                    }
                }

                // copy file
                if (outFile != null) {
                    try {
                        // openFd works only on assets stored uncompressed in the package. A
                        // compressed asset makes it throw, and that lands in the catch below,
                        // which drops any partial copy, so that no media Uri is found for it.
                        copyStream(getResources().getAssets().openFd(filePath), outFile);
                        // scan file
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri));

                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // The partial copy is deleted before the failure toast. outUri was already
                        // set, so it is still returned to the caller.
                        outFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return outUri;
    }

    private static Uri findOrInsertMediaUri(Context context, File file) {
        String localFilePath = file.getAbsolutePath();

        // try to find local file path in MediaStore
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{localFilePath}, null);

        // use existing media
        if (cursor != null && cursor.moveToFirst()) {
            int index = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int id = cursor.getInt(index);
            // The cursor is closed on both the found and not-found branches before the method
            // moves on.
            cursor.close();

            // For example, _ID 42 yields the external images content Uri with "/42" appended.
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        // insert local file path as media
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, localFilePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    /**
     * Find A Unique File Name
     *
     * @param baseFilePath the folder to use
     * @param fileName     the base file name
     * @param fileExt      the base file extension
     * @return the file uri
     */
    private static String uniqueFileUri(String baseFilePath, String fileName, String fileExt) {
        String path = null;

        String output_file = fileName + fileExt;
        File filePath = new File(baseFilePath, output_file);

        // this section is the code to avoid name clash
        int i = 0;

        // Tries fileName + fileExt first, then inserts 1, 2, … before the extension until no file
        // of that name exists. For example, if "wallpaper.jpg" and "wallpaper1.jpg" exist, the
        // result is "wallpaper2.jpg".
        while (filePath.exists()) {
            i++;
            output_file = fileName + i + fileExt;
            filePath = new File(baseFilePath, output_file);
        }

        path = "file://" + baseFilePath + File.separator + output_file;

        return path;
    }

    /**
     * Copy Stream From Input To Output
     *
     * @param assetFileDescriptor the source
     * @param outFile             the destination
     * @throws IOException
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor,
                                   File outFile) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {
            // Copies in 8192-byte chunks. Any IOException is logged and rethrown, so
            // exportWallpaperFile can delete the partial file.
            final int bufferSize = 8192;

            byte[] buffer = new byte[bufferSize];
            int numBytesRead = 0;
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            // read returns -1 at the end of the asset. Each write uses only numBytesRead, so a
            // short final chunk carries no stale bytes from the previous read.
            while ((numBytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, numBytesRead);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Closing the buffered output flushes its last buffered bytes. Without this,
                    // up to a buffer's worth of data could be missing from the copy.
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Looks up entry index in the photo_files array and prefixes the gallery asset folder. For
     * example, "a.jpg" becomes "Photogallery_1601841303_ddabdd3530/gallery_5/a.jpg". An empty
     * entry gives "", which every caller tests before using the path. The adapter counts positions
     * over a different array, so entry i of each array must describe the same photo.
     */
    private String getPhotoAssetPath(int index) {
        // get photo files from resources
        String[] files = getResources().getStringArray(R.array.Photogallery_1601841303_ddabdd3530_photo_files);
        String filePath = "";

        if (!"".equals(files[index])) {
            filePath = "Photogallery_1601841303_ddabdd3530" + "/gallery_5/" + files[index];
        }
        return filePath;
    }

    /**
     * Returns at once when wallpapers are disabled. From API 9 on, or when WallpaperHelper forces
     * the chooser, it hands off to launchSetAsIntent. Otherwise it streams the asset straight into
     * WallpaperManager.
     */
    private void setAsWallpaper(int index) {

        if (!wallpaperEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserForced()) {
            launchSetAsIntent(index);
        } else {
            String filePath = getPhotoAssetPath(index);

            if (filePath != "") {
                try {
                    // Set before setStream so the wallpaper-changed broadcast that follows shows
                    // the success toast. An IOException clears it again.
                    wallpaperPending = true;
                    InputStream in = getResources().getAssets().open(filePath);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    try {
                        manager.setStream(in);
                    } finally {
                        // The asset stream is closed whether setStream succeeds or throws.
                        in.close();
                    }

                    getActivityTitleForAnalytics();
                } catch (IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                            .show();
                }
            }
        }
    }

    private void launchSetAsIntent(int index) {

        if (!wallpaperEnabled) {
            return;
        }

        final String filePath = getPhotoAssetPath(index);
        Uri exportUri = null;

        if (filePath != "") {
            // wallpaperEnabled is true here because of the guard above, so the export uses the
            // "wallpaper" base name.
            exportUri = exportWallpaperFile(index, wallpaperEnabled);

            File file = new File(exportUri.getPath());
            Uri uri = findOrInsertMediaUri(this, file);

            if (uri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                final Intent chooserIntent = Intent.createChooser(intent,
                        getString(R.string.set_as_chooser_title));

                // The chooser is started in a new task.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                try {
                    // A successful start returns here. The chooser path never sets
                    // wallpaperPending, so a wallpaper applied through another app shows no toast
                    // from this activity.
                    startActivity(chooserIntent);
                    return;
                } catch (ActivityNotFoundException ex) {
                    if (WallpaperHelper.hasFallbackHandler()) {
                        WallpaperHelper.handleFallback(this);
                        return;
                    }
                }
                // Reached only when the chooser could not be started and WallpaperHelper has no
                // fallback handler.
                try {
                    if (filePath != "") {
                        wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(filePath);
                        final WallpaperManager manager = WallpaperManager.getInstance(this);
                        try {
                            manager.setStream(in);
                        } finally {
                            in.close();
                        }

                        getActivityTitleForAnalytics();
                    }
                } catch (IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                } catch (NullPointerException ex) {
                    // ignore
                }
            }
        }
    }

    /**
     * Handles ACTION_WALLPAPER_CHANGED. It shows the success toast only while wallpaperPending is
     * set, then clears the flag, so later wallpaper changes made elsewhere show nothing. It is an
     * inner class because it reads and writes the activity's flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
     * because unregistering a receiver that was never registered throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * Fixed at 1, so onCreate always builds a grid with spanCount columns and grid spacing.
     */
    private int layoutType = 1; // (0 - Linear, 1 - Grid)

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // Resolves the theme only if nothing has set themeResId yet.
        if (themeResId == -1) {
            themeResId = ThemeResolver.getThemeId(this);
        }
        setToolbarTitle(R.string.Photogallery_1601841303_ddabdd3530_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            final Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Starts with a column width of a third of the shorter screen side, so at least three
            // columns fit across the width.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;

            // spanCount is rounded up so that the columns fill the width. For a 1080x1920 display
            // the width is min(360, 640) = 360 and 1080 / 360 = 3 exactly, so 3 columns. For
            // 1920x1080 the width is 360 and 1920 / 360 = 5 with remainder, so 6 columns.
            if (spanCount < (double) display.getWidth() / columnWidth) {
                spanCount += 1;
            }
            // Recomputes the width so the columns split the screen evenly. In the landscape
            // example, 1920 / 6 = 320 pixels, which becomes the square thumbnail size.
            columnWidth = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);

            // The default label falls into case 0, so any value other than 1 gives a linear list.
            switch (layoutType) {
                default:
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The activity itself is the IndexListener, so thumbnail taps call back into
            // onIndexChanged.
            adapter = new ThumbnailAdapter(this, columnWidth, this);

            if (layoutType == 1) {
                recyclerView.addItemDecoration(
                        new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        // ad loading
        {
            // Loads an ad into contentAdLayout at creation. onDelayedAdLoad loads one into the
            // same layout again.
            LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
            AdLoader.loadAd(this, layout);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared ParentNavigation helper with the key "material".
        return navigationHelper.isParentReachable(this, "material");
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
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1601841303_ddabdd3530_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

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
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, layout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position and the group id carries the action (1 for
        // wallpaper, 3 for share), as set in ThumbnailHolder.onCreateContextMenu. A holder without
        // a position gives NO_POSITION, which goes to the base class.
        final int index = item.getItemId();

        if (index == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1: // wallpaper
                if (wallpaperEnabled) {
                    permissionRequestCode = 2;
                    selectedPosition = index;

                    // check permission
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // explain to the user why we need the permission
                            String message = getString(R.string.file_save_permission_request);
                            // Only the positive button requests the permission. Cancel just
                            // dismisses the dialog and nothing more happens.
                            DialogInterface.OnClickListener listener = new DialogInterface
                                    .OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Photogallery_1601841303_ddabdd3530.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // no explanation needed, request the permission
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2 /* code */);
                        }
                    } else {
                        // Permission is already granted, so the wallpaper is set straight away.
                        setAsWallpaper(index);
                    }
                }
                break;
            case 2:
            {
                break;
            }
            case 3: // share
                if (shareEnabled) {
                    // The intent is null when the asset path is empty, and then nothing is
                    // started.
                    final Intent intent = getShareBinaryActionWithUri(index);

                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        // Returning true marks the item as handled by this activity.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 belongs to the wallpaper flow. An empty grantResults, as when the
        // request is cancelled, does nothing.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // permission granted, set the selected photo as wallpaper
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(selectedPosition);
        }
    }

    /**
     * Builds an ACTION_SEND chooser of type image/jpeg whose stream is a content Uri on the app's
     * FileAssetProvider followed by the asset path, for example
     * ".../FileAssetProvider/Photogallery_1601841303_ddabdd3530/gallery_5/a.jpg". The asset is not
     * copied to storage for sharing. Returns null when the path is empty.
     */
    private Intent getShareBinaryActionWithUri(int index) {
        final Intent shareIntent;
        Intent chooserIntent = null;

        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String filePath = getPhotoAssetPath(index);

            if (filePath != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev848299.app944078.provider.FileAssetProvider/" + filePath));
                chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return chooserIntent;
    }

    @Override
    public final void onIndexChanged(int newIndex) {
        try {
            Class<?> cls = Class.forName("com.ixlerel.dev848299.app944078.Photogallery_1601841303_ddabdd3530_Content");

            final Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", newIndex);
            // start activity
            ActivityLauncher.launch(this, intent);

        } catch (ClassNotFoundException ex) {
        }
    }

    /**
     * Holds one item per entry of the photo_index_files array. Each item is a square thumbnail of
     * thumbnailSize pixels, loaded through the shared ImageCache.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {

        private final LayoutInflater inflater;

        // The bitmap cache for the thumbnails
        private ImageCache imageLoader = null;

        Resources resources;
        String[] photoFiles;
        int photoFilesRes = R.array.Photogallery_1601841303_ddabdd3530_photo_index_files;
        private int thumbnailSize;
        private IndexListener clickListener;

        public ThumbnailAdapter(Context context, int thumbnailSize, IndexListener clickListener) {
        	super();
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesRes);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public void onBindViewHolder(ThumbnailHolder holder, int position) {
            // thumbnail path
            ThumbnailHolder viewHolder = holder;

            if (viewHolder != null) {
                if ((viewHolder.thumbnail != null)) {
                    // Each position maps to the same gallery asset folder that getPhotoAssetPath
                    // uses.
                    String thumbPath = "Photogallery_1601841303_ddabdd3530" + "/gallery_5/" + this.photoFiles[position];
                    ImageLoadCallback callback = new ImageLoadCallback(viewHolder.thumbnail, thumbPath);
                    // The path is stored as the view's tag before loading. When loadDrawable
                    // returns a drawable at once, the image is set and the tag is cleared. When it
                    // returns null, the tag stays and the callback, built with the same view and
                    // path, receives the later result.
                    viewHolder.thumbnail.setTag(thumbPath);
                    BitmapDrawable drawable = imageLoader.loadDrawable(thumbPath, callback);

                    if (drawable != null) {
                        viewHolder.thumbnail.setImageDrawable(drawable);
                        viewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layoutId;

            // Every view type maps to the grid entry layout.
            switch (viewType) {
                default:
                case 1:
                    layoutId = R.layout.index_grid_entry;
                    break;
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new ThumbnailHolder(view, this.thumbnailSize, this.clickListener);
        }

        /**
         * Binds one thumbnail view. A tap reports its position to the listener, and a long press
         * builds the context menu that onContextItemSelected reads.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private IndexListener clickListener;

            public ThumbnailHolder(View itemView, int thumbnailSize, IndexListener clickListener) {
                super(itemView);
                // can leak a this pointer
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled) {
                    // With shareEnabled constant true, every holder gets the context-menu
                    // listener.
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // The thumbnail is square, for example 320x320 in the landscape case traced in
                    // onCreate.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(lp);
                }
            }

            @Override
            public void onClick(View view) {
                if (this.clickListener != null) {
                    // getAdapterPosition can be NO_POSITION while a layout is pending. It is
                    // passed on unchanged and becomes index_position.
                    int newIndex = getAdapterPosition();
                    this.clickListener.onIndexChanged(newIndex);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id and the group ids 1 and 3 select the
                // action, which is how onContextItemSelected recovers both.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
