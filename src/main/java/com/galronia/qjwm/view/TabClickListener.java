/*
 * Tab button handler that performs the same sequence as AbsActivityGroup.switchTab, but finds the
 * tab by comparing the clicked view with each entry of tabButtons.
 */
package com.galronia.qjwm.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {

	final AbsActivityGroup group;
	
	TabClickListener(AbsActivityGroup group){
		this.group = group;
	}
	
	@Override
	public void onClick(View v) {
		group.switchIntent.setClass(group,group.getCurrentActivity().getClass());
		group.showActivitySingleTop(group.switchIntent);
		int index = 0;
		// A view not found in tabButtons leaves index at 0, which selects the first tab.
		for (int i = 0; i < group.tabButtons.length; i++) {
			if (group.tabButtons[i] == v) {
				group.currentId = group.tabButtons[i].getId();
				index = i;
			}
		}
		group.highlightTab(index);
		group.lastActivityClasses.put(group.selectedId,
				group.getCurrentActivity().getClass());

		group.prepareTabIntent(group.currentId);

		group.showActivitySingleTop(group.switchIntent);
		group.selectedId = group.currentId;
		group.switched = true;
	}

}
