// Stand-in for the 2D engine (cocos2d for Android): keeps the images loaded from assets/.
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class CCTextureCache {
	private static CCTextureCache _sharedTextureCache;
	private HashMap<String, Bitmap> textures = new HashMap<String, Bitmap>();

	public static CCTextureCache sharedTextureCache() {
		if (_sharedTextureCache == null)
			_sharedTextureCache = new CCTextureCache();
		return _sharedTextureCache;
	}

	// A missing file is an error, as for a real texture.
	public Bitmap addImage(String file) {
		Bitmap image = textures.get(file);
		if (image == null) {
			try {
				InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(file);
				image = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				throw new IllegalArgumentException("no image " + file, e);
			}
			textures.put(file, image);
		}
		return image;
	}

	public void removeAllTextures() {
		textures.clear();
	}
}
