/*
 * Read-only holder of the order list answer: data wraps the list, and each ListBean is a summary
 * row with the order's id, state, creation time and image addresses.
 */
package com.renrenex.florist.tempactivity.bean;

import java.util.List;

/**
 * The user's direct orders.
 */
public class DirectOrderListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * A primitive int, so an id that was never set reads as 0.
             */
            private int id;
            private String state;
            private String createDateTime;
            /**
             * Image addresses as strings, one list per order.
             */
            private List<String> images;

            public int getId() {
                return id;
            }

            public String getState() {
                return state;
            }

            public String getCreateDateTime() {
                return createDateTime;
            }

            public List<String> getImages() {
                return images;
            }
        }
    }
}
