/*
 * Runs two seconds after the second list's footer is tapped. It takes the last visible row as the
 * offset, starts an ad fetch from there, then shows the button again and hides the spinner.
 */
package com.EVTALIA.score;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.EVTALIA.ads.AdFetchTask;

/**
 * 延时加载更多数据
 */
class MoreLoadTask implements Runnable
{
	final MoreFooterClickListener parent;
    private final Button button;
    
	/**
	 * 构造
	 */
	MoreLoadTask(final MoreFooterClickListener listener, final Button button)
	{
	    super();
	    parent = listener;
	    this.button = button;
	}
	
	@Override
	public void run()
	{
	    // With rows 0 to 14 visible, the offset becomes 14.
	    parent.outer.offset = parent.outer.secondLastVisible;
	    Log.i("in More:", "" + parent.outer.offset);
	    new AdFetchTask(parent.outer.context, parent.outer.placement, 3, 2, parent.outer.offset).execute(new String[] { System.getProperty("qjwm.adserver", "http://p.adserver.example") + "/sys/v.php" });
	    button.setVisibility(View.VISIBLE);
	    parent.outer.secondProgress.setVisibility(View.GONE);
	}
}
