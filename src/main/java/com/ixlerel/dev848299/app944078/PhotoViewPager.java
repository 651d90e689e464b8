/*
 * A ViewPager subclass that adds one public field and the two constructors used from code and from
 * layout inflation.
 */
package com.ixlerel.dev848299.app944078;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pager of the photo screens, used from their layouts.
 */
public class PhotoViewPager extends ViewPager
{
    /**
     * The view in use on the current page; the photo screens clear it when another page is
     * selected.
     */
    public View activeView = null;


    public PhotoViewPager(Context context)
    {
        super(context);
    }


    /**
     * Inflation from a layout calls this constructor with the XML attributes.
     */
    public PhotoViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
