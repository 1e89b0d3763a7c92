// Stand-in for the vCard library's parser, handing the reading to ez-vcard: each card
// becomes a node of FN, TEL, EMAIL, ORG and LOGO lines in the builder.
package a_vcard.android.syncml.pim.vcard;

import a_vcard.android.syncml.pim.PropertyNode;
import a_vcard.android.syncml.pim.VDataBuilder;
import a_vcard.android.syncml.pim.VNode;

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

public class VCardParser {

	/**
	 * Parses the text (already decoded, so charset is not used) and adds one node per card to
	 * builder.vNodeList. Returns false when no card is found.
	 */
	public boolean parse(String text, String charset, VDataBuilder builder) {
		List<VCard> cards = Ezvcard.parse(text).all();
		for (VCard card : cards) {
			VNode node = new VNode();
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
			builder.vNodeList.add(node);
		}
		return !cards.isEmpty();
	}

	private static void add(VNode node, String name, String value, VCardParameters parameters) {
		PropertyNode line = new PropertyNode();
		line.propName = name;
		line.propValue = value;
		for (String type : parameters.getTypes()) {
			line.paramMap_TYPE.add(type.toUpperCase(Locale.ENGLISH));
		}
		node.propList.add(line);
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
