/*
 * Models a coupon reply for the checkout screen as a code and a message with a data part. The
 * top-level data field uses SelectCouponBean.DataBean, while the DataBean nested here holds
 * available and unavailable lists typed with SelectCouponBean's item classes, plus a success flag.
 * The two item classes nested in this DataBean describe the coupon fields on their own: the
 * unavailable form has a state string, and the available form has occupy and already-selected
 * flags instead. All members are plain fields with getters and setters that do no checks.
 */
package com.renrenex.florist.home.bean;

import java.util.List;

/**
 * 结算界面可用的优惠券
 */
public class FailSelectCouponBean {

    /**
     * Result code of the reply, kept as a string rather than a number.
     */
    private String code;
    /**
     * Typed as SelectCouponBean.DataBean, not as the DataBean nested in this class, so getData and
     * setData work only with that other type.
     */
    private SelectCouponBean.DataBean data;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public SelectCouponBean.DataBean getData() {
        return data;
    }

    public void setData(SelectCouponBean.DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Splits coupons for checkout into two lists; both list fields stay null until their setters
     * are called, and they keep whatever order the caller gives them.
     */
    public static class DataBean {
        /**
         * 可用优惠券list
         */
        private List<SelectCouponBean.DataBean.UsableListBean> availableList;
        /**
         * 不可用优惠券list
         */
        private List<SelectCouponBean.DataBean.UsableNotListBean> unavailableList;
        /**
         * 优惠券是否成功
         */
        private boolean success;

        /**
         * Returns the stored success field as set; nothing here derives it from the contents of
         * the lists.
         */
        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public List<SelectCouponBean.DataBean.UsableListBean> getAvailableList() {
            return availableList;
        }

        public void setAvailableList(List<SelectCouponBean.DataBean.UsableListBean> availableList) {
            this.availableList = availableList;
        }

        public List<SelectCouponBean.DataBean.UsableNotListBean> getUnavailableList() {
            return unavailableList;
        }

        public void setUnavailableList(List<SelectCouponBean.DataBean.UsableNotListBean> unavailableList) {
            this.unavailableList = unavailableList;
        }


          /**
           * Item shape for a coupon that cannot be used; compared with AvailableListBean it adds
           * state and lacks the isOccupy and alreadySelect flags.
           */
          public static class UnavailableListBean {
              private String type;
              private String title;
              private String state;
              /**
               * Discount is a double, so sums or differences of it can carry floating-point
               * rounding.
               */
              private double discount;
              private String mLabel;
              private String overdueTime;
              private double softTerms;
              private String useCondition;
              /**
               * userCouponId is an int here, while CheckOrderSelectList keeps its couponId as a
               * String, so passing one into the other needs a conversion such as
               * String.valueOf(userCouponId).
               */
              private int userCouponId;

              public String getType() {
                  return type;
              }

              public void setType(String type) {
                  this.type = type;
              }

              public String getTitle() {
                  return title;
              }

              public void setTitle(String title) {
                  this.title = title;
              }

              public String getState() {
                  return state;
              }

              public void setState(String state) {
                  this.state = state;
              }

              public double getDiscount() {
                  return discount;
              }

              public void setDiscount(double discount) {
                  this.discount = discount;
              }

              /**
               * The getter and setter spell the field as MLabel with a capital M, while the field
               * itself is mLabel.
               */
              public String getMLabel() {
                  return mLabel;
              }

              public void setMLabel(String mLabel) {
                  this.mLabel = mLabel;
              }

              public String getOverdueTime() {
                  return overdueTime;
              }

              public void setOverdueTime(String overdueTime) {
                  this.overdueTime = overdueTime;
              }

              public double getSoftTerms() {
                  return softTerms;
              }

              public void setSoftTerms(double softTerms) {
                  this.softTerms = softTerms;
              }

              public String getUseCondition() {
                  return useCondition;
              }

              public void setUseCondition(String useCondition) {
                  this.useCondition = useCondition;
              }

              public int getUserCouponId() {
                  return userCouponId;
              }

              public void setUserCouponId(int userCouponId) {
                  this.userCouponId = userCouponId;
              }
          }
        /**
         * Item shape for a usable coupon: it has the same title, discount, softTerms, condition
         * and int id fields as UnavailableListBean, plus the isOccupy and alreadySelect flags.
         */
        public static class AvailableListBean {
            private String type;
            private String title;
            /**
             * Both flags are false in a new instance and change only through their setters.
             */
            private boolean isOccupy;
            private boolean alreadySelect;
            private double discount;
            private String mLabel;
            private String overdueTime;
            private double softTerms;
            private String useCondition;
            private int userCouponId;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public boolean isOccupy() {
                return isOccupy;
            }

            /**
             * The accessors for the isOccupy field are isOccupy() and setOccupy(), so the getter
             * has the same name as the field.
             */
            public void setOccupy(boolean isOccupy) {
                this.isOccupy = isOccupy;
            }

            public boolean isAlreadySelect() {
                return alreadySelect;
            }

            public void setAlreadySelect(boolean alreadySelect) {
                this.alreadySelect = alreadySelect;
            }

            public double getDiscount() {
                return discount;
            }

            public void setDiscount(double discount) {
                this.discount = discount;
            }

            public String getMLabel() {
                return mLabel;
            }

            public void setMLabel(String mLabel) {
                this.mLabel = mLabel;
            }

            public String getOverdueTime() {
                return overdueTime;
            }

            public void setOverdueTime(String overdueTime) {
                this.overdueTime = overdueTime;
            }

            public double getSoftTerms() {
                return softTerms;
            }

            public void setSoftTerms(double softTerms) {
                this.softTerms = softTerms;
            }

            public String getUseCondition() {
                return useCondition;
            }

            public void setUseCondition(String useCondition) {
                this.useCondition = useCondition;
            }

            public int getUserCouponId() {
                return userCouponId;
            }

            public void setUserCouponId(int userCouponId) {
                this.userCouponId = userCouponId;
            }
        }
    }
}
