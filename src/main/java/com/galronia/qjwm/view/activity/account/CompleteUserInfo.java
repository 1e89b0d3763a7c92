/*
 * Collects a username, password and email to finish registering an account that arrived through a
 * third-party login, whose openid, accesstoken and type come in the "param" map extra. A click
 * validates the three fields locally, then sends them through UserRequest together with the MD5 of
 * the password and the three map values. The reply returns on the shared handler, and
 * handleMessage routes what code 3 to saveSessionAndEnterMain. That step copies the reply into the
 * UserSession singleton, closes this screen and the login container, and opens MainActivityGroup.
 */
package com.galronia.qjwm.view.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galronia.qjwm.R;
import com.galronia.qjwm.request.UserRequest;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.util.Md5Util;
import com.galronia.qjwm.util.UserSession;
import com.galronia.qjwm.view.BaseActivity;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.activity.file.FileList;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录补录用户信息
 * 
 */
public class CompleteUserInfo extends BaseActivity implements View.OnClickListener {

	private EditText userNameEdit;
	private EditText passwordEdit;
	private EditText emailEdit;
	private Button loginButton;
	private UserRequest userInfoRequest ;
	
	private TextView loginText;

	/**
	 * Third-party identity taken from the launching Intent; onClick reads its openid, accesstoken
	 * and type keys.
	 */
	private HashMap<String , String> params;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_complete_userinfo);
		Bundle bundle = this.getIntent().getExtras();
		// The "param" extra must hold a HashMap, because any other Serializable type throws
		// ClassCastException at this cast.
		params = (HashMap<String , String>)bundle.getSerializable("param");
		loginButton = (Button) this.findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		userNameEdit = (EditText) findViewById(R.id.edit_login_user_name);
		passwordEdit = (EditText) findViewById(R.id.edit_login_user_pwd);
		emailEdit = (EditText) findViewById(R.id.edit_login_user_email);
		loginText = (TextView)this.findViewById(R.id.login_text);
		// Built with the inherited handler, so replies to requests made through this object arrive
		// in handleMessage.
		userInfoRequest = new UserRequest(handler);
	}
	
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
			case 3 : {
				try {
					// A JSONException from a missing field is only printed; fields set before it
					// stay in UserSession, and the screen stays open.
					saveSessionAndEnterMain(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			
		}
		
	}



	@Override
	public void onClick(View v) {
		if(validateInput(userNameEdit.getText().toString(), passwordEdit.getText().toString(),emailEdit.getText().toString())){
			// Only the MD5 digest of the password is sent; the username and email go as typed.
			userInfoRequest.thirdPartyRegister(userNameEdit.getText().toString(), Md5Util.getInstance().md5(passwordEdit.getText().toString()), 
					emailEdit.getText().toString(), params.get("openid"), params.get("accesstoken"), params.get("type"));
		}
	}
	
	private void saveSessionAndEnterMain(Message msg) throws JSONException{
		JSONObject jsonObject = (JSONObject) msg.obj;
		//保存session
		UserSession.getInstance().setUid(jsonObject.getString("uid"));
		UserSession.getInstance().setSession(jsonObject.getString("session_id"));
		UserSession.getInstance().setUsername(jsonObject.getString("username"));
		UserSession.getInstance().setEmail(jsonObject.getString("email"));
		UserSession.getInstance().setEmailStatus(jsonObject.getString("emailstatus"));
		// Session fields are set first, then this screen and the LoginRegContainer instance are
		// finished, so neither remains beneath the main screen.
		finish();
		LoginRegContainer.instance.finish();
		// Raised before MainActivityGroup starts, in the same way as the sign-in paths in
		// LoginRegContainer.
		FileList.skipVersionCheck = true;
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, MainActivityGroup.class);
		startActivity(intent);
	}
	
	/**
	 * 校验输入
	 * @param userName
	 * @param password
	 * @param email
	 * @return
	 */
	private boolean validateInput(String userName, String password, String email){
		// Checks run in a fixed order and stop at the first failure, which shows one toast and
		// leaves flag false; only an accepted email sets it true. Example: username "ab" fails the
		// length test, so the length toast is shown and the password is never examined.
		boolean flag = false;
		if(userName != null && !userName.equals("")){
			// Lengths 4 through 15 inclusive pass.
			if(!(userName.length() < 4 || userName.length() > 15)){
				// By default in Java, \w matches only ASCII letters, digits and underscore, and
				// with both anchors find succeeds only if the whole string matches.
				if(!Pattern.compile( "^\\w+$").matcher(userName).find()){
					FileUtil.showToast(this, "用户名只能由字母数字下划线组成", Toast.LENGTH_SHORT);
				}else if(FileUtil.containsNonAscii(userName)){
					FileUtil.showToast(this, "用户名只能由字母数字下划线组成", Toast.LENGTH_SHORT);
				}else if(password != null && !password.equals("")){
					boolean matchResult = Pattern.compile( "^\\w+$").matcher(password).find();
					// Six characters pass; five or fewer are rejected.
					if(password.length() < 6){
						FileUtil.showToast(this, "密码长度必须大于6位", Toast.LENGTH_SHORT);
					}else if(!matchResult){
						FileUtil.showToast(this, "密码只能由字母数字下划线组成", Toast.LENGTH_SHORT);
					}else if(FileUtil.containsNonAscii(password)){
						FileUtil.showToast(this, "密码只能由字母数字下划线组成", Toast.LENGTH_SHORT);
					}
					else if(email != null && !"".equals(email)){
						// The email is accepted exactly when FileUtil.hasBadChars returns true;
						// otherwise the format toast is shown.
						if(FileUtil.hasBadChars(email)){
							flag = true;
						}else{
							FileUtil.showToast(this, "邮箱格式不正确", Toast.LENGTH_SHORT);
							flag = false;
						}
						
					}else{
						FileUtil.showToast(this, "邮箱不能为空", Toast.LENGTH_SHORT);
					}
				}else{
					FileUtil.showToast(this, "请输入密码", Toast.LENGTH_SHORT);
				}
			}else{
				FileUtil.showToast(this, "用户名长度必须在4-15位之间", Toast.LENGTH_SHORT);
			}
		}else{
			FileUtil.showToast(this, "请输入用户名", Toast.LENGTH_SHORT);
		}
		return flag;
	}
}
