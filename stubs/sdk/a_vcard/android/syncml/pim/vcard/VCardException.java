// Stand-in for the vCard library's exception: a vCard that cannot be read.
package a_vcard.android.syncml.pim.vcard;

public class VCardException extends Exception {

	public VCardException(String message) {
		super(message);
	}
}
