/*
 * Runs two seconds after the first list's more button is tapped. It records how many first-page
 * items are already loaded as the offset, starts an ad fetch from that point, shows the button
 * again and hides the spinner.
 */
package com.EVTALIA.score;

import android.view.View;
import android.widget.Button;

import com.EVTALIA.ads.AdFetchTask;

/**
 * 延时加载数据
 */
class DelayedLoadTask implements Runnable 
{
	final MoreButtonClickListener parent;
    private final int position;
    private final Button button;
    
	/**
	 * 构造
	 */
	DelayedLoadTask(final MoreButtonClickListener listener, final int position, final Button button)
	{
	    super();
	    parent = listener;
	    this.position = position;
	    this.button = button;
	}
	
	@Override
	public void run()
	{
	    // The offset is the current first-list item count, so with 20 items loaded the fetch
	    // starts at 20.
	    parent.outer.offset = parent.outer.firstItems.size();
	    new AdFetchTask(parent.outer.context, parent.outer.placement, 3, parent.outer.topContainer, parent.outer.offset, 0, 1, position).execute(new String[] { System.getProperty("qjwm.adserver", "http://p.adserver.example") + "/sys/v.php" });
	    button.setVisibility(View.VISIBLE);
	    parent.outer.firstProgress.setVisibility(View.GONE);
	}
}
