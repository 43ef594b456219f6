/*
 * Collects handled events in arrival order; getEvents returns the live list, not a copy.
 */
package org.fenrenex.util.event.sink;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes events; this one keeps them in order.
 */
public class EventSink<E> {

	private final List<E> events = new ArrayList<E>();

	public void handle(E event) {
		events.add(event);
	}

	public List<E> getEvents() {
		return events;
	}
}
