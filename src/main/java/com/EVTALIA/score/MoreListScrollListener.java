/*
 * Tracks the last visible row of the second list and tells the user when no more data remains.
 */
package com.EVTALIA.score;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

/**
 * 更多列表滚动监听
 */
class MoreListScrollListener implements AbsListView.OnScrollListener 
{
	final ScoreListView outer;
	/**
	 * 构造
	 */
	MoreListScrollListener(final ScoreListView owner)
	{
	    super();
	    outer = owner;
	}
	
	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
	{
	    // For firstVisibleItem 10 and visibleItemCount 5, the last visible position is 14.
	    outer.secondLastVisible = firstVisibleItem + visibleItemCount - 1;
	    // pageSize 50 plus the footer gives 51 rows, and at that count the footer is removed.
	    if(totalItemCount == outer.pageSize + 1)
	    {
	    	outer.secondListView.removeFooterView(outer.secondFooterView);
	    	Toast.makeText(outer.context, "没有更多数据", Toast.LENGTH_SHORT).show();
	    }
	}
	
	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState)
	{
	    // The footer sits at the position equal to the adapter count, so this fires when scrolling
	    // stops with the footer as the last visible row.
	    if(scrollState == SCROLL_STATE_IDLE && outer.secondLastVisible == outer.secondAdapter.getCount())
	    {
	    	Toast.makeText(outer.context, "没有更多数据", Toast.LENGTH_SHORT).show();
	    	outer.secondProgress.setVisibility(View.GONE);
	    }
	}
}
