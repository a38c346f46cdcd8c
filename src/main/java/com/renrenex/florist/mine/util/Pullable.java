/*
 * Lets a view report whether it can be pulled down or up right now.
 */
package com.renrenex.florist.mine.util;

/**
 * [拉动行为]，上拉和下拉
 */
public interface Pullable {
    boolean canPullDown();// 判断是否可以下拉

    boolean canPullUp();// 判断是否可以上拉
}
