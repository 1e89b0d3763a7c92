// Stand-in for the obfuscated vCard library's parser, handing the reading to ez-vcard: each card
// becomes a node of FN, TEL, EMAIL, ORG and LOGO lines in the builder.
package a.a.b.a.a;

import a.a.b.a.c;
import a.a.b.a.d;

import android.util.Base64;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.parameter.VCardParameters;
import ezvcard.property.Email;
import ezvcard.property.FormattedName;
import ezvcard.property.Logo;
import ezvcard.property.Organization;
import ezvcard.property.Telephone;

import java.util.List;
import java.util.Locale;

public class f {

	/**
	 * Parses the text (already decoded, so charset is not used) and adds one node per card to
	 * builder.b. Returns false when no card is found.
	 */
	public boolean a(String text, String charset, c builder) {
		List<VCard> cards = Ezvcard.parse(text).all();
		for (VCard card : cards) {
			d node = new d();
			for (FormattedName name : card.getFormattedNames()) {
				add(node, "FN", name.getValue(), name.getParameters());
			}
			for (Telephone tel : card.getTelephoneNumbers()) {
				String number = tel.getText();
				if (number == null && tel.getUri() != null) {
					number = tel.getUri().getNumber();
				}
				add(node, "TEL", number, tel.getParameters());
			}
			for (Email email : card.getEmails()) {
				add(node, "EMAIL", email.getValue(), email.getParameters());
			}
			for (Organization org : card.getOrganizations()) {
				add(node, "ORG", join(org.getValues()), org.getParameters());
			}
			for (Logo logo : card.getLogos()) {
				String value = logo.getData() != null
						? Base64.encodeToString(logo.getData(), Base64.NO_WRAP) : logo.getUrl();
				add(node, "LOGO", value, logo.getParameters());
			}
			builder.b.add(node);
		}
		return !cards.isEmpty();
	}

	private static void add(d node, String name, String value, VCardParameters parameters) {
		a.a.b.a.a_2 line = new a.a.b.a.a_2();
		line.a = name;
		line.b = value;
		for (String type : parameters.getTypes()) {
			line.f.add(type.toUpperCase(Locale.ENGLISH));
		}
		node.b.add(line);
	}

	private static String join(List<String> values) {
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < values.size(); i++) {
			if (i > 0) {
				joined.append(';');
			}
			joined.append(values.get(i));
		}
		return joined.toString();
	}
}
