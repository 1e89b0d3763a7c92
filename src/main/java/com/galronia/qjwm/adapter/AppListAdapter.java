/*
 * Binds a list of maps, one per app entry, to rows inflated from the app_list_item layout, showing
 * the drawable under "app_image" and the text under "app_list_name" and "app_describe". Row views
 * are recycled through a ViewHolder stored as the view tag. Once an item listener is set, each
 * bound row's container gets a fresh AppClickListener that reports the row position back through
 * that listener.
 */
package com.galronia.qjwm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galronia.qjwm.R;

import java.util.List;
import java.util.Map;

public class AppListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Map<String, Object>> items;
	/**
	 * Package-visible so AppClickListener can call it; null until setOnItemClickListener runs, and
	 * then no click handler is attached.
	 */
	OnItemClickListener listener;

	public AppListAdapter(Context context, List<Map<String, Object>> items) {
		inflater = LayoutInflater.from(context);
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
		// The position itself serves as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.app_list_item, null);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout1);
			holder.image = (ImageView) convertView.findViewById(R.id.app_image);
			holder.image.setAdjustViewBounds(true);
			holder.description = (TextView) convertView.findViewById(R.id.app_describe);
			holder.name = (TextView) convertView.findViewById(R.id.app_list_name);
			holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.icon.setAdjustViewBounds(true);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each map must hold both text keys, since a missing one throws on toString.
		if (items.size() > 0) {
			holder.image.setBackgroundColor(Color.parseColor("#00000000"));
			holder.image.setImageDrawable((Drawable) items.get(position).get("app_image"));
			holder.name.setText(items.get(position).get("app_list_name").toString());
			holder.description.setText(items.get(position).get("app_describe").toString());
		}

		// The listener is read at bind time, so a listener set after rows are shown takes effect
		// only when those rows are bound again.
		if (listener != null) {
			holder.container.setOnClickListener(new AppClickListener(this, position));
		}

		return convertView;
	}

	class ViewHolder {
		RelativeLayout container;
		ImageView icon;
		ImageView image;
		TextView name;
		TextView description;
	}

	public interface OnItemClickListener {
		public void onItemClick(int position);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

}
