// Stand-in for the vCard library's contact structure: the data VCardComposer writes as one card.
// name, photoBytes (PNG bytes), phoneList (PhoneData), contactmethodList (ContactMethod), company.
package a_vcard.android.syncml.pim.vcard;

import java.util.ArrayList;
import java.util.List;

public class ContactStruct {
	public String name;
	public byte[] photoBytes;
	public List<PhoneData> phoneList;
	public List<ContactMethod> contactmethodList;
	public String company;

	/** Adds a contact method: kind (1 email), type, data (the address), label, primary. */
	public void addContactmethod(int kind, int type, String data, String label, boolean isPrimary) {
		ContactMethod method = new ContactMethod();
		method.kind = kind;
		method.type = type;
		method.data = data;
		method.label = label;
		method.isPrimary = isPrimary;
		if (contactmethodList == null) {
			contactmethodList = new ArrayList<ContactMethod>();
		}
		contactmethodList.add(method);
	}

	/** A phone: type (Phone.TYPE 0..7), data (the number), label, primary. */
	public static class PhoneData {
		public int type;
		public String data;
		public String label;
		public boolean isPrimary;
	}

	/** A contact method: kind, type (Email.TYPE 0..3), data, label, primary. */
	public static class ContactMethod {
		public int kind;
		public int type;
		public String data;
		public String label;
		public boolean isPrimary;
	}
}
