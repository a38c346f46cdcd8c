/*
 * Holds a list of mission records, each with a type string, an int amount and a createDateTime
 * string.
 */
package com.renrenex.florist.mine.bean;

import java.util.List;

/**
 * 成长值记录
 */
public class MemberRuteListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MissionRecordListBean> missionRecordList;

        public List<MissionRecordListBean> getMissionRecordList() {
            return missionRecordList;
        }

        public static class MissionRecordListBean {
            private String type;
            /**
             * An int kept exactly as received, so negative values pass through, and no sign or
             * range check happens here.
             */
            private int amount;
            private String createDateTime;

            public String getType() {
                return type;
            }

            public int getAmount() {
                return amount;
            }

            public String getCreateDateTime() {
                return createDateTime;
            }
        }
    }
}
