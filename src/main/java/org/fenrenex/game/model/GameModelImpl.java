/*
 * Stores a game's hidden part, public part and per-seat private parts, plus the options, seat
 * players, stage and last move. setUp must run before getPlayer, because setUp builds the players
 * array sized to the private parts. The Lifecycle is created lazily on first request and writes
 * its stage back through setStage.
 */
package org.fenrenex.game.model;

import java.io.Serializable;

import org.fenrenex.game.lifecycle.Lifecycle;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.util.RandomGenerator;

/**
 * Holds the three parts of a game model; the controller sets the options, the players' random
 * numbers and the last move, and the lifecycle keeps the stage.
 */
public abstract class GameModelImpl<H extends HiddenModelImpl, P extends PublicModelImpl, V extends PrivateModelImpl>
		implements Model, Serializable {

	private static final long serialVersionUID = 1L;

	private H hiddenModel;

	private P publicModel;

	private V[] privateModels;

	private GameOptions options;

	private Player[] players;

	/**
	 * Stays NONE until the lifecycle first starts or ends a stage.
	 */
	private Stage stage = Stage.NONE;

	private PlayerMove lastMove;

	/**
	 * Transient, so it is not serialized; after deserialization getLifecycle builds a fresh one,
	 * which holds no listeners.
	 */
	private transient Lifecycle lifecycle;

	public GameModelImpl(H hiddenModel, P publicModel, V[] privateModels) {
		this.hiddenModel = hiddenModel;
		this.publicModel = publicModel;
		this.privateModels = privateModels;
	}

	public GameModelImpl() {
	}

	@Override
	public H getHiddenModel() {
		return hiddenModel;
	}

	@Override
	public P getPublicModel() {
		return publicModel;
	}

	@Override
	public V getPrivateModel(int seat) {
		// The seat indexes the array given at construction; a seat outside it throws
		// ArrayIndexOutOfBoundsException.
		return privateModels[seat];
	}

	@Override
	public GameOptions getOptions() {
		return options;
	}

	/**
	 * Sets the options and seeds the random numbers: the shuffles from seed, seat i from seed + 1 + i.
	 */
	public void setUp(GameOptions options, long seed) {
		this.options = options;
		hiddenModel.setRandom(new RandomGenerator(seed));
		// There is one player per private part; for example, seed 100 with two seats seeds the
		// shuffles with 100 and the seats with 101 and 102.
		players = new Player[privateModels.length];
		for (int i = 0; i < players.length; i++) {
			players[i] = new Player(new RandomGenerator(seed + 1 + i));
		}
	}

	@Override
	public Player getPlayer(int seat) {
		return players[seat];
	}

	@Override
	public Stage getStage() {
		return stage;
	}

	public void setStage(Stage stage) {
		this.stage = stage;
	}

	@Override
	public Lifecycle getLifecycle() {
		if (lifecycle == null) {
			lifecycle = new Lifecycle(this);
		}
		return lifecycle;
	}

	@Override
	public PlayerMove getLastMove() {
		return lastMove;
	}

	public void setLastMove(PlayerMove lastMove) {
		this.lastMove = lastMove;
	}
}
