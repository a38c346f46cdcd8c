/*
 * Carries the coupon chosen for an order between Android components as a Parcelable: the user
 * coupon id, the order id, the index of the chosen coupon in the list, and a 0/1 flag for whether
 * a coupon was picked by button. Strings start as empty and ints as 0, so an untouched instance
 * reads as nothing selected.
 */
package com.renrenex.florist.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 已选择的优惠券实现类
 */
public class CheckOrderSelectList implements Parcelable {
    private String couponId = "";   //也就是用户优惠券表的id
    private String orderId = "";
    private int curSelCouponPosition = 0;  //选中优惠券的的索引
    private int isCurSelCouponItem = 0; //通过按钮点击标记是否选中过优惠券，0为没选，1为选了

    public CheckOrderSelectList() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (couponId, orderId,
     * isCurSelCouponItem, curSelCouponPosition); swapping the two ints on either side alone would
     * put the flag into the position and the position into the flag.
     */
    protected CheckOrderSelectList(Parcel in) {
        couponId = in.readString();
        orderId = in.readString();
        isCurSelCouponItem = in.readInt();
        curSelCouponPosition = in.readInt();
    }

    /**
     * Lets the platform rebuild instances from a Parcel through the protected constructor above.
     */
    public static final Creator<CheckOrderSelectList> CREATOR = new Creator<CheckOrderSelectList>() {
        @Override
        public CheckOrderSelectList createFromParcel(Parcel in) {
            return new CheckOrderSelectList(in);
        }

        @Override
        public CheckOrderSelectList[] newArray(int size) {
            return new CheckOrderSelectList[size];
        }
    };

    public int getCurSelCouponPosition() {
        return curSelCouponPosition;
    }

    public void setCurSelCouponPosition(int curSelCouponPosition) {
        this.curSelCouponPosition = curSelCouponPosition;
    }

    public int getIsCurSelCouponItem() {
        return isCurSelCouponItem;
    }

    public void setIsCurSelCouponItem(int isCurSelCouponItem) {
        this.isCurSelCouponItem = isCurSelCouponItem;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(couponId);
        dest.writeString(orderId);
        dest.writeInt(isCurSelCouponItem);
        dest.writeInt(curSelCouponPosition);
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }
}
