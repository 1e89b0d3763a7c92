// Stand-in for the YouMi SDK's wall-activity listener: told when the wall activity is destroyed.
package e.r.t.listener;

import android.content.Context;

public interface Interface_ActivityListener {
	void onActivityDestroy(Context context);
}
