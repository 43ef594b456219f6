/*
 * Runs a session of one match between robots and seats that move through their play controllers.
 * start makes the match record and starts the stages, then play loops: robots move at once, while
 * a seat without a robot is asked and the loop stops until its move arrives. After each move every
 * seat with a view is held, and play only goes on once all of them have called release. Each move
 * is checked against the rules' view before the rules apply it, and the stages the move finished
 * are then ended in the order TURN, GAME, MATCH.
 */
package org.fenrenex.game.controller.core;

import java.util.ArrayList;
import java.util.List;

import org.fenrenex.game.GameFactory;
import org.fenrenex.game.GameRules;
import org.fenrenex.game.GameVariant;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.agent.Agent;
import org.fenrenex.game.base.Game;
import org.fenrenex.game.controller.play.PlayController;
import org.fenrenex.game.controller.server.GameSeed;
import org.fenrenex.game.lifecycle.ControllerListener;
import org.fenrenex.game.lifecycle.Lifecycle;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.model.GameModelImpl;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.game.option.MutableOptions;
import org.fenrenex.game.option.VariantOptions;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.robot.RobotRegistry;
import org.fenrenex.game.viewer.Viewer;
import org.fenrenex.gamestore.client.MemoryRatingStore;
import org.fenrenex.match.Match;
import org.fenrenex.match.MatchResult;
import org.fenrenex.store.rating.RatingTable;

/**
 * Runs a match of one game: robots move when asked, other seats through their play controller.
 * Play goes on by itself from move to move and from game to game, except while a seat with a view
 * holds it (after each move and at a game's end, until the view calls finishTurn).
 */
public class GameController {

	/**
	 * Source of the factory, robot registry, version and rating descriptors.
	 */
	private final Game game;

	/**
	 * Raw because the model and rules types vary by game; it also makes each stage's result
	 * scorer.
	 */
	@SuppressWarnings("rawtypes")
	private final GameFactory factory;

	private final GameOptions options;

	/** The seed the model deals from, kept in each match's record. */
	private final GameSeed seed;

	/** The ratings of the user at seat 0, whose view the results take. */
	private final MemoryRatingStore ratingStore = new MemoryRatingStore(true);

	/**
	 * Null until the first start; each start builds a new match with the next id.
	 */
	private Match match;

	/**
	 * A new list is made in startGame and handed to the match record in endGame.
	 */
	private List<PlayerMove> gameMoves;

	private final GameModelImpl<?, ?, ?> model;

	private final GameRules rules;

	private final PlayerInfo[] players;

	private final Agent[] agents;

	private final PlayController[] seats;

	/**
	 * One flag per seat, set after every move for each seat that has a view; while any flag is
	 * set, play stops.
	 */
	private final boolean[] held;

	private final List<ControllerListener> listeners = new ArrayList<ControllerListener>();

	/**
	 * Counts moves over the whole session; start resets it to 0.
	 */
	private int moveNumber;

	/** A game is being played; false between games and after the session. */
	private boolean playing;

	/**
	 * Set once the match is finished; play then does nothing until start resets it.
	 */
	private boolean ended;

	/**
	 * Guards against play running inside itself; a release from a callback during execute returns
	 * at once, and the running loop goes on.
	 */
	private boolean running;

	/**
	 * Builds the model and rules from the options and seats the players; a name the game's robot
	 * registry knows seats that robot, any other seat waits for its play controller.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public GameController(Game game, GameOptions options, long seed, PlayerInfo... players) {
		this.game = game;
		this.options = options;
		this.seed = new GameSeed(seed);
		factory = game.createGameFactory();
		model = (GameModelImpl<?, ?, ?>) factory.buildModel(options);
		// The model gets the raw seed, so the same seed deals the same cards.
		model.setUp(options, seed);
		rules = factory.buildRules(model);
		RobotRegistry registry = game.createRobotRegistry();
		this.players = players;
		agents = new Agent[players.length];
		for (int i = 0; i < players.length; i++) {
			// A null agent marks a seat whose moves come through its play controller.
			agents[i] = registry.createAgent(players[i].getName(), model, i, players[i]);
		}
		seats = new PlayController[players.length];
		held = new boolean[players.length];
	}

	public GameModel<?, ?, ?> getModel() {
		return model;
	}

	public PlayerInfo[] getPlayers() {
		return players;
	}

	/** The options the match was built from, as the game settings dialog edits them. */
	public MutableOptions getOptionValues() {
		return (MutableOptions) options;
	}

	public Match getMatch() {
		return match;
	}

	public MemoryRatingStore getRatingStore() {
		return ratingStore;
	}

	public int getMoveNumber() {
		return moveNumber;
	}

	public void addListener(ControllerListener listener) {
		listeners.add(listener);
	}

	/** The controller through which the seat's view (or null) plays. */
	public PlayController createPlayController(int seat, Viewer view) {
		// Replaces any earlier controller for the seat without disposing it.
		seats[seat] = new PlayController(this, seat, view);
		return seats[seat];
	}

	public void removePlayController(PlayController controller) {
		// Checks identity, so an old controller that was replaced can't clear the new one.
		if (seats[controller.getPlayerIndex()] == controller) {
			seats[controller.getPlayerIndex()] = null;
			// Releases the seat, so a view that goes away cannot leave play held for good.
			release(controller.getPlayerIndex());
		}
	}

	/** Starts a new session with one match and plays it as far as it goes by itself. */
	public void start() {
		Lifecycle lifecycle = model.getLifecycle();
		moveNumber = 0;
		ended = false;
		for (Agent agent : agents) {
			if (agent != null) {
				agent.reset();
			}
		}
		// The first match gets id 1, and each restart adds one, so the second start makes match 2.
		match = new Match(match == null ? 1 : match.getMatchId() + 1, getVariant().getId(), game.getVersion(), seed);
		// Only one record is made, at index 0, and endGame reads it back from that index.
		match.getResults().add(new MatchResult(match.getMatchId(), 0));
		lifecycle.start(Stage.SESSION);
		for (ControllerListener listener : listeners) {
			listener.sessionStarted();
		}
		// Rules start before the lifecycle, so the stage flags are cleared before stage listeners
		// hear of it.
		rules.start(Stage.MATCH);
		lifecycle.start(Stage.MATCH);
		for (ControllerListener listener : listeners) {
			listener.matchStarted();
		}
		startGame();
		play();
	}

	public void restart() {
		start();
	}

	private void startGame() {
		rules.start(Stage.GAME);
		model.getLifecycle().start(Stage.GAME);
		// Seats are told before playing turns true, so they refresh their players while canMove is
		// still false.
		for (PlayController seat : seats) {
			if (seat != null) {
				seat.gameStarted();
			}
		}
		playing = true;
		gameMoves = new ArrayList<PlayerMove>();
		for (ControllerListener listener : listeners) {
			listener.gameStarted();
		}
		startTurn();
	}

	private void startTurn() {
		rules.start(Stage.TURN);
		model.getLifecycle().start(Stage.TURN);
	}

	private void play() {
		// A nested call returns at once; the outer loop sees the changed state when it checks its
		// condition.
		if (running) {
			return;
		}
		running = true;
		try {
			while (!isHeld() && !ended) {
				// A game has ended but the match has not, so the next game is dealt without a
				// wait.
				if (!playing) {
					startGame();
					continue;
				}
				int seat = getSeatToMove();
				for (ControllerListener listener : listeners) {
					listener.awaitingMove();
				}
				// A seat without a robot is asked through its controller, if it has one; the loop
				// then stops until executeMove calls resume.
				if (agents[seat] == null) {
					if (seats[seat] != null) {
						seats[seat].moveRequested();
					}
					break;
				}
				// The robot's move is applied at once; it may end the game, and the loop then
				// deals the next one.
				execute(seat, agents[seat].chooseMove());
			}
		} finally {
			running = false;
		}
	}

	private int getSeatToMove() {
		int seat = 0;
		// Gives the lowest seat the model lets move; if seats 0 and 2 may both move, seat 0 is
		// picked.
		while (!model.isPlayerToMove(seat)) {
			seat++;
		}
		return seat;
	}

	private boolean isHeld() {
		for (boolean h : held) {
			if (h) {
				return true;
			}
		}
		return false;
	}

	private void holdViews() {
		for (int i = 0; i < seats.length; i++) {
			// Seats without a view are never held, so a match among robots alone plays through
			// without stopping.
			held[i] = seats[i] != null && seats[i].getView() != null;
		}
	}

	/** The seat's view showed what it was shown; play goes on once no view holds it. */
	public void release(int seat) {
		// A seat that is not held is ignored, so calling finishTurn twice resumes play only once.
		if (held[seat]) {
			held[seat] = false;
			if (!isHeld()) {
				for (ControllerListener listener : listeners) {
					listener.resumed();
				}
				play();
			}
		}
	}

	public boolean canMove(int seat) {
		return playing && !isHeld() && model.isPlayerToMove(seat);
	}

	/**
	 * Checks the move with the rules' view and, when it passes, applies it; then ends the turn, the
	 * game and the match as the move finished them.
	 */
	public MoveResult execute(int seat, Move move) {
		// A dry run on the checking view; a move it rejects changes nothing and is not counted.
		MoveResult result = move.accept(seat, rules.getView());
		if (!result.isSuccess()) {
			// A rejected move returns without telling listeners or seats;
			// PlayController.executeMove reports it to its own seat.
			return result;
		}
		Lifecycle lifecycle = model.getLifecycle();
		lifecycle.start(Stage.MOVE);
		// The same move now visits the applying rules, whose result replaces the check's.
		result = move.accept(seat, rules);
		moveNumber++;
		PlayerMove playerMove = new PlayerMove(seat, move, result);
		model.setLastMove(playerMove);
		gameMoves.add(playerMove);
		// Views are held before anyone is told, so canMove is already false while listeners react.
		holdViews();
		lifecycle.end(Stage.MOVE);
		for (ControllerListener listener : listeners) {
			listener.moveExecuted(playerMove);
		}
		for (PlayController controller : seats) {
			if (controller != null) {
				controller.moveExecuted(playerMove);
			}
		}
		// TURN is checked first; a finished game is only seen once its turn has ended too.
		if (rules.isFinished(Stage.TURN)) {
			lifecycle.end(Stage.TURN);
			if (rules.isFinished(Stage.GAME)) {
				endGame();
			} else {
				startTurn();
			}
		}
		return result;
	}

	private void endGame() {
		Lifecycle lifecycle = model.getLifecycle();
		// Cleared first, so canMove turns false and the play loop starts the next game.
		playing = false;
		rules.end(Stage.GAME);
		MatchResult record = match.getResults().get(0);
		ContestResult result = createResult(Stage.GAME);
		record.addGameResult(result, gameMoves);
		// getGameCount() - 1 picks the game just added to the record, which is 0 after the first
		// game.
		ratingStore.update(record.getUserId(), new RatingTable((int) getVariant().getId()),
				game.createRatings(getVariant(), result.isFinished()), result,
				Match.getContestResultsFor(match.getResults(), record.getGameCount() - 1));
		lifecycle.end(Stage.GAME);
		for (ControllerListener listener : listeners) {
			listener.gameEnded();
		}
		// Only a finished match ends the session; otherwise the play loop deals the next game.
		if (rules.isFinished(Stage.MATCH)) {
			ended = true;
			match.getResults().get(0).setMatchResult(createResult(Stage.MATCH));
			lifecycle.end(Stage.MATCH);
			for (ControllerListener listener : listeners) {
				listener.matchEnded();
			}
			lifecycle.end(Stage.SESSION);
			for (ControllerListener listener : listeners) {
				listener.sessionEnded();
			}
		}
	}

	private GameVariant getVariant() {
		// The options must be VariantOptions, or this cast throws.
		return ((VariantOptions<?>) options).getVariant();
	}

	@SuppressWarnings("unchecked")
	private ContestResult createResult(Stage stage) {
		return factory.createResultFactory(stage).create(model);
	}

	/** Goes on after a seat's own move, unless its view holds play. */
	public void resume() {
		// Does nothing while a view holds play or while the loop is already running.
		play();
	}
}
