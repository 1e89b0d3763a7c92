/*
 * Opens a new MoreMenuDialog on the group each time the more button is clicked.
 */
package com.galronia.qjwm.view;

import android.view.View;

import com.galronia.qjwm.view.widget.MoreMenuDialog;

class GroupMenuClickListener implements View.OnClickListener {

	final AbsActivityGroup group;
	
	GroupMenuClickListener(AbsActivityGroup group){
		this.group = group;
	}
	
	
	@Override
	public void onClick(View v) {
		new MoreMenuDialog(group).showMenu();
	}

}
