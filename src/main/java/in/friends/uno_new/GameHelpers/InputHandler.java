package in.friends.uno_new.GameHelpers;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;

import in.friends.uno_new.GameElements.Player;

/**
 * Turns touches into BasePlayer actions, after converting screen coordinates to world coordinates
 * with the player's camera.
 */
public class InputHandler implements InputProcessor {

    private BasePlayer gameState;

    public InputHandler(BasePlayer gameState)
    {
        this.gameState = gameState;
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
        gameState.camera.unproject(worldCoord);

        // While the player must pick a colour, a touch inside the colour selector only highlights
        // the colour under it and returns false. touchUp decides whether the colour is chosen.
        if(gameState.isMyTurn() && gameState.colorSelector.getBoundingRectangle().contains(worldCoord.x,worldCoord.y))
        {
            gameState.colorSelector.selectColor((int)worldCoord.x, (int)worldCoord.y); // highlight the colour touched
        }
        else
        {
            // Cards are tested from last to first, so the topmost overlapping card wins.
            for(int i=gameState.player.getHandSize()-1;i>=0;i--)
            {
                if(gameState.player.getCard(i).getBoundingRectangle().contains(worldCoord.x, worldCoord.y))
                {
                    return gameState.playCardAt(i);
                }
            }
            if (gameState.drawPile.peekTop() != null && gameState.drawPile.peekTop().getBoundingRectangle().contains(worldCoord.x, worldCoord.y))
                return gameState.drawFromPile();

            // Tapping one's own Uno sprite says Uno; tapping another player's sprite catches that
            // player's unsaid Uno.
            for(Player other:gameState.players){
                if(other.canSayUno() && other.getUnoSprite().getBoundingRectangle().contains(worldCoord.x, worldCoord.y))
                    return other == gameState.player?gameState.sayUno():gameState.catchUno(other);
            }
            // A touch that hits nothing falls through to a challenge.
            return gameState.shouldChallenge();
        }



        return false;

    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        boolean chosen = false;
        Vector3 worldCoord = new Vector3(screenX, screenY, 0);
        gameState.camera.unproject(worldCoord);

        if(gameState.isMyTurn())
        {
            gameState.colorSelector.confirmColor((int)worldCoord.x, (int)worldCoord.y); // confirm it if the release is on the same colour
            // The colour is chosen only when the selector confirms it, using the colour it
            // selected.
            if(gameState.colorSelector.colorChosen) {
                if(gameState.chooseColor(gameState.colorSelector.takeSelectedColor()))
                    chosen = true;
            }
        }

        return chosen;
    }
}
