/*
 * Runnable posted to the UI thread that attaches the first score list to the top container.
 */
package com.EVTALIA.score;

/**
 * 加载第一页事件
 */
class AddFirstListTask implements Runnable
{
	final ScoreListView outer;

	/**
	 * 构造 
	 */
	AddFirstListTask(final ScoreListView owner)
	{
	    super();
	    outer = owner;
	}
	
	@Override
	public void run()
	{
	    outer.topContainer.addView(outer.firstListView);
	}
}
