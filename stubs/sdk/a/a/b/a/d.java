// Stand-in for the obfuscated vCard library's node: one card, b holding its property lines.
package a.a.b.a;

import java.util.ArrayList;

public class d {
	public ArrayList<a_2> b = new ArrayList<a_2>();
}
