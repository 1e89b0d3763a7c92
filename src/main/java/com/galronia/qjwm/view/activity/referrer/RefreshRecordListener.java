/*
 * On pull-to-refresh, clears loadingMoreRecord so the reply replaces the record rows, resets
 * recordPage to 1 and requests the first page.
 */
package com.galronia.qjwm.view.activity.referrer;

import com.galronia.qjwm.view.widget.RTPullListView;

class RefreshRecordListener implements RTPullListView.OnRefreshListener {
    final ReferrerList referrerList;

    RefreshRecordListener(ReferrerList list) {
        referrerList = list;
    }

    @Override
    public void onRefresh() {
        referrerList.loadingMoreRecord = false;
        referrerList.recordPage = 1;
        referrerList.referrerRequest.fetchReferrerHistory("1");
    }
}
