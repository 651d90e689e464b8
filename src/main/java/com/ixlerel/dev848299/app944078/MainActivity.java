/*
 * Fills a list from the main_titles array and, on a tap, loads the class named at the same index
 * of main_classes and starts it. The two arrays must be in the same order, and every title needs a
 * class behind it; a name that does not load ends in IllegalStateException. As the root screen it
 * names no parent, so Up is neither shown nor handled.
 */
package com.ixlerel.dev848299.app944078;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The app's start: lists the galleries and opens the tapped one's index screen. It is the parent
 * that the galleries go Up to.
 */
public class MainActivity extends AndromoActivity implements AdapterView.OnItemClickListener
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate sets the content view, so the list can be looked up right after it.
        super.onCreate(savedInstanceState);

        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.main_titles)));
        list.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try
        {
            // The position indexes both arrays, e.g. the third title opens the third class; the
            // array is read anew on each tap.
            Class<?> gallery = Class.forName(getResources().getStringArray(R.array.main_classes)[position]);
            ActivityLauncher.launch(this, new Intent(this, gallery));
        }
        catch (ClassNotFoundException e)
        {
            // Every class in main_classes is part of the app.
            throw new IllegalStateException(e);
        }
    }


    @Override
    protected void setContentView()
    {
        setContentView(R.layout.main);
    }


    @Override
    public String[] getParentClassNamesArray()
    {
        // Empty, so findParentClass returns null and an Up press falls through to the default
        // handling.
        return new String[0];
    }


    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }


    @Override
    protected boolean isParentReachable()
    {
        return false;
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
        return getString(R.string.app_name);
    }


    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Main";
    }
}
