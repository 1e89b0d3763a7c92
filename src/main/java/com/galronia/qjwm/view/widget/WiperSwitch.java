package com.galronia.qjwm.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galronia.qjwm.AttrIds;
import com.galronia.qjwm.util.DensityUtils;

/**
 * A slide toggle: a slider on a track, left is off and right is on. Dragging moves the slider
 * (WiperSwitchTouchListener); on release it slides to the nearer side (a tap slides to the other
 * side), and when the side changes the state flips and the listener is told
 * (WiperSwitchAnimationListener, WiperSwitchHandler). Attributes come from AttrIds SwitchView.
 */
public class WiperSwitch extends FrameLayout {

	public interface OnSwitchChangedListener {
		public void onSwitchChanged(boolean checked);
	}

	View slider;
	View sliderView;
	int sliderLeft, sliderTop, sliderRight, sliderBottom;
	int trackLeft, trackRight;
	int edgeMargin;
	int slideDirection;
	boolean shouldToggle;
	boolean checked;
	OnSwitchChangedListener listener;
	Handler handler = new WiperSwitchHandler(this);
	private String textTrue, textFalse;

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.Styleable.SwitchView);
		textTrue = a.getString(AttrIds.Styleable.SwitchView_textTrue);
		textFalse = a.getString(AttrIds.Styleable.SwitchView_textFalse);
		int width = a.getDimensionPixelSize(AttrIds.Styleable.SwitchView_cursor_Width,
				LayoutParams.WRAP_CONTENT);
		int height = a.getDimensionPixelSize(AttrIds.Styleable.SwitchView_cursor_Hight,
				LayoutParams.WRAP_CONTENT);
		Drawable cursorBackground = a.getDrawable(AttrIds.Styleable.SwitchView_cursor_Background);
		Drawable trackBackground = a.getDrawable(AttrIds.Styleable.SwitchView_container_Background);
		a.recycle();
		if (trackBackground != null) {
			setBackgroundDrawable(trackBackground);
		}
		edgeMargin = DensityUtils.dipToPx(context, 2.0F);
		TextView cursor = new TextView(context);
		cursor.setGravity(Gravity.CENTER);
		if (cursorBackground != null) {
			cursor.setBackgroundDrawable(cursorBackground);
		}
		addView(cursor, new LayoutParams(width, height, Gravity.CENTER_VERTICAL));
		slider = sliderView = cursor;
		slider.setOnTouchListener(new WiperSwitchTouchListener(this));
		updateState();
	}

	public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		trackLeft = 0;
		trackRight = right - left;
		int width = slider.getWidth();
		int sliderX = checked ? trackRight - edgeMargin - width : trackLeft + edgeMargin;
		slider.layout(sliderX, slider.getTop(), sliderX + width, slider.getBottom());
	}

	/**
	 * Shows the text of the current state on the slider.
	 */
	void updateState() {
		((TextView) slider).setText(checked ? textTrue : textFalse);
	}

	/**
	 * Called when the finger lifts: slides to the side it was dragged nearer to, or to the other
	 * side when it was not moved.
	 */
	void onSlideReleased() {
		int restLeft = checked ? trackRight - edgeMargin - slider.getWidth() : trackLeft + edgeMargin;
		boolean toRight;
		if (sliderLeft == restLeft) {
			toRight = !checked;
		} else {
			toRight = (sliderLeft + sliderRight) / 2 > (trackLeft + trackRight) / 2;
		}
		shouldToggle = toRight != checked;
		int offset;
		int dx;
		if (toRight) {
			slideDirection = 0;
			offset = 0;
			dx = trackRight - edgeMargin - sliderRight;
		} else {
			slideDirection = 1;
			offset = sliderLeft - (trackLeft + edgeMargin);
			dx = -offset;
		}
		TranslateAnimation animation = new TranslateAnimation(0, dx, 0, 0);
		animation.setDuration(200);
		animation.setAnimationListener(new WiperSwitchAnimationListener(this, offset));
		slider.startAnimation(animation);
	}
}
