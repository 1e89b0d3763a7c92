/*
 * Shows a feedback form with a suggestion box and an email box, and reacts to the server's reply
 * to a submission. onCreate registers the activity with ActivityStack and wires the text watcher,
 * back listener and submit listener. It also builds an AccountRequest on the inherited handler, so
 * replies come back through handleMessage. A reply with code 3 and ret "0" clears both inputs and
 * shows a thank-you toast. onDestroy removes the activity from ActivityStack again.
 */
package com.galronia.qjwm.view.activity.more;

import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galronia.qjwm.R;
import com.galronia.qjwm.request.AccountRequest;
import com.galronia.qjwm.util.ActivityStack;
import com.galronia.qjwm.view.AbsSubActivity;
import com.galronia.qjwm.view.widget.NavTitle;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class MoreFeedBack extends AbsSubActivity {
	private NavTitle navTitle;
	EditText suggestionInput ;
	EditText emailInput ;
	private Button submitButton;
	TextView sizeText;
	AccountRequest apiClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_feedback);
		
		ActivityStack.getInstance().addActivity(this);
	
		navTitle = (NavTitle) findViewById(R.id.title);

		//获取控件
		suggestionInput = (EditText) findViewById(R.id.suggestion);
		emailInput = (EditText) findViewById(R.id.email);
		submitButton = (Button) findViewById(R.id.more_submit);
       
		sizeText = (TextView) findViewById(R.id.size);
		
		navTitle.setText("用户反馈");
		apiClient = new AccountRequest(handler);

		suggestionInput.addTextChangedListener(new FeedBackTextWatcher(this));
		navTitle.setOnNavBackClickListener(new FeedBackNavBackListener(this));
		
		submitButton.setOnClickListener(new FeedBackSubmitListener(this));

		// 获取屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int mScreenWidth = dm.widthPixels;
		int mScreenHeigh = dm.heightPixels;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);

		// Any exception here, such as a missing ret key or an obj that is not a JSONObject, is
		// swallowed, so the form stays as it was.
		try {
			switch (message.what) {
			case 3: {
				JSONObject response = (JSONObject) message.obj;
				if (response.getString("ret").equals("0")) {
					suggestionInput.setText("");
					emailInput.setText("");
					Toast.makeText(getApplicationContext(), "您的反馈我们已收到，感谢您一如既往的支持！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}

			}
		} catch (Exception e) {

		}

	}
	
    public boolean isValidEmail(String emailStr) { 
      Pattern emailer = Pattern 
          .compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$"); 
      
      boolean flag = false;
      try {
        flag = emailer.matcher(emailStr).matches();
      } catch (Exception e) {
      }
      return flag;
    } 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

}
