/*
 * Serializable folder model holding a name, path, hidden flag, an array of file names and a list
 * of Picture objects whose additions count tracks.
 */
package com.galronia.qjwm.util.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Folder implements Serializable{
	private String name;
	private String[] files;
	private String path;//路径

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	private boolean hidden = false;

	public String[] getFiles() {
		return files;
	}

	public void setFiles(String[] files) {
		this.files = files;
	}

	private int count;

	public int getCount() {
		return count;
	}

	private ArrayList<Picture> pictures;

	public Folder() {
	
	}
	public Folder(String name, String path) {
		this.name = name;
		this.path = path;
		// Only this constructor creates the pictures list; after the no-argument one, addPicture
		// and toString meet a null list.
		pictures = new ArrayList<Picture>();
	}

	public void addPicture(Picture p) {
		pictures.add(p);
		// count changes only here, so it equals the number of addPicture calls.
		count++;
	}

	public ArrayList<Picture> getPictures() {
		return pictures;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return name;
	}

	
	

	@Override
	public String toString() {
		return "folder name:" + getName() + ", pic num:" + getCount()
				+ pictures.toString();
	}
}
