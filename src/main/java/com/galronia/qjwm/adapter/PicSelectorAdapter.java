/*
 * Shows pictures in a GridView, where each row map carries a Picture under the key "picture". Each
 * cell tags its ImageView with the image URL and asks ImageLoader for that URL. A cached drawable
 * is set at once; otherwise ImageLoadCallback later finds the cell by its tag. The gridView field
 * is package-visible so that the callback can search it. The check mark reflects
 * Picture.isSelected at bind time.
 */
package com.galronia.qjwm.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.galronia.qjwm.R;
import com.galronia.qjwm.util.image.ImageLoader;
import com.galronia.qjwm.util.model.Picture;

import java.util.ArrayList;
import java.util.HashMap;

public class PicSelectorAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> items;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	GridView gridView;

	public PicSelectorAdapter(ArrayList<HashMap<String, Object>> pictures,
			GridView gridView, Context context) {
		this.items = pictures;
		this.inflater = LayoutInflater.from(context);
		this.gridView = gridView;
		imageLoader = new ImageLoader();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid asks for no cells.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.common_upload_pic_selector_item, null);
			holder = new ViewHolder();
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.image);
			holder.checkMark = (ImageView) convertView
					.findViewById(R.id.image_checked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (items.size() > 0) {
			// The "picture" value must be a Picture, or the cast throws ClassCastException.
			Picture picture = (Picture) items.get(position).get("picture");
			String url = picture.getThumbnail();
			// 没有缩略图时加载原图
			if (url == null) {
				url = picture.getPath();
			}
			final ImageView imageView = holder.thumbnail;
			// The tag must be set before loadImage so that a later callback can find this view.
			// Rebinding a recycled cell overwrites the tag, so a callback for the old URL no
			// longer matches it.
			imageView.setTag(url);
			Drawable cacheImage = imageLoader.loadImage(url,
					new ImageLoadCallback(this));
			// On a cache miss, the cell keeps whatever drawable it showed before until the
			// callback delivers the new image.
			if (cacheImage != null) {
				imageView.setImageDrawable(cacheImage);
			}
			// The check mark is set on every bind, so a recycled cell never keeps another
			// picture's selection state.
			if (picture.isSelected()) {
				holder.checkMark.setImageResource(R.drawable.pic_checked);
			} else {
				holder.checkMark.setImageResource(R.drawable.pic_unchecked);
			}
		}

		return convertView;
	}

	class ViewHolder {
		public ImageView thumbnail;
		public ImageView checkMark;
	}
}
