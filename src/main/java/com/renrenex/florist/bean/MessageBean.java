/*
 * Gson target for the message center reply that MessageActivity reads.
 */
package com.renrenex.florist.bean;

import java.util.List;

/**
 * 消息中心：每类消息（type "0" 通知，"1" 市场活动）最新的一条
 */
public class MessageBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as a string and compared with "0" and "1" in MessageActivity; any other value fills
         * no row.
         */
        private String type;
        private String content;
        private String createTime;

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
