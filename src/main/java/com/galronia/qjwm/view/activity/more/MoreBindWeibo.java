/*
 * Binds Sina and Tencent weibo accounts to the user's account. onCreate asks the server for the
 * current bind state, and AccountRequest replies through handleMessage: code 11 updates buttons,
 * badges and UserSession, while code 4 shows a success toast and fetches the state again. The Sina
 * button runs WeiboAuth with AuthListener, which on a valid token calls bindWeibo with "0". The
 * Tencent button registers a TencentAuthListener with AuthHelper and starts auth, and a RESULT_OK
 * result for requestCode 1 calls bindWeibo with "1" plus the open id.
 */
package com.galronia.qjwm.view.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.galronia.qjwm.R;
import com.galronia.qjwm.request.AccountRequest;
import com.galronia.qjwm.util.ActivityStack;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.util.UserSession;
import com.galronia.qjwm.util.weibo.WeiboTokenStore;
import com.galronia.qjwm.view.BaseActivity;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.widget.LittleRedButton;
import com.galronia.qjwm.view.widget.NavTitle;
import com.galronia.qjwm.view.widget.NavTitle.OnNavBackClickListener;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreBindWeibo extends BaseActivity implements OnClickListener,
		OnNavBackClickListener {
	private boolean sinaBound = false;
	private boolean tencentBound = false;
	private Button sinaButton;
	private Button tencentButton;
	private WeiboAuth weiboAuth;
	private Oauth2AccessToken accessToken;
	private NavTitle navTitle;
	private LittleRedButton tencentBadge;
	private LittleRedButton sinaBadge;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		setContentView(R.layout.more_bindweibo);
		navTitle = (NavTitle) findViewById(R.id.title);
		navTitle.setOnNavBackClickListener(this);
		sinaButton = (Button) findViewById(R.id.btn_sina);
		sinaButton.setOnClickListener(this);
		tencentButton = (Button) findViewById(R.id.btn_tencent);
		tencentButton.setOnClickListener(this);
		bindApi = new AccountRequest(handler);
		bindApi.requestWeiboBindState();
		sinaBadge = (LittleRedButton) findViewById(R.id.littleRedButton1);
		sinaBadge.setToSimpleMode(true);
		tencentBadge = (LittleRedButton) findViewById(R.id.littleRedButton2);
		tencentBadge.setToSimpleMode(true);
		// The scope string lists the permissions requested during Sina authorization.
		weiboAuth = new WeiboAuth(MoreBindWeibo.this,
				"YOUR_SINA_APP_KEY", "http://www.redirect.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
	}

	AccountRequest bindApi;

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 11:
			updateBindStatus((JSONObject) message.obj);
			break;
		case 4:
			onBindSuccess((JSONObject) message.obj);
			// Re-fetching after a bind lets the next code-11 reply disable the newly bound button.
			bindApi.requestWeiboBindState();
			break;
		default:
			break;
		}
	}

	public void onNavBack(int navBackId) {
		MoreBindWeibo.this.finish();
	}

	/**
	 * A status of 0 means unbound: the button reads bind and a simple-mode badge shows 1; any
	 * other value disables the button and clears the badge. Each result is mirrored into
	 * UserSession as "0" or "1" before the main badge is recounted. If tencentstatus is missing,
	 * the Sina part is already applied, but the recount is skipped and the error is only logged.
	 */
	private void updateBindStatus(JSONObject json) {
		try {
			if (json.getInt("sinastatus") == 0) {
				sinaButton.setText("绑定");
				UserSession.getInstance().setSinaWbStatus("0");
				sinaBadge.setNumber(1);
				sinaBadge.setToSimpleMode(true);
			} else {
				sinaButton.setText("已绑定");
				sinaBound = true;
				sinaButton.setEnabled(false);
				UserSession.getInstance().setSinaWbStatus("1");
				sinaBadge.setNumber(0);
			}
			if (json.getInt("tencentstatus") == 0) {
				tencentButton.setText("绑定");
				UserSession.getInstance().setTencentWbStatus("0");
				tencentBadge.setNumber(1);
				tencentBadge.setToSimpleMode(true);
			} else {
				tencentButton.setText("已绑定");
				tencentButton.setEnabled(false);
				tencentBound = true;
				UserSession.getInstance().setTencentWbStatus("1");
				tencentBadge.setNumber(0);
			}
			MainActivityGroup.instance.updateBadge(FileUtil.getBadgeCount());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	void showToast(String text) {
		FileUtil.showToast(this, text, Toast.LENGTH_SHORT);
	}

	/**
	 * The response JSON is not inspected; reaching this method is treated as success.
	 */
	private void onBindSuccess(JSONObject json) {
		showToast("绑定成功！");
	}

	private void authTencent(long appId, String appSecret) {
		Context context = getApplicationContext();
		// Registers the listener with the app id and secret before auth starts, so the auth result
		// has a receiver.
		AuthHelper.register(this, appId, appSecret,
				new TencentAuthListener(this, context));
		AuthHelper.auth(this, "");
	}

	private void bindWeiboToken(boolean flag) {
		// Relies on AuthListener.onComplete having set accessToken; the Sina bind sends "0" with
		// the token and a null open id.
		String accesstoken = this.accessToken.getToken();
		System.out.println("获取成功");
		bindApi.bindWeibo("0", accesstoken, null);
	}

	public void onClick(View v) {
		if (v == sinaButton) {
			weiboAuth.anthorize(new AuthListener());
		}
		if (v == tencentButton) {
			// APP_KEY must parse as a long; a missing or non-numeric value throws
			// NumberFormatException here.
			authTencent(
					Long.valueOf(Util.getConfig().getProperty("APP_KEY")),
					Util.getConfig().getProperty("APP_KEY_SEC"));
		}
	}

	/**
	 * Matched in onActivityResult, where the class name is needed because the parameter of the
	 * same name hides this field.
	 */
	static int requestCode = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (resultCode) {
		case Activity.RESULT_OK:
			// Only an OK result for request code 1 binds; the extras supply the Tencent token and
			// open id, which are sent with "1".
			if (requestCode == MoreBindWeibo.requestCode) {
				Bundle extras = data.getExtras();
				String access_token = extras.getString("access_token");
				String open_id = extras.getString("open_id");
				bindApi.bindWeibo("1", access_token,open_id);
			}
			break;
		default:
			break;
		}
	}

	class AuthListener implements WeiboAuthListener {

		public void onComplete(Bundle values) {
			accessToken = Oauth2AccessToken.parseAccessToken(values);
			// A valid session binds first and then persists the token through WeiboTokenStore;
			// otherwise the user sees a fixed failure toast.
			if (accessToken.isSessionValid()) {
				bindWeiboToken(false);
				WeiboTokenStore.writeAccessToken(MoreBindWeibo.this, accessToken);
			} else {
				String code = values.getString("code");
				String message = getString(R.string.weibosdk_demo_toast_auth_failed);
				if (!TextUtils.isEmpty(code)) {
					message = message
							+ "\nObtained the code: "
							+ code;
				}
				showToast("授权失败");
			}
		}

		/**
		 * Cancelling authorization does nothing and shows no message.
		 */
		public void onCancel() {
		}

		public void onWeiboException(WeiboException e) {
			showToast("授权失败");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}
}
