package com.galronia.qjwm.util;

import android.content.Context;

import com.galronia.qjwm.api.FileDownloader;
import com.galronia.qjwm.view.MainActivityGroup;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * 文件管理器，用来捕捉文件的位置信息,使用对象序列化的方式实现。
 * 
 * 
 */
public class FileListManager {

	private static FileListManager instance;
	private UserFileList data;
	private Context context;

	private FileListManager() {

	}

	/**
	 * The first call takes the Application context from MainActivityGroup.lastInstance. It also
	 * loads the list when a uid is stored; otherwise data stays null until load is called.
	 */
	public static final FileListManager getInstance() {
		if (instance == null) {
			try {
				instance = new FileListManager();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (instance.context == null && MainActivityGroup.lastInstance != null) {
				instance.context = MainActivityGroup.lastInstance.getApplication();
			}
			if (!UserSession.getInstance().getUid().equals("")) {
				instance.load(
						UserSession.getInstance().getUid(),
						UserSession.getInstance().getUsername()
						);
			}

		}
		// Repeated on every call because lastInstance may still be null on the first call and set
		// later.
		if (instance.context == null && MainActivityGroup.lastInstance != null) {
			instance.context = MainActivityGroup.lastInstance.getApplication();
		}
		return instance;
	}

	/**
	 * 保存用户文件列表
	 */
	public boolean save() {
		// Without a loaded list the stored file is left as it is.
		if (data == null) {
			return false;
		}
		FileOutputStream fos = null;
		try {
			// The same file that load opens with openFileInput("userFileList.out").
			fos = context.openFileOutput("userFileList.out", Context.MODE_PRIVATE);
			ObjectOutputStream s = new ObjectOutputStream(fos);
			System.out.println(" 保存列表> " + data.getUsername());
			System.out.println(data.getMap());
			s.writeObject(data);
			s.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			FileDownloader.closeQuietly(fos);
		}
		return false;
	}

	/**
	 * 读取用户文件列表，用户不同时重置列表；读取失败时新建列表并返回false。
	 */
	public boolean load(String uid, String username) {
		FileInputStream fis = null;
		try {
			// If context is still null here, the exception is caught below and an empty list is
			// started.
			fis = context.openFileInput("userFileList.out");
			ObjectInputStream s = new ObjectInputStream(fis);
			data = (UserFileList) s.readObject();
			s.close();
			System.out.println(" 读取列表> " + data.getUsername());
			System.out.println(data.getMap());
			// A file saved for another username is not used. The list is reset to an empty map for
			// the new user in memory, and the file stays unchanged until the next save.
			if(!username.equals(data.getUsername())){
				data.setUid(uid);
				data.setUsername(username);
				data.setMap(new HashMap<String, String>());
				return true;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			FileDownloader.closeQuietly(fis);
			data = new UserFileList();
			data.setUid(uid);
			data.setUsername(username);
			data.setMap(new HashMap<String, String>());
			return false;
		}

	}
	/**
	 * 写一个
	 */
	public boolean put(String key, String value){
		// Replaces any value already under key. When no list is loaded, nothing is stored, but
		// true is still returned.
		if(data!=null){
			if(data.getMap().get(key) == null){
				data.getMap().put(key, value);
			}else{
				data.getMap().remove(key);
				data.getMap().put(key, value);
			}
		}
		return true;
	}
	public String get(String key){
		return data == null ? null : data.getMap().get(key);
	}
}
