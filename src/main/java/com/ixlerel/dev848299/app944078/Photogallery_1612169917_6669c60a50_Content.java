/*
 * Shows a swipeable gallery of photos bundled as app assets, with toggleable captions, sharing and
 * setting a photo as wallpaper. A pager adapter builds one viewer fragment per entry of the photo
 * file array and keeps weak references to the live fragments, so caption changes from page
 * callbacks and the captions menu item reach the fragments already created. The wallpaper action
 * runs in this order: storage permission check, then a direct WallpaperManager write or an
 * attach-data chooser fed by a public copy of the asset and its media store URI. A pending flag is
 * shared with a wallpaper-changed broadcast receiver so that a success toast appears only after a
 * direct write started here. Sharing copies the asset into internal storage and sends it through a
 * file provider URI.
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
import android.support.v4.content.ContextCompat;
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
 * Implements the pager's page change listener so that captions stay in the same state while the
 * user swipes between pages.
 */
public class Photogallery_1612169917_6669c60a50_Content extends AndromoActivity
  implements ViewPager.OnPageChangeListener
{
  /**
   * Bundle key for captionsVisible. It is written in onSaveInstanceState and read in both onCreate
   * and onRestoreInstanceState.
   */
  private static final String CAPTION_STATE = "CaptionState";
  /**
   * Used for both storage permission request paths. onRequestPermissionsResult handles only this
   * code and passes every other code to super.
   */
  private static final int REQUEST_CODE_STORAGE = 2;
  private static ParentNavigation _parentNavigation = new ParentNavigation();
  PhotoPagerAdapter adapter;
  int appId = -1;
  /**
   * Also decides whether the captions item stays in the options menu.
   */
  private boolean defaultCaptionState = true;
  /**
   * Current caption state. It is passed to every newly created fragment, flipped by the captions
   * menu item and kept across recreation.
   */
  private boolean captionsVisible = defaultCaptionState;
  /**
   * Set in onCreate and handed to each fragment that getItem creates.
   */
  private ImageCache imageCache = null;
  /**
   * Stored before the rationale dialog opens because the dialog's click listener reads it later to
   * make the permission request.
   */
  private int permissionRequestCode;
  private boolean shareEnabled = true;
  private boolean useIntentIndex = true;
  /**
   * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
   * activity.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
  /**
   * Read once when the activity is constructed. When false, the wallpaper menu items are hidden
   * and both wallpaper methods do nothing.
   */
  private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
  /**
   * Set to true just before a direct setStream call so the receiver can tell this activity caused
   * the next wallpaper change. The receiver resets it after showing its toast, and an IOException
   * also resets it.
   */
  private boolean wallpaperPending = false;
  PhotoViewPager viewPager;

  private Uri prepareImageUri(int position, boolean forWallpaper)
  {
    String assetPath = getPhotoPath(position);
    File file = null;
    if (assetPath != "")
    {
      Uri assetUri = Uri.parse(assetPath);
      if (assetUri != null)
      {
        String fileName = assetUri.getLastPathSegment();
        // The extension keeps its dot: "sea.png" gives ".png".
        String extension = fileName.substring(fileName.lastIndexOf("."));
        if (forWallpaper)
        {
          if ((fileName != null) && (!"".equals(fileName)))
          {
            extension = fileName.substring(fileName.lastIndexOf("."));
            fileName = "wallpaper";
          }
          else
          {
            fileName = "wallpaper";
            extension = ".jpg";
          }
        }
        else if ((fileName == null) || ("".equals(fileName)))
        {
          fileName = "image";
          extension = ".jpg";
        }
        // Builds the Pictures subfolder through the public-directory API where it exists, and from
        // the storage root plus "Pictures" on older releases.
        File directory;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
          directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "قوالب انفوجرافيك");
        else
          directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "قوالب انفوجرافيك");
        // The folder is created on demand so the FileOutputStream in copyStream has a parent
        // directory to write into.
        if (!directory.exists())
          directory.mkdirs();
        String targetPath = directory.getAbsolutePath();
        if (targetPath != null)
          targetPath = buildUniqueFileUri(targetPath, fileName, extension);
        Uri targetUri;
        if (targetPath != null)
        {
          targetUri = Uri.parse(targetPath);
          if (targetUri != null)
            file = new File(targetUri.getPath());
        }
        else
        {
          targetUri = null;
        }
        if (file != null)
        {
          try
          {
            copyStream(getResources().getAssets().openFd(assetPath), file);
            // The scan broadcast lets the media store and gallery apps see the new file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
          }
          catch (IOException e)
          {
            e.printStackTrace();
            // A partial copy is not offered: without the file no media URI is found.
            file.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
        return targetUri;
      }
    }
    return null;
  }

  /**
   * Looks for a MediaStore images row whose _data column equals the file's absolute path and
   * returns EXTERNAL_CONTENT_URI with that row's id appended, so id 42 gives .../images/media/42.
   * With no match it inserts a new row when the file exists. The cursor is closed on both paths.
   */
  private static Uri findOrInsertMediaUri(Context context, File file)
  {
    String absolutePath = file.getAbsolutePath();
    Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { absolutePath }, null);
    if ((cursor != null) && (cursor.moveToFirst()))
    {
      int id = cursor.getInt(cursor.getColumnIndex("_id"));
      cursor.close();
      return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }
    if (cursor != null)
      cursor.close();
    // A row is inserted only for an existing file, so a failed copy returns null and the caller
    // does not start the chooser.
    if (file.exists())
    {
      ContentValues values = new ContentValues();
      values.put("_data", absolutePath);
      return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    return null;
  }

  // Appends a counter to the base name until no file with that name exists in the directory.
  private static String buildUniqueFileUri(String directory, String baseName, String extension)
  {
    // The counter starts at 1 after the bare name: with base "wallpaper" and ".jpg" the names
    // tried are wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg and so on, until one is free.
    String fileName = baseName + extension;
    File file = new File(directory, fileName);
    int i = 0;
    while (file.exists())
    {
      i += 1;
      fileName = baseName + i + extension;
      file = new File(directory, fileName);
    }
    return "file://" + directory + File.separator + fileName;
  }

  /**
   * Sets the wallpaper for the current page right away if write-storage permission is held.
   * Otherwise it either shows a rationale dialog whose OK button requests the permission, or
   * requests it directly.
   */
  private void requestStoragePermissionAndApply()
  {
    this.permissionRequestCode = REQUEST_CODE_STORAGE;
    // A result other than PERMISSION_GRANTED means storage access is still missing. In that case
    // the wallpaper is set later from onRequestPermissionsResult, not here.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
    {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
      {
        showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener()
        {
          @Override
          public final void onClick(DialogInterface dialog, int which)
          {
            // Any button other than BUTTON_POSITIVE dismisses the dialog without asking for the
            // permission.
            if (which == DialogInterface.BUTTON_POSITIVE)
            {
              ActivityCompat.requestPermissions(Photogallery_1612169917_6669c60a50_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Photogallery_1612169917_6669c60a50_Content.this.permissionRequestCode);
            }
          }
        });
        return;
      }
      ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_CODE_STORAGE);
      return;
    }
    setWallpaper(this.viewPager.getCurrentItem());
  }

  /**
   * instantiateItem returns the fragment the adapter already holds for that position, or creates
   * one. The bounds check lets callers pass neighbouring positions such as position + 1 on the
   * last page without failing.
   */
  private void updateFragmentCaption(int position, boolean visible, boolean animate)
  {
    if ((position >= 0) && (position < this.adapter.getCount()))
    {
      PhotoViewerFragment fragment = (PhotoViewerFragment)this.adapter.instantiateItem(this.viewPager, position);
      if (fragment != null)
        fragment.setCaptionsVisible(visible, animate);
    }
  }

  /**
   * Copies the asset through 8 KB buffers until read returns -1. The IOException is logged and
   * then rethrown so that prepareImageUri can delete the partial file. Both streams are closed in
   * the finally block even when the copy fails.
   */
  private static void copyStream(AssetFileDescriptor descriptor, File file)
    throws IOException
  {
    InputStream input = null;
    OutputStream output = null;
    try
    {
      byte[] buffer = new byte[8192];
      input = new BufferedInputStream(descriptor.createInputStream());
      output = new BufferedOutputStream(new FileOutputStream(file));
      while (true)
      {
        int read = input.read(buffer);
        if (read == -1)
          break;
        output.write(buffer, 0, read);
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
        if (input != null)
          input.close();
        if (output != null)
          output.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Both buttons share one listener, which tells them apart by the which argument.
   */
  private void showPermissionRationale(String message, DialogInterface.OnClickListener listener)
  {
    new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
  }

  /**
   * Copies the asset into the app's internal files directory under a name taken from the current
   * millisecond time, so time 1234 and asset "sea.png" give "1234.png". The copy is then wrapped
   * in a file provider URI on an ACTION_SEND intent. It returns null when sharing is off, when the
   * position has no path, or when any exception occurs while copying or building the URI.
   */
  private Intent buildShareIntent(int position)
  {
    if (this.shareEnabled)
    {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("image/*");
      String assetPath = getPhotoPath(position);
      if (assetPath != "")
      {
        String extension = assetPath.substring(assetPath.lastIndexOf("."));
        String fileName = System.currentTimeMillis() + extension;
        File file = new File(getFilesDir(), fileName);
        try
        {
          InputStream input = getAssets().open(assetPath);
          try
          {
            byte[] buffer = new byte[1024];
            FileOutputStream output = new FileOutputStream(file);
            try
            {
              while (true)
              {
                // Reads 1 KB at a time and stops on the first read that returns zero or less.
                int read = input.read(buffer, 0, 1024);
                if (read <= 0)
                  break;
                output.write(buffer, 0, read);
              }
            }
            finally
            {
              output.close();
            }
          }
          finally
          {
            input.close();
          }
          // The provider authority is the package name followed by ".provider".
          Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
          // Without the read grant, the receiving app cannot open the provider URI.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          intent.putExtra(Intent.EXTRA_STREAM, uri);
          return intent;
        }
        catch (Exception e)
        {
          return null;
        }
      }
    }
    return null;
  }

  /**
   * Wraps the share intent in a chooser titled with share_using. A null share intent makes this
   * method return null, and callers then start nothing.
   */
  private Intent buildShareChooser(int position)
  {
    if (this.shareEnabled)
    {
      Intent intent = buildShareIntent(position);
      if (intent != null)
        return Intent.createChooser(intent, getString(R.string.share_using));
    }
    return null;
  }

  /**
   * Maps a pager index to an asset path under the gallery folder: entry "sea.png" at position 0
   * becomes ".../gallery_6/sea.png". An index out of range, or an empty entry, returns "".
   */
  private String getPhotoPath(int position)
  {
    String[] files = getResources().getStringArray(R.array.Photogallery_1612169917_6669c60a50_photo_files);
    if ((position >= 0) && (position < files.length) && (!"".equals(files[position])))
      return "Photogallery_1612169917_6669c60a50/gallery_6/" + files[position];
    return "";
  }

  /**
   * On releases before Gingerbread, unless the helper forces the chooser, streams the asset
   * straight into WallpaperManager. Every other case goes through setWallpaperWithChooser.
   */
  private void setWallpaper(int position)
  {
    if (this.wallpaperEnabled)
    {
      if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.isChooserForced()))
      {
        String assetPath = getPhotoPath(position);
        if (assetPath != "")
        {
          try
          {
            // Set before setStream so the broadcast fired by the wallpaper change finds the flag
            // already true.
            this.wallpaperPending = true;
            InputStream input = getResources().getAssets().open(assetPath);
            try
            {
              WallpaperManager.getInstance(this).setStream(input);
            }
            finally
            {
              input.close();
            }
            getActivityTitleForAnalytics();
            return;
          }
          catch (IOException e)
          {
            this.wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
          }
        }
        return;
      }
      setWallpaperWithChooser(position);
    }
  }

  /**
   * Copies the asset to a public file, resolves its media store content URI, and offers it through
   * an ACTION_ATTACH_DATA chooser with read and write grants. If no activity can handle the
   * chooser, a helper fallback is used when one exists; otherwise the asset is written directly
   * with WallpaperManager.
   */
  private void setWallpaperWithChooser(int position)
  {
    if (this.wallpaperEnabled)
    {
      String assetPath = getPhotoPath(position);
      if (assetPath != "")
      {
        // wallpaperEnabled is always true at this point because the method returns early
        // otherwise, so the copy is named "wallpaper".
        Uri fileUri = prepareImageUri(position, this.wallpaperEnabled);
        Uri contentUri = findOrInsertMediaUri(this, new File(fileUri.getPath()));
        if (contentUri != null)
        {
          Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType(contentUri, "image/*");
          intent.putExtra("mimeType", "image/*");
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
          // NEW_TASK is added to the chooser intent itself.
          chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          getActivityTitleForAnalytics();
          try
          {
            startActivity(chooser);
            return;
          }
          catch (ActivityNotFoundException e)
          {
            // The helper fallback takes priority. The direct setStream below runs only when the
            // helper reports no fallback handler.
            if (WallpaperHelper.hasFallbackHandler())
            {
              WallpaperHelper.handleFallback(this);
              return;
            }
            try
            {
              if (assetPath != "")
              {
                try
                {
                  this.wallpaperPending = true;
                  InputStream input = getResources().getAssets().open(assetPath);
                  try
                  {
                    WallpaperManager.getInstance(this).setStream(input);
                  }
                  finally
                  {
                    input.close();
                  }
                  getActivityTitleForAnalytics();
                  return;
                }
                catch (IOException e2)
                {
                  this.wallpaperPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  return;
                }
              }
              return;
            }
            catch (NullPointerException e2)
            {
              return;
            }
          }
        }
      }
    }
  }

  @Override
  public final void onPageScrollStateChanged(int state)
  {
  }

  /**
   * During a swipe both the outgoing page and the incoming page, position + 1, are given the
   * current caption state without animation. The incoming index may be past the end, and
   * updateFragmentCaption ignores it then.
   */
  @Override
  public final void onPageScrolled(int position, float offset, int positionOffsetPixels)
  {
    updateFragmentCaption(position, this.captionsVisible, false);
    updateFragmentCaption(position + 1, this.captionsVisible, false);
  }

  @Override
  public final void onPageSelected(int position)
  {
    this.viewPager.activeView = null;
    updateFragmentCaption(position, this.captionsVisible, false);
  }

  @Override
  protected String getActivityTitleForAnalytics()
  {
    return getString(R.string.Photogallery_1612169917_6669c60a50_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics()
  {
    return "Photo";
  }

  /**
   * Swaps each unpinned detail style for its pinned counterpart. Any other style id from super is
   * returned unchanged.
   */
  @Override
  protected int getDetailOverridesResId()
  {
    int detailOverridesResId = super.getDetailOverridesResId();
    if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
      detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
    else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage)
      detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
    return detailOverridesResId;
  }

  @Override
  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }

  @Override
  public String[] getParentClassNamesArray()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity()
  {
    return true;
  }

  /**
   * Delegates to the ParentNavigation instance shared by all instances of this activity, passing
   * "material".
   */
  @Override
  protected boolean isParentReachable()
  {
    return _parentNavigation.isParentReachable(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled()
  {
    return true;
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }

  /**
   * The group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2
   * is consumed without any action. Any other group, or a current item of -1, falls through to
   * super.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
    int currentItem = this.viewPager.getCurrentItem();
    if (currentItem != -1)
    {
      switch (item.getGroupId())
      {
      case 1:
        if (this.wallpaperEnabled)
          requestStoragePermissionAndApply();
        break;
      case 2:
        break;
      case 3:
        if (this.shareEnabled)
        {
          Intent intent = buildShareChooser(currentItem);
          if (intent != null)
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

  /**
   * Caption state and the image cache are set before the adapter is created so the first fragments
   * get them. The page margin, adapter and listener are set before the optional jump to the
   * "index_position" extra. In that extra, -1 or a missing value means the pager stays on page 0.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Photogallery_1612169917_6669c60a50_activity_title);
    // When state is restored but the key is missing, captions default to visible.
    this.captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean(CAPTION_STATE, true) : this.defaultCaptionState;
    this.imageCache = ImageCache.getInstance(this);
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(this.wallpaperReceiver, filter);
    this.adapter = new PhotoPagerAdapter(getSupportFragmentManager());
    this.viewPager = (PhotoViewPager)findViewById(R.id.pager);
    // The margin is 16dp. At density 2.0 that is 32 px.
    this.viewPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics()));
    this.viewPager.setAdapter(this.adapter);
    this.viewPager.setOnPageChangeListener(this);
    if (this.useIntentIndex)
    {
      Bundle extras = getIntent().getExtras();
      int index;
      if (extras != null)
        index = extras.getInt("index_position", -1);
      else
        index = -1;
      if (index != -1)
        this.viewPager.setCurrentItem(index, false);
    }
    AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
  }

  /**
   * Group 1 holds the wallpaper item and group 3 holds the share item. Each is added only when its
   * feature is enabled.
   */
  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, view, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if (this.wallpaperEnabled)
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    if (this.shareEnabled)
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
  }

  /**
   * Removes the captions item when captions are off by default, and the wallpaper item when
   * wallpaper is disabled. The share item is then added in code.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
    if (menu != null)
    {
      if (!this.defaultCaptionState)
        menu.removeItem(R.id.captions);
      if (!this.wallpaperEnabled)
        menu.removeItem(R.id.set_as_wallpaper);
    }
    if (this.shareEnabled)
    {
      // The share item is added in code rather than inflated. SHOW_AS_ACTION_ALWAYS keeps it on
      // the toolbar.
      MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
      if (item != null)
      {
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (item != null)
        {
          item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
          item.setIcon(R.drawable.ic_share_black_24dp);
        }
      }
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad()
  {
    super.onDelayedAdLoad();
    AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Pairs with registerReceiver in onCreate. Without it, the registration would outlive the
    // activity.
    unregisterReceiver(this.wallpaperReceiver);
  }

  /**
   * The captions item flips the caption state, animates the change on the current page, and
   * applies it without animation to every other live fragment. Wallpaper goes through the
   * permission check, and share starts the chooser when one could be built.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int itemId = item.getItemId();
    if (itemId != R.id.captions)
    {
      switch (itemId)
      {
      case R.id.set_as_wallpaper:
        requestStoragePermissionAndApply();
        return true;
      case R.id.share:
        Intent chooser = buildShareChooser(this.viewPager.getCurrentItem());
        if (chooser != null)
          startActivity(chooser);
        return true;
      default:
        return super.onOptionsItemSelected(item);
      }
    }
    this.captionsVisible ^= true;
    int currentItem = this.viewPager.getCurrentItem();
    updateFragmentCaption(currentItem, this.captionsVisible, true);
    for (int i = 0; i < this.adapter.getCount(); i++)
    {
      Fragment fragment = null;
      // Entries can be missing or cleared: a missing entry or an empty reference yields null and
      // that page is skipped. Pages not yet created get the new state from getItem instead.
      WeakReference<Fragment> reference = this.adapter.fragmentRefs.get(i);
      if (reference != null)
        fragment = reference.get();
      PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;
      if ((i != currentItem) && (photoFragment != null))
        photoFragment.setCaptionsVisible(this.captionsVisible, false);
    }
    return true;
  }

  @Override
  public void onPause()
  {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    if (requestCode != REQUEST_CODE_STORAGE)
    {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
    // Only a granted first result continues to setWallpaper. A denial or an empty result does
    // nothing.
    if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
      setWallpaper(this.viewPager.getCurrentItem());
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    // Restored before super so the state is in place when the fragments are restored.
    if (savedInstanceState != null)
      this.captionsVisible = savedInstanceState.getBoolean(CAPTION_STATE, true);
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    if (outState != null)
      outState.putBoolean(CAPTION_STATE, this.captionsVisible);
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  @Override
  public void onStop()
  {
    super.onStop();
  }

  @Override
  protected void setContentView()
  {
    setContentView(R.layout.photo_main);
  }

  /**
   * Creates one PhotoViewerFragment per entry in the photo file array. It keeps a weak reference
   * to each instantiated fragment, keyed by position, so the activity can reach live fragments
   * without keeping them alive.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
  {
    Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

    public PhotoPagerAdapter(FragmentManager manager)
    {
      super(manager);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
      super.destroyItem(container, position, object);
      // The reference is cleared, but the map entry stays, so later lookups find an empty
      // reference and skip that page.
      WeakReference<Fragment> reference = this.fragmentRefs.get(position);
      if (reference != null)
        reference.clear();
    }

    @Override
    public final int getCount()
    {
      // The count is read from the resource array on every call and always equals the number of
      // photo file entries.
      return Photogallery_1612169917_6669c60a50_Content.this.getResources().getStringArray(R.array.Photogallery_1612169917_6669c60a50_photo_files).length;
    }

    @Override
    public final Fragment getItem(int position)
    {
      Resources resources = Photogallery_1612169917_6669c60a50_Content.this.getResources();
      if (resources != null)
      {
        String[] files = resources.getStringArray(R.array.Photogallery_1612169917_6669c60a50_photo_files);
        String[] titles = resources.getStringArray(R.array.Photogallery_1612169917_6669c60a50_photo_titles);
        String[] captions = resources.getStringArray(R.array.Photogallery_1612169917_6669c60a50_photo_captions);
        if ((files != null) && (titles != null) && (captions != null))
        {
          // Title and caption are looked up with the same index as the file, so both arrays need
          // at least as many entries as the file array.
          return PhotoViewerFragment.newInstance("Photogallery_1612169917_6669c60a50/gallery_6/" + files[position], titles[position], captions[position], Photogallery_1612169917_6669c60a50_Content.this.captionsVisible, Photogallery_1612169917_6669c60a50_Content.this.imageCache);
        }
      }
      return null;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
      Object item = super.instantiateItem(container, position);
      if (item != null)
      {
        PhotoViewerFragment fragment = (PhotoViewerFragment)item;
        // A stale reference for the same position is cleared before the new one replaces it.
        WeakReference<Fragment> reference = this.fragmentRefs.get(position);
        if (reference != null)
          reference.clear();
        this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
      }
      return item;
    }
  }

  /**
   * Listens for ACTION_WALLPAPER_CHANGED. It shows the success toast only while wallpaperPending
   * is set, then clears the flag, so a wallpaper change from elsewhere, or a second broadcast,
   * shows nothing.
   */
  final class WallpaperSetReceiver extends BroadcastReceiver
  {
    private WallpaperSetReceiver()
    {
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
      if (Photogallery_1612169917_6669c60a50_Content.this.wallpaperPending)
      {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Photogallery_1612169917_6669c60a50_Content.this.wallpaperPending = false;
      }
    }
  }
}
