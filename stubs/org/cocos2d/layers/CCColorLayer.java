// Stand-in for the 2D engine (cocos2d for Android): a layer filled with a colour.
package org.cocos2d.layers;

public class CCColorLayer extends CCLayer {
}
