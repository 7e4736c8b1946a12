// Stand-in for the maker's library (com.app.common), written for this app: only what the app calls.
package com.app.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Java serialization of one object to a file. */
public class UObjectIO {

	public static boolean saveObject(Object obj, String path) {
		try {
			new File(path).getParentFile().mkdirs();
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
			out.writeObject(obj);
			out.close();
			return true;
		} catch (Exception e) {
			ULog.e("saveObject " + path, e);
			return false;
		}
	}

	/** null when the file is absent or unreadable */
	public static Object readObject(String path) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
			Object obj = in.readObject();
			in.close();
			return obj;
		} catch (Exception e) {
			return null;
		}
	}
}
