/*
 * Plain holder for a filter option's title, checked flag and integer check level.
 */
package com.renrenex.florist.search.bean;

public class SearchFilter1Bean {
    public String title;
    public boolean isCheck;
    public int checkLevel;

    public SearchFilter1Bean(String title) {
        this.title = title;
    }
}
