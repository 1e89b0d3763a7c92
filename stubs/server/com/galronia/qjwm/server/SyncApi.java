// Replacement server, contacts as vCards and media backup folders.
// Contacts: per user, cards with a server key (cid), the phone's id and version. Media: per user,
// device, type and name a backup folder in the user's file tree.
package com.galronia.qjwm.server;

import com.galronia.qjwm.server.StubServer.Call;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncApi {
	/** One card in the cloud: cid is the server's key, id and version the phone's. */
	public static class Contact {
		public int cid, id, version;
		public VCard card;
	}

	final StubServer server;
	/** uid -> the user's cards. */
	public final Map<Integer, List<Contact>> contacts = new HashMap<Integer, List<Contact>>();
	int nextCid = 1;
	/** "uid|device|type|name" -> the fid of that backup folder in the user's file tree. */
	public final Map<String, String> mediaFolders = new HashMap<String, String>();

	SyncApi(StubServer server) {
		this.server = server;
		server.route("/api/contacts/contactscheck", this::contactsCheck);
		server.route("/api/contacts/contactsbackup", this::contactsBackup);
		server.route("/api/contacts/contactsvcard", this::contactsVcard);
		server.route("/api/contacts/ContactsUpdate", this::contactsUpdate);
		server.route("/api/media/mediafolders", this::mediaFolders);
		server.route("/api/media/mediabackup", this::mediaBackup);
	}

	void reset() {
		contacts.clear();
		nextCid = 1;
		mediaFolders.clear();
	}

	/** The user's cards (kept by the server for that user from now on). */
	public synchronized List<Contact> contactsOf(int uid) {
		List<Contact> list = contacts.get(uid);
		if (list == null) {
			list = new ArrayList<Contact>();
			contacts.put(uid, list);
		}
		return list;
	}

	/** Adds a card as another phone's backup would: the phone's id and version, a new cid. */
	public synchronized Contact addContact(int uid, int id, int version, VCard card) {
		Contact c = new Contact();
		c.cid = nextCid++;
		c.id = id;
		c.version = version;
		c.card = card;
		contactsOf(uid).add(c);
		return c;
	}

	Object contactsCheck(Call call) throws Exception {
		JSONArray list = new JSONArray();
		for (Contact c : contactsOf(server.user(call).uid)) {
			list.put(new JSONObject().put("id", c.id).put("version", c.version));
		}
		return StubServer.ok().put("contactslist", list);
	}

	/**
	 * The changed cards (multipart field file0), each with ORG "id,version,deviceId,model,kind":
	 * kind 1 replaces the card of that id, others are new; the cards of the deleted ids go.
	 */
	Object contactsBackup(Call call) throws Exception {
		List<Contact> list = contactsOf(server.user(call).uid);
		List<String> deleted = Arrays.asList(call.get("deletedids").split("\\."));
		list.removeIf(c -> deleted.contains(String.valueOf(c.id)));
		for (VCard card : Ezvcard.parse(filePart(call)).all()) {
			String[] org = card.getOrganization().getValues().get(0).split(",");
			int id = Integer.parseInt(org[0]);
			Contact c = null;
			for (Contact old : list) {
				if (org[4].equals("1") && old.id == id) {
					c = old;
				}
			}
			if (c == null) {
				c = addContact(server.user(call).uid, id, 0, card);
			}
			c.version = Integer.parseInt(org[1]);
			c.card = card;
		}
		return StubServer.ok();
	}

	/** The cards of the dot-joined ids, each with ORG "id,cid", as vCard text in "vcf". */
	Object contactsVcard(Call call) throws Exception {
		List<String> ids = Arrays.asList(call.get("ids").split("\\."));
		List<VCard> cards = new ArrayList<VCard>();
		for (Contact c : contactsOf(server.user(call).uid)) {
			if (ids.contains(String.valueOf(c.id))) {
				VCard card = new VCard(c.card);
				card.setOrganization(c.id + "," + c.cid);
				cards.add(card);
			}
		}
		return StubServer.ok().put("vcf", Ezvcard.write(cards).version(VCardVersion.V3_0).prodId(false).go());
	}

	/** The phone's new ids and versions of cards: updateids [{"id","cid","version"}]. */
	Object contactsUpdate(Call call) throws Exception {
		JSONArray ids = new JSONArray(call.get("updateids"));
		for (int i = 0; i < ids.length(); i++) {
			JSONObject o = ids.getJSONObject(i);
			for (Contact c : contactsOf(server.user(call).uid)) {
				if (String.valueOf(c.cid).equals(o.getString("cid"))) {
					c.id = Integer.parseInt(o.getString("id"));
					c.version = o.getInt("version");
				}
			}
		}
		return StubServer.ok();
	}

	/**
	 * The backup folder of a device, type (0 pictures, 1 music, 2 video) and name: "name" inside a
	 * folder named after the device in the user's root, made on first use.
	 */
	String mediaFolder(StubServer.User u, String device, String type, String name) {
		String key = u.uid + "|" + device + "|" + type + "|" + name;
		if (!mediaFolders.containsKey(key)) {
			String deviceKey = u.uid + "|" + device;
			if (!mediaFolders.containsKey(deviceKey)) {
				mediaFolders.put(deviceKey, server.files.addFolder(u, "0", device));
			}
			mediaFolders.put(key, server.files.addFolder(u, mediaFolders.get(deviceKey), name));
		}
		return mediaFolders.get(key);
	}

	/** The folders of json [{folder_name, back_type, device_name}] with their ids in "fidlist". */
	Object mediaFolders(Call call) throws Exception {
		JSONArray folders = new JSONArray(call.get("json"));
		JSONArray fids = new JSONArray();
		for (int i = 0; i < folders.length(); i++) {
			JSONObject f = folders.getJSONObject(i);
			String fid = mediaFolder(server.user(call), f.getString("device_name"), f.getString("back_type"),
					f.getString("folder_name"));
			fids.put(new JSONObject().put("folder_id", fid).put("back_type", f.getString("back_type"))
					.put("folder_name", f.getString("folder_name")));
		}
		return StubServer.ok().put("fidlist", fids);
	}

	/** One folder (folder_name, back_type, device_name), its id in "folderid". */
	Object mediaBackup(Call call) throws Exception {
		return StubServer.ok().put("folderid", mediaFolder(server.user(call), call.get("device_name"),
				call.get("back_type"), call.get("folder_name")));
	}

	/** The file of a multipart upload (one part), as text. */
	static String filePart(Call call) throws Exception {
		String body = new String(call.body, "UTF-8");
		String type = call.headers.get("Content-type").get(0);
		int start = body.indexOf("\r\n\r\n") + 4;
		int end = body.lastIndexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9));
		return body.substring(start, end);
	}
}
