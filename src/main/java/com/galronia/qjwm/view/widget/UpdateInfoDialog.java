/*
 * Shows release notes with confirm and cancel buttons, reports the choice to an optional
 * UpdateInfoListener and then closes; every show raises it to a system alert window.
 */
package com.galronia.qjwm.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galronia.qjwm.R;

public class UpdateInfoDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Button cancelButton;
	private Button confirmButton;
	private TextView whatsNewText;
	private UpdateInfoListener listener;
	
	public interface UpdateInfoListener
	{
		public void onConfirm();
		public void onCancel();
	}
	
	public UpdateInfoDialog(Context context) {
		super(context, R.style.dialogFilterSodino);
		this.setContentView(R.layout.updae_info);
		initView();
	}

	private void initView() {
		confirmButton = (Button) this.findViewById(R.id.certain);
		cancelButton = (Button) this.findViewById(R.id.cancel);
		whatsNewText = (TextView) this.findViewById(R.id.whats_new);
		confirmButton.setFocusable(true);
		// Giving the confirm button focus at build time makes it the default target for key
		// presses.
		confirmButton.requestFocus();
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Without a listener a tap only dismisses; with one, the dialog still closes after either
		// button.
		if (null != listener) {
			switch (view.getId()) {
			case R.id.certain:
				listener.onConfirm();
				break;
			case R.id.cancel:
				listener.onCancel();
				break;
			default:
			}
		}
		this.dismiss();
	}

	public void setDialogListener(UpdateInfoListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Can be called any time after construction, since initView has already found the text view.
	 */
	public void setWhatsNew(String info)
	{
		whatsNewText.setText(info);
	}
	
	@Override
	public void show() {
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		super.show();
	}
}
