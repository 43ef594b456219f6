/*
 * Read-only source of bar chart data, queried by index; each bar is a sequence of segment values
 * scaled against one maximum.
 */
package org.fenrenex.android.chart;

/**
 * The data of a horizontal bar chart: bars made of segments, measured against a maximum value.
 */
public interface BarChartModel {

	int getBarCount();

	int getSegmentCount(int bar);

	/**
	 * A bar whose segments sum above this value widens the renderer's scale.
	 */
	float getMaxValue();

	float getSegmentValue(int bar, int segment);

	/**
	 * @return the text at the end of the segment, or null for none
	 */
	String getSegmentLabel(int bar, int segment);

	/**
	 * @return the text right of the bar
	 */
	String getBarLabel(int bar);

	/**
	 * @return the text left of the bar
	 */
	String getBarName(int bar);

}
