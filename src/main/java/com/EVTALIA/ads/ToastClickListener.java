/*
 * Shows a long toast reading "Success!", using the context of the ImageLoadTask it was created
 * with.
 */
package com.EVTALIA.ads;

import android.view.View;
import android.widget.Toast;

class ToastClickListener implements View.OnClickListener {
	final ImageLoadTask task;
	ToastClickListener(ImageLoadTask task) {
		this.task = task;
	}
	
    @Override
    public void onClick(View v) {
        Toast.makeText(task.context, "Success!", Toast.LENGTH_LONG).show();
    }
}
