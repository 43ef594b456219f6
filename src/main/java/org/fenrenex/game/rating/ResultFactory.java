/*
 * Builds a ContestResult from a model whose type M each game chooses.
 */
package org.fenrenex.game.rating;

/**
 * Makes the result of a stage from the model.
 */
public interface ResultFactory<M>
{
	ContestResult create(M model);
}
