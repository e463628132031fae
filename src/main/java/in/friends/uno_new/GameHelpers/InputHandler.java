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
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {


        Vector3 worldCoord = new Vector3(screenX, screenY, 0);
        player.camera.unproject(worldCoord);

        // On the player's turn, a touch inside the hand area only records where a swipe starts and
        // returns false. touchUp decides whether a card is played.
        if(player.isMyTurn() && player.hand.getBoundingRectangle().contains(worldCoord.x,worldCoord.y))
        {
            player.hand.onTouchDown((int)worldCoord.x, (int)worldCoord.y); // set the point at which the screen is touched down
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
                if(player1.canSayUno() && player1.getBackSprite().getBoundingRectangle().contains(worldCoord.x, worldCoord.y))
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
            player.hand.onTouchUp((int)worldCoord.x, (int)worldCoord.y); // set the point at which the touch was released
            // A card is played only when the hand reports a swipe, using the index the hand
            // selected.
            if(player.hand.swiped) {
                if(player.canPlayCardAt(player.hand.getSelectedIndex()))
                    flag = true;
            }
        }

        return flag;
    }
}
