/*
 * Repositions a WiperSwitch slider when a message whose what is 100 arrives, reading the switch's
 * slider bounds at handling time; other messages are ignored.
 */
package com.galronia.qjwm.view.widget;

import android.os.Handler;
import android.os.Message;

class WiperSwitchHandler extends Handler {
	final WiperSwitch wiperSwitch;

	WiperSwitchHandler(WiperSwitch wiperSwitch) {
		this.wiperSwitch = wiperSwitch;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// 重新摆放滑块位置
			wiperSwitch.slider.layout(wiperSwitch.sliderLeft, wiperSwitch.sliderTop, wiperSwitch.sliderRight, wiperSwitch.sliderBottom);
			break;
		}
	}
}
