/*
 * Single-method hook, onRefresh, for a view that must act when a refresh is triggered.
 */
package com.renrenex.florist.swipetoloadlayout;

public interface SwipeRefreshTrigger {

    public void onRefresh();
}
