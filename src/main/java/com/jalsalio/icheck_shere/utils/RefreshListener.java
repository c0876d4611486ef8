/*
 * Callback that XListView calls once when a pull is released beyond its threshold.
 */
package com.jalsalio.icheck_shere.utils;

/**
 * Told when the user pulls an XListView down to refresh it.
 */
public interface RefreshListener {
    void onRefresh();
}
