package org.fenrenex.translation;

/**
 * A set of translated texts, one method each.
 */
public interface TranslationBundle extends Translatable {
}
