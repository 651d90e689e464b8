/*
 * Stand-in for an Android 16 class that the SDK 35 jar the tests run on lacks: Robolectric's
 * WallpaperManager shadow names it in methods it shadows from SDK 36 on, and cannot be read
 * without it. Nothing calls it.
 */
package android.app.wallpaper;

/**
 * An empty final class: it declares no fields or methods, and only its name is needed.
 */
public final class WallpaperDescription
{
}
