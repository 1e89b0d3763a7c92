// Stand-in for the obfuscated vCard library's data builder: the parser fills b with one node per card.
package a.a.b.a;

import java.util.ArrayList;
import java.util.List;

public class c {
	public List<d> b = new ArrayList<d>();
}
