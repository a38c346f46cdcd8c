/*
 * Holds one wallet entry: a float amount plus creation time, remark, direction and state strings,
 * set through accessors or the full constructor. toString prints all five fields for logging.
 */
package com.renrenex.florist.mine.bean;

public class WalletDeta {

    /*- createDateTime：创建时间
    - remark：交易描述
    - direction：流转方向
    - state：流转状态
    - balance：交易金额*/

    private float balance;
    private String createDateTime;
    private String direction;
    private String remark;
    private String state;


    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }


    /**
     * Takes the values in field order: amount, creation time, direction, remark, state.
     */
    public WalletDeta(float balance, String createDateTime, String direction,
                      String remark, String state) {
        super();
        this.balance = balance;
        this.createDateTime = createDateTime;
        this.direction = direction;
        this.remark = remark;
        this.state = state;
    }

    /**
     * The no-argument constructor leaves balance at 0 and every string at null.
     */
    public WalletDeta() {
        super();
    }


    @Override
    public String toString() {
        // Prints the fields in the same order as the constructor takes them, so log lines can be
        // matched to constructor calls.
        return "WalletDeta [balance=" + balance + ", createDateTime="
                + createDateTime + ", direction=" + direction + ", remark="
                + remark + ", state=" + state + "]";
    }

}
