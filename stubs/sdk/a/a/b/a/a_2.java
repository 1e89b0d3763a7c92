// Stand-in for the obfuscated vCard library's property node: one line of a card, with the name a
// (upper case), the value b and the TYPE parameters f (upper case).
package a.a.b.a;

import java.util.HashSet;
import java.util.Set;

public class a_2 {
	public String a;
	public String b;
	public Set<String> f = new HashSet<String>();
}
