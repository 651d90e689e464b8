/*
 * Shows photos packaged as app assets in a scrolling grid, opens a detail screen when a thumbnail
 * is tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes
 * square columns from the display and attaches a PhotoGridAdapter, whose ThumbnailHolder items
 * report taps to the activity through IndexListener.onIndexChanged and store the adapter position
 * as the context menu item id. onContextItemSelected reads that id back; for wallpaper it may
 * first ask for storage permission, keeping the position in selectedPosition so
 * onRequestPermissionsResult can continue with setAsWallpaper. A receiver registered in onCreate
 * and unregistered in onDestroy shows a success toast after a wallpaper change only while
 * wallpaperPending is set.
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

public class Photogallery_1601503976_1e2af5bc52 extends AndromoActivity implements IndexListener
{
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoGridAdapter photoAdapter;

    /**
     * Static so the static nested ThumbnailHolder can read it as well; the value is fixed once,
     * when the class loads, from FeatureFlags.
     */
    private static boolean wallpaperAllowed = !FeatureFlags.isWallpaperDisabled();
    /**
     * Always true here, so the share entry is offered on every long-press and the share branch of
     * onContextItemSelected always runs.
     */
    private static boolean shareAllowed = true;
    private static AndromoActivity.ParentNavigation navHelper = new AndromoActivity.ParentNavigation();
    /**
     * -1 means no theme has been resolved yet; onCreate fills it in only in that case.
     */
    int themeId = -1;
    private int lastPosition = -1;
    /**
     * Set to true just before a direct WallpaperManager.setStream call and set back to false by
     * the receiver or when that call fails. The success toast therefore appears only for
     * wallpapers this activity set directly, not for outside changes or for the chooser path.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Computed in onCreate and also passed to the adapter as the side of each square thumbnail.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * Fixed at 1, so onCreate builds a GridLayoutManager and adds spacing; any other value gives a
     * plain vertical list.
     */
    private int layoutType = 1; // 0 - LinearLayout, 1 - GridLayout

    /**
     * An inner, non-static class, so onReceive can read and clear the activity's wallpaperPending
     * flag.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver
    {
        private WallpaperChangedReceiver()
        {
        }

        @Override
        public final void onReceive(final Context context, final Intent intent)
        {
            // Every wallpaper change broadcast arrives here. Clearing the flag makes sure one
            // direct set produces at most one toast.
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }


    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }


    @Override
    protected boolean isParentReachable()
    {
        // Delegates to the shared static helper, passing the "material" key together with this
        // activity.
        return navHelper.isParentReachable(this, "material");
    }


    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }


    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }


    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Photogallery_1601503976_1e2af5bc52_activity_title);
    }


    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }


    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        // Loads into the same contentAdLayout container that onCreate already filled.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }


    @Override
    protected void setContentView()
    {
        setContentView(R.layout.photo_index_main);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered right after super.onCreate and paired with unregisterReceiver in onDestroy,
        // so the receiver stays active for the whole life of the activity.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1)
            themeId = ThemeResolver.getThemeId(this);

        setToolbarTitle(R.string.Photogallery_1601503976_1e2af5bc52_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // If the layout has no recycler view, no adapter is created and no thumbnails appear; the
        // ad is still loaded below.
        if (recyclerView != null)
        {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Example: on a 1080x1920 display, min(360, 640) gives 360, 1080/360 gives 3 columns,
            // and the width stays 360. On a 1920x1080 display, min(640, 360) gives 360 and
            // 1920/360 gives 5.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            columnCount = display.getWidth() / columnWidth;

            // Rounds the column count up when the width does not divide evenly. In the 1920-wide
            // example, 5 < 5.33, so the count becomes 6.
            if(columnCount < display.getWidth()/(double) columnWidth)
                columnCount++;
            // Spreads the display width evenly over the final column count; in the 1920-wide
            // example this gives 1920/6 = 320. Integer division drops any leftover pixels.
            columnWidth = display.getWidth() / columnCount;

            // The item count comes from a fixed resource array, so adapter changes never change
            // the recycler's size.
            recyclerView.setHasFixedSize(true);

            switch (layoutType)
            {
                case 0:
                    layoutManager = new LinearLayoutManager(Photogallery_1601503976_1e2af5bc52.this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(Photogallery_1601503976_1e2af5bc52.this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(Photogallery_1601503976_1e2af5bc52.this);
            }
            // set LayoutManager on RecyclerView
            recyclerView.setLayoutManager(layoutManager);

            // set Adapter on RecyclerView
            photoAdapter = new PhotoGridAdapter(Photogallery_1601503976_1e2af5bc52.this, columnWidth, this);
            // Spacing is added only in grid mode; the list layout gets no decoration.
            if (layoutType == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            recyclerView.setAdapter(photoAdapter);
        }

        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }


    @Override
    public void onStart()
    {
        super.onStart();

    }


    @Override
    public void onResume()
    {
        super.onResume();

    }


    @Override
    public void onPause()
    {
        super.onPause();
    }


    @Override
    public void onStop()
    {
        super.onStop();

    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Must match the registration in onCreate. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Static adapter that reads its file names once, at construction, from the photo_index_files
     * array. The item count equals that array's length, and each cell is a square of thumbSize.
     */
    public static final class PhotoGridAdapter extends RecyclerView.Adapter
    {
        private final LayoutInflater inflater;
        private ImageCache thumbnailCache = null;
        /**
         * Only file names are stored here. getPhotoAssetPath indexes the separate photo_files
         * array with the same position, so the two arrays must stay in the same order for taps,
         * wallpaper and share to refer to the same picture.
         */
        int photoArrayId = R.array.Photogallery_1601503976_1e2af5bc52_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int thumbSize;
        private IndexListener clickListener;


        public PhotoGridAdapter(Context context, int thumbnailSize, IndexListener listener)
        {
            inflater = LayoutInflater.from(context);
            thumbnailCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            thumbSize = thumbnailSize;
            clickListener = listener;
        }


        @Override
        public final int getItemCount()
        {
            return photoFiles.length;
        }


        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos)
        {
            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;
            if (thumbHolder != null && thumbHolder.thumbnail != null)
            {
                // Uses the same asset folder prefix as getPhotoAssetPath, so the thumbnail and the
                // exported or shared file come from the same folder.
                String thumbImageUrl = "Photogallery_1601503976_1e2af5bc52/gallery_0/" + photoFiles[pos];
                ImageLoadCallback callback = new ImageLoadCallback(thumbHolder.thumbnail, thumbImageUrl);
                // The view is tagged with the path it expects before the cache is asked. The
                // callback receives the same view and path.
                thumbHolder.thumbnail.setTag(thumbImageUrl);
                BitmapDrawable thumbnailDrawable = thumbnailCache.loadDrawable(thumbImageUrl, callback);
                // If the cache has the drawable ready, it is shown at once and the tag is cleared.
                // A null result leaves the tag and the callback in place.
                if (thumbnailDrawable != null)
                {
                    thumbHolder.thumbnail.setImageDrawable(thumbnailDrawable);
                    thumbHolder.thumbnail.setTag(null);
                }
            }

        }


        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int type)
        {
            // attachToRoot is false because RecyclerView attaches item views itself; the parent is
            // passed only so the item's layout parameters are resolved.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbSize, clickListener);
        }


        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;

            private IndexListener itemListener;


            public ThumbnailHolder(View itemView, int thumbSize, IndexListener listener)
            {
                super(itemView);

                itemListener = listener;
                itemView.setOnClickListener(this);

                // The context menu listener is set only when at least one menu entry can be added,
                // so a long-press never opens an empty menu.
                if (wallpaperAllowed || shareAllowed)
                    itemView.setOnCreateContextMenuListener(this);

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                {
                    // Forces the thumbnail to a thumbSize by thumbSize square, which is the column
                    // width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }

            }


            @Override
            public final void onClick(final View v)
            {
                if (itemListener != null)
                {
                    // The current adapter position becomes the index_position extra in
                    // onIndexChanged.
                    int position = getAdapterPosition();
                    itemListener.onIndexChanged(position);
                }
            }


            /**
             * *******
             * Context Menu
             * *******
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The position is stored as the menu item id, and the group id selects the action
                // (1 = wallpaper, 3 = share). onContextItemSelected reads both back.
                int position = this.getAdapterPosition();

                // Setup the menu header
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperAllowed)
                {
                    // group 1: set as wallpaper
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareAllowed)
                {
                    // group 3: share
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

        }
        //ThumbnailHolder

    }
    //PhotoGridAdapter

    @Override
    public final void onIndexChanged(int position)
    {
        try
        {
            // The detail screen is looked up by name at run time. If that class is absent, the tap
            // is silently ignored.
            Class<?> detailActivity = Class.forName("com.ixlerel.dev848299.app944078.Photogallery_1601503976_1e2af5bc52_Content");

            Intent activityDetailIntent = new Intent(this, detailActivity);
            // If the detail activity is already in the task, the activities above it are cleared
            // and that instance receives the intent.
            activityDetailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            activityDetailIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, activityDetailIntent);
        } catch (ClassNotFoundException e)
        {
            //Do nothing - there is no details class name to switch to
        }

    }


    /**
     * Set to 2 before asking for permission; onRequestPermissionsResult handles only request code
     * 2.
     */
    int permissionRequestCode;
    /**
     * Stores the chosen photo across the asynchronous permission flow, so the grant callback knows
     * which photo to use.
     */
    private int selectedPosition;

    @Override
    public boolean onContextItemSelected(final MenuItem item)
    {
        // The item id is the adapter position stored by ThumbnailHolder.onCreateContextMenu.
        // NO_POSITION items are passed straight to super.
        int pos = item.getItemId();
        if (pos != RecyclerView.NO_POSITION)
            switch (item.getGroupId()){
                case 1: // set as wallpaper
                    if (wallpaperAllowed)
                    {
                        permissionRequestCode = 2;
                        selectedPosition = pos;
                        // Check if the storage permission is already available.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        {
                            // Storage permission has not been granted.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                // Provide an additional rationale to the user if the permission was not granted
                                // and the user would benefit from additional context for the use of the permission.
                                // For example if the user has previously denied the request.
                                String requiredPermission = getString(R.string.file_save_permission_request);
                                // Attached to both dialog buttons. Only the positive button
                                // requests the permission; cancel leaves the wallpaper unchanged.
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public final void onClick(final DialogInterface dialog, final int which)
                                    {
                                        if (which == DialogInterface.BUTTON_POSITIVE)
                                        {
                                            ActivityCompat.requestPermissions(Photogallery_1601503976_1e2af5bc52.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(Photogallery_1601503976_1e2af5bc52.this).setMessage(requiredPermission).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            }
                            else
                            {
                                // Storage permission has not been granted yet. Request it directly.
                                ActivityCompat.requestPermissions(Photogallery_1601503976_1e2af5bc52.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        }
                        else
                        {
                            // Storage permission has been granted
                            setAsWallpaper(selectedPosition);
                        }
                    }
                    // Group 1 is reported as handled even when the wallpaper feature is off or
                    // permission is still pending.
                    return true;
                // Group 2 is consumed without any action.
                case 2:
                    return true;
                case 3: // share
                    if (shareAllowed)
                    {
                        Intent intent = null;
                        if (shareAllowed)
                        {
                            // Shares through a content Uri under this app's file provider
                            // authority, followed by the asset path, rather than copying the file
                            // out. The intent is wrapped in a chooser titled share_using.
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String imageToSaveFilePath = getPhotoAssetPath(pos);
                            if (imageToSaveFilePath != "")
                            {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev848299.app944078.provider.FileAssetProvider/" + imageToSaveFilePath));

                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            }
                            else
                            {
                                intent = null;
                            }
                        }

                        // When no asset path is found, intent is null and nothing is started, but
                        // the item still counts as handled.
                        if (intent != null)
                        {
                            startActivity(intent);
                        }
                    }
                    return true;
                default:
                    // If we bail early on our own code, make sure to call super.onContextItemSelected(), which passes the item to Fragment.onContextItemSelected()
                    return super.onContextItemSelected(item);
            }
        else
            return super.onContextItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Other request codes belong to the base class.
        if (requestCode != 2)
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result array means the request was interrupted. A denial, like an empty result,
        // leaves the wallpaper unchanged.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            setAsWallpaper(selectedPosition);
        }
    }


    private Uri exportPhotoUri(int position, boolean wallpaper)
    {
        Uri uri = null;
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "")
        {
            uri = Uri.parse(assetPath);
            if (uri != null)
            {
                String filename = uri.getLastPathSegment();
                // Example: the asset path ".../gallery_0/beach.jpg" gives the last segment
                // "beach.jpg" and the extension ".jpg".
                String fileExt = filename.substring(filename.lastIndexOf("."));

                // For wallpaper, the base name becomes "wallpaper" and the original extension is
                // kept, so beach.jpg is exported as wallpaper.jpg, or as a numbered name if that
                // file exists.
                if (wallpaper)
                {
                    if (filename != null && !"".equals(filename))
                    {
                        fileExt = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                    else
                    {
                        filename = "wallpaper";
                        fileExt = ".jpg";
                    }
                }
                else
                {
                    if (filename == null || "".equals(filename))
                    {
                        filename = "image";
                        fileExt = ".jpg";
                    }
                }

                File exportDir = null;
                // From API 8, the public Pictures directory comes from the platform call; older
                // builds build the same path by hand from the storage root. Both use the same
                // fixed subfolder name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "\u0642\u0648\u0627\u0644\u0628 \u0627\u0646\u0641\u0648\u062c\u0631\u0627\u0641\u064a\u0643");
                }
                else
                {
                    exportDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "\u0642\u0648\u0627\u0644\u0628 \u0627\u0646\u0641\u0648\u062c\u0631\u0627\u0641\u064a\u0643");
                }

                // Make sure the path directory exists.
                if (!exportDir.exists())
                {
                    // Make it, if it doesn't exist.
                    exportDir.mkdirs();
                }

                // Find a file name in the directory that is not taken yet.
                String fileUri = exportDir.getAbsolutePath();
                if (fileUri != null)
                    fileUri = uniqueFileUri(fileUri, filename, fileExt);

                Uri pictureUri = fileUri != null ? Uri.parse(fileUri) : null;
                File pictureFile = pictureUri != null ? new File(pictureUri.getPath()) : null;
                if (pictureFile != null)
                {
                    try
                    {
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), pictureFile);

                        // The scan request makes the new file visible to gallery apps and to the
                        // media store.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, pictureUri));
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // A partial copy is not offered: without the file no media Uri is found.
                        pictureFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return pictureUri;
            }
        }

        return null;
    }


    /**
     * Returns a MediaStore content Uri for an image file. It first looks for an existing row whose
     * DATA column equals the absolute path, then inserts a row holding only that path if the file
     * exists, and otherwise returns null. The cursor is closed on every branch.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile)
    {
        // Check if the image is already in the system media collection
        String absPath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{absPath}, null);

        // If the image is already in the system media collection, return the image's URI
        if (cursor != null && cursor.moveToFirst())
        {
            // The row id is appended to the collection Uri, for example EXTERNAL_CONTENT_URI/42.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        else if (imageFile.exists())
        {
            if (cursor != null)
                cursor.close();
            // If the image isn't already in the system media collection but it is
            // present in the filesystem, add the image to the system media collection

            // Add the image to the system's media store
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absPath);
            // The Uri the resolver returns for the new row is passed straight back.
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        else
        {
            if (cursor != null)
                cursor.close();
            // If the original image is no longer available, return null
            return null;
        }
    }


    // Return a file URI in `dir` for filename + fileExt; if that file already
    // exists, a growing number is put before the extension until the name is free.
    private static String uniqueFileUri(String dir, String filename, String fileExt)
    {

        String fileUri = filename + fileExt;
        int max = 0;

        File file = new File(dir, fileUri);

        // The counter starts at 1, so names go filename, filename1, filename2, and so on. The
        // first name that does not exist is used.
        while ((file.exists()))
        {
            max++;
            fileUri = filename + max + fileExt;
            file = new File(dir, fileUri);
        }

        fileUri = "file://" + dir + File.separator + fileUri;
        return fileUri;
    }


    /**
     * Copies the asset's bytes to dest in 8 KB buffered chunks. Any IOException is printed and
     * rethrown, so exportPhotoUri can delete the partial file. Both streams are closed in the
     * finally block.
     */
    private static void copyAssetToFile(final AssetFileDescriptor src, final File dest) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            // do the file copy
            byte[] buf = new byte[8192];
            int len;
            // read returns -1 at end of stream; each loop writes only the len bytes actually read.
            while ((len = in.read(buf)) != -1)
            {
                out.write(buf, 0, len);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }


    /**
     * get the asset path of the photo, or an empty string
     *
     * @param position index of the photo
     */
    private String getPhotoAssetPath(final int position)
    {
        String path = "";
        // The position indexes photo_files directly, so it must be within the array's bounds. An
        // empty entry gives an empty path, which callers treat as "no photo".
        String[] retStr = getResources().getStringArray(R.array.Photogallery_1601503976_1e2af5bc52_photo_files);
        if (!"".equals(retStr[position]))
        {
            path = "Photogallery_1601503976_1e2af5bc52/gallery_0/" + retStr[position];
        }
        return path;
    }


    /**
     * Below API 9, unless WallpaperHelper forces the chooser, the asset is written directly as the
     * wallpaper. Otherwise the user picks a "set as" handler.
     */
    private void setAsWallpaper(int position)
    {
        if(wallpaperAllowed)
        {
            // On old platforms set the wallpaper directly, otherwise offer a chooser
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserForced())
            {
                setWallpaperWithoutChooser(position);
            }
            else
            {
                setWallpaperWithChooser(position);
            }
        }
    }


    private void setWallpaperWithoutChooser(int position)
    {
        if (wallpaperAllowed)
        {
            String imageToSaveFilePath = getPhotoAssetPath(position);
            if (imageToSaveFilePath != "")
            {
                try
                {
                    // Set before setStream so the wallpaper-changed broadcast finds it true. It is
                    // reset if opening or writing the asset fails.
                    wallpaperPending = true;
                    InputStream inputStream = getResources().getAssets().open(imageToSaveFilePath);
                    try
                    {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    }
                    finally
                    {
                        // Closed in finally, so the asset stream is released even when setStream
                        // throws.
                        inputStream.close();
                    }
                    getActivityTitleForAnalytics();
                }
                catch (IOException e)
                {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }

            }
        }
    }


    private void setWallpaperWithChooser(int position)
    {
        if (wallpaperAllowed)
        {
            String imageToSaveFilePath = getPhotoAssetPath(position);
            if (imageToSaveFilePath != "")
            {
                // Passes wallpaperAllowed, which is true here, so the exported copy is named
                // "wallpaper" plus the asset's extension.
                Uri imageFileUri = exportPhotoUri(position, wallpaperAllowed);
                File imageFile = new File(imageFileUri.getPath());
                // The handler receives a media store content Uri rather than the file Uri. If no
                // row can be found or inserted, nothing is started.
                Uri imageContentUri = findOrInsertMediaUri(this, imageFile);
                if (imageContentUri != null)
                {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageContentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants the chosen handler read and write access to the content Uri. NEW_TASK
                    // starts the chooser in a separate task.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent newIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try
                    {
                        startActivity(newIntent);

                    }
                    catch (ActivityNotFoundException anfe)
                    {
                        // No app handles the chooser: use the fallback handler or set the wallpaper directly
                        if (WallpaperHelper.hasFallbackHandler())
                        {
                            // When no activity can handle the chooser, WallpaperHelper's fallback
                            // is used if it has one. Otherwise the asset is written directly, as
                            // in setWallpaperWithoutChooser.
                            WallpaperHelper.handleFallback(this);
                        }
                        else
                        {
                            try
                            {
                                if (imageToSaveFilePath != "")
                                {
                                    try
                                    {
                                        // Same direct path as setWallpaperWithoutChooser: the flag
                                        // is set first so the broadcast toast appears, and it is
                                        // cleared if the asset cannot be read.
                                        wallpaperPending = true;
                                        InputStream inputStream = getResources().getAssets().open(imageToSaveFilePath);
                                        try
                                        {
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                        }
                                        finally
                                        {
                                            inputStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    }
                                    catch (IOException e)
                                    {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }

                                }

                            }
                            catch (NullPointerException e)
                            {
                            }
                        }
                    }
                }
            }
        }
    }

}
