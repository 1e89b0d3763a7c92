/*
 * Inflates a row of four buttons into this LinearLayout. The first button toggles a QQ session
 * through a Tencent client created from the application context; the other three only show a
 * not-yet-open toast. LoginUiListener passes the openid, the access token and the type "qq" to
 * dispatchLogin, which hands them to the registered OnThirdPartyLoginListener.
 */
package com.galronia.qjwm.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galronia.qjwm.R;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.util.appinfo.AppIds;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录展示视图
 * 
 */
public class ThirdPartyLoginView extends LinearLayout implements View.OnClickListener{
	/**
	 * Buttons with ids button1 to button4; only the first has an action of its own.
	 */
	private Button qqLoginButton,unopenedButton2,unopenedButton3,unopenedButton4;
	private Tencent tencent;
	
	private OnThirdPartyLoginListener listener;
	
	public interface OnThirdPartyLoginListener{
		/**
		 * 登录成功后回调
		 * @param openId
		 * @param accessToken
		 * @param type
		 */
		public void onLogin(String openId,String accessToken,String type);
	}
	
	public ThirdPartyLoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_third_party_login, this);
		
		qqLoginButton = (Button) findViewById(R.id.button1);
		unopenedButton2 = (Button) findViewById(R.id.button2);
		unopenedButton3 = (Button) findViewById(R.id.button3);
		unopenedButton4 = (Button) findViewById(R.id.button4);
		qqLoginButton.setOnClickListener(this);
		unopenedButton2.setOnClickListener(this);
		unopenedButton3.setOnClickListener(this);
		unopenedButton4.setOnClickListener(this);
		
		initTencent();
	}

	@Override
	public void onClick(View v) {
		if(v == qqLoginButton){
			loginOrLogout();
		}else if(v == unopenedButton2){
			showNotOpenToast();
		}else if(v == unopenedButton3){
			showNotOpenToast();
		}else if(v == unopenedButton4){
			showNotOpenToast();
		}
	}

	private void showNotOpenToast(){
		FileUtil.showToast(getContext(), "暂未开放，尽请期待", Toast.LENGTH_SHORT);
	}
	
	/**
	 * 初始化第三方登录
	 */
	private void initTencent(){
		Context ctx = getContext().getApplicationContext();
		tencent = Tencent.createInstance(AppIds.appId, ctx);
	}
	
	/**
	 * 登录或者注销
	 */
	private void loginOrLogout(){
		// The same button logs in when no valid session exists and logs out otherwise. Login casts
		// getContext() to Activity, so hosting this view in any other context throws
		// ClassCastException.
		if(!tencent.isSessionValid()){
			//登录操作
			LoginCallbackAdapter adapter = new LoginCallbackAdapter(this);
			tencent.login((Activity)getContext(), "all", adapter);
		}else{
			//登出操作
			tencent.logout(getContext());
		}
	}
	
	private void dispatchLogin(String openId,String accessToken,String type){
		if(listener != null){
			listener.onLogin(openId, accessToken, type);
		}else{
			// Without a listener, the result is printed and dropped.
			System.out.println("please set listener!");
		}
	}
	
	public void setOnThirdPartyLoginListener(OnThirdPartyLoginListener listener){
		this.listener = listener;
	}


    /**
     * Reads openid and then access_token from the response. If a key is missing, that value and
     * any after it stay empty strings and are still passed on. Errors and cancellation are
     * ignored.
     */
    class LoginUiListener implements IUiListener {
        @Override
        public void onComplete(JSONObject response) {
            String openIDString = "";
            String accessToken = "";
            try {
				openIDString = response.getString("openid");
				accessToken = response.getString("access_token");
			} catch (JSONException e) {
				e.printStackTrace();
			}
            dispatchLogin(openIDString, accessToken, "qq");
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
        }

    }
    
}
