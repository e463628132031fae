/*
 * Colour picker that the player taps twice. selectColor hit-tests a touch point, reads the pixel
 * under it from the sprite's current texture, maps that pixel value to a card colour and swaps in
 * the matching highlighted texture. confirmColor then sets colorChosen only if a second touch
 * lands on the same colour, and otherwise restores the base picture. takeSelectedColor clears the
 * highlight and colorChosen and returns the last picked colour, which resets never clear.
 */
package in.friends.uno_new.GameElements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.Sprite;

import in.friends.uno_new.GameHelpers.GameAssets;

public class ColorSelectorSprite extends Sprite {
    private Texture yellowTexture;
    private Texture greenTexture;
    private Texture blueTexture;
    private Texture redTexture;
    private Texture baseTexture;
    public boolean colorChosen = false;
    private Card.CardColor selected;

    public ColorSelectorSprite(GameAssets assets) {
        super(assets.assetManager.get(GameAssets.colorSelectorNormal));
        yellowTexture = assets.assetManager.get(GameAssets.colorSelectorYellow);
        greenTexture = assets.assetManager.get(GameAssets.colorSelectorGreen);
        blueTexture = assets.assetManager.get(GameAssets.colorSelectorBlue);
        redTexture = assets.assetManager.get(GameAssets.colorSelectorRed);

        // The normal picture passed to super is kept here so resetRegion can restore it after a
        // highlighted texture has replaced the region.
        baseTexture = this.getTexture();
        this.setTexture(baseTexture);
        this.setSize(200, 200);
        this.setPosition(330f, 140f);
    }

    private void resetRegion() {
        colorChosen = false;
        this.setRegion(baseTexture);
    }

    /**
     * Returns null when the point is outside the sprite or the pixel matches no listed value.
     * Example with the sprite at (330,140) sized 200x200, a full-texture region and a 400x400
     * pixmap: a touch at (430,190) gives spriteX 100 and spriteY 50, so pixX = 100*400/200 = 200,
     * and pixY = (200-50)*400/200 = 300. Y is flipped because pixmap rows start at the top while
     * sprite Y grows upward.
     */
    private Card.CardColor detectColor(int x, int y) {
        if (this.getBoundingRectangle().contains(x, y)) {

            Texture texture = this.getTexture();

            int spriteX = (int) (x - this.getX());
            spriteX += this.getRegionX();
            int spriteY = (int) (y - this.getY());
            spriteY += this.getRegionY();

            TextureData textureData = texture.getTextureData();
            // consumePixmap requires prepared texture data, so unprepared data is prepared first.
            if (!textureData.isPrepared()) {
                textureData.prepare();
            }

            Pixmap pixmap = textureData.consumePixmap();
            int pixmapWidth = pixmap.getWidth();
            int pixmapHeight = pixmap.getHeight();
            int pixX = spriteX * pixmapWidth / (int)this.getWidth();
            int pixY = (int)this.getHeight() - spriteY;
            pixY = pixY * pixmapHeight / (int)this.getHeight();

            Color col = new Color(pixmap.getPixel(pixX, pixY));
            // A pixmap is consumed on every call; when the texture data reports that the caller
            // owns disposal, it is disposed right after the single pixel read.
            if (textureData.disposePixmap()) {
                pixmap.dispose();
            }
            Gdx.app.debug("ColorSelector", "Selected hex : " + col.toString());

            // Each colour accepts two pixel values, compared as whole packed ints from toIntBits.
            if (col.toIntBits() == 0xffcc483f || col.toIntBits() == 0xff9d332b) {
                return Card.CardColor.BLUE;
            } else if (col.toIntBits() == 0xff00f2ff || col.toIntBits() == 0xff00cad5) {
                return Card.CardColor.YELLOW;
            } else if (col.toIntBits() == 0xff4cb122 || col.toIntBits() == 0xff3e8e1c) {
                return Card.CardColor.GREEN;
            } else if (col.toIntBits() == 0xff241ced || col.toIntBits() == 0xff1a10d1) {
                return Card.CardColor.RED;
            }
        }
        return null;
    }

    public Card.CardColor takeSelectedColor() {
        resetRegion();
        return selected;
    }


    public void selectColor(int x, int y) {
        // Because the region is reset first, a touch that hits no colour leaves the base picture
        // showing while the previous selected value stays.
        resetRegion();
        Card.CardColor color = detectColor(x, y);

        if (color != null) {
            switch (color) {
                case RED:
                    this.setRegion(redTexture);
                    break;
                case GREEN:
                    this.setRegion(greenTexture);
                    break;
                case BLUE:
                    this.setRegion(blueTexture);
                    break;
                case YELLOW:
                    this.setRegion(yellowTexture);
                    break;
            }
            selected = color;
        }
    }

    public void confirmColor(int x, int y) {
        Card.CardColor color = detectColor(x, y);

        // A second touch on another colour, or outside the picker, drops the highlight but keeps
        // selected.
        if (color != null && color == selected) {
            colorChosen = true;
        }else {
            resetRegion();
        }
    }
}
