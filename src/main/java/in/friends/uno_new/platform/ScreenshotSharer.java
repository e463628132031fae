/*
 * Captures the frame on screen through libGDX, writes it as a PNG into the shared image collection
 * through the content resolver, and opens a share chooser for that picture. shareScore is the
 * entry point. Before Android 10, if the write permission is missing it only asks for it, and the
 * hosting activity must pass the answer to onPermissionResult, which resumes the share on a grant.
 * The work changes threads twice: reading and encoding run on the GL thread through postRunnable,
 * and the chooser is started on the UI thread only after the write succeeded.
 */
package in.friends.uno_new.platform;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

import in.friends.uno_new.Utilities.ScoreSharer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves the frame on screen as a picture and offers it to a share chooser. Where the storage
 * permission is missing it is asked for first, and the share goes on once it is granted.
 */
public class ScreenshotSharer implements ScoreSharer {
    /**
     * onPermissionResult drops any answer with another code, so the activity must forward results
     * carrying this one.
     */
    static final int STORAGE_REQUEST = 20000;
    private Activity activity;

    public ScreenshotSharer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void shareScore() {
        // From Android 10 on, adding to the media store needs no storage permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST);
        } else {
            share();
        }
    }

    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, as a single permission is asked for; a denial or an
        // empty result leaves the share undone with no retry.
        if (requestCode == STORAGE_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            share();
        }
    }

    /** The frame is read on the GL thread, saved as a picture, then offered to a share chooser. */
    private void share() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                int width = Gdx.graphics.getBackBufferWidth();
                int height = Gdx.graphics.getBackBufferHeight();
                // Must run on the GL thread, which is why share() posts a runnable; flipY set to
                // true turns the rows the right way up for the picture.
                byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, width, height, true);
                Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
                // The array holds four bytes per pixel, e.g. 800 x 480 x 4 = 1,536,000, which
                // matches the RGBA8888 pixmap's buffer.
                BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
                ContentValues values = new ContentValues();
                // The millisecond timestamp gives each share its own file name.
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "uno_score_" + System.currentTimeMillis() + ".png");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                ContentResolver resolver = activity.getContentResolver();
                final Uri picture = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream out = resolver.openOutputStream(picture)) {
                    new PixmapIO.PNG().write(out, pixmap);
                } catch (IOException | RuntimeException e) {
                    Gdx.app.error("ScreenshotSharer", "the score could not be saved", e);
                    // A failed write returns before the chooser, so nothing is offered.
                    return;
                } finally {
                    // Runs on both paths, freeing the pixmap's native memory whether or not the
                    // write failed.
                    pixmap.dispose();
                }
                // startActivity has to run on the UI thread; the runnable captures the final
                // picture Uri.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("image/png");
                        send.putExtra(Intent.EXTRA_STREAM, picture);
                        activity.startActivity(Intent.createChooser(send, "Share your score"));
                    }
                });
            }
        });
    }
}
