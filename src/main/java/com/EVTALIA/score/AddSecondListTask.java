/*
 * Runnable posted to the UI thread that attaches the second score list to the bottom container, so
 * createBottomAd must already have built it.
 */
package com.EVTALIA.score;

/**
 * 更多列表加载
 */
class AddSecondListTask implements Runnable
{
	final ScoreListView outer ;

	/**
	 * 构造
	 */
	AddSecondListTask(final ScoreListView owner)
	{
	    super();
	    outer = owner;
	}
	
	@Override
	public void run()
	{
	    outer.bottomContainer.addView(outer.secondListView);
	}
}
