/*
 * Front for contact and media work: each public method queues one task on the shared thread pool.
 * syncContacts and requestContactsByIds go through the backup and vCard clients, while the rest
 * post forms to the URLs here through client. All replies come back on the handler via the base
 * handle methods.
 */
package com.galronia.qjwm.request;

import java.io.File;

import com.galronia.qjwm.api.AuthApi;
import com.galronia.qjwm.api.contacts.ContactsBackupApi;
import com.galronia.qjwm.api.contacts.ContactsVcardApi;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.view.MessageHub;

public class MediaRequest extends BaseRequest {
	static final String contactsUpdateUrl = FileUtil.apiUrl + "contacts/ContactsUpdate";
	static final String contactsCheckUrl = FileUtil.apiUrl + "contacts/contactscheck";
	static final String mediaBackupUrl = FileUtil.apiUrl + "media/mediabackup";
	static final String mediaFoldersUrl = FileUtil.apiUrl + "media/mediafolders";
	/**
	 * There are three clients: backupClient for uploads, vcardClient for vcard downloads, and client
	 * for the form-posted JSON calls.
	 */
	ContactsBackupApi backupClient = new ContactsBackupApi();
	ContactsVcardApi vcardClient = new ContactsVcardApi();
	AuthApi client = new AuthApi();
	public MediaRequest(MessageHub handler) {
		super(handler);
	}
	/**
	 * The file and the deleted ids go to FileUploadTask as given.
	 */
	public void syncContacts(File file,String deletedIds) {
		executor.submit(new FileUploadTask(this,file,deletedIds));
	}
	public void requestContactsByIds(String ids) {
		executor.submit(new LocalQueryTask(this,ids));
	}
	public void requestContacts() {
		executor.submit(new ContactsCheckTask(this));
	}
	/**
	 * The id string is sent as updateids by ContactsUpdateTask.
	 */
	public void uploadContacts(String ids) {
		executor.submit(new ContactsUpdateTask(this,ids));
	}
	public void backupMedia(String folder,String type,String deviceName) {
		executor.submit(new MediaBackupTask(this,folder,type,deviceName));
	}
	/**
	 * folders must already be JSON text; it is posted unchanged as the json field.
	 */
	public void listMediaFolders(String folders) {
		executor.submit(new MediaFoldersTask(this,folders));
	}
}
