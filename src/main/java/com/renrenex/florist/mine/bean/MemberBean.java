/*
 * Models the member centre: the member level as both an int and a string, current points, a show
 * flag, coupons, level names and missions. The coupons use CouponListBean from the home.bean
 * package, so a change to that class changes what this response can hold. The only setter is on a
 * mission's state, so one mission can change in place while every other field stays as it was
 * received.
 */
package com.renrenex.florist.mine.bean;

import com.renrenex.florist.home.bean.CouponListBean;

import java.util.List;

/**
 * 会员中心：等级、成长值、任务与升级礼包
 */
public class MemberBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int member;
        private String userMember;
        private int userCurrentIntegration;
        private boolean show;
        /**
         * This is the imported home.bean.CouponListBean, not the nested CouponListBean declared in
         * TakeMemberGiftBean, although both share the simple name.
         */
        private List<CouponListBean> couponList;
        private List<MemberListBean> memberList;
        private List<MemberMissionBean> memberMission;

        public int getMember() {
            return member;
        }

        public String getUserMember() {
            return userMember;
        }

        public int getUserCurrentIntegration() {
            return userCurrentIntegration;
        }

        public boolean isShow() {
            return show;
        }

        public List<CouponListBean> getCouponList() {
            return couponList;
        }

        public List<MemberListBean> getMemberList() {
            return memberList;
        }

        public List<MemberMissionBean> getMemberMission() {
            return memberMission;
        }

        public static class MemberListBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        public static class MemberMissionBean {
            private int id;
            private String type;
            private boolean judge;
            /**
             * integralGive, upgrade and level are strings, not numbers, so any arithmetic on them
             * needs parsing first.
             */
            private String integralGive;
            private String upgrade;
            private String level;
            private int state;

            public int getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public boolean isJudge() {
                return judge;
            }

            public String getIntegralGive() {
                return integralGive;
            }

            public String getUpgrade() {
                return upgrade;
            }

            public String getLevel() {
                return level;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }
        }
    }
}
