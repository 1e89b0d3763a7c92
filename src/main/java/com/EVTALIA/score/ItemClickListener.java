/*
 * Item-tap listener shared by both score lists in ScoreListView. Its handler body is empty, so a
 * tap changes nothing.
 */
package com.EVTALIA.score;

import android.view.View;
import android.widget.AdapterView;

/**
 * 单个条目被点击
 */
class ItemClickListener implements AdapterView.OnItemClickListener 
{
	final ScoreListView outer;

	/**
	 * 构造
	 */
	ItemClickListener(final ScoreListView owner)
	{
	    super();
	    outer = owner;
	}
	
	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position, final long id)
	{
	}
}
