package com.renrenex.florist.swipetoloadlayout;

/**
 * Callbacks that drive a view's animation through one pull-to-load gesture.
 */
public interface SwipeTrigger {


    /**
     * 滑动过程中的动态效果
     * @param y
     * @param isComplete
     * @param automatic
     */
    public void onMove(int y, boolean isComplete, boolean automatic);

    /**
     * 松手时的动画
     */
    public void onRelease();

    /**
     * 准备动画
     */
    public void onPrepare();

    /**
     * 重置状态
     */
    public void onReset();

    /**
     * 刷新结束时候的动画
     */
    public void onComplete();
}
