/*
 * Holds the florist wallet: emoney as a double and daybookObj, a list of entries that each carry a
 * remark, a createDateTime, a balance, an int direction and an int state.
 */
package com.renrenex.florist.mine.bean;

import java.util.List;

/**
 * 花店钱包：余额与流水
 */
public class FloristWalletBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Stays 0.0 when it is not filled, which looks the same as a real zero balance.
         */
        private double emoney;
        private List<DaybookObjBean> daybookObj;

        public double getEmoney() {
            return emoney;
        }

        public List<DaybookObjBean> getDaybookObj() {
            return daybookObj;
        }

        public static class DaybookObjBean {
            private String remark;
            private String createDateTime;
            private double balance;
            /**
             * direction and state are raw ints with no constants or checks, and this class gives
             * their values no meaning.
             */
            private int direction;
            private int state;

            public String getRemark() {
                return remark;
            }

            public String getCreateDateTime() {
                return createDateTime;
            }

            public double getBalance() {
                return balance;
            }

            public int getDirection() {
                return direction;
            }

            public int getState() {
                return state;
            }
        }
    }
}
