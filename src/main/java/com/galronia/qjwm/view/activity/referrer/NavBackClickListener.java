package com.galronia.qjwm.view.activity.referrer;

import com.galronia.qjwm.view.widget.NavTitle;

/**
 * The mode argument is ignored, and back always closes the page.
 */
class NavBackClickListener implements NavTitle.OnNavBackClickListener {
    final ReferrerList referrerList;

    NavBackClickListener(ReferrerList list) {
        referrerList = list;
    }

    @Override
    public void onNavBack(int mode) {
        referrerList.finish();
    }
}
