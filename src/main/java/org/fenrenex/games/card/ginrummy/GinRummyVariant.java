/*
 * Lists every pairing of type and difficulty as a two-player game variant. Each constant carries
 * its type and difficulty. of maps a pair back to its constant, and getTargetScore gives 100 for
 * regular and 150 for Oklahoma.
 */
package org.fenrenex.games.card.ginrummy;

import org.fenrenex.game.GameVariant;

public enum GinRummyVariant implements GameVariant {

	REGULAR_EASY(GinRummyType.REGULAR, GinRummyDifficulty.EASY), REGULAR_MEDIUM(GinRummyType.REGULAR, GinRummyDifficulty.MEDIUM), REGULAR_HARD(
			GinRummyType.REGULAR, GinRummyDifficulty.HARD), OKLAHOMA_EASY(GinRummyType.OKLAHOMA, GinRummyDifficulty.EASY), OKLAHOMA_MEDIUM(
			GinRummyType.OKLAHOMA, GinRummyDifficulty.MEDIUM), OKLAHOMA_HARD(GinRummyType.OKLAHOMA, GinRummyDifficulty.HARD);

	private GinRummyType type;

	private GinRummyDifficulty difficulty;

	private GinRummyVariant(GinRummyType type, GinRummyDifficulty difficulty) {
		this.type = type;
		this.difficulty = difficulty;
	}

	@Override
	public long getId() {
		// Ids share one base and differ by the ordinal shifted left 16 bits. REGULAR_EASY gets the
		// base, REGULAR_MEDIUM base+65536 and OKLAHOMA_HARD base+327680, so reordering the
		// constants changes the ids.
		return 8218770785364344832L + (ordinal() << 16);
	}

	@Override
	public int getPlayerCount() {
		return 2;
	}

	public int getTargetScore() {
		int result;
		switch (this) {
		case OKLAHOMA_EASY:
		case OKLAHOMA_HARD:
		case OKLAHOMA_MEDIUM:
			result = 150;
			break;
		case REGULAR_EASY:
		case REGULAR_HARD:
		case REGULAR_MEDIUM:
			result = 100;
			break;
		default:
			// No constant reaches this branch; every one has a case above.
			throw new RuntimeException(String.valueOf(this));
		}
		return result;
	}

	public boolean isHard() {
		return (this == REGULAR_HARD) || (this == OKLAHOMA_HARD);
	}

	public boolean isMedium() {
		return (this == REGULAR_MEDIUM) || (this == OKLAHOMA_MEDIUM);
	}

	public boolean isEasy() {
		return (this == REGULAR_EASY) || (this == OKLAHOMA_EASY);
	}

	public boolean isOklahoma() {
		return (this == OKLAHOMA_HARD) || (this == OKLAHOMA_MEDIUM) || (this == OKLAHOMA_EASY);
	}

	public GinRummyDifficulty getDifficulty() {
		return difficulty;
	}

	public GinRummyType getType() {
		return type;
	}

	/**
	 * Inverts the constructor pairings: of(v.getType(), v.getDifficulty()) returns v for all six
	 * constants. A null argument makes the switch throw NullPointerException.
	 */
	public static GinRummyVariant of(GinRummyType type, GinRummyDifficulty difficulty) {
		GinRummyVariant result;
		switch (type) {
		case REGULAR:
			switch (difficulty) {
			case EASY:
				result = REGULAR_EASY;
				break;
			case MEDIUM:
				result = REGULAR_MEDIUM;
				break;
			case HARD:
				result = REGULAR_HARD;
				break;
			default:
				throw new RuntimeException(String.valueOf(difficulty));
			}
			break;
		case OKLAHOMA:
			switch (difficulty) {
			case EASY:
				result = OKLAHOMA_EASY;
				break;
			case MEDIUM:
				result = OKLAHOMA_MEDIUM;
				break;
			case HARD:
				result = OKLAHOMA_HARD;
				break;
			default:
				throw new RuntimeException(String.valueOf(difficulty));
			}
			break;
		default:
			throw new RuntimeException(String.valueOf(type));
		}
		return result;
	}
}
