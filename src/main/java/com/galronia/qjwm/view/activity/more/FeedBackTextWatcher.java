/*
 * Keeps the remaining-character counter current by writing 256 minus the text length into the
 * screen's size label on every change.
 */
package com.galronia.qjwm.view.activity.more;

import android.text.Editable;
import android.text.TextWatcher;

class FeedBackTextWatcher implements TextWatcher{
    final MoreFeedBack feedBack;

    FeedBackTextWatcher(MoreFeedBack feedBack) {
        this.feedBack = feedBack;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // Example: with 40 characters typed the label shows 216; it would show a negative number
        // past 256 characters.
        feedBack.sizeText.setText(String.valueOf(256 - s.length()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {}

    @Override
    public void afterTextChanged(Editable s) {}

}
