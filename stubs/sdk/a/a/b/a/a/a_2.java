// Stand-in for the obfuscated vCard library's contact structure: the data composer c writes as one
// card. a name, d photo (PNG bytes), f phones (b), g contact methods (a_3), h organisation.
package a.a.b.a.a;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
	public String a;
	public byte[] d;
	public List<b> f;
	public List<a_3> g;
	public String h;

	/** Adds a contact method: kind (1 email), type, data (the address), label, primary. */
	public void a(int kind, int type, String data, String label, boolean isPrimary) {
		a_3 method = new a_3();
		method.a = kind;
		method.b = type;
		method.c = data;
		method.d = label;
		method.e = isPrimary;
		if (g == null) {
			g = new ArrayList<a_3>();
		}
		g.add(method);
	}

	/** A phone: a type (Phone.TYPE 0..7), b number, c label, d primary. */
	public static class b {
		public int a;
		public String b;
		public String c;
		public boolean d;
	}

	/** A contact method: a kind, b type (Email.TYPE 0..3), c data, d label, e primary. */
	public static class a_3 {
		public int a;
		public int b;
		public String c;
		public String d;
		public boolean e;
	}
}
