package in.friends.uno_new.GameHelpers;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;

import in.friends.uno_new.GameElements.Player;

/**
 * Turns touches into BasePlayer actions, after converting screen coordinates to world coordinates
 * with the player's camera.
 */
public class InputHandler implements InputProcessor {

    private BasePlayer player;

    public InputHandler(BasePlayer player)
    {
        this.player = player;
    }


    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {


        Vector3 worldCoord = new Vector3(screenX, screenY, 0);
        player.camera.unproject(worldCoord);

        // While the player must pick a colour, a touch inside the colour selector only highlights
        // the colour under it and returns false. touchUp decides whether the colour is chosen.
        if(player.isMyTurn() && player.hand.getBoundingRectangle().contains(worldCoord.x,worldCoord.y))
        {
            player.hand.selectColor((int)worldCoord.x, (int)worldCoord.y); // highlight the colour touched
        }
        else
        {
            // Cards are tested from last to first, so the topmost overlapping card wins.
            for(int i=player.player.getHandSize()-1;i>=0;i--)
            {
                if(player.player.getCard(i).getBoundingRectangle().contains(worldCoord.x, worldCoord.y))
                {
                    return player.canPlayCardAt(i);
                }
            }
            if (player.drawPile.peekTop() != null && player.drawPile.peekTop().getBoundingRectangle().contains(worldCoord.x, worldCoord.y))
                return player.shouldSayUno();

            // Tapping one's own Uno sprite claims Uno; tapping another player's sprite tries to
            // take from that player.
            for(Player player1:player.players){
                if(player1.canSayUno() && player1.getUnoSprite().getBoundingRectangle().contains(worldCoord.x, worldCoord.y))
                    return player1 == player.player?player.shouldClaimUno():player.canTakeFrom(player1);
            }
            // A touch that hits nothing falls through to a challenge.
            return player.shouldChallenge();
        }



        return false;

    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        boolean flag = false;
        Vector3 worldCoord = new Vector3(screenX, screenY, 0);
        player.camera.unproject(worldCoord);

        if(player.isMyTurn())
        {
            player.hand.confirmColor((int)worldCoord.x, (int)worldCoord.y); // confirm it if the release is on the same colour
            // The colour is chosen only when the selector confirms it, using the colour it
            // selected.
            if(player.hand.colorChosen) {
                if(player.canChooseColor(player.hand.takeSelectedColor()))
                    flag = true;
            }
        }

        return flag;
    }
}
