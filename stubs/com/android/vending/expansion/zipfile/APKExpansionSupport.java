package com.android.vending.expansion.zipfile;

import android.content.Context;

import java.io.File;
import java.io.IOException;

// Stand-in for the APK expansion file support: opens the main expansion file from the app's
// OBB folder, or gives null when there is none.
public class APKExpansionSupport {
	public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion) throws IOException {
		File main = new File(ctx.getObbDir(), "main." + mainVersion + "." + ctx.getPackageName() + ".obb");
		if(!main.exists())
			return null;
		return new ZipResourceFile(main.getPath());
	}
}
