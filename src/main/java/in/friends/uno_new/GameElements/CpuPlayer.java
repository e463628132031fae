package in.friends.uno_new.GameElements;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import in.friends.uno_new.GameHelpers.GameAssets;
import in.friends.uno_new.Utilities.PlayRules;
import in.friends.uno_new.Utilities.PlayerTurn;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Computer opponent. Every action waits a random delay on a scheduler thread, then runs on the
 * game thread of the app that scheduled it, so the flags below and the game are only touched there.
 */
public class CpuPlayer extends Player {
    private static String[] dragonNames = new String[]{"Drogon", "Rhaegar", "Viserion",
            "Balerion", "Meraxes", "Vhagar", "Sunfyre", "Nymeria"};

    private boolean myTurn;
    private PlayerTurn gameState;
    private boolean turnReady;
    private ScheduledThreadPoolExecutor scheduler;
    private boolean colorSelected;
    private boolean colorSelectReady;

    public CpuPlayer(GameAssets assets) {
        super(dragonNames[(int) (Math.random() * dragonNames.length)], assets);
        myTurn = false;
        turnReady = true;
        scheduler = new ScheduledThreadPoolExecutor(5) {
            @Override
            public ScheduledFuture<?> schedule(final Runnable action, long delay, TimeUnit unit) {
                final Application app = Gdx.app;
                return super.schedule(new Runnable() {
                    @Override
                    public void run() {
                        app.postRunnable(action);
                    }
                }, delay, unit);
            }
        };
        scheduler.allowCoreThreadTimeOut(true);
        colorSelected = false;
        colorSelectReady = true;
        texture = assets.assetManager.get(GameAssets.avatars.get((int) (Math.random() * GameAssets.avatars.size())));
        unoTexture = assets.assetManager.get(GameAssets.claimUnoIcon);
    }

    /**
     * Inclusive on both ends: randomInt(2, 5) yields 2, 3, 4 or 5.
     */
    private int randomInt(int min, int max){
        return  (int) (Math.random() * (max + 1 - min)) + min;
    }

    private void announceUno(final Player other){
        for (PlayRules rules : listeners){
            Gdx.app.debug("Player claimed Uno", name + " to player:" + other.name);
            rules.catchUno(this,other);
        }
    }


    /**
     * Only the last listener's answer sets myTurn; if it stays true, onGameResumed schedules
     * another attempt.
     */
    private void playTurn(){
        Card selectedCard = findPlayableCard();
        if (selectedCard != null) {
            for (PlayRules rules : listeners) {
                Gdx.app.debug("Played Card CompPlayer", name + " Color:" + selectedCard.color.toString() + ", Number: " + selectedCard.number.toString());
                myTurn = !rules.playCard(this, selectedCard);
            }
            sayUno();
        }else {
            for (PlayRules rules : listeners) {
                rules.drawCard(this);
                // getLastAddedCard is the card most recently added to this hand, so after drawCard
                // it is the drawn card that gets offered.
                if (!rules.playCard(this, getLastAddedCard())) {
                    Gdx.app.debug("Pass by CompPlayer", name);
                    myTurn = !rules.passTurn(this);
                }else {
                    sayUno();
                }
            }
        }
    }


    private Card findPlayableCard() {
        for (int i = 0; i < getHandSize(); i++) {
            Card card = getCard(i);
            // After a wild, a card matches if it has the chosen colour, if it is wild, or if no
            // colour was chosen; otherwise isPlayableOn() decides. The first hit in hand order is
            // returned.
            if ((gameState.discardPile.peekTop().color == Card.CardColor.WILD && (card.color == gameState.cardColor || card.color == Card.CardColor.WILD || gameState.cardColor == Card.CardColor.WILD)) ||
                    gameState.discardPile.peekTop().isPlayableOn(card)) {
                return card;
            }
        }
        return null;
    }

    private void selectColor(){
        // Only ordinals below 4 are counted. Ties go to the later index, so equal counts
        // everywhere pick VALUES[3].
        int colorCount[] = new int[]{0,0,0,0};
        for (int i = 0; i < getHandSize(); i++){
            int idx = getCard(i).color.ordinal();
            if (idx < 4) {
                colorCount[idx] += 1;
            }
            Gdx.app.debug("CardPreset_ColorSelect by CompPlayer", " Color:" + getCard(i).color.toString() +
                    ", Number: " + getCard(i).number.toString() + ", 0 count =" + colorCount[0] + ", 1 count =" + colorCount[1] + ", 2 count =" + colorCount[2] + ", 3 count =" + colorCount[3]);
        }

        Card.CardColor color;

        if (colorCount[0] > colorCount[1] && colorCount[0] > colorCount[2] && colorCount[0] > colorCount[3]){
            color = Card.CardColor.VALUES[0];
        }else if (colorCount[1] > colorCount[2] && colorCount[1] > colorCount[3]){
            color = Card.CardColor.VALUES[1];
        }else if (colorCount[2] > colorCount[3]){
            color = Card.CardColor.VALUES[2];
        }else {
            color = Card.CardColor.VALUES[3];
        }
        Gdx.app.debug("ColorSelected by CompPlayer", name + " : " + color.toString());

        for (PlayRules rules: listeners){
            colorSelected = rules.chooseColor(this, color);
        }
    }

    private void sayUno(){
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // Checked again when the timer fires, because the hand can change during the 0..3
                // second delay.
                if(canSayUno()) {
                    for (PlayRules rules : listeners) {
                        Gdx.app.debug("Player said Uno", name);
                        rules.sayUno(CpuPlayer.this);
                    }
                }
            }
        }, randomInt(0, 3), TimeUnit.SECONDS);
    }

    @Override
    public void onChooseColor() {
        // colorSelectReady=false keeps onGameResumed from queueing a second pick while this one
        // is pending.
        colorSelected = true;
        colorSelectReady = false;
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                selectColor();
                colorSelectReady = true;
            }
        }, randomInt(2, 5), TimeUnit.SECONDS);
    }

    @Override
    public void onTurn(PlayerTurn gameState) {
        this.gameState = gameState;
        myTurn = true;
        // turnReady=false keeps onGameResumed from queueing a duplicate turn until this one has
        // run.
        turnReady = false;
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                playTurn();
                turnReady = true;
            }
        }, randomInt(2, 5), TimeUnit.SECONDS);
        super.onTurn(gameState);
    }

    @Override
    public void onGameResumed() {
        // Retries each time the game resumes while myTurn holds and no turn is pending.
        if (myTurn && turnReady){
            turnReady = false;
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    playTurn();
                    turnReady = true;
                }
            }, randomInt(1, 2), TimeUnit.SECONDS);
        }
        // colorSelected holds the last listener's chooseColor result, and the pick repeats
        // while it is true.
        if (colorSelected && colorSelectReady){
            colorSelectReady = false;
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    selectColor();
                    colorSelectReady = true;
                }
            }, randomInt(1,2), TimeUnit.SECONDS);
        }
    }

    @Override
    public void onGameUpdate(PlayerTurn state) {
        gameState = state;
        for (final Player other : state.players){
            if (other == this){
                continue;
            }
            // Every update that finds another player able to say Uno queues its own announcement
            // after 2 to 8 seconds.
            if (other.getHandSize() == 1 && other.canSayUno()){
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        announceUno(other);
                    }
                }, randomInt(2, 8), TimeUnit.SECONDS);
            }
        }
    }
}
