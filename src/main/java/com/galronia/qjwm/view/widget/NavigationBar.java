/*
 * A breadcrumb bar that keeps a stack of entries, each a map with "path" and "fname" keys, and
 * redraws one NavigationButton per entry whenever the stack changes. push, truncateTo and setItems
 * edit the stack and call rebuildButtons. Button clicks and goBack report an index and that
 * entry's path to the OnNavClickListener. A button click only reports: the stack changes through
 * goBack's truncation or through whatever the listener does.
 */
package com.galronia.qjwm.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galronia.qjwm.R;
import com.galronia.qjwm.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 地址导航栏，与网页上的导航栏模式相同，结合HorizontalScrollView实现。<br>
 * 目录中，后一个是前一个的子目录，默认最左边的是根目录。 如：我的百度-图片-头像 目录为：根目录/图片/头像。<br>
 * 目录项目的可以为任意类型，根据前一个允许截取。
 * 
 */
public class NavigationBar extends LinearLayout implements View.OnClickListener {
	OnNavClickListener listener;
	ImageView backImage;
	/**
	 * Each entry's "path" and "fname" values are cast to String when read.
	 */
	ArrayList<HashMap<String, Object>> pathStack;
	HorizontalScrollView scrollView;
	private LinearLayout container;

	public NavigationBar(Context context) {
		this(context, null);
	}

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_navgation_bar, this);
		this.container = (LinearLayout) this.findViewById(R.id.container);
		this.scrollView = (HorizontalScrollView) this.findViewById(R.id.myscrollview);
		this.backImage = (ImageView) this.findViewById(R.id.back_image);
		this.backImage.setVisibility(View.GONE);
		this.backImage.setOnClickListener(new NavigationBarBackClickListener(this));
		this.scrollView.setOnTouchListener(new NavigationBarTouchListener(this));
		pathStack = new ArrayList<HashMap<String, Object>>();
	}

	/**
	 * 添加路径
	 * 
	 * @param path
	 *            路径
	 * @param file_name
	 *            文件名
	 */
	public void push(String path, String file_name) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("path", path);
		map.put("fname", file_name);
		pathStack.add(map);
		rebuildButtons();
	}

	/**
	 * 只保留index之前的目录
	 * 
	 * @param index
	 *            位置
	 */
	public void truncateTo(int index) {
		// Keeps the first index entries: with 5 entries and index 2, deleteCount is 3 and entries
		// 2 to 4 are removed. An index past the last entry changes nothing.
		if (index > pathStack.size() - 1) {
			return;
		}
		int deleteCount = pathStack.size() - index;
		for (int i = 0; i < deleteCount; i++) {
			this.pathStack.remove(pathStack.size() - 1);
		}
		rebuildButtons();
	}

	public void goBack() {
		if (listener != null) {
			int index = this.pathStack.size() - 2;
			// The path is read before truncating because truncateTo(index) removes that entry.
			// With 4 entries, index 2 is read, entries 2 and 3 are removed, and the listener gets
			// (2, path of old entry 2).
			String oldPath = (String) this.pathStack.get(index).get("path");

			this.truncateTo(index);

			listener.onNavClick(index, oldPath);
		}
	}

	private void rebuildButtons() {
		container.removeAllViews();
		int count = this.pathStack.size();
		// Each button's view id is set to its stack index, which onClick reads back.
		for (int i = 0; i < count; i++) {
			NavigationButton navButton = new NavigationButton(getContext());
			navButton.setButtonIndex(i);
			navButton.setClickListener(this);
			navButton.setText((String) pathStack.get(i).get("fname"));
			if (i == count - 1) {
				navButton.hideIcon();

				System.out.println(navButton.getButton().getMeasuredWidth() + "-----");
			}
			container.addView(navButton);
		}
		// Measured widths come from the last measure pass, and a positive difference scrolls to
		// the right end. The back image appears once the scroll offset exceeds 100 dip.
		int scrollWidth = container.getMeasuredWidth() - scrollView.getMeasuredWidth();
		if (scrollWidth > 0) {
			scrollView.smoothScrollTo(scrollWidth, 0);
		}

		if (this.scrollView.getScrollX() > DensityUtils.dipToPx(getContext(), 100.0F)) {
			this.backImage.setVisibility(View.VISIBLE);
		} else {
			this.backImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 判断是否已经到根目录了
	 * 
	 * @return true:已在根目录
	 */
	public boolean isAtRoot() {
		return this.pathStack.size() == 1;
	}

	@Override
	public void onClick(View v) {
		if (this.listener != null) {
			// The clicked button's id is its stack index, set in rebuildButtons.
			int index = v.getId();
			String oldPath = (String) this.pathStack.get(index).get("path");

			this.listener.onNavClick(index, oldPath);
		}
	}

	public void setOnNavClickListener(OnNavClickListener listener) {
		this.listener = listener;
	}

	public void setItems(ArrayList<HashMap<String, Object>> items) {
		this.pathStack.clear();
		this.pathStack.addAll(items);
		rebuildButtons();
	}

	public interface OnNavClickListener {
		/**
		 * 导航按钮单击事件
		 * 
		 * @param index
		 *            项目索引
		 * @param oldPath
		 *            原始路径
		 */
		void onNavClick(int index, String oldPath);
	}
}
