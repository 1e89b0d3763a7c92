/*
 * A bottom toolbar with read and remove buttons that forwards their clicks to a ToolBarListener
 * and slides in or out with animations. show and hide record the target state in visibleState as
 * soon as they start an animation. onAnimationEnd then applies the final visibility from that
 * field, so when animations overlap the last call decides the end state.
 */
package com.galronia.qjwm.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galronia.qjwm.R;

public class MessageToolBar extends LinearLayout implements
		View.OnClickListener, Animation.AnimationListener {
	private Button readButton;
	private Button removeButton;
	private MessageToolBar.ToolBarListener listener;
	public int visibleState = 0;// 0:hide 1:show

	public interface ToolBarListener {
		void onRead();

		void onRemove();
	}

	public MessageToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_message_toolbar, this);
		this.readButton = (Button) this.findViewById(R.id.read);
		this.removeButton = (Button) this.findViewById(R.id.remove);
		this.readButton.setOnClickListener(this);
		this.removeButton.setOnClickListener(this);
	}

	/**
	 * Skips the animation and leaves visibleState unchanged, so the field still reports the last
	 * show or hide.
	 */
	public void hideImmediately() {
		setVisibility(View.GONE);
	}

	public void setOnToolBarListener(MessageToolBar.ToolBarListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Clicks arriving while no listener is set are dropped.
		if (v.getId() == R.id.read) {
			if (listener != null) {
				listener.onRead();
			}
		} else if (v.getId() == R.id.remove) {
			if (listener != null) {
				listener.onRemove();
			}
		}
	}

	public void show() {
		Animation animation = AnimationUtils.loadAnimation(this.getContext(),
				R.anim.show_from_bottom);
		animation.setAnimationListener(this);
		// A gone view runs no animation, so its end callback would never come.
		setVisibility(View.VISIBLE);
		this.startAnimation(animation);
		this.visibleState = 1;
	}

	public void hide() {
		Animation animation = AnimationUtils.loadAnimation(this.getContext(),
				R.anim.hide_from_bottom);
		animation.setAnimationListener(this);
		// The bar stays visible while sliding out and is only set to GONE in onAnimationEnd.
		this.startAnimation(animation);
		this.visibleState = 0;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// visibleState is read here rather than captured per animation, so the end of a replaced
		// animation still applies the newest target.
		if (this.visibleState == 1) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
