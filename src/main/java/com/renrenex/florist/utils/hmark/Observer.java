/*
 * Callback contract with a no-argument update, plus push and pop hooks that each take an activity
 * name.
 */
package com.renrenex.florist.utils.hmark;

/**
 * 抽象观察者
 */
public interface Observer {
    public void update();
    
    /**
     * 压入并筛选新的activityName入队列
     *
     * @param activiatyName
     */
    public void pushActiviatyName(String activiatyName);
    
    /**
     * 弹出并筛选activityName出队列
     *
     * @param activityName
     */
    public void popActivityName(String activityName);
}
