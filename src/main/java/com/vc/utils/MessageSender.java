package com.vc.utils;

import android.os.Handler;

/** Sends commands (an enum's ordinal as what and arg1) to a handler's thread. */
public class MessageSender<T extends Enum<T>> {
    private final Handler handler;

    public MessageSender(Handler handler) {
        this.handler = handler;
    }

    public void sendCommand(T command) {
        handler.obtainMessage(command.ordinal(), command.ordinal(), 0).sendToTarget();
    }

    /** Drops the commands of this kind not yet handled. */
    public void removeCommands(T command) {
        handler.removeMessages(command.ordinal());
    }
}
