/*
 * Base for pages embedded in an AbsActivityGroup. Explicit starts of other AbsSubActivity classes
 * are shown in the parent's container instead of a new window. Each such intent carries the
 * starting class name under "fromSubActivity", so goBack can return to that page. Other intents
 * start normally.
 */
package com.galronia.qjwm.view;

import android.content.Intent;

abstract public class AbsSubActivity extends BaseActivity{

	private AbsSubActivity caller;
	/**
	 * Returns null for an intent without an explicit component, or for a class that cannot be
	 * loaded.
	 */
	private Class resolveComponentClass(Intent intent){
		Class retClass = null;
		try {
			if (intent.getComponent() != null) {
				retClass =
				Class.forName(intent.getComponent().getClassName());
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return retClass;
	}
	@Override
	public void startActivity(Intent intent) {

		if (resolveComponentClass(intent)==null|| !AbsSubActivity.class
				.isAssignableFrom(resolveComponentClass(intent))) {
			super.startActivity(intent);
		} else {
			if(getParent() instanceof AbsActivityGroup){
				// Lets the target's goBack find this page again.
				intent.putExtra("fromSubActivity", getClass().getName());
				((AbsActivityGroup)getParent()).showActivity(intent);
			}
			
			
		}
		
	};
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {

		// The group stores the request code as an extra and sets this page as the target's caller.
		if(resolveComponentClass(intent)!=null&& AbsSubActivity.class
				.isAssignableFrom(resolveComponentClass(intent))){
			if(getParent() instanceof AbsActivityGroup){
				intent.putExtra("fromSubActivity", getClass().getName());
				((AbsActivityGroup)getParent()).startSubActivity(this, intent, requestCode);
			}
		}else{
			super.startActivityForResult(intent, requestCode);
		}
		
	};
	
	public void setCaller(AbsSubActivity caller){
		this.caller = caller;
	}
	
	@Override
	public void goBack() {
		Class cls = null;
		try {
			// Without a recorded origin, back does nothing.
			if (getIntent().getStringExtra("fromSubActivity") == null) {
				return;
			}
			cls = Class.forName(getIntent().getStringExtra("fromSubActivity"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// SINGLE_TOP lets the earlier page resume with its state under the same tab key.
		Intent intent = new Intent(this, cls);
		((AbsActivityGroup) getParent()).showActivitySingleTop(intent);

	}
	
	public void goBackAnimated(boolean mode) {
		Class cls = null;
		try {
			if (getIntent().getStringExtra("fromSubActivity") == null) {
				return;
			}
			cls = Class.forName(getIntent().getStringExtra("fromSubActivity"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(this, cls);
		((AbsActivityGroup) getParent()).showActivityMode(intent, mode);

	}
	
}
