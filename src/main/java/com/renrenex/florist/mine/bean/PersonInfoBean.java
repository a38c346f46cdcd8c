/*
 * Holds one profile response: a code string, a message string and a nested DataBean with the
 * account's counts, balance, names and flags. Each field is read and written only through plain
 * getters and setters, with no checks or conversion. Nothing here fills the object or reads it;
 * callers set the values and read them back.
 */
package com.renrenex.florist.mine.bean;

public class PersonInfoBean {

    private String code;

    /**
     * Stays null until setData is called, so callers must check it before reading the nested
     * values.
     */
    private DataBean data;

    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested class, so a DataBean can be created and filled without an enclosing
     * PersonInfoBean.
     */
    public static class DataBean {
        /**
         * Number fields start at 0 and the boolean at false when they are never set, so zero here
         * cannot be told apart from a missing value.
         */
        private int afOrderCount;
        /**
         * Kept as a double, so the amount may carry a fractional part and floating-point rounding.
         */
        private double amount;
        private int couponCount;
        private int floristId;
        private String floristName;
        private String handerIamge;
        private String login;
        private int integral;
        private int member;
        private int numberCoupon;
        private int obligationOrderCount;
        private int otsOrderCount;
        private int wfrOrderCount;
        private int toBeEvaluatedCount;
        private int userId;
        /**
         * Because the field itself starts with "is", the accessors below are isBindWechat and
         * setBindWechat, so the JavaBeans property name is bindWechat.
         */
        private boolean isBindWechat;

        public int getToBeEvaluatedCount() {
            return toBeEvaluatedCount;
        }

        public void setToBeEvaluatedCount(int toBeEvaluatedCount) {
            this.toBeEvaluatedCount = toBeEvaluatedCount;
        }

        public String getLogin() {
            return login;
        }

        public void setLogin(String login) {
            this.login = login;
        }

        public String getFloristName() {
            return floristName;
        }

        public void setFloristName(String floristName) {
            this.floristName = floristName;
        }

        public boolean isBindWechat() {
            return isBindWechat;
        }

        /**
         * The parameter name differs from the field, so no "this." is needed to assign it.
         */
        public void setBindWechat(boolean bindWechat) {
            isBindWechat = bindWechat;
        }

        public int getMember() {
            return member;
        }

        public void setMember(int member) {
            this.member = member;
        }

        public int getCouponCount() {
            return couponCount;
        }

        public void setCouponCount(int couponCount) {
            this.couponCount = couponCount;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public int getObligationOrderCount() {
            return obligationOrderCount;
        }

        public void setObligationOrderCount(int obligationOrderCount) {
            this.obligationOrderCount = obligationOrderCount;
        }

        public int getWfrOrderCount() {
            return wfrOrderCount;
        }

        public void setWfrOrderCount(int wfrOrderCount) {
            this.wfrOrderCount = wfrOrderCount;
        }

        public int getOtsOrderCount() {
            return otsOrderCount;
        }

        public void setOtsOrderCount(int otsOrderCount) {
            this.otsOrderCount = otsOrderCount;
        }

        public int getAfOrderCount() {
            return afOrderCount;
        }

        public void setAfOrderCount(int afOrderCount) {
            this.afOrderCount = afOrderCount;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public int getFloristId() {
            return floristId;
        }

        public void setFloristId(int floristId) {
            this.floristId = floristId;
        }

        public String getHanderIamge() {
            return handerIamge;
        }

        /**
         * The accessor names keep the field's spelling, handerIamge, exactly, so callers must use
         * that spelling.
         */
        public void setHanderIamge(String handerIamge) {
            this.handerIamge = handerIamge;
        }

        public int getNumberCoupon() {
            return numberCoupon;
        }

        public void setNumberCoupon(int numberCoupon) {
            this.numberCoupon = numberCoupon;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
