/*
 * Wraps a GinRummyModel in a new GinRummyGameResult, which records both players' game scores
 * scaled by 1000000 plus the gin and undercut flags.
 */
package org.fenrenex.games.card.ginrummy.rating;

import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.ContestResultFactory;
import org.fenrenex.games.card.ginrummy.model.GinRummyModel;

public class GinRummyGameResultFactory implements ContestResultFactory<GinRummyModel>
{

	@Override
	public ContestResult create(GinRummyModel model)
	{
		return new GinRummyGameResult(model);
	}

}
