/*
 * Deletes every row of the file list that is marked selected, then closes the dialog. Each row is
 * deleted one at a time through the list's request helper.
 */
package com.galronia.qjwm.view.activity.file;

import android.view.View;

import com.galronia.qjwm.view.widget.LoadingDialog;

class BatchOperationListener implements View.OnClickListener  {

	@Override
	public void onClick(View v) {
		for(int i=0; i<list.items.size(); i++){
			// 2: 已选中
			if(((Integer)list.items.get(i).get("selectstatus")).intValue()==2){
				// Folders are deleted by their fid with flag "1", and other files by their sid
				// with flag "0". The last argument is "0" in both cases.
				if (((String)list.items.get(i).get("file_type")).equals("folder")) {
					list.requestHelper.deleteItem((String)list.items.get(i).get("fid"), "1", "0") ;
				} else {
					list.requestHelper.deleteItem((String)list.items.get(i).get("sid"), "0", "0") ;
				}
			}
		}
		dialog.dismiss();
	}

	private final LoadingDialog dialog ;
	final FileList list ;
	
	BatchOperationListener(FileList list, LoadingDialog dialog)
	{
		this.list = list ;
		this.dialog = dialog ;
	}
}
