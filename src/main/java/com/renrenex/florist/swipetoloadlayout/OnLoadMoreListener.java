/*
 * Single-method callback through which the swipe layout asks its owner to load more data.
 */
package com.renrenex.florist.swipetoloadlayout;

public interface OnLoadMoreListener {
	
	//滑动到最下面的位置时，上拉加载更多数据
    void onSwipeLoadMore();
}
