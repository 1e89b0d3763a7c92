/*
 * Requests the next page of history records when clicked: flags loadingMoreRecord so the reply is
 * appended, and pre-increments recordPage before sending.
 */
package com.galronia.qjwm.view.activity.referrer;

import android.view.View;

class LoadMoreRecordListener implements View.OnClickListener {
    final ReferrerList referrerList;

    LoadMoreRecordListener(ReferrerList list) {
        referrerList = list;
    }

    @Override
    public void onClick(View v) {
        referrerList.loadingMoreRecord = true;
        referrerList.referrerRequest.fetchReferrerHistory(String.valueOf(++referrerList.recordPage));
    }
}
