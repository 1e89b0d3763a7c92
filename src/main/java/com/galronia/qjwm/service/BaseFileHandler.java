/*
 * Forwards every message to its service's handleTaskMessage, on the thread whose Looper was
 * current when the handler was built.
 */
package com.galronia.qjwm.service;

import android.os.Handler;
import android.os.Message;

class BaseFileHandler extends Handler {
    final BaseFileService owner;

    BaseFileHandler(BaseFileService service) {
        super();
        owner = service;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.handleTaskMessage(msg);
    }
}
