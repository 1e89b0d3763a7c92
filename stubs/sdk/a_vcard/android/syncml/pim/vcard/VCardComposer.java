// Stand-in for the vCard library's composer, handing the writing to ez-vcard: one card
// with FN, TEL and EMAIL (one TYPE each), ORG and a PNG LOGO.
package a_vcard.android.syncml.pim.vcard;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.parameter.ImageType;
import ezvcard.property.Email;
import ezvcard.property.Logo;
import ezvcard.property.Telephone;

public class VCardComposer {

	/** TYPE names by phone type (Phone.TYPE_CUSTOM .. TYPE_OTHER). */
	private static final String[] PHONE_TYPES = { "CUSTOM", "HOME", "CELL", "WORK", "FAX_WORK",
			"FAX_HOME", "PAGER", "OTHER" };
	/** TYPE names by email type (Email.TYPE_CUSTOM .. TYPE_OTHER). */
	private static final String[] EMAIL_TYPES = { "CUSTOM", "HOME", "WORK", "OTHER" };

	/** Writes the contact as one card; version 1 is vCard 2.1, otherwise 3.0. */
	public String createVCard(ContactStruct contact, int version) {
		VCard card = new VCard();
		if (contact.name != null) {
			card.setFormattedName(contact.name);
		}
		if (contact.phoneList != null) {
			for (ContactStruct.PhoneData phone : contact.phoneList) {
				Telephone tel = new Telephone(phone.data == null ? "" : phone.data);
				// A type outside the table is written without TYPE.
				if (phone.type >= 0 && phone.type < PHONE_TYPES.length) {
					tel.getParameters().addType(PHONE_TYPES[phone.type]);
				}
				card.addTelephoneNumber(tel);
			}
		}
		if (contact.contactmethodList != null) {
			for (ContactStruct.ContactMethod method : contact.contactmethodList) {
				if (method.kind != 1) {
					continue;
				}
				Email email = new Email(method.data == null ? "" : method.data);
				if (method.type >= 0 && method.type < EMAIL_TYPES.length) {
					email.getParameters().addType(EMAIL_TYPES[method.type]);
				}
				card.addEmail(email);
			}
		}
		if (contact.company != null) {
			card.setOrganization(contact.company);
		}
		if (contact.photoBytes != null) {
			card.addLogo(new Logo(contact.photoBytes, ImageType.PNG));
		}
		VCardVersion cardVersion = version == 1 ? VCardVersion.V2_1 : VCardVersion.V3_0;
		return Ezvcard.write(card).version(cardVersion).prodId(false).go();
	}
}
