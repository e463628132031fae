/*
 * Robolectric runs these methods in place of AndroidGraphics' own when the shadow is configured,
 * so the libGDX view can start with no GPU.
 */
package in.friends.uno_new;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** No EGL exists here: GL 2.0 is taken as present and no extension as supported. */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    public boolean supportsExtension(String extension) {
        return false;
    }
}
