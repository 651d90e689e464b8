/*
 * Each page is built from a Bundle of arguments (asset path, title, caption, caption visibility),
 * so a page the system remakes shows the same content. onCreateView fills the texts, tags the
 * photo view with its path and asks ImageCache for the photo: a kept photo is set at once,
 * otherwise the callback sets it later. setCaptionsVisible writes the new state into the arguments
 * and applies it to the caption panel while a view exists; onDestroyView drops the panel, so calls
 * between views only update the arguments.
 */
package com.ixlerel.dev848299.app944078;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a photo screen: the photo from the assets with its title and caption. A long press
 * on the photo opens the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment
{
    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captions_visible";

    /**
     * Not kept in the arguments: a page remade by the system gets the app's instance again.
     */
    private ImageCache imageCache = null;
    /**
     * Set in onCreateView and cleared in onDestroyView; null means there is no view to change.
     */
    private View captionPanel = null;


    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, ImageCache cache)
    {
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);

        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // The field is set directly; when it is null, onCreateView falls back to the app's
        // instance.
        fragment.imageCache = cache;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);

        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        String assetPath = args.getString(ASSET_PATH);
        // Null for a page the system re-created through the no-argument constructor, since only
        // newInstance sets the field.
        if (imageCache == null)
            imageCache = ImageCache.getInstance(getActivity());
        // The tag has to be set before loadDrawable: the callback compares against it, and a cache
        // hit clears it right away.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageCache.loadDrawable(assetPath, new ImageLoadCallback(photo, assetPath));
        if (drawable != null)
        {
            photo.setImageDrawable(drawable);
            // Clearing the tag marks the photo as shown, the same as the callback would.
            photo.setTag(null);
        }
        // A long press on the photo then opens the host activity's context menu.
        registerForContextMenu(photo);
        return view;
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        captionPanel = null;
    }


    /**
     * Shows or hides the title and caption, fading them when animate is true. The state is kept in
     * the arguments, so a view made later or remade follows it.
     */
    public void setCaptionsVisible(boolean visible, boolean animate)
    {
        Bundle args = getArguments();
        boolean wasVisible = args.getBoolean(CAPTIONS_VISIBLE);
        // Stored first, so the state is kept even when no view exists yet.
        args.putBoolean(CAPTIONS_VISIBLE, visible);
        if (captionPanel == null)
            return;

        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Fades only on a change: setting the same state again with animate true shows nothing.
        if (animate && visible != wasVisible)
        {
            // A view being animated is drawn even when gone, so the fade out shows too.
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            // The duration is the platform's short animation time.
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionPanel.startAnimation(fade);
        }
    }
}
