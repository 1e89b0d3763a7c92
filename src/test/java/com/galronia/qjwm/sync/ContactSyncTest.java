package com.galronia.qjwm.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.ContactsContract.RawContacts;
import android.widget.Button;
import android.widget.TextView;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;
import com.galronia.qjwm.server.SyncApi;

import ezvcard.VCard;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {
	Host host = new Host();

	/** Opens contact sync from settings, waits for the cloud list, presses Sync and waits for its toast. */
	void sync() {
		SyncSteps.open(host, R.id.linearlayout_sync);
		host.waitFor("the cloud list", () -> Host.dialog() == null);
		pressSync();
	}

	/** Presses Sync on the open screen and waits for its toast. */
	void pressSync() {
		int toasts = ShadowToast.shownToastCount();
		host.click(R.id.confirmSync, Button.class);
		host.waitFor("the sync", () -> ShadowToast.shownToastCount() > toasts);
		assertEquals("同步成功", ShadowToast.getTextOfLatestToast());
	}

	String text(int id) {
		return host.find(id, TextView.class).getText().toString();
	}

	/** The user's cards in the cloud: cid, id, version and the card's lines that hold data. */
	List<String> cloud() {
		List<String> out = new ArrayList<String>();
		for (SyncApi.Contact c : host.server.sync.contactsOf(host.server.userByName("alice").uid)) {
			out.add(c.cid + " " + c.id + " " + c.version + " " + c.card.getFormattedName().getValue() + " "
					+ c.card.getTelephoneNumbers().get(0).getText() + " " + c.card.getEmails().get(0).getValue());
		}
		return out;
	}

	@Test
	public void syncUploadsPhoneContactsToEmptyCloud() {
		long ann = SyncSteps.addContact("Ann Lee", "555-0101", "ann@example.org");
		long bo = SyncSteps.addContact("Bo Chen", "555-0202", "bo@example.org");
		SyncSteps.settings(host, "alice");
		sync();
		host.settle();
		// Each card carries the phone's id and version (name, phone and email rows made 4).
		assertEquals(Arrays.asList("1 " + ann + " 4 Ann Lee 555-0101 ann@example.org",
				"2 " + bo + " 4 Bo Chen 555-0202 bo@example.org"), cloud());
		assertEquals("2", text(R.id.localconut));
		assertEquals("2", text(R.id.cloudconut));
	}

	@Test
	public void syncWritesCloudOnlyCardsIntoPhoneAndThenChangesNothing() {
		long ann = SyncSteps.addContact("Ann Lee", "555-0101", "ann@example.org");
		Activity settings = SyncSteps.settings(host, "alice");
		VCard card = new VCard();
		card.setFormattedName("Cy Wu");
		card.addTelephoneNumber("555-0303", TelephoneType.CELL);
		card.addEmail("cy@example.org", EmailType.HOME);
		SyncApi.Contact cy = host.server.sync.addContact(host.server.userByName("alice").uid, 57, 3, card);
		sync();
		host.waitFor("Cy's new id", () -> cy.id != 57);
		List<String> phone = SyncSteps.contacts();
		assertEquals(Arrays.asList("Ann Lee 555-0101 ann@example.org", "Cy Wu 555-0303 cy@example.org"), phone);
		// Cy's card now names the phone's new contact and its version; Ann went up as a new card.
		List<String> cloud = cloud();
		assertEquals(Arrays.asList("1 " + (ann + 1) + " 4 Cy Wu 555-0303 cy@example.org",
				"2 " + ann + " 4 Ann Lee 555-0101 ann@example.org"), cloud);
		assertEquals("2", text(R.id.localconut));
		assertEquals("2", text(R.id.cloudconut));

		pressSync();
		assertEquals(phone, SyncSteps.contacts());
		assertEquals(cloud, cloud());

		host.current.findViewById(R.id.btn_left).performClick();
		host.current = settings;
		sync();
		host.settle();
		assertTrue(text(R.id.lastsyncdata).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(phone, SyncSteps.contacts());
		assertEquals(cloud, cloud());
	}

	@Test
	public void newerCloudCardUpdatesContactWhoseContactIdIsNotItsRawId() {
		long ann = SyncSteps.addContact("Ann Lee", "555-0101", "ann@example.org");
		// On a phone a contact's id and its raw contact's id part (joined and split contacts).
		ContentValues v = new ContentValues();
		v.put(RawContacts.CONTACT_ID, ann + 8);
		RuntimeEnvironment.getApplication().getContentResolver().update(RawContacts.CONTENT_URI, v, "_id=" + ann, null);
		Activity settings = SyncSteps.settings(host, "alice");
		sync();
		host.settle();
		// Another phone changed Ann's number in the cloud.
		SyncApi.Contact card = host.server.sync.contactsOf(host.server.userByName("alice").uid).get(0);
		card.version = 9;
		card.card.getTelephoneNumbers().get(0).setText("555-0909");
		host.current.findViewById(R.id.btn_left).performClick();
		host.current = settings;
		sync();
		host.settle();
		assertEquals(Arrays.asList("Ann Lee 555-0909 ann@example.org"), SyncSteps.contacts());
	}
}
