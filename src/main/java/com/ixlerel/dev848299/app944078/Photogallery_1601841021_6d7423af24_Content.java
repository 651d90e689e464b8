/*
 * Shows a fixed set of bundled asset photos in a swipeable pager, one PhotoViewerFragment per
 * entry of a string array of file names, with titles and captions read from parallel arrays. The
 * activity owns a captionsVisible flag, pushes it into fragments as pages are scrolled, selected
 * or toggled, and keeps it across recreation through the saved instance state. From the context or
 * options menu the user can share the current photo, which copies the asset into app-private
 * storage and sends a content URI from FileProviderWrapper. The user can also set the photo as
 * wallpaper: storage permission is requested first, then the asset is copied to a Pictures
 * subfolder, registered with the MediaStore and offered through an ACTION_ATTACH_DATA chooser, or
 * on older builds streamed straight into WallpaperManager. A receiver registered in onCreate and
 * unregistered in onDestroy confirms a pending direct wallpaper change with a toast.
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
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

public class Photogallery_1601841021_6d7423af24_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so one ParentNavigation is shared by all instances of this activity; only
	 * isParentReachable uses it.
	 */
	private static ParentNavigation parentNavigation = new ParentNavigation();
	/**
	 * Read by the rationale dialog's click listener when it calls requestPermissions.
	 */
	private int permissionRequestCode;

	/**
	 * Kept as one final instance because the same object must be passed to registerReceiver in
	 * onCreate and unregisterReceiver in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, Intent intent) {
			// Only a wallpaper change that follows a direct WallpaperManager.setStream call from
			// this activity produces the toast; clearing the flag keeps later changes from
			// elsewhere silent.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

    int galleryId = -1;

	/**
	 * Set to true just before a direct setStream call; set back to false by the receiver or when
	 * that call fails with an IOException.
	 */
	private boolean wallpaperPending = false;
	/**
	 * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
	 */
	private boolean restorePosition = true;
	/**
	 * Gates every wallpaper path: the context menu item, the options menu item, setAsWallpaper
	 * and setWallpaperViaIntent.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	/**
	 * Gates the share entries of both menus as well as createShareChooser and buildShareIntent.
	 */
	private boolean canShare = true;
	/**
	 * When false, the captions toggle is removed from the options menu; it also gives
	 * captionsVisible its starting value.
	 */
	private boolean captionsEnabled = true;

	/**
	 * Current caption state: flipped by the captions menu item, saved under "CaptionState", and
	 * passed to each fragment as getItem creates it.
	 */
	private boolean captionsVisible = captionsEnabled;

	/**
	 * Obtained in onCreate, before the adapter exists, and handed to each fragment that getItem
	 * creates.
	 */
	private ImageCache imageCache = null;

	PhotoViewPager pager;
	PhotoPagerAdapter adapter;

	@Override
	protected void setContentView () {
		setContentView(R.layout.photo_main);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1601841021_6d7423af24_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
        return "Photo";
	}

	@Override
	protected int getDetailOverridesResId() {
		// Maps the two unpinned detail styles to their pinned counterparts, so this screen shows
		// the pinned variant; any other style is returned unchanged.
		int resId = super.getDetailOverridesResId();
		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (resId == R.style.DetailOverrides_UnpinnedNoImage)
			resId = R.style.DetailOverrides_PinnedNoImage;

		return resId;
	}

	@Override
	public void onPageSelected(int position) {
        // Resets the pager's activeView before the newly selected page's fragment is given the
        // current caption state.
        pager.activeView = null;
        updateFragment(position, captionsVisible, false);
	}

	@Override
	public String[] getParentClassNamesArray() {
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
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

	@Override
	public boolean onContextItemSelected(MenuItem item) {
        final int selectedItemPosition = pager.getCurrentItem();
        if (selectedItemPosition != -1) {

            // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share.
            // Each known group is consumed here even when its feature is off, so the superclass
            // never sees it.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
						requestStoragePermission();
                    }
                    return true;
                case 2:
                    // Currently in options menu instead
                    return true;
                case 3:
                    if (canShare) {
                        final Intent intent = createShareChooser(selectedItemPosition);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }

                    return true;
            }
        }
        // Any other group id goes to the superclass.
        return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Photogallery_1601841021_6d7423af24_activity_title);

		// Restores captionsVisible before the adapter is built, so the first fragments created by
		// getItem already receive the saved caption state.
		setInstanceState(savedInstanceState);

        imageCache = ImageCache.getInstance(this);

		// Listens for system wallpaper changes for the whole lifetime of the activity; onDestroy
		// removes the registration.
		registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = (PhotoViewPager) findViewById(R.id.pager);
        // 16 dp are converted to pixels for the screen density; at a density of 2.0 this gives a
        // 32 px gap between pages.
        int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(offset);
		pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

		if (restorePosition) {
			Bundle extras = getIntent().getExtras();
			int itemPos = -1;
			// A missing extra and an absent "index_position" key both leave -1, which keeps the
			// pager on its first page.
			if (extras != null)
				itemPos = extras.getInt("index_position", -1);

			// Passing false jumps straight to the page, with no scroll animation.
			if (itemPos != -1) pager.setCurrentItem(itemPos, false);
		}

        LinearLayout adBar = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The same ad load is repeated in onDelayedAdLoad.
        AdLoader.loadAd(this, adBar, AdConfig.Placement.CONTENT);

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Entries are added only for enabled features; their group ids are what
        // onContextItemSelected switches on.
        if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

		// The captions and wallpaper items come from the inflated menu resource and are removed
		// when their feature is off; the share item is not in the resource and is added below
		// instead.
		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (canShare) {
			// Uses the R.id.share id so that onOptionsItemSelected handles it; it is pinned to the
			// toolbar as an action with a share icon.
			MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (menuItem != null) {
				menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

				if (menuItem != null) {
					menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					menuItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, linearLayout, AdConfig.Placement.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.captions:
				captionsVisible = !captionsVisible;

				// Re-draw selected Item
                int selected = pager.getCurrentItem();
                // Only the visible page is updated with manual set to true; the other pages get
                // false below.
                updateFragment(selected, captionsVisible, true);

				// Re-draw remaining Items
				for (int i = 0; i < adapter.getCount(); i++) {
					Fragment cached = null;
					WeakReference<Fragment> ref = adapter.fragments.get(i);
					if (ref != null)
						cached = ref.get();
					PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
					if (i != selected && fragment != null)
						fragment.setCaptionsVisible(captionsVisible, false);
				}

				return true;

			case R.id.share:
				final Intent intent = createShareChooser(pager.getCurrentItem());
				if (intent != null) {
					startActivity(intent);
				}
				return true;

			case R.id.set_as_wallpaper:
				// This item exists only when wallpaperEnabled is true, because onCreateOptionsMenu
				// removes it otherwise; setAsWallpaper checks the flag again.
				requestStoragePermission();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int positionOffsetPixels) {
        // While the user swipes, both the page at i and the next page at i + 1 are partly visible,
        // so each gets the current caption state; updateFragment ignores i + 1 past the last page.
        updateFragment(i, captionsVisible, false);
        updateFragment(i + 1, captionsVisible, false);
	}

    @Override
    public void onPageScrollStateChanged(int i) {
    }

	@Override
	public void onPause () {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Both permission requests made by requestStoragePermission use code 2; any other code
		// goes to the superclass.
		if (requestCode != 2) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}

		// An empty grantResults array, which is what a cancelled request returns, or a denial
		// leaves the wallpaper unset without any message.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// Permission granted
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	private void updateFragment(int position, boolean visible, boolean manual) {
		// With five photos the valid positions are 0 to 4, so a position of 5 coming from
		// onPageScrolled's i + 1 returns here.
		if (position < 0 || position >= adapter.getCount()) {
			return;
		}

        // The adapter's instantiateItem returns the fragment it already holds for this position or
        // creates one through getItem, and it also refreshes the weak reference kept in fragments.
        PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
        if (fragment != null) fragment.setCaptionsVisible(visible, manual);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Same read as setInstanceState; a bundle without the key turns captions on.
		if (savedInstanceState != null)
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume () {
		super.onResume();
	}

	/**
	 * Writes the key that both setInstanceState and onRestoreInstanceState read back.
	 */
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (outState != null)
			outState.putBoolean("CaptionState", captionsVisible);
	}

	@Override
	public void onStart () {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Page count and content come from the photo files array. The titles and captions arrays are
	 * indexed by the same position, so each must have at least as many entries as the files array.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Weak references let the activity reach live fragments by position to push caption
         * changes, without keeping destroyed fragments in memory.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter (FragmentManager fm) { super(fm); }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Only the reference is cleared and the map entry stays; instantiateItem replaces it
            // when the page comes back.
            WeakReference<Fragment> ref = fragments.get(position);
            if (ref != null) ref.clear();
        }

        @Override
        public int getCount() {
            // The array is read again on each call, so the page count always matches the resource.
            return getResources().getStringArray(R.array.Photogallery_1601841021_6d7423af24_photo_files).length;
        }

        @Override
        public Fragment getItem(int index) {
            Fragment fragment = null;
            Resources res = getResources();
            if (res != null) {
                String [] fileNames = res.getStringArray(R.array.Photogallery_1601841021_6d7423af24_photo_files);
                String [] titles = res.getStringArray(R.array.Photogallery_1601841021_6d7423af24_photo_titles);
                String [] captions = res.getStringArray(R.array.Photogallery_1601841021_6d7423af24_photo_captions);
                if (fileNames != null && titles != null && captions != null) {
                    // The asset path is the fixed folder prefix plus the file name, the same path
                    // resolveAssetPath builds; "a.jpg" becomes ".../gallery_4/a.jpg".
                    String filePath = "Photogallery_1601841021_6d7423af24/gallery_4/" + fileNames[index];
                    // The fragment captures the caption state at creation time; later changes
                    // reach it only through setCaptionsVisible.
                    fragment = PhotoViewerFragment.newInstance(filePath, titles[index], captions[index], captionsVisible, imageCache);
                }
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);

            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> ref = fragments.get(position);
                // Any older reference for this position is cleared before the new one is stored.
                if (ref != null) ref.clear();
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }

            return obj;
        }
    }

	/**
	 * Called from onCreate with the bundle Android passes in; a missing "CaptionState" key turns
	 * captions on.
	 */
	private void setInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null)
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
	}

	private void requestStoragePermission() {
		// Sets permissionRequestCode to 2 so the rationale dialog requests with the same code
		// that onRequestPermissionsResult accepts.
		permissionRequestCode = 2;
		// If permission is already held, the current page goes straight to setAsWallpaper;
		// otherwise the result arrives later in onRequestPermissionsResult.
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// When a rationale is due, the request is made only after the user taps OK in the
			// dialog; Cancel makes no request.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				final String message = getString(R.string.file_save_permission_request);
				showPermissionRationale(message, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Photogallery_1601841021_6d7423af24_Content.this,
									new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						}
					}
				});
			} else {
				// The literal 2 matches the code that onRequestPermissionsResult accepts.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		} else {
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	private void showPermissionRationale(String message, DialogInterface.OnClickListener clickListener) {
		// OK and Cancel share one listener, which tells the two buttons apart by its which
		// argument.
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
		builder.setMessage(message)
				.setPositiveButton(android.R.string.ok, clickListener)
				.setNegativeButton(android.R.string.cancel, clickListener)
				.create().show();
	}

	/**
	 * Copies the asset's bytes into a new file in getFilesDir(), named after the current time in
	 * milliseconds plus the asset's extension, so "sunset.png" becomes "<millis>.png".
	 */
	private Intent buildShareIntent(int selectedItemPosition) {
		if (!canShare) {
			return null;
		}

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		String filePath = resolveAssetPath(selectedItemPosition);
		if (filePath != "") {
            // lastIndexOf finds the last dot, and the substring keeps the dot, so ".png" rather
            // than "png" is appended.
            String extension = filePath.substring(filePath.lastIndexOf("."));
            String tempFilename = System.currentTimeMillis() + extension;
            File outputFile = new File(getFilesDir(), tempFilename);

            try {
                InputStream inputStream = getAssets().open(filePath);
                try {
                    byte[] buffer = new byte[1024];
                    int length;
                    // The copy uses 1 KB chunks; the nested finally blocks close the output stream
                    // before the input stream.
                    FileOutputStream outputStream = new FileOutputStream(outputFile);
                    try {
                        while ((length = inputStream.read(buffer, 0, buffer.length)) > 0) {
                            outputStream.write(buffer, 0, length);
                        }
                    } finally {
                        outputStream.close();
                    }
                } finally {
                    inputStream.close();
                }

                // The authority is the package name plus ".provider"; the read-grant flag lets the
                // receiving app open the returned content URI.
                Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                        getPackageName() + ".provider", outputFile);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                return shareIntent;
            }
            catch (Exception ex)
            {
                return null;
            }
		}

		return null;
	}

	/**
	 * Wraps the share intent in a chooser titled share_using; returns null when sharing is off or
	 * buildShareIntent fails.
	 */
	private Intent createShareChooser (int selectedItemPosition) {
		if (!canShare) {
			return null;
		}

		Intent intent = buildShareIntent(selectedItemPosition);
		if (intent != null)
			return Intent.createChooser(intent, getString(R.string.share_using));
		else
			return null;
	}

	/**
	 * Returns an empty string for a position outside the array or for a blank entry; callers test
	 * for it before opening the asset.
	 */
	private String resolveAssetPath(int position) {
		final String[] filesList = getResources().getStringArray(R.array.Photogallery_1601841021_6d7423af24_photo_files);

        return (position >= 0 && position < filesList.length && !"".equals(filesList[position])) ?
                "Photogallery_1601841021_6d7423af24/gallery_4/" + filesList[position] : "";
    }

    private void setAsWallpaper(int selectedItemPosition) {
        if (wallpaperEnabled) {
            // On Gingerbread and later, or when WallpaperHelper forces the chooser, another app
            // applies the wallpaper; otherwise the asset is streamed into WallpaperManager here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserForced()) {
                setWallpaperViaIntent(selectedItemPosition);
            } else {
                String filePath = resolveAssetPath(selectedItemPosition);
                if (filePath != "") {
                    try {
                        // Set before setStream so that the wallpaper-change broadcast this call
                        // causes finds the flag true and shows the success toast.
                        wallpaperPending = true;

                        AssetManager assetManager = getResources().getAssets();
                        InputStream inputStream = assetManager.open(filePath);
                        WallpaperManager wpManager = WallpaperManager.getInstance(this);
                        try {
                            // The finally block closes the asset stream even if setStream throws.
                            wpManager.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }

                        getActivityTitleForAnalytics();
                    } catch (final IOException e) {
                        wallpaperPending = false; // Disable if error encountered
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the photo to the public Pictures subfolder, looks up or creates its MediaStore entry,
     * and starts a chooser for ACTION_ATTACH_DATA so that another app applies the wallpaper.
     */
    private void setWallpaperViaIntent(int selectedItemPosition) {
        if (wallpaperEnabled) {

            final String filePath = resolveAssetPath(selectedItemPosition);

            if (filePath != "") {

                // wallpaperEnabled is true inside this block, so the copy is named "wallpaper"
                // plus the asset's extension.
                Uri fileUri = copyPhotoToPictures(selectedItemPosition, wallpaperEnabled);

                Uri mediaUri = findOrInsertMediaUri(this, new File(fileUri.getPath()));
                // A null URI means the file had no MediaStore row and does not exist on disk, so
                // nothing is shown.
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*").putExtra("mimeType", "image/*")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser is started as a new task, and both the read and write grants are
                    // passed to the chosen app.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        if (WallpaperHelper.hasFallbackHandler()) {
                            WallpaperHelper.handleFallback(this);
                        } else {
                            // Attempt to set wallpaper directly instead
                            try {
                                if (filePath != "") {
                                    wallpaperPending = true;

                                    AssetManager assetManager = getResources().getAssets();
                                    InputStream inputStream = assetManager.open(filePath);
                                    WallpaperManager wpManager = WallpaperManager.getInstance(this);
                                    try {
                                        wpManager.setStream(inputStream);
                                    } finally {
                                        inputStream.close();
                                    }

                                    getActivityTitleForAnalytics();
                                }
                            } catch (final IOException e) {
                                wallpaperPending = false; // Disable if error encountered

                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();

                                return;
                            } catch (final NullPointerException e) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the asset into a subfolder of Pictures. With asWallpaper true the name is
     * "wallpaper" plus the asset's extension, e.g. "wallpaper.png", then "wallpaper1.png" if that
     * name is taken.
     */
    private Uri copyPhotoToPictures(int position, boolean asWallpaper) {
        final String filePath = resolveAssetPath(position);
        String fileName = "image";
        String postfix = ".jpg";
        File dir;
        File copiedFile = null;
        Uri assetUri = null;
        Uri fileUri = null;

        if (filePath != "") {

            assetUri = Uri.parse(filePath);
            if (assetUri != null) {
                String tmpFileName = assetUri.getLastPathSegment();
                // The extension, dot included, comes from the asset's last path segment; a segment
                // "b.png" gives ".png".
                String postfixTmp = tmpFileName.substring(tmpFileName.lastIndexOf("."));

                if (asWallpaper) {
                    fileName = "wallpaper";
                    if (tmpFileName != null && !"".equals(tmpFileName)) {
                        postfix = postfixTmp;
                    }
                } else {
                    if (tmpFileName != null && !"".equals(tmpFileName)) {
                        fileName = tmpFileName;
                        postfix = postfixTmp;
                    }
                }

                // Froyo and later use the public Pictures directory; older builds build that path
                // by hand under external storage. Both append the same subfolder name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "\u0642\u0648\u0627\u0644\u0628 \u0627\u0646\u0641\u0648\u062c\u0631\u0627\u0641\u064a\u0643");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "\u0642\u0648\u0627\u0644\u0628 \u0627\u0646\u0641\u0648\u062c\u0631\u0627\u0641\u064a\u0643");
                }

                // Creates the subfolder and any missing parent folders on first use.
                if (!dir.exists())
                    dir.mkdirs();

                String directoryPath = dir.getAbsolutePath();
                String fileUriString = directoryPath != null ?
                        buildUniqueFileUri(directoryPath, fileName, postfix) : null;
                fileUri = fileUriString != null ? Uri.parse(fileUriString) : null;

                if (fileUri != null) {
                    copiedFile = new File(fileUri.getPath());
                }

                if (copiedFile != null) { // Create output stream & copy each stream.
                    try {
                        copyStream(getResources().getAssets().openFd(filePath), copiedFile);

                        /* Let the media scanner pick up the copied file */
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is not offered: without the file no media URI is found.
                        copiedFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return fileUri;
    }

    /**
     * Looks up the image row whose DATA column equals the file's absolute path and returns its
     * content URI. If no row exists and the file is on disk, it inserts a row holding only that
     * path and returns the new URI; otherwise it returns null.
     */
    private static Uri findOrInsertMediaUri(Context context, File oImageFile) {
        Uri uri = null;
        int nbFound = 0;
        String sAbsolutePath = oImageFile.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{BaseColumns._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{sAbsolutePath}, null);

        if (cursor != null) {
            // The row count decides below whether an insert is needed; only the first match
            // supplies the URI.
            nbFound = cursor.getCount();

            if (cursor.moveToFirst()) {
                int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                // A row with id 42 gives EXTERNAL_CONTENT_URI followed by "/42".
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
            }
            cursor.close();
        }

        // If the image does not yet exist in the MediaStore we put it in there
        if (nbFound == 0) {

            // Check the file exists
            if (oImageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, sAbsolutePath);

                uri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return uri;
    }

    /**
     * Copies with an 8 KB buffer until read returns -1; read and close errors are printed and then
     * rethrown, so copyPhotoToPictures deletes the partial file and shows a toast.
     */
    private static void copyStream(AssetFileDescriptor src, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            int len;
            int bufferSize = 8192;
            byte[] buf = new byte[bufferSize];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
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

    private static String buildUniqueFileUri(String path, String name, String postfix) {
        String FILE_PREFIX = "file://";
        File file = new File(path, name + postfix);

        int number = 0;
        while (file.exists()) {
            number++;
            file = new File(path, name + number + postfix);
        }

        return FILE_PREFIX + path + File.separator + file.getName();
    }

}
