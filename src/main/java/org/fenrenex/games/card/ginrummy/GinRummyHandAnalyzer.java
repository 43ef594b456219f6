/*
 * Acts as the rules for Gin Rummy moves, answering each visit with SUCCESS or a MoveFailed read
 * off the current model, and as the deadwood scorer. findBestMelds runs a depth-first search over
 * the hand in its given order: at each point it tries a run from the first card, a set from the
 * first card, or counting that card as deadwood, and keeps the highest score. Scores are sums of
 * non-positive card values, so 0 means no deadwood. The best score, size and deadwood cards live
 * in fields, so searches on one instance must not overlap.
 */
package org.fenrenex.games.card.ginrummy;

import java.util.EnumSet;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.Face;
import org.fenrenex.card.Suit;
import org.fenrenex.game.Rules;
import org.fenrenex.game.component.ModelAware;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.move.MoveFailed;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.games.card.ginrummy.model.GinRummyModel;
import org.fenrenex.games.card.ginrummy.move.GinRummyMoveVisitor;

/**
 * Checks moves for a two-player Gin Rummy hand and searches for the meld split that leaves the
 * least deadwood. The search keeps its best result in instance fields, so these only hold for the
 * last findBestMelds call.
 */
public class GinRummyHandAnalyzer implements ModelAware, Rules,
		GinRummyMoveVisitor {

	/**
	 * setModel replaces it; every check reads the current player, card counts and phase from it.
	 */
	private GinRummyModel model;

	/**
	 * Integer.MIN_VALUE until the first end case records a score in the current search.
	 */
	private int bestScore;

	private int bestDiscardIndex;

	/**
	 * The size recorded with bestScore. When fewer than three cards remain, it is the number of
	 * cards counted as deadwood on that branch.
	 */
	private int bestSize;

	public GinRummyHandAnalyzer(GinRummyModel model) {
		this.model = model;
	}

	public GinRummyModel getModel() {
		return model;
	}

	/**
	 * The deadwood of the best split from the last findBestMelds. Each call replaces the object,
	 * so a reference held from before keeps the older result.
	 */
	private Cards deadwoodCards;

	public Cards getDeadwoodCards() {
		return deadwoodCards;
	}

	@Override
	public MoveResult visitTake(int playerIndex, boolean fromDiscard, int index) {
		if (playerIndex != model.getCurrentPlayer()) {
			return new MoveFailed("illegal player: " + playerIndex);
		}
		if (!model.isTurnFinished()) {
			return new MoveFailed("already taken");
		}
		// A hand holds at most 11 cards after taking, so positions 0 to 10 are accepted.
		if (index < 0 || index > 10) {
			return new MoveFailed("illegal position: " + index);
		}
		// During the reject phase only the discard may be taken.
		if (!fromDiscard && model.isRejectPhase()) {
			return new MoveFailed(
					"you can only take the discard (or reject) in this phase");
		}
		// This check comes last, so an ended hand with a bad index reports the index error first.
		if (model.isEnded()) {
			return new MoveFailed("You cannot take anymore cards");
		}
		return MoveResult.SUCCESS;
	}

	@Override
	public MoveResult visitOrderCards(int playerIndex, Cards order) {
		if (playerIndex != model.getCurrentPlayer()) {
			return new MoveFailed("illegal player: " + playerIndex);
		}
		return MoveResult.SUCCESS;
	}

	/**
	 * The sum of cardValue over all cards; for example, a 7, a king and an ace give -7 - 10 - 1 =
	 * -18, and an empty hand gives 0.
	 */
	public static int handValue(Cards cards) {
		int value = 0;
		for (Card card : cards) {
			value += cardValue(card);
		}
		return value;
	}

	@Override
	public MoveResult visitDiscard(int playerIndex, int index, Card card) {
		if (playerIndex != model.getCurrentPlayer()) {
			return new MoveFailed("illegal player: " + playerIndex);
		}
		// The mover's card count, used both for the 11-card rule and for the index range.
		int size = model.getCardCount(playerIndex);
		// A player may discard only while holding 11 cards, that is, after taking.
		if (size != 11) {
			return new MoveFailed("not taken yet");
		}
		if (index < 0 || index >= size) {
			return new MoveFailed("illegal index");
		}
		// The card named in the move must be the one at that index, so a move built against
		// another order of the hand fails.
		Card atIndex = model.getPlayerCards(playerIndex).getCard(index);
		if (!atIndex.equals(card)) {
			return new MoveFailed("illegal card");
		}
		// The card just picked up from the discard pile may not go straight back.
		if (atIndex.equals(model.getDiscardTaken())) {
			return new MoveFailed("cannot discard card taken from discard");
		}
		return MoveResult.SUCCESS;
	}

	@Override
	public MoveResult visitKnock(int playerIndex, int index, Card discard) {
		// Knock rules are checked first, then the ordinary discard rules.
		if (!canKnockWithout(discard)) {
			return new MoveFailed("cannot knock yet");
		}
		// A knock is a discard that also passes the deadwood test; once that test passes, it gives
		// the same result a discard would.
		return visitDiscard(playerIndex, index, discard);
	}

	public int deadwoodWithout(Card card) {
		// Scores the current player's hand as it would be after discarding this card.
		Cards cards = new Cards(model.getPlayerCards(model.getCurrentPlayer()));
		cards.remove(card);
		return findBestMelds(cards);
	}

	public boolean canKnockWithout(Card card) {
		int deadwood = deadwoodWithout(card);
		// Deadwood is negative, so it is negated before comparing. For example, -7 deadwood
		// against a knock value of 10 gives 7 <= 10, so knocking is allowed.
		return -deadwood <= model.getKnockValue();
	}

	// Deadwood values are negative, so a higher score means less deadwood.
	public static int cardValue(Card card) {
		int value = 0;
		// Wild ("any") and special cards count 0. A face outside ACE to KING throws.
		if (!card.isAny() && !card.isSpecial()) {
			switch (card.getFace()) {
			case ACE:
				value = -1;
				break;
			case TWO:
				value = -2;
				break;
			case THREE:
				value = -3;
				break;
			case FOUR:
				value = -4;
				break;
			case FIVE:
				value = -5;
				break;
			case SIX:
				value = -6;
				break;
			case SEVEN:
				value = -7;
				break;
			case EIGHT:
				value = -8;
				break;
			case NINE:
				value = -9;
				break;
			case TEN:
			case JACK:
			case QUEEN:
			case KING:
				// A ten and the court cards all count 10.
				value = -10;
				break;
			default:
				throw new IllegalArgumentException(String.valueOf(card));
			}
		} else {
			value = 0;
		}
		return value;
	}

	@Override
	public MoveResult visitOrderCard(int playerIndex, Card card, int fromIndex,
			int toIndex) {
		// Both indexes must lie within the given seat's hand; for example, with 10 cards, 0 to 9
		// are accepted.
		int size = model.getCardCount(playerIndex);
		if (fromIndex < 0 || fromIndex >= size) {
			return new MoveFailed("Illegal from index: " + fromIndex);
		}
		if (toIndex < 0 || toIndex >= size) {
			return new MoveFailed("Illegal to index: " + toIndex);
		}
		return MoveResult.SUCCESS;
	}

	public int computeScore(Cards cards) {
		return findBestMelds(cards);
	}

	public int findBestMelds(Cards cards) {
		// Reset so that no result from an earlier call is kept.
		bestScore = Integer.MIN_VALUE;
		int handValue = handValue(cards);
		// A fresh list, which the search fills with the chosen branch's deadwood.
		deadwoodCards = new Cards();
		// The search starts at score 0, since no card has been counted yet. Example: the 5, 6 and
		// 7 of hearts, then the king of clubs and the 2 of diamonds give a run and two leftover
		// cards, so the result is 0 - 10 - 2 = -12.
		return searchMelds(cards, 0, 0, handValue, 0, deadwoodCards);
	}

	private int updateBest(int discardIndex, int size, int value) {
		// With >=, a later result that ties the best one replaces it.
		if (value >= bestScore) {
			bestScore = value;
			bestDiscardIndex = discardIndex;
			bestSize = size;
		}
		// The value is returned whether or not it became the best, so callers compare branches
		// themselves.
		return value;
	}

	public int getBestSize() {
		return bestSize;
	}

	// Picks the best of starting a run, starting a set or leaving the first
	// card as deadwood.
	private int searchMelds(Cards cards, int n, int score, int hand,
			int discardIndex, Cards deadwood) {
		int value;
		// Fewer than 3 cards cannot form a meld, so all of them count as deadwood.
		if (cards.size() < 3) {
			deadwood.addAll(cards);
			// Leftover cards count at their full value; for example, a 9 and a 3 left over take a
			// score of -4 to -16.
			value = score + handValue(cards);
			value = updateBest(discardIndex, n + cards.size(), value);
		} else {
			// Card values are never positive, so score can only fall further. A branch already at or
			// below the best score cannot win and is cut.
			if (score <= bestScore) {
				value = Integer.MIN_VALUE;
			} else {
				// Each option fills its own deadwood list, and only the winner's list is copied
				// into the caller's.
				Cards runDeadwood = new Cards();
				int runValue = findRun(cards, n, score, hand, discardIndex, runDeadwood);
				Cards setDeadwood = new Cards();
				int setValue = findSet(cards, n, score, hand, discardIndex, setDeadwood);
				Cards firstDeadwood = new Cards();
				int firstValue = useFirstCard(cards, n, score, hand, discardIndex, firstDeadwood);
				// On ties a set is preferred over a run, and leaving the card as deadwood over
				// both.
				if (runValue > setValue && runValue > firstValue) {
					value = runValue;
					deadwood.addAll(runDeadwood);
				} else {
					if (setValue > firstValue) {
						value = setValue;
						deadwood.addAll(setDeadwood);
					} else {
						value = firstValue;
						deadwood.addAll(firstDeadwood);
					}
				}
			}
		}
		return value;
	}

	private int useFirstCard(Cards cards, int n, int score, int hand,
			int discardIndex, Cards deadwood) {
		// The first card is counted as deadwood and the search moves on to the card after it; this
		// is the only step that raises n.
		Card first = cards.get(0);
		deadwood.add(first);
		score += cardValue(first);
		return searchMelds(new Cards(cards, 1), n + 1, score, hand, discardIndex,
				deadwood);
	}

	private int findRun(Cards cards, int n, int score, int hand,
			int discardIndex, Cards deadwood) {
		int value = Integer.MIN_VALUE;
		// A run is built only from the first card and the cards directly after it, rising one rank
		// at a time in one suit.
		Card card = cards.get(0);
		assert card != null;
		Cards rest = new Cards(cards, 1);
		int nAny = 0;
		// Leading wild cards are skipped and count toward the run's length.
		while (!rest.isEmpty() && card.isAny()) {
			// remove takes the next card out of rest, so rest no longer holds the new first card.
			card = rest.remove(0);
			nAny++;
		}
		// Only wild cards were left, so nothing more is added to the deadwood.
		if (rest.isEmpty() && card.isAny()) {
			// end any-any
			value = updateBest(discardIndex, n + 1, score);
		} else {
			Suit suit = card.getSuit();
			Face face = card.getFace();
			Face nextFace;
			if (face == Face.ACE) {
				// A run cannot have wild cards below an ace, because aces are low.
				if (nAny != 0) {
					return Integer.MIN_VALUE;
				} else {
					nextFace = Face.TWO;
				}
			} else {
				// nextRank gives null for KING, so a run starting at a king cannot grow.
				nextFace = nextRank(face);
			}
			// The first real card plus the skipped wild cards give the starting length, and
			// nSuited starts at 1 for that card.
			value = extendRun(suit, nextFace, nAny + 1, false, 1, rest, n, score,
					hand, discardIndex, deadwood);
		}
		return value;
	}

	private int extendRun(Suit suit, Face nextFace, int length,
			boolean validated, int nSuited, Cards rest, int n, int score,
			int hand, int discardIndex, Cards deadwood) {
		int value = Integer.MIN_VALUE;
		// With no next rank or no cards left, the run cannot grow, and only the end-here option
		// below applies.
		if (nextFace != null && !rest.isEmpty()) {
			Face nextNextFace;
			// KING ends a run; there is no wrap back to ACE.
			if (nextFace == Face.KING) {
				nextNextFace = null;
			} else {
				nextNextFace = nextFace.next();
			}
			Card card = rest.get(0);
			Cards nextRest = new Cards(rest, 1);
			if (card.isAny()) {
				// A wild card stands in for nextFace and resets the suited count to 0.
				value = extendRun(suit, nextNextFace, length + 1, validated, 0,
						nextRest, n, score, hand, discardIndex, deadwood);
			} else {
				// A real card must be exactly the next rank in the run's suit; any other card
				// stops the run from growing at this point.
				if (card.getSuit() == suit && card.getFace() == nextFace) {
					// The run counts as validated once two suited cards are followed by a third.
					value = extendRun(suit, nextNextFace, length + 1, validated
							|| nSuited >= 2, nSuited + 1, nextRest, n, score,
							hand, discardIndex, deadwood);
				}
			}
		}
		// A run of three or more may end here, with the rest searched as a new start. Because the
		// test is >, a longer run wins on a tie.
		if (length >= 3) {
			Cards nextDeadwood = new Cards();
			// Cards in a meld add nothing to the score, so the rest is searched with the score
			// unchanged.
			int nextValue = searchMelds(rest, n, score, hand, discardIndex + 1,
					nextDeadwood);
			if (nextValue > value) {
				deadwood.clear();
				deadwood.addAll(nextDeadwood);
				value = nextValue;
			}
		}
		return value;
	}

	private int findSet(Cards cards, int n, int score, int hand,
			int discardIndex, Cards deadwood) {
		int value;
		// Like a run, a set is built only from the first card and the cards right after it.
		Card card = cards.get(0);
		Cards rest = new Cards(cards, 1);
		int nAny = 0;
		// At most four wild cards are skipped. Three leading wilds make the set fail.
		while (!rest.isEmpty() && card.isAny() && nAny <= 3) {
			card = rest.remove(0);
			nAny++;
		}
		if (nAny == 3 || rest.isEmpty()) {
			// MIN_VALUE marks no set and loses every comparison in searchMelds.
			value = Integer.MIN_VALUE;
		} else {
			Suit suit = card.getSuit();
			Face face = card.getFace();
			// The suit set starts with the first real card's suit; skipped wild cards add to the
			// card count but not to the suits.
			value = extendSet(face, EnumSet.of(suit), nAny + 1, rest, n, score,
					hand, discardIndex, deadwood);
		}
		return value;
	}

	private int extendSet(Face face, EnumSet<Suit> suits, int nCards,
			Cards cards, int n, int score, int hand, int discardIndex,
			Cards deadwood) {
		int value = Integer.MIN_VALUE;
		// A set holds at most four cards, each of a different suit.
		if (!cards.isEmpty() && nCards < 4) {
			Card card = cards.get(0);
			// A wild card fills a slot without taking a suit, so it never blocks a later real
			// card.
			if (card.isAny()) {
				value = extendSet(face, suits, nCards + 1,
						new Cards(cards, 1), n, score, hand, discardIndex, deadwood);
			} else {
				if (card.getFace() == face) {
					Suit suit = card.getSuit();
					if (!suits.contains(suit)) {
						EnumSet<Suit> nextSuits = EnumSet.copyOf(suits);
						nextSuits.add(suit);
						value = extendSet(face, nextSuits, nCards + 1,
								new Cards(cards, 1), n, score, hand,
								discardIndex, deadwood);
					}
				}
			}
		}
		if (nCards >= 3) {
			Cards nextDeadwood = new Cards();
			int nextValue = searchMelds(cards, n, score, hand, discardIndex,
					nextDeadwood);
			// Because the test is >=, ending the set here wins on a tie with making it longer.
			if (nextValue >= value) {
				deadwood.clear();
				deadwood.addAll(nextDeadwood);
				value = nextValue;
			}
		}
		return value;
	}

	@Override
	public void setModel(GameModel model) {
		// The cast means any model that is not a GinRummyModel throws ClassCastException.
		this.model = (GinRummyModel) model;
	}

	@Override
	public MoveResult visitReject(int playerIndex) {
		if (playerIndex != model.getCurrentPlayer()) {
			return new MoveFailed("illegal player: " + playerIndex);
		}
		// Reject is valid only in the reject phase, the same phase in which visitTake refuses
		// anything but the discard.
		if (!model.isRejectPhase()) {
			return new MoveFailed("not in reject phase");
		}
		return MoveResult.SUCCESS;
	}

	/**
	 * Aces are low: ACE has no previous rank and KING has no next one, so both ends return null.
	 */
	public static Face previousRank(Face face) {
		if (face == Face.TWO) {
			return Face.ACE;
		} else if (face == Face.ACE) {
			return null;
		} else {
			return face.previous();
		}
	}

	/**
	 * ACE goes to TWO, KING to null and the other faces use Face.next; findRun uses it for the
	 * rank after a run's first card.
	 */
	public static Face nextRank(Face face) {
		if (face == Face.ACE) {
			return Face.TWO;
		} else if (face == Face.KING) {
			return null;
		} else {
			return face.next();
		}
	}
}
