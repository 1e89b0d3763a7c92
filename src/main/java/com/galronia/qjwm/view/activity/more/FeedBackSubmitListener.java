/*
 * Validates the feedback form and submits it through the screen's API client with the current
 * session uid. The feedback text is required and the email is optional. A non-empty email must
 * pass isValidEmail before anything is sent.
 */
package com.galronia.qjwm.view.activity.more;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.galronia.qjwm.util.UserSession;

class FeedBackSubmitListener implements View.OnClickListener{
    final MoreFeedBack feedBack;

    FeedBackSubmitListener(MoreFeedBack feedBack) {
        this.feedBack = feedBack;
    }

    @Override
    public void onClick(View v) {
        Toast toast;
        // Empty feedback text stops here with a centred toast, and nothing is submitted.
        if (feedBack.suggestionInput.getText().toString() == null
                || "".equals(feedBack.suggestionInput.getText().toString())) {
            toast = Toast.makeText(feedBack.getApplicationContext(),
                    "反馈信息不能为空", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // Overrides the short duration passed to makeText, so the toast stays up for the long
            // duration.
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        } else if (feedBack.emailInput.getText().toString() == null
                || "".equals(feedBack.emailInput.getText().toString())) {
            // A blank email is allowed: the feedback is sent with an empty email string.
            feedBack.apiClient.submitFeedback(UserSession
                    .getInstance().getUid(), feedBack.suggestionInput
                    .getText().toString(), "");
        } else if (!feedBack.isValidEmail(feedBack.emailInput.getText().toString())) {
            // A non-empty email that fails isValidEmail blocks submission and asks for a new
            // address.
            toast = Toast.makeText(feedBack.getApplicationContext(),
                    "邮箱格式不正确请重新输入", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        } else {
            // Both fields are filled and the email is valid, so text and email are sent together.
            feedBack.apiClient.submitFeedback(UserSession
                    .getInstance().getUid(), feedBack.suggestionInput
                    .getText().toString(), feedBack.emailInput.getText().toString());
        }
    }
}
