/*
 * Handles the second list's footer button. It shows that list's spinner, hides the button and
 * schedules a MoreLoadTask two seconds later on the shared handler.
 */
package com.EVTALIA.score;

import android.view.View;
import android.widget.Button;

/**
 * 更多底部footer点击事件
 */
class MoreFooterClickListener implements android.view.View.OnClickListener 
{
	final ScoreListView outer;
    private final Button button;

	/**
	 * 构造
	 */
	MoreFooterClickListener(final ScoreListView owner,final Button button)
	{
	    super();
	    outer = owner;
	    this.button = button;
	}
	
	@Override
	public void onClick(final View v)
	{
	    outer.secondProgress.setVisibility(View.VISIBLE);
	    button.setVisibility(View.GONE);
	    outer.handler.postDelayed(new MoreLoadTask(this, button), 2000L);
	}
}
