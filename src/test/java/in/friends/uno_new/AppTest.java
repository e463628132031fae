/*
 * Base for the app's Robolectric tests: each test gets a running AndroidLauncher whose GL calls go
 * to mocks, and helpers idle the main looper and draw frames by hand, so the game loop advances
 * only when a test asks. Other helpers find visible actors on the current screen's stage and send
 * touches and keys to the installed input processor. libGDX keeps its application in static
 * fields, so every helper acts on whichever launcher use() last pointed those statics at. A test
 * with two phones must call use() before working with each one.
 */
package in.friends.uno_new;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import in.friends.uno_new.Screens.BaseScreen;

/**
 * Starts AndroidLauncher under Robolectric with GL stood in by a mock, and drives frames and
 * touches the way the phone would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = {"com.badlogic.gdx.backends.android"})
public abstract class AppTest {
    protected ActivityController<AndroidLauncher> controller;
    // The launcher the Gdx statics currently point at; it changes only through use().
    protected AndroidLauncher activity;
    // Passed to the surface and draw callbacks.
    protected GL10 gl10 = mock(GL10.class);

    @Before
    public void startApp() {
        // Loaded before anything creates native-backed objects such as pixmaps.
        GdxNativesLoader.load();
        // Every shadowed media player reports a 1000 ms duration and no preparation delay, so
        // sounds can load under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Shader and program status queries answer 1 in the given buffer, so compiles and links
        // look successful.
        Gdx.gl = Gdx.gl20 = mock(GL20.class, invocation -> {
            String name = invocation.getMethod().getName();
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                    && ((int) invocation.getArgument(1) == GL20.GL_COMPILE_STATUS || (int) invocation.getArgument(1) == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) invocation.getArgument(2)).put(0, 1);
            }
            // Object creation returns handle 1, because 0 would read as a failed creation.
            if (name.equals("glGenTexture") || name.equals("glCreateShader") || name.equals("glCreateProgram") || name.equals("glGenBuffer")) {
                return 1;
            }
            // Every other call gets Mockito's defaults: zero, false or null.
            return org.mockito.Mockito.RETURNS_DEFAULTS.answer(invocation);
        });
        // setup() drives the activity through create, start and resume.
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        start(controller.get());
    }

    /** Another phone in the same process, started to its main menu; use() switches between them. */
    protected AndroidLauncher secondDevice() {
        AndroidLauncher first = activity;
        // start() repoints the statics at the new launcher, so menu() runs on it.
        start(Robolectric.buildActivity(AndroidLauncher.class).setup().get());
        menu();
        AndroidLauncher second = activity;
        // The statics are pointed back at the first phone, so the caller carries on where it was.
        use(first);
        return second;
    }

    private void start(AndroidLauncher launcher) {
        use(launcher);
        ((AndroidGraphics) Gdx.graphics).onSurfaceChanged(gl10, 800, 480);
        frames(3);
    }

    /** libGDX keeps one application in its statics: they are pointed at the phone used. */
    protected void use(AndroidLauncher launcher) {
        activity = launcher;
        Gdx.app = launcher;
        Gdx.graphics = launcher.getGraphics();
        Gdx.input = launcher.getInput();
        Gdx.audio = launcher.getAudio();
        Gdx.files = launcher.getFiles();
        Gdx.net = launcher.getNet();
    }

    /** Runs frames until the main menu shows. */
    protected BaseScreen menu() {
        // Capped at 2000 frames, so a screen that never appears ends the loop and screen() returns
        // null.
        for (int i = 0; i < 2000 && activity.game.getScreen() == null; i++) {
            frames(1);
        }
        return screen();
    }

    protected void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Idling first runs UI-thread work that was posted before the frame is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            ((AndroidGraphics) Gdx.graphics).onDrawFrame(gl10);
        }
        // A final idle runs what the last frame posted, such as runOnUiThread blocks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Half a second of frames at 30 a second on the phone's clock, so that the stage's fades end. */
    protected void settle() {
        // 16 steps of 34 ms on the looper's clock come to 544 ms, each followed by one frame.
        for (int i = 0; i < 16; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(34));
            frames(1);
        }
    }

    protected BaseScreen screen() {
        return (BaseScreen) activity.game.getScreen();
    }

    // Walks up the superclass chain, so private fields declared in a base class are found too;
    // throws IllegalArgumentException if no class in the chain declares the name.
    protected static Object field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the super class
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    protected Stage stage() {
        return (Stage) field(screen(), "stage");
    }

    /** A touch at world coordinates (800x480, origin bottom left), down and up. */
    protected void tap(float x, float y) {
        // Screen y runs downward: world (380, 300) becomes screen (380, 180).
        int sx = (int) x, sy = (int) (480 - y);
        // The touch goes to whatever processor is installed, so it reaches the active screen only.
        Gdx.input.getInputProcessor().touchDown(sx, sy, 0, 0);
        Gdx.input.getInputProcessor().touchUp(sx, sy, 0, 0);
    }

    protected void tap(Actor actor) {
        // The actor's local centre, converted to stage coordinates, which tap() treats as world
        // coordinates.
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tap(centre.x, centre.y);
    }

    /** Taps the visible button whose text is given, and runs a frame. */
    protected void press(String text) {
        Actor button = find(text);
        if (button == null) {
            throw new AssertionError("no button " + text + " in " + texts());
        }
        tap(button);
        frames(1);
    }

    protected Actor find(String text) {
        // Returns the first match in depth-first order over visible actors only, or null when none
        // matches.
        for (Actor a : actors(stage().getRoot(), new ArrayList<>())) {
            if (a instanceof TextButton && ((TextButton) a).getText().toString().equals(text)) {
                return a;
            }
        }
        return null;
    }

    /** Every text that the screen's stage shows. */
    protected List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Actor a : actors(stage().getRoot(), new ArrayList<>())) {
            if (a instanceof Label) {
                texts.add(((Label) a).getText().toString());
            }
        }
        return texts;
    }

    private static List<Actor> actors(Group group, List<Actor> into) {
        for (Actor a : group.getChildren()) {
            // A hidden group is skipped along with its whole subtree.
            if (!a.isVisible()) {
                continue;
            }
            into.add(a);
            if (a instanceof Group) {
                actors((Group) a, into);
            }
        }
        return into;
    }
}
