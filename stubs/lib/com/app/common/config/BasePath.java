// Stand-in for the maker's library (com.app.common), written for this app: only what the app calls.
package com.app.common.config;

import android.os.Environment;

import java.io.File;

public class BasePath {
	/** the app's folder on external storage */
	public static final String DATA_EXSTORAGE_PATH = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "solranofont" + File.separator;
	/** the download folder inside it */
	public static final String DATA_EXSTORAGE_DOWN = DATA_EXSTORAGE_PATH + "download" + File.separator;
}
