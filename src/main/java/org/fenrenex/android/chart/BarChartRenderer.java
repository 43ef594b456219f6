/*
 * Lays out and paints a horizontal bar chart in two passes over the model. The first pass measures
 * the widest name and the widest bar label, and lifts the scale maximum to the longest bar's
 * total. The second pass draws each row at a fixed height, stacking segment rectangles from left
 * to right. getHeight gives the height that draw fills.
 */
package org.fenrenex.android.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.fenrenex.android.util.DisplayUtils;

/**
 * Draws a bar chart: a row per bar with its name at the left, its segments side by side scaled
 * against the model's maximum, each segment's label at its end, and the bar label at the right.
 */
public class BarChartRenderer {

	private static final int[] SEGMENT_COLORS = { 0xff3f6fb0, 0xff40c040, 0xffe0a020 };

	/**
	 * Rows are 40 dp apart; each bar is one padding shorter than that, which leaves a gap between
	 * rows.
	 */
	private final int rowHeight;

	private final int padding;

	private final Paint textPaint;

	private final Paint barPaint;

	public BarChartRenderer(Context context) {
		rowHeight = DisplayUtils.dipToPixels(context.getResources(), 40);
		padding = DisplayUtils.dipToPixels(context.getResources(), 6);
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(0xffffffff);
		textPaint.setTextSize(DisplayUtils.dipToPixels(context.getResources(), 16));
		barPaint = new Paint();
	}

	public int getHeight(BarChartModel model) {
		// Example at density 1: 3 bars give 3 × 40 + 6 = 126 px, with one padding above the first
		// row.
		return model.getBarCount() * rowHeight + padding;
	}

	public void draw(Canvas canvas, BarChartModel model, int width, int height) {
		int barCount = model.getBarCount();
		float nameWidth = 0;
		float labelWidth = 0;
		float max = model.getMaxValue();
		for (int bar = 0; bar < barCount; bar++) {
			nameWidth = Math.max(nameWidth, textPaint.measureText(model.getBarName(bar)));
			labelWidth = Math.max(labelWidth, textPaint.measureText(model.getBarLabel(bar)));
			float total = 0;
			for (int segment = 0; segment < model.getSegmentCount(bar); segment++) {
				total += model.getSegmentValue(bar, segment);
			}
			// a bar beyond the maximum still fits
			max = Math.max(max, total);
		}
		float left = padding + nameWidth + padding;
		// Pixels per unit of value, over the space between the name column and the label column.
		// Example: width 400, widest name 60, widest label 40, padding 6; left is 72, 400 − 72 −
		// 40 − 12 = 276 px, and a max of 10 gives 27.6 px per unit.
		float scale = (width - left - labelWidth - 2 * padding) / max;
		Rect bounds = new Rect();
		for (int bar = 0; bar < barCount; bar++) {
			int top = bar * rowHeight + padding;
			int bottom = top + rowHeight - padding;
			// Ascent is negative, so subtracting half of ascent plus descent centers the text's
			// height on the row's middle.
			float textY = (top + bottom) / 2 - (textPaint.ascent() + textPaint.descent()) / 2;
			canvas.drawText(model.getBarName(bar), padding, textY, textPaint);
			float x = left;
			for (int segment = 0; segment < model.getSegmentCount(bar); segment++) {
				float end = x + model.getSegmentValue(bar, segment) * scale;
				// Colors repeat every three segments.
				barPaint.setColor(SEGMENT_COLORS[segment % SEGMENT_COLORS.length]);
				canvas.drawRect(x, top, end, bottom, barPaint);
				String label = model.getSegmentLabel(bar, segment);
				if (label != null) {
					textPaint.getTextBounds(label, 0, label.length(), bounds);
					// inside the segment's end, or just past it when the segment is too short
					float labelX = end - bounds.width() - padding;
					canvas.drawText(label, labelX < x ? end + padding : labelX, textY, textPaint);
				}
				x = end;
			}
			canvas.drawText(model.getBarLabel(bar), width - padding - labelWidth, textY, textPaint);
		}
	}

}
