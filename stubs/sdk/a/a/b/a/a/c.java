// Stand-in for the obfuscated vCard library's composer, handing the writing to ez-vcard: one card
// with FN, TEL and EMAIL (one TYPE each), ORG and a PNG LOGO.
package a.a.b.a.a;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.parameter.ImageType;
import ezvcard.property.Email;
import ezvcard.property.Logo;
import ezvcard.property.Telephone;

public class c {

	/** TYPE names by phone type (Phone.TYPE_CUSTOM .. TYPE_OTHER). */
	private static final String[] PHONE_TYPES = { "CUSTOM", "HOME", "CELL", "WORK", "FAX_WORK",
			"FAX_HOME", "PAGER", "OTHER" };
	/** TYPE names by email type (Email.TYPE_CUSTOM .. TYPE_OTHER). */
	private static final String[] EMAIL_TYPES = { "CUSTOM", "HOME", "WORK", "OTHER" };

	/** Writes the contact as one card; version 1 is vCard 2.1, otherwise 3.0. */
	public String a(a_2 contact, int version) {
		VCard card = new VCard();
		if (contact.a != null) {
			card.setFormattedName(contact.a);
		}
		if (contact.f != null) {
			for (a_2.b phone : contact.f) {
				Telephone tel = new Telephone(phone.b == null ? "" : phone.b);
				// A type outside the table is written without TYPE.
				if (phone.a >= 0 && phone.a < PHONE_TYPES.length) {
					tel.getParameters().addType(PHONE_TYPES[phone.a]);
				}
				card.addTelephoneNumber(tel);
			}
		}
		if (contact.g != null) {
			for (a_2.a_3 method : contact.g) {
				if (method.a != 1) {
					continue;
				}
				Email email = new Email(method.c == null ? "" : method.c);
				if (method.b >= 0 && method.b < EMAIL_TYPES.length) {
					email.getParameters().addType(EMAIL_TYPES[method.b]);
				}
				card.addEmail(email);
			}
		}
		if (contact.h != null) {
			card.setOrganization(contact.h);
		}
		if (contact.d != null) {
			card.addLogo(new Logo(contact.d, ImageType.PNG));
		}
		VCardVersion cardVersion = version == 1 ? VCardVersion.V2_1 : VCardVersion.V3_0;
		return Ezvcard.write(card).version(cardVersion).prodId(false).go();
	}
}
