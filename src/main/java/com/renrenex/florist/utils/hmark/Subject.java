package com.renrenex.florist.utils.hmark;

/**
 * 抽象的目标接口
 */
public interface Subject {
    
    /**
     * 管理或通知具体观察者的方法
     */
    public void notifyObserver();
    
    /**
     * 添加具体观察者的方法
     */
    public void addObserver(String activityName);
    
    /**
     * 删除具体观察者的方法
     */
    public void deleteObserver(String activityName);
    
}
