/*
 * An Elo update of the stored skill against a fixed opponent rated at the initial value; it always
 * reports a change.
 */
package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameInfo;

/**
 * Elo skill against an opponent held at the initial skill; a game moves it by at most the factor.
 */
public class SkillRating extends SimpleRatingDescriptor
{
	private final int initial;

	private final int factor;

	public SkillRating(GameInfo game, int ratingId, int initial, int factor)
	{
		super(game, ratingId, "Skill", initial * 1000000L, 0L, EnumSet.noneOf(Flag.class), "%.0f", "", 0);
		this.initial = initial;
		this.factor = factor;
	}

	@Override
	public boolean apply(Rating rating, ContestResult result, List<ContestResult> results)
	{
		Outcome outcome = outcome(result);
		double skill = rating.getValue() / 1000000.0;
		// The expected score against that opponent. For example, initial 1500, skill 1500 and
		// factor 32 give expected 0.5, and a win then moves the skill to 1516, stored as
		// 1,516,000,000.
		double expected = 1.0 / (1.0 + Math.pow(10.0, (initial - skill) / 400.0));
		double score = outcome == Outcome.WIN ? 1.0 : outcome == Outcome.TIE ? 0.5 : 0.0;
		rating.setValue(Math.round((skill + factor * (score - expected)) * 1000000.0));
		return true;
	}
}
