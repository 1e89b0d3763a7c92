/*
 * Handles the first list's more button. It shows the spinner, hides the button, and two seconds
 * later runs a DelayedLoadTask on the shared handler, passing the page position along.
 */
package com.EVTALIA.score;

import android.view.View;
import android.widget.Button;

/**
 * 更多按钮点击监听
 */
class MoreButtonClickListener implements android.view.View.OnClickListener 
{
	final ScoreListView outer;
    private final Button button;
    private final int position;
    
	/**
	 * 构造
	 */
	MoreButtonClickListener(final ScoreListView owner, final Button button, final int position)
	{
	    super();
	    outer = owner;
	    this.button = button;
	    this.position = position;
	}
	
	@Override
	public void onClick(final View v)
	{
	    outer.firstProgress.setVisibility(View.VISIBLE);
	    button.setVisibility(View.GONE);
	    outer.handler.postDelayed(new DelayedLoadTask(this, position, button), 2000L);
	}
}
