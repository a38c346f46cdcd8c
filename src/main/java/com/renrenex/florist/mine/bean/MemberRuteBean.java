/*
 * Carries a member int, a list of level entries holding one int integral each, and a list of title
 * and content introduction blocks.
 */
package com.renrenex.florist.mine.bean;

import java.util.List;

/**
 * 我的成长值：等级进度与说明
 */
public class MemberRuteBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int member;
        /**
         * Each entry carries only an int integral, with no name or index, so list order is the
         * only way to tell the entries apart.
         */
        private List<MemberListBean> memberList;
        private List<IntroductionBean> introduction;

        public int getMember() {
            return member;
        }

        public List<MemberListBean> getMemberList() {
            return memberList;
        }

        public List<IntroductionBean> getIntroduction() {
            return introduction;
        }

        public static class MemberListBean {
            private int integral;

            public int getIntegral() {
                return integral;
            }
        }

        public static class IntroductionBean {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
