/*
 * Runs a round of play. Every action goes through the same private check-then-apply methods,
 * whether it comes from a player's PlayRules listener, from a network message in handleMessage, or
 * from the overrides that act for the player field. update is called repeatedly. Before the round
 * starts it deals one card per call until every hand holds seven, then turns up the first discard.
 * After that it counts down turnTimer and forces a draw and a pass when time runs out. Accepted
 * actions change the shared turn state (currentIndex, clockWise, drawn, choosingColor,
 * chosenColor) and are announced to every player through their on* callbacks and sendState.
 * unoSaid works as the round-started flag that every action checks.
 */
package in.friends.uno_new.GameHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;

import in.friends.uno_new.GameElements.Card;
import in.friends.uno_new.GameElements.Player;
import in.friends.uno_new.Utilities.NetworkMessage;
import in.friends.uno_new.Utilities.NetworkMessageSerializer;
import in.friends.uno_new.Utilities.PlayRules;
import in.friends.uno_new.Utilities.PlayerTurn;

import java.util.ArrayList;

public class GameController extends BasePlayer
{
	private final String tag = "GameController";       //Gdx Logging Tag

	// State Variables
	private boolean paused = false;       //Paused Indicator
	/**
	 * Seat that receives the next dealt card; startRound moves it on round-robin, modulo the
	 * player count.
	 */
	private int drawIndex = 0;        //Draw Index for Dealing Cards
	/**
	 * Set by drawCard and cleared by advanceTurn, so each turn allows one draw, and passTurn is
	 * accepted only after that draw.
	 */
	private boolean drawn = false;        //Card Drawn Indicator
	/**
	 * Stays -1 until checkWin records the current seat; getWinner returns null while it is out of
	 * range.
	 */
	private int winnerIndex = -1;     //Round Winner Index
	/**
	 * When true, update holds off dealing until every player after index 0 is marked active, and
	 * pauseGame no longer sets paused.
	 */
	private boolean waitForAll = false;    //Start Game If Everyone Is Active
	/**
	 * One PlayerTurn instance reused by buildState, so every player is handed the same object and
	 * each rebuild overwrites it.
	 */
	private PlayerTurn state;            //Current State of Play

	public GameController(Camera cam,
						  ArrayList<Player> players,
						  GameAssets assets,
						  boolean waitForAll)
	{
		super(cam, players, assets);
		//Initializing State Variables
		this.waitForAll = waitForAll;
		//Adding GameController as Action Listener to Players
		for(Player p: players)
		{
			// Each player's actions are routed to the private methods below, so they face the same
			// checks as network messages and calls made for the player field.
			p.addListener(new PlayRules()
			{
				@Override
				//Draw Card
				public boolean drawCard(Player player)
				{
					return GameController.this.drawCard(player);
				}

				@Override
				//Choose Color
				public boolean chooseColor(Player player, Card.CardColor color)
				{
					return GameController.this.chooseColor(player, color);
				}

				@Override
				//Play Card
				public boolean playCard(Player player, Card card)
				{
					return GameController.this.playCard(player, card);
				}

				@Override
				//Make Other Player Draw Two Cards
				public boolean catchUno(Player player, Player otherPlayer)
				{
					return GameController.this.catchUno(player, otherPlayer);
				}

				@Override
				//Pass Turn
				public boolean passTurn(Player player)
				{
					return GameController.this.passTurn(player);
				}

				@Override
				//Say Uno
				public boolean sayUno(Player player)
				{
					return GameController.this.sayUno(player);
				}
			});
		}
		state = new PlayerTurn();
	}


	/*
		GAME CONTROLLER METHODS:
	 */
	//Advance Turn
	private void advanceTurn(boolean cardPlayed)
	{
		// A true argument skips one extra seat: clockwise with 4 players at seat 3 gives (3+1+1)%4
		// = 1. Counter-clockwise adds 2*size before subtracting so the value never goes negative:
		// seat 0 with false gives (0+8-1)%4 = 3.
		if(clockWise)
			currentIndex = (currentIndex + (cardPlayed ? 1 : 0) + 1) % players.size();
		else
			currentIndex = (currentIndex + 2 * players.size() - ((cardPlayed ? 1 : 0) + 1)) % players.size();
		players.get(currentIndex).onTurn(buildState());
		for(int i = 0; i < players.size(); i++)
			players.get(i).onTurnChanged(players.get(currentIndex).peerId);
		// Resetting drawn and the timer gives the new player one fresh draw and a full 1000 update
		// ticks; stopping soundEffect silences any time-up warning started by update.
		drawn = false;
		turnTimer = 1000;
		assets.audioManager.stopSound(soundEffect);
	}

	//Choose Color
	private boolean chooseColor(Player player, Card.CardColor color)
	{
		//--------------------------LOGICAL VALIDATION--------------------------
		if(player == null || players.indexOf(player) != currentIndex || !unoSaid || !choosingColor || hasFinished() || paused)
		{
			return false;
		}
		//--------------------------ACCEPT COLOR--------------------------
		choosingColor = false;
		chosenColor = color;
		for(int i = 0; i < players.size(); i++)
			players.get(i).onColorSelected(chosenColor);
		// A PLUS_FOUR on top means the next player already took four cards in applyCardEffect, so
		// true skips them; after COLOR_CHANGE the next seat simply takes the turn.
		advanceTurn(discardPile.peekTop().number == Card.Number.PLUS_FOUR);
		sendState();
		return true;
	}

	//Play Card
	private boolean playCard(Player player, Card card)
	{
		//--------------------------LOGICAL VALIDATION--------------------------
		if(player == null || card == null || players.indexOf(player) != currentIndex || choosingColor || !player.hasCard(card) || !unoSaid || hasFinished() || paused)
		{
			Gdx.app.debug(tag, "PlayingCard: Can't Play Card");
			return false;
		}
		//--------------------------PLAY CARD--------------------------
		Gdx.app.debug(tag, "PlayingCard: " + player.name + card.color.toString() + card.number.toString());
		if(isPlayable(card))
		{
			discardPile.addCard(card);
			player.removeCard(card);
			for(int i = 0; i < players.size(); i++)
				players.get(i).onCardPlayed(discardPile.peekTop(), player.peerId);
			// checkWin runs before applyCardEffect because it reads currentIndex to name the
			// winner, and the effect may move currentIndex on; the card's effect is still applied
			// after a winning play.
			checkWin(player);
			applyCardEffect(card);
			return true;
		}
		else
		{
			Gdx.app.debug(tag, "PlayingCard: " + "Invalid Card");
			return false;
		}
	}

	//Make Other Player Draw Two Cards
	private boolean catchUno(Player player, Player otherPlayer)
	{
		//--------------------------LOGICAL VALIDATION--------------------------
		if(player == null || otherPlayer == null || !unoSaid || player == otherPlayer || !otherPlayer.canSayUno() || hasFinished() || paused)
			return false;
		//--------------------------GIVE TWO CARDS--------------------------
		otherPlayer.addCard(drawPile.drawCard());
		for(int i = 0; i < players.size(); i++)
			players.get(i).onCardDrawn(otherPlayer.getLastAddedCard(), otherPlayer.peerId);
		otherPlayer.addCard(drawPile.drawCard());
		for(int i = 0; i < players.size(); i++)
			players.get(i).onCardDrawn(otherPlayer.getLastAddedCard(), otherPlayer.peerId);
		// Any player other than the target may catch, not only the one whose turn it is, as long
		// as the target passes canSayUno; the refill runs only after both cards are drawn.
		refillDrawPile();
		sendState();
		return true;
	}

	//Apply Card Effect
	private void applyCardEffect(Card card)
	{
		//Skip
		if(card.number == Card.Number.SKIP)
		{
			// SKIP passes true, so the seat after the player loses its turn.
			advanceTurn(true);
		}
		//Reverse
		else if(card.number == Card.Number.REVERSE)
		{
			// With two players a reverse acts as a skip: seat 0 with advanceTurn(true) gives
			// (0+1+1)%2 = 0, so the same player goes again. With more players the direction flips
			// first and the turn moves one seat the new way.
			if(players.size() > 2)
			{
				clockWise = !clockWise;
				advanceTurn(false);
			}
			else
				advanceTurn(true);
		}
		//Draw Two
		else if(card.number == Card.Number.PLUS_TWO)
		{
			// nextPlayerIndex is read before advanceTurn, so the penalty lands on the seat that is
			// then skipped; each card is announced to everyone as it is drawn.
			Player nextPlayer = players.get(nextPlayerIndex());
			nextPlayer.addCard(drawPile.drawCard());
			for(int i = 0; i < players.size(); i++)
				players.get(i).onCardDrawn(nextPlayer.getLastAddedCard(), nextPlayer.peerId);
			nextPlayer.addCard(drawPile.drawCard());
			for(int i = 0; i < players.size(); i++)
				players.get(i).onCardDrawn(nextPlayer.getLastAddedCard(), nextPlayer.peerId);
			advanceTurn(true);
			refillDrawPile();
		}
		//Color Change
		else if(card.number == Card.Number.COLOR_CHANGE)
		{
			// The turn does not advance here; it waits for chooseColor or for the timeout branch
			// in update.
			waitForColor();
		}
		//Draw Four
		else if(card.number == Card.Number.PLUS_FOUR)
		{
			// The four cards are given now, but the turn only moves once a color is chosen, and
			// chooseColor then skips this player because the top card is PLUS_FOUR.
			Player nextPlayer = players.get(nextPlayerIndex());
			nextPlayer.addCard(drawPile.drawCard());
			for(int i = 0; i < players.size(); i++)
				players.get(i).onCardDrawn(nextPlayer.getLastAddedCard(), nextPlayer.peerId);
			nextPlayer.addCard(drawPile.drawCard());
			for(int i = 0; i < players.size(); i++)
				players.get(i).onCardDrawn(nextPlayer.getLastAddedCard(), nextPlayer.peerId);
			nextPlayer.addCard(drawPile.drawCard());
			for(int i = 0; i < players.size(); i++)
				players.get(i).onCardDrawn(nextPlayer.getLastAddedCard(), nextPlayer.peerId);
			nextPlayer.addCard(drawPile.drawCard());
			for(int i = 0; i < players.size(); i++)
				players.get(i).onCardDrawn(nextPlayer.getLastAddedCard(), nextPlayer.peerId);
			refillDrawPile();
			waitForColor();
		}
		else
			advanceTurn(false);
	}

	//Draw Card
	private boolean drawCard(Player player)
	{
		// Only one draw per turn is allowed; drawing does not end the turn, so the player must
		// then play or pass.
		if(players.indexOf(player) != currentIndex || !unoSaid || drawn || choosingColor || hasFinished() || paused)
			return false;
		player.addCard(drawPile.drawCard());
		for(int i = 0; i < players.size(); i++)
			players.get(i).onCardDrawn(player.getLastAddedCard(), player.peerId);
		drawn = true;
		refillDrawPile();
		sendState();
		return true;
	}

	//Pass Turn
	private boolean passTurn(Player player)
	{
		// Passing requires a draw earlier in the same turn, so a player cannot pass without
		// drawing first.
		if(players.indexOf(player) != currentIndex || !unoSaid || !drawn || choosingColor || hasFinished() || paused)
		{
			return false;
		}
		advanceTurn(false);
		sendState();
		return true;
	}

	//Uno Called
	private boolean sayUno(Player player)
	{
		//--------------------------LOGICAL VALIDATION--------------------------
		if(player == null || !unoSaid || !player.canSayUno() || hasFinished() || paused)
		{
			return false;
		}
		else
		{
			//--------------------------ACCEPT UNO--------------------------
			player.markSaidUno();
			// There is no turn check, so any player may say uno whenever canSayUno allows it.
			for(int i = 0; i < players.size(); i++)
				players.get(i).onUnoSaid(player.peerId);
			sendState();
			return true;
		}
	}

	//Check For Win Condition
	private void checkWin(Player player)
	{
		//Has Player Finished
		if(player.getHandSize() == 0)
		{
			for(int i = 0; i < players.size(); i++)
				players.get(i).onGameWon(players.get(currentIndex).peerId);
			finished = true;
			winnerIndex = currentIndex;
		}
	}

	//Start Round
	private void startRound()
	{
		// Called on every update tick until the round starts, so the draw pile is reshuffled on
		// each call, including the one that turns up the first card.
		drawPile.shuffle();
		//Dealing Cards
		boolean ready = true;
		// The hand check runs before dealing, so the call after the last deal is the one that
		// starts play: with 4 players, 28 calls deal and the 29th turns up the top card.
		for(Player p: players)
			ready = ready && p.getHandSize() >= 7;
		if(ready)
		{
			//Playing Card and Starting
			discardPile.addCard(drawPile.drawCard());
			for(int i = 0; i < players.size(); i++)
				players.get(i).onCardTurnedUp(discardPile.peekTop());
			for(int i = 0; i < players.size(); i++)
				players.get(i).onTurnChanged(players.get(currentIndex).peerId);
			// Setting unoSaid opens the gate every action checks and switches update over to the
			// turn timer.
			unoSaid = true;
		}
		else if(!paused) //Dealing Card and Resting
		{
			// While paused nothing is dealt, but the shuffle and the ready check above still run.
			players.get(drawIndex).addCard(drawPile.drawCard());
			for(int i = 0; i < players.size(); i++)
				players.get(i).onCardDrawn(players.get(drawIndex).getLastAddedCard(), players.get(drawIndex).peerId);
			drawIndex = (drawIndex + 1) % players.size();
		}
	}

	//Wait For Color Selection For Wild Cards
	private void waitForColor()
	{
		// WILD marks that no color is chosen yet; the timer reset gives the current player a full
		// 1000 ticks to pick.
		chosenColor = Card.CardColor.WILD;
		choosingColor = true;
		players.get(currentIndex).onChooseColor();
		turnTimer = 1000;
		assets.audioManager.stopSound(soundEffect);
	}

	//Next Index
	private int nextPlayerIndex()
	{
		// Same arithmetic as advanceTurn(false) but without moving currentIndex, so effect cards
		// can target the next seat before the turn passes.
		return clockWise ? (currentIndex + 1) % players.size() : (currentIndex + 2 * players.size() - 1) % players.size();
	}

	//State Updater
	private PlayerTurn buildState()
	{
		// The pile and the list are assigned by reference, so receivers see the live objects
		// rather than a snapshot.
		state.discardPile = discardPile;
		state.players = players;
		state.cardColor = chosenColor;
		return state;
	}

	//State Sender
	private void sendState()
	{
		for(Player p: players)
			p.onGameUpdate(buildState());
	}

	//MESSAGE HOLDER
	//Internet Message
	@Override
	public void handleMessage(byte[] message)
	{
		NetworkMessage m = NetworkMessageSerializer.fromBytes(message);
		if(m == null)
		{
			Gdx.app.log(tag, "RealTimeMessage received is null");
			return;
		}
		Gdx.app.log(tag, "RealTimeMessage received, ID: " + m.messageId);
		// Unknown IDs fall to default and are ignored; each handled ID calls the same private
		// method as a local action, so the same checks apply.
		switch(m.messageId)
		{
		case 256: //Card Played
		{
			Player named = getPlayerById(m.participantId);
			// Color and number are range-checked before indexing VALUES, so a malformed message is
			// dropped instead of throwing.
			if(named != null
					&& m.cardColor >= 0 && m.cardColor < Card.CardColor.VALUES.length
					&& m.cardNumber >= 0 && m.cardNumber < Card.Number.VALUES.length)
				playCard(named, named.getCard(indexOfCard(named, Card.CardColor.VALUES[m.cardColor], Card.Number.VALUES[m.cardNumber])));
		}
		break;
		case 512: //Card Drawn
		{
			Player named = getPlayerById(m.participantId);
			// Same as drawFromPile: after an accepted draw the drawn card is played if it can be,
			// otherwise the turn is passed.
			if(drawCard(named))
				if(!playCard(named, named.getLastAddedCard()))
					passTurn(named);
		}
		break;
		case 768: //Color Chosen
		{
			Player named = getPlayerById(m.participantId);
			if(m.cardColor >= 0 && m.cardColor < Card.CardColor.VALUES.length)
				chooseColor(named, Card.CardColor.VALUES[m.cardColor]);
		}
		break;
		case 1024: //Uno Called
		{
			Player named = getPlayerById(m.participantId);
			sayUno(named);
		}
		break;
		case 1280: //Other Player Made To Draw Two
		{
			Player named1 = getPlayerById(m.participantId);
			Player named2 = getPlayerById(m.otherParticipantId);
			catchUno(named1, named2);
		}
		break;
		case 1536: //Player Active
		{
			Player named = getPlayerById(m.participantId);
			// active is what update checks while waitForAll is set.
			if(named != null)
				named.active = true;
		}
		break;
		default:
			break;
		}
	}

	@Override
	boolean playCardAt(int index)
	{
		// Uses the player field, so the index refers to that player's hand.
		return playCard(player, player.getCard(index));
	}

	@Override
	public boolean isPaused()
	{
		return paused;
	}

	@Override
	boolean chooseColor(Card.CardColor color)
	{
		return chooseColor(player, color);
	}

	@Override
	boolean catchUno(Player targetPlayer)
	{
		return catchUno(player, targetPlayer);
	}

	@Override
	public void update()
	{
		// Players from index 1 onward must be active before dealing starts; index 0 is not
		// checked.
		if(waitForAll && !unoSaid)
		{
			boolean ready = true;
			for(int i = 1; i < players.size(); i++)
				ready = ready && players.get(i).active;
			if(!ready)
				return;
		}
		if(!unoSaid)
		{
			startRound();
		}
		else if(!paused)
		{
			// turnTimer counts update calls. A turn lasts 1000 calls and the time-up sound starts
			// when 250 remain; its handle is kept in soundEffect so advanceTurn and waitForColor
			// can stop it.
			--turnTimer;
			if(turnTimer == 250)
				soundEffect = assets.audioManager.playSound(GameAssets.timeUpSound);
			if(turnTimer <= 0)
			{
				// On timeout in a normal turn a draw is forced, which sets drawn so the passTurn
				// below is accepted; unlike drawFromPile, the drawn card is not played.
				if(!choosingColor)
					drawCard(players.get(currentIndex));
				else
				{
					// A missed color choice leaves chosenColor as WILD and moves on, skipping the
					// next seat after a PLUS_FOUR; advanceTurn clears drawn, so the passTurn below
					// is refused for the new player.
					choosingColor = false;
					chosenColor = Card.CardColor.WILD;
					advanceTurn(discardPile.peekTop().number == Card.Number.PLUS_FOUR);
				}
				passTurn(players.get(currentIndex));
			}
		}
	}

	@Override
	public void pauseGame()
	{
		// With waitForAll set the players are told of the pause, but paused stays false, so play
		// and the timer keep running.
		paused = !waitForAll;
		for(Player p: players)
			p.onGamePaused();
	}

	@Override
	public void resumeGame()
	{
		paused = false;
		for(Player p: players)
			p.onGameResumed();
	}

	@Override
	public Player getWinner()
	{
		// Returns null until a win is recorded, or if the index no longer fits the list.
		return hasFinished() && winnerIndex >= 0 && winnerIndex < players.size() ? players.get(winnerIndex) : null;
	}

	@Override
	boolean drawFromPile()
	{
		// Returns true whenever the draw was accepted, whether the drawn card was then played or
		// the turn was passed.
		if(drawCard(player))
		{
			if(!playCard(player, player.getLastAddedCard()))
				passTurn(player);
			return true;
		}
		return false;
	}

	@Override
	boolean sayUno()
	{
		return sayUno(player);
	}

	@Override
	boolean shouldChallenge()    //Not Needed for Game Controller
	{
		return false;
	}
}
