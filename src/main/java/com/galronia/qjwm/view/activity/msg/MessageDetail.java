/*
 * Shows one message, taken either from extras passed by the list or fetched by "gpmid", and
 * deletes it on request. MessageRequest replies come back to handleMessage. A what-3 reply carries
 * a fetched message, which is displayed and then sent a status "1" request; what 4 carries a
 * status-change reply. A successful "-1" reply returns msgId to the caller as RESULT_OK and closes
 * the screen, so msgId must hold the shown message's id.
 */
package com.galronia.qjwm.view.activity.msg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.galronia.qjwm.R;
import com.galronia.qjwm.request.MessageRequest;
import com.galronia.qjwm.util.ActivityStack;
import com.galronia.qjwm.util.DateFormatter;
import com.galronia.qjwm.view.BaseActivity;
import com.galronia.qjwm.view.widget.NavTitle;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情
 */
public class MessageDetail extends BaseActivity {

	private TextView logView;
	private WebView contentView;
	private NavTitle navTitle;
	private Button backButton;
	private Button deleteButton;
	MessageRequest messageApi;
	String msgId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_msgdetail);
		ActivityStack.getInstance().addActivity(this);
		navTitle = (NavTitle) findViewById(R.id.navTitle1);
		navTitle.setOnNavBackClickListener(new DetailNavBackListener(this));	
		contentView = (WebView) findViewById(R.id.msg_detail);
		logView = (TextView) findViewById(R.id.msg_log);
		deleteButton = (Button) findViewById(R.id.msg_del);
		backButton = (Button) findViewById(R.id.msg_back);
		messageApi = new MessageRequest(handler);
		contentView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		Intent intent = getIntent();
		String message = intent.getStringExtra("message");
		String dateline = intent.getStringExtra("dateline");
		String author = intent.getStringExtra("author");
		msgId = intent.getStringExtra("msgid");
		int authorid = intent.getIntExtra("authorid", 0);
		int numbers = intent.getIntExtra("numbers", 0);
		int status = intent.getIntExtra("status", 0);

		// A non-empty "msgid" means the list already supplied the fields; otherwise the message is
		// fetched by "gpmid", and with neither extra nothing is shown.
		if (msgId != null && !msgId.equals("")) {
			showMessage(message, dateline, author, msgId, authorid, status,
					numbers);
		} else {
			String gpm_id = intent.getStringExtra("gpmid");
			if (gpm_id != null && !gpm_id.equals("")) {
				messageApi.requestMessageDetail(gpm_id);
			}
		}
		deleteButton.setOnClickListener(new DetailDeleteClickListener(this));
		backButton.setOnClickListener(new DetailBackClickListener(this));
	}

	/**
	 * Builds the header line from the sender, the recipient kind and the formatted time, then
	 * loads the body as HTML. A numbers value of 1 picks the personal phrase and any other value
	 * picks the multi-recipient one; an empty author shows the system label.
	 */
	private void showMessage(String message, String dateline, String author,
			String msgId, int authorid, int status, int numbers) {
		String numberState = "";
		if (numbers != 1) {
			numberState = "的多人";
		} else {
			numberState = "给你的";
		}
		String fromWho = "";
		if (!author.equals("")) {
			fromWho = author;
		} else {
			fromWho = "系统";
		}
		dateline = DateFormatter.formatTimestamp(dateline,
				"yyyy/MM/dd  HH:mm:ss");
		dateline = "这是由" + fromWho + "发送" + numberState + "消息      " + dateline;
		logView.setText(dateline);
		contentView.loadDataWithBaseURL(null, message, "text/html", "utf-8",
				null);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String gpm_id = intent.getStringExtra("gpmid");
		if (gpm_id != null && !gpm_id.equals("")) {
			messageApi.requestMessageDetail(gpm_id);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 3: {
			JSONObject response = (JSONObject) msg.obj;
			try {
				showFetchedMessage(response);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		case 4: {
			handleDeleteResult(msg);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Only a successful "-1" reply finishes the screen; the "1" reply that follows a fetch also
	 * arrives as what 4 and changes nothing here.
	 */
	private void handleDeleteResult(Message msg) {
		JSONObject response = (JSONObject) msg.obj;
		Object extra = msg.getData().get("param");
		HashMap<String, String> newStatus = (HashMap<String, String>) extra;
		try {			
			if (response.getString("msg").equals("成功")
					&& newStatus.get("status").equals("-1")) {
				Intent intent = new Intent();  
	            intent.putExtra("result", msgId);  
	            setResult(RESULT_OK, intent); 
	            this.finish();	          
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a what-3 reply. The numeric fields arrive as strings and are parsed, and msgId is
	 * replaced so that delete and the returned result use the fetched id.
	 */
	private void showFetchedMessage(JSONObject response) throws JSONException {
		String message = response.getString("message");
		String dateline = response.getString("dateline");
		String author = response.getString("author");
		String msgid = response.getString("id");
		int authorid = Integer.valueOf(response.getString("authorid")).intValue();
		int status = Integer.valueOf(response.getString("status")).intValue();
		int numbers= Integer.valueOf(response.getString("numbers")).intValue();
		msgId = msgid;
		showMessage(message, dateline, author, msgId, authorid, status,numbers);
		messageApi.changeMessageStatus(msgid, "1");

	}

}
