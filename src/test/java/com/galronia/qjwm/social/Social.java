package com.galronia.qjwm.social;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;
import com.galronia.qjwm.view.MainActivityGroup;

/** What the social tests share: the more menu, list rows and the group's badge. */
class Social {

	/** Opens an entry of the more menu (the group's "more" button) and the screen it starts. */
	static Activity fromMenu(Host host, MainActivityGroup group, int entry) {
		group.findViewById(R.id.activity_group_radioButton4).performClick();
		Host.dialog().findViewById(entry).performClick();
		return host.follow();
	}

	/** The row view at the adapter position, laid out as the list shows it. */
	static View row(ListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 4000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Taps the row at the adapter position. */
	static void tap(Host host, ListView list, int position) {
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		host.settle();
	}

	/** Pulls the list down past its header and lets go, as a finger does, then lets the app answer. */
	static void pull(Host host, ListView list) {
		long t = android.os.SystemClock.uptimeMillis();
		int[] ys = { 10, 40, 2000 };
		for (int i = 0; i < ys.length; i++) {
			list.onTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 2000, 0));
		host.settle();
	}

	/** The rows the list's own adapter holds (without the pull header and the "more" footer). */
	static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The number on the group's "more" badge, "" when it is hidden. */
	static String badge(MainActivityGroup group) {
		TextView num = (TextView) group.findViewById(R.id.littleRedButton1).findViewById(R.id.num_text);
		return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
