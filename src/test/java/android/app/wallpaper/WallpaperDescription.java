package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in a signature, and SDK 35
 * lacks it, so WallpaperManager fails to load under SDK 35 unless some class of this name is on
 * the test class path (robolectric/robolectric#11520). Nothing uses it.
 */
public final class WallpaperDescription {
}
