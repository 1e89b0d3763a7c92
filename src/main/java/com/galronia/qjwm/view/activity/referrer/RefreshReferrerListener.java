/*
 * On pull-to-refresh, clears loadingMoreReferrer so the reply replaces the referrer rows, resets
 * referrerPage to 1 and requests the first page.
 */
package com.galronia.qjwm.view.activity.referrer;

import com.galronia.qjwm.view.widget.RTPullListView;

class RefreshReferrerListener implements RTPullListView.OnRefreshListener {
    final ReferrerList referrerList;

    RefreshReferrerListener(ReferrerList list) {
        referrerList = list;
    }

    @Override
    public void onRefresh() {
        referrerList.loadingMoreReferrer = false;
        referrerList.referrerPage = 1;
        referrerList.referrerRequest.fetchReferrerList("1");
    }
}
