/*
 * Reads the typed email address and shows a message when it is empty or when FileUtil.hasBadChars
 * returns false. Otherwise it asks the screen's bind API to bind that address.
 */
package com.galronia.qjwm.view.activity.more;

import android.util.Log;
import android.view.View;

import com.galronia.qjwm.util.FileUtil;

class BindEmailClickListener implements View.OnClickListener{
    final MoreBindEmail bindEmail;

    BindEmailClickListener(MoreBindEmail bindEmail) {
        this.bindEmail = bindEmail;
    }

    @Override
    public void onClick(View v) {
        String email = bindEmail.emailInput.getText().toString();
        if (email != null && !"".equals(email)) {
            Log.e("------------", email);
            // Binding goes ahead only when hasBadChars returns true; a false result shows the
            // format error instead.
            if (FileUtil.hasBadChars(email)) {
                bindEmail.bindApi.bindEmail(email);
            } else {
                bindEmail.showMessage("邮箱格式不正确");
            }
        } else {
            bindEmail.showMessage("邮箱不能为空");
        }

    }
}
