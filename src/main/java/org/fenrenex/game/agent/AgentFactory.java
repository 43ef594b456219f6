/*
 * Builds a robot for one seat, given the model and the seat's index and player.
 */
package org.fenrenex.game.agent;

import org.fenrenex.game.PlayerInfo;

/**
 * Makes a robot for a seat of a model.
 */
public interface AgentFactory<M> {

	Agent createAgent(M model, int playerId, PlayerInfo player);

}
