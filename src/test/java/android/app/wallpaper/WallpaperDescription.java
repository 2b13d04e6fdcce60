package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this class of SDK 36 in its methods, and SDK 35 has
 * none; this empty one lets the shadow load under SDK 35.
 */
public final class WallpaperDescription
{
}
