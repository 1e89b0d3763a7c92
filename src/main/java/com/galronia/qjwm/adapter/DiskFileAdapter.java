/*
 * Shows a list of maps as rows from the disk_file_filelist_item layout, each with the string under
 * "file_name" beside one fixed folder icon. Row views are reused through a ViewHolder kept in the
 * view tag, and this adapter attaches no click handling.
 */
package com.galronia.qjwm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galronia.qjwm.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DiskFileAdapter extends BaseAdapter {
	
	private ArrayList<HashMap<String, Object>> items;
	private LayoutInflater inflater;
	
	public DiskFileAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.disk_file_filelist_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.file_icon);
			holder.name = (TextView) convertView.findViewById(R.id.file_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// The value under "file_name" must be a String or null, otherwise the cast throws
		// ClassCastException.
		holder.name.setText((String) items.get(position).get("file_name"));
		holder.icon.setImageResource(R.drawable.icon_list_folder);
				
		return convertView;
	}
	
	class ViewHolder {
		ImageView icon;
		TextView name;
	}
	

}
