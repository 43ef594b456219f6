package org.fenrenex.games.card.ginrummy.model;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.game.model.GameModelImpl;
import org.fenrenex.games.card.ginrummy.GinRummyOptions;
import org.fenrenex.games.card.ginrummy.GinRummyVariant;

/**
 * Facade over the hidden, public and per-seat private models; each accessor delegates to the part
 * that stores the value.
 */
public class GinRummyModel
		extends
		GameModelImpl<GinRummyHiddenModel, GinRummyPublicModel, GinRummyPrivateModel> {

	private static final long serialVersionUID = -8393073972012251100L;

	private final GinRummySettings settings = new GinRummySettings();

	public GinRummyModel(GinRummyHiddenModel hiddenModel,
			GinRummyPublicModel publicModel, GinRummyPrivateModel[] privateModels) {
		super(hiddenModel, publicModel, privateModels);
	}
	
	public GinRummyModel(){}
	
	/**
	 * Only the seat stored as current player may move, so exactly one seat can move at a time.
	 */
	@Override
	public boolean isPlayerToMove(int seat) {
		return seat == getPublicModel().getCurrentPlayer();
	}

	/**
	 * Throws ClassCastException if the options are not GinRummyOptions.
	 */
	public GinRummyVariant getVariant() {
		return ( (GinRummyOptions) getOptions() ).getVariant();
	}

	public int getStartingPlayer() {
		return getPublicModel().getStartingPlayer();
	}

	public void setStartingPlayer(int startingSeat) {
		getPublicModel().setStartingPlayer(startingSeat);
	}

	public int getCurrentPlayer() {
		return getPublicModel().getCurrentPlayer();
	}

	public void setCurrentPlayer(int currentSeat) {
		getPublicModel().setCurrentPlayer(currentSeat);
	}

	public Cards getFinalHand(int seat) {
		return getPublicModel().getFinalHand(seat);
	}

	public Cards getPlayerCards(int seat) {
		return getPrivateModel(seat).getCards();
	}

	public int getCardCount(int i) {
		return getPublicModel().getCardCount(i);
	}

	public void setCardCount(int i, int count) {
		getPublicModel().setCardCount(i, count);
	}

	public int getStockSize() {
		return getPublicModel().getStockSize();
	}

	public void setStockSize(int stockSize) {
		getPublicModel().setStockSize(stockSize);
	}
	
	public Cards getDiscardPile() {
		return getPublicModel().getDiscardPile();
	}
	
	public Cards getStockPile() {
		return getHiddenModel().getStockPile();
	}
	
	public Card getDiscardTaken() {
		return getPublicModel().getDiscardTaken();
	}

	/**
	 * Set the card taken from the discard pile.
	 * 
	 * @param card
	 *            the card taken from the discard pile.
	 */
	public void setDiscardTaken(Card card) {
		getPublicModel().setDiscardTaken(card);
	}

	/**
	 * Returns the player-number that finished the game.
	 * 
	 * @return the player-number, or a negative value when the game has not
	 *         been finished yet.
	 */
	public int getEndPlayer() {
		return getPublicModel().getEndPlayer();
	}
	
	public boolean isRejectPhase() {
		return getPublicModel().isRejectPhase();
	}
	
	public void setRejectPhase(boolean rejectPhase) {
		getPublicModel().setRejectPhase(rejectPhase);
	}
	
	public int getKnockValue() {
		return getPublicModel().getKnockValue();
	}
	
	public void setKnockValue(int value) {
		getPublicModel().setKnockValue(value);
	}
	
	/**
	 * The public model's endPlayer is an int that no constructor sets, so it starts at 0 and this
	 * reports ended until a negative value is stored.
	 */
	public boolean isEnded() {
		return getEndPlayer() >= 0;
	}
	
	/**
	 * A turn counts as finished once the current player is back to 10 cards, e.g. 11 after a take
	 * and 10 after the discard; never true once ended.
	 */
	public boolean isTurnFinished() {
		return !isEnded() && getCardCount(getCurrentPlayer()) == 10;
	}

	/**
	 * Sets the player that finished the round and thereby the game.
	 * 
	 * @param playerFinishedRoundAndGame
	 *            the index of the player that finished the round/game.
	 */
	public void setEndPlayer(int playerFinishedRoundAndGame) {
		getPublicModel().setEndPlayer(playerFinishedRoundAndGame);
	}

	/** returns the cards transferred */
	public Cards getTransferCards() {
		return getPublicModel().getTransferCards();
	}

	public MeldCounter getMeldCounter() {
		return getPublicModel().getMeldCounter();
	}

	public GinRummySettings getSettings() {
		return settings;
	}

	/** Sets the hand score in both the public and the player's private model. */
	public void setHandScore(int i, int score) {
		// Writes both copies together; setPlayerHandScore changes only the private one, after
		// which getHandScore and getPlayerHandScore can differ.
		getPublicModel().setHandScore(i, score);
		getPrivateModel(i).setHandScore(score);
	}
	
	public int getHandScore(int i) {
		return getPublicModel().getHandScore(i);
	}

	public int getPlayerHandScore(int i) {
		return getPrivateModel(i).getHandScore();
	}
	
	/**
	 * Writes only the seat's private copy; the public hand score keeps its old value.
	 */
	public void setPlayerHandScore(int i, int score) {
		getPrivateModel(i).setHandScore(score);
	}

	/**
	 * Get the player that won the round.
	 * 
	 * @return the player that won the round
	 */
	public int getWinner() {
		return getPublicModel().getWinner();
	}

	public void setWinner(int seat) {
		getPublicModel().setWinner(seat);
	}
	
	public int getBonus() {
		return getPublicModel().getBonus();
	}
	
	public void setBonus(int bonus) {
		getPublicModel().setBonus(bonus);
	}

	public void setGameScore(int i, int gameScore) {
		getPublicModel().setGameScore(i, gameScore);
	}
	
	public int getGameScore(int i) {
		return getPublicModel().getGameScore(i);
	}

	public int getMatchScore(int i) {
		return getPublicModel().getMatchScore(i);
	}
	
	public void setMatchScore(int i, int matchScore) {
		getPublicModel().setMatchScore(i, matchScore);
	}
}
