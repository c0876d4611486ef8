/*
 * Handler that moves one PickerView's scroll animation forward one step per message. The messages
 * come from PickerTimerTask, and each one changes the view's scrollOffset before redrawing.
 */
package com.jalsalio.icheck_shere.activity;

import android.os.Handler;
import android.os.Message;

// 异步通信类, 用于在定时器中与UI线程通信
class PickerHandler extends Handler {

    final PickerView pickerView; // 持有PickerView引用

    PickerHandler(PickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public void handleMessage(Message msg) {
        final int SPEED = 2; // 滚动速度(px)
        // Once the offset is within 2px of zero it snaps to 0. notifySelected runs only while a
        // scrollTask exists, and that task is cleared here, so selection is reported once per
        // scroll.
        if (Math.abs(pickerView.scrollOffset) < 2.0F) {
            pickerView.scrollOffset = 0.0F;
            if (pickerView.scrollTask != null) {
                pickerView.scrollTask.cancel();
                pickerView.scrollTask = null;
                pickerView.notifySelected();
            }
        } else {
            // Moves 2px toward zero, keeping the sign: an offset of 7 becomes 5, then 3, then 1,
            // and then snaps to 0.
            pickerView.scrollOffset -= pickerView.scrollOffset / Math.abs(pickerView.scrollOffset) * SPEED;
        }
        // 重新绘制View界面
        pickerView.invalidate();
    }
}
