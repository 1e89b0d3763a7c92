/*
 * Collects readable, non-hidden regular files under a fixed storage directory, recursing into
 * subdirectories to a limited depth; one shared instance reuses a single list that each getFiles
 * call empties and refills.
 */
package com.galronia.qjwm.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileScanner {
	private static FileScanner instance;
	private List<File> files = new ArrayList<File>();

	private FileScanner() {

	}

	public static final FileScanner getInstance() {
		if (instance == null) {
			try {
				instance = new FileScanner();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	public List<File> getFiles() {
		files.clear();
		// Depth 3 takes files in the root (3), its subdirectories (2) and their subdirectories
		// (1); a directory one level deeper is called with 0 and returns at once.
		scanDirectory(new File("mnt/sdcard/"),3);
		return files;
	}

	private void scanDirectory(File dir,int depth) {
		if(depth==0){
			return;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for(File item : children) {
				if (item.isDirectory()) {
					scanDirectory(item,depth-1);

				} else if (item.canRead() && !item.isHidden()) {
					files.add(item);

				}
			}
		}
	}

}
