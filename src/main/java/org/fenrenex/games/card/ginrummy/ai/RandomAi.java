/*
 * Picks gin rummy moves for one player at random, drawing from that player's generator in the
 * model. An ended game yields a Knock, a finished turn yields a Take, and otherwise the hand is
 * either reordered or a random card is discarded, becoming a knock when the analyzer allows it.
 */
package org.fenrenex.games.card.ginrummy.ai;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.game.ai.MoveChooser;
import org.fenrenex.game.move.Move;
import org.fenrenex.games.card.ginrummy.GinRummyHandAnalyzer;
import org.fenrenex.games.card.ginrummy.model.GinRummyModel;
import org.fenrenex.games.card.ginrummy.move.Discard;
import org.fenrenex.games.card.ginrummy.move.Knock;
import org.fenrenex.games.card.ginrummy.move.OrderCards;
import org.fenrenex.games.card.ginrummy.move.Take;
import org.fenrenex.util.RandomGenerator;

/*
 * Ai that always discards random cards.
 */
public class RandomAi implements MoveChooser {

	private final GinRummyModel model;
	
	private final int playerIndex;

	private final GinRummyHandAnalyzer evaluator;
	
	public RandomAi(GinRummyModel model, int playerIndex) {
		this.model = model;
		
		this.playerIndex = playerIndex;
		
		this.evaluator = new GinRummyHandAnalyzer(model);
	}
	
	@Override
	public void reset() {
	}

	private RandomGenerator getRandom() {
		return model.getPlayer(playerIndex).getRandomGenerator();
	}
	
	@Override
	public Move chooseMove() {
		Move result;
		
		if (model.isEnded()) {
			result = new Knock();
		} else {
			RandomGenerator random = getRandom();
			
			// nextInt(100) > 80 holds only for 81..99, so the offered card is taken about 19 times
			// in 100.
			if (model.isTurnFinished()) {
				// small chance that we take the offered card
				result = new Take(random.nextInt(100) > 80, 10);
				
			} else {
				Cards cards = new Cards(model.getPlayerCards(playerIndex));
				// Only 91..99 pass, so about 9 turns in 100 reorder instead of discarding.
				if (random.nextInt(100) > 90) {
					// small chance to rearrange cards
					cards.shuffle(random);
					result = new OrderCards(cards);
				} else {
					// The index and card both come from this copy, so the move reports a matching
					// position and card.
					int pick = random.nextInt(cards.size());
					Card toDiscard = cards.getCard(pick);
					
					if (evaluator.canKnockWithout(toDiscard)) {
						result = new Knock(pick, toDiscard);
					} else {
						result = new Discard(pick, toDiscard);
					}
				}
			}
		}
		
		return result;
	}

}
