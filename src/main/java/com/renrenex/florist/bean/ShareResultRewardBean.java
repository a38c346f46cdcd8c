/*
 * Gson target for the reply after sharing: whether there is a reward, its title, button and
 * background addresses, and a receive string.
 */
package com.renrenex.florist.bean;

/**
 * 分享后的奖励
 */
public class ShareResultRewardBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * False when the key is missing, as with any boolean Gson does not fill.
         */
        private boolean haveReward;
        private String title;
        private String buttonUrl;
        private String bgUrl;
        private String receive;

        public boolean isHaveReward() {
            return haveReward;
        }

        public String getTitle() {
            return title;
        }

        public String getButtonUrl() {
            return buttonUrl;
        }

        public String getBgUrl() {
            return bgUrl;
        }

        public String getReceive() {
            return receive;
        }
    }
}
