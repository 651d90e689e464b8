/*
 * Gives every screen the same setup order in onCreate: a detail screen gets its style overlay,
 * then super.onCreate runs, then the subclass's setContentView hook, then the action bar is shown
 * or hidden. Up is handled in onOptionsItemSelected, which starts the first parent class that
 * loads and finishes this screen. Subclasses supply the answers through the abstract hooks, and
 * ParentNavigation keeps one parent lookup per instance.
 */
package com.ixlerel.dev848299.app944078;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen of the app. It applies the detail style, lets the screen set its content
 * view, and sets up the action bar with Up to the screen's parent.
 */
public abstract class AndromoActivity extends AppCompatActivity
{
    /**
     * Answers whether a screen has a parent to go Up to. The screens keep one static instance per
     * class, so the answer is worked out once and kept.
     */
    static class ParentNavigation
    {
        /**
         * Null until the first isParentReachable call and fixed after it, so only the first
         * activity passed is ever looked at.
         */
        private Boolean reachable = null;

        /**
         * True when a class named in the activity's getParentClassNamesArray exists. The style is
         * the navigation style the screen asks for; every screen asks for "material".
         */
        boolean isParentReachable(AndromoActivity activity, String style)
        {
            if (reachable == null)
                reachable = findParentClass(activity) != null;
            return reachable;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The overlay goes on before super.onCreate and before any view is inflated, so the
        // inflated views pick up the overriding style.
        if (isDetailActivity())
            getTheme().applyStyle(getDetailOverridesResId(), true);
        super.onCreate(savedInstanceState);

        // Every screen looks its views up right after this call.
        setContentView();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            if (isToolbarEnabled())
            {
                actionBar.show();
                // The Up arrow shows only when the subclass reports a reachable parent;
                // MainActivity reports false, so it shows none.
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            }
            else
            {
                actionBar.hide();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // The lookup runs again on each press; when no named class loads, the press falls
            // through to the default handling below.
            Class<?> parent = findParentClass(this);
            if (parent != null)
            {
                // CLEAR_TOP and SINGLE_TOP return to the parent already in the task instead of
                // stacking a second copy of it.
                Intent upIntent = new Intent(this, parent);
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(upIntent);
                // Finishing drops this screen, so the back stack ends at the parent that was
                // brought forward.
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The first class named in the activity's getParentClassNamesArray that exists, or null.
     */
    private static Class<?> findParentClass(AndromoActivity activity)
    {
        // Order decides: for names {A, B} where A does not load and B does, B is returned. An
        // empty array, as MainActivity gives, yields null.
        for (String className : activity.getParentClassNamesArray())
        {
            try
            {
                return Class.forName(className);
            }
            catch (ClassNotFoundException e)
            {
                // Try the next one.
            }
        }
        return null;
    }


    /**
     * Sets the action bar's title from a string resource.
     */
    protected void setToolbarTitle(int titleResId)
    {
        setTitle(titleResId);
    }


    /**
     * The style applied over the theme of a detail screen.
     */
    protected int getDetailOverridesResId()
    {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }


    /**
     * Called when an ad is loaded later than the screen; nothing in the app delays ads.
     */
    public void onDelayedAdLoad()
    {
    }


    /**
     * Sets the screen's content view.
     */
    protected abstract void setContentView();

    /**
     * The class names of the screens that Up may return to, the first existing one first.
     */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();
}
