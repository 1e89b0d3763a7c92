/*
 * Dialog with a text field and confirm and cancel buttons. A tap on either button calls the
 * matching RenameListener method before the dialog is dismissed, so onCertain can still read
 * getInputText. folderName is a value callers attach and read back; the dialog never displays it.
 */
package com.galronia.qjwm.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galronia.qjwm.R;

public class RenameDialog extends Dialog implements View.OnClickListener {
	private Button certainButton;
	private Button cancelButton;
	private EditText nameEditText;
	private RenameListener listener;
	private String  folderName;

    public RenameDialog( Context context) {
		super(context, R.style.dialogSodino);
		setContentView(R.layout.file_rename_toast);
		this.certainButton = ((Button) findViewById(R.id.certain));
		this.certainButton.setFocusable(true);
		// Focus starts on the confirm button rather than on the text field.
		this.certainButton.requestFocus();
		this.cancelButton = ((Button) findViewById(R.id.cancel));
		this.nameEditText = ((EditText) findViewById(R.id.foldername));
		this.certainButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Without a listener, either button still closes the dialog.
		if (listener != null)
			switch (v.getId()) {
			case R.id.certain:
				listener.onCertain();
				break;
			case R.id.cancel:
				listener.onCancel();
				break;
			}
		dismiss();	}
	public String getInputText() {
		return nameEditText.getText().toString();
	}
	public void setInputText(String nameText) {
		this.nameEditText.setText(nameText);
	}
	public void setRenameListener(RenameListener listener) {
		this.listener = listener;
	}
	public String getFolderName() {
		return folderName;
	}
	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
	public interface RenameListener {
		public void onCertain();
		public void onCancel();
	}
}
