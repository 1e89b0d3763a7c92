/*
 * A navigation title bar that inflates its layout and reads mode and text attributes from XML
 * using the FileListTitle styleable. It configures its left and right buttons and background
 * through setMode. Click listeners built with this title are attached to the left and right
 * buttons. Callers register an OnNavBackClickListener in the package-visible navBackListener
 * field. getMode returns the last mode set, or null if none was.
 */
package com.galronia.qjwm.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galronia.qjwm.AttrIds;
import com.galronia.qjwm.R;

/**
 * 导航栏标题
 */
public class NavTitle extends LinearLayout {

	private TextView titleText; // 显示文本框
	private Button leftButton; // 左边按钮
	private Button rightButton; // 右边的按钮
	private RelativeLayout container;
	private String modeAttr; // 样式模式
	private String textAttr; // 显示文本
	private NavMode mode; // 标题栏当前的模式
	/**
	 * Null until setOnNavBackClickListener is called.
	 */
	OnNavBackClickListener navBackListener;// 回调函数

	/**
	 * 标题栏的模式
	 */
	public enum NavMode {
		/**
		 * 首页
		 */
		INDEX,
		/**
		 * 普通
		 */
		NOMAL,
		/**
		 * 消息
		 */
		MSGNOMAL,
		/**
		 * 选择全部
		 */
		SELECT,
		/**
		 * 取消全选
		 */
		SELECTALL
	}

	public interface OnNavBackClickListener {
		/**
		 * 回调函数
		 * 
		 * @param mode
		 *            模式
		 */
		void onNavBack(int mode);
	}

	/**
	 * Inflates nothing, so the child-view fields stay null and setMode or setText need the
	 * attribute constructor.
	 */
	public NavTitle(Context context) {
		super(context);
	}

	public NavTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_nav_title, this);

		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		titleText = (TextView) findViewById(R.id.show_text);
		container = (RelativeLayout) findViewById(R.id.container);
		try {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.Styleable.FileListTitle);
			modeAttr = typedArray.getString(AttrIds.Styleable.FileListTitle_mode);
			textAttr = typedArray.getString(AttrIds.Styleable.FileListTitle_text);
			typedArray.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Mode names are matched exactly as written, including "momal" for NOMAL; unknown values
		// leave the mode unset.
		if (modeAttr != null) {
			if (modeAttr.equals("index")) {
				setMode(NavMode.INDEX);
			} else if (modeAttr.equals("select")) {
				setMode(NavMode.SELECT);
			} else if (modeAttr.equals("momal")) {
				setMode(NavMode.NOMAL);
			} else if (modeAttr.equals("msgnomal")) {
				setMode(NavMode.MSGNOMAL);
			} else if (modeAttr.equals("selectall")) {
				setMode(NavMode.SELECTALL);
			}
		}
		// A missing text attribute keeps whatever the inflated layout shows.
		if (textAttr != null) {
			setText(textAttr);
		}
		// Returning here leaves the buttons without click listeners in the layout editor preview.
		if (isInEditMode()) {
			return; // 开发模式下退出
		}
		// 注册监听器
		leftButton.setOnClickListener(new NavTitleLeftClickListener(this));
		rightButton.setOnClickListener(new NavTitleRightClickListener(this));
	}

	public void setMode(NavMode newMode) {
		// INDEX, NOMAL and MSGNOMAL set both buttons and the background. SELECT and SELECTALL only
		// show the right button and change its label, so the left button and background keep what
		// an earlier mode set. For example, NOMAL then SELECTALL leaves the left button visible
		// and the right one labelled 取消.
		switch (newMode) {
		case INDEX: {
			this.leftButton.setVisibility(View.GONE);
			this.rightButton.setVisibility(View.GONE);
			this.container.setBackgroundResource(R.drawable.nav_title_index);
			break;
		}
		case NOMAL: {
			this.leftButton.setVisibility(View.VISIBLE);
			this.rightButton.setVisibility(View.GONE);
			this.container.setBackgroundResource(R.drawable.nav_title);
			break;
		}
		case MSGNOMAL: {
			this.leftButton.setVisibility(View.VISIBLE);
			this.rightButton.setVisibility(View.VISIBLE);
			this.rightButton.setText("全选");
			this.container.setBackgroundResource(R.drawable.nav_title);
			break;
		}
		case SELECT: {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText("全选");
			break;
		}
		case SELECTALL: {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText("取消");
			break;
		}
		}
		this.mode = newMode;
	}

	/**
	 * 获取标题栏模式
	 * 
	 * @return 当前的标题栏模式
	 */
	public NavMode getMode() {
		return this.mode;
	}

	/**
	 * 设置显示文字
	 */
	public void setText(String text) {
		this.titleText.setText(text);
	}

	public void setOnNavBackClickListener(OnNavBackClickListener listener) {
		this.navBackListener = listener;
	}
}
