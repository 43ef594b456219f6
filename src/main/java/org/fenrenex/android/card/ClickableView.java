/*
 * Abstract component view that is also its own click listener; its constructor passes null and 0
 * up to ComponentView.
 */
package org.fenrenex.android.card;

import android.view.View;

import org.fenrenex.android.view.ComponentView;

public abstract class ClickableView extends ComponentView implements View.OnClickListener {
	protected ClickableView() {
		super(null, 0);
	}
}
