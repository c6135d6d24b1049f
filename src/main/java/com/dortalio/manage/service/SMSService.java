/*
 * Runs a one-second countdown on a java.util.Timer thread and stops itself once timeLength reaches
 * zero. With the initial value of 0, the first tick fires at once and stops the service. The
 * service cannot be bound, since onBind returns null.
 */
package com.dortalio.manage.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.github.lorletro.common.UssApplication;

import java.util.Timer;
import java.util.TimerTask;

public class SMSService extends Service {

    UssApplication ussApplication;

    Timer timer = new Timer();

    int timeLength = 0;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ussApplication = (UssApplication) this.getApplication();
        // 每秒递减计时，计时归零后停止服务
        TimerTask findAlltask = new TimerTask() {

            @Override
            public void run() {
                if (timeLength <= 0) {
                    SMSService.this.stopSelf();
                } else {
                    timeLength--;
                }
            }
        };
        timer.schedule(findAlltask, 0, 1000);
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer ends the repeating task when the service is destroyed.
        timer.cancel();
        super.onDestroy();
    }

}
