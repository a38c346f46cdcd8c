/*
 * Read-only three-level tree under data: provinces, each with its cities, each with its regions,
 * and every node carries an int id and a name. Finding a node by id means walking the lists, since
 * no index or map is built here.
 */
package com.renrenex.florist.home.bean;

import java.util.List;

/**
 * 省市区列表
 */
public class NewPositionLocationBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ProvincesBean> provinces;

        public List<ProvincesBean> getProvinces() {
            return provinces;
        }

        public static class ProvincesBean {
            private int id;
            private String name;
            /**
             * Null when the payload omits it, so a province with no cities may arrive as null
             * rather than as an empty list.
             */
            private List<CitysBean> citys;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<CitysBean> getCitys() {
                return citys;
            }

            public static class CitysBean {
                private int id;
                private String name;
                private List<RegionsBean> regions;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public List<RegionsBean> getRegions() {
                    return regions;
                }

                public static class RegionsBean {
                    /**
                     * Ids read 0 when absent, and nothing here checks that ids are unique within
                     * or across levels.
                     */
                    private int id;
                    private String name;

                    public int getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }
                }
            }
        }
    }
}
