/*
 * Renames a file inside FileUtil.storageDir; both names are relative to that folder.
 */
package com.galronia.qjwm.util;

import java.io.File;

public class FileRenamer {

	public static boolean renameFile(String oldname, String newname) {
		String dir = FileUtil.storageDir;
		String oldFilePath = dir + "/" + oldname;
		String newFilePath = dir + "/" + newname;
		File oldFile = new File(oldFilePath);
		if (oldFile.exists()) {
			File newFile = new File(newFilePath);
			oldFile.renameTo(newFile);
			// true reports only that the source file existed.
			return true;
		} else {
			return false;
		}

	}

}
