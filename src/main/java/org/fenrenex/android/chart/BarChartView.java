/*
 * A view that measures itself to the renderer's height for its model and hands its painting to the
 * renderer.
 */
package org.fenrenex.android.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * Shows a bar chart model, drawn by its renderer.
 */
public class BarChartView extends View {

	private BarChartRenderer renderer;

	private BarChartModel model;

	public BarChartView(Context context) {
		super(context);
	}

	public void setRenderer(BarChartRenderer renderer) {
		this.renderer = renderer;
		requestLayout();
	}

	public void setModel(BarChartModel model) {
		this.model = model;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both the renderer and the model must be set before the first measure. The width follows
		// the parent's spec; the height requests the renderer's height within the spec's limit.
		int height = renderer.getHeight(model);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		renderer.draw(canvas, model, getWidth(), getHeight());
	}

}
