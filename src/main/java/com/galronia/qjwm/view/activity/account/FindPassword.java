/*
 * Lets the user enter an email and username to request a password email. The submit listener
 * receives this activity, and a reply on the shared handler with what code 3 and ret "0" raises a
 * confirmation dialog.
 */
package com.galronia.qjwm.view.activity.account;

import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.galronia.qjwm.R;
import com.galronia.qjwm.request.UserRequest;
import com.galronia.qjwm.view.AbsSubActivity;
import com.galronia.qjwm.view.widget.LoadingDialog;
import com.galronia.qjwm.view.widget.NavTitle;

import org.json.JSONObject;

public class FindPassword extends AbsSubActivity implements
		NavTitle.OnNavBackClickListener {

	EditText emailEdit;
	EditText usernameEdit;
	UserRequest requestService;
	private NavTitle navTitle;

	private Button findPasswordButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_findpassword);

		// Built with the inherited handler, so request replies reach handleMessage.
		requestService = new UserRequest(handler);

		navTitle = (NavTitle) findViewById(R.id.title);

		navTitle.setOnNavBackClickListener(this);

		emailEdit = (EditText) findViewById(R.id.email);

		usernameEdit = (EditText) findViewById(R.id.username);
		
		findPasswordButton = (Button) findViewById(R.id.findpassword);
		
		findPasswordButton.setOnClickListener(new FindPasswordSubmitListener(this));

	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 3: {
			try {
				JSONObject jsonObject = (JSONObject) msg.obj;
				// Any other ret value, a missing key or a non-JSON obj ends silently in the empty
				// catch, so no dialog appears.
				if (jsonObject.getString("ret").equals("0")) {
					showMessageDialog("邮件已发送");
				} 
			} catch (Exception e) {

			}

			break;
		}
		}
	}

	@Override
	public void goBack() {
		super.goBack();
	}

	private void showMessageDialog(String msg) {
		LoadingDialog messageDialog = new LoadingDialog(this);
		messageDialog.setTitleText("提示信息");
		messageDialog.setContentText(msg);
		messageDialog.setOkText("确定");
		// Both this activity and the dialog are handed to the listener, which reacts to the OK
		// button.
		messageDialog.setOkListener(new FindPasswordDialogListener(this, messageDialog));
		messageDialog.showPopup();
	}

	@Override
	public void onNavBack(int viewId) {

		// The back arrow in the title bar closes the screen directly instead of going through
		// goBack.
		this.finish();

	}
}
