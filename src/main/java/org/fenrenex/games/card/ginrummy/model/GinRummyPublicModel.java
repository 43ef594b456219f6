package org.fenrenex.games.card.ginrummy.model;

import java.io.Serializable;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.game.model.PublicModelImpl;
import org.fenrenex.games.card.ginrummy.GinRummyVariant;

/**
 * State every seat can see. Per-seat arrays have two slots, so seat indexes must be 0 or 1; any
 * other index throws ArrayIndexOutOfBoundsException.
 */
public class GinRummyPublicModel extends PublicModelImpl implements Serializable {

	private static final long serialVersionUID = 5313568841176613466L;

	private Cards discardPile;

	private int[] cardCount;

	private Cards[] finalHand;

	private int startingPlayer;

	private int currentPlayer;

	private int[] handScore;

	private int[] gameScore;
	
	private int[] matchScore;

	private int winner;
	
	private int bonus;

	/**
	 * The stock size is a plain count kept apart from the hidden pile, so callers must update it
	 * whenever the stock pile changes.
	 */
	public int getStockSize() {
		return stockSize;
	}

	public void setStockSize(int stockSize) {
		this.stockSize = stockSize;
	}

	/** Number of cards left in the stock pile. */
	private int stockSize;

	private Card discardTaken;

	private boolean rejectPhase;

	private int knockValue;

	/**
	 * winner and the counters start at 0 because no constructor sets them; a negative endPlayer
	 * means not finished, which a new game model is.
	 */
	private int endPlayer;

	private Cards transferCards;

	private final MeldCounter meldCounter = new MeldCounter();

	/**
	 * Creates every per-seat array and pile, each sized for two seats.
	 */
	public GinRummyPublicModel(GinRummyVariant variant) {
		discardPile = new Cards();
		cardCount = new int[2];
		finalHand = new Cards[2];
		for (int i = 0; i < 2; i++)
			finalHand[i] = new Cards();
		handScore = new int[2];
		gameScore = new int[2];
		matchScore = new int[2];
		transferCards = new Cards();
		endPlayer = -1;
	}

	/**
	 * Leaves all arrays and piles null, so indexed getters and setters throw NullPointerException
	 * until the fields are filled.
	 */
	public GinRummyPublicModel() {
	}

	/**
	 * Returns the stored pile itself, so a caller's changes alter the model.
	 */
	public Cards getFinalHand(int seat) {
		return finalHand[seat];
	}

	public int getStartingPlayer() {
		return startingPlayer;
	}

	public void setStartingPlayer(int startingPlayer) {
		this.startingPlayer = startingPlayer;
	}

	public int getCurrentPlayer() {
		return currentPlayer;
	}

	public void setCurrentPlayer(int currentPlayer) {
		this.currentPlayer = currentPlayer;
	}

	public Cards getDiscardPile() {
		return discardPile;
	}

	public void setCardCount(int seat, int count) {
		cardCount[seat] = count;
	}

	public int getCardCount(int seat) {
		return cardCount[seat];
	}

	public boolean isRejectPhase() {
		return rejectPhase;
	}

	public void setRejectPhase(boolean rejectPhase) {
		this.rejectPhase = rejectPhase;
	}

	/**
	 * Set the card taken from the discard pile.
	 * 
	 * @param card
	 *            the card taken from the discard pile.
	 */
	public void setDiscardTaken(Card card) {
		discardTaken = card;
	}

	public Card getDiscardTaken() {
		return discardTaken;
	}

	public int getKnockValue() {
		return knockValue;
	}

	public void setKnockValue(int knockValue) {
		this.knockValue = knockValue;
	}

	/**
	 * Returns the player-number that finished the game.
	 * 
	 * @return the player-number, or a negative value when the game has not
	 *         been finished yet.
	 */
	public int getEndPlayer() {
		return endPlayer;
	}

	/**
	 * Sets the player that finished the round and thereby the game.
	 * 
	 * @param playerFinishedRoundAndGame
	 *            the index of the player that finished the round/game.
	 */
	public void setEndPlayer(int playerFinishedRoundAndGame) {
		endPlayer = playerFinishedRoundAndGame;
	}

	/** returns the cards transferred */
	public Cards getTransferCards() {
		return transferCards;
	}

	public MeldCounter getMeldCounter() {
		return meldCounter;
	}

	/**
	 * Get the player that won the round.
	 * 
	 * @return the player that won the round
	 */
	public int getWinner() {
		return winner;
	}

	public void setWinner(int winner) {
		this.winner = winner;
	}

	public int getBonus() {
		return bonus;
	}

	public void setBonus(int bonus) {
		this.bonus = bonus;
	}

	public void setHandScore(int i, int score) {
		handScore[i] = score;
	}

	public int getHandScore(int i) {
		return handScore[i];
	}
	
	public void setGameScore(int i, int gameScore) {
		this.gameScore[i] = gameScore;
	}
	
	public int getGameScore(int i) {
		return this.gameScore[i];
	}
	
	public void setMatchScore(int i, int matchScore) {
		this.matchScore[i] = matchScore;
	}
	
	public int getMatchScore(int i) {
		return matchScore[i];
	}

}
