/*
 * Single-method callback through which the swipe layout asks its owner to refresh its data.
 */
package com.renrenex.florist.swipetoloadlayout;

public interface OnRefreshListener {
	
	//滑动到最上面的位置时，下拉刷新数据
    void onSwipeRefresh();

}
