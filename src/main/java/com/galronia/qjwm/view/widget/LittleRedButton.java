/*
 * A small badge that shows a count and is hidden while the count is zero, with a simple mode that
 * shrinks it to an unlabeled dot.
 */
package com.galronia.qjwm.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronia.qjwm.R;
import com.galronia.qjwm.util.DensityUtils;

public class LittleRedButton extends LinearLayout {
	private TextView numberText;
	public LittleRedButton(Context context,AttributeSet attrs) {
		super(context,attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_little_red_button, this);
		this.numberText = (TextView) findViewById(R.id.num_text);
		// Starts hidden, since zero hides the number view.
		setNumber(0);
	}
	
	@SuppressLint("NewApi")
	public void setToSimpleMode(boolean simple) {

		// Simple mode makes the text transparent and the view 12 dip square; normal mode uses
		// white text and 20 dip. Visibility is left to setNumber, so a zero count stays hidden in
		// either mode.
		if (simple) {
			this.numberText.setTextColor(Color.TRANSPARENT);
			ViewGroup.LayoutParams layoutParams = this.numberText.getLayoutParams();
			layoutParams.width = DensityUtils.dipToPx(getContext(), 12.0F);
			layoutParams.height = DensityUtils.dipToPx(getContext(), 12.0F);
			this.numberText.setLayoutParams(layoutParams);
		} else {
			this.numberText.setTextColor(Color.WHITE);
			ViewGroup.LayoutParams layoutParams = this.numberText.getLayoutParams();
			layoutParams.width = DensityUtils.dipToPx(getContext(), 20.0F);
			layoutParams.height = DensityUtils.dipToPx(getContext(), 20.0F);
			this.numberText.setLayoutParams(layoutParams);
		}
	}

	public void setNumber(int number) {
		// Any nonzero value, negatives included, is shown as its decimal text, e.g. 5 becomes "5".
		if (number != 0) {
			this.numberText.setText(String.valueOf(number));
			this.numberText.setVisibility(View.VISIBLE);
		} else {
			this.numberText.setVisibility(View.GONE);
		}
	}
	
}
