/*
 * Gson target for the notification list shown by NotificationAdapter; it declares code itself
 * instead of extending BaseBean.
 */
package com.renrenex.florist.bean;

import java.util.List;

/**
 * 通知列表
 */
public class NotificationBean {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** 一条通知：类型、关联的订单等id、内容、时间 */
    public static class DataBean {
        private String type;
        /**
         * A long; when the key is missing Gson leaves it 0, so a missing id cannot be told apart
         * from an id of 0.
         */
        private long topicId;
        private String content;
        private String createTime;

        public String getType() {
            return type;
        }

        public long getTopicId() {
            return topicId;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
