/*
 * Plain holder for a filter option's title and its checked flag.
 */
package com.renrenex.florist.search.bean;

public class SearchFilter2Bean {
    public String title;
    public boolean isCheck;

    public SearchFilter2Bean(String title) {
        this.title = title;
    }
}
