/*
 * Prints a fixed marker line to standard output when update is called; the push and pop
 * activity-name callbacks have empty bodies.
 */
package com.renrenex.florist.utils.hmark;

/**
 * 具体观察者
 */
public class ConcreteObserver implements Observer {
    
    @Override
    public void update() {
        System.out.println(" ---------------------------------- update ");
    }
    
    
    @Override
    public void pushActiviatyName(String activiatyName) {
        
    }
    
    @Override
    public void popActivityName(String activityName) {
        
    }
}
