// Stand-in for the cocos2d-android engine (see README): it draws nothing, but keeps the node tree,
// its transforms, the scheduled selectors and the running actions as the engine does.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	// copy-on-write: the game removes nodes from java.util.Timer threads while the tree is walked
	private final List<CCNode> children = new CopyOnWriteArrayList<CCNode>();
	private final List<CCAction> actions = new CopyOnWriteArrayList<CCAction>();
	private final Map<String, float[]> timers = new ConcurrentHashMap<String, float[]>(); // {interval, elapsed}
	private CCNode parent;
	private int zOrder, tag = -1, opacity = 255;
	private float scaleX = 1, scaleY = 1, rotation;
	private boolean visible = true, isRunning;
	private CGPoint position = CGPoint.getZero(), anchorPoint = CGPoint.getZero();
	private CGSize contentSize = CGSize.make(0, 0);

	public void addChild(CCNode child) {
		addChild(child, 0);
	}

	/** Adds the child after those of its z order or lower, so that it is drawn, and touched, over them. */
	public void addChild(CCNode child, int z) {
		int index = 0;
		while (index < children.size() && children.get(index).zOrder <= z)
			index++;
		child.zOrder = z;
		child.parent = this;
		children.add(index, child);
		if (isRunning)
			child.onEnter();
	}

	public CCNode getParent() {
		return parent;
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		CCNode from = parent;
		if (from == null || !from.children.remove(this))
			return;
		parent = null;
		if (isRunning)
			onExit();
		if (cleanup)
			cleanup();
	}

	/** Stops the actions and selectors of this node and of all below it. */
	public void cleanup() {
		stopAllActions();
		timers.clear();
		for (CCNode child : children)
			child.cleanup();
	}

	public void onEnter() {
		for (CCNode child : children)
			child.onEnter();
		isRunning = true;
	}

	public void onEnterTransitionDidFinish() {
		for (CCNode child : children)
			child.onEnterTransitionDidFinish();
	}

	public void onExit() {
		isRunning = false;
		for (CCNode child : children)
			child.onExit();
	}

	public boolean isRunning() {
		return isRunning;
	}

	public CCAction runAction(CCAction action) {
		actions.add(action);
		action.start(this);
		return action;
	}

	public void stopAllActions() {
		actions.clear();
	}

	/** Calls the method named selector with the time passed, every interval seconds while the node runs. */
	public void schedule(String selector, float interval) {
		timers.put(selector, new float[] { interval, 0 });
	}

	public void unschedule(String selector) {
		timers.remove(selector);
	}

	/** One frame of the director: advances the selectors and the actions by dt seconds. */
	void tick(float dt) {
		for (Map.Entry<String, float[]> timer : timers.entrySet()) {
			float[] t = timer.getValue();
			if (isRunning && (t[1] += dt) >= t[0] && timers.get(timer.getKey()) == t) {
				// Carries the excess over and passes the interval, where the engine passes the
				// elapsed time and restarts from zero.
				t[1] -= t[0];
				perform(this, timer.getKey(), t[0]);
			}
		}
		for (CCAction action : actions) {
			if (isRunning && actions.contains(action) && action.step(dt) >= 0)
				actions.remove(action);
		}
	}

	/** Calls the public one-argument method named selector of target, as the engine calls selectors. */
	public static void perform(Object target, String selector, Object argument) {
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(selector) && method.getParameterTypes().length == 1) {
				try {
					method.setAccessible(true);
					method.invoke(target, argument);
				} catch (InvocationTargetException e) {
					if (e.getCause() instanceof RuntimeException)
						throw (RuntimeException) e.getCause();
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				return;
			}
		}
		throw new IllegalArgumentException(target.getClass().getName() + " has no selector " + selector);
	}

	/** Turns a point of the window (pixels, y up) into this node's space, through every parent. */
	public CGPoint convertToNodeSpace(float x, float y) {
		if (parent != null) {
			CGPoint p = parent.convertToNodeSpace(x, y);
			x = p.x;
			y = p.y;
		}
		x -= position.x;
		y -= position.y;
		double r = Math.toRadians(rotation); // clockwise, as the engine turns nodes
		float rx = (float) (x * Math.cos(r) - y * Math.sin(r));
		float ry = (float) (x * Math.sin(r) + y * Math.cos(r));
		return CGPoint.ccp(rx / scaleX + anchorPoint.x * contentSize.width,
				ry / scaleY + anchorPoint.y * contentSize.height);
	}

	public void setPosition(float x, float y) {
		position = CGPoint.ccp(x, y);
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	public void setScale(float scale) {
		scaleX = scaleY = scale;
	}

	public float getScale() {
		return scaleX;
	}

	public void setScaleX(float scale) {
		scaleX = scale;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleY(float scale) {
		scaleY = scale;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public void setOpacity(int value) {
		opacity = value;
	}

	public int getOpacity() {
		return opacity;
	}

	public void setVisible(boolean value) {
		visible = value;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setTag(int value) {
		tag = value;
	}

	public int getTag() {
		return tag;
	}

	public void setAnchorPoint(CGPoint p) {
		anchorPoint = CGPoint.ccp(p.x, p.y);
	}

	public void setContentSize(float width, float height) {
		contentSize = CGSize.make(width, height);
	}

	public CGSize getContentSize() {
		return contentSize;
	}

	/** The image or text the node shows, for toString. */
	protected String content() {
		return "";
	}

	@Override
	public String toString() {
		String text = content();
		return getClass().getSimpleName() + (text.isEmpty() ? "" : " " + text) + " at " + position
				+ (rotation != 0 ? " turned " + Math.round(rotation) : "") + (visible ? "" : " hidden");
	}
}
