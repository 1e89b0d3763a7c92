/*
 * Shows five guide images in a swipeable pager and reveals a start button with slide-in and
 * slide-out animations whenever a scroll settles. The button leads to the login/registration
 * container. onPageSelected records the button's target visibility in buttonShown, and
 * onAnimationEnd reads that flag to set the final visibility, so the flag has to be written before
 * either animation finishes.
 */
package com.galronia.qjwm.view.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.galronia.qjwm.R;
import com.galronia.qjwm.util.AppPrefs;
import com.galronia.qjwm.view.activity.account.LoginRegContainer;
import com.galronia.qjwm.view.widget.XImagePager;

import java.util.ArrayList;

public class NewTeach extends Activity implements View.OnClickListener,
		Animation.AnimationListener, XImagePager.OnPageSelectedListener {
	private XImagePager imagePager;
	private ArrayList<Drawable> drawables;
	private Button startButton;
	/**
	 * A page's index is its position in this array, so the last page is index 4.
	 */
	private int[] drawableIds = { R.drawable.a, R.drawable.b, R.drawable.c,
			R.drawable.d, R.drawable.e };
	/**
	 * Visibility the button should end at once the running animation completes.
	 */
	private boolean buttonShown = false;
	private int currentPage = 0;
	Animation showAnimation;
	Animation hideAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.more_new_teach);
		this.imagePager = (XImagePager) this.findViewById(R.id.imagePager1);
		this.imagePager.setOnPageSelectedListener(this);
		this.startButton = (Button) this.findViewById(R.id.start);
		this.startButton.setOnClickListener(this);
		this.drawables = new ArrayList<Drawable>();
		// Every guide image is loaded up front and given to the pager as one list.
		for (int i = 0; i < this.drawableIds.length; i++) {
			this.drawables.add(getResources().getDrawable(drawableIds[i]));
		}
		this.imagePager.setData(drawables);
		this.showAnimation = AnimationUtils.loadAnimation(this,
				R.anim.show_from_bottom);
		this.showAnimation.setAnimationListener(this);
		this.hideAnimation = AnimationUtils.loadAnimation(this,
				R.anim.hide_from_bottom);
		this.hideAnimation.setAnimationListener(this);
	}

	@Override
	public void onPageSelected(int position, boolean scrollEnd) {
		// A settled scroll starts the show animation each time, even when the button is already
		// visible, because showButton cancels and restarts it.
		if (scrollEnd) {
			this.showButton();
		} else {
			if (this.currentPage == 4) {// 在最后一页开始滑动，隐藏按钮
				this.hideButton();
			}
		}
		// Written after the animation has started; onAnimationEnd runs later and so sees this
		// value.
		this.buttonShown = scrollEnd;
		this.currentPage = position;

	}

	@Override
	public void onClick(View v) {
		// The guide screen is finished as the login container opens, so going back does not return
		// to it.
		this.finish();
		Intent intent = new Intent();
		intent.setClass(this, LoginRegContainer.class);
		this.startActivity(intent);
		// 设置第一次运行标志
		if (AppPrefs.getInstance(this)
				.getString("isFristRunning")
				.equals("")) {
			AppPrefs.getInstance(this).putString("isFristRunning", "1");
		}
		
	}

	/**
	 * Makes the button visible before animating so the slide-in can be seen; a running animation
	 * is cancelled first so the two do not overlap.
	 */
	private void showButton() {
		this.startButton.setVisibility(View.VISIBLE);
		if(this.startButton.getAnimation()!=null){
			this.startButton.getAnimation().cancel();
		}
		this.startButton.startAnimation(showAnimation);
	}

	/**
	 * Visibility is left as is here; onAnimationEnd sets GONE when the slide-out completes, since
	 * buttonShown is false by then.
	 */
	private void hideButton() {
		if(this.startButton.getAnimation()!=null){
			this.startButton.getAnimation().cancel();
		}
		this.startButton.startAnimation(hideAnimation);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		//两种情形：
		//1、隐藏动画结束，把按钮设为不可见
		//2、显示动画结束，把按钮设为可见
		if(this.buttonShown){
			this.startButton.setVisibility(View.VISIBLE);
		}else{
			this.startButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

}
