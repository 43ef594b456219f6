/*
 * Connects the Gin Rummy game to the shared application framework. The constructor makes the
 * animation speed, card size and game delay options visible. The factory methods supply the game,
 * the table view factory, the score view, the options translator and a hard-level AI that matches
 * the model's variant. createMoveAnimation turns each move into a table animation bound to a
 * GinRummyTableController. An OrderCards move is the exception: it is applied at once, and a toast
 * shows how the reorder changes the hand's score.
 */
package org.fenrenex.android.games.ginrummy;

import android.content.Context;
import android.widget.Toast;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.GameController;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.option.AndroidOptionsEditor;
import org.fenrenex.android.option.Options;
import org.fenrenex.android.play.MoveAnimation;
import org.fenrenex.android.util.TranslatorFactory;
import org.fenrenex.android.view.ViewProvider;
import org.fenrenex.game.GameModel;
import org.fenrenex.game.ai.Ai;
import org.fenrenex.game.base.Game;
import org.fenrenex.game.model.Model;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.view.ViewFactory;
import org.fenrenex.games.card.ginrummy.GinRummyGame;
import org.fenrenex.games.card.ginrummy.GinRummyHandAnalyzer;
import org.fenrenex.games.card.ginrummy.GinRummyVariant;
import org.fenrenex.games.card.ginrummy.ai.SmartAi;
import org.fenrenex.games.card.ginrummy.model.GinRummyModel;
import org.fenrenex.games.card.ginrummy.move.Discard;
import org.fenrenex.games.card.ginrummy.move.Knock;
import org.fenrenex.games.card.ginrummy.move.OrderCards;
import org.fenrenex.games.card.ginrummy.move.Reject;
import org.fenrenex.games.card.ginrummy.move.Take;

public class GinRummyApplication extends GameApplication
{
    private final static String[] playerNames = new String[] { "", "Ingrid", "Ruben", "Jasmin" };

    public GinRummyApplication()
    {
        Options options = getOptions();

        options.setOptionVisible("animationSpeed", true);
        options.setOptionVisible("cardSize", true);
        options.setOptionVisible("gameDelay", true);

        options.setFlags(8);
    }

    @Override
    public Game createGame()
    {
        return new GinRummyGame(getSoftwareVersion());
    }

    @Override
    public ViewFactory<?> createViewFactory(FenreNexActivity activity, GameModel appContext)
    {
        return new GinRummyTableFactory(activity, appContext);
    }

    @Override
    public ViewProvider createScoreView(FenreNexActivity activity)
    {
        return new ScoreView(activity);
    }

    @Override
    public AndroidOptionsEditor.Translator getOptionsTranslator()
    {
        return TranslatorFactory.create(AndroidOptionsEditor.Translator.class, this);
    }

    /**
     * Always builds the hard AI. The model's variant only decides between the Oklahoma and the
     * regular rule set. The model passed in must be a GinRummyModel, or the cast throws.
     */
    @Override
    public Ai createAi(Model model, int playerIndex)
    {
        GinRummyModel ginRummyModel = (GinRummyModel) model;

        GinRummyVariant variant;
        if (ginRummyModel.getVariant().isOklahoma())
        {
            variant = GinRummyVariant.OKLAHOMA_HARD;
        }
        else
        {
            variant = GinRummyVariant.REGULAR_HARD;
        }

        return new SmartAi(ginRummyModel, playerIndex, variant);
    }

    @Override
    public MoveAnimation createMoveAnimation(Context context, GameController controller, Move move)
    {
        // A reorder gets no animation. Both scores come from the same GinRummyHandAnalyzer, so
        // they can be compared: if the current cards of player 0 score 30 and the proposed order
        // scores 22, the toast shows -8.
        if (move instanceof OrderCards)
        {
            GinRummyModel model = (GinRummyModel) getCurrentModel();
            GinRummyHandAnalyzer rules = new GinRummyHandAnalyzer(model);

            int oldScore = rules.computeScore(model.getPlayerCards(0));
            int newScore = rules.computeScore(((OrderCards) move).getCards());
            int deltaScore = newScore - oldScore;

            Toast.makeText(
                context,
                context.getResources().getString(R.string.hintOrderingCards,
                    deltaScore), Toast.LENGTH_LONG).show();

            // The old score is read from the model before applyMove changes it. Returning null
            // tells the caller that there is nothing to animate.
            applyMove(move);
            return null;
        }
        else if (move instanceof Take)
        {
            // Each animation needs a GinRummyTableController; any other controller type makes
            // these casts throw.
            return new TakeAnimation((GinRummyTableController) controller,
                (Take) move);
        }
        else if (move instanceof Discard)
        {
            return new DiscardAnimation((GinRummyTableController) controller,
                (Discard) move);
        }
        else if (move instanceof Knock)
        {
            return new KnockAnimation((GinRummyTableController) controller,
                (Knock) move);
        }
        else if (move instanceof Reject)
        {
            return new RejectAnimation((GinRummyTableController) controller,
                (Reject) move);
        }
        else
        {
            // Move types not listed above are not animated.
            return null;
        }
    }

    @Override
    public String[] getPlayerNames()
    {
        return playerNames;
    }

    @Override
    public String getLicenseKey()
    {
        return "YOUR_BASE64_LICENSE_PUBLIC_KEY";
    }
}
