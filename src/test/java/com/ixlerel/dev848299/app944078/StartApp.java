/*
 * A single Robolectric test used as a runner, not a check: it asserts nothing and fails only if
 * starting, drawing or writing the file throws. start resolves the launch intent and starts that
 * screen through Galleries. It then walks the decor view with printTexts and draws that same view
 * into a bitmap. Native graphics mode makes the drawing produce real pixels.
 */
package com.ixlerel.dev848299.app944078;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as its Android host, the way the launcher would: the screen that
 * the manifest marks as MAIN/LAUNCHER. Prints the screen's title and the texts it shows, and writes
 * a screenshot of it to target/screenshot.png. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
    @Test
    public void start() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The screen is started with the launch intent itself, so it sees the same intent a device
        // launcher would send.
        Activity screen = Galleries.start(launch.getComponent().getClassName(), launch).get();

        View window = screen.getWindow().getDecorView();
        System.out.println("Title: " + screen.getTitle());
        printTexts(window);

        // The bitmap takes the decor view's laid-out size. A width or height of 0 makes
        // createBitmap throw IllegalArgumentException.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        // The relative path is resolved against the working directory. If there is no target
        // folder there, FileOutputStream throws FileNotFoundException.
        File file = new File("target/screenshot.png");
        FileOutputStream out = new FileOutputStream(file);
        try
        {
            // PNG is lossless, so the quality value of 100 is ignored.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        finally
        {
            // The stream is closed even when compress throws.
            out.close();
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }


    /**
     * Walks the tree depth first in child order. isShown is false when the view or any ancestor is
     * not visible, so texts inside hidden groups are skipped even though the walk still enters
     * those groups.
     */
    private static void printTexts(View view)
    {
        if (view instanceof TextView && view.isShown())
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
