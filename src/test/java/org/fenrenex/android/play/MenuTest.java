/*
 * Exercises the play menu's jobs on a portrait GamePlayActivity. Each test drives the match
 * forward with the robot's own choice for the person until the needed situation arises. It then
 * opens a menu item, and reads the result from a recording canvas, toasts, dialog views or stored
 * options. draw() clears and refills the texts, lines and rects lists, so every read refers to the
 * latest draw only. Settings tests also recreate the activity to show which choices outlive it.
 */
package org.fenrenex.android.play;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.R;
import org.fenrenex.android.chart.BarChartView;
import org.fenrenex.android.games.ginrummy.GinRummyTable;
import org.fenrenex.android.games.ginrummy.GinRummyTableController;
import org.fenrenex.android.option.GameSettingsDialog;
import org.fenrenex.android.option.Options;
import org.fenrenex.card.Cards;
import org.fenrenex.game.controller.core.GameController;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.option.OptionsProvider;
import org.fenrenex.games.card.ginrummy.GinRummyOptions;
import org.fenrenex.games.card.ginrummy.GinRummyHandAnalyzer;
import org.fenrenex.games.card.ginrummy.GinRummyVariant;
import org.fenrenex.games.card.ginrummy.model.GinRummyModel;
import org.fenrenex.games.card.ginrummy.move.OrderCards;
import org.fenrenex.games.card.ginrummy.move.Take;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the play menu: hint, scores, game settings and interface settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-hdpi")
public class MenuTest {

	private ActivityController<GamePlayActivity> controller;

	private GamePlayActivity activity;

	private GameApplication app;

	/** What the last draw wrote: texts, and lines and rectangles as {x0, y0, x1, y1}. */
	private final List<String> texts = new ArrayList<String>();

	/**
	 * One entry per drawLine call, as {x0, y0, x1, y1}.
	 */
	private final List<float[]> lines = new ArrayList<float[]>();

	/**
	 * One entry per drawRect call, in drawing order.
	 */
	private final List<float[]> rects = new ArrayList<float[]>();

	@Before
	public void start() {
		controller = Robolectric.buildActivity(GamePlayActivity.class).setup();
		activity = controller.get();
		app = activity.getGameApplication();
		// Three seconds of fake time let the opening deal run.
		idle(3);
	}

	@Test
	public void hintShowsRobotsMoveUntilNextMove() {
		waitForPerson();
		// The AI is asked for player 0's move in the current model, the same position the hint is
		// given for.
		Move move = app.createAi(model(), 0).chooseMove();
		shadowOf(activity).clickMenuItem(R.id.g4a_menuHint);
		draw(table());
		assertEquals(1, lines.size());
		Point origin = table().getStockPosition();
		// The hint line starts at the stock, at the discard pile for a take from the discard, or
		// at the top centre of the reject button for any move that is not a Take. Only its x is
		// compared, within 1 px.
		if (move instanceof Take && ((Take) move).isFromDiscard()) {
			origin = table().getDiscardPosition();
		} else if (!(move instanceof Take)) {
			// reject: a pointer coming down onto the reject button
			origin = new Point(table().getButtonBounds().centerX(), table().getButtonBounds().top);
		}
		assertEquals(origin.x, lines.get(0)[0], 1);
		app.applyMove(move);
		idle(3);
		draw(table());
		// Once the move has been applied, the hint disappears.
		assertEquals(0, lines.size());
	}

	@Test
	public void reorderingHintToastsDeadwoodChange() {
		// Turns that begin with taking a card are played by the AI for the person. The loop stops
		// on a turn where the person has to discard or reorder.
		while (true) {
			waitForPerson();
			if (!model().isTurnFinished()) {
				break;
			}
			app.applyMove(app.createAi(model(), 0).chooseMove());
		}
		GinRummyHandAnalyzer rules = new GinRummyHandAnalyzer(model());
		Cards order = new Cards(model().getPlayerCards(0));
		Collections.reverse(order);
		// For example, scores of 40 for the reversed order and 55 for the current one give a delta
		// of -15, and the toast must end in " -15".
		int delta = rules.computeScore(order) - rules.computeScore(model().getPlayerCards(0));
		// A reorder has no animation here; it reports its deadwood change by toast and is applied
		// after idling.
		assertNull(app.createMoveAnimation(activity, activity.getController(), new OrderCards(order)));
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(" " + delta));
		idle(2);
		assertEquals(order, model().getPlayerCards(0));
	}

	@Test
	public void scoresShowEarlierTotalAndThisGame() {
		// The person's moves are played by the AI until a game ends with a score, since a new
		// match starts at 0 to 0.
		while (model().getMatchScore(0) + model().getMatchScore(1) == 0) {
			waitForPerson();
			app.applyMove(app.createAi(model(), 0).chooseMove());
		}
		shadowOf(activity).clickMenuItem(R.id.g4a_menuInfo);
		Dialog dialog = ShadowDialog.getLatestDialog();
		BarChartView chart = find(dialog.getWindow().getDecorView(), BarChartView.class).get(0);
		// The chart has no parent, so it is measured at a width of 600 and laid out by hand before
		// drawing.
		chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		chart.layout(0, 0, 600, chart.getMeasuredHeight());
		draw(chart);
		int winner = model().getMatchScore(0) > 0 ? 0 : 1;
		int score = model().getMatchScore(winner);
		assertTrue(texts.toString(), texts.contains("+" + score) && texts.contains("+0")
				&& texts.contains(String.valueOf(score)) && texts.contains(app.getPlayerName(1)));
		// segments: (earlier, this game) per bar; this game's score against the target
		float[] bar = rects.get(winner * 2 + 1);
		// The segment's share of the space from its left edge to 600 must be positive and below
		// score / target.
		float fraction = (bar[2] - bar[0]) / (600 - bar[0]);
		assertTrue(fraction > 0 && fraction < (float) score / model().getVariant().getTargetScore());
		// Both bars start at the same x.
		assertEquals(rects.get(0)[0], rects.get(2)[0], 0);
	}

	@Test
	public void gameSettingsStartNewMatchOnlyOnAccept() throws Exception {
		GameController match = app.getCurrentGame();
		shadowOf(activity).clickMenuItem(R.id.g4a_gameSettingsButton);
		Dialog dialog = ShadowDialog.getLatestDialog();
		List<Spinner> spinners = find(dialog.getWindow().getDecorView(), Spinner.class);
		assertEquals("Regular Oklahoma", items(spinners.get(0)));
		assertEquals("Easy Medium Hard", items(spinners.get(1)));
		assertTrue(texts(dialog).contains("Difficulty"));
		spinners.get(0).setSelection(1);
		idle(1);
		// A cancelled dialog must leave the match and the REGULAR_EASY variant untouched.
		dialog.cancel();
		idle(1);
		assertSame(match, app.getCurrentGame());
		assertEquals(GinRummyVariant.REGULAR_EASY, model().getVariant());

		shadowOf(activity).clickMenuItem(R.id.g4a_gameSettingsButton);
		dialog = ShadowDialog.getLatestDialog();
		spinners = find(dialog.getWindow().getDecorView(), Spinner.class);
		// The cancelled choice was not kept, so the variant spinner is back at 0.
		assertEquals(0, spinners.get(0).getSelectedItemPosition());
		// values that other code loads into the dialog's options show in its open editor
		GinRummyOptions loaded = new GinRummyOptions();
		loaded.setVariant(GinRummyVariant.OKLAHOMA_MEDIUM);
		// The dialog's private options field is read by reflection to load values as other code
		// would. The open spinners must follow: OKLAHOMA_MEDIUM shows as positions 1 and 1.
		Field options = GameSettingsDialog.class.getDeclaredField("options");
		options.setAccessible(true);
		((OptionsProvider) options.get(dialog)).loadOptions(loaded);
		assertEquals(1, spinners.get(0).getSelectedItemPosition());
		assertEquals(1, spinners.get(1).getSelectedItemPosition());
		spinners.get(0).setSelection(1);
		// Positions 1 and 2 select OKLAHOMA_HARD, which the accept applies by starting a new
		// match.
		spinners.get(1).setSelection(2);
		idle(1);
		dialog.findViewById(R.id.g4a_acceptButton).performClick();
		idle(3);
		assertNotSame(match, app.getCurrentGame());
		GinRummyModel m = model();
		assertEquals(GinRummyVariant.OKLAHOMA_HARD, m.getVariant());
		assertEquals(150, m.getVariant().getTargetScore());
		// The knock value is the negated card value of the discard pile's card at index 0.
		assertEquals(-GinRummyHandAnalyzer.cardValue(m.getDiscardPile().get(0)), m.getKnockValue());

		// turning the phone keeps the match; an activity created anew plays the chosen variant
		match = app.getCurrentGame();
		// A configuration change keeps the running match. Recreating the activity deals a new one
		// with the stored variant.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		assertSame(match, app.getCurrentGame());
		controller.recreate();
		assertNotSame(match, app.getCurrentGame());
		assertEquals(GinRummyVariant.OKLAHOMA_HARD, model().getVariant());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void interfaceSettingsApplyOnlyOnAcceptAndAreKept() {
		int cardWidth = table().getCardImages().getCardWidth();
		shadowOf(activity).clickMenuItem(R.id.g4a_interfaceSettingsButton);
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int id : new int[] { R.id.g4a_soundVolumePanel, R.id.g4a_musicVolumePanel,
				R.id.g4a_roundDelayPanel, R.id.g4a_fullScreenBox }) {
			assertEquals(View.GONE, dialog.findViewById(id).getVisibility());
		}
		// Labels follow progress: animation speed shows progress + 1, so 9 shows "10". The game
		// delay steps by 0.5 s, so 4 shows "2.0 s", 3 shows "1.5 s" and 9 shows the wait text.
		assertEquals("5", label(dialog, R.id.g4a_animSpeedLabel));
		assertEquals("2.0 s", label(dialog, R.id.g4a_gameDelayLabel));
		((SeekBar) dialog.findViewById(R.id.g4a_gameDelayBar)).setProgress(9);
		assertEquals(activity.getString(R.string.g4a_gameDelayWait), label(dialog, R.id.g4a_gameDelayLabel));
		idle(1);
		assertTrue(dialog.findViewById(R.id.g4a_acceptButton).getHeight() > 0);
		dialog.findViewById(R.id.g4a_cancelButton).performClick();
		// Cancel discards the moved bar, so the delay stays at 4.
		assertEquals(4, app.getOptions().getGameDelay());

		shadowOf(activity).clickMenuItem(R.id.g4a_interfaceSettingsButton);
		dialog = ShadowDialog.getLatestDialog();
		((SeekBar) dialog.findViewById(R.id.g4a_animSpeedBar)).setProgress(9);
		((SeekBar) dialog.findViewById(R.id.g4a_gameDelayBar)).setProgress(3);
		assertEquals("10", label(dialog, R.id.g4a_animSpeedLabel));
		assertEquals("1.5 s", label(dialog, R.id.g4a_gameDelayLabel));
		dialog.findViewById(R.id.g4a_smallCardsBox).performClick();
		dialog.findViewById(R.id.g4a_acceptButton).performClick();
		idle(1);
		// Small cards take effect on accept as a narrower card width.
		assertTrue(table().getCardImages().getCardWidth() < cardWidth);

		activity.recreate();
		// A fresh Options loaded from the activity shows what was stored, not the app's copy in
		// memory.
		Options stored = new Options();
		stored.load(activity);
		assertEquals(9, stored.getAnimationSpeed());
		assertEquals(3, stored.getGameDelay());
		assertTrue(stored.isSmallCards());
	}

	private void waitForPerson() {
		// Advances one second at a time, failing after 200 seconds if the person never gets to
		// move.
		for (int i = 0; !app.getCurrentGame().canMove(0); i++) {
			assertTrue(i < 200);
			idle(1);
		}
	}

	private GinRummyTable table() {
		return ((GinRummyTableController) activity.getController()).getTable();
	}

	private GinRummyModel model() {
		return (GinRummyModel) app.getCurrentModel();
	}

	private void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static String label(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static String items(Spinner spinner) {
		String result = "";
		// Items are joined with single spaces, for example "Easy Medium Hard".
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			result += (i > 0 ? " " : "") + spinner.getAdapter().getItem(i);
		}
		return result;
	}

	private static List<String> texts(Dialog dialog) {
		List<String> result = new ArrayList<String>();
		for (TextView view : find(dialog.getWindow().getDecorView(), TextView.class)) {
			result.add(view.getText().toString());
		}
		return result;
	}

	/**
	 * Searches depth-first, parent before children, and includes the root itself. It returns an
	 * empty list when nothing matches.
	 */
	private static <T> List<T> find(View view, Class<T> type) {
		List<T> result = new ArrayList<T>();
		if (type.isInstance(view)) {
			result.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				result.addAll(find(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return result;
	}

	/** Draws the view on a canvas that notes the texts, the hint's lines and the rectangles. */
	private void draw(View view) {
		texts.clear();
		lines.clear();
		rects.clear();
		// The overrides record their arguments instead of drawing. Only these three overloads are
		// caught, so text or shapes drawn through other overloads are not recorded.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}

			@Override
			public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
				lines.add(new float[] { x0, y0, x1, y1 });
			}

			@Override
			public void drawRect(float left, float top, float right, float bottom, Paint paint) {
				rects.add(new float[] { left, top, right, bottom });
			}
		});
	}

}
