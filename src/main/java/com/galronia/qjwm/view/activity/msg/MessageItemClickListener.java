/*
 * Opens MessageDetail for a tapped row, passing the row's fields as extras. It starts the screen
 * for a result with request code 1 so that MessageBox.onActivityResult can drop a deleted row.
 * Before opening, an unread row (status 0) gets a status "1" request.
 */
package com.galronia.qjwm.view.activity.msg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final MessageBox messageBox;
	MessageItemClickListener(MessageBox messageBox) {
		this.messageBox = messageBox;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// selectSingle sets the adapter index to 1 in selection mode, so row taps there do not
		// open the detail screen.
		if (messageBox.adapter.getSelectedIndex() == 0) {
			messageBox.setPosition(position);
			// The status is cast straight to Integer, which matches loadMessages storing it with
			// getInt.
			if (((Integer) (messageBox.messages.get(position).get("status"))) == 0) {
				String msgId = (String) messageBox.messages.get(position).get("id");
				messageBox.messageApi.changeMessageStatus(msgId, "1");
			}
			Intent intent = new Intent();
			intent.setClass(messageBox, MessageDetail.class);
			intent.putExtra("msgid", (String) messageBox.messages.get(position).get("id"));
			intent.putExtra("message",(String) messageBox.messages.get(position).get("message"));
			intent.putExtra("dateline",(String) messageBox.messages.get(position).get("dateline"));
			intent.putExtra("authorid",(Integer) messageBox.messages.get(position).get("authorid"));
			intent.putExtra("author",(String) messageBox.messages.get(position).get("author"));
			intent.putExtra("numbers",(Integer) messageBox.messages.get(position).get("numbers"));
			intent.putExtra("status",(Integer) messageBox.messages.get(position).get("status"));		
			messageBox.startActivityForResult(intent,1);
			
		}
	}
}
