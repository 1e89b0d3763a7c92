// Replacement server, files and folders with their bytes, upload, download and search.
package com.galronia.qjwm.server;

import com.galronia.qjwm.server.StubServer.Call;
import com.galronia.qjwm.server.StubServer.User;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilesApi {
	/** A folder or a file of one user; deleted ones stay in the recycle bin. Folder "0" is each user's root. */
	public static class Entry {
		public final boolean folder;
		public final String id;
		public final int uid;
		public String parentid, name, type = "", status = "1", sort = "0";
		public long time = System.currentTimeMillis() / 1000;
		public byte[] bytes = new byte[0];
		public boolean deleted;

		Entry(boolean folder, String id, int uid, String parentid, String name) {
			this.folder = folder;
			this.id = id;
			this.uid = uid;
			this.parentid = parentid;
			this.name = name;
		}
	}

	/** Server type codes of file/filelistfilter and file/filenamelist: 1 pictures, 2 documents, 3 video, 4 music, 6 apps. */
	static final Map<String, List<String>> TYPES = new LinkedHashMap<String, List<String>>();
	static {
		TYPES.put("1", Arrays.asList("jpg", "jpeg", "png", "gif", "bmp"));
		TYPES.put("2", Arrays.asList("txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "htm", "html"));
		TYPES.put("3", Arrays.asList("mp4", "avi", "3gp", "rmvb", "mkv", "wmv"));
		TYPES.put("4", Arrays.asList("mp3", "wav", "wma", "aac", "ogg"));
		TYPES.put("6", Arrays.asList("apk"));
	}

	static final String BOUNDARY = "---------7d4a6d158c9";

	final StubServer server;
	/** Every folder and file by id (folder ids and sids come from one counter). */
	public final Map<String, Entry> entries = new LinkedHashMap<String, Entry>();
	int nextId = 100;

	FilesApi(StubServer server) {
		this.server = server;
		server.route("/api/file/filelist", this::list);
		server.route("/api/file/filelistfilter", this::filter);
		server.route("/api/file/folderadd", this::folderAdd);
		server.route("/api/file/filedelete", this::delete);
		server.route("/api/file/filerename", this::rename);
		server.route("/api/file/filemove", this::move);
		server.route("/api/file/filenamelist", this::nameList);
		server.route("/api/file/filemoveverification", this::moveVerification);
		server.route("/api/file/filestatus", this::status);
		server.route("/api/file/filestick", this::stick);
		server.route("/api/file/filesearch", this::search);
		server.route("/api/file/beforeupload", this::beforeUpload);
		server.route("/upload", this::upload);
		server.route("/download", this::download);
	}

	void reset() {
		entries.clear();
		nextId = 100;
	}

	/** Adds a folder of the user (as if made in the app), returning its fid. */
	public synchronized String addFolder(User u, String parentid, String name) {
		Entry e = new Entry(true, String.valueOf(nextId++), u.uid, parentid, name);
		entries.put(e.id, e);
		return e.id;
	}

	/** Adds a file of the user with its bytes ("a.txt" → filename a, filetype txt), returning its sid. */
	public synchronized String addFile(User u, String parentid, String fullName, byte[] bytes) {
		int dot = fullName.lastIndexOf('.');
		Entry e = new Entry(false, String.valueOf(nextId++), u.uid, parentid, dot < 0 ? fullName : fullName.substring(0, dot));
		e.type = dot < 0 ? "" : fullName.substring(dot + 1);
		e.bytes = bytes;
		entries.put(e.id, e);
		return e.id;
	}

	/** The user's live entries in the folder: unstuck then stuck, each oldest first (the app shows them in reverse). */
	public synchronized List<Entry> children(int uid, String parentid, boolean folders) {
		List<Entry> out = new ArrayList<Entry>();
		for (String sort : new String[] { "0", "1" }) {
			for (Entry e : entries.values()) {
				if (e.uid == uid && !e.deleted && e.folder == folders && e.parentid.equals(parentid) && e.sort.equals(sort)) {
					out.add(e);
				}
			}
		}
		return out;
	}

	private Entry own(Call c, String id) {
		User u = server.user(c);
		Entry e = entries.get(id);
		return u == null || e == null || e.uid != u.uid || e.deleted ? null : e;
	}

	static JSONObject folderJson(Entry e) throws Exception {
		JSONObject o = new JSONObject();
		o.put("fid", e.id);
		o.put("foldername", e.name);
		o.put("parentid", e.parentid);
		o.put("updatetime", String.valueOf(e.time));
		o.put("status", e.status);
		o.put("foldersort", e.sort);
		return o;
	}

	static JSONObject fileJson(Entry e) throws Exception {
		JSONObject o = new JSONObject();
		o.put("sid", e.id);
		o.put("filename", e.name);
		o.put("filetype", e.type);
		o.put("parentid", e.parentid);
		o.put("updatetime", String.valueOf(e.time));
		o.put("filesize", String.valueOf(e.bytes.length));
		o.put("status", e.status);
		o.put("filesort", e.sort);
		return o;
	}

	Object list(Call c) throws Exception {
		User u = server.user(c);
		if (u == null) {
			return StubServer.err("20006", "用户不存在");
		}
		JSONArray folders = new JSONArray(), files = new JSONArray();
		for (Entry e : children(u.uid, c.get("fid"), true)) {
			folders.put(folderJson(e));
		}
		for (Entry e : children(u.uid, c.get("fid"), false)) {
			files.put(fileJson(e));
		}
		JSONObject o = StubServer.ok();
		o.put("fid", c.get("fid"));
		o.put("folderlist", folders);
		o.put("filelist", files);
		return o;
	}

	/** The user's live files of a type code, wherever they are. */
	private List<Entry> ofType(int uid, String type) {
		List<Entry> out = new ArrayList<Entry>();
		List<String> exts = TYPES.get(type);
		for (Entry e : entries.values()) {
			if (e.uid == uid && !e.deleted && !e.folder && exts != null && exts.contains(e.type.toLowerCase())) {
				out.add(e);
			}
		}
		return out;
	}

	Object filter(Call c) throws Exception {
		User u = server.user(c);
		if (u == null) {
			return StubServer.err("20006", "用户不存在");
		}
		JSONArray files = new JSONArray();
		for (Entry e : ofType(u.uid, c.get("type"))) {
			files.put(fileJson(e));
		}
		JSONObject o = StubServer.ok();
		o.put("filelist", files);
		return o;
	}

	/** True when the folder (recycle bin included) already holds a name of this kind. */
	private boolean nameTaken(int uid, String parentid, boolean folder, String name, String type) {
		for (Entry e : entries.values()) {
			if (e.uid == uid && e.folder == folder && e.parentid.equals(parentid) && e.name.equalsIgnoreCase(name)
					&& e.type.equalsIgnoreCase(type)) {
				return true;
			}
		}
		return false;
	}

	Object folderAdd(Call c) {
		User u = server.user(c);
		String name = c.get("foldername");
		if (u == null || name.length() == 0) {
			return StubServer.err("30001", "文件夹名不能为空");
		}
		if (nameTaken(u.uid, c.get("parentid"), true, name, "")) {
			return StubServer.err("30003", "已有同名文件夹");
		}
		addFolder(u, c.get("parentid"), name);
		return StubServer.ok();
	}

	private void recycle(Entry e) {
		e.deleted = true;
		for (Entry child : entries.values()) {
			if (e.folder && !child.deleted && child.uid == e.uid && child.parentid.equals(e.id)) {
				recycle(child);
			}
		}
	}

	Object delete(Call c) {
		Entry e = own(c, c.get("id"));
		if (e == null || e.folder != c.get("type1").equals("1")) {
			return StubServer.err("30002", "文件不存在");
		}
		recycle(e);
		return StubServer.ok();
	}

	Object rename(Call c) {
		Entry e = own(c, c.get("id"));
		if (e == null || e.folder != c.get("type").equals("1")) {
			return StubServer.err("30002", "文件不存在");
		}
		if (nameTaken(e.uid, e.parentid, e.folder, c.get("name"), e.type)) {
			return StubServer.err("30004", "已有同名文件");
		}
		e.name = c.get("name");
		return StubServer.ok();
	}

	Object move(Call c) {
		Entry e = own(c, c.get("id"));
		String target = c.get("folderid");
		if (e == null || e.folder != c.get("type").equals("1") || !target.equals("0") && own(c, target) == null) {
			return StubServer.err("30002", "文件不存在");
		}
		e.parentid = target;
		return StubServer.ok();
	}

	/** By parentid: the names in that folder, recycle bin included; by type: the user's files of that type. */
	Object nameList(Call c) throws Exception {
		User u = server.user(c);
		if (u == null) {
			return StubServer.err("20006", "用户不存在");
		}
		JSONArray names = new JSONArray();
		if (c.params.containsKey("parentid")) {
			for (Entry e : entries.values()) {
				if (e.uid == u.uid && e.parentid.equals(c.get("parentid"))) {
					names.put(nameJson(e));
				}
			}
		} else {
			for (Entry e : ofType(u.uid, c.get("type"))) {
				names.put(nameJson(e));
			}
		}
		JSONObject o = StubServer.ok();
		o.put("name", names);
		return o;
	}

	/** A folder entry has the one key foldername, a file entry the two keys filename and filetype. */
	private static JSONObject nameJson(Entry e) throws Exception {
		JSONObject n = new JSONObject();
		if (e.folder) {
			n.put("foldername", e.name);
		} else {
			n.put("filename", e.name);
			n.put("filetype", e.type);
		}
		return n;
	}

	/** The target's chain of parents up to the root, nearest first. */
	Object moveVerification(Call c) throws Exception {
		JSONArray chain = new JSONArray();
		Entry e = own(c, c.get("fid"));
		while (e != null) {
			chain.put(new JSONObject().put("parentid", e.parentid));
			e = own(c, e.parentid);
		}
		JSONObject o = StubServer.ok();
		o.put("parentlist", chain);
		return o;
	}

	Object status(Call c) {
		Entry e = own(c, c.get("sid"));
		if (e == null || e.folder != c.get("type").equals("1")) {
			return StubServer.err("30002", "文件不存在");
		}
		e.status = c.get("status");
		return StubServer.ok();
	}

	Object stick(Call c) {
		Entry e = own(c, c.get("fid"));
		if (e == null || e.folder != c.get("type").equals("1")) {
			return StubServer.err("30002", "文件不存在");
		}
		e.sort = c.get("isstick");
		return StubServer.ok();
	}

	/** Shared files of every user whose full name holds the key, one page of `number` rows. */
	Object search(Call c) throws Exception {
		String key = c.get("key").toLowerCase();
		int number = Integer.parseInt(c.get("number"));
		int skip = (Integer.parseInt(c.get("page")) - 1) * number;
		JSONArray files = new JSONArray();
		for (Entry e : entries.values()) {
			if (!e.folder && !e.deleted && e.status.equals("1") && key.length() > 0
					&& (e.name + "." + e.type).toLowerCase().contains(key) && skip-- <= 0 && files.length() < number) {
				JSONObject f = new JSONObject();
				f.put("sid", e.id);
				f.put("filename", e.name);
				f.put("filetype", e.type);
				f.put("updatetime", String.valueOf(e.time));
				f.put("filesize", String.valueOf(e.bytes.length));
				f.put("username", server.users.get(e.uid).username);
				files.put(f);
			}
		}
		JSONObject o = StubServer.ok();
		o.put("filelist", files);
		return o;
	}

	/** A new name in the folder may be sent ("insert"); a name already there is refused. */
	Object beforeUpload(Call c) throws Exception {
		User u = server.user(c);
		String name = c.get("filename");
		int dot = name.lastIndexOf('.');
		if (u == null) {
			return StubServer.err("20006", "用户不存在");
		}
		if (nameTaken(u.uid, c.get("parentid"), false, dot < 0 ? name : name.substring(0, dot), dot < 0 ? "" : name.substring(dot + 1))) {
			JSONObject o = new JSONObject();
			o.put("ret", 30004);
			o.put("msg", "已有同名文件");
			return o;
		}
		JSONObject o = StubServer.ok();
		o.put("status", "insert");
		return o;
	}

	/** The multipart POST: the part file0 with its filename and bytes, stored under a new sid. */
	Object upload(Call c) throws Exception {
		User u = server.user(c);
		String body = new String(c.body, "ISO-8859-1");
		int head = body.indexOf("filename=\"");
		int start = body.indexOf("\r\n\r\n", head);
		int end = body.lastIndexOf("\r\n--" + BOUNDARY + "--");
		if (u == null || head < 0 || start < 0 || end < start) {
			return StubServer.err("30010", "上传不完整");
		}
		String name = new String(body.substring(head + 10, body.indexOf('"', head + 10)).getBytes("ISO-8859-1"), "UTF-8");
		String sid = addFile(u, c.get("parentid"), name, Arrays.copyOfRange(c.body, start + 4, end));
		entries.get(sid).status = c.get("status");
		JSONObject o = new JSONObject();
		o.put("ret", 0);
		o.put("sid", sid);
		return o;
	}

	/** The stored bytes of a sid, with the header msg telling whether it exists (always HTTP 200). */
	Object download(Call c) throws Exception {
		Entry e = entries.get(c.get("sid"));
		boolean found = e != null && !e.folder && !e.deleted;
		StubServer.Raw raw = new StubServer.Raw(found ? e.bytes : new byte[0], "application/octet-stream");
		JSONObject msg = new JSONObject();
		msg.put("ret", found ? 0 : 30002);
		msg.put("msg", found ? "成功" : "文件不存在");
		raw.headers.put("msg", URLEncoder.encode(msg.toString(), "UTF-8"));
		return raw;
	}
}
