/*
 * OK handler for the confirm dialog: runs the activity's hook, allows the next dialog, then closes
 * this one.
 */
package com.galronia.qjwm.view;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener {

	final BaseActivity activity;
	
	DialogConfirmListener(BaseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onDialogConfirmed();
		activity.canShowDialog = true;
		activity.dialog.dismiss();
	}

}
