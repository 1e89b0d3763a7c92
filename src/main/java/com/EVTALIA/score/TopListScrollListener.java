/*
 * Tracks the last visible row of the first list. It removes the footer once the list reaches
 * pageSize plus one rows, and reports when scrolling stops at the end.
 */
package com.EVTALIA.score;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

/**
 * 首页列表滚动监听
 */
class TopListScrollListener implements AbsListView.OnScrollListener 
{
	final ScoreListView outer;

	/**
	 * 构造
	 */
	TopListScrollListener(final ScoreListView owner)
	{
	    super();
	    outer = owner;
	}
	
	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
	{
	    outer.firstLastVisible = (firstVisibleItem + visibleItemCount - 1);
	    // pageSize is 0 until loadSecondPage runs, so before that only a list holding nothing but
	    // the footer matches.
	    if(totalItemCount == outer.pageSize + 1)
	    {
	    	outer.firstListView.removeFooterView(outer.firstFooterView);
	    	Toast.makeText(outer.context, "没有更多数据!", Toast.LENGTH_SHORT).show();
	    }
	}
	
	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState)
	{
	    // The footer's position equals the adapter count, so this fires when the footer is the
	    // last visible row.
	    if(scrollState == SCROLL_STATE_IDLE && outer.firstLastVisible == outer.firstAdapter.getCount())
	    {
	    	Toast.makeText(outer.context, "到底啦！", Toast.LENGTH_SHORT).show();
	    	outer.firstProgress.setVisibility(View.GONE);
	    }
	}
}
