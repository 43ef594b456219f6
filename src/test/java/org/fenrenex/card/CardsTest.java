/*
 * Checks the card text format, full-deck indexing, seeded shuffling and CardMapping sorting with
 * an ace-low comparator. Each test builds its own Cards from text or from Cards.fullDeck().
 */
package org.fenrenex.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import org.fenrenex.games.card.ginrummy.AceLowFaceComparator;
import org.fenrenex.util.RandomGenerator;
import org.junit.Test;

public class CardsTest {

	@Test
	public void handFormatsBackAndSpecialsParse() {
		String text = "2s Th Jc Ad Kd";
		assertEquals(text, new Cards(text).toString());
		// "??" parses to UNKNOWN, "**" to ANY and "--" to an empty card, while "." parses to null.
		// Formatting writes a null as "..", so the round trip does not give back the single dot.
		Cards specials = new Cards("?? ** -- .");
		assertEquals(Card.UNKNOWN, specials.get(0));
		assertEquals(Card.ANY, specials.get(1));
		assertTrue(specials.get(2).isEmpty());
		assertNull(specials.get(3));
		assertEquals("?? ** -- ..", specials.toString());
	}

	@Test
	public void indexFollowsFullDeckOrder() {
		Cards deck = Cards.fullDeck();
		for (int i = 0; i < deck.size(); i++) {
			assertEquals(i, deck.get(i).index());
			assertEquals(deck.get(i), Card.parse(deck.get(i).toString()));
		}
		// Pins index 38 of the full deck to the ace of clubs.
		assertEquals(Card.ACE_OF_CLUBS, deck.get(38));
	}

	@Test
	public void shuffledDeckKeepsItsCards() {
		Cards deck = Cards.fullDeck();
		// Seed 7 fixes the shuffle, so the check that the order differs from the full deck is
		// repeatable.
		deck.shuffle(new RandomGenerator(7));
		assertEquals(52, new HashSet<Card>(deck).size());
		assertTrue(!deck.equals(Cards.fullDeck()));
	}

	@Test
	public void mappingSortsAceLowRuns() {
		Cards hand = new Cards("3h Kc Ah 9s 2h");
		CardMapping mapping = new CardMapping();
		mapping.setComparator(new AceLowFaceComparator());
		mapping.sort(hand);
		Cards sorted = new Cards(hand);
		for (int i = 0; i < hand.size(); i++) {
			// positionOf(i) is the slot that card i takes in sorted order. Placing each card there
			// yields the sorted hand, with the ace below the two.
			sorted.set(mapping.positionOf(i), hand.get(i));
		}
		assertEquals("9s Ah 2h 3h Kc", sorted.toString());
	}
}
