// Stand-in for a class of the Baidu location SDK: the timer task that makes the step detector o
// take its next sample.
package com.baidu.location.indoor;

import java.util.TimerTask;

class q extends TimerTask {
    private final o detector;

    q(o detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        detector.l();
    }
}
