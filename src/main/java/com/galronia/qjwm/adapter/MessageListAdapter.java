/*
 * Binds message rows to msg_msglist_item views showing a two-part summary, a formatted date and a
 * selection icon. Each row's "message" is split on the literal text &nbsp;. Both parts are
 * stripped of tags and whitespace, joined with two spaces and passed to FileUtil.highlightText,
 * together with the first part's length and colours that depend on "status". The "selectstatus"
 * value picks the checkbox icon and is read again by SelectClickListener, which forwards it to
 * OnSelectListener. items and selectListener are package-visible because that listener class reads
 * them.
 */
package com.galronia.qjwm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronia.qjwm.R;
import com.galronia.qjwm.util.DateFormatter;
import com.galronia.qjwm.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class MessageListAdapter extends BaseAdapter {
	/**当前选中的位置*/
	private int selectedIndex = 0;
	private LayoutInflater inflater;
	ArrayList<HashMap<String, Object>> items;
	OnSelectListener selectListener;
	
	public MessageListAdapter(Context context,
			ArrayList<HashMap<String, Object>> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.msg_msglist_item, null);
			holder.summary = (TextView) convertView
					.findViewById(R.id.msg_abs);
			holder.date = (TextView) convertView.findViewById(R.id.msg_date);
			holder.selectButton = (ImageView) convertView.findViewById(R.id.select_btn);
			holder.selectLayout = (LinearLayout) convertView.findViewById(R.id.select_btn_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (selectListener != null) {
			// A new listener is created on each bind, so a recycled row reports its current
			// position rather than the one it was first inflated for.
			holder.selectLayout.setOnClickListener(new SelectClickListener(this, position));
		}
		
		if (items.size() > 0) {
			// The literal text "&nbsp;" is the split point. message[1] is read below, so each
			// message needs at least one separator or binding throws
			// ArrayIndexOutOfBoundsException.
			String[] message = items.get(position).get("message").toString().split("&nbsp;");
			// The string form of "dateline" is formatted with the pattern yyyy/MM/dd; a missing
			// key throws NullPointerException.
			holder.date.setText(DateFormatter.formatTimestamp(items.get(position).get("dateline").toString(), "yyyy/MM/dd"));
			// The string form of selectstatus is parsed as an int: 1 shows an unchecked box, 2 a
			// checked box, and any other number the multiselect button. A non-numeric value throws
			// NumberFormatException.
			holder.selectButton.setImageResource(getSelectIcon(Integer.parseInt(items.get(position).get("selectstatus").toString())));
			// status must be stored as an Integer or the cast throws. A value of 0 gets bold,
			// darker text; 1 gets normal weight in lighter grey. Any other status leaves the
			// summary's text and style exactly as the recycled view had them.
			if ((Integer)items.get(position).get("status") == 0) {
				holder.summary.getPaint().setFakeBoldText(true);
				holder.summary.setTextColor(Color.rgb(34, 34, 34));
				// The first part's stripped length is passed to highlightText. For example, "New
				// file&nbsp;<b>a.txt</b>" yields "Newfile" and "a.txt", so the text is "Newfile
				// a.txt" and the length passed is 7.
				FileUtil.highlightText(holder.summary,
						Color.rgb(102, 102, 102),
						stripHtml(message[0]).length(),
						new StringBuilder().append(stripHtml(message[0])).append("  ")
								.append(stripHtml(message[1])).toString(), false);
			} else if ((Integer)items.get(position).get("status") == 1) {
				// This branch sets every style that the status-0 branch changes, so a recycled
				// bold row is reset correctly.
				holder.summary.getPaint().setFakeBoldText(false);
				holder.summary.setTextColor(Color.rgb(68, 68, 68));
				FileUtil.highlightText(
						holder.summary,
						Color.rgb(187, 187, 187),
						stripHtml(message[0]).length(),
						new StringBuilder().append(stripHtml(message[0])).append("  ")
								.append(stripHtml(message[1])).toString(), false);
			}
		}
		
		return convertView;
	}
	
	/**
	 * Removes every tag and every whitespace character, including spaces between words, so "<p>a
	 * b</p>" becomes "ab". A null input gives an empty string.
	 */
	private String stripHtml(String s) {
		if (s != null) {
			return Pattern.compile("<[^>]*>|\\s*|\t|\r|\n").matcher(s)
					.replaceAll("");
		} else {
			return "";
		}
	}
	
	/**
	 * Maps a select flag to a drawable: 1 gives unchecked, 2 gives checked, and any other value
	 * falls back to the multiselect button.
	 */
	private int getSelectIcon(int iconFlag) {
		int res = R.drawable.btn_multiselect;
		switch (iconFlag) {
		case 1:
			res = R.drawable.checkbox_unchecked;
			break;
		case 2:
			res = R.drawable.checkbox_checked;
			break;
		}
		return res;
	}
	
	class ViewHolder {
		ImageView selectButton;
		LinearLayout selectLayout;
		TextView summary;
		TextView date;
	}
	
	public void setSelectListener(OnSelectListener listener) {
		this.selectListener = listener;
	}
	
	/**
	 * Receives the row position and the selectstatus read when the click happened; the adapter
	 * itself never changes that status.
	 */
	public interface OnSelectListener {
		public void onSelect(int pos, int selectStatus);
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int indexFlag) {
		this.selectedIndex = indexFlag;
	}
}
