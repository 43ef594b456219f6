/*
 * Draws a two-player card table and turns the player's drags into requests to the game. The
 * player's hand is hand 0 at the bottom and the opponent's is hand 1 at the top; the middle row
 * holds, from left to right, a message label, the stock with its count frame and reject button,
 * and the discard pile. The animator listener sends every dropped sprite to onDrag. Depending on
 * the current Mode, onDrag asks TableRules to reorder, take, knock or discard. An accepted request
 * faces the hand down and hides the piles, and a refused one slides the card back. setRules must
 * be called before the first drop or button click, because rules is used without a null check. The
 * start*Phase and show* methods set the mode and layout, and the animate* methods play moves made
 * elsewhere.
 */
package org.fenrenex.android.games.ginrummy;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.fenrenex.android.DeviceLayout;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.animation.Animator;
import org.fenrenex.android.animation.FadeAnimation;
import org.fenrenex.android.animation.LabelSprite;
import org.fenrenex.android.animation.Sprite;
import org.fenrenex.android.animation.SpriteListener;
import org.fenrenex.android.animation.TextSprite;
import org.fenrenex.android.card.CardGroup;
import org.fenrenex.android.card.CardImages;
import org.fenrenex.android.card.CardRef;
import org.fenrenex.android.card.CardSprite;
import org.fenrenex.android.card.DeckContainer;
import org.fenrenex.android.card.Hand;
import org.fenrenex.android.card.HandsView;
import org.fenrenex.android.card.PileContainer;
import org.fenrenex.android.option.Options;
import org.fenrenex.android.util.Dimensions;
import org.fenrenex.android.util.PendingAction;
import org.fenrenex.android.view.G4AButton;
import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.NamedIndex;
import org.fenrenex.game.GameModel;
import org.fenrenex.games.card.ginrummy.GinRummyHandAnalyzer;

public class GinRummyTable extends HandsView implements View.OnClickListener
{
    /**
     * Selects what onDrag accepts. Once tryTakeCard accepts a take it sets mode to null, so later
     * drops are undone until a start*Phase call sets a mode again.
     */
    private enum Mode
    {
        IDLE, TAKE, DISCARD, END_PHASE, END_GAME,
    }

    /**
     * Each method returns true when the game accepted the request. The table then changes its own
     * display; on false it leaves the display as it is or undoes the drag.
     */
    public interface TableRules
    {
        public boolean canReorder(Card card, int fromIndex, int newIndex);

        public boolean canDiscardAt(Card card, int discardIndex);

        public boolean canKnock(int fromIndex, Card card);

        public boolean canTakeFrom(boolean fromDiscard, int toIndex);

        public boolean canReject();
    }

    private final GinRummyHandAnalyzer game;
    /**
     * Stays null until setRules is called.
     */
    private TableRules rules;
    private final TextView messageLabel;
    private final PileContainer discardPile;
    private final DeckContainer stockPile;
    private final G4AButton rejectButton;
    /**
     * An invisible placeholder card sprite, kept at the label slot of the middle row by
     * layoutChildren.
     */
    private final CardSprite indicator;
    private final LabelSprite countFrame;
    /**
     * Created by setStockCount when few draws remain, and faded out and removed by the next
     * animateDiscard.
     */
    private TextSprite countBadge;
    private final Paint textPaint;
    private final Paint highlightPaint;
    private final Paint warningPaint;

    /**
     * These three values are computed by layoutChildren. positionCountFrame reuses them, and
     * onDrag uses stockX as the x boundary between a knock drop and a discard drop.
     */
    private int rowY;
    private int stockX;
    private int labelX;

    /**
     * Null until the first phase or show method sets it.
     */
    private Mode mode;

    public GinRummyTable(FenreNexActivity activity, GameModel model,
        GinRummyHandAnalyzer game)
    {
        super(activity, model, 2);
        this.game = game;

        Resources resources = getResources();

        rejectButton = new G4AButton(activity);
        rejectButton.setOnClickListener(this);
        rejectButton.setVisibility(INVISIBLE);
        rejectButton.setText(R.string.rejectDiscard);
        // The button text is 1.25 times the name label size.
        rejectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            1.25f * resources.getDimension(R.dimen.g4a_nameLabelSize));

        addView(rejectButton);

        Animator animator = getAnimator();

        CardImages cardImages = this.getCardImages();

        indicator = new CardSprite(cardImages, Card.EMPTY);
        indicator.setVisible(false);
        animator.addSprite(indicator);

        // the message label is positioned by this table's layout,
        // so its own layout requests are ignored
        messageLabel = new TextView(activity)
        {
            @Override
            public void requestLayout()
            {
            }
        };

        messageLabel.setGravity(Gravity.CENTER);
        messageLabel.setTextColor(Color.BLUE);
        messageLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.g4a_nameLabelSize));
        messageLabel.setTypeface(Typeface.DEFAULT_BOLD);

        addView(messageLabel);

        // The frame gets depth 100; resetSprite lifts dragged cards to depth 1000, so a dragged
        // card draws above the frame.
        countFrame = new LabelSprite(resources.getDrawable(R.drawable.g4a_name_frame));
        countFrame.setDepth(100);

        textPaint = new Paint();
        textPaint.setTextSize(resources.getDimension(R.dimen.g4a_nameLabelSize));
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);

        highlightPaint = new Paint(textPaint);
        highlightPaint.setColor(Color.RED);

        warningPaint = new Paint(textPaint);
        warningPaint.setColor(Color.RED);

        animator.addSprite(countFrame);
        discardPile = new PileContainer(new NamedIndex("discard"), animator);
        stockPile = new DeckContainer(new NamedIndex("stock"), animator);

        discardPile.attach(cardImages);
        stockPile.attach(cardImages);

        discardPile.setLayer(0);
        stockPile.setLayer(0);

        addContainer(discardPile);
        addContainer(stockPile);

        // onDrop reads the sprite's tag as a CardRef, so every sprite that can be dropped must
        // carry one. onPickUp restores full opacity and lifts the card while it is dragged.
        animator.addListener(new SpriteListener()
        {
            @Override
            public void onBounceBoundsReached(Sprite sprite)
            {
            }

            @Override
            public void onDrop(Sprite sprite)
            {
                final CardRef cardRef = (CardRef) sprite.getTag();
                GinRummyTable.this.onDrag(cardRef.getContainer(), cardRef.getIndex(),
                    sprite.getCenter());
            }

            @Override
            public void onPickUp(Sprite sprite)
            {
                GinRummyTable.this.resetSprite((CardSprite) sprite);
            }

            @Override
            public void onMove(Sprite sprite, int x, int y)
            {
            }

            @Override
            public void onUpdate()
            {
                GinRummyTable.this.invalidate();
            }

            @Override
            public void onAction(PendingAction action)
            {
                GinRummyTable.this.runAction(action);
            }

            @Override
            public void onDragEnded(Sprite sprite)
            {
            }
        });
    }

    public void setRules(TableRules rules)
    {
        this.rules = rules;
    }

    private void resizeCards(int width, int height)
    {
        // Three card widths fit the width and 2.8 card heights fit the height, after fixed
        // margins. For a 738 by 572 view this passes 240 by 200 to CardImages.resize.
        int wp = (width - 18) / 3;
        int ht = (int) ((height - 12) / 2.8);

        CardImages cardImages = getCardImages();
        cardImages.resize(getOptions(), wp, ht);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Layout is skipped while the view has no size, for example before it is first measured.
        if (right - left > 0 && bottom - top > 0)
        {
            layoutChildren(left, top, right, bottom, false);
        }
    }

    /**
     * Called by onLayout without animation and by showEndGame and showIdle with their own animate
     * flag. It rescales the cards first, so every position below uses the new card size.
     */
    protected void layoutChildren(int left, int top, int right, int bottom,
        boolean animate)
    {
        resizeCards(right - left, bottom - top);
        CardImages cardImages = getCardImages();
        int cw = cardImages.getScaledWidth();
        int ch = cardImages.getScaledHeight();

        int width = right - left;
        int height = bottom - top;

        // position of stock and discard decks
        int gap = cw + 3;
        // The row area leaves one card width plus 3 px free at each side. For width 800 and cw
        // 100: gap 103 and w 594, which gives label x 201, stock x 350 and discard x 498 — a
        // quarter, half and three quarters of the way across.
        int w = width - 2 * gap;
        stockX = (w / 2) + gap - cw / 2;
        int discardX = (3 * w / 4) + gap - cw / 2;
        labelX = (1 * w / 4) + gap - cw / 2;

        int oppTop;

        // with enough height the opponent's hand is placed at the top of the screen,
        // else it is shifted partly above the screen
        if (bottom - top > cardImages.getCardHeight() * 3.5)
        {
            oppTop = top + 4;
        }
        else
        {
            oppTop = top - ch / 5;
            if (DeviceLayout.needsTopOffset(getActivity()))
            {
                // 52 dp is converted to pixels, and 2 more pixels are added for the offset of the
                // opponent's hand.
                final int handY = Dimensions.toPixels(getResources(),
                    52);
                getHand(1).setTopOffset(handY + 2);
            }
        }

        // rowY centres the middle row between the opponent's hand and the player's hand. For
        // height 600, ch 100 and oppTop 4: handTop 496, oppBottom 104, rowY 104 + 196 - 50 = 250.
        int handTop = height - ch - 4;
        int oppBottom = oppTop + ch;
        rowY = oppBottom + (handTop - oppBottom) / 2 - ch / 2;

        if (mode == Mode.END_GAME)
        {
            // At the end of a game both hands are inset by a card width. The opponent's hand is
            // moved to just above the player's: with handTop 496 and ch 100, shift is 496 - 100 -
            // 33 = 363.
            Hand hand = getHand(0);
            layoutHand(hand, cw + 3, handTop, width - cw - 3, height - 3, animate);
            int shift = handTop - ch;
            shift -= ch / 3;
            hand = getHand(1);
            layoutHand(hand, cw + 3, shift, width - cw - 3, shift + ch, animate);
        }
        else
        {
            Hand hand = getHand(0);
            layoutHand(hand, 3, handTop, width - 3, height - 3, animate);
            hand = getHand(1);
            layoutHand(hand, cw + 3, oppTop, width - cw - 3, oppTop + ch, animate);
        }

        discardPile.layout(discardX, rowY, discardX + cw, rowY + ch);
        stockPile.layout(stockX, rowY, stockX + cw, rowY + ch);

        // The reject button is measured with upper bounds only and then centred over the stock
        // card, which it covers.
        rejectButton.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.AT_MOST));

        int rejectWidth = rejectButton.getMeasuredWidth();
        int rejectHeight = rejectButton.getMeasuredHeight();
        int rejectX = stockX + (cw - rejectWidth) / 2;
        int rejectY = rowY + (ch - rejectHeight) / 2;

        rejectButton.layout(rejectX, rejectY, rejectX + rejectWidth, rejectY
            + rejectHeight);

        indicator.setOrigin(labelX, rowY);
        positionCountFrame();

        // The label is 1.5 card widths wide and one card tall, centred on the label slot. It is
        // measured EXACTLY because it ignores its own layout requests.
        int messageWidth = (int) (cw * 1.5);
        int messageX = labelX + (cw - messageWidth) / 2;
        int messageY = rowY + (ch - ch) / 2;

        messageLabel.measure(MeasureSpec.makeMeasureSpec(messageWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));

        messageLabel.layout(messageX, messageY, messageX + messageWidth,
            messageY + ch);

        animateSelection(animate);
    }

    /**
     * Centres the frame horizontally on the stock, with its bottom 4 dp above the stock's bottom
     * edge. updateSize comes first so the new text's size is used. The return value is the frame's
     * top offset within the row.
     */
    private int positionCountFrame()
    {
        CardImages cardImages = getCardImages();
        int cw = cardImages.getScaledWidth();
        int ch = cardImages.getScaledHeight();

        countFrame.updateSize();

        // place frame at the bottom of the stock
        int x = stockX + (cw - countFrame.getWidth()) / 2;
        int y = rowY + ch - countFrame.getHeight()
            - Dimensions.toPixels(getResources(), 4);

        countFrame.setOrigin(x, y);

        return y - rowY;
    }

    private void layoutHand(Hand hand, int left, int top, int right,
        int bottom, boolean animate)
    {
        // The animated path calls layoutAnimated; the other path sets the viewport directly, so
        // the hand takes its place without motion.
        if (animate)
        {
            hand.layoutAnimated(left, top, right, bottom, getWidth(), getHeight());
        }
        else
        {
            hand.setViewport(left, top, right, bottom, getWidth(), getHeight());
        }
    }

    public void clearHandLabel(int hand)
    {
        getHand(hand).setLabelText(null);
    }

    public void setDiscards(Cards cards)
    {
        discardPile.addCards(cards);
        invalidate();
    }

    /**
     * The frame always shows count. The floating badge shows count minus 2 and appears only when
     * dirty is true and that value is 10 or less. A count of 7 gives a yellow 5, and a count of 4
     * gives a red 2 (red from 3 down). Each new badge replaces the stored reference.
     */
    public void setStockCount(int count, boolean dirty)
    {
        String label = getResources().getString(R.string.stockCount, count);
        countFrame.setText(label);

        if (dirty)
        {
            int drawsLeft = count - 2;
            if (drawsLeft <= 10)
            {
                String s = String.valueOf(drawsLeft);
                int color = drawsLeft <= 3 ? 0xFFFF4444 : 0xFFFFFF00;
                Point c = stockPile.getCenter();
                countBadge = addFloatingText(s, c.x, c.y, color, getCardImages().getCardWidth() / 2, false);
            }
        }

        countFrame.setPaint(textPaint);
        positionCountFrame();
        invalidate();
    }

    /**
     * When rejecting is offered, the reject button covers the stock and stock.show is not called.
     * The stock is shown only when rejecting is not offered.
     */
    public void startTakePhase(boolean canReject)
    {
        getHand(0).faceUp();
        discardPile.show();
        mode = Mode.TAKE;
        if (canReject)
        {
            rejectButton.setVisibility(VISIBLE);
        }
        else
        {
            rejectButton.setVisibility(INVISIBLE);
            stockPile.show();
        }
        updateMessage(null);
        invalidate();
    }

    public void startDiscardPhase()
    {
        rejectButton.setVisibility(INVISIBLE);
        getHand(0).faceUp();
        mode = Mode.DISCARD;
        updateMessage(null);
    }

    private int getKnockTarget()
    {
        return game.getModel().getKnockValue();
    }

    /**
     * Checked in this order: the knock hint while a card is dragged whose removal allows a knock,
     * then the knock target if it is positive, else an empty label.
     */
    private void updateMessage(Card dragged)
    {
        int target = getKnockTarget();
        final Resources resources = getResources();
        final String msg;
        if (dragged != null && game.canKnockWithout(dragged))
        {
            msg = resources.getString(R.string.dragToKnock);
        }
        else if (target > 0)
        {
            msg = resources.getString(R.string.knockTarget, target);
        }
        else
        {
            msg = "";
        }
        setMessage(msg);
    }

    private void setMessage(String msg)
    {

        messageLabel.setText(msg);
    }

    /**
     * Called on pick-up. It shows the lifted card fully opaque and above the other sprites. In the
     * discard phase it also checks whether dropping this card allows a knock.
     */
    private void resetSprite(CardSprite sprite)
    {
        sprite.setAlpha(255);
        sprite.setDepth(1000);

        if (mode == Mode.DISCARD)
            updateMessage(sprite.getCard());
    }

    @Override
    protected void onDrag(CardGroup container, int cardIndex, Point position)
    {
        // The sprite's centre is used in place of the drop position passed in.
        CardSprite sprite = container.getSprite(cardIndex);
        Point finger = sprite.getCenter();

        Hand hand = getHand(0);

        if (container == hand)
        {
            // finger top of card, or on top of hand area
            if (finger.y > hand.getBounds().top
                - getCardImages().getCardHeight() / 4)
            {
                int index = findInsertIndex(sprite);
                if (index >= 0 && index != cardIndex)
                {
                    // Taking the card out of its old slot shifts the later slots left. Dragging
                    // card 2 to insert index 5 therefore asks for new index 4. A negative index or
                    // the card's own slot falls through to the undo at the end.
                    int n = index;
                    if (index > cardIndex)
                        n--;

                    if (rules.canReorder(sprite.getCard(), cardIndex, n))
                    {
                        // An accepted reorder faces the hand down and hides both piles; the drag
                        // is not undone.
                        hand.faceDown();
                        stockPile.hide();
                        discardPile.hide();
                    }
                    else
                    {
                        undoDrag(container, cardIndex);
                    }

                    if (mode == Mode.DISCARD)
                    {
                        updateMessage(null);
                    }
                    // A refused reorder has slid the card back above, so undoDrag below is
                    // skipped for any drop onto a different slot.
                    return;
                }
            }
            else if (mode == Mode.DISCARD)
            {

                // Above the hand in the discard phase. A knock is tried when removing the card
                // allows one, and either the deadwood left is 0 or the finger is at or left of
                // stockX. When that fails, a drop at least half a card right of stockX, toward the
                // discard pile, asks for a discard.
                if (finger.y < hand.getBounds().top
                    - getCardImages().getCardHeight() / 4)
                {
                    Card cardDrag = sprite.getCard();
                    int score = game.deadwoodWithout(cardDrag);
                    if (game.canKnockWithout(cardDrag)
                        && (score == 0 || finger.x <= stockX))
                    {
                        if (rules.canKnock(cardIndex, sprite.getCard()))
                        {
                            // The knock ended the game, whose display shows no message.
                            hand.faceDown();
                            return;
                        }
                    }

                    // A drop between the knock area and this boundary reaches neither request and
                    // is undone below.
                    if (finger.x >= stockX + getCardImages().getScaledWidth()
                        / 2
                        && rules.canDiscardAt(sprite.getCard(), cardIndex))
                    {
                        resetHand(hand);
                        return;
                    }
                }
            }
        }
        else
        {

            // A card from the stock or the discard pile is only taken in the take phase; every
            // other drop from a pile is undone.
            if (mode == Mode.TAKE)
            {

                if (container == stockPile)
                {

                    if (tryTakeCard(sprite, false))
                        return;

                }
                else if (container == discardPile)
                {
                    if (tryTakeCard(sprite, true))
                        return;
                }
            }
        }

        // Every drop that is not accepted ends here: the drag-to-knock hint is cleared and the
        // card slides back.
        if (mode == Mode.DISCARD)
        {
            updateMessage(null);
        }

        undoDrag(container, cardIndex);
    }

    private void resetHand(Hand hand)
    {
        updateMessage(null);
        hand.faceDown();
    }

    /**
     * Returns 0 left of the first card and the card count right of the last card. Otherwise it
     * returns the slot after the card under the point, using the sprite's bottom edge as y. A
     * negative result from cardIndexAt is passed through; onDrag ignores it and tryTakeCard
     * appends. The hand must hold at least one card.
     */
    private int findInsertIndex(CardSprite sprite)
    {
        Hand hand = getHand(0);
        int s = hand.getCards().size();
        Point finger = sprite.getCenter();

        int y = finger.y + sprite.getHeight() / 2;

        CardSprite first = hand.getSprite(0);
        CardSprite last = hand.getSprite(s - 1);

        // on left side of hand area, insert at start
        if (finger.x < first.getOrigin().x)
            return 0;

        // insert at end
        if (finger.x > last.getOrigin().x + last.getWidth())
        {
            return s;
        }
        else
        {
            int n = hand.cardIndexAt(finger.x, y);

            // insert after nth card
            if (n >= 0)
            {
                return n + 1;
            }
            else
            {
                return n;
            }
        }
    }

    private boolean tryTakeCard(CardSprite sprite, boolean fromDiscard)
    {
        CardGroup container = (fromDiscard ? discardPile : stockPile);
        Hand hand = getHand(0);
        Point finger = sprite.getCenter();
        int y = finger.y + sprite.getHeight() / 2;

        // The dragged card's bottom edge must pass below the pile's centre. If no slot is hit, the
        // card goes to the end of the hand.
        if (y > container.getBounds().centerY())
        {
            int index = findInsertIndex(sprite);
            if (index < 0)
                index = hand.getCards().size();
            if (rules.canTakeFrom(fromDiscard, index))
            {
                hand.faceDown();
                stockPile.hide();
                discardPile.hide();
                // Setting mode to null blocks further takes until the next phase starts.
                mode = null;

                return true;
            }
        }
        return false;
    }

    public void setHands(final Cards cards0, final int count0,
        final Cards cards1, final int count1, final int indicatedHand,
        final Cards indicatedCards)
    {
        // The hand updates are run through the executor, while the message is cleared at once. The
        // indicated cards apply only to the hand numbered indicatedHand.
        getExecutor().execute(new Runnable()
        {
            @Override
            public void run()
            {
                updateHand(0, cards0, count0,
                    indicatedHand == 0 ? indicatedCards : null);
                updateHand(1, cards1, count1,
                    indicatedHand == 1 ? indicatedCards : null);
            }
        });

        messageLabel.setText("");
    }

    public void showEndGame()
    {
        stockPile.setVisible(false);
        discardPile.setVisible(false);
        mode = Mode.END_GAME;
        if (getWidth() > 0 && getHeight() > 0)
        {
            layoutChildren(0, 0, getWidth(), getHeight(), true);
        }
        countFrame.setVisible(false);
        invalidate();
    }

    public void showIdle()
    {
        stockPile.setVisible(true);
        discardPile.setVisible(true);
        mode = Mode.IDLE;
        if (getWidth() > 0 && getHeight() > 0)
        {
            layoutChildren(0, 0, getWidth(), getHeight(), false);
        }
        for (int i = 0; i < 2; ++i)
        {
            getHand(i).resetDepth();
        }
        countFrame.setVisible(true);
        invalidate();
    }

    private void updateHand(int playerIndex, Cards cards, int count,
        Cards indicatedCards)
    {
        Hand hand = getHand(playerIndex);
        hand.setCards(cards);
        // Indicated cards are moved by a sixth of a card height: up in the player's hand and down
        // in the opponent's, 20 px each for a height of 120. Each indicated card must be in cards,
        // or indexOf gives -1.
        if (indicatedCards != null && !indicatedCards.isEmpty())
        {
            int ch = getCardImages().getCardHeight();
            int dy = playerIndex == 0 ? -ch / 6 : ch / 6;
            for (Card card : indicatedCards)
            {
                hand.getSprite(cards.indexOf(card)).setYOffset(dy);
            }
        }
        invalidate();
    }

    public void showWinnerScore(int i, int points, int loserPoints, int bonus)
    {
        // The last argument is loserPoints - points + bonus. Points 7, loserPoints 25 and bonus 25
        // give 43. The other hand is labelled with loserPoints going to 0.
        String label = getResources().getString(R.string.winner_score, points,
            loserPoints, bonus, loserPoints - points + bonus);
        getHand(i).setLabelText(label);
        // The other hand is (i + 1) % 2: 0 for i = 1 and 1 for i = 0.
        getHand((i + 1) % 2).setLabelText(loserPoints + " => 0");
        animateSelection(true);
        invalidate();

    }

    /**
     * Unlike the winner and player labels, this does not animate the selection or invalidate.
     */
    public void showTieScore(int score1, int score2)
    {
        String label = getResources().getString(R.string.tie_score, score1);
        getHand(0).setLabelText(label);

        label = getResources().getString(R.string.tie_score, score2);
        getHand(1).setLabelText(label);
    }

    public void showPlayerScore(int i, int score)
    {
        String label = getResources().getString(R.string.player_score, score);
        getHand(i).setLabelText(label);
        animateSelection(true);
        invalidate();
    }

    public void animateDiscard(int playerIndex, Card card, int index, int score)
    {
        // Any stock badge fades over a third of a duration scaled by the animation speed between
        // 500 and 2000 ms. The sprite is removed from the animator when the fade ends.
        if (countBadge != null)
        {
            final TextSprite badge = countBadge;
            int duration = Options.scaleDuration(getOptions().getAnimationSpeed(), 500, 2000);

            FadeAnimation fade = new FadeAnimation(badge, 255, 0, duration/3);
            final Animator animator = getAnimator();
            animator.start(fade,
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        animator.removeSprite(badge);
                    }
                }, 0);
            countBadge = null;

            invalidate();
        }

        Hand hand = getHand(playerIndex);
        CardSprite sprite = hand.getSprite(index);
        // The hand sprite is made invisible. A copy animates to the discard pile, starting face up
        // for the player and as an unknown card for the opponent, and ends as the real card. Only
        // the player's score label is updated.
        sprite.setAlpha(0);

        int duration = getOptions().getAnimationDuration(50, 1000);
        discardPile.addCardAnimated(playerIndex == 0? card : Card.UNKNOWN, card, sprite.getCenter(), duration, 0);

        slotChanged(hand.createCardRef(index));
        if (playerIndex == 0)
        {
            showPlayerScore(playerIndex, score);
        }
    }

    /**
     * Animate the take move.
     *
     * @param playerIndex The player who did the move
     * @param fromDiscard If he took from the discard pile
     * @param card The card he took
     * @param index The card's index in the hand
     * @param score The new score after the move
     */
    public void animateTake(int playerIndex, boolean fromDiscard, Card card, int index, int score)
    {
        Hand hand = getHand(playerIndex);
        CardGroup group = (fromDiscard ? discardPile : stockPile);
        // The pile's top sprite is hidden in place while a new sprite flies into the hand. It
        // starts face up only when taken from the discard pile, and ends face up only in the
        // player's hand.
        CardSprite sprite = group.getTopSprite();

        Card startCard = (fromDiscard ? card : Card.UNKNOWN);
        Point startPosition = sprite.getCenter();
        sprite.hide();
        sprite.setAlpha(0);
        sprite.setDepth(group.getDepth(0));
        Card endCard = (playerIndex == 0 ? card : Card.UNKNOWN);

        if (fromDiscard)
        {
            // Only the taken top card leaves the discard pile.
            discardPile.clear();
        }

        hand.insertCard(index, startCard,
            startPosition, endCard, getOptions().getAnimationDuration(50, 1000), 0);
        if (playerIndex == 0)
        {
            final int finalScore = score;
            final int finalPlayerIndex = playerIndex;
            // The player's score label goes through the executor after the insert animation has
            // been started.
            getExecutor().execute(new Runnable()
            {
                @Override
                public void run()
                {
                    showPlayerScore(finalPlayerIndex, finalScore);
                }
            });
        }
    }

    /**
     * Unlike take and discard, this shows the score label for either player.
     */
    public void animateCard(int playerIndex, Card card, int fromIndex, int toIndex, int score)
    {
        Hand hand = getHand(playerIndex);
        dealCard(hand, card, fromIndex, toIndex);
        final int finalPlayerIndex = playerIndex;
        final int finalScore = score;
        getExecutor().execute(new Runnable()
        {
            @Override
            public void run()
            {
                showPlayerScore(finalPlayerIndex, finalScore);
            }
        });
    }

    public void showActionLabel(int handIndex, boolean gin)
    {
        Resources res = getResources();
        String label = res.getString(gin ? R.string.action_gin : R.string.action_knock);
        // The hand shows a gin or knock message in the same light red colour, timed by the
        // animation speed option.
        getHand(handIndex).showMessage(label, 0xFFFF6666, getOptions().getAnimationSpeed());
    }

    public Card getTopDiscard()
    {
        return discardPile.getCards().top();
    }

    @Override
    public void setHandCards(int playerIndex, Cards cards)
    {
        super.setHandCards(playerIndex, cards);
    }

    public Point getDiscardPosition()
    {
        return discardPile.getCenter();
    }

    public Point getStockPosition()
    {
        return stockPile.getCenter();
    }

    public Point getMessagePosition()
    {
        // Centre of the label in this view's coordinates, as set by its last layout.
        int x = messageLabel.getLeft() + messageLabel.getWidth() / 2;
        int y = messageLabel.getTop() + messageLabel.getHeight() / 2;

        return new Point(x, y);
    }

    @Override
    public void onClick(View v)
    {
        // The button is hidden only when the rules accept the reject.
        if (v == rejectButton && rules.canReject())
        {
            rejectButton.setVisibility(INVISIBLE);
            invalidate();
        }
    }

    @Override
    public void selectHand(int handIndex)
    {
        // super.selectHand is only called when the selection actually changes.
        if (getSelectedHand() != handIndex)
            super.selectHand(handIndex);
    }

    @Override
    protected Hand.Orientation handOrientation(int handIndex)
    {
        return Hand.Orientation.HORIZONTAL;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Animator sprites are drawn before super.onDraw, so whatever the superclass draws appears
        // on top of them.
        getAnimator().draw(canvas);

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return super.onTouchEvent(event);
    }

    public Rect getButtonBounds()
    {
        // A new Rect built from the button's last layout; it is all zeros before the first layout.
        return new Rect(rejectButton.getLeft(), rejectButton.getTop(), rejectButton.getRight(),
            rejectButton.getBottom());
    }
}
