package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

/**
 * Stand-in for the game services' image loader: reads the image at a uri through the content
 * resolver and hands it to the listener on the main thread; a missing uri or an unreadable image
 * gives no drawable, flagged as not the one requested.
 */
public class ImageManager {

    public interface a {
        void a(Uri uri, Drawable drawable, boolean isRequestedDrawable);
    }

    private final Context context;

    private ImageManager(Context context) {
        this.context = context;
    }

    public static ImageManager a(Context context) {
        return new ImageManager(context.getApplicationContext());
    }

    public void a(final a listener, final Uri uri) {
        Drawable drawable = null;
        if (uri != null) {
            // Reads on the calling thread with no cache, unlike the library's ImageManager, which
            // loads and caches images in the background.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
            } catch (Exception e) {
                drawable = null;
            }
        }
        final Drawable loaded = drawable;
        new Handler(Looper.getMainLooper()).post(() -> listener.a(uri, loaded, loaded != null));
    }
}
