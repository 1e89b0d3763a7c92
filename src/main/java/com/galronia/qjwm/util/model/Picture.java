/*
 * Serializable bean for one picture: title, path, thumbnail string and a selection flag that
 * starts false.
 */
package com.galronia.qjwm.util.model;

import java.io.Serializable;

public class Picture implements Serializable {
    private String title;
    private String path;
    private String thumbnail;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public String toString() {
        // Only the title and selection state appear here; path and thumbnail are left out.
        return "Picture [title=" + title + ", selected=" + selected + "]";
    }
}
