package com.branofen.SingletonClasses;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

// The design space is 500x300 points, origin top-left and y down; the screen is 1.6 times that.
public class DeviceCoordinate {
	private static DeviceCoordinate _sharedCoordinate = null;
	
	public static DeviceCoordinate shared(){
		if(_sharedCoordinate == null)
			_sharedCoordinate = new DeviceCoordinate();
		return _sharedCoordinate;
	}
	
	public static float MJConvertPoint(float v){
		return v * 1.6f;
	}
	
	// p is the design point of the node's top-left corner. The position is on screen when parent
	// is null, else in the parent's own content box (no scaling).
	public CGPoint convertPosition(CCNode parent, CGPoint p, CCNode node, int zOrder){
		CGSize size = node.getContentSizeRef();
		if(parent == null)
			return CGPoint.ccp(MJConvertPoint(p.x + size.width/2), GameInfo.shared().g_WinSize.height - MJConvertPoint(p.y + size.height/2));
		return CGPoint.ccp(p.x + size.width/2, parent.getContentSizeRef().height - p.y - size.height/2);
	}
}
