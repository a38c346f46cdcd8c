/*
 * Gson target for the pre-checkout check: the items that can be settled, the reasons others
 * cannot, and one error message.
 */
package com.renrenex.florist.goodcart.bean;

import java.util.List;

/**
 * 结算前校验购物车商品是否可购买
 */
public class CheckShoppingCartItemBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Its element class declares no fields, so Gson keeps only how many entries arrived.
         */
        private List<ParameterListBean> parameterList;
        private List<String> errorList;
        private String errorMsg;

        public List<ParameterListBean> getParameterList() {
            return parameterList;
        }

        public List<String> getErrorList() {
            return errorList;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        /**
         * 可结算的商品; 下单时把响应里的原 JSON 转给核对订单, 这里只看列表是否为空
         */
        public static class ParameterListBean {
        }
    }
}
