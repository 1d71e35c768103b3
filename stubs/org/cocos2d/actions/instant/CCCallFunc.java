// Stand-in for the 2D engine (cocos2d for Android): calls a public no-argument method by name.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;

import org.cocos2d.actions.base.CCAction;

public class CCCallFunc extends CCAction {
	private Object callTarget;
	private String selector;

	protected CCCallFunc(Object t, String s) {
		callTarget = t;
		selector = s;
	}

	public static CCCallFunc action(Object t, String s) {
		return new CCCallFunc(t, s);
	}

	public void update(float t) {
		if (t >= 1)
			execute();
	}

	/**
	 * A missing method or an exception from it throws here, where cocos2d for Android prints the
	 * stack trace and goes on.
	 */
	public void execute() {
		try {
			callTarget.getClass().getMethod(selector).invoke(callTarget);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public CCAction copy() {
		return new CCCallFunc(callTarget, selector);
	}
}
