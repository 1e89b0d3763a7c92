/*
 * Finishes the camera screen when the navigation title's back control is tapped.
 */
package com.galronia.qjwm.view.activity.more;

import com.galronia.qjwm.view.widget.NavTitle;

 class CamNavBackListener implements NavTitle.OnNavBackClickListener{
    final CamApp app;

    CamNavBackListener(CamApp app) {
        this.app = app;
    }

    @Override
    public void onNavBack(int nav) {
        this.app.finish();
    }
}
