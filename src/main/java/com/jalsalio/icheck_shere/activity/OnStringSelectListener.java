/*
 * Callback a scroll picker uses to report its selected item as a string.
 */
package com.jalsalio.icheck_shere.activity;

//自定义滚动选择器设置选中监听事件回调接口
public interface OnStringSelectListener {
    void onItemSelected(String item);
}
