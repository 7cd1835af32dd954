/*
 * Base for managers that handle control messages on a caller-supplied Looper and post UI messages
 * to a second handler on the thread that called init. start and stop queue messages that
 * ManagerHandler turns into a status change. It clears the other pending manager messages, then
 * calls handleManagerMessage. Subclasses override that hook and handleUiMessage. Call init before
 * any send method, because both handlers stay null until then.
 */
package com.selnoto.dasherx.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class BaseManager {
    /**
     * 消息类型
     */
    protected static final int MANAGER_MESSAGE = 1000;
    /**
     * These resolve to 1998 and 1999; subclass codes must avoid them, because ManagerHandler
     * intercepts both and clears the queue.
     */
    protected static final int MANAGER_MESSAGE_START = MANAGER_MESSAGE + 998;
    protected static final int MANAGER_MESSAGE_STOP = MANAGER_MESSAGE + 999;

    protected static final int UI_MESSAGE = 2000;

    /**
     * 消息过期时间
     */
    protected static final int DEFAULT_DURATION = 1000 * 60 * 5;

    /**
     * 消息过期时间
     */
    protected long messageDuration;

    /**
     * manager消息处理handler
     */
    protected ManagerHandler managerHandler;
    /**
     * ui消息处理handler
     */
    protected UiHandler uiHandler;

    /**
     * 运行状态
     */
    protected enum Status { INITAL, RUNNING, STOP}
    /**
     * Changes only when a START or STOP message is processed on the manager looper, not at the
     * moment start() or stop() is called.
     */
    protected Status status = Status.INITAL;

    /**
     * initialize the handlers
     */
    public void init(Looper looper) {
        managerHandler = new ManagerHandler(looper);
        // The no-argument Handler binds to the calling thread's Looper, so init must run on a
        // thread that has one, and UI messages are handled on that thread.
        uiHandler = new UiHandler();
        // 1000 * 60 * 5 gives 300000 ms, five minutes.
        messageDuration = DEFAULT_DURATION;
    }

    /**
     * start
     */
    public void start() {
        // Even with zero delay the message goes through the queue, so the status becomes RUNNING
        // later, on the manager thread.
        sendManagerMessageDelayed(MANAGER_MESSAGE_START, 0);
    }

    /**
     * stop
     */
    public void stop() {
        sendManagerMessageDelayed(MANAGER_MESSAGE_STOP, 0);
    }

    /**
     * set message duration
     * @param duration
     */
    public void setMessageDuration(long duration) {
        messageDuration = duration;
    }

    /**
     * set the status of manager
     * @param status
     */
    protected void setStatus(Status status) {
        this.status = status;
    }

    /**
     * send manager message
     * @param what
     */
    protected void sendManagerMessageDelayed(int what, long delay) {
        Message message = managerHandler.obtainMessage();
        message.what = what;
        managerHandler.sendMessageDelayed(message, delay);
    }

    /**
     * send ui message
     * @param what
     * @param delay
     */
    protected void sendUiMessageDelayed(int what, int delay, int arg) {
        // Unused fields are filled with 0 or null, so handleUiMessage must know whether a given
        // code carries arg1 or obj.
        sendUiMessageDelayed(what, delay, arg, 0, null);
    }

    protected void sendUiMessageDelayed(int what, int delay, Object obj) {
        sendUiMessageDelayed(what, delay, 0, 0, obj);
    }

    protected void sendUiMessageDelayed(int what, int delay, int arg1, int arg2, Object obj) {
        Message message = uiHandler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        uiHandler.sendMessageDelayed(message, delay);
    }
    /**
     * the default implenment for handle manager message
     * @param msg
     */
    protected void handleManagerMessage(Message msg) {

    }

    /**
     * the default implenment for handle ui message
     * @param msg
     */
    protected void handleUiMessage(Message msg) {

    }
    protected final class ManagerHandler extends Handler {

        public ManagerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MANAGER_MESSAGE_START:
                    setStatus(Status.RUNNING);
                    // Drops every pending message and posted Runnable on this handler, including
                    // delayed ones queued before this start, before the subclass hook runs.
                    managerHandler.removeCallbacksAndMessages(null);
                    break;
                case MANAGER_MESSAGE_STOP:
                    setStatus(Status.STOP);
                    managerHandler.removeCallbacksAndMessages(null);
                    break;
            }
            // Called after the built-in handling for every code, so a subclass sees the new status
            // on START or STOP, and anything it queues here survives the clear.
            handleManagerMessage(msg);
        }
    }

    protected final class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            handleUiMessage(msg);
        }
    }
}
