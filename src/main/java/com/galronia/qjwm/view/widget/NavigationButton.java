/*
 * A breadcrumb button made of a Button and an icon image, inflated the same way by both
 * constructors. The button's view id doubles as its index in the bar, and NavigationBar hides the
 * icon on the last button.
 */
package com.galronia.qjwm.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galronia.qjwm.R;

/**
 * 导航栏按钮
 */
public class NavigationButton extends LinearLayout {
	private Button button;
	private ImageView icon;

	public NavigationButton(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_navigation_button, this);
		this.button = (Button) this.findViewById(R.id.button);
		this.icon = (ImageView) this.findViewById(R.id.image);
	}

	public NavigationButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_navigation_button, this);
		this.button = (Button) this.findViewById(R.id.button);
		this.icon = (ImageView) this.findViewById(R.id.image);
	}

	public void setClickListener(View.OnClickListener listener) {
		this.button.setOnClickListener(listener);
	}

	public Button getButton() {
		return this.button;
	}

	public void setText(String s) {
		this.button.setText(s);
	}

	public void hideIcon() {
		this.icon.setVisibility(View.GONE);
	}

	public int getButtonIndex() {
		return this.button.getId();
	}

	/**
	 * Overwrites the button's view id, so the index and the id are the same value; getButtonIndex
	 * reads it back.
	 */
	public void setButtonIndex(int i) {
		this.button.setId(i);
	}
}
