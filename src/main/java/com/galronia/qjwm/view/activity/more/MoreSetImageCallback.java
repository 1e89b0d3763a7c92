/*
 * Receives an asynchronously loaded avatar image, converts it with the settings screen's
 * toAvatarBitmap and shows it in the avatar view. The position argument is not used.
 */
package com.galronia.qjwm.view.activity.more;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galronia.qjwm.api.AsyncImageLoader;

class MoreSetImageCallback implements AsyncImageLoader.ImageCallback{
    final MoreSet moreSet;

    MoreSetImageCallback(MoreSet moreSet) {
        this.moreSet = moreSet;
    }

    @Override
    public void onImageLoaded(Drawable icon, int position) {
        // The loader must deliver a BitmapDrawable, because this cast fails for any other Drawable
        // type.
        Bitmap avatar = ((BitmapDrawable) icon).getBitmap();
        if(avatar!=null){
            avatar = moreSet.toAvatarBitmap(avatar);
            moreSet.avatarView.setImageBitmap(avatar);
        }
    }
}
