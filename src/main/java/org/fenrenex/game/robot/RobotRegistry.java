/*
 * Maps robot names to agent factories, in registration order, and builds agents by name.
 */
package org.fenrenex.game.robot;

import java.util.LinkedHashMap;
import java.util.Map;

import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.agent.Agent;
import org.fenrenex.game.agent.AgentFactory;

/**
 * The robots of a game by name; one of them is the preferred opponent.
 */
public class RobotRegistry<M> {

	private final Map<String, AgentFactory<M>> factories = new LinkedHashMap<String, AgentFactory<M>>();

	private String preferred;

	/**
	 * @param title
	 *            shown for the robot; null shows its name
	 */
	public void register(String name, String title, AgentFactory<M> factory, boolean isPreferred) {
		// Registering a name again replaces its factory.
		factories.put(name, factory);
		// The first robot registered is preferred until one flagged as preferred arrives, and the
		// last flagged one wins; for example, registering A, then B flagged, then C leaves B.
		if (isPreferred || preferred == null) {
			preferred = name;
		}
	}

	public String getPreferred() {
		return preferred;
	}

	/** The robot of that name for the seat, or null when no robot has the name. */
	public Agent createAgent(String name, M model, int playerId, PlayerInfo player) {
		AgentFactory<M> factory = factories.get(name);
		return factory == null ? null : factory.createAgent(model, playerId, player);
	}
}
