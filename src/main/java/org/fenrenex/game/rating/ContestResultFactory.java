package org.fenrenex.game.rating;

/**
 * A result factory of a game.
 */
public interface ContestResultFactory<M> extends ResultFactory<M>
{
}
