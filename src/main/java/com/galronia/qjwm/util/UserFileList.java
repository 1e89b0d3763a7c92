/*
 * Serializable record of a username, uid and string-to-string map; FileListManager writes it as
 * one object and, on load, clears the map when the stored username differs.
 */
package com.galronia.qjwm.util;

import java.io.Serializable;
import java.util.Map;

/**
 * 保存文件列表
 *
 */
public class UserFileList implements Serializable {

	private String username;
	private String uid;
	private Map<String, String> map;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}

}
