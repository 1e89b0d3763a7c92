/*
 * Builds a screen in code with two vertically stacked buttons and acts as their click listener:
 * one opens the full-screen offer wall through OffersManager, the other opens the offer wall as a
 * dialog over this activity.
 */
package com.galronia.qjwm.view.activity.offerwall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import e.r.t.os.OffersManager;

/**
 * 有米积分墙测试界面: 打开全屏积分墙或对话框积分墙
 */
public class YouMiOfferwall extends Activity implements View.OnClickListener {
	/**
	 * Kept as fields so that onClick can tell which button was pressed.
	 */
	private Button wallButton;
	private Button dialogButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		wallButton = new Button(this);
		wallButton.setText("全屏积分墙");
		wallButton.setOnClickListener(this);
		layout.addView(wallButton);
		dialogButton = new Button(this);
		dialogButton.setText("对话框积分墙");
		dialogButton.setOnClickListener(this);
		layout.addView(dialogButton);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by identity, so a click from any other view does nothing.
		if (v == wallButton) {
			OffersManager.getInstance(this).showOffersWall(new YouMiExitListener(this));
		} else if (v == dialogButton) {
			OffersManager.getInstance(this).showOffersWallDialog(this,
					new OffersDialogCloseListener(this));
		}
	}
}
