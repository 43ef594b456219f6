/*
 * Holds an ordered, mutable list of cards that round-trips through text: the String constructor
 * parses whitespace-separated tokens with Card.parse, and toString writes them back through
 * format. The last element is the top, as pop and top use it, and shuffle reorders in place.
 */
package org.fenrenex.card;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

import org.fenrenex.util.RandomGenerator;

/**
 * List of cards.
 */
public class Cards extends ArrayList<Card> {
	private static final long serialVersionUID = 8658397037201736268L;
	public static final Cards EMPTY = new Cards();

	/**
	 * Builds one new Card per suit and face in suit-major order; these equal the Card constants
	 * but are not the same instances.
	 */
	public static Cards fullDeck() {
		Cards cards = new Cards();
		for (Suit suit : Suit.values()) {
			for (Face face : Face.values()) {
				cards.add(new Card(face, suit));
			}
		}
		return cards;
	}

	/**
	 * Null entries print as "..", which Card.parse reads back as null; counter adds a space after
	 * every card but the last, so n cards get n-1 separators.
	 */
	public static String format(Collection<Card> cards) {
		StringBuilder sb = new StringBuilder();
		int counter = cards.size();
		for (Card card : cards) {
			if (card == null) {
				sb.append("..");
			} else {
				sb.append(card);
			}
			if (counter > 1) {
				sb.append(' ');
				counter--;
			}
		}
		return sb.toString();
	}

	public Cards() {
	}

	public Cards(Card... cards) {
		setCards(cards);
	}

	/**
	 * Copies from index start to the end; a start beyond the size makes the initial capacity
	 * negative, which ArrayList rejects.
	 */
	public Cards(List<Card> cards, int start) {
		super(cards.size() - start);
		int size = cards.size();
		while (start < size) {
			add(cards.get(start));
			start++;
		}
	}

	public Cards(List<Card> cards) {
		super(cards.size());
		addAll(cards);
	}

	public Cards(String spec) {
		StringTokenizer st = new StringTokenizer(spec);
		while (st.hasMoreTokens()) {
			add(Card.parse(st.nextToken()));
		}
	}

	public Card getCard(int index) {
		return get(index);
	}

	public void addCard(Card card) {
		add(card);
	}

	public Card removeAt(int index) {
		return remove(index);
	}

	public void setCards(Card[] cards) {
		clear();
		addAll(Arrays.asList(cards));
	}

	public void setCards(Cards cards) {
		clear();
		addAll(cards);
	}

	public Cards pick(List<Integer> indices) {
		Cards result = new Cards();
		for (int i = 0; i < indices.size(); i++) {
			result.add(getCard(indices.get(i)));
		}
		return result;
	}

	@Override
	public String toString() {
		return format(this);
	}

	/**
	 * Swaps each position i with one drawn from i to size-1, given that nextInt(n) returns 0 to
	 * n-1; the last position needs no draw.
	 */
	public void shuffle(RandomGenerator rand) {
		int size = size();
		for (int i = 0; i < size - 1; i++) {
			int other = i + rand.nextInt(size - i);
			Card tmp = get(other);
			set(other, get(i));
			set(i, tmp);
		}
	}

	/**
	 * Removes from the end; on an empty list the index -1 throws.
	 */
	public Card pop() {
		return removeAt(size() - 1);
	}

	public Card top() {
		return getCard(size() - 1);
	}

}
