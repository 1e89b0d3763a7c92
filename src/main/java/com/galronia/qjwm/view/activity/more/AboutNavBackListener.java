/*
 * Closes the About screen when the navigation title's back control is tapped, by finishing the
 * activity given at construction.
 */
package com.galronia.qjwm.view.activity.more;

import com.galronia.qjwm.view.widget.NavTitle;

class AboutNavBackListener implements NavTitle.OnNavBackClickListener{
    final About about;

    AboutNavBackListener(About about) {
        this.about = about;
    }

    @Override
    public void onNavBack(int nav) {
		this.about.finish();
	}
 }
