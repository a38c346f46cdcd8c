/*
 * Read-only holder of the check made before a direct order, nested under data. The picked products
 * are split into an effective list, reduced to product id and count, and an invalid list with
 * name, specification and count for display.
 */
package com.renrenex.florist.tempactivity.bean;

import java.util.List;

/**
 * Check of the picked cart products before a direct order: those that can be ordered and those that can not.
 */
public class DirectSubmintBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Effective entries carry only the id and the count, enough to name each product and how
         * many of it.
         */
        private List<EffectiveListBean> effectiveList;
        private List<InvalidListBean> invalidList;

        public List<EffectiveListBean> getEffectiveList() {
            return effectiveList;
        }

        public List<InvalidListBean> getInvalidList() {
            return invalidList;
        }

        public static class EffectiveListBean {
            private int productId;
            private int count;

            public int getProductId() {
                return productId;
            }

            public int getCount() {
                return count;
            }
        }

        /**
         * Items of this list are shown by DirectCheckPayDataErrorAdapter, which hides the
         * specification when unit is empty.
         */
        public static class InvalidListBean {
            private String productName;
            private String unit;
            private int count;

            public String getProductName() {
                return productName;
            }

            public String getUnit() {
                return unit;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
