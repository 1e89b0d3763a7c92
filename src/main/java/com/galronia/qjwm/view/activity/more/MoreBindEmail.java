/*
 * Lets the user bind an email address. The button's BindEmailClickListener gets this activity, and
 * AccountRequest reports results through the handler inherited from AbsSubActivity, which lands in
 * handleMessage. A success response stores the typed email and status "1" in UserSession and calls
 * refreshBindState, which relabels the button from that session state and refreshes the main badge
 * count.
 */
package com.galronia.qjwm.view.activity.more;

import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.galronia.qjwm.R;
import com.galronia.qjwm.request.AccountRequest;
import com.galronia.qjwm.util.ActivityStack;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.util.UserSession;
import com.galronia.qjwm.view.AbsSubActivity;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.widget.LoadingDialog;
import com.galronia.qjwm.view.widget.NavTitle;
import com.galronia.qjwm.view.widget.NavTitle.OnNavBackClickListener;

import org.json.JSONObject;

public class MoreBindEmail extends AbsSubActivity implements
		OnNavBackClickListener {
	private NavTitle navTitle;
	private Button bindButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		setContentView(R.layout.more_bindemail);
		navTitle = (NavTitle) findViewById(R.id.title);
		navTitle.setOnNavBackClickListener(this);
		bindApi = new AccountRequest(handler);
		emailInput = (EditText) findViewById(R.id.email);
		bindButton = (Button) findViewById(R.id.bindemail);
		bindButton.setOnClickListener(new BindEmailClickListener(this));
		refreshBindState();
	}

	AccountRequest bindApi;
	EditText emailInput;

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 3:
			try {
				JSONObject json = (JSONObject) message.obj;
				String ret = json.getString("ret");
				// Only ret "0" counts; other values and any cast or JSON failure are silently
				// ignored, leaving the screen unchanged.
				if (ret.equals("0")) {
					showMessage("绑定成功");
					// Stores whatever the field holds when the response arrives, which may differ
					// from the address sent if it was edited in the meantime.
					UserSession.getInstance().setEmail(
							emailInput.getText().toString());
					UserSession.getInstance().setEmailStatus("1");
					refreshBindState();
				}
			} catch (Exception e) {
			}
			break;
		}
	}

	final void showMessage(String message) {
		LoadingDialog dialog = new LoadingDialog(MoreBindEmail.this);
		dialog.setTitleText("提示信息");
		dialog.setContentText(message);
		dialog.setOkText("确定");
		// The dialog itself is handed to the OK listener along with this activity.
		dialog.setOkListener(new BindEmailDialogListener(MoreBindEmail.this, dialog));
		dialog.showPopup();
	}

	@Override
	public void onNavBack(int navBackId) {
		this.finish();
	}

	void refreshBindState() {
		// Status "1" means bound: the saved email is shown and the button offers rebinding; any
		// other status leaves the field as typed.
		if (UserSession.getInstance().getEmailStatus().equals("1")) {
			emailInput.setText(UserSession.getInstance().getEmail());
			bindButton.setText("重新绑定");
		} else {
			bindButton.setText("绑定邮箱");
		}
		MainActivityGroup.instance.updateBadge(FileUtil.getBadgeCount());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

}
