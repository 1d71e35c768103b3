// Stand-in for the 2D engine (cocos2d for Android), which is a renderer and cannot run here.
// It draws nothing but keeps a node's state: position, scale, rotation, visibility, z-order,
// children, scheduled selectors and running actions. Selectors and actions run each frame of
// CCDirector, and only while the node is in the running scene.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	protected CGPoint position = CGPoint.ccp(0, 0);
	protected float scale = 1;
	protected float rotation;
	protected boolean visible = true;
	protected int zOrder;
	protected CGSize contentSize = CGSize.zero();
	protected CCNode parent;
	protected ArrayList<CCNode> children = new ArrayList<CCNode>();
	private ArrayList<CCAction> actions = new ArrayList<CCAction>();
	private LinkedHashMap<String, Selector> selectors = new LinkedHashMap<String, Selector>();

	private static class Selector {
		Method method;
		float interval;
		float elapsed;
	}

	// Copies the point into the node's own: a point read through getPositionRef follows the node.
	public void setPosition(CGPoint p) {
		position.x = p.x;
		position.y = p.y;
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	public CGPoint getPositionRef() {
		return position;
	}

	public void setScale(float s) {
		scale = s;
	}

	public float getScale() {
		return scale;
	}

	public void setRotation(float r) {
		rotation = r;
	}

	public float getRotation() {
		return rotation;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean getVisible() {
		return visible;
	}

	public CGSize getContentSizeRef() {
		return contentSize;
	}

	public CCNode getParent() {
		return parent;
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public void addChild(CCNode child) {
		addChild(child, 0);
	}

	public void addChild(CCNode child, int z) {
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z)
			i--;
		child.zOrder = z;
		child.parent = this;
		children.add(i, child);
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (children.remove(child)) {
			child.parent = null;
			if (cleanup)
				child.cleanup();
		}
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : children) {
			child.parent = null;
			if (cleanup)
				child.cleanup();
		}
		children.clear();
	}

	public void cleanup() {
		stopAllActions();
		unscheduleAllSelectors();
		for (CCNode child : children)
			child.cleanup();
	}

	// Calls the public method name(float dt) every frame.
	public void schedule(String name) {
		schedule(name, 0);
	}

	public void schedule(String name, float interval) {
		Selector s = new Selector();
		try {
			s.method = getClass().getMethod(name, float.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(e);
		}
		s.interval = interval;
		selectors.put(name, s);
	}

	public void unschedule(String name) {
		selectors.remove(name);
	}

	public void unscheduleAllSelectors() {
		selectors.clear();
	}

	public void runAction(CCAction action) {
		action.startWithTarget(this);
		actions.add(action);
	}

	public void stopAllActions() {
		actions.clear();
	}

	public boolean isRunning() {
		CCNode root = this;
		while (root.parent != null)
			root = root.parent;
		return root == CCDirector.sharedDirector().getRunningScene();
	}

	// The point (x, y) of this node's content box, origin bottom-left, on screen.
	public CGPoint convertToWorldSpace(float x, float y) {
		float px = position.x + (x - contentSize.width / 2) * scale;
		float py = position.y + (y - contentSize.height / 2) * scale;
		return parent == null ? CGPoint.ccp(px, py) : parent.convertToWorldSpace(px, py);
	}

	void collect(List<CCNode> nodes) {
		nodes.add(this);
		for (CCNode child : children)
			child.collect(nodes);
	}

	// One frame: the selectors that are due, then the actions.
	void tick(float dt) {
		for (Map.Entry<String, Selector> e : new ArrayList<Map.Entry<String, Selector>>(selectors.entrySet())) {
			Selector s = e.getValue();
			if (!isRunning() || selectors.get(e.getKey()) != s)
				continue;
			s.elapsed += dt;
			if (s.elapsed < s.interval)
				continue;
			float elapsed = s.elapsed;
			s.elapsed = 0;
			try {
				s.method.invoke(this, elapsed);
			} catch (InvocationTargetException ex) {
				throw new RuntimeException(ex.getCause());
			} catch (IllegalAccessException ex) {
				throw new RuntimeException(ex);
			}
		}
		for (CCAction action : new ArrayList<CCAction>(actions)) {
			if (isRunning() && actions.contains(action) && action.step(dt))
				actions.remove(action);
		}
	}
}
