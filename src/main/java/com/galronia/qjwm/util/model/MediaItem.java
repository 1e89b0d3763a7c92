/*
 * Mutable description of one media entry: its type (image, music or video), title, path, thumbnail
 * and an index that starts at 0.
 */
package com.galronia.qjwm.util.model;

public class MediaItem {
	private MediaType type;
	private int index = 0;

	public String getTitle() {
		return title;
	}

	private String title;
	private String path;
	private String thumbnail;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setType(MediaType type) {
		this.type = type;
	}

	public int getIndex() {
	  return index;
	}

	public void setIndex(int index) {
	  this.index = index;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public enum MediaType {
		image, music, video
	}

}
