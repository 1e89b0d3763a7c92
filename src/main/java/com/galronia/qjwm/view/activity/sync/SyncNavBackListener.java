/*
 * Back navigation from the title bar just finishes ContactSync; nothing is saved or cancelled
 * here.
 */
package com.galronia.qjwm.view.activity.sync;

import com.galronia.qjwm.view.widget.NavTitle;

class SyncNavBackListener implements NavTitle.OnNavBackClickListener {
    final ContactSync sync;

    SyncNavBackListener(ContactSync sync) {
        this.sync = sync;
    }

    /**
     * Finishes ContactSync whatever value mode carries.
     */
    @Override
    public void onNavBack(int mode) {
        sync.finish();
    }
}
