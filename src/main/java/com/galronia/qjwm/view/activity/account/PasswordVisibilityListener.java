package com.galronia.qjwm.view.activity.account;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/**
 * The "show password" box on the login page: checked shows the password in plain text, unchecked
 * masks it again. The cursor stays at the end.
 */
class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener{
    final LoginRegContainer container;

    PasswordVisibilityListener(LoginRegContainer container) {
        this.container = container;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            container.loginPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            container.loginPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        container.loginPwdEdit.setSelection(container.loginPwdEdit.getText().length());
    }
}
