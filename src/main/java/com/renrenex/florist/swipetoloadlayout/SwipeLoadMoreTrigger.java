/*
 * Single-method hook, onLoadMore, for a view that must act when load-more is triggered.
 */
package com.renrenex.florist.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {
	
    public void onLoadMore();
}
