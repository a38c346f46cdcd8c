/*
 * Pager adapter contract giving a page count and an icon resource ID per page index.
 */
package com.renrenex.florist.shoplist.pageindicator;

public interface IconPagerAdapter {
    int getCount();
    int getIconResId(int index);
}
