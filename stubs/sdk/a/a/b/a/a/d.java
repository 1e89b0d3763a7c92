// Stand-in for the obfuscated vCard library's exception: a vCard that cannot be read.
package a.a.b.a.a;

public class d extends Exception {

	public d(String message) {
		super(message);
	}
}
