/*
 * Configurable dialog built from pop_dialog. Callers reveal the title, content, buttons or
 * progress bar through setters, attach click listeners, and then call showPopup. The cancelable
 * flag governs both touch-outside cancelling and the back key. showPopup copies the flag into
 * setCanceledOnTouchOutside only at show time, so setCancelableFlag must be called before
 * showPopup; a later change affects only the back key.
 */
package com.galronia.qjwm.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galronia.qjwm.R;
import com.galronia.qjwm.util.DensityUtils;

public class LoadingDialog extends Dialog {
	private Window window = null;
	/**
	 * Defaults to true, so the dialog can be cancelled until setCancelableFlag(false) is called.
	 */
	private boolean cancelable = true;
	private TextView titleText;
	private TextView contentText;
	private ProgressBar progressBar;
	private Button okButton;
	private Button cancelButton;
	private LinearLayout bottomBar;

	public LoadingDialog( Context context) {
		super(context, R.style.dialogSodino);
		setContentView(R.layout.pop_dialog);
		this.titleText = ((TextView) findViewById(R.id.title));
		this.contentText = ((TextView) findViewById(R.id.content));
		this.progressBar = ((ProgressBar) findViewById(R.id.pb1));
		this.okButton = ((Button) findViewById(R.id.btn_ok));
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.okButton
				.getLayoutParams();
		// The OK button gets a fixed width of 140dp, converted to pixels for the screen density.
		// This width holds until setCancelText replaces it with the cancel button's width.
		layoutParams.width = DensityUtils.dip2px(getContext(), 140.0F);
		this.okButton.setLayoutParams(layoutParams);
		this.okButton.setFocusable(true);
		this.cancelButton = ((Button) findViewById(R.id.btn_cancel));
		this.cancelButton.setFocusable(true);
		this.bottomBar = ((LinearLayout) findViewById(R.id.bottom));
	}

	public void showPopup() {
		// The popup is shown as a system alert window.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		setCanceledOnTouchOutside(this.cancelable);
		applyWindowDim();
		// Without a context, show() is skipped, although the window type, the cancel flag and the
		// dim have already been applied.
		if (getContext() != null)
			show();
	}

	public void applyWindowDim() {
		this.window = getWindow();
		WindowManager.LayoutParams params = this.window.getAttributes();
		// A dim of 0.5 darkens the screen behind the popup by half.
		params.dimAmount = 0.5F;
		this.window.setAttributes(params);
	}

	public void setCancelableFlag(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setTitleText(String title) {
		// Each text setter also reveals its view.
		this.titleText.setVisibility(View.VISIBLE);
		this.titleText.setText(title);
	}

	public void setContentText(String content) {
		this.contentText.setVisibility(View.VISIBLE);
		this.contentText.setText(content);
	}

	public void setOkText(String okText) {
		this.okButton.setVisibility(View.VISIBLE);
		this.okButton.setText(okText);
	}

	public void setCancelText(String cancelText) {
		this.cancelButton.setVisibility(View.VISIBLE);
		this.cancelButton.setText(cancelText);
		LinearLayout.LayoutParams okParams = (LinearLayout.LayoutParams) this.okButton
				.getLayoutParams();
		LinearLayout.LayoutParams cancelParams = (LinearLayout.LayoutParams) this.cancelButton
				.getLayoutParams();
		// Copying the cancel button's width makes both buttons the same size once both are
		// visible, replacing the 140dp width set in the constructor.
		okParams.width = cancelParams.width;
		this.okButton.setLayoutParams(okParams);
	}

	public void showProgress() {
		this.progressBar.setVisibility(View.VISIBLE);
		// The whole bottom bar is hidden, so any buttons revealed earlier disappear while the
		// progress bar shows.
		this.bottomBar.setVisibility(View.GONE);
	}

	public void setOkListener(View.OnClickListener listener) {
		this.okButton.setOnClickListener(listener);
	}

	public void setCancelListener(View.OnClickListener listener) {
		this.cancelButton.setOnClickListener(listener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key keeps a non-cancelable dialog open.
		if ((!this.cancelable) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			// Only the back key is swallowed. Every other key, and the back key when the dialog is
			// cancelable, goes to the default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
