/*
 * Drives one long Gin Rummy session on GamePlayActivity only through synthetic touch events. The
 * main looper is advanced by idle() after each step, so animations, robot moves and game delays
 * run in fake time. A loop re-reads the current table and model each pass, because a new game or
 * match replaces them. On each pass it checks what the table shows against the model, then plays
 * the person's take, refusal, reordering, discard or knock. It stops once a knock, two finished
 * games and a new match have all happened.
 */
package org.fenrenex.android.games.ginrummy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.card.CardSprite;
import org.fenrenex.android.card.Hand;
import org.fenrenex.android.play.GamePlayActivity;
import org.fenrenex.android.view.G4AButton;
import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.game.controller.core.GameController;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.games.card.ginrummy.GinRummyHandAnalyzer;
import org.fenrenex.games.card.ginrummy.model.GinRummyModel;
import org.fenrenex.games.card.ginrummy.move.Reject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * A person plays a whole match on the table against the robot, only by drags and taps, until the
 * next match starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w640dp-h360dp-land-hdpi")
public class TableTest {

	private GamePlayActivity activity;

	private GameApplication app;

	@Test
	public void personPlaysMatchAgainstRobot() {
		activity = Robolectric.buildActivity(GamePlayActivity.class).setup().get();
		app = activity.getGameApplication();
		// The end-of-game branch below relies on 9 being the delay that waits for a tap. After the
		// first tap it is lowered to 8.
		app.getOptions().setGameDelay(9);
		idle(2);
		GameController match = app.getCurrentGame();
		GinRummyTable table = table();
		GinRummyModel m = model();

		// the deal: the person starts, in the reject phase
		assertEquals(m.getPlayerCards(0), table.getHand(0).getCards());
		assertEquals(10, table.getHand(1).getCards().size());
		assertFalse(table.getHand(0).getCards().contains(Card.UNKNOWN));
		assertEquals(Card.UNKNOWN, table.getHand(1).getCard(0));
		assertEquals(m.getDiscardPile().top(), table.getTopDiscard());
		assertTrue(shown(table), shown(table).contains("Stock 31"));
		assertTrue(shown(table), shown(table).contains(match.getPlayers()[0].getName() + "|"));
		assertTrue(shown(table), shown(table).contains(app.getOpponentName(1) + "|"));
		assertEquals("Knock at 10", message(table).getText().toString());
		assertEquals(View.VISIBLE, rejectButton(table).getVisibility());

		// Taps the reject button through the table's own touch handling. After the looper runs,
		// the button must be hidden.
		Rect button = table.getButtonBounds();
		touch(table, MotionEvent.ACTION_DOWN, button.centerX(), button.centerY());
		touch(table, MotionEvent.ACTION_UP, button.centerX(), button.centerY());
		idle(3);
		assertEquals(View.INVISIBLE, rejectButton(table).getVisibility());

		// These flags record which kinds of play have been exercised; the final assertion needs
		// reordered, refused and tapped. games counts ended games and matches counts new matches.
		boolean reordered = false, refused = false, knocked = false, tapped = false;
		int games = 0, matches = 0;
		// The loop stops only after the person has knocked once, more than one game has ended and
		// a new match has been dealt. The 5000-step cap turns a stall into a failure.
		for (int step = 0; !(knocked && games > 1 && matches > 0); step++) {
			assertTrue("play does not go on", step < 5000);
			if (app.getCurrentGame() != match) {
				// after the match's end a new match is dealt
				match = app.getCurrentGame();
				matches++;
				// A freshly dealt match has both match scores at zero, and the robot holds 10
				// cards again.
				assertEquals(0, model().getMatchScore(0) + model().getMatchScore(1));
				assertEquals(10, table().getHand(1).getCards().size());
			}
			table = table();
			m = model();
			if (ended(m)) {
				// once the animations have run, before the next game, both hands and the winner's
				// score show; laid-off cards are raised
				final GinRummyTable endTable = table;
				final GinRummyModel endModel = m;
				final boolean[] checked = { false };
				// The checks are queued on the table's executor so that they run in its order,
				// behind the queued end-of-game work. idle(4) has to let them run, and checked[0]
				// proves that they did. Lifted cards are recognised by a sprite offset other than
				// 0.
				table.getExecutor().execute(() -> {
					assertEquals(endModel.getFinalHand(1), endTable.getHand(1).getCards());
					int winner = endModel.getWinner();
					if (winner >= 0) {
						String shown = shown(endTable);
						assertTrue(shown, shown.contains("= " + endModel.getGameScore(winner)));
					}
					int knocker = endModel.getEndPlayer();
					for (Card card : endModel.getTransferCards()) {
						int i = endTable.getHand(knocker).getCards().indexOf(card);
						assertTrue(endTable.getHand(knocker).getSprite(i).getOffset() != 0);
					}
					checked[0] = true;
				});
				idle(4);
				assertTrue(checked[0]);
				if (!tapped) {
					// the longest delay waits for a tap
					Stage stage = m.getStage();
					// Ten idle seconds with an unchanged stage show that the delay holds the game.
					// A tap anywhere, here at (10, 10), then releases it.
					idle(10);
					assertEquals(stage, model().getStage());
					touch(table, MotionEvent.ACTION_DOWN, 10, 10);
					touch(table, MotionEvent.ACTION_UP, 10, 10);
					tapped = true;
					app.getOptions().setGameDelay(8);
				}
				idle(5);
				games++;
				continue;
			}
			// While the person cannot move, the robot or an animation is running. One second is
			// advanced and the model is read again.
			if (!match.canMove(0)) {
				idle(1);
				continue;
			}
			// the robot's moves show
			assertEquals(m.getCardCount(1), table.getHand(1).getCards().size());
			if (!m.getDiscardPile().isEmpty()) {
				assertEquals(m.getDiscardPile().top(), table.getTopDiscard());
			}
			PlayerMove last = m.getLastMove();
			if (last != null && last.getPlayer() == 1 && last.getMove() instanceof Reject) {
				assertTrue(shown(table).contains("Rejected"));
			}
			Hand hand = table.getHand(0);
			if (m.isTurnFinished()) {
				// In the reject phase the take must come from the discard pile. Later, the first
				// such turn also takes the discard (so it can refuse it), and every turn after
				// that draws from the stock.
				boolean fromDiscard = m.isRejectPhase() || !refused;
				Card top = m.getDiscardPile().top();
				drag(table, fromDiscard ? table.getDiscardPosition() : table.getStockPosition(),
						hand.getSprite(hand.getCards().size() - 1).getCenter());
				assertEquals(11, table.getHand(0).getCards().size());
				assertEquals(m.getPlayerCards(0), table.getHand(0).getCards());
				assertTrue(shown(table).contains("Deadwood " + m.getPlayerHandScore(0)));
				// Dropping the taken card back onto the discard pile must leave the model at 11
				// cards. The sprite snaps back to its own origin.
				if (fromDiscard && !refused) {
					// the card just taken from the discard pile goes back to its place
					int i = m.getPlayerCards(0).indexOf(top);
					Point origin = table.getHand(0).getSprite(i).getOrigin();
					move(table, table.getHand(0).getSprite(i), table.getDiscardPosition());
					idle(2);
					assertEquals(11, m.getPlayerCards(0).size());
					assertEquals(origin, table.getHand(0).getSprite(i).getPosition());
					refused = true;
				}
				continue;
			}
			if (!reordered) {
				Card first = hand.getCard(0);
				Point end = hand.getSprite(hand.getCards().size() - 1).getCenter();
				// Moves the first card to one card-width past the last card's centre. The model
				// must then hold it as its top card.
				move(table, hand.getSprite(0), new Point(end.x + hand.getSprite(0).getWidth(), end.y));
				idle(2);
				assertEquals(first, m.getPlayerCards(0).top());
				assertEquals(m.getPlayerCards(0), table.getHand(0).getCards());
				reordered = true;
			}
			GinRummyHandAnalyzer rules = new GinRummyHandAnalyzer(m);
			Cards cards = m.getPlayerCards(0);
			// The start index skips the card just taken from the discard pile: 1 if that card is
			// at index 0, otherwise 0. The loop then keeps the card with the highest
			// deadwoodWithout value, the first one on ties, and never the taken card.
			int best = cards.indexOf(m.getDiscardTaken()) == 0 ? 1 : 0;
			for (int i = 0; i < cards.size(); i++) {
				if (!cards.get(i).equals(m.getDiscardTaken())
						&& rules.deadwoodWithout(cards.get(i)) > rules.deadwoodWithout(cards.get(best))) {
					best = i;
				}
			}
			Card card = cards.get(best);
			Point stock = table.getStockPosition();
			boolean knock = rules.canKnockWithout(card);
			// Dropping a card one card-width left of the stock knocks. Any other discard is
			// dropped on the discard pile.
			Point to = knock ? new Point(stock.x - table.getCardImages().getScaledWidth(), stock.y)
					: table.getDiscardPosition();
			move(table, hand.getSprite(best), to);
			if (knock) {
				assertTrue(ended(m));
				// After a knock the message view must be emptied.
				assertEquals("", message(table).getText().toString());
				knocked = true;
			} else if (!ended(m)) {
				assertEquals(10, m.getPlayerCards(0).size());
				assertEquals(card, table.getTopDiscard());
			}
			idle(2);
		}
		assertTrue(reordered && refused && tapped);
	}

	/**
	 * GAME or SESSION means the current game is over, whether by knock or by the session ending.
	 */
	private static boolean ended(GinRummyModel m) {
		return m.getStage() == Stage.GAME || m.getStage() == Stage.SESSION;
	}

	private GinRummyTable table() {
		// Re-read on every call, since the controller and its table can be replaced.
		return ((GinRummyTableController) activity.getController()).getTable();
	}

	private GinRummyModel model() {
		return (GinRummyModel) app.getCurrentModel();
	}

	private void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private void drag(GinRummyTable table, Point from, Point to) {
		touch(table, MotionEvent.ACTION_DOWN, from.x, from.y);
		touch(table, MotionEvent.ACTION_MOVE, to.x, to.y);
		touch(table, MotionEvent.ACTION_UP, to.x, to.y);
		// Two idle seconds let the drag's animation and model update finish before the caller
		// checks.
		idle(2);
	}

	/** Drags a card of the hand by its uncovered left edge, so that its centre ends at the point. */
	private void move(GinRummyTable table, CardSprite card, Point to) {
		Point origin = card.getOrigin();
		// The card is grabbed 3 px inside its left edge, so dropping at x puts that edge at x − 3
		// and the centre at to.x. For example, a width of 60 and to.x = 300 give x = 273, left
		// edge 270 and centre 300.
		int x = to.x + 3 - card.getWidth() / 2;
		touch(table, MotionEvent.ACTION_DOWN, origin.x + 3, origin.y + card.getHeight() / 2);
		touch(table, MotionEvent.ACTION_MOVE, x, to.y);
		touch(table, MotionEvent.ACTION_UP, x, to.y);
	}

	private void touch(View view, int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Down and event times share the current uptime. The final 0 is the meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		// idle() runs the work each event posted before the next event is sent. Unlike drag, no
		// fake time passes.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts the table draws. */
	private String shown(GinRummyTable table) {
		// Draws onto a scratch canvas and reads the text history that ShadowCanvas records. This
		// relies on the LEGACY graphics mode set on the class. Every text is followed by '|', so a
		// check such as name + "|" matches the end of one drawn text.
		Canvas canvas = new Canvas(Bitmap.createBitmap(table.getWidth(), table.getHeight(),
				Bitmap.Config.ARGB_8888));
		table.draw(canvas);
		ShadowCanvas shadow = shadowOf(canvas);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			text.append(shadow.getDrawnTextEvent(i).text).append('|');
		}
		return text.toString();
	}

	private static TextView message(GinRummyTable table) {
		// The message is taken to be the first child that is not a G4AButton. This returns null
		// when there is none.
		for (int i = 0; i < table.getChildCount(); i++) {
			if (!(table.getChildAt(i) instanceof G4AButton)) {
				return (TextView) table.getChildAt(i);
			}
		}
		return null;
	}

	private static G4AButton rejectButton(GinRummyTable table) {
		// Returns the first G4AButton child, or null if the table has none.
		for (int i = 0; i < table.getChildCount(); i++) {
			if (table.getChildAt(i) instanceof G4AButton) {
				return (G4AButton) table.getChildAt(i);
			}
		}
		return null;
	}
}
