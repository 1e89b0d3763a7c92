/*
 * Finishes a slider animation on a WiperSwitch by writing the slider's final edges into its shared
 * fields. It then posts message 100 to the switch's handler after 5 ms. When shouldToggle is set,
 * it flips checked, tells the listener and calls updateState.
 */
package com.galronia.qjwm.view.widget;

import android.view.animation.Animation;

class WiperSwitchAnimationListener implements Animation.AnimationListener {
	final WiperSwitch wiperSwitch;
	private final int offset;

	WiperSwitchAnimationListener(WiperSwitch wiperSwitch, int offset) {
		this.wiperSwitch = wiperSwitch;
		this.offset = offset;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// slideDirection 1 shifts the slider left by offset and keeps its width; any other value
		// puts its right edge at trackRight minus edgeMargin.
		if (wiperSwitch.slideDirection == 1) {
			wiperSwitch.sliderLeft -= offset;
			wiperSwitch.sliderRight = wiperSwitch.sliderLeft + wiperSwitch.sliderView.getWidth();
		} else {
			wiperSwitch.sliderRight = wiperSwitch.trackRight - wiperSwitch.edgeMargin;
			wiperSwitch.sliderLeft = wiperSwitch.sliderRight - wiperSwitch.sliderView.getWidth();
		}
		
		wiperSwitch.handler.sendEmptyMessageDelayed(100, 5);
		if (wiperSwitch.shouldToggle) {
			wiperSwitch.checked = !wiperSwitch.checked;
			if (null != wiperSwitch.listener) {
				wiperSwitch.listener.onSwitchChanged(wiperSwitch.checked);
			}
			wiperSwitch.updateState();
		}
	}
}
