/*
 * Each start or end is written to the model through setStage before any listener runs, so a
 * listener that reads getStage sees the stage it is being told about.
 */
package org.fenrenex.game.lifecycle;

import java.util.ArrayList;
import java.util.List;

import org.fenrenex.game.model.GameModelImpl;

/**
 * Tells stage listeners when a stage starts or ends, and keeps that stage as the model's.
 */
public class Lifecycle {

	private final GameModelImpl<?, ?, ?> model;

	private final List<StageListener> listeners = new ArrayList<StageListener>();

	public Lifecycle(GameModelImpl<?, ?, ?> model) {
		this.model = model;
	}

	public void addListener(StageListener listener) {
		listeners.add(listener);
	}

	public void removeListener(StageListener listener) {
		listeners.remove(listener);
	}

	public void start(Stage stage) {
		model.setStage(stage);
		// Looping over a copy lets a listener add or remove listeners during its callback without
		// disturbing this loop.
		for (StageListener listener : new ArrayList<StageListener>(listeners)) {
			listener.started(stage);
		}
	}

	public void end(Stage stage) {
		model.setStage(stage);
		for (StageListener listener : new ArrayList<StageListener>(listeners)) {
			listener.ended(stage);
		}
	}
}
