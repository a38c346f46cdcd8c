/*
 * Gson target for the region lookup reply, with the area and its province each given as an id and
 * a name.
 */
package com.renrenex.florist.bean;

/**
 * 定位所在区域的查询结果
 */
public class CheckPositionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Ids are longs; a key missing from the reply leaves 0.
         */
        private long areaId;
        private String areaName;
        private long provinceId;
        private String provinceName;

        public long getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public long getProvinceId() {
            return provinceId;
        }

        public String getProvinceName() {
            return provinceName;
        }
    }
}
