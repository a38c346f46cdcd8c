/*
 * Wraps the list of ChangeLevel1Bean entries that make up a popup's change data.
 */
package com.renrenex.florist.shoplist.newversion;

import java.util.List;

public class ShopPopChangeDataBean {
       private List<ChangeLevel1Bean> level1List;

    public List<ChangeLevel1Bean> getLevel1List() {
        return level1List;
    }

    public void setLevel1List(List<ChangeLevel1Bean> level1List) {
        this.level1List = level1List;
    }
}
