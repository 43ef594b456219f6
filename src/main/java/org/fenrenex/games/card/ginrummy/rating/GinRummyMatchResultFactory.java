/*
 * Creates a new GinRummyMatchResult on each call, holding the given model's two match scores
 * scaled by 1000000.
 */
package org.fenrenex.games.card.ginrummy.rating;

import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.ContestResultFactory;
import org.fenrenex.games.card.ginrummy.model.GinRummyModel;

public class GinRummyMatchResultFactory implements ContestResultFactory<GinRummyModel>
{

	@Override
	public ContestResult create(GinRummyModel model)
	{
		return new GinRummyMatchResult(model);
	}

}
