/*
 * getOptions gives the descriptors an editor shows, and loadOptions and storeOptions copy values
 * between those descriptors and a MutableOptions.
 */
package org.fenrenex.game.option;

import java.util.List;

/**
 * The editable options of a game: loads them from options, stores them back, and makes the
 * default options.
 */
public interface OptionsProvider {

	MutableOptions createDefaultOptions();

	List<OptionDescriptor> getOptions();

	void loadOptions(MutableOptions options);

	void storeOptions(MutableOptions options);

}
