/*
 * Groups help entries: data holds helpList, and each group has a head string, appHelp entries of
 * title and url, and a currentSelectState flag with a setter.
 */
package com.renrenex.florist.mine.bean;

import java.util.List;

/**
 * 客服与帮助：常见问题与售后问题
 */
public class ShoppingHelpBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<HelpListBean> helpList;

        public List<HelpListBean> getHelpList() {
            return helpList;
        }

        public static class HelpListBean {
            private String head;
            /**
             * The only mutable field, false by default, so a group can be marked selected in
             * place. Nothing here clears the other groups, so keeping one selected at a time is
             * left to the caller.
             */
            private boolean currentSelectState;
            private List<AppHelpBean> appHelp;

            public String getHead() {
                return head;
            }

            public boolean isCurrentSelectState() {
                return currentSelectState;
            }

            public void setCurrentSelectState(boolean currentSelectState) {
                this.currentSelectState = currentSelectState;
            }

            public List<AppHelpBean> getAppHelp() {
                return appHelp;
            }

            public static class AppHelpBean {
                private String title;
                private String url;

                public String getTitle() {
                    return title;
                }

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
