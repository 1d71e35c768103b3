// Stand-in for the 2D engine (cocos2d for Android): a scene, the root of a node tree.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
}
