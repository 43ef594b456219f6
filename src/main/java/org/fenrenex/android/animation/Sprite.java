package org.fenrenex.android.animation;

import android.graphics.Canvas;
import android.graphics.Point;

import org.fenrenex.android.view.GameView;

/**
 * Something drawn by an Animator at a position, in the order of its depth. The origin is where the
 * sprite rests; animations and drags move only the drawn position. An active sprite with a tag can
 * be dragged.
 */
public abstract class Sprite {

	private int x, y;

	private int originX, originY;

	private int depth;

	private int offset;

	private int alpha = 255;

	private float rotation;

	private boolean visible = true;

	private boolean active;

	private Object tag;

	GameView view;

	public abstract void draw(Canvas canvas);

	public abstract int getWidth();

	public abstract int getHeight();

	/** Places the sprite: both its origin and its drawn position. */
	public void setPosition(int x, int y) {
		originX = x;
		originY = y;
		moveTo(x, y);
	}

	public void setPosition(Point p) {
		setPosition(p.x, p.y);
	}

	public void setOrigin(int x, int y) {
		setPosition(x, y);
	}

	/** Moves only the drawn position, as animations and drags do; the origin stays. */
	public void moveTo(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Point getPosition() {
		return new Point(x, y);
	}

	public Point getOrigin() {
		return new Point(originX, originY);
	}

	public Point getCenter() {
		return new Point(x + getWidth() / 2, y + getHeight() / 2);
	}

	public boolean contains(int px, int py) {
		return px >= x && py >= y && px < x + getWidth() && py < y + getHeight();
	}

	public void copyFrom(Sprite other) {
		x = other.x;
		y = other.y;
		originX = other.originX;
		originY = other.originY;
		depth = other.depth;
		offset = other.offset;
		alpha = other.alpha;
		rotation = other.rotation;
		visible = other.visible;
		active = other.active;
		tag = other.tag;
		view = other.view;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	/** Vertical shift of the drawing, e.g. to raise a card. */
	public int getOffset() {
		return offset;
	}

	public void setYOffset(int offset) {
		this.offset = offset;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	protected int getAlpha() {
		return alpha;
	}

	/** Rotation in degrees around the sprite's centre. */
	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void hide() {
		setVisible(false);
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	/** The view this sprite is drawn in. */
	public GameView getView() {
		return view;
	}
}
