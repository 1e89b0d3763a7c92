/*
 * Requests the next referrer page when clicked: flags loadingMoreReferrer so the reply is
 * appended, and pre-increments referrerPage before sending.
 */
package com.galronia.qjwm.view.activity.referrer;

import android.view.View;

class LoadMoreReferrerListener implements View.OnClickListener {
    final ReferrerList referrerList;

    LoadMoreReferrerListener(ReferrerList list) {
        referrerList = list;
    }

    @Override
    public void onClick(View v) {
        referrerList.loadingMoreReferrer = true;
        referrerList.referrerRequest.fetchReferrerList(String.valueOf(++referrerList.referrerPage));
    }
}
