package org.fenrenex.translation;

/**
 * Marks an interface whose methods give translated texts.
 */
public interface Translatable {
}
