/*
 * Builds bitmap fonts on demand from two TrueType files, one cursive and one regular. A single
 * shared parameter object is used, and its size is overwritten on each getFont call. dispose
 * releases both generators.
 */
package in.friends.uno_new.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

public class FontManager {
    private FreeTypeFontGenerator cursiveFontGenerator;
    private FreeTypeFontGenerator mainFontGenerator;
    private FreeTypeFontParameter fontParameter;

    public enum FontType {
        NormalText,
        BigCursive
    }

    FontManager() {
        cursiveFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/DancingScript-Regular.ttf"));
        mainFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Roboto-Medium.ttf"));
        this.fontParameter = new FreeTypeFontParameter();
    }

    public BitmapFont getFont(FontType fontType, int size) {
        BitmapFont f;
        fontParameter.size = size;

        switch (fontType) {
            // If cursive generation throws, control falls through the NormalText case to the
            // regular font below, so BigCursive falls back to the main face.
            case BigCursive:
                try {
                    f = cursiveFontGenerator.generateFont(fontParameter);
                    return f;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case NormalText:
        }

        try {
            f = mainFontGenerator.generateFont(fontParameter);
        } catch (Exception e) {
            e.printStackTrace();
            // A null result means even the regular font could not be built.
            f = null;
        }

        return f;
    }

    void dispose() {
        cursiveFontGenerator.dispose();
        mainFontGenerator.dispose();
    }
}
