/*
 * A title bar for file lists that inflates its own layout, reads an optional mode attribute from
 * XML and switches button visibility and the right button's label through setMode. The left, right
 * and back buttons each get a click listener built with this title. Callers supply an
 * OnTitleClickListener through setFileListTitleClickListener, and those listeners can reach it
 * through the package-visible field. getMode returns whatever setMode stored last, or null if it
 * was never called.
 */
package com.galronia.qjwm.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronia.qjwm.AttrIds;
import com.galronia.qjwm.R;

/**
 * 文件列表的标题栏
 */
public class FileListTitle extends LinearLayout {

	private TextView titleText; // 显示文本框
	private Button leftButton; // 左边按钮
	private Button rightButton; // 右边的按钮
	private Button backButton; // 返回按钮
	private ImageView logoImage;
	private String modeAttr; // 样式模式
	private Mode mode; // 标题栏当前的模式
	/**
	 * Package-visible so the click listener classes, which receive this title, can reach it; stays
	 * null until setFileListTitleClickListener is called.
	 */
	OnTitleClickListener listener;// 回调函数

	/**
	 * 标题栏的模式
	 */
	public enum Mode {
		INDEX, SELECT, BACK, UPLOAD, DISK, SELECTALL
	}

	public interface OnTitleClickListener {
		/**
		 * 回调函数
		 * 
		 * @param mode
		 *            模式
		 */
		void onTitleClick(int mode);
	}

	/**
	 * Inflates no layout, so the child-view fields stay null; setMode and the setters need the
	 * attribute constructor.
	 */
	public FileListTitle(Context context) {
		super(context);
	}

	public FileListTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_filelist_title, this);

		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		titleText = (TextView) findViewById(R.id.show_text);
		backButton = (Button) findViewById(R.id.btn_back);
		logoImage = (ImageView) findViewById(R.id.logoindex);

		// If reading the styled attributes throws, the trace is printed and modeAttr stays null,
		// so no mode is set.
		try {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.Styleable.FileListTitle);
			modeAttr = typedArray.getString(AttrIds.Styleable.FileListTitle_mode);
			typedArray.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only "selector" and "disk" are recognised; any other value, or no attribute, leaves mode
		// null and the inflated layout as it is.
		if (modeAttr != null) {
			if (modeAttr.equals("selector")) {
				setMode(Mode.SELECT);
			} else if (modeAttr.equals("disk")) {
				setMode(Mode.DISK);
			}
		}
		// Returning here leaves the buttons without click listeners in the layout editor preview.
		if (isInEditMode()) {
			return; // 开发模式下退出
		}
		// 注册监听器
		leftButton.setOnClickListener(new FileListTitleLeftClickListener(this));
		rightButton.setOnClickListener(new FileListTitleRightClickListener(this));
		backButton.setOnClickListener(new FileListTitleBackClickListener(this));
	}

	public void setMode(Mode newMode) {
		// Every mode except INDEX hides the left button and shows the back button; the modes
		// differ mainly in the right button's label, e.g. SELECT shows 全选 and UPLOAD shows 取消.
		switch (newMode) {
		case SELECT: {
			leftButton.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
			rightButton.setText("全选");
			break;
		}
		case INDEX: {
			leftButton.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
			rightButton.setText("上传");
			break;
		}
		case BACK: {
			leftButton.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
			rightButton.setText("上传");
			break;
		}
		case UPLOAD: {
			leftButton.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
			rightButton.setText("取消");
			break;
		}
		case DISK: {
			leftButton.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
			rightButton.setText("新建");
			break;
		}
		case SELECTALL: {
			leftButton.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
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
	public Mode getMode() {
		return this.mode;
	}

	/**
	 * 设置标题的显示文字
	 */
	public void setText(String text) {
		this.titleText.setText(text);
	}

	/**
	 * Logo and title text are shown one at a time: true shows the logo and hides the text, false
	 * does the reverse.
	 */
	public void setLogoShown(boolean shown) {
		if (shown) {
			this.logoImage.setVisibility(View.VISIBLE);
			this.titleText.setVisibility(View.GONE);
		} else {
			this.logoImage.setVisibility(View.GONE);
			this.titleText.setVisibility(View.VISIBLE);
		}
	}

	public void setLeftButtonText(String text) {
		this.leftButton.setText(text);
	}

	public void setFileListTitleClickListener(OnTitleClickListener listener) {
		this.listener = listener;
	}
}
