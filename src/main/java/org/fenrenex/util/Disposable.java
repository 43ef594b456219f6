/*
 * Single-method interface for releasing whatever an object holds.
 */
package org.fenrenex.util;

/**
 * Something to let go of: a registration, a view, a controller.
 */
public interface Disposable {

	void dispose();

}
