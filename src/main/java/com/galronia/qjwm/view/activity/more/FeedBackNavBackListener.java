/*
 * Finishes the feedback screen when the navigation title's back control is tapped, dropping any
 * text that was not submitted.
 */
package com.galronia.qjwm.view.activity.more;

import com.galronia.qjwm.view.widget.NavTitle;

class FeedBackNavBackListener implements NavTitle.OnNavBackClickListener{
    final MoreFeedBack feedBack;

    FeedBackNavBackListener(MoreFeedBack feedBack) {
        this.feedBack = feedBack;
    }

    @Override
    public void onNavBack(int nav) {
        feedBack.finish();
    }
}
