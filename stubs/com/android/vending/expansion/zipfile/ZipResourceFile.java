package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.util.zip.ZipFile;

// Stand-in for the APK expansion zip file: an opened zip file.
public class ZipResourceFile {
	ZipFile mZip;

	public ZipResourceFile(String zipFileName) throws IOException {
		mZip = new ZipFile(zipFileName);
	}
}
