/*
 * Keeps activity names as keys of a HashMap, each mapped to 0, and notifyObserver prints how many
 * are held, or a different line when none are. Adding a name twice keeps one entry, and deleting
 * an absent name changes nothing.
 */
package com.renrenex.florist.utils.hmark;

import java.util.HashMap;
import java.util.Map;

/**
 * 具体目标类
 */
public class ConcreteSubject implements Subject {
	
	private Map<String, Integer> list = new HashMap<String, Integer>();
	
	@Override
	public void notifyObserver() {
		if (list != null && list.size() > 0) {
			System.out.println(" -----------------=====================  notifyObserver if "
					+ list.size());
		} else {
			System.out.println(" -----------------==========================  notifyObserver else ");
		}
	}
	
	@Override
	public void addObserver(String activityName) {
		list.put(activityName, 0);
	}
	
	public void deleteObserver(String activityName) {
		list.remove(activityName);
	}
}
