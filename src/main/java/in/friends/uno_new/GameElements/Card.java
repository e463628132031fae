/*
 * Builds a card sprite with two regions: the face, cut from one shared sheet by the card's number
 * (column) and colour (row) ordinals, and the back, the whole card-back texture. A new card starts
 * face down at a fixed size, and showFace or showBack only switch between the two regions.
 * isPlayableOn compares colour and number with another card, and always accepts a WILD one.
 */
package in.friends.uno_new.GameElements;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import in.friends.uno_new.GameHelpers.GameAssets;

/**
 * A card drawn face up from its cell of the card sheet (a row per colour, a column per number) or
 * face down from the card back.
 */
public class Card extends Sprite {
    public static final float WIDTH = 70, HEIGHT = 105;

    public enum CardColor {
        RED, GREEN, BLUE, YELLOW, WILD;

        public static final CardColor[] VALUES = values();
    }

    public enum Number {
        ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE,
        SKIP, REVERSE, PLUS_TWO, COLOR_CHANGE, PLUS_FOUR;

        public static final Number[] VALUES = values();
    }

    public final CardColor color;
    public final Number number;
    private final TextureRegion face;
    private final TextureRegion back;

    public Card(CardColor color, Number number, GameAssets assets) {
        this.color = color;
        this.number = number;
        Texture sheet = assets.assetManager.get(GameAssets.cardsDeck);
        // Integer division by 15 columns and 5 rows. A 1500 by 500 sheet gives 100 by 100 cells,
        // and any pixels left over at the right or bottom edge are never used.
        int cellWidth = sheet.getWidth() / Number.VALUES.length;
        int cellHeight = sheet.getHeight() / CardColor.VALUES.length;
        // A YELLOW SEVEN (colour ordinal 3, number ordinal 7) with 100-pixel cells starts at x
        // 700, y 300, so the sheet's rows must follow the CardColor order.
        face = new TextureRegion(sheet, number.ordinal() * cellWidth, color.ordinal() * cellHeight, cellWidth, cellHeight);
        back = new TextureRegion(assets.assetManager.get(GameAssets.cardBack));
        showBack();
        setSize(WIDTH, HEIGHT);
    }

    public void showFace() {
        setRegion(face);
    }

    public void showBack() {
        setRegion(back);
    }

    /**
     * Whether other may be played on this card: a wild, the same colour or the same number.
     */
    public boolean isPlayableOn(Card other) {
        return other.color == CardColor.WILD || other.color == color || other.number == number;
    }
}
