/*
 * Robolectric test of the search tab. It seeds files for alice and a second user, bob, searches by
 * keyword, and reads the result names through the row adapter that the list wraps behind its
 * footer.
 */
package com.galronia.qjwm.files;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galronia.qjwm.R;
import com.galronia.qjwm.server.StubServer.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** The names the result rows show, top to bottom. */
	private static List<String> results(ListView list) {
		// The list's adapter is a HeaderViewListAdapter because of the footer. Unwrapping it
		// counts only result rows, and each row is drawn with a null convert view to read its
		// filename.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			names.add(((TextView) rows.getView(i, null, list).findViewById(R.id.filename)).getText().toString());
		}
		return names;
	}

	@Test
	public void searchesSharedFilesPageByPage() {
		Disk d = new Disk();
		User bob = d.host.server.addUser("bob", "null");
		for (int i = 0; i < 22; i++) {
			d.files.addFile(d.alice, "0", "report" + i + ".txt", "r".getBytes());
		}
		d.files.addFile(bob, "0", "Report-bob.doc", "b".getBytes());
		d.files.addFile(bob, "0", "notes.txt", "n".getBytes());
		// bob's report-private.txt gets status "2" and never shows: the 23 results are alice's 22
		// plus Report-bob.doc, matched without regard to case.
		d.files.entries.get(d.files.addFile(bob, "0", "report-private.txt", "p".getBytes())).status = "2";
		d.login();
		d.click(R.id.activity_group_radioButton3);
		EditText keyword = (EditText) d.page().findViewById(R.id.keyword);
		ListView list = (ListView) d.page().findViewById(R.id.listView);
		TextView more = (TextView) d.page().findViewById(R.id.more);
		keyword.setText("report");
		d.click(R.id.search);
		// Results come 20 to a page. The more footer stays visible after a full page, and its
		// click fetches the next page, here the last three.
		assertEquals(20, results(list).size());
		assertEquals("report0.txt", results(list).get(0));
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		d.host.settle();
		assertEquals(23, results(list).size());
		assertEquals("Report-bob.doc", results(list).get(22));
		assertEquals(View.GONE, more.getVisibility());

		// A next page that comes back empty leaves the full page on show.
		for (int i = 0; i < 20; i++) {
			d.files.addFile(bob, "0", "page" + i + ".txt", "p".getBytes());
		}
		keyword.setText("page");
		d.click(R.id.search);
		more.performClick();
		d.host.settle();
		// The 20 page files fill exactly one page, so the second fetch finds nothing; it hides the
		// footer but keeps the list on show.
		assertEquals(20, results(list).size());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, more.getVisibility());

		keyword.setText("nothing");
		d.click(R.id.search);
		// A search with no hits hides the list and shows the empty layout in its place.
		assertEquals(0, results(list).size());
		assertEquals(View.VISIBLE, d.page().findViewById(R.id.empty_layout).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}
}
