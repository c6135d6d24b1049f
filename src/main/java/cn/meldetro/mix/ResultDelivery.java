package cn.meldetro.mix;

import cn.meldetro.ctrl.module.RpBase;

/**
 * Hands one HttpTask's result to its listener on the thread that runs it.
 */
final class ResultDelivery implements Runnable {
    private final HttpTask task;
    private final RpBase response;
    private final String message;

    ResultDelivery(HttpTask task, RpBase response, String message) {
        this.task = task;
        this.response = response;
        this.message = message;
    }

    @Override
    public final void run() {
        if (task.callback != null) {
            task.callback.onResult(response, task.resultCode, message);
        }
    }
}
