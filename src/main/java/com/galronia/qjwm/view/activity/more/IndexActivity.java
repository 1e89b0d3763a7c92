/*
 * Launch screen with two paths chosen by the stored isFristRunning preference. When the value is
 * non-empty, onCreate shows a static background and schedules a repeating IndexTimerTask; when it
 * is empty, onWindowFocusChanged starts a frame animation and a chain of four text animations, and
 * the end of the last one finishes this screen and opens NewTeach. The overridden finish also
 * cancels the timer. The launch intent's picPath, activityType and param extras are read into
 * fields.
 */
package com.galronia.qjwm.view.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galronia.qjwm.R;
import com.galronia.qjwm.util.AppPrefs;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.util.SessionGuard;
import com.igexin.slavesdk.MessageManager;

import java.util.Timer;

public class IndexActivity extends Activity implements AnimationListener {

	private ImageView imageView;
	private TextView firstLine;
	private TextView secondLine;
	private RelativeLayout container;

	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.more_index);
		// Sets a static, process-wide flag in FileUtil.
		FileUtil.offlineMode = true;
		MessageManager.getInstance().initialize(getApplicationContext());
		Intent intent = getIntent();
		picPath = intent.getStringExtra("picPath");
		activityType = intent.getStringExtra("activityType");
		param = intent.getStringExtra("param");
		if (picPath == null) {
			System.out.println("正常启动的系统");
		}
		imageView = (ImageView) findViewById(R.id.imageView1);
		// The background is a frame animation resource; onWindowFocusChanged casts it to
		// AnimationDrawable and starts it.
		imageView.setBackgroundResource(R.anim.frist_index);
		firstLine = (TextView) findViewById(R.id.frist_line);
		secondLine = (TextView) findViewById(R.id.second_line);
		container = (RelativeLayout) findViewById(R.id.container);
		// A non-empty value takes the timer path; an empty one leaves the animated intro to
		// onWindowFocusChanged.
		if (!AppPrefs.getInstance(IndexActivity.this).getString("isFristRunning")
				.equals("")) {
			container.setBackgroundResource(R.drawable.index);
			imageView.setVisibility(View.GONE);
			scheduleStartup();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The frame animation starts here, not in onCreate, because it cannot run before the
		// window is attached. It starts on the first focus only (lightAnimOne is still unset), so
		// a focus lost or regained later does not restart it; the isApplied check keeps apply
		// from being called again.
		if (hasFocus && lightAnimOne == null && AppPrefs.getInstance(IndexActivity.this).getString("isFristRunning")
				.equals("")) {
			if (!SessionGuard.getInstance().isApplied(this))
				SessionGuard.getInstance().apply(this);
			((AnimationDrawable) imageView.getBackground()).start();
			firstLine.setVisibility(View.VISIBLE);
			secondLine.setVisibility(View.GONE);
			lightAnimOne = AnimationUtils.loadAnimation(IndexActivity.this,
					R.anim.set_to_light);
			lightAnimOne.setAnimationListener(IndexActivity.this);
			lightAnimTwo = AnimationUtils.loadAnimation(IndexActivity.this,
					R.anim.set_to_light);
			lightAnimTwo.setAnimationListener(IndexActivity.this);
			holdAnimOne = AnimationUtils
					.loadAnimation(IndexActivity.this, R.anim.hold);
			holdAnimOne.setAnimationListener(IndexActivity.this);
			holdAnimTwo = AnimationUtils
					.loadAnimation(IndexActivity.this, R.anim.hold);
			holdAnimTwo.setAnimationListener(IndexActivity.this);
			firstLine.startAnimation(holdAnimOne);
		}
	}

	/**
	 * These stay null until the first focus on the intro path; lightAnimOne being non-null is what
	 * stops the intro from being set up twice.
	 */
	Animation lightAnimOne;
	Animation lightAnimTwo;
	Animation holdAnimOne;
	Animation holdAnimTwo;

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Chains the sequence: first line hold then light, then second line hold, then the second
		// line is shown and lit; when that last animation ends, this screen finishes and NewTeach
		// opens. Each step uses its own Animation object so these identity checks can tell the
		// steps apart.
		if (animation == holdAnimOne) {
			firstLine.startAnimation(lightAnimOne);
		} else if (animation == lightAnimOne) {
			secondLine.startAnimation(holdAnimTwo);
		} else if (animation == holdAnimTwo) {
			secondLine.setVisibility(View.VISIBLE);
			secondLine.startAnimation(lightAnimTwo);
		} else if (animation == lightAnimTwo) {
			// finish also cancels the timer, which on this path was never scheduled.
			finish();
			Intent intent = new Intent();
			intent.setClass(IndexActivity.this, NewTeach.class);
			startActivity(intent);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	String picPath = null;
	String activityType = null;
	String param = null;

	Timer timer = new Timer();
	Handler handler = new IndexHandler(this);

	private void scheduleStartup() {
		// First run 2500 ms after scheduling, then every 3000 ms (at 2.5 s, 5.5 s, 8.5 s, and so
		// on) until finish cancels the timer.
		this.timer.schedule(new IndexTimerTask(this), 2500, 3000);
	}

	@Override
	public void finish() {
		super.finish();
		// Cancelling stops later runs but does not interrupt a run already in progress.
		this.timer.cancel();
	}

}
