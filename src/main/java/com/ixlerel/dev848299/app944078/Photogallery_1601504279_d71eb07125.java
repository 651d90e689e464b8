/*
 * Shows a gallery of bundled asset images as a grid or list of square thumbnails, and lets the
 * user open, share or set one as wallpaper. onCreate sizes the thumbnails from the display and
 * wires up a PhotoAdapter. The adapter's holders report taps through onIndexChanged, which
 * launches the detail activity, and build a long-press menu whose item ids carry the adapter
 * position. onContextItemSelected routes that position to a share chooser or, after a storage
 * permission check, to setAsWallpaper, which copies the asset out, registers it in MediaStore and
 * offers an ATTACH_DATA chooser, with direct WallpaperManager streaming as a fallback.
 * wallpaperPending is shared with WallpaperReceiver so that a success toast appears only for
 * changes this activity started.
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
import android.support.v7.app.AlertDialog;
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

public class Photogallery_1601504279_d71eb07125 extends AndromoActivity implements IndexListener {

	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Request code used by the rationale dialog; it is set to 2 so that onRequestPermissionsResult
	 * routes the answer to the wallpaper case.
	 */
	int permissionRequest;
	/**
	 * Read once when the class loads; when false, the menu item and every wallpaper path return
	 * early or are never offered.
	 */
	private static boolean allowWallpaper = !FeatureFlags.isWallpaperDisabled();
	private static boolean allowShare = true;
	private static ParentNavigation navHelper = new ParentNavigation();
	/**
	 * Keeps the chosen position across the asynchronous permission request so the result callback
	 * can set the same photo.
	 */
	private int selectedPosition;
	int themeId = -1;
	private int lastSelected = -1;
	/**
	 * True only between starting a wallpaper change here and the next ACTION_WALLPAPER_CHANGED
	 * broadcast or failure.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	/**
	 * Both sizes are zero until onCreate derives them from the display.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	// 0 = list, 1 = grid
	private int layoutMode = 1;
	
	/**
	 * Looks up the index in the photo_files array and prefixes the gallery asset folder; an empty
	 * entry yields an empty path, which callers treat as "nothing to do".
	 */
	private String getPhotoPath(int index) {
		String photoPath = "";
		String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1601504279_d71eb07125_photo_files);
		String photoFile = photoFiles[index];
		if (!"".equals(photoFile)) {
			photoPath = "Photogallery_1601504279_d71eb07125/gallery_1/" + photoFile;
		}
		return photoPath;
	}
	
	private void setAsWallpaper(int index) {
		if (!allowWallpaper) {
			return;
		}
		// On API 9 and later, or when the helper forces it, the user picks a handler through a
		// chooser; older builds write the asset straight into WallpaperManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserForced()) {
			openSetAsDialog(index);
		} else {
			String sourcePath = getPhotoPath(index);
			if (sourcePath != "") {
				try {
					// Set before setStream so that the broadcast which follows is recognised by
					// WallpaperReceiver; it is reset on failure so that an unrelated later change
					// shows no toast.
					wallpaperPending = true;
					InputStream in = getResources().getAssets().open(sourcePath);
					try {
						WallpaperManager.getInstance(this).setStream(in);
					} finally {
						in.close();
					}
					getActivityTitleForAnalytics();
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	private void openSetAsDialog(int index) {
		if (!allowWallpaper) {
			return;
		}
		String sourcePath = getPhotoPath(index);
		if (sourcePath != "") {
			Uri uri = buildPictureUri(index, allowWallpaper);
			Uri photoUri = findMediaUri(this, new File(uri.getPath()));
			if (photoUri != null) {
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(photoUri, "image/*");
				intent.putExtra("mimeType", "image/*");
				// Grants the receiving app access to the MediaStore row, since it cannot read this
				// app's assets directly.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivityTitleForAnalytics();
				try {
					startActivity(chooser);
				} catch (ActivityNotFoundException e) {
					if (WallpaperHelper.hasFallbackHandler()) {
						WallpaperHelper.handleFallback(this);
					} else {
						try {
							if (sourcePath != "") {
								try {
									wallpaperPending = true;
									InputStream in = getResources().getAssets().open(sourcePath);
									try {
										WallpaperManager.getInstance(this).setStream(in);
									} finally {
										in.close();
									}
									getActivityTitleForAnalytics();
								} catch (IOException e2) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException ex) {
						}
					}
				}
			}
		}
	}

	private Uri buildPictureUri(int index, boolean isWallpaper) {
		Uri target = null;
		File extPath = null;
		String sourcePath = getPhotoPath(index);
		if (sourcePath != "") {
			Uri sourceUri = Uri.parse(sourcePath);
			if (sourceUri != null) {
				String fileName = sourceUri.getLastPathSegment();
				String extension = fileName.substring(fileName.lastIndexOf("."));
				String defaultName = fileName;

				// For wallpaper the base name is replaced but the source extension kept, e.g.
				// "sunset.png" becomes "wallpaper.png", or "wallpaper1.png" if that is taken;
				// otherwise the asset's own file name is kept.
				if (isWallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						extension = fileName.substring(fileName.lastIndexOf("."));
						defaultName = "wallpaper";
					} else {
						defaultName = "wallpaper";
						extension = ".jpg";
					}
				} else {
					if (fileName == null || "".equals(fileName)) {
						defaultName = "image";
						extension = ".jpg";
					}
				}
				
				// The public Pictures directory API exists from API 8; older builds build the same
				// location by hand from the storage root.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					extPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "قوالب انفوجرافيك");
				} else {
					extPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "قوالب انفوجرافيك");
				}
				if (!extPath.exists()) {
					extPath.mkdirs();
				}
				String basePath = extPath.getAbsolutePath();
				if (basePath != null) {
					basePath = buildUniqueFilePath(basePath, defaultName, extension);
				}
				if (basePath != null) {
					target = Uri.parse(basePath);
					File destination = null;
					if (target != null) {
						destination = new File(target.getPath());
					}
					if (destination != null) {
						try {
							copyAsset(getResources().getAssets().openFd(sourcePath), destination);
							// Lets gallery apps and the MediaStore lookup in findMediaUri see the
							// new file.
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, target));
						} catch (IOException e) {
							e.printStackTrace();
							// A partial copy is not offered: without the file no media URI is found.
							destination.delete();
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}
		return target;
	}

	private static String buildUniqueFilePath(String basePath, String defaultName, String extension) {
		String path = null;
		String fileName = defaultName + extension;
		File file = new File(basePath, fileName);
		int i = 0;
		while (file.exists()) {
			i++;
			fileName = defaultName + i + extension;
			file = new File(basePath, fileName);
		}
		path = "file://" + basePath + File.separator + fileName;
		return path;
	}

	/**
	 * Maps a file on shared storage to a MediaStore content URI, either from an existing row or by
	 * inserting one; returns null when no row matches and the file is absent.
	 */
	private static Uri findMediaUri(Context context, File imageFile) {
		Uri uri = null;
		String path = imageFile.getAbsolutePath();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
				new String[] { BaseColumns._ID }, MediaStore.Images.Media.DATA + "=? ",
				new String[] { path }, null);      
		if (cursor != null && cursor.moveToFirst()) {
			// Rows are matched on the DATA column, which holds the absolute path, so the first
			// row's _ID gives the content URI.
			int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
			uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else if (imageFile.exists()) {
			// The file is not indexed yet, so a row holding only its path is inserted and the new
			// row's URI is used.
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, path);
			uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		if (cursor != null) {
			cursor.close();
		}
		return uri;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Registers the wallpaper receiver, computes the thumbnail grid and attaches the adapter;
	 * without a recycler view only the title and the ad are set up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy; the receiver must live as long as the
		// activity because the broadcast can arrive after the user leaves the menu.
		registerReceiver(wallpaperReceiver, filter);
		if (themeId == -1) {
			themeId = ThemeResolver.getThemeId(this);
		}
		setToolbarTitle(R.string.Photogallery_1601504279_d71eb07125_activity_title);
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			// Round the column count up so the thumbnails fill the whole width
			if (columnCount < (double) display.getWidth() / thumbnailSize) {
				columnCount++;
			}
			// Shrinks the thumbnails so the columns fill the width exactly; e.g. 1000x700 gives
			// min(333,233)=233, 1000/233=4 columns, 4 < 4.29 so 5 columns, and 1000/5=200 px each.
			thumbnailSize = display.getWidth() / columnCount;
		
			recyclerView.setHasFixedSize(true);
		
			// Grid mode uses the computed column count; any other mode falls back to a
			// single-column list.
			switch (layoutMode) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
		
			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this, thumbnailSize, this);
		
			if (layoutMode == 1) {
				// Spacing is added only in grid mode, where thumbnails sit side by side.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4));
			}
		
			recyclerView.setAdapter(adapter);
		}
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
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
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * The item id is the adapter position set by ThumbnailHolder, and the group id picks the
	 * action: 1 (Menu.FIRST) sets the wallpaper, 3 shares, 2 does nothing and other groups go to
	 * the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		int index = item.getItemId();
		if (index != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
			case 1:
				if (allowWallpaper) {
					permissionRequest = 2;
					selectedPosition = index;
					// Writing the copy to public storage needs WRITE_EXTERNAL_STORAGE; if it is
					// already granted, the wallpaper is set at once.
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// Both dialog buttons share one listener, and only the positive button
						// goes on to request the permission, so cancelling leaves the wallpaper
						// unset.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										ActivityCompat.requestPermissions(Photogallery_1601504279_d71eb07125.this,
												new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequest);
									}
								}
							};
							new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
						} else {
							// Uses literal code 2, which matches both permissionRequest and the
							// case in onRequestPermissionsResult.
							ActivityCompat.requestPermissions(this,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
						}
					} else {
						setAsWallpaper(selectedPosition);
					}
				}
				break;
			case 2:
				break;
			case 3:
				if (allowShare) {
					Intent shareIntent = null;
					if (allowShare) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String sourcePath = getPhotoPath(index);
						if (sourcePath != "") {
							// Points the share at a content URI on the app's asset provider
							// authority, so the receiver streams the image from assets with no
							// copy to storage.
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev848299.app944078.provider.FileAssetProvider/" + sourcePath));
							shareIntent = Intent.createChooser(shareIntent,	getString(R.string.share_using));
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
				result = super.onContextItemSelected(item);
				break;
			}
		} else {
			result = super.onContextItemSelected(item);
		}
		return result;
	}
	
	/**
	 * Serves one thumbnail per entry of the photo_index_files array; the positions it reports are
	 * used as indexes into photo_files, so both arrays must line up entry for entry.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		Resources resources;
		int photoFilesRes = R.array.Photogallery_1601504279_d71eb07125_photo_index_files;
		String[] photoFiles;
		private IndexListener clickListener;
		private final LayoutInflater inflater;
		private ImageCache imageCache = null;
		private int thumbnailSize;

		public PhotoAdapter(Context context, int thumbnailSize, IndexListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesRes);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}
		
		/**
		 * Binds one thumbnail view and forwards taps and long presses with the holder's current
		 * adapter position.
		 */
		public final static class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private IndexListener listener;

			public ThumbnailHolder(View view, int thumbnailSize, IndexListener clickListener) {
				super(view); 
				listener = clickListener;
				view.setOnClickListener(this);
				// Without wallpaper or share the context menu would be empty, so no long-press
				// listener is attached.
				if (allowWallpaper || allowShare) {
					view.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Forces a square of the size computed in onCreate, which keeps the grid
					// columns even.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Taken at click time, since rows can move after binding; a NO_POSITION value
					// is passed on unchanged.
					final int position = getAdapterPosition();
					listener.onIndexChanged(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo info) {
				// The position becomes the item id, which is how onContextItemSelected learns
				// which photo was pressed.
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (allowWallpaper) {
					menu.add(Menu.FIRST, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				if (allowShare) {
					menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
				} 
			}
		}

		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) viewHolder;
			if (thumbnailHolder != null) {
				if (thumbnailHolder.thumbnail != null) {
					// Builds the same asset folder path as getPhotoPath, but from the index
					// array's file names.
					String sourcePath = "Photogallery_1601504279_d71eb07125/gallery_1/" + photoFiles[position];
					ImageLoadCallback imgCallback = new ImageLoadCallback(thumbnailHolder.thumbnail, sourcePath);
					// The tag marks the path the view is waiting for; it is cleared when the cache
					// returns a drawable at once, so that no load stays pending.
					thumbnailHolder.thumbnail.setTag(sourcePath);
					BitmapDrawable imgDrawable = imageCache.loadDrawable(sourcePath, imgCallback);
					if (imgDrawable != null) {
						thumbnailHolder.thumbnail.setImageDrawable(imgDrawable);
						thumbnailHolder.thumbnail.setTag(null);
					} 
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(view, thumbnailSize, clickListener);
		}
	}

	/**
	 * Opens the detail activity, found by class name, at the tapped position; if that class cannot
	 * be loaded the tap does nothing.
	 */
	@Override
	public void onIndexChanged(int position) {
		Intent intent = null;
		Class<?> clazz = null;
		try {
			clazz = Class.forName("com.ixlerel.dev848299.app944078.Photogallery_1601504279_d71eb07125_Content");
			intent = new Intent(this, clazz);
			// CLEAR_TOP reuses an existing detail activity on the back stack instead of stacking a
			// new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}
	
	/**
	 * Being an inner class, it reads and clears the activity's wallpaperPending flag, which ties
	 * each success toast to a change started here.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				// The toast shows only for changes this activity started; other wallpaper changes
				// are ignored.
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// Code 2 is the wallpaper permission request; a grant resumes with the position saved
		// before the request, and a denial does nothing.
		switch (requestCode) {
		case 2:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setAsWallpaper(selectedPosition);
			} 
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	} 

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable() {
		return navHelper.isParentReachable(this, "material");
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Retries filling the same ad container used in onCreate.
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1601504279_d71eb07125_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	/**
	 * Streams the asset into the destination through an 8192-byte buffer; failures are printed and
	 * rethrown so the caller can delete the partial file.
	 */
	private static void copyAsset(AssetFileDescriptor descriptor, File destination) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			byte[] buffer = new byte[8192];
			int length;
			inputStream = new BufferedInputStream(descriptor.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(destination));
			while ((length = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Closes the input first, then the output, which flushes the buffer; an error while
			// closing is rethrown as well.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
}
