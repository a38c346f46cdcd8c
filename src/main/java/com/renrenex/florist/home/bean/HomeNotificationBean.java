/*
 * Read-only holder for a response shaped as data, then a list of entries, each with a name, a
 * method string, a login flag and a nested parameter object. No code here assigns a field, so
 * every getter returns the Java default (null, 0 or false) until the fields are filled from
 * outside. Callers walk getData, getNoticeicons and getParam, so each step needs a null check.
 */
package com.renrenex.florist.home.bean;

import java.util.List;

/**
 * 首页人人通知
 */
public class HomeNotificationBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null rather than empty when the list is absent, so check before iterating.
         */
        private List<NoticeiconsBean> noticeicons;

        public List<NoticeiconsBean> getNoticeicons() {
            return noticeicons;
        }

        public static class NoticeiconsBean {
            private String method;
            private String name;
            /**
             * Reads false when absent, so a missing flag and an explicit false look the same.
             */
            private boolean needLogin;
            private ParamBean param;

            public String getMethod() {
                return method;
            }

            public String getName() {
                return name;
            }

            public boolean isNeedLogin() {
                return needLogin;
            }

            public ParamBean getParam() {
                return param;
            }

            /**
             * One shape serves every entry. An entry fills only the fields it uses and the rest
             * read 0, null or false, so an id of 0 cannot be told apart from a missing one.
             */
            public static class ParamBean {
                private int id;
                private String type;
                private int categoryId;
                private int merchantSpuId;
                private int businessId;
                private String html;
                private boolean haveShare;
                private String shareUrl;
                private String shareContent;

                public int getId() {
                    return id;
                }

                public String getType() {
                    return type;
                }

                public int getCategoryId() {
                    return categoryId;
                }

                public int getMerchantSpuId() {
                    return merchantSpuId;
                }

                public int getBusinessId() {
                    return businessId;
                }

                public String getHtml() {
                    return html;
                }

                public boolean isHaveShare() {
                    return haveShare;
                }

                public String getShareUrl() {
                    return shareUrl;
                }

                public String getShareContent() {
                    return shareContent;
                }
            }
        }
    }
}
