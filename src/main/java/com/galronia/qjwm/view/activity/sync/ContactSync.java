/*
 * Activity that compares the phone's contacts with a list of contact ids and versions returned by
 * the cloud and moves changes between them. onCreate resets every list and flag, shows a loading
 * message and starts SyncDataRunnable on a new thread. handleMessage then drives the pass by
 * message code: 6 parses the cloud reply and posts 3; 3 either starts ShowListRunnable when
 * cloud-only or cloud-newer ids exist, or records the sync time; 4 starts UploadContactsRunnable;
 * 5 records the time and starts ReloadContactsRunnable. The worker methods share lists of
 * string-keyed maps: loadLocalContacts and loadDeletedIds gather phone data, diffContacts sorts
 * entries by id and version, buildChangedData writes changed contacts as vCards, parseVcfFile
 * reads vCards into cloudContacts, and classifyContacts with applyChanges writes them into the
 * contacts provider.
 */
package com.galronia.qjwm.view.activity.sync;

import a_vcard.android.syncml.pim.PropertyNode;
import a_vcard.android.syncml.pim.VDataBuilder;
import a_vcard.android.syncml.pim.VNode;
import a_vcard.android.syncml.pim.vcard.ContactStruct;
import a_vcard.android.syncml.pim.vcard.VCardComposer;
import a_vcard.android.syncml.pim.vcard.VCardException;
import a_vcard.android.syncml.pim.vcard.VCardParser;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.widget.Button;
import android.widget.TextView;

import com.galronia.qjwm.R;
import com.galronia.qjwm.request.MediaRequest;
import com.galronia.qjwm.util.ActivityStack;
import com.galronia.qjwm.util.AppPrefs;
import com.galronia.qjwm.util.DeviceInfo;
import com.galronia.qjwm.view.BaseActivity;
import com.galronia.qjwm.view.widget.NavTitle;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of one sync pass. parseCloudContacts, parseVcfFile, diffContacts and
 * classifyContacts clear their output lists before filling them. loadLocalContacts, loadDeletedIds
 * and deletedIds only append, so they depend on onCreate having started them empty.
 */
public class ContactSync extends BaseActivity {
	/**
	 * Built in onCreate with super.handler, the base activity's handler, not with the handler
	 * field declared below.
	 */
	MediaRequest cloudClient;
	// 获取文件保存的路径
	String backupPath = Environment.getExternalStorageDirectory()
			+ "/7958/backup.vcf";
	// 本页面的消息处理器
	Handler handler = new SyncMessageHandler(this);
	// 要删除的联系人的id组装在一起的字符串
	String deletedIds;
	// 本地联系人信息列表
	ArrayList<HashMap<String, Object>> localContacts;
	/**
	 * 云端联系人信息列表
	 */
	ArrayList<HashMap<String, Object>> cloudContacts;
	// 已删除的联系人的信息列表
	private ArrayList<HashMap<String, Object>> deletedContacts;
	/**
	 * 仅仅存在于云端的联系人
	 */
	private ArrayList<HashMap<String, Object>> cloudOnlyContacts;
	// 新的本地联系人,这一次同步,需要保存到本地的联系人
	ArrayList<HashMap<String, Object>> newLocalContacts;
	/**
	 * 变更的联系人,本地保存的信息变更
	 */
	ArrayList<HashMap<String, Object>> changedContacts;
	/**
	 * 云端版本较新的联系人
	 */
	private ArrayList<HashMap<String, Object>> outdatedContacts;
	// 本地已存在, 需要用云端数据更新的联系人
	ArrayList<HashMap<String, Object>> toUpdateContacts;
	private ArrayList<HashMap<String, Object>> pendingContacts;
	Button syncButton;
	TextView lastSyncView, localCountView, cloudCountView;
	String lastSyncText;
	// 从云端获取的联系人信息成功加载标志
	boolean cloudLoaded, syncStarted, localOnlyMode, cloudResponded;
	// 时间日期管理元素
	Calendar calendar;

	// 导航条布局
	private NavTitle navTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_contact_sync);
		ActivityStack.getInstance().addActivity(ContactSync.this);
		navTitle = (NavTitle) findViewById(R.id.title);
		navTitle.setOnNavBackClickListener(new SyncNavBackListener(ContactSync.this));

		// The calendar is read once here and never reset, so every later getTimeInMillis call
		// returns the moment this onCreate ran.
		calendar = Calendar.getInstance();
		syncButton = (Button) findViewById(R.id.confirmSync);
		lastSyncView = (TextView) findViewById(R.id.lastsyncdata);
		localCountView = (TextView) findViewById(R.id.localconut);
		cloudCountView = (TextView) findViewById(R.id.cloudconut);
		cloudClient = new MediaRequest(super.handler);
		cloudLoaded = false;
		syncStarted = false;
		localOnlyMode = false;
		cloudResponded = false;
		// Must start empty because loadDeletedIds appends to it and only trims a trailing dot.
		deletedIds = "";
		localContacts = new ArrayList<HashMap<String, Object>>();
		cloudContacts = new ArrayList<HashMap<String, Object>>();
		deletedContacts = new ArrayList<HashMap<String, Object>>();
		cloudOnlyContacts = new ArrayList<HashMap<String, Object>>();
		newLocalContacts = new ArrayList<HashMap<String, Object>>();
		changedContacts = new ArrayList<HashMap<String, Object>>();
		outdatedContacts = new ArrayList<HashMap<String, Object>>();
		toUpdateContacts = new ArrayList<HashMap<String, Object>>();
		pendingContacts = new ArrayList<HashMap<String, Object>>();
		showLoading("正在获取同步信息");
		// The first step of the pass runs on a new thread; the pass then continues through the
		// message codes in handleMessage.
		new Thread(new SyncDataRunnable(ContactSync.this)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addActivity call made in onCreate.
		ActivityStack.getInstance().removeActivity(ContactSync.this);
	}

	@Override
	public void handleMessage(Message msg) {//处理Handler的传入数据
		// The base handler sees every message first. Codes with no case here, including 2, which
		// this class posts itself, fall to default and do nothing in this switch.
		super.handleMessage(msg);

		long lastSyncData;
		Message m;
		switch (msg.what) {
		case 6:// 收到云端返回的联系人信息
			// Code 6 carries the cloud reply as a JSONObject in msg.obj. cloudResponded marks that
			// a reply arrived at all, while cloudLoaded is false only when the reply's
			// contactslist was empty.
			cloudResponded = true;
			if (parseCloudContacts(msg))
				cloudLoaded = true;
			else
				cloudLoaded = false;
			break;

		case 3:// 本地联系人信息和从云端获取的数据到位
			// A non-empty id string means diffContacts found cloud-only or cloud-newer contacts;
			// an empty one means nothing needs to come from the cloud, so the pass ends here.
			if (!(joinChangedIds().equals(""))) {
				new Thread(new ShowListRunnable(ContactSync.this)).start();
			} else {
				// 无变更,同步完成,保存同步时间,显示本地联系人数量
				syncButton.setEnabled(true);

				lastSyncData = calendar.getTimeInMillis();
				AppPrefs
						.getInstance(ContactSync.this)
						.putString("lastsyncdata", String.valueOf(lastSyncData));

				// Shows the size of localContacts as already loaded, while code 5 recounts from
				// the provider instead.
				localCountView.setText(String.valueOf(localContacts.size()));
				new Thread(new FinishSyncRunnable(ContactSync.this)).start();
				m = new Message();
				m.what = 2;
				handler.sendMessage(m);
			}
			break;

		case 4:
			new Thread(new UploadContactsRunnable(ContactSync.this)).start();
			break;

		case 5:// 同步完成,保存同步时间,显示本地联系人数量
			syncButton.setEnabled(true);

			lastSyncData = calendar.getTimeInMillis();
			AppPrefs
					.getInstance(ContactSync.this)
					.putString("lastsyncdata", String.valueOf(lastSyncData));
			// Uses the same has-phone-number rule as loadLocalContacts, so the count matches what
			// a fresh load would list.
			localCountView.setText(String.valueOf(countPhoneContacts()));
			new Thread(new ReloadContactsRunnable(this)).start();
			break;

		default:
			break;
		}
	}

	/**
	 * Replaces cloudContacts with the id and version of each entry in contactslist and posts code
	 * 3. It returns false only for an empty list; in that case code 3 is posted only when
	 * localOnlyMode is off, and the cloud count label is not updated. A JSONException, such as a
	 * missing contactslist, is printed. The method still shows the count, posts 3 and returns
	 * true, keeping whatever entries were read before the error.
	 */
	private boolean parseCloudContacts(Message msg) {
		JSONObject response = (JSONObject) msg.obj;
		cloudContacts.clear();
		JSONArray infos;
		try {
			infos = response.getJSONArray("contactslist");

			// 云端返回无联系人
			if (infos.length() == 0) {
				if (!(localOnlyMode)) {
					Message m = new Message();
					m.what = 3;
					handler.sendMessage(m);
				}
				return false;
			}

			// 被执行的代码意味着云端返回了联系人数据
			JSONObject current;
			HashMap<String, Object> cloudMap;
			for (int i = 0; i < infos.length(); i++) {
				current = infos.getJSONObject(i);
				cloudMap = new HashMap<String, Object>();
				// Values are stored as JSON gave them. diffContacts compares ids through
				// String.valueOf but casts version to Integer, so version must arrive as a JSON
				// integer.
				cloudMap.put("id", current.get("id"));
				cloudMap.put("version", current.get("version"));
				cloudContacts.add(cloudMap);
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		cloudCountView.setText(String.valueOf(cloudContacts.size()));

		Message m = new Message();
		m.what = 3;
		handler.sendMessage(m);

		return true;
	}

	// 读取本地已标记为删除的联系人id
	final void loadDeletedIds() {
		// 获取已标记为删除的联系人id
		Cursor c = getContentResolver().query(RawContacts.CONTENT_URI,
				new String[] { RawContacts._ID }, RawContacts.DELETED + "=1",
				null, null);
		HashMap<String, Object> deletedMap;
		// Each raw contact flagged DELETED=1 is added to deletedContacts as an Integer id and
		// appended to deletedIds with a dot; the last dot is cut after the loop, so ids 5 and 9
		// give "5.9". Nothing is cleared here, so a second call appends the same ids again.
		while (c.moveToNext()) {
			int id = c.getInt(c.getColumnIndex(RawContacts._ID));
			deletedIds += id + ".";
			deletedMap = new HashMap<String, Object>();
			deletedMap.put("id", id);
			deletedContacts.add(deletedMap);
		}
		c.close();
		if (!(deletedIds.equals("")))
			deletedIds = deletedIds.substring(0, deletedIds.length() - 1);

		System.out.println("del id" + deletedIds);
	}

	/**
	 * Appends one map per contact that has a phone number, without clearing localContacts first.
	 * The id and version come from the contact's first raw contact. When no raw contact exists,
	 * the id stays empty and the version stays 1.
	 */
	final void loadLocalContacts() {
		ContentResolver cr = getContentResolver();
		Cursor cur = cr.query(Contacts.CONTENT_URI, null, null, null, null);

		// 手机中已添加联系人，记录数大于“0”
		if (cur.getCount() > 0) {
			// 最外层循环，遍历联系人
			while (cur.moveToNext()) {
				String id, rawId = "";
				int version = 1;
				id = cur.getString(cur.getColumnIndex(Contacts._ID));

				// 获取联系人版本号
				Cursor rawCur = cr.query(RawContacts.CONTENT_URI, null,
						Data.CONTACT_ID + "=?", new String[] { id }, null);
				if (rawCur.moveToFirst()) {
					rawId = rawCur.getString(rawCur
							.getColumnIndex(RawContacts._ID));
					version = rawCur.getInt(rawCur.getColumnIndex(RawContacts.VERSION));
				}
				rawCur.close();

				// 没手机号的不同步
				if (Integer
						.parseInt(cur.getString(cur
								.getColumnIndex(Contacts.HAS_PHONE_NUMBER))) > 0) {
					// 获取联系人手机号记录
					Cursor pCur = cr.query(
							Phone.CONTENT_URI,
							null,
							Phone.RAW_CONTACT_ID + "=?",
							new String[] { rawId }, null);
					ArrayList<ContactStruct.PhoneData> tels = new ArrayList<ContactStruct.PhoneData>();
					String name = "";
					ContactStruct.PhoneData tel;
					byte[] photo = null;
					// Every phone row overwrites name with its display name, so the last row's
					// name is kept. A raw contact with no phone rows gets an empty name and an
					// empty tels list.
					while (pCur.moveToNext()) {
						name = pCur
								.getString(pCur.getColumnIndex(Phone.DISPLAY_NAME));
						String number = pCur.getString(pCur
								.getColumnIndex(Phone.NUMBER));
						String type = pCur.getString(pCur.getColumnIndex(Phone.TYPE));
						String label = pCur.getString(pCur.getColumnIndex(Phone.LABEL));
						int ifPrimary = pCur
								.getInt(pCur.getColumnIndex(Phone.IS_PRIMARY));

						tel = new ContactStruct.PhoneData();
						tel.data = number;
						// Phone.TYPE is read as a string and parsed into the provider's numeric
						// type, such as Phone.TYPE_MOBILE. buildChangedData passes this list
						// unchanged as the vCard phone list.
						tel.type = Integer.parseInt(type);
						tel.label = label;
						if (ifPrimary == 1)
							tel.isPrimary = true;
						else
							tel.isPrimary = false;
						tels.add(tel);
						// 获取联系人头像
						Long phoneId = pCur.getLong(pCur
								.getColumnIndex(Phone.PHOTO_ID));
						// The photo is opened from the aggregate contact, not the raw one, and
						// decoded again for every phone row with a photo id, so the last decoded
						// copy is kept.
						if (phoneId > 0) {
							InputStream inputStream = Contacts.openContactPhotoInputStream(cr,
									ContentUris.withAppendedId(Contacts.CONTENT_URI,Integer.parseInt(id)));
							Bitmap photoBM = BitmapFactory.decodeStream(inputStream);
							photo = compressBitmap(photoBM);
						}
					}
					pCur.close();

					// 获取联系人邮箱
					ArrayList<ContactStruct.ContactMethod> emails = new ArrayList<ContactStruct.ContactMethod>();
					Cursor emailCur = cr.query(Email.CONTENT_URI, null,
							Email.RAW_CONTACT_ID + "=?", new String[] { rawId },
							null);
					if (emailCur.moveToFirst()) {
						do {
							// 遍历所有的邮箱
							String emailType = emailCur
									.getString(emailCur
											.getColumnIndex(Email.TYPE));
							String emailValue = emailCur
									.getString(emailCur
											.getColumnIndex(Email.DATA));

							ContactStruct.ContactMethod email = new ContactStruct.ContactMethod();
							email.data = emailValue;
							// Email.DATA is the address column. The type is parsed into the
							// provider's numeric email type for the vCard writer.
							email.type = Integer.parseInt(emailType);
							emails.add(email);

						} while (emailCur.moveToNext());
					}
					emailCur.close();

					// 获取联系人的地址
					Cursor addressCur = cr
							.query(StructuredPostal.CONTENT_URI,
									null,
									StructuredPostal.RAW_CONTACT_ID + "=?",
									new String[] { rawId }, null);
					if (addressCur.moveToFirst()) {
						while (addressCur.moveToNext()) {
						}
					}
					addressCur.close();

					// id is the raw contact id (rawId), the id the cloud, the deleted list and the
					// updates use; photo may be null.
					HashMap<String, Object> data = new HashMap<String, Object>();
					data.put("id", rawId);
					data.put("version", version);
					data.put("name", name);
					data.put("tels", tels);
					data.put("emails", emails);
					data.put("photo", photo);

					localContacts.add(data);
				}
			}
			cur.close();
		}
	}

	/*
	 * 对比本地与远程联系人，生成变更的联系人list变量changedContacts
	 */
	final void diffContacts() {
		// Requires cloudContacts, localContacts and deletedContacts to be loaded. The cloud pass
		// sends a matched id to changedContacts (kind 1, local newer) or outdatedContacts (cloud
		// newer), and an unmatched id that is not locally deleted to cloudOnlyContacts. The local
		// pass adds local ids missing from the cloud with kind 0. Example: cloud {7:v2, 8:v1},
		// local {7:v3, 9:v1}, deleted {8} gives changed = [7 kind 1, 9 kind 0], with outdated and
		// cloud-only empty.
		changedContacts.clear();
		outdatedContacts.clear();
		cloudOnlyContacts.clear();
		int versionLocal;
		int versionCloud;
		/*
		 * 遍历云端联系人id，查看是否在本地存在。不存在且未在本地被删除的，加入仅存在于云端的联系人列表
		 */
		boolean isNotFound = false;

		for (int n = 0; n < cloudContacts.size(); n++) {
			HashMap<String, Object> cloudItem = cloudContacts.get(n);

			// Ids are compared as strings because local ids are raw-contact id strings, while
			// cloud ids keep whatever JSON type they arrived with.
			String cloudItemId = String.valueOf(cloudItem.get("id"));
			versionCloud = (Integer) (cloudItem.get("version"));

			// 云端id在手机联系人中是否存在判断
			for (int m = 0; m < localContacts.size(); m++) {
				HashMap<String, Object> localItem = localContacts.get(m);
				String localitemId = String.valueOf(localItem.get("id"));
				if (localitemId.equals(cloudItemId)) {// 云端id在手机存在判断
					versionLocal = (Integer) (localItem.get("version"));

					// Equal versions put the contact in no list, so unchanged contacts take no
					// part in the sync.
					if (versionLocal > versionCloud) {// 手机版本号大于云端版本号的
														// 也就是手机联系人有更新

						localItem.put("kind", 1);
						changedContacts.add(localItem);
					} else if (versionLocal < versionCloud) {// 云端版本号大于手机版本的
						// 云端联系人有更新
						outdatedContacts.add(cloudItem);
					}
					isNotFound = false;
					break;
				} else {
					// The flag is set on every comparison, so after the loop it is true exactly
					// when no local id matched. An empty localContacts leaves it unset, which the
					// size check below covers.
					isNotFound = true;
				}
			}

			// 找不到id对应的联系人 或本地未存任何联系人
			if (isNotFound || localContacts.size() == 0) {

				boolean isDeleting = false;
				for (int i = 0; i < deletedContacts.size(); i++) {
					HashMap<String, Object> item = deletedContacts.get(i);
					String itemId = String.valueOf(item.get("id"));
					// A cloud id that is still marked deleted on the phone is not brought back;
					// isDeleting ends true only when no deleted id matched.
					if (itemId.equals(cloudItemId)) {// 云端id在手机被删除存在判断
						isDeleting = false;
						break;
					} else {
						isDeleting = true;
					}
				}
				if (isDeleting || deletedContacts.size() == 0) { // 该删除的就不在进入同步操作了
					cloudOnlyContacts.add(cloudItem);
				}
			}
		}
		// 遍历手机联系人id，查看云端是否存在。不存在的话则放入到变更联系人列表，以便本地同步上传云端
		isNotFound = false;
		for (int m = 0; m < localContacts.size(); m++) {
			HashMap<String, Object> localItem = localContacts.get(m);
			String localitemId = String.valueOf(localItem.get("id"));
			boolean isFind = false;
			for (int n = 0; n < cloudContacts.size(); n++) {
				HashMap<String, Object> cloudItem = cloudContacts.get(n);
				String cloudItemId = String.valueOf(cloudItem.get("id"));
				if (cloudItemId.equals(localitemId)) {// 云端id在手机不在判断
					isFind = true;
					break;
				} else {
					isFind = false;
				}
			}
			if (isFind) {
				isNotFound = false;
			} else {
				isNotFound = true;
			}
			// 云端无联系人时不加入变更列表
			if (isNotFound && cloudContacts.size() > 0) {
				localItem.put("kind", 0);
				changedContacts.add(localItem);
			}
		}
	}

	/*
	 * 将变更的联系人写入.contactvcf文件
	 */
	final File buildChangedData() {
		// 判断sd卡是否存在
		String sdCardPath;
		// Returns null when external storage is not mounted. Otherwise it returns the .contactvcf
		// file in the storage root, holding one vCard per changedContacts entry, or just a blank
		// line when there are none. Write errors are printed and the file is still returned.
		File sdCardDir = null;
		String sdStatus = Environment.getExternalStorageState();
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			sdCardPath = Environment.getExternalStorageDirectory() + "/";
			sdCardDir = new File(sdCardPath + ".contactvcf");
			if (changedContacts.size() == 0) {
				try {
					if (!sdCardDir.exists()) {
						sdCardDir.createNewFile();
					}

					FileWriter fw = new FileWriter(sdCardDir);
					PrintWriter pw = new PrintWriter(fw);
					pw.println("");
					fw.close();

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				try {
					OutputStreamWriter ow = new OutputStreamWriter(
							new FileOutputStream(sdCardDir), "UTF-8");

					VCardComposer composer = new VCardComposer();

					String vcfString = "";
					for (int i = 0; i < changedContacts.size(); i++) {
						HashMap item = changedContacts.get(i);
						ContactStruct vcard = new ContactStruct();
						// The company value carries the sync keys as id,version,device id,device
						// model,kind. For example, raw contact 12 at version 3 changed locally
						// gives 12,3,<device id>,<model>,1. A comma inside any of these values
						// would shift the fields after it.
						vcard.company = item.get("id") + "," + item.get("version")
								+ "," + DeviceInfo.getDeviceId(ContactSync.this) + ","
								+ DeviceInfo.getDeviceModel() + "," + item.get("kind");
						vcard.name = (String) item.get("name");
						vcard.phoneList = (List) (item.get("tels"));
						List<ContactStruct.ContactMethod> emails = (List<ContactStruct.ContactMethod>) item
								.get("emails");
						for (int k = 0; k < emails.size(); k++) {
							ContactStruct.ContactMethod email = emails.get(k);
							vcard.addContactmethod(1, email.type, email.data, null, false);
						}
						// photoBytes stays null when loadLocalContacts found no photo.
						vcard.photoBytes = (byte[]) item.get("photo");

						String oneItem = composer.createVCard(vcard, 2);
						vcfString += oneItem;
					}
					// All vCards are joined in memory and written with a single write after the
					// loop.
					ow.write(vcfString);
					ow.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return sdCardDir;
	}

	/*
	 * 解析vcf文件，并读取信息为list，存于cloudContacts中
	 */
	final void parseVcfFile(String path) {
		// Replaces cloudContacts with one map per vCard in the UTF-8 file at path: id and cid from
		// ORG, name from FN, tels and emails as lists of {type, data} maps, and photo as the LOGO
		// string. Read or parse failures are printed, and maps are then built from whatever nodes
		// the builder holds.
		cloudContacts.clear();
		VCardParser vcfParser = new VCardParser();
		VDataBuilder avf = new VDataBuilder();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(
					path), "UTF-8"));
			String content = "";
			String line;
			while ((line = br.readLine()) != null) {
				// readLine drops the line endings, so a newline is added back to keep the vCard
				// line structure the parser needs.
				content += line + "\n";
			}
			br.close();
			if (!vcfParser.parse(content, "UTF-8", avf)) {
				throw new VCardException("Could not parse vCard file: " + path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (VNode item : avf.vNodeList) {
			ArrayList<PropertyNode> allThisList = item.propList;
			HashMap<String, Object> contact = new HashMap<String, Object>();
			String name = null;
			int idInt = 0;
			int cidInt = 0;
			ArrayList tels = new ArrayList();
			ArrayList emails = new ArrayList();
			String photo = null;

			for (PropertyNode infor : allThisList) {
				if ("FN".equals(infor.propName)) {
					name = infor.propValue;
					break;
				}
			}
			for (PropertyNode infor : allThisList) {
				if ("TEL".equals(infor.propName)) {
					HashSet<String> itemTypes = (HashSet<String>) infor.paramMap_TYPE;
					HashMap tel = new HashMap();
					// paramMap_TYPE is a HashSet, so with several TYPE values the one kept is
					// whichever the set iterates last, not the first one written. With no TYPE
					// values, phoneTypeToInt falls back to TYPE_HOME.
					Iterator<String> iter = itemTypes.iterator();
					String linetype = "";
					while (iter.hasNext()) {
						linetype = iter.next();
					}

					String key = infor.propValue;
					tel.put("type", phoneTypeToInt(linetype));
					tel.put("data", key);
					tels.add(tel);

				}
			}
			for (PropertyNode infor : allThisList) {
				if ("EMAIL".equals(infor.propName)) {
					// Same last-type rule as for TEL, mapped by emailTypeToInt.
					HashSet<String> itemTypes = (HashSet<String>) infor.paramMap_TYPE;
					HashMap email = new HashMap();
					Iterator<String> iter = itemTypes.iterator();
					String linetype = "";
					while (iter.hasNext()) {
						linetype = iter.next();
					}

					String key = infor.propValue;
					email.put("type", emailTypeToInt(linetype));
					email.put("data", key);
					emails.add(email);

				}
			}
			for (PropertyNode infor : allThisList) {
				if ("ORG".equals(infor.propName)) {
					String key = infor.propValue;
					// ORG must hold at least two comma-separated integers, id then cid. This loop
					// is outside the try above, so a shorter or non-numeric ORG throws out of the
					// method. With no ORG, id and cid stay 0.
					String[] ids = key.split(",");
					idInt = Integer.parseInt(ids[0]);
					cidInt = Integer.parseInt(ids[1]);
					break;
				}
			}
			for (PropertyNode infor : allThisList) {
				if ("LOGO".equals(infor.propName)) {
					photo = infor.propValue;
					break;
				}
			}

			// id and cid are stored as Integers; classifyContacts and makeJSONArray read them
			// through String.valueOf.
			contact.put("id", idInt);
			contact.put("cid", cidInt);
			contact.put("name", name);
			contact.put("tels", tels);
			contact.put("emails", emails);
			contact.put("photo", photo);
			cloudContacts.add(contact);
		}

	}

	// 执行保存新联系人到本地和更新本地已有联系人
	final void applyChanges() {
		// Inserts run before updates. An exception inside updateContacts stops the remaining
		// updates and is printed here, while insertNewContacts handles its failures one contact at
		// a time.
		insertNewContacts();
		try {
			updateContacts(toUpdateContacts);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 往电话本里添加新联系人（包含联系人，电话，邮箱等信息）
	 */
	@SuppressWarnings("unchecked")
	private void insertNewContacts() {
		// Each contact is created in stages: one batch inserts a raw contact with no account plus
		// its structured name, then a separate batch adds each phone and each email. tels and
		// emails must be lists of maps with data and type entries, the shape parseVcfFile builds.
		if (newLocalContacts != null) {

			ArrayList<HashMap<String, Object>> contactList = newLocalContacts;
			String rawcontactId = "";

			for (int i = 0; i < contactList.size(); i++) {

				HashMap<String, Object> contact = contactList.get(i);
				String displayName = (String) contact.get("name");

				// 联系人电话信息
				ArrayList<HashMap<String, Object>> contactTels = (ArrayList<HashMap<String, Object>>) contact
						.get("tels");
				// 联系人邮箱信息
				ArrayList<HashMap<String, Object>> contactEmail = (ArrayList<HashMap<String, Object>>) contact
						.get("emails");

				ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
				// RawContacts.CONTENT_URI为RawContacts的内容URI

				operations.add(ContentProviderOperation
						.newInsert(RawContacts.CONTENT_URI)
						.withValue(RawContacts.ACCOUNT_TYPE, null)
						.withValue(RawContacts.ACCOUNT_NAME, null).build());

				// 往Data.CONTENT_URI里添加数据（联系人的名字），Data用来储存联系人关于name、phone、email等的数据。
				// withValueBackReference方法用于获取在operations中对应有RawContacts._ID的索引（即第一个添加的aContentProviderOperation的索引）

				ContentProviderOperation.newInsert(Data.CONTENT_URI)
						.withValueBackReference(RawContacts.Data.RAW_CONTACT_ID, 0)
						.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
						.withValue(StructuredName.DISPLAY_NAME, displayName).build();

				operations.add(ContentProviderOperation
						.newInsert(Data.CONTENT_URI)
						.withValueBackReference(Data.RAW_CONTACT_ID, 0)
						.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
						.withValue(StructuredName.DISPLAY_NAME, displayName).build());

				ContentProviderResult[] results;
				try {
					results = getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
					if (results != null) {
						// results[0] belongs to the raw contact insert. Its new row id replaces
						// the contact's id in newLocalContacts; for example, an insert URI ending
						// in /215 gives id "215".
						rawcontactId = String.valueOf(ContentUris
								.parseId(results[0].uri));
						contact.remove("id");
						contact.put("id", rawcontactId);
					}

				} catch (Exception e) {
					e.printStackTrace();
					// A failed batch skips this contact's phones and emails, since there is no raw
					// contact to attach them to.
					continue;
				}
				// 往data表入电话数据

				for (int j = 0; j < contactTels.size(); j++) {

					HashMap<String, Object> tel = contactTels.get(j);

					String insertId = rawcontactId;
					// These are the provider's phone mime type and its data1 (number) and data2
					// (type) columns. The type is stored as the string form of the parsed integer.
					String mimeType = "vnd.android.cursor.item/phone_v2";
					String key = "data1";
					String typeKey = "data2";
					String value = (String) tel.get("data");

					String type = String.valueOf(tel.get("type"));

					insertContactData(insertId, mimeType, key, typeKey, value, type);
				}

				for (int j = 0; j < contactEmail.size(); j++) {

					HashMap<String, Object> email = contactEmail.get(j);

					String insertId = rawcontactId;
					// Email mime type with data1 as the address and data2 as the type.
					String mimeType = "vnd.android.cursor.item/email_v2";
					String key = "data1";
					String typeKey = "data2";
					String value = (String) email.get("data");

					String type = String.valueOf(email.get("type"));

					insertContactData(insertId, mimeType, key, typeKey, value, type);
				}

			}
		}
	}

	/**
	 * Inserts one Data row for an existing raw contact in its own single-operation batch. Failures
	 * are printed and not passed to the caller, so one bad row does not stop the rows after it.
	 */
	private void insertContactData(String insertId, String mimeType,
			String key, String typeKey, String value, String type) {
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

		// 添加数据
		operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValue(Data.RAW_CONTACT_ID, insertId)
				.withValue(Data.MIMETYPE, mimeType)
				.withValue(key, value)
				.withValue(typeKey, type)
				.build());

		try {

			getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 更新本地已有联系人数据
	 * 
	 * @param contacts
	 */
	private void updateContacts(ArrayList<HashMap<String, Object>> contacts)
			throws Exception {
		// For each contact, id is the phone's raw contact id. The structured-name row's display
		// name is updated in place, then all phone rows are deleted and re-inserted from tels,
		// then all email rows the same way. Each delete and insert is its own batch, so an
		// exception between them leaves rows deleted but not all re-inserted, and the exception
		// reaches applyChanges.
		for (int i = 0; i < contacts.size(); i++) {

			HashMap<String, Object> contact = contacts.get(i);
			String id = String.valueOf(contact.get("id"));
			String name = (String) contact.get("name");
			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, Object>> tells = (ArrayList<HashMap<String, Object>>) contact
					.get("tels");
			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, Object>> emails = (ArrayList<HashMap<String, Object>>) contact
					.get("emails");

			ContentValues values = new ContentValues();
			values.put(Data.RAW_CONTACT_ID, id);
			values.put(StructuredName.DISPLAY_NAME, name);
			String whereName = Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE
					+ "=?";
			String[] whereNameParams = new String[] {
					id,
					StructuredName.CONTENT_ITEM_TYPE };
			// If the raw contact has no name row, this update matches nothing and no name is
			// added.
			getContentResolver().update(ContactsContract.Data.CONTENT_URI,
					values, whereName, whereNameParams);

			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			operations
					.add(ContentProviderOperation
							.newDelete(Data.CONTENT_URI)
							.withSelection(
									Data.RAW_CONTACT_ID + "=? AND "
											+ Data.MIMETYPE + "=?",
									new String[] {
											String.valueOf(id),
											Phone.CONTENT_ITEM_TYPE }).build());
			getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);

			for (int j = 0; j < tells.size(); j++) {

				HashMap<String, Object> telHashMap = tells.get(j);

				String number = (String) telHashMap.get("data");
				String type = String.valueOf(telHashMap.get("type"));

				operations = new ArrayList<ContentProviderOperation>();
				operations.add(ContentProviderOperation
						.newInsert(Data.CONTENT_URI)
						.withValue(Data.RAW_CONTACT_ID, id)
						.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
						.withValue(Phone.NUMBER, number)
						.withValue(Phone.TYPE, type).build());
				getContentResolver().applyBatch(ContactsContract.AUTHORITY,
						operations);
			}

			operations = new ArrayList<ContentProviderOperation>();
			operations
					.add(ContentProviderOperation
							.newDelete(Data.CONTENT_URI)
							.withSelection(
									Data.RAW_CONTACT_ID + "=? AND "
											+ Data.MIMETYPE + "=?",
									new String[] {
											String.valueOf(id),
											Email.CONTENT_ITEM_TYPE }).build());
			getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);

			for (int j = 0; j < emails.size(); j++) {

				HashMap<String, Object> emalHashMap = emails.get(j);

				String number = (String) emalHashMap.get("data");
				String type = String.valueOf(emalHashMap.get("type"));

				operations = new ArrayList<ContentProviderOperation>();
				operations.add(ContentProviderOperation
						.newInsert(Data.CONTENT_URI)
						.withValue(Data.RAW_CONTACT_ID, id)
						.withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
						.withValue(Email.ADDRESS, number)
						.withValue(Email.TYPE, type).build());
				getContentResolver().applyBatch(ContactsContract.AUTHORITY,
						operations);
			}

		}
	}

	/*
	 * 将云端联系人分为需新增到本地的和需更新到本地的
	 */
	final void classifyContacts() {
		// Splits cloudContacts by id: ids found in cloudOnlyContacts go to newLocalContacts and
		// all others go to toUpdateContacts. When cloudOnlyContacts is empty, every entry goes to
		// the update list. This must run after diffContacts, since it reads and then clears
		// cloudOnlyContacts and outdatedContacts. Example: cloud ids {4, 7} with cloud-only {4}
		// give new = [4] and update = [7].
		newLocalContacts.clear();
		toUpdateContacts.clear();
		for (int i = 0; i < cloudContacts.size(); i++) {
			HashMap<String, Object> cloudItem = cloudContacts.get(i);
			String idFromRemote = String.valueOf(cloudItem.get("id"));

			// 遍历本地不存在的id列表，放入newLocalContacts;存在就放入toUpdateContacts
			boolean isNotFound = false;
			for (int m = 0; m < cloudOnlyContacts.size(); m++) {
				HashMap<String, Object> localitem = cloudOnlyContacts.get(m);
				String idFromLocal = String.valueOf(localitem.get("id"));
				if (idFromLocal.equals(idFromRemote)) {
					newLocalContacts.add(cloudItem);
					isNotFound = false;
					break;
				} else {
					isNotFound = true;
				}

			}

			if (isNotFound) {
				toUpdateContacts.add(cloudItem);
			} else if (cloudOnlyContacts.size() == 0) {
				toUpdateContacts.add(cloudItem);
			}

		}

		cloudOnlyContacts.clear();
		outdatedContacts.clear();

	}

	// 拼接仅存在于云端和云端有更新的联系人的id，以"."分隔
	final String joinChangedIds() {

		// Cloud-only ids come first, then cloud-newer ids, joined by dots with the trailing dot
		// removed. For example, cloud-only {4} and outdated {7, 9} give "4.7.9", while two empty
		// lists give an empty string.
		String ids = "";
		String id;
		for (int i = 0; i < cloudOnlyContacts.size(); i++) {
			id = String.valueOf(cloudOnlyContacts.get(i).get("id"));
			ids += id + ".";
		}
		for (int i = 0; i < outdatedContacts.size(); i++) {
			id = String.valueOf(outdatedContacts.get(i).get("id"));
			ids += id + ".";
		}
		if (!(ids.equals("")))
			ids = ids.substring(0, ids.length() - 1);

		return ids;
	}

	// 生成jsonarray,序列化联系人的id、cid和本地版本号
	JSONArray makeJSONArray(
			ArrayList<HashMap<String, Object>> contacts) {
		// Builds one {id, cid, version} object per contact, with id and cid as strings and version
		// read from the raw contact whose _id equals id. If no such row exists, version falls back
		// to 2, and a missing cid is sent as the string "null". Example: {id 215, cid 3} at
		// version 5 gives {"id":"215","cid":"3","version":5}.
		JSONArray result = new JSONArray();

		for (int i = 0; i < contacts.size(); i++) {
			HashMap<String, Object> item = contacts.get(i);
			HashMap hash = new HashMap();
			String id = String.valueOf(item.get("id"));
			String cid = String.valueOf(item.get("cid"));
			int version = 2;

			Cursor versionCur = getContentResolver().query(
					RawContacts.CONTENT_URI,
					new String[] { RawContacts.VERSION }, "_id=?",
					new String[] { id }, null);
			if (versionCur.moveToFirst()) {
				version = versionCur.getInt(versionCur
						.getColumnIndex(RawContacts.VERSION));
			}

			versionCur.close();
			hash.put("id", id);
			hash.put("cid", cid);
			hash.put("version", version);
			result.put(new JSONObject(hash));
		}

		return result;
	}

	/**
	 * Counts aggregate contacts whose HAS_PHONE_NUMBER is above zero, the same rule
	 * loadLocalContacts uses to skip contacts.
	 */
	private int countPhoneContacts() {
		int count = 0;
		Cursor cur = getContentResolver().query(Contacts.CONTENT_URI, null,
				null, null, null);

		// 手机中已添加联系人，记录数大于“0”
		if (cur.getCount() > 0) {
			// 最外层循环，遍历联系人
			while (cur.moveToNext()) {
				// 没手机号的不计数
				if (Integer
						.parseInt(cur.getString(cur
								.getColumnIndex(Contacts.HAS_PHONE_NUMBER))) > 0) {
					count += 1;
				}

			}
		}

		cur.close();

		return count;
	}

	// Compresses the Bitmap as PNG and returns the bytes
	private byte[] compressBitmap(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so Bitmap.compress ignores the quality value 50.
		bmp.compress(Bitmap.CompressFormat.PNG, 50, baos);
		return baos.toByteArray();
	}

	/**
	 * Maps a vCard TEL type name to a Phone.TYPE_* value. Names match exactly and
	 * case-sensitively, and any name not listed gives TYPE_HOME; for example, CELL gives
	 * TYPE_MOBILE.
	 */
	private int phoneTypeToInt(String type) {
		int kind = Phone.TYPE_HOME;
		if (type.equals("CUSTOM")) {
			kind = Phone.TYPE_CUSTOM;
		} else if (type.equals("HOME")) {
			kind = Phone.TYPE_HOME;
		} else if (type.equals("CELL")) {
			kind = Phone.TYPE_MOBILE;
		} else if (type.equals("WORK")) {
			kind = Phone.TYPE_WORK;
		} else if (type.equals("FAX_WORK")) {
			kind = Phone.TYPE_FAX_WORK;
		} else if (type.equals("FAX_HOME")) {
			kind = Phone.TYPE_FAX_HOME;
		} else if (type.equals("PAGER")) {
			kind = Phone.TYPE_PAGER;
		} else if (type.equals("OTHER")) {
			kind = Phone.TYPE_OTHER;
		}

		return kind;
	}

	/**
	 * Same rule for EMAIL types: only CUSTOM, HOME, WORK and OTHER are recognised, and anything
	 * else maps to Email.TYPE_HOME.
	 */
	private int emailTypeToInt(String type) {
		int kind = Email.TYPE_HOME;
		if (type.equals("CUSTOM")) {
			kind = Email.TYPE_CUSTOM;
		} else if (type.equals("HOME")) {
			kind = Email.TYPE_HOME;
		} else if (type.equals("WORK")) {
			kind = Email.TYPE_WORK;
		} else if (type.equals("OTHER")) {
			kind = Email.TYPE_OTHER;
		}

		return kind;
	}
}
