/*
 * Timer task that sends an empty message to its handler on each tick, so the scroll step runs on
 * the handler's thread rather than the timer's.
 */
package com.jalsalio.icheck_shere.activity;

import android.os.Handler;

import java.util.TimerTask;

/**
 * 滚动定时器任务类
 */
class PickerTimerTask extends TimerTask {
    final PickerView pickerView; //持有PickerView实例引用
    Handler handler;

    public PickerTimerTask(PickerView pickerView, Handler handler) {
        this.pickerView = pickerView;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.sendMessage(handler.obtainMessage());
    }
}
