// Stand-in for the maker's library (com.app.common), written for this app: only what the app calls.
package com.app.common.utils;

import java.io.File;

public class UFile {

	/** makes the folder and its parents */
	public static void openOrCreatDir(String path) {
		new File(path).mkdirs();
	}
}
