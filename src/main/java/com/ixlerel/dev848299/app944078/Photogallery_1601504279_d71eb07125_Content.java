/*
 * Shows a swipeable, full-screen gallery of photos stored in the app's assets, one
 * PhotoViewerFragment per page, with the file list taken from a string array resource. The toolbar
 * and context menus share the current photo, set it as wallpaper, or toggle captions. Sharing
 * copies the asset into private storage and exposes it through a file provider URI. Setting a
 * wallpaper first checks the storage permission, then either streams the asset to WallpaperManager
 * or exports it to the public Pictures folder and launches a "set as" chooser. The caption flag is
 * shared by all pages, kept in saved state, and pushed to live fragments through the adapter's
 * weak references.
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
 * Implements the page change listener so caption visibility is reapplied to pages as they scroll
 * into view or become selected.
 */
public class Photogallery_1601504279_d71eb07125_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
  /**
   * Static, so one navigation helper serves every instance of this screen; isParentReachable
   * passes it the "material" key.
   */
  private static AndromoActivity.ParentNavigation
    parentNavigation = new AndromoActivity.ParentNavigation();
  PhotoPagerAdapter pagerAdapter;
  PhotoViewPager pager;
  int selectedPosition = -1;

  /**
   * Set to 2 before a permission request and read by the rationale dialog's callback;
   * onRequestPermissionsResult only acts on code 2.
   */
  private int permissionRequestCode;
  /**
   * When true, onCreate opens the pager at the "index_position" extra instead of the first page.
   */
  private boolean useIntentIndex = true;

  /**
   * Read once when the activity is built; it controls the wallpaper menu items and both wallpaper
   * code paths.
   */
  private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
  private boolean shareEnabled = true;
  private boolean captionsEnabled = true;

  private final WallpaperChangedReceiver
    wallpaperChangeReceiver = new WallpaperChangedReceiver();
  /**
   * Set true just before WallpaperManager.setStream so the wallpaper-changed broadcast shows a
   * success toast. It is cleared by the receiver or by an IOException.
   */
  private boolean wallpaperSetPending = false;

  /**
   * Caption visibility shared by all pages; starts from captionsEnabled and is replaced by saved
   * state on recreation.
   */
  private boolean captionsVisible = captionsEnabled;

  /**
   * One cache instance handed to every fragment that getItem creates.
   */
  private ImageCache imageCache = null;

  @Override
  protected String getActivityTitleForAnalytics() {
    return this.getString(R.string.Photogallery_1601504279_d71eb07125_activity_title);
    }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo";
  }

  @Override
  protected boolean isDetailActivity() {
    return true;
  }

  @Override
  protected boolean isParentReachable() {
    return this.parentNavigation.isParentReachable(this, "material");
  }

  @Override
  public String[] getParentClassNamesArray() {
    return this.getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  /**
   * Leaves any base style other than the two unpinned ones unchanged.
   */
  @Override
  protected int getDetailOverridesResId() {
    int resId = super.getDetailOverridesResId();
    // switch the unpinned detail styles to their pinned counterparts
    if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
      resId = R.style.DetailOverrides_PinnedNoImage;
    }
    return resId;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.setToolbarTitle(R.string.Photogallery_1601504279_d71eb07125_activity_title);

    // The saved bundle's default is true when the key is missing; on a first launch the value
    // comes from captionsEnabled.
    this.captionsVisible = savedInstanceState != null
      ? savedInstanceState.getBoolean("CaptionState", true)
        : this.captionsEnabled;

    this.imageCache = ImageCache.getInstance(this);

    // Registered here and unregistered in onDestroy; the two calls must stay paired, or the
    // receiver leaks or unregistering throws.
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    this.registerReceiver(this.wallpaperChangeReceiver, filter);

    this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());

    this.pager = (PhotoViewPager)this.findViewById(R.id.pager);

    // Converts 16dp to pixels for the current screen density, e.g. 32px at density 2.0.
    this.pager.setPageMargin((int) TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

    // The adapter must be set before setCurrentItem below, because the pager clamps the index
    // against the adapter's count.
    this.pager.setAdapter(this.pagerAdapter);
    this.pager.setOnPageChangeListener(this);

    if (useIntentIndex) {
      int index = -1;
      Bundle bundle = this.getIntent().getExtras();
      if (bundle != null) {
        index = bundle.getInt("index_position", -1);
      }
      // -1 means the extra was absent; false jumps straight to the page without a scroll
      // animation.
      if (index != -1) {
        this.pager.setCurrentItem(index, false);
      }
    }

    // The same ad placement is loaded again in onDelayedAdLoad.
    AdLoader.loadAd(this,
      (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // Reads the caption flag again before super restores the views and fragments, so restored
      // pages see the saved value.
      this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    }

    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    this.unregisterReceiver(this.wallpaperChangeReceiver);
  }

  @Override
  protected void setContentView() {
    this.setContentView(R.layout.photo_main);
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
  public boolean onCreateOptionsMenu(Menu menu) {
    this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

    // Captions and wallpaper entries come from the XML menu and are removed when their feature is
    // off.
    if (menu != null) {
      if (!this.captionsEnabled) {
        menu.removeItem(R.id.captions);
      }
      if (!this.wallpaperEnabled) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }

    // add Share action in the Toolbar itself
    if (this.shareEnabled) {
      // Share is added in code with the R.id.share id, so onOptionsItemSelected routes it like an
      // XML item.
      MenuItem item = menu.add(0, R.id.share, 0,
        R.string.options_menu_share);
      setMenuItemAsSymbolicAction(item);
    }

    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Pins the item to the toolbar with the share icon; a null item is ignored.
   */
  private void setMenuItemAsSymbolicAction(MenuItem item) {
    if (item != null) {
      item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      if (item != null) {
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setIcon(R.drawable.ic_share_black_24dp);
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.share:
        // Shares the visible page; a null chooser (empty path or failed copy) does nothing.
        Intent shareIntent = this.createShareChooser(this.pager.getCurrentItem());
        if (shareIntent != null) {
          this.startActivity(shareIntent);
        }
        return true;
      case R.id.set_as_wallpaper:
        this.checkStoragePermissionAndSetWallpaper();
        return true;
      case R.id.captions:
      default:
        int currentIndex;
        PhotoViewerFragment fragment;

        // Only the captions item is handled in this branch; every other unknown id goes to the
        // base class.
        if (item.getItemId() != R.id.captions) {
          return super.onOptionsItemSelected(item);
        }

        // The visible page animates its caption change. Other live pages switch instantly, and
        // pages created later read captionsVisible in getItem.
        this.captionsVisible = !this.captionsVisible;
        currentIndex = this.pager.getCurrentItem();
        this.applyCaptionState(currentIndex, this.captionsVisible, true);

        // Positions whose reference is missing or already collected are skipped.
        for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
          fragment = null;
          WeakReference<Fragment> fragmentRef = this.pagerAdapter.fragmentRefs.get(i);
          if (fragmentRef != null) {
            fragment = (PhotoViewerFragment) fragmentRef.get();
          }
          // the current page was already updated above with animation
          if (i != currentIndex) {
            if (fragment != null) {
              fragment.setCaptionsVisible(this.captionsVisible, false);
            }
          }
        }
        return true;
    }
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);

    // Both items use id 0, so onContextItemSelected tells them apart by group: 1 for wallpaper, 3
    // for share.
    menu.setHeaderTitle(R.string.photo_context_menu_title);

    if (this.wallpaperEnabled) {
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }

    if (this.shareEnabled) {
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    Intent shareIntent;
    int currentIndex = this.pager.getCurrentItem();
    if (currentIndex != -1) {
      switch (item.getGroupId()) {
        case 1:
          if (this.wallpaperEnabled) {
            this.checkStoragePermissionAndSetWallpaper();
          }
          return true;
        // Group 2 is consumed without any action.
        case 2:
          return true;
        case 3:
          if (this.shareEnabled) {
            shareIntent = this.createShareChooser(currentIndex);
            if (shareIntent != null) {
              this.startActivity(shareIntent);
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
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float offset, int positionOffsetPixels) {
    // During a drag both the current page and the next page are visible; at the last page position
    // + 1 is out of range and applyCaptionState ignores it.
    this.applyCaptionState(position, this.captionsVisible, false);
    this.applyCaptionState(position + 1, this.captionsVisible, false);
  }

  @Override
  public void onPageSelected(int position) {
    // Clears the pager's activeView reference when another page is selected.
    this.pager.activeView = null;
    this.applyCaptionState(position, this.captionsVisible, false);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * instantiateItem returns the live fragment or creates one, and the adapter override records it
   * in fragmentRefs. Out-of-range indexes are ignored.
   */
  private void applyCaptionState(int index, boolean visible, boolean anim) {
    PhotoViewerFragment fragment;

    if (index >= 0 && index < this.pagerAdapter.getCount()) {
      fragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.pager, index);
      if (fragment != null) {
        fragment.setCaptionsVisible(visible, anim);
      }
    }
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    AdLoader.loadAd(this,
      (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    if (outState != null) {
      // Read back under the same "CaptionState" key in onCreate and onRestoreInstanceState.
      outState.putBoolean("CaptionState", this.captionsVisible);
    }
  }

  /**
   * Copies the asset into getFilesDir, because an asset has no file path that another app can
   * read. The copy is named after the current time in milliseconds plus the asset's extension,
   * e.g. "12345.jpg". Any exception returns null.
   */
  private Intent createShareIntent(int index) {
    String assetPath;
    String fileExtension;
    String filename;
    File file;
    InputStream is;
    byte[] b;
    int nRead;
    FileOutputStream fos;
    Intent shareIntent = null;
    Uri uri;

    if (this.shareEnabled) {
      shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("image/*");

      assetPath = this.getPhotoPath(index);

      if (assetPath != "") {
        // The extension keeps its dot: "gallery_1/a.png" gives ".png".
        fileExtension = assetPath.substring(assetPath.lastIndexOf("."));
        filename =  System.currentTimeMillis() + fileExtension;
        file = new File(this.getFilesDir(), filename);

        try {
          is = this.getAssets().open(assetPath);
          try {
            // byte buffer into which we will read bytes
            b = new byte[1024];

            fos = new FileOutputStream(file);
            try {
              // Copies 1024-byte chunks until read returns 0 or -1.
              while ((nRead = is.read(b, 0, 1024)) > 0) {
                fos.write(b, 0, nRead);
              }
            } finally {
              fos.close();
            }
          } finally {
            is.close();
          }

          // The authority is the package name plus ".provider"; the read-grant flag lets the
          // receiving app open the URI.
          uri = FileProviderWrapper.getUriForFile(getApplicationContext(),
            getPackageName() + ".provider", file);

          shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
          return shareIntent;
        } catch(Exception e) {
          return null;
        }
      }
    }
    return null;
  }

  /**
   * Returns null when sharing is off or the share intent could not be built.
   */
  private Intent createShareChooser(int index) {
    Intent shareIntent = null;

    if (this.shareEnabled) {
      shareIntent = this.createShareIntent(index);
      if (shareIntent != null) {
        return Intent.createChooser(shareIntent,
          this.getString(R.string.share_using));
      }
    }

    return shareIntent;
  }

  /**
   * Returns "" for an out-of-range index or a blank entry. Otherwise it joins the folder and the
   * file name, e.g. entry "a.jpg" gives "Photogallery_1601504279_d71eb07125/gallery_1/a.jpg".
   */
  private String getPhotoPath(int index) {
    int fileCount;
    String photoPath = "";
    String folderName;

    Resources res = this.getResources();
    String[] photoFiles = res.getStringArray(R.array.Photogallery_1601504279_d71eb07125_photo_files);

    fileCount = photoFiles.length;
    if (index >= 0 && index < fileCount) {
      if (!"".equals(photoFiles[index])) {
        folderName = "Photogallery_1601504279_d71eb07125/gallery_1";
        photoPath = folderName + "/" + photoFiles[index];
      }
    }

    return photoPath;
  }

  /**
   * If the permission is granted, the wallpaper is applied at once. Otherwise the request is made
   * directly, or after a rationale dialog. The result comes back through
   * onRequestPermissionsResult with code 2.
   */
  private void checkStoragePermissionAndSetWallpaper() {
    this.permissionRequestCode = 2;
    int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(
          this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        this.showPermissionRationale(
          this.getString(R.string.file_save_permission_request),
          new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Both dialog buttons share this listener; only the positive button starts the
            // request.
            if (which == DialogInterface.BUTTON_POSITIVE) {
              ActivityCompat.requestPermissions(Photogallery_1601504279_d71eb07125_Content.this,
                new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                permissionRequestCode);
            }
          }
        });
      } else {
        ActivityCompat.requestPermissions(this,
          new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
          2);
      }
    } else {
      applyWallpaper(this.pager.getCurrentItem());
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
      String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 2:
        // An empty result array means the request was interrupted; a denial leaves the wallpaper
        // unchanged.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          this.applyWallpaper(this.pager.getCurrentItem());
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }

  private void showPermissionRationale(String message,
      DialogInterface.OnClickListener listener) {
    new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener)
      .setNegativeButton(android.R.string.cancel, listener).create().show();
  }

  /**
   * Streams the asset to WallpaperManager only on platforms older than Gingerbread when the
   * chooser is not forced. Otherwise it uses the export-and-chooser path.
   */
  private void applyWallpaper(int index) {
    String assetPath;
    InputStream is;

    if (this.wallpaperEnabled) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserForced()) {
        assetPath = this.getPhotoPath(index);
        if (assetPath != "") {
          try {
            // Must be set before setStream so the broadcast it triggers finds the flag and shows
            // the toast.
            this.wallpaperSetPending = true;
            is = this.getResources().getAssets().open(assetPath);
            try {
              WallpaperManager.getInstance(this).setStream(is);
            } finally {
              is.close();
            }
            this.getActivityTitleForAnalytics();
          } catch (IOException e) {
            this.wallpaperSetPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      } else {
        this.setWallpaperViaIntent(index);
      }
    }
  }

  /**
   * Exports the photo to public storage and resolves a MediaStore content URI for it. It then
   * offers that URI to any app handling ACTION_ATTACH_DATA, with read and write grants. NEW_TASK
   * is added on the chooser intent that wraps it.
   */
  private void setWallpaperViaIntent(int index) {
    Intent intent;
    String assetPath;
    InputStream is;
    Uri uri;

    if (this.wallpaperEnabled) {
      assetPath = this.getPhotoPath(index);
      if (assetPath != "") {
        uri = this.exportPhotoToPictures(index, this.wallpaperEnabled);
        uri = getMediaStoreUri(this, new File(uri.getPath()));
        if (uri != null) {
          intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType(uri, "image/*");
          intent.putExtra("mimeType", "image/*");
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          intent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          this.getActivityTitleForAnalytics();
          try {
            this.startActivity(intent);
          } catch (ActivityNotFoundException e) {
            // When no app can take the intent, a fallback handler is used if one exists; otherwise
            // the asset is streamed directly to WallpaperManager.
            if (WallpaperHelper.hasFallbackHandler()) {
              WallpaperHelper.handleFallback(this);
            } else {
              try {
                if (assetPath != "") {
                  try {
                    this.wallpaperSetPending = true;
                    is = this.getResources().getAssets().open(assetPath);
                    try {
                      WallpaperManager.getInstance(this).setStream(is);
                    } finally {
                      is.close();
                    }
                    this.getActivityTitleForAnalytics();
                  } catch (IOException eio) {
                    this.wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              } catch (NullPointerException ex){
                return;
              }
            }
          }
        }
      }
    }
  }

  /**
   * Copies through 8192-byte buffered streams until end of stream. IOExceptions are printed and
   * rethrown to the caller. Both streams are closed in finally.
   */
  private static void copyAssetToFile(AssetFileDescriptor afd, File toFile) throws IOException {
    InputStream in = null;
    OutputStream out = null;

    try {
      byte[] buf = new byte[8192];
      in = new BufferedInputStream(afd.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(toFile));

      int count;
      while ((count = in.read(buf)) != -1) {
        out.write(buf, 0, count);
      }
    } catch (IOException eio) {
      eio.printStackTrace();
      throw eio;
    } finally {
      try {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      } catch (IOException eio) {
        eio.printStackTrace();
        throw eio;
      }
    }
  }

  private Uri exportPhotoToPictures(int index, boolean isWallpaper) {
    AssetFileDescriptor afd;
    File targetFile;
    File wDir;
    Uri retUri = null;
    String assetPath = this.getPhotoPath(index);
    if (assetPath != "") {
      Uri photoUri = Uri.parse(assetPath);
      if (photoUri != null) {
        String filename = photoUri.getLastPathSegment();
        String extension = filename.substring(filename.lastIndexOf("."));

        if (isWallpaper) {
          if (filename != null && !"".equals(filename)) {
            extension = filename.substring(
              filename.lastIndexOf("."));
            filename = "wallpaper";
          } else {
            filename = "wallpaper";
            extension = ".jpg";
          }
        } else if (filename == null || "".equals(filename)) {
          filename = "image";
          extension = ".jpg";
        }

        // Platforms from FROYO up use getExternalStoragePublicDirectory; older ones build the same
        // Pictures path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          wDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            File.separator + "\u0642\u0648\u0627\u0644\u0628 \u0627\u0646\u0641\u0648\u062c\u0631\u0627\u0641\u064a\u0643");
        } else {
          wDir = new File(Environment.getExternalStorageDirectory() + File.separator +
            Environment.DIRECTORY_PICTURES + File.separator
            + "\u0642\u0648\u0627\u0644\u0628 \u0627\u0646\u0641\u0648\u062c\u0631\u0627\u0641\u064a\u0643");
        }

        // Creates the folder and any missing parents before choosing a unique name inside it.
        if (!wDir.exists()) {
          wDir.mkdirs();
        }

        String root = wDir.getAbsolutePath();
        // unique target filename
        if (root != null) {
          root = uniqueFileUri(root, filename, extension);
        }

        // create new target file
        if (root != null) {
          // retUri is set before the copy, so it is returned even if copying fails. A failed copy
          // is deleted, and exists() in getMediaStoreUri then decides whether a row is created.
          retUri = Uri.parse(root);
          if (retUri != null) {
            targetFile = new File(retUri.getPath());
          } else {
            targetFile = null;
          }
        } else {
          targetFile = null;
        }

        // copy contents from asset to target file
        if (targetFile != null) {
          try {
            afd = this.getResources().getAssets().openFd(assetPath);
            Photogallery_1601504279_d71eb07125_Content.copyAssetToFile(afd, targetFile);
            // force scan image to have it appear in MediaStore instantly
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, retUri));
          } catch (IOException eio) {
            eio.printStackTrace();
            targetFile.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
    return retUri;
  }

  private static String uniqueFileUri(String dirName, String fileName, String extension) {
    int index = 0;
    String completeFileName = fileName + extension;

    File file = new File(dirName, completeFileName);

    while (file.exists()) {
      index++;
      completeFileName = fileName + index + extension;
      file = new File(dirName, completeFileName);
    }

    return "file://" + dirName + File.separator + completeFileName;
  }

  /**
   * Looks up the image row whose DATA column equals the absolute path; a match with id 42 gives
   * EXTERNAL_CONTENT_URI/42. If there is no row but the file exists, a row holding only DATA is
   * inserted and its URI returned. If the file is missing, the result is null. The cursor is
   * closed in each branch.
   */
  private static Uri getMediaStoreUri(Context ctx, File imageFile) {
    String filePath = imageFile.getAbsolutePath();
    Cursor cursor = ctx.getContentResolver().query(
      MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
      new String[] { MediaStore.Images.Media._ID },
      MediaStore.Images.Media.DATA + "=? ",
      new String[] {filePath}, null);

    if (cursor != null && cursor.moveToFirst()) {
      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
      cursor.close();
      Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      return Uri.withAppendedPath(baseUri, String.valueOf(id));
    } else if (imageFile.exists()) {
      if (cursor != null) {
        cursor.close();
      }
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DATA, filePath);
      return ctx.getContentResolver().insert(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    } else {
      if (cursor != null) {
        cursor.close();
      }
      return null;
    }
  }

  /**
   * Inner class that reads and clears the activity's pending flag. Wallpaper changes that happen
   * while the flag is false show no toast.
   */
  final class WallpaperChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (wallpaperSetPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully,
          Toast.LENGTH_LONG).show();
        wallpaperSetPending = false;
      }
    }
  }

  /**
   * Creates fragments from three parallel string arrays. It keeps position-keyed weak references
   * so the caption toggle can reach live fragments without keeping them in memory. The count is
   * read from the resources on every call.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs =
          new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            Resources res = getResources();
            return res.getStringArray(R.array.Photogallery_1601504279_d71eb07125_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            String filename, title, caption, folderName;

            Resources res = getResources();
            if (res == null) {
              return null;
            }

            // Titles and captions are read at the same index, so each array must be at least as
            // long as photo_files.
            String[] photoFiles = res.getStringArray(R.array.Photogallery_1601504279_d71eb07125_photo_files);
            String[] photoTitles = res.getStringArray(R.array.Photogallery_1601504279_d71eb07125_photo_titles);
            String[] photoCaptions = res.getStringArray(R.array.Photogallery_1601504279_d71eb07125_photo_captions);

            if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null)) {
              filename = photoFiles[position];
              title = photoTitles[position];
              caption = photoCaptions[position];
            } else {
              return null;
            }

            folderName = "Photogallery_1601504279_d71eb07125/gallery_1";

            // captionsVisible is read at creation time, so a new page starts in the current
            // caption state.
            return PhotoViewerFragment.newInstance(folderName + "/" + filename,
              title, caption, captionsVisible, imageCache);
        }

        @Override
        public Object instantiateItem (ViewGroup container, int position) {
          // super returns the existing fragment or a new one; the old reference for this position
          // is cleared before it is replaced.
          Object obj = super.instantiateItem(container, position);
          if (obj != null) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)obj;
            WeakReference<Fragment> fragmentRef = this.fragmentRefs.get(position);
            if (fragmentRef != null) {
              fragmentRef.clear();
            }
            fragmentRef = new WeakReference<Fragment>(fragment);
            this.fragmentRefs.put(position, fragmentRef);
          }
          return obj;
        }

        @Override
        public void destroyItem (ViewGroup container, int position, Object object) {
          super.destroyItem(container, position, object);

          // The map entry stays, but its referent is cleared, so the caption loop gets null from
          // it and skips this position.
          WeakReference<Fragment> fragmentRef = this.fragmentRefs.get(position);
          if (fragmentRef != null) {
            fragmentRef.clear();
          }
        }
  } // PhotoPagerAdapter
}
