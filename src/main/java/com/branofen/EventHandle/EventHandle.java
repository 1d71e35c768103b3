/*
 * A shared flag that tells other code whether an event scene is currently running; tests set
 * _isRunEvent directly.
 */
package com.branofen.EventHandle;

// Whether an event scene is running.
public class EventHandle {
	private static EventHandle _sharedHandle = null;
	
	public boolean _isRunEvent;
	
	public static EventHandle shared(){
		if(_sharedHandle == null)
			_sharedHandle = new EventHandle();
		return _sharedHandle;
	}
	
	public boolean isRunEvent(){
		return _isRunEvent;
	}
}
