/*
 * Shows a themed dialog with a text field and two buttons. Either button first tells the optional
 * FolderDialogListener and then dismisses the dialog, so a caller can read the typed text through
 * getFolderName from inside onCertain.
 */
package com.galronia.qjwm.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galronia.qjwm.R;

/**
 * 输入文件夹名称框
 * 
 */
public class FolderNameDialog extends Dialog implements View.OnClickListener{
	private Button certainButton,cancelButton;
	private EditText folderNameEdit;
	private FolderDialogListener listener;
	
	public interface FolderDialogListener{
		void onCertain();
		void onCancel();
	}

	public FolderNameDialog(Context context) {
		super(context,R.style.dialogFilterSodino);
		this.setContentView(R.layout.more_addfolder_toast);
		
		certainButton = (Button) findViewById(R.id.certain);
		// When the dialog opens, focus goes to the confirm button rather than to the text field.
		certainButton.setFocusable(true);
		certainButton.requestFocus();
		cancelButton = (Button) findViewById(R.id.cancel);
		folderNameEdit = (EditText) findViewById(R.id.foldername);
		
		certainButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(listener != null){
			switch(v.getId()){
			case R.id.certain:
				listener.onCertain();
				break;
			case R.id.cancel:
				listener.onCancel();
				break;
			}
		}
		// The dialog closes on either button, even when no listener is set.
		this.dismiss();
	}
	
	/**
	 * Returns the raw text without trimming; an empty field gives an empty string.
	 */
	public String getFolderName(){
		return folderNameEdit.getText().toString();
	}

	public void setDialogListener(FolderDialogListener listener){
		this.listener = listener;
	}
}
