/*
 * When the Waps wall closes, asks for points with OfferWallList as notifier, so its
 * getUpdatePoints spends and orders them.
 */
package com.galronia.qjwm.view.activity.offerwall;

import android.widget.Toast;

import cn.waps.AppConnect;
import cn.waps.AppListener;

/**
 * 万普积分墙关闭监听
 */
class OffersCloseListener extends AppListener {
	final OfferWallList list;

	OffersCloseListener(OfferWallList list) {
		super();
		this.list = list;
	}

	@Override
	public void onOffersClose() {
		AppConnect.getInstance(list).getPoints(list);
		Toast.makeText(list, "关闭积分墙", Toast.LENGTH_SHORT).show();
	}
}
