/*
 * Represents a playing card as either a face and suit pair (special code 0) or one of three
 * face-less markers: 1 unknown, 2 any, 3 empty. The regular cards exist as shared constants laid
 * out in CARD_GRID, which of() indexes by suit and face ordinals. parse() maps a one- or
 * two-character text form onto those constants, the markers, or null. Equality and hashing compare
 * face, suit and special, so a freshly built card equals the matching constant though it is a
 * different instance.
 */
package org.fenrenex.card;

import java.io.Serializable;

import org.fenrenex.translation.Translatable;
import org.fenrenex.translation.Translated;

/**
 * Immutable card class
 */
public final class Card implements Serializable {
	private static final long serialVersionUID = -8289133214158448961L;
	/**
	 * The factory methods build a new instance on each call; these fields each keep one, and BLANK
	 * is the same object as EMPTY, so == holds between them but not against a later emptyCard()
	 * result, which still passes equals.
	 */
	public static final Card UNKNOWN = unknownCard();
	public static final Card EMPTY = emptyCard();
	public static final Card BLANK = EMPTY;
	public static final Card ANY = anyCard();

	public static Card anyCard() {
		return new Card(2);
	}

	public static Card unknownCard() {
		return new Card(1);
	}

	public static Card emptyCard() {
		return new Card(3);
	}

	/**
	 * This defines a Card.
	 * face and suit are both null for special cards (unknown, any, empty).
	 */
	private Face face;
	private Suit suit;

	/**
	 * 0 for a regular card; 1, 2 and 3 mark unknown, any and empty, as the is-methods, toString
	 * and index() read them.
	 */
	private int special;

	/**
	 * Returns the shared constant from CARD_GRID rather than a new object, the suit ordinal
	 * picking the row and the face ordinal the column; a null face or suit fails on the ordinal()
	 * call.
	 */
	public static Card of(Face face, Suit suit) {
		return CARD_GRID[suit.ordinal()][face.ordinal()];
	}

	/**
	 * Only the first character is tested for the markers, so "??" or "--" is accepted; '.' yields
	 * null, matching the ".." that Cards.format writes for null entries, and '-' yields a new
	 * empty card rather than EMPTY. Any other one-character spec throws, and a two-character spec
	 * splits into a face letter and a suit letter.
	 */
	public static Card parse(String spec) {
		// Rejects the empty string before charAt(0) is reached, and anything longer than two
		// characters.
		if (spec.length() < 1 || spec.length() > 2) {
			throw new RuntimeException("illegal card spec: " + spec);
		}
		Card c;
		if (spec.charAt(0) == '?') {
			c = UNKNOWN;
		} else if (spec.charAt(0) == '*') {
			c = ANY;
		} else if (spec.charAt(0) == '-') {
			c = emptyCard();
		} else if (spec.charAt(0) == '.') {
			c = null;
		} else if (spec.length() == 2) {
			c = of(Face.parse(spec.substring(0, 1)), Suit.parse(spec.substring(1)));
		} else {
			throw new RuntimeException("illegal card spec: " + spec);
		}
		return c;
	}

	/**
	 * Only both arguments null is rejected; a single null is stored as given, with special left at
	 * 0.
	 */
	public Card(Face face, Suit suit) {
		super();
		if (face == null && suit == null) {
			throw new RuntimeException();
		}
		this.face = face;
		this.suit = suit;
		this.special = 0;
	}

	/**
	 * Code 0 is refused so that every card built here stays distinct from a regular card.
	 */
	private Card(int special) {
		if (special == 0) {
			throw new RuntimeException();
		}
		this.face = null;
		this.suit = null;
		this.special = special;
	}

	public Card() {

	}

	/**
	 * @return the rank
	 */
	public Face getFace() {
		return face;
	}

	/**
	 * @return the suit
	 */
	public Suit getSuit() {
		return suit;
	}

	public boolean isSpecial() {
		return special != 0;
	}

	public boolean isUnknown() {
		return special == 1;
	}

	public boolean isAny() {
		return special == 2;
	}

	public boolean isEmpty() {
		return special == 3;
	}

	@Override
	public String toString() {
		String result;
		// A regular card prints as face text then suit text, each marker prints its symbol twice,
		// and any other code throws.
		switch (special) {
		case 0:
			result = face.toString() + suit.toString();
			break;
		case 1:
			result = "??";
			break;
		case 2:
			result = "**";
			break;
		case 3:
			result = "--";
			break;
		default:
			throw new RuntimeException(String.valueOf(special));
		}

		return result;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((face == null) ? 0 : face.hashCode());
		result = prime * result + special;
		result = prime * result + ((suit == null) ? 0 : suit.hashCode());
		return result;
	}

	/**
	 * Checks face, then special, then suit with null-aware comparisons, the same fields hashCode
	 * mixes, so equal cards hash alike.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Card other = (Card) obj;
		if (face == null) {
			if (other.face != null)
				return false;
		} else if (!face.equals(other.face))
			return false;
		if (special != other.special)
			return false;
		if (suit == null) {
			if (other.suit != null)
				return false;
		} else if (!suit.equals(other.suit))
			return false;
		return true;
	}

	/**
	 * Gives suit ordinal times 13 plus face ordinal, e.g. ordinals 1 and 12 give 1*13+12 = 25;
	 * suit ordinals 0–3 and face ordinals 0–12 span 0–51, so ANY takes 52. Unknown and empty cards
	 * throw.
	 */
	public int index() {
		switch (special) {
		case 0:
			return suit.ordinal() * 13 + face.ordinal();
		case 2:
			return 52;
		default:
			throw new RuntimeException("no ordinal for special: " + special);
		}
	}

	public interface Trans extends Translatable {
		String faceName(Face face);

		String faceShort(Face face);

		String suitName(Suit suit);

		String suitShort(Suit suit);

		String specialName(Card card);

		String cardName(@Translated String faceName, @Translated String suitName);
	}

	/**
	 * Each regular card is created once here during class initialization; of() hands out these
	 * same instances.
	 */
	public static final Card TWO_OF_SPADES = new Card(Face.TWO, Suit.SPADES);
	public static final Card THREE_OF_SPADES = new Card(Face.THREE, Suit.SPADES);
	public static final Card FOUR_OF_SPADES = new Card(Face.FOUR, Suit.SPADES);
	public static final Card FIVE_OF_SPADES = new Card(Face.FIVE, Suit.SPADES);
	public static final Card SIX_OF_SPADES = new Card(Face.SIX, Suit.SPADES);
	public static final Card SEVEN_OF_SPADES = new Card(Face.SEVEN, Suit.SPADES);
	public static final Card EIGHT_OF_SPADES = new Card(Face.EIGHT, Suit.SPADES);
	public static final Card NINE_OF_SPADES = new Card(Face.NINE, Suit.SPADES);
	public static final Card TEN_OF_SPADES = new Card(Face.TEN, Suit.SPADES);
	public static final Card JACK_OF_SPADES = new Card(Face.JACK, Suit.SPADES);
	public static final Card QUEEN_OF_SPADES = new Card(Face.QUEEN, Suit.SPADES);
	public static final Card KING_OF_SPADES = new Card(Face.KING, Suit.SPADES);
	public static final Card ACE_OF_SPADES = new Card(Face.ACE, Suit.SPADES);

	public static final Card TWO_OF_HEARTS = new Card(Face.TWO, Suit.HEARTS);
	public static final Card THREE_OF_HEARTS = new Card(Face.THREE, Suit.HEARTS);
	public static final Card FOUR_OF_HEARTS = new Card(Face.FOUR, Suit.HEARTS);
	public static final Card FIVE_OF_HEARTS = new Card(Face.FIVE, Suit.HEARTS);
	public static final Card SIX_OF_HEARTS = new Card(Face.SIX, Suit.HEARTS);
	public static final Card SEVEN_OF_HEARTS = new Card(Face.SEVEN, Suit.HEARTS);
	public static final Card EIGHT_OF_HEARTS = new Card(Face.EIGHT, Suit.HEARTS);
	public static final Card NINE_OF_HEARTS = new Card(Face.NINE, Suit.HEARTS);
	public static final Card TEN_OF_HEARTS = new Card(Face.TEN, Suit.HEARTS);
	public static final Card JACK_OF_HEARTS = new Card(Face.JACK, Suit.HEARTS);
	public static final Card QUEEN_OF_HEARTS = new Card(Face.QUEEN, Suit.HEARTS);
	public static final Card KING_OF_HEARTS = new Card(Face.KING, Suit.HEARTS);
	public static final Card ACE_OF_HEARTS = new Card(Face.ACE, Suit.HEARTS);

	public static final Card TWO_OF_CLUBS = new Card(Face.TWO, Suit.CLUBS);
	public static final Card THREE_OF_CLUBS = new Card(Face.THREE, Suit.CLUBS);
	public static final Card FOUR_OF_CLUBS = new Card(Face.FOUR, Suit.CLUBS);
	public static final Card FIVE_OF_CLUBS = new Card(Face.FIVE, Suit.CLUBS);
	public static final Card SIX_OF_CLUBS = new Card(Face.SIX, Suit.CLUBS);
	public static final Card SEVEN_OF_CLUBS = new Card(Face.SEVEN, Suit.CLUBS);
	public static final Card EIGHT_OF_CLUBS = new Card(Face.EIGHT, Suit.CLUBS);
	public static final Card NINE_OF_CLUBS = new Card(Face.NINE, Suit.CLUBS);
	public static final Card TEN_OF_CLUBS = new Card(Face.TEN, Suit.CLUBS);
	public static final Card JACK_OF_CLUBS = new Card(Face.JACK, Suit.CLUBS);
	public static final Card QUEEN_OF_CLUBS = new Card(Face.QUEEN, Suit.CLUBS);
	public static final Card KING_OF_CLUBS = new Card(Face.KING, Suit.CLUBS);
	public static final Card ACE_OF_CLUBS = new Card(Face.ACE, Suit.CLUBS);

	public static final Card TWO_OF_DIAMONDS = new Card(Face.TWO, Suit.DIAMONDS);
	public static final Card THREE_OF_DIAMONDS = new Card(Face.THREE, Suit.DIAMONDS);
	public static final Card FOUR_OF_DIAMONDS = new Card(Face.FOUR, Suit.DIAMONDS);
	public static final Card FIVE_OF_DIAMONDS = new Card(Face.FIVE, Suit.DIAMONDS);
	public static final Card SIX_OF_DIAMONDS = new Card(Face.SIX, Suit.DIAMONDS);
	public static final Card SEVEN_OF_DIAMONDS = new Card(Face.SEVEN, Suit.DIAMONDS);
	public static final Card EIGHT_OF_DIAMONDS = new Card(Face.EIGHT, Suit.DIAMONDS);
	public static final Card NINE_OF_DIAMONDS = new Card(Face.NINE, Suit.DIAMONDS);
	public static final Card TEN_OF_DIAMONDS = new Card(Face.TEN, Suit.DIAMONDS);
	public static final Card JACK_OF_DIAMONDS = new Card(Face.JACK, Suit.DIAMONDS);
	public static final Card QUEEN_OF_DIAMONDS = new Card(Face.QUEEN, Suit.DIAMONDS);
	public static final Card KING_OF_DIAMONDS = new Card(Face.KING, Suit.DIAMONDS);
	public static final Card ACE_OF_DIAMONDS = new Card(Face.ACE, Suit.DIAMONDS);

	/**
	 * Read as CARD_GRID[suit ordinal][face ordinal] by of(). Static fields initialize in textual
	 * order, so this array must stay below the card constants; placed above them it would be
	 * filled with nulls.
	 */
	public static final Card[][] CARD_GRID = new Card[][] {
			{ TWO_OF_SPADES, THREE_OF_SPADES, FOUR_OF_SPADES, FIVE_OF_SPADES, SIX_OF_SPADES, SEVEN_OF_SPADES,
					EIGHT_OF_SPADES, NINE_OF_SPADES, TEN_OF_SPADES, JACK_OF_SPADES, QUEEN_OF_SPADES, KING_OF_SPADES,
					ACE_OF_SPADES },
			{ TWO_OF_HEARTS, THREE_OF_HEARTS, FOUR_OF_HEARTS, FIVE_OF_HEARTS, SIX_OF_HEARTS, SEVEN_OF_HEARTS,
					EIGHT_OF_HEARTS, NINE_OF_HEARTS, TEN_OF_HEARTS, JACK_OF_HEARTS, QUEEN_OF_HEARTS, KING_OF_HEARTS,
					ACE_OF_HEARTS },
			{ TWO_OF_CLUBS, THREE_OF_CLUBS, FOUR_OF_CLUBS, FIVE_OF_CLUBS, SIX_OF_CLUBS, SEVEN_OF_CLUBS, EIGHT_OF_CLUBS,
					NINE_OF_CLUBS, TEN_OF_CLUBS, JACK_OF_CLUBS, QUEEN_OF_CLUBS, KING_OF_CLUBS, ACE_OF_CLUBS },
			{ TWO_OF_DIAMONDS, THREE_OF_DIAMONDS, FOUR_OF_DIAMONDS, FIVE_OF_DIAMONDS, SIX_OF_DIAMONDS, SEVEN_OF_DIAMONDS,
					EIGHT_OF_DIAMONDS, NINE_OF_DIAMONDS, TEN_OF_DIAMONDS, JACK_OF_DIAMONDS, QUEEN_OF_DIAMONDS,
					KING_OF_DIAMONDS, ACE_OF_DIAMONDS } };

}
