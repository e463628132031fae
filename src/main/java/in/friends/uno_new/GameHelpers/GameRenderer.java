/*
 * Draws one frame of an Uno table: the local hand along the bottom, each opponent's face-down hand
 * at a seat picked from the player count, the draw pile, the scattered discard pile, Uno badges,
 * the spinning direction icon and a timer outline. drawHands records the current player, and each
 * seat method compares against it to choose a glowing or dark frame. Positions are fixed numbers
 * in the camera's virtual screen space. Every draw method except drawTimerArc writes into the
 * caller's batch, so it must run between that batch's begin and end; drawTimerArc opens and closes
 * its own ShapeRenderer pass.
 */
package in.friends.uno_new.GameHelpers;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import in.friends.uno_new.GameElements.Card;
import in.friends.uno_new.GameElements.Deck;
import in.friends.uno_new.GameElements.Player;

import java.util.ArrayList;

public class GameRenderer{
    private GameAssets assets;
    private Batch batch;
    private ArrayList<Player> players;
    /**
     * These values are fixed at construction, so each discard index keeps the same scattered pose
     * on every frame.
     */
    private float[] jitter;
    private int angle;
    private BitmapFont font;
    private Sprite directionSprite;
    /**
     * Every seat method compares against this by reference to choose the glowing frame.
     */
    private Player currentPlayer;
    private ShapeRenderer shapeRenderer;

    /**
     *
     * @param batch opengles batch
     * @param players List of the Players
     * @param camera Camera Object of virtual Screen
     * @param assets game assets
     */
    public GameRenderer(Batch batch, ArrayList<Player> players, Camera camera, GameAssets assets){
        this.assets = assets;
        this.batch = batch;
        this.players = players;
        shapeRenderer = new ShapeRenderer();
        // Sharing the camera's projection puts timer outlines in the same virtual coordinates as
        // the player positions they surround.
        shapeRenderer.setProjectionMatrix(camera.combined);
        jitter = new float[500];

        for(int i=0;i<500;i++){
            jitter[i] = (float)Math.random();
        }

        angle = 0;
        font = assets.fonts.getFont(FontManager.FontType.NormalText, 15);
        directionSprite = new Sprite(assets.assetManager.get(GameAssets.rotateYellowIcon));
        directionSprite.setSize(220,220);
        directionSprite.setPosition(320,140);
        // With the origin centred, the rotations set in drawDirection spin the icon in place.
        directionSprite.setOriginCenter();
        directionSprite.setRotation(angle);
    }

    /**
     * The avatar is placed at (x, y) and the name is written 10 units below it; a font exception
     * is printed and the frame goes on.
     */
    private void drawPlayerName(Player player, float x, float y){
        Sprite sprite = player.getAvatarSprite();
        player.setAvatarPosition(x, y);
        sprite.draw(batch);
        // Without a font, only the avatar is drawn on this call, and the font is fetched again for
        // later calls.
        if(font != null) {
            try {
                font.draw(batch, player.name, x, y - 10);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else
            font = assets.fonts.getFont(FontManager.FontType.NormalText, 15);
    }


    //Draws Cards on Bottom Middle
    private void drawLocalHand(){
        // w is the step between cards and shrinks for wide hands: with four players, 7 cards give
        // 450/7 ≈ 64, capped at 50, while 12 cards give 37.5. Six players use the tighter limits
        // of 40 and 320. An empty hand divides to float infinity, so the cap applies.
        int n = players.get(0).getHandSize();
        float w;
        if(players.size() == 6){
            w = Math.min(40, 320f/n);
        }else{
            w = Math.min(50, 450f/n);
        }
        // The frame is 200 + (n - 1) * w wide; 7 cards at w = 50 span 105 to 605.
        float x = 280 - (n/2f) * w;
        float x1 = 480 - (n/2f) * w + (n - 1) * w;
        // The glowing frame marks the seat equal to the player last passed to drawHands;
        // every other seat gets the dark frame.
        Image image = new Image(this.assets.assetManager.get(players.get(0) == currentPlayer?GameAssets.deckGlow:GameAssets.deckDark));
        image.setPosition(x, -20);
        image.setSize(x1 - x, 180);
        image.draw(batch, 1);

        for(int i=0;i<players.get(0).getHandSize();i++){
            Card card = players.get(0).getCard(i);
            if(card != null) {
                card.showFace();
                // Cards begin 65 units inside the frame, so 7 cards at w = 50 start at x = 170.
                // Each later card is drawn over the one before it.
                card.setPosition(345 - (n / 2f) * w + i * w, 10);
                card.draw(batch);
            }
        }
        drawPlayerName(players.get(0), 400+(n/2f)*w, 40);
    }

    //Draws Cards on Bottom Left Corner
    private void drawBottomLeftHand(Player player){
        Image image = new Image(assets.assetManager.get(player == currentPlayer?GameAssets.deckGlowCorner : GameAssets.deckDarkCorner));
        image.setSize(200,200);
        image.setPosition(-20,0F);
        image.draw(batch, 1);
        for(int i=0;i<player.getHandSize();i++){
            Card card = player.getCard(i);
            if(card != null) {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(315);
                // Integer halving centres the fan on the middle card: 5 cards run from (40, 60) to
                // (80, 20), 10 units apart each way.
                card.setPosition(60-(player.getHandSize()/2)*10+i*10, 40+(player.getHandSize()/2)*10-i*10);
                card.draw(batch);
            }
        }
        drawPlayerName(player, 140, 140);
    }

    //Draws Cards on Left Middle of the Screen
    private void drawLeftHand(Player player){
        // These values are computed along x but used sideways: the frame is 160 + (h - 1) * 15
        // long, and x becomes its vertical position.
        float x = 160 - (player.getHandSize()/2) * 15;
        float x1 = 320 - (player.getHandSize()/2) * 15 + (player.getHandSize() - 1) * 15;
        Image image = new Image(this.assets.assetManager.get(player == currentPlayer?GameAssets.deckGlow : GameAssets.deckDark));
        image.setSize(x1 - x, 200);
        image.setOrigin(image.getWidth()/2, image.getHeight()/2);
        image.setRotation(270);
        // The frame turns about its centre, and subtracting (width - 160)/2 cancels the centre's
        // shift, so the visible left edge stays at -35 for any hand size.
        image.setPosition(-15 - (image.getWidth() - 160)/2, x + (image.getWidth() - 160)/2.8F);
        image.draw(batch, 1);
        for(int i=0;i<player.getHandSize();i++){
            Card card = player.getCard(i);
            if(card != null) {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(270);
                card.setPosition(15, 205-(player.getHandSize()/2)*15+i*15);
                card.draw(batch);
            }
        }
        drawPlayerName(player, 125, 200);
    }

    //Draws Cards on Top Left of the Screen
    private void drawTopLeftHand(Player player){
        Image image = new Image(assets.assetManager.get(player == currentPlayer?GameAssets.deckGlowCorner : GameAssets.deckDarkCorner));
        image.setSize(200,200);
        image.setOrigin(image.getWidth()/2, image.getHeight()/2);
        image.setRotation(270);
        image.setPosition(-20,300F);
        image.draw(batch, 1f);
        for(int i=0;i<player.getHandSize();i++){
            Card card = player.getCard(i);
            if(card != null) {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(225);
                // Both coordinates fall as i rises, so 5 cards run from (80, 380) down to (40,
                // 340).
                card.setPosition(60+(player.getHandSize()/2)*10-i*10, 360+(player.getHandSize()/2)*10-i*10);
                card.draw(batch);
            }
        }
        drawPlayerName(player, 130, 280);
    }

    //Draws Cards on Top Middle of the Screen
    private void drawTopHand(Player player){
        float x = 330 - (player.getHandSize()/2f) * 15;
        float x1 = 475 - (player.getHandSize()/2f) * 15 + (player.getHandSize() - 1) * 15;
        Image image = new Image(this.assets.assetManager.get(player == currentPlayer?GameAssets.deckGlow:GameAssets.deckDark));
        image.setSize(x1 - x, 200);
        // A new Image is still at (0, 0), so this origin is its centre and the 180-degree turn
        // flips it in place.
        image.setOrigin(image.getX() + image.getWidth()/2, image.getY() + image.getHeight()/2);
        image.setRotation(180);
        image.setPosition(x, 310);
        image.draw(batch, 1);
        for(int i=0;i<player.getHandSize();i++){
            Card card = player.getCard(i);
            if(card != null) {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(180);
                card.setPosition(365 - (player.getHandSize() / 2) * 15 + i * 15, 370);
                card.draw(batch);
            }
        }
        // The name sits 100 units left of the first card and moves with the hand.
        drawPlayerName(player, 265-(player.getHandSize()/2)*15,380);
    }

    //Draws Cards on Top Right Corner of the Screen
    private void drawTopRightHand(Player player){
        Image image = new Image(this.assets.assetManager.get(player == currentPlayer?GameAssets.deckGlowCorner : GameAssets.deckDarkCorner));
        image.setSize(200,200);
        image.setOrigin(image.getWidth()/2, image.getHeight()/2);
        image.setRotation(180);
        image.setPosition(620,300F);
        image.draw(batch, 1);
        for(int i=0;i<player.getHandSize();i++){
            Card card = player.getCard(i);
            if(card != null) {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(135);
                // x rises and y falls as i rises, so 5 cards run from (680, 370) to (720, 330).
                card.setPosition(700-(player.getHandSize()/2)*10+i*10, 350+(player.getHandSize()/2)*10-i*10);
                card.draw(batch);
            }
        }
        drawPlayerName(player, 620, 280);
    }

    //Draws Cards on Right of The Screen Middle
    private void drawRightHand(Player player){
        float x = 160 - (player.getHandSize()/2) * 15;
        float x1 = 320 - (player.getHandSize()/2) * 15 + (player.getHandSize() - 1) * 15;
        Image image = new Image(this.assets.assetManager.get(player == currentPlayer?GameAssets.deckGlow : GameAssets.deckDark));
        image.setSize(x1 - x,200);
        image.setOrigin(image.getWidth()/2, image.getHeight()/2);
        image.setRotation(90);
        // As on the left seat, the width offset keeps the turned frame's visible right edge at 850
        // for any hand size.
        image.setPosition(670 - (image.getWidth() - 160)/2, x + (image.getWidth() - 160)/2.8F);
        image.draw(batch, 1);
        for(int i=0;i<player.getHandSize();i++){
            Card card = player.getCard(i);
            if(card != null) {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(90);
                card.setPosition(715, 205-(player.getHandSize()/2)*15+i*15);
                card.draw(batch);
            }
        }
        drawPlayerName(player, 605, 200);
    }

    //Draws Cards on Bottom Right Corner of The Screen
    private void drawBottomRightHand(Player player){
        Image image = new Image(this.assets.assetManager.get(player == currentPlayer?GameAssets.deckGlowCorner : GameAssets.deckDarkCorner));
        image.setSize(200,200);
        image.setOrigin(image.getWidth()/2, image.getHeight()/2);
        image.setRotation(90);
        image.setPosition(620,0F);
        image.draw(batch, 1);
        for(int i=0;i<player.getHandSize();i++){
            Card card = player.getCard(i);
            if(card != null) {
                card.showBack();
                card.setOriginCenter();
                card.setRotation(45);
                // Both coordinates fall as i rises, so 5 cards run from (700, 60) to (660, 20).
                card.setPosition(680 + (player.getHandSize() / 2) * 10 - i * 10, 40 + (player.getHandSize() / 2) * 10 - i * 10);
                card.draw(batch);
            }
        }
        drawPlayerName(player, 600, 130);
    }

    /**
     * Draws the Uno sprite next to every player who can currently say Uno
     */
    public void drawUnoSigns(){
        for(int i=0;i<players.size();i++){
            if(players.get(i).canSayUno()) {
                Sprite sprite = players.get(i).getUnoSprite();
                Vector2 v = players.get(i).getPosition();
                // Index 0 is the local seat and gets a square badge above and to the right of its
                // position; other seats get a wide badge below and to the left.
                if(i == 0) {
                    sprite.setSize(80, 80);
                    sprite.setPosition(v.x + 60, v.y + 80);
                }
                else{
                    sprite.setSize(200, 50);
                    sprite.setPosition(v.x - 100, v.y - 50);
                }
                sprite.draw(batch);
            }
        }
    }

    /**
     * Renders deck on the screen
     * @param deck Deck Object to be Rendered on Screen
     */
    public void drawDeck(Deck deck){
        for(int i=0;i<deck.size();i++){
            Card card = deck.getCard(i);
            if(card != null){
                card.showBack();
                card.setOriginCenter();
                card.setRotation(0);
                // Rotation is reset because a card keeps any turn it had in a hand. Each group of
                // ten cards shifts the stack 5 units right, so indices 20 to 24 sit at x = 240.
                card.setPosition(230+(i/10)*5,210);
                card.draw(batch);
            }
        }
    }



    /**
     * Besides storing the current player, this draws every hand, so it must run inside an active
     * batch on each frame. Seats follow one another clockwise from the bottom for 2 to 6 players;
     * any other count draws only the bottom hand.
     */
    public void drawHands(Player currentPlayer){
        this.currentPlayer = currentPlayer;
        switch (players.size()){
            case 2:{
                /*Render Top Middle*/
                drawTopHand(players.get(1));
                break;
            }
            case 3:{
                drawTopLeftHand(players.get(1));
                drawTopRightHand(players.get(2));
                break;
            }
            case 4:{
                drawLeftHand(players.get(1));
                drawTopHand(players.get(2));
                drawRightHand(players.get(3));
                break;
            }
            case 5:{
                drawBottomLeftHand(players.get(1));
                drawTopLeftHand(players.get(2));
                drawTopRightHand(players.get(3));
                drawBottomRightHand(players.get(4));
                break;
            }
            case 6:{
                drawBottomLeftHand(players.get(1));
                drawTopLeftHand(players.get(2));
                drawTopHand(players.get(3));
                drawTopRightHand(players.get(4));
                drawBottomRightHand(players.get(5));
                break;
            }
        }
        // The local hand is drawn last, so it appears over any seat it overlaps.
        drawLocalHand();
    }

    /**
     * Draws the part of an 80-unit square around the player's position that angle still covers,
     * one side per 25 units: top above 75, right above 50, bottom above 25, left above 0. The
     * parameter hides the field angle, so the reassignments below only clamp the local value for
     * the next side and leave the direction icon alone. With angle = 90, the right, bottom and
     * left sides are full and the top runs from left + 30 to the corner. At 25 or below the lines
     * are red. Lines are 5 wide and reach 2 units past the corners.
     */
    public void drawTimerArc(Player player, float angle){
        Vector2 pos = player.getPosition();
        float left = pos.x;
        float bottom = pos.y;
        float right = left + 80;
        float top = bottom + 80;
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        if(angle <= 25)
            shapeRenderer.setColor(Color.RED);
        else
            shapeRenderer.setColor(Color.GREEN);
        if(angle > 75){
            shapeRenderer.rectLine(left - 2 + 80*(1- (angle - 75)/25), top, right + 2, top, 5);
            angle = 75;
        }
        if(angle > 50){
            shapeRenderer.rectLine(right, top + 2 - 80*(1- (angle - 50)/25), right, bottom - 2, 5);
            angle = 50;
        }
        if(angle > 25){
            shapeRenderer.rectLine(right + 2 - 80*(1- (angle - 25)/25), bottom, left - 2, bottom, 5);
            angle = 25;
        }
        if(angle > 0)
            shapeRenderer.rectLine(left, bottom - 2 + 80*(1- (angle)/25), left, top + 2, 5);
        shapeRenderer.end();
    }

    /**
     * A colour that matches no case keeps the last texture. The icon shows the angle from before
     * this frame's step; the angle then moves 2 degrees, down for clockwise and up otherwise.
     * Java's % keeps the sign, so clockwise runs 0, -2, ..., -358, 0, and the angle stays within
     * (-360, 360). While paused, the icon is drawn but does not move.
     */
    public void drawDirection(boolean clockWise, Card.CardColor color, boolean paused){
        switch (color){
            case RED:{
                this.directionSprite.setTexture(clockWise?assets.assetManager.get(GameAssets.rotateRedIcon):assets.assetManager.get(GameAssets.rotateRedAntiIcon));
                break;
            }
            case BLUE:{
                this.directionSprite.setTexture(clockWise?assets.assetManager.get(GameAssets.rotateBlueIcon):assets.assetManager.get(GameAssets.rotateBlueAntiIcon));
                break;
            }
            case YELLOW:{
                this.directionSprite.setTexture(clockWise?assets.assetManager.get(GameAssets.rotateYellowIcon):assets.assetManager.get(GameAssets.rotateYellowAntiIcon));
                break;
            }
            case GREEN:{
                this.directionSprite.setTexture(clockWise?assets.assetManager.get(GameAssets.rotateGreenIcon):assets.assetManager.get(GameAssets.rotateGreenAntiIcon));
                break;
            }
            case WILD:{
                this.directionSprite.setTexture(clockWise?assets.assetManager.get(GameAssets.rotateWildIcon):assets.assetManager.get(GameAssets.rotateWildAntiIcon));
                break;
            }
        }
        this.directionSprite.setRotation(this.angle);
        if(!paused)
            this.angle = (clockWise)?(this.angle-2)%360:(this.angle+2)%360;
        this.directionSprite.draw(batch);
    }

    /**
     * Each card is drawn face up with its own fixed pose: a turn of 360 * jitter[i] and x and y
     * offsets of 0 to 20 units from jitter[i + 100] and jitter[i + 200]. Reading i + 200 from a
     * 500-entry table limits the pile to 300 cards. The card with the highest index is drawn on
     * top.
     */
    public void drawScatteredDeck(Deck deck){
        for(int i=0;i<deck.size();i++){
            Card card = deck.getCard(i);
            if(card != null) {
                card.showFace();
                card.setOriginCenter();
                card.setRotation(360 * jitter[i]);
                card.setPosition(390 + jitter[i + 100] * 20, 190 + jitter[i+200] * 20);
                card.draw(batch);
            }
        }
    }

    /**
     * The batch, font and textures come from the caller and the shared assets, so only the shape
     * renderer created here is freed.
     */
    public void dispose(){
        shapeRenderer.dispose();
    }
}
