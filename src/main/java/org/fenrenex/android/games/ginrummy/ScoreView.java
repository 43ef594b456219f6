/*
 * Shows the match standings as a two-bar chart inside a vertical, centered layout, acting as the
 * chart's own data model. Each bar is a player. Its lower segment is the score before this round
 * and its upper segment is the round's score, labelled with the match total. The scale runs up to
 * the variant's target score.
 */
package org.fenrenex.android.games.ginrummy;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.chart.BarChartModel;
import org.fenrenex.android.chart.BarChartRenderer;
import org.fenrenex.android.chart.BarChartView;
import org.fenrenex.android.view.ViewProvider;
import org.fenrenex.games.card.ginrummy.model.GinRummyModel;

public class ScoreView implements BarChartModel, ViewProvider {

	private final GinRummyModel model;

	private final LinearLayout container;

	private final BarChartView chart;

	private final GameApplication application;

	public ScoreView(FenreNexActivity activity) {
		this.application = activity.getGameApplication();
		// The model is read once here from the application's current model and kept in a final
		// field.
		this.model = (GinRummyModel) application.getCurrentModel();
		container = new LinearLayout(activity);
		container
				.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT));
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);

		chart = new BarChartView(activity);
		chart.setRenderer(new BarChartRenderer(activity));
		chart.setModel(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		// A fixed 10-pixel left margin, not converted from dip.
		params.leftMargin = 10;
		chart.setLayoutParams(params);
		container.addView(chart);
	}

	@Override
	public View getView() {
		return container;
	}

	@Override
	public int getBarCount() {
		// Two bars, indexed by player, each split into two segments.
		return 2;
	}

	@Override
	public int getSegmentCount(int player) {
		return 2;
	}

	@Override
	public float getMaxValue() {
		return model.getVariant().getTargetScore();
	}

	@Override
	public float getSegmentValue(int player, int segment) {
		int score = model.getGameScore(player);
		// Segment 0 is the total before this round. For example, a total of 80 with a round score
		// of 25 gives segments 55 and 25.
		return segment == 0 ? model.getMatchScore(player) - score : score;
	}

	@Override
	public String getSegmentLabel(int player, int segment) {
		// Only the top segment is labelled, with the match total: for 55 plus 25 the label reads
		// 80.
		return segment == 1 ? String.valueOf(model.getMatchScore(player)) : null;
	}

	@Override
	public String getBarLabel(int player) {
		// A round score of 25 reads "+25".
		return "+" + String.valueOf(model.getGameScore(player));
	}

	@Override
	public String getBarName(int player) {
		return application.getPlayerName(player);
	}

}
