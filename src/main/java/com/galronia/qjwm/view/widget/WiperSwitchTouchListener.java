/*
 * Lets the user drag a WiperSwitch's slider sideways. On down it records the start x and the
 * slider's edges; each move shifts the slider and clamps it within the track; on up it hands over
 * to onSlideReleased. Every event is consumed.
 */
package com.galronia.qjwm.view.widget;

import android.view.MotionEvent;
import android.view.View;

class WiperSwitchTouchListener implements View.OnTouchListener {
	final WiperSwitch wiperSwitch;
	int downX;

	WiperSwitchTouchListener(WiperSwitch wiperSwitch) {
		this.wiperSwitch = wiperSwitch;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getRawX();
			wiperSwitch.sliderLeft = v.getLeft();
			wiperSwitch.sliderTop = v.getTop();
			wiperSwitch.sliderRight = v.getRight();
			wiperSwitch.sliderBottom = v.getBottom();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen x is used and downX is reset after each move, so moveX is the step since
			// the previous event. For example, 200 then 212 moves the slider 12 px right.
			int moveX = (int) event.getRawX() - downX;
			wiperSwitch.sliderLeft = v.getLeft() + moveX;
			wiperSwitch.sliderRight = v.getRight() + moveX;
			// 限制滑块不超出左右边界
			if (wiperSwitch.sliderLeft <= (wiperSwitch.trackLeft + wiperSwitch.edgeMargin)) {
				wiperSwitch.sliderLeft = wiperSwitch.trackLeft + wiperSwitch.edgeMargin;
				wiperSwitch.sliderRight = wiperSwitch.sliderLeft + v.getWidth();
			}
			if (wiperSwitch.sliderRight >= (wiperSwitch.trackRight - wiperSwitch.edgeMargin)) {
				wiperSwitch.sliderRight = wiperSwitch.trackRight - wiperSwitch.edgeMargin;
				wiperSwitch.sliderLeft = wiperSwitch.sliderRight - v.getWidth();
			}

			v.layout(wiperSwitch.sliderLeft, wiperSwitch.sliderTop, wiperSwitch.sliderRight, wiperSwitch.sliderBottom);
			downX = (int) event.getRawX();
			break;
		case MotionEvent.ACTION_UP:
			wiperSwitch.onSlideReleased();
			break;
		}

		return true;
	}
}
