package org.fenrenex.games.card.ginrummy.ai;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.CardOrderComparator;
import org.fenrenex.card.Face;
import org.fenrenex.card.Suit;
import org.fenrenex.game.ai.MoveChooser;
import org.fenrenex.game.move.Move;
import org.fenrenex.games.card.ginrummy.GinRummyOptions;
import org.fenrenex.games.card.ginrummy.GinRummyHandAnalyzer;
import org.fenrenex.games.card.ginrummy.GinRummyVariant;
import org.fenrenex.games.card.ginrummy.model.GinRummyModel;
import org.fenrenex.games.card.ginrummy.move.Discard;
import org.fenrenex.games.card.ginrummy.move.Knock;
import org.fenrenex.games.card.ginrummy.move.OrderCards;
import org.fenrenex.games.card.ginrummy.move.Reject;
import org.fenrenex.games.card.ginrummy.move.Take;
import org.fenrenex.util.RandomGenerator;

/*
 * Ai that searches the best arrangement of melds to choose its moves.
 */
public class SmartAi implements MoveChooser {

	/**
	 * Fills the gaps in runs and sets that blank cards stand for.
	 */
	private static final Card BLANK_CARD = Card.anyCard();

	private final GinRummyModel model;

	private final int playerIndex;

	private final GinRummyHandAnalyzer evaluator;

	private int nodeCount;

	private int maxNodeCount;

	private int bestDeadwood;

	private long maxElapsedMillis;

	private final GinRummyVariant variant;

	public SmartAi(GinRummyModel model, int playerIndex) {
		this(model, playerIndex, ((GinRummyOptions) model.getOptions()).getVariant());
	}

	public SmartAi(GinRummyModel model, int playerIndex, GinRummyVariant variant) {
		this.model = model;

		this.playerIndex = playerIndex;

		this.variant = variant;

		this.evaluator = new GinRummyHandAnalyzer(model);
	}

	@Override
	public void reset() {
	}

	@Override
	public Move chooseMove() {
		long started = System.currentTimeMillis();

		Move result = chooseDiscard();

		long elapsed = System.currentTimeMillis() - started;

		maxElapsedMillis = Math.max(maxElapsedMillis, elapsed);
		// nodeCount is reset by every arrangeMelds call, so this records only the last search of
		// the move.
		maxNodeCount = Math.max(maxNodeCount, nodeCount);

		return result;
	}

	private Move chooseDiscard() {
		Move move;

		if (model.isTurnFinished()) {
			move = chooseTake();
		} else {

			Cards cards = model.getPlayerCards(playerIndex);

			int pick = bestDiscardIndex(cards);

			Cards toCheck = new Cards(cards);
			Card toDiscard = toCheck.remove(pick);

			Cards bestMelds = arrangeMelds(toCheck);

			// If a rearranged hand scores better, reorder first. The discard is put back at the
			// end so the hand keeps all its cards, and the discard itself comes on a later call.
			if (!toCheck.equals(bestMelds) && evaluator.computeScore(bestMelds) > evaluator.computeScore(toCheck)) {
				bestMelds.add(toDiscard);
				move = new OrderCards(bestMelds);
			} else {
				// compute score of best meld
				int bestScore = -evaluator.findBestMelds(bestMelds);

				int knockValue = model.getKnockValue();
				int meldRounds = model.getMeldCounter().getCount();

				if (meldRounds <= 0 || bestScore > knockValue) {
					move = new Discard(pick, toDiscard);
				} else {
					// ideal scenario
					if (bestScore == 0) {
						move = new Knock(pick, toDiscard);
					} else if (bestScore < 18 - meldRounds * 2) {
						// if we are not too far from our goal, we knock
						move = new Knock(pick, toDiscard);
					} else if (bestScore == 2 && model.getStockSize() <= 2) {
						move = new Knock(pick, toDiscard);
					} else {
						// maybe it's better to chase melds for now
						move = new Discard(pick, toDiscard);
					}
				}
			}
		}
		return move;
	}

	/**
	 * Tells if we should take or reject offered top card on discard pile.
	 * 
	 * @return the take or reject move
	 */
	public Move chooseTake() {
		boolean take;

		Card topCard = model.getDiscardPile().top();
		// A blank top card is always taken.
		if (topCard.isAny()) {
			take = true;
		} else {
			Cards cards = new Cards(model.getPlayerCards(playerIndex));
			Cards melds = arrangeMelds(cards);

			int initialScore = evaluator.findBestMelds(melds);

			cards.add(topCard);

			int toDiscard = bestDiscardIndex(cards);

			cards.remove(toDiscard);

			melds = arrangeMelds(cards);

			int newScore = evaluator.findBestMelds(melds);

			// Take only if the hand after taking and then discarding the best card scores strictly
			// higher.
			take = newScore > initialScore;

			if (take) {
				RandomGenerator random = model.getPlayer(playerIndex).getRandomGenerator();

				// Easy keeps the take for 0 to 20 (21 in 100), medium for 0 to 75 (76 in 100).
				// Other variants always keep it.
				switch (variant) {
				case REGULAR_EASY:
				case OKLAHOMA_EASY:
					if (random.nextInt(100) > 20) {
						take = false;
					}
					break;
				case REGULAR_MEDIUM:
				case OKLAHOMA_MEDIUM:
					if (random.nextInt(100) > 75) {
						take = false;
					}
					break;
				default:
					break;
				}

			}

			// In the reject phase, declining must be sent as a Reject rather than Take(false).
			if (!take && model.isRejectPhase()) {
				return new Reject();
			}
		}

		return new Take(take, 10);
	}

	/**
	 * Returns the best card to discard from the current set of cards.
	 * 
	 * @param cards
	 *            the set to check
	 * @return the best card to discard
	 */
	int bestDiscardIndex(Cards cards) {
		int size = cards.size();
		int[] scores = new int[size];
		int[] sizes = new int[size];

		int bestIndex = scoreCards(cards, scores, sizes);

		int bestScore = scores[bestIndex];
		int bestSize = sizes[bestIndex];
		// A best score of 0 is returned at once. Otherwise only cards whose removal gives the same
		// meld size as the best pick stay candidates.
		if (bestScore != 0) {
			List<Integer> cardIndices = new ArrayList<Integer>();
			for (int i = 0; i < size; i++) {
				if (bestSize == sizes[i]) {
					cardIndices.add(i);
				}

			}

			int indexCount = cardIndices.size();

			// hard variant: pick among the candidates counted more than once
			if (variant.isHard()) {
				// Indexed by card.index().
				int[] counts = new int[53];
				countCards(cards.pick(cardIndices), counts);

				bestIndex = -1;
				bestScore = Integer.MIN_VALUE;
				for (int i = 0; i < indexCount; i++) {
					int cardIndex = cardIndices.get(i);
					Card card = cards.get(cardIndex);
					// cards that can be used in both melds count 2 or more
					if (counts[card.index()] > 1) {
						int score = -GinRummyHandAnalyzer.cardValue(card);
						// The highest score is the lowest card value, so the cheapest card counted
						// more than once wins.
						if (score > bestScore) {
							bestScore = score;
							bestIndex = cardIndex;
						}
					}
				}

				if (bestIndex >= 0) {
					return bestIndex;
				}
			}

			// otherwise we try to see which card will lead to the best
			// combination with all possible draws from stock

			Cards stock = Cards.fullDeck();
			// Only cards outside the hand can be drawn. Pruning drops draws that could not join a
			// meld, which cuts the number of searches.
			stock.removeAll(cards);
			pruneUnmatched(cards, stock);

			bestScore = Integer.MIN_VALUE;
			bestIndex = 0;
			for (int i = 0; i < indexCount; i++) {
				// The first candidate is always scored. Later ones are skipped at random: easy for
				// 51 to 99 (49 in 100), medium for 86 to 99 (14 in 100).
				if (bestScore != Integer.MIN_VALUE && !variant.isHard()) {
					// there is always a chance to not follow the classical
					// strategy
					int random = model.getPlayer(playerIndex).getRandomGenerator().nextInt(100);
					if (variant.isEasy() && random > 50) {
						continue;
					}
					if (variant.isMedium() && random > 85) {
						continue;
					}
				}

				int cardIndex = cardIndices.get(i);

				int score = 0;
				Cards copy = new Cards(cards);
				for (Card card : stock) {
					// The same slot is overwritten on each pass, so exactly one card differs from
					// the hand. Scores are summed over all draws.
					copy.set(cardIndex, card);
					Cards melds = arrangeMelds(copy);
					score += evaluator.findBestMelds(melds);
				}

				if (score > bestScore) {
					bestScore = score;
					bestIndex = cardIndex;
				}
			}
		}
		return bestIndex;
	}

	/**
	 * Prunes from candidates the cards that have no neighbours in the player cards.
	 * 
	 * @param cards
	 *            the player cards
	 * @param candidates
	 *            the candidates for score computation
	 */
	private void pruneUnmatched(Cards cards, Cards candidates) {
		Face[] faces = Face.values();

		// count the faces in the player set
		int[] facesCount = new int[faces.length];
		for (Card card : cards) {
			if (!card.isSpecial()) {
				facesCount[card.getFace().ordinal()]++;

			}
		}

		Iterator<Card> it = candidates.iterator();
		while (it.hasNext()) {
			Card candidate = it.next();
			Face face = candidate.getFace();
			// A candidate whose face appears twice or more in the hand is always kept, since it
			// could complete a set.
			if (facesCount[face.ordinal()] < 2) {
				Suit suit = candidate.getSuit();
				Face neighbor1 = GinRummyHandAnalyzer.previousRank(face);
				Face neighbor2 = GinRummyHandAnalyzer.nextRank(face);

				boolean hasPrevious;
				boolean hasNext;

				hasPrevious = neighbor1 != null && cards.contains(Card.of(neighbor1, suit));
				hasNext = neighbor2 != null && cards.contains(Card.of(neighbor2, suit));

				if (!hasPrevious) {
					// With neither same-suit neighbour in the hand, the candidate cannot extend a
					// run and is dropped.
					if (!hasNext) {
						it.remove();
					} else {
						neighbor1 = GinRummyHandAnalyzer.nextRank(neighbor2);
						if (neighbor1 == null || !cards.contains(Card.of(neighbor1, suit))) {
							it.remove();
						}
					}
				} else if (!hasNext) {
					neighbor2 = GinRummyHandAnalyzer.previousRank(neighbor1);
					if (neighbor2 == null || !cards.contains(Card.of(neighbor2, suit))) {
						it.remove();
					}
				}
			}
		}
	}

	private void countCards(Cards cards, int[] counts) {
		for (Card card : cards) {
			counts[card.index()]++;
		}
	}

	private int scoreCards(Cards cards, int[] scores, int[] sizes) {
		int bestPick = 0;
		Card discardTaken = model.getDiscardTaken();
		int size = cards.size();
		// The field is shared with the meld search. arrangeMelds resets it before each search, so
		// this value does not leak into it.
		bestDeadwood = Integer.MIN_VALUE;
		for (int i = 0; i < size; i++) {
			Cards copy = new Cards(cards);
			Card removed = copy.remove(i);

			int score;
			// The card just taken from the discard pile and blanks never become bestPick here.
			// They are marked with size + 1.
			if (removed.equals(discardTaken) || removed.isAny()) {
				score = -536870912;
				sizes[i] = size + 1;
			} else {
				score = evaluator.findBestMelds(copy);
				sizes[i] = evaluator.getBestSize();
				if (score > bestDeadwood) {
					bestDeadwood = score;
					bestPick = i;
				}
			}
			scores[i] = score;
		}
		return bestPick;
	}

	/**
	 * Arrange the given set of cards into the best possible melds, which are runs and sets of 3
	 * minimum. Cards are returned as melds and dead cards, followed by any cards.
	 * 
	 * @param cards
	 *            the set of cards to consider
	 * @return the best set of melds we got
	 */
	Cards arrangeMelds(Cards cards) {
		nodeCount = 0;

		// Blanks are counted rather than searched as cards, so they only fill gaps in runs and
		// sets.
		Cards sorted = new Cards(cards);
		Iterator<Card> it = sorted.iterator();
		int nbBlanks = 0;
		while (it.hasNext()) {
			if (it.next().isAny()) {
				it.remove();
				nbBlanks++;
			}
		}

		// findRuns reads the following cards in list order and stops at the first change of suit,
		// so this order must keep each suit together with faces ascending.
		Collections.sort(sorted, new CardOrderComparator(true));

		SearchState initial = new SearchState();
		initial.left = sorted;
		initial.blanks = nbBlanks;
		initial.deadCards = new Cards();
		initial.runs = new ArrayList<Cards>();
		initial.sets = new ArrayList<Cards>();

		// we prune result which have at least the best deadwood found so far.
		bestDeadwood = Integer.MAX_VALUE;

		SearchState best = search(initial);
		return buildMelds(best);
	}

	/**
	 * Try and find the best way to arrange melds given the current search state.
	 * 
	 * @param state
	 *            the current search state
	 * @return the best state computed
	 */
	private SearchState search(SearchState state) {
		SearchState best;

		if (state.left.isEmpty()) {
			best = leaf(state);
		} else {
			int value = valueOf(state);
			if (value >= bestDeadwood) {
				best = null;
			} else {
				// This removes the card from state.left in place. extendWith works on copies made
				// by SearchState(SearchState).
				Card card = state.left.remove(0);

				best = extendWith(state, card);

				Face face = card.getFace();
				// special case for a starting ACE
				if (!state.left.isEmpty() && face.compareTo(Face.FIVE) < 0) {
					Card ace = new Card(Face.ACE, card.getSuit());
					// A same-suit ace is pulled out and this card put back at the front, so runs
					// starting at the ace can use it next.
					if (state.left.remove(ace)) {
						state.left.add(0, card);
						List<Cards> runs = findRuns(state.left, state.blanks, ace);
						for (Cards run : runs) {
							SearchState next = addMeld(state, run, ace, true);
							if (next != null && (best == null || next.value < best.value)) {
								best = next;
							}
						}
					}

				}
			}
		}

		return best;
	}

	private int valueOf(SearchState state) {
		return state.value;
	}

	/**
	 * Computes the best way to extend given state with a new card.
	 * 
	 * @param state
	 *            the state to extend
	 * @param card
	 *            the card to extend
	 * @return the new computed state
	 */
	private SearchState extendWith(SearchState state, Card card) {
		SearchState best;

		best = addDeadCard(state, card);

		if (!state.left.isEmpty()) {
			List<Cards> runs = findRuns(state.left, state.blanks, card);
			for (Cards run : runs) {
				SearchState next = addMeld(state, run, card, true);
				if (next != null && (best == null || next.value < best.value)) {
					best = next;
				}
			}
		}
		
		// At most three sets are collected per state.
		boolean collectSets = state.sets.size() < 3;
		if (collectSets) {
			List<Cards> sets = findSets(state.left, state.blanks, card);
			for (Cards set : sets) {
				SearchState next = addMeld(state, set, card, false);
				if (next != null && (best == null || next.value < best.value)) {
					best = next;
				}
			}
		}

		return best;
	}

	private SearchState addDeadCard(SearchState state,
			Card card) {
		SearchState next = new SearchState(state);
		next.deadCards.add(card);
		// cardValue is negative, so value only ever grows, by each dead card's deadwood.
		next.value -= GinRummyHandAnalyzer.cardValue(card);
		return search(next);
	}

	/**
	 * Add a new meld into this search state.
	 * 
	 * @param state
	 *            the state to extend
	 * @param meld
	 *            the meld to add
	 * @param card
	 *            the new card added to the search, parameter needed to ignore it from the hand
	 * @param run
	 *            true if the meld is a run, false if it is a set
	 * @return the new state created.
	 */
	private SearchState addMeld(SearchState state, Cards meld, Card card, boolean run) {
		SearchState next = new SearchState(state);
		for (Card c : meld) {
			// The start card was already removed from left. Blanks reduce the count instead of
			// removing a card.
			if (!c.equals(card)) {
				if (c.isAny()) {
					next.blanks--;
				} else {
					next.left.remove(c);
				}
			}
		}
		if (run) {
			next.runs.add(meld);
		} else {
			next.sets.add(meld);
		}
		return search(next);
	}

	public static List<Cards> findRuns(Cards cards, int blanks, Card startCard) {
		int offset = 0;
		int size = cards.size();
		List<Cards> result = new ArrayList<Cards>();
		Suit suit = startCard.getSuit();
		Face nextFace = startCard.getFace();
		// With two blanks, a card above QUEEN can end a run as blank, blank, card.
		if (blanks >= 2 && nextFace.compareTo(Face.QUEEN) > 0) {
			result.add(new Cards(BLANK_CARD, BLANK_CARD, startCard));
		}
		Cards run = new Cards(startCard);
		// cards must not be empty. Both callers check this first.
		Card card = cards.get(0);
		if (card.getSuit() == suit) {
			while (true) {
				nextFace = nextFace(nextFace);
				if (nextFace == null) {
					if (run.size() == 1) {
						nextFace = Face.TWO;
					} else {
						break;
					}
				}
				if (nextFace == card.getFace()) {
					run.add(card);
					if (run.size() >= 3) {
						result.add(new Cards(run));
					}
					offset++;
					if (offset >= size) {
						break;
					}
					card = cards.get(offset);
					if (card.getSuit() != suit) {
						break;
					}
				} else if (blanks > 0) {
					// fill the missing face with a blank card
					blanks--;
					run.add(BLANK_CARD);
					if (run.size() >= 3) {
						result.add(new Cards(run));
					}
				} else {
					break;
				}
				// Runs are capped at five cards. Every length from 3 to 5 is recorded as its own
				// candidate.
				if (run.size() < 5) {
					continue;
				} else {
					break;
				}
			}

			// Leftover blanks extend the tail of the run up to five cards.
			while (nextFace != null && blanks > 0 && run.size() < 5) {
				blanks--;
				run.add(BLANK_CARD);
				if (run.size() >= 3) {
					result.add(new Cards(run));
				}
			}
		}
		return result;

	}

	private static Face nextFace(Face face) {
		Face next;
		if (face == Face.ACE) {
			next = Face.TWO;
		} else if (face == Face.KING) {
			next = null;
		} else {
			next = face.next();
		}
		return next;
	}

	private List<Cards> findSets(Cards cards, int blanks, Card startCard) {
		List<Cards> result = new ArrayList<Cards>();
		Face face = startCard.getFace();

		EnumSet<Suit> suits = EnumSet.noneOf(Suit.class);
		for (Card card : cards) {
			if (card.getFace() == face) {
				suits.add(card.getSuit());
			}
		}

		Suit[] allSuits = Suit.values();
		for (int i = 0; i < allSuits.length - 1; i++) {
			Suit suit = allSuits[i];
			if (suits.contains(suit)) {
				for (int j = i + 1; j < allSuits.length; j++) {
					Suit suit2 = allSuits[j];
					if (suits.contains(suit2)) {
						// One three-card set for every pair of other suits holding this face.
						result.add(new Cards(startCard, new Card(face, suit), new Card(face, suit2)));
					}
				}
			}
		}
		// When all three other suits are present, the four-card set is offered too.
		if (suits.size() == 3) {
			result.add(new Cards(new Card(face, Suit.SPADES), new Card(face, Suit.HEARTS), new Card(face, Suit.CLUBS),
					new Card(face, Suit.DIAMONDS)));
		}

		if (blanks > 0) {
			for (Suit suit : suits) {
				// With a blank, each single other suit can make a set with the start card and a
				// blank.
				result.add(new Cards(startCard, new Card(face, suit), BLANK_CARD));
			}
		}
		return result;
	}

	/**
	 * Finds the hierarchy of melds and dead cards needed to get the best deadwood.
	 * 
	 * @param state
	 *            the computed state
	 * @return the list of cards
	 */
	private Cards buildMelds(SearchState state) {
		Cards result = new Cards();
		// Each round takes the last run, the last set and the front dead card. This empties the
		// lists of the given state.
		while (!state.runs.isEmpty() || !state.sets.isEmpty() || !state.deadCards.isEmpty()) {
			takeMeld(state.runs, result);
			takeMeld(state.sets, result);
			takeDeadCard(state.deadCards, result);
		}
		// Unused blanks always come last.
		for (int i = 0; i < state.blanks; i++) {
			result.add(BLANK_CARD);
		}
		return result;
	}

	/**
	 * Appends last meld in passed list to cards.
	 * 
	 * @param melds
	 *            the meld array to look at
	 * @param result
	 *            the result cards to complete
	 */
	private void takeMeld(List<Cards> melds, Cards result) {
		if (!melds.isEmpty()) {
			result.addAll(melds.remove(melds.size() - 1));
		}
	}

	/**
	 * Appends front of dead cards to the card list.
	 * 
	 * @param deadCards
	 *            the dead cards
	 * @param result
	 *            the list of cards
	 */
	private void takeDeadCard(Cards deadCards, Cards result) {
		if (!deadCards.isEmpty()) {
			result.add(deadCards.pop());
		}
	}

	private SearchState leaf(SearchState state) {
		assert state.left.isEmpty();
		nodeCount++;
		if (state.value < bestDeadwood) {
			bestDeadwood = state.value;
		}
		return state;
	}

	/**
	 * A search state.
	 */
	public class SearchState {

		public Cards left;

		public int blanks;

		public List<Cards> runs;

		public List<Cards> sets;

		public Cards deadCards;

		public int value;

		public SearchState() {
		}

		public SearchState(SearchState from) {
			this.left = new Cards(from.left);
			this.blanks = from.blanks;
			// The lists are new, but the meld Cards objects are shared between states, so a meld
			// must not change once added.
			this.runs = new ArrayList<Cards>();
			this.runs.addAll(from.runs);
			this.sets = new ArrayList<Cards>();
			this.sets.addAll(from.sets);
			this.deadCards = new Cards(from.deadCards);
			this.value = from.value;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("{left=").append(left);
			// j is the number of blanks still unused.
			sb.append(",j=").append(blanks);
			sb.append(",dead=").append(deadCards);
			sb.append(",runs=").append(runs);
			sb.append(",sets=").append(sets);
			sb.append(",v=").append(value);
			sb.append("}");
			return sb.toString();
		}
	}
}
