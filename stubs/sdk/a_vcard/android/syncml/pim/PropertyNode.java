// Stand-in for the vCard library's property node: one line of a card, with the name propName
// (upper case), the value propValue and the TYPE parameters paramMap_TYPE (upper case).
package a_vcard.android.syncml.pim;

import java.util.HashSet;
import java.util.Set;

public class PropertyNode {
	public String propName;
	public String propValue;
	public Set<String> paramMap_TYPE = new HashSet<String>();
}
