/*
 * Checks card drawing and animation under Robolectric with native graphics. The first test sizes
 * CardImages for a 70 by 100 space, expects width 67, and compares the centre pixel of drawn cards
 * with the matching cell of the faces_67x91 sheet, then expects 43 with small cards. The second
 * test moves a text sprite over 400 ms on the main looper and checks the position partway and at
 * the end, and the order of the move's runnable and a queued task.
 */
package org.fenrenex.android.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.fenrenex.android.animation.Animator;
import org.fenrenex.android.animation.MoveAnimation;
import org.fenrenex.android.animation.TextSprite;
import org.fenrenex.android.option.Options;
import org.fenrenex.card.Card;
import org.fenrenex.card.Face;
import org.fenrenex.card.Suit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Card images cut from the face sheet, and animations run on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardLayerTest {

	/**
	 * Draws one card at the scaled size on a blank bitmap at the origin and returns the centre
	 * pixel, enough to tell cards apart without comparing whole images.
	 */
	private static int drawnCentre(CardImages images, Card card) {
		Bitmap bitmap = Bitmap.createBitmap(images.getScaledWidth(), images.getScaledHeight(),
				Bitmap.Config.ARGB_8888);
		images.drawCard(new Canvas(bitmap), card, 0, 0, new Paint(), 0f, 255, 0);
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	@Test
	public void cardsAreCutFromTheirCellOfTheFaceSheetAtTheChosenSize() {
		Context context = RuntimeEnvironment.getApplication();
		Options options = new Options();
		CardImages images = new CardImages(context);
		images.resize(options, 70, 100);
		// Width 67 matches the faces_67x91 sheet loaded below, which fits within 70 by 100.
		assertEquals(67, images.getCardWidth());

		int id = context.getResources().getIdentifier("faces_67x91", "drawable",
				context.getPackageName());
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inScaled = false;
		// inScaled false keeps the sheet at its stored pixel size, so cell coordinates are exact.
		Bitmap sheet = BitmapFactory.decodeResource(context.getResources(), id, o);
		for (Card card : Arrays.asList(new Card(Face.ACE, Suit.HEARTS),
				new Card(Face.TWO, Suit.DIAMONDS), new Card(Face.QUEEN, Suit.CLUBS))) {
			// Cells are 67 by 91, with the column chosen by face ordinal and the row by suit
			// ordinal; adding 33 and 45 reaches a cell's centre, so face ordinal 2 and suit
			// ordinal 1 give x = 167 and y = 136.
			int x = card.getFace().ordinal() * 67 + 33, y = card.getSuit().ordinal() * 91 + 45;
			assertEquals(card.toString(), sheet.getPixel(x, y), drawnCentre(images, card));
		}
		// UNKNOWN must draw something other than the ace of hearts' face.
		assertNotEquals(drawnCentre(images, Card.UNKNOWN),
				drawnCentre(images, new Card(Face.ACE, Suit.HEARTS)));

		// Small cards take the size below the largest that fits.
		options.setSmallCards(true);
		images.resize(options, 70, 100);
		// With small cards set, the same 70 by 100 space yields width 43.
		assertEquals(43, images.getCardWidth());
	}

	@Test
	public void animationsMoveSpritesOverTimeThenRunTheirRunnableAndQueuedTasks() {
		final List<String> log = new ArrayList<String>();
		Animator animator = new Animator(null);
		TextSprite sprite = new TextSprite(160, Paint.Align.CENTER);
		animator.addSprite(sprite);
		sprite.setPosition(0, 0);
		// Moves the sprite from x 0 to x 100 over 400; the runnable passed with it runs once the
		// move ends.
		animator.animate(new MoveAnimation(sprite, new Point(0, 0), new Point(100, 0), 400),
				new Runnable() {
					public void run() {
						log.add("moved");
					}
				}, 100);
		// execute queues this task behind the running animation, so it runs after the move's
		// runnable, giving the order moved, after.
		animator.execute(new Runnable() {
			public void run() {
				log.add("after");
			}
		});

		// Idling 300 ms advances the looper clock partway, so the sprite lies inside a loose 20 to
		// 80 band and neither task has run yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		int x = sprite.getPosition().x;
		assertTrue("x=" + x, x > 20 && x < 80);
		assertTrue(log.isEmpty());

		// A further 400 ms, 700 in all, carries the move to its end: the sprite sits exactly at
		// its target, its origin is still (0, 0), and both tasks have run in order.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(new Point(100, 0), sprite.getPosition());
		assertEquals(new Point(0, 0), sprite.getOrigin());
		assertEquals(Arrays.asList("moved", "after"), log);
	}
}
