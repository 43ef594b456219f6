package org.fenrenex.game.ai;

import org.fenrenex.game.agent.Agent;

/**
 * A robot, as the app names it.
 */
public interface Ai extends Agent {
}
