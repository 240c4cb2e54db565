/*
 * Wrappers around Android Handler message calls that check the handler first and do nothing when
 * it is null. Callers can therefore send, schedule or remove messages after the handler is gone
 * without guarding each call.
 */
package com.garritor;

import android.os.Handler;
import android.os.Message;

/**
 * Handler calls that do nothing when the handler is gone (null).
 */
public class HandlerUtil {

    /**
     * send and post are only aliases of sendEmptyMessage. post does not post a Runnable; it sends
     * an empty message with the given what.
     */
    public static void send(Handler handler, int what) {
        sendEmptyMessage(handler, what);
    }

    public static void sendDelayed(Handler handler, int what, long delayMillis) {
        sendEmptyMessageDelayed(handler, what, delayMillis);
    }

    public static void post(Handler handler, int what) {
        sendEmptyMessage(handler, what);
    }

    public static void sendEmptyMessage(Handler handler, int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    public static void sendEmptyMessageDelayed(Handler handler, int what, long delayMillis) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    public static void sendMessage(Handler handler, Message msg) {
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    public static void sendMessageDelayed(Handler handler, Message msg, long delayMillis) {
        if (handler != null) {
            handler.sendMessageDelayed(msg, delayMillis);
        }
    }

    /**
     * A message for the handler, or a detached one when the handler is gone.
     */
    public static Message obtainMessage(Handler handler, int what, int arg1, int arg2) {
        // Without a handler, Message.obtain(null, ...) gives a message with no target. Passing it
        // to sendMessage here with the same null handler drops it.
        return handler != null ? handler.obtainMessage(what, arg1, arg2) : Message.obtain(null, what, arg1, arg2);
    }

    public static void removeMessages(Handler handler, int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    /**
     * A null token removes every pending callback and message of the handler, as
     * Handler.removeCallbacksAndMessages defines.
     */
    public static void removeCallbacksAndMessages(Handler handler, Object token) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(token);
        }
    }
}
