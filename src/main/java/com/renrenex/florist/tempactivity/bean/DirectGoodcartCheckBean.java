/*
 * Read-only holder of the cart check, nested under data: receiver details, the products, the
 * offered transport types and two cost figures. The class has getters only.
 */
package com.renrenex.florist.tempactivity.bean;

import java.util.List;

/**
 * The direct-order cart: receiver, products, transport types, projected packing cost and freight.
 */
public class DirectGoodcartCheckBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String receiverName;
        private String receiverPhone;
        private String receiverAddress;
        private List<ProductListBean> productList;
        /**
         * Each entry is one transport type as text, and the cart check can offer several of them.
         */
        private List<String> typeOfTraffic;
        /**
         * Kept as a double while freight below is a String, so the two need different handling
         * before arithmetic or display.
         */
        private double unitProjected;
        private String freight;

        public String getReceiverName() {
            return receiverName;
        }

        public String getReceiverPhone() {
            return receiverPhone;
        }

        public String getReceiverAddress() {
            return receiverAddress;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public List<String> getTypeOfTraffic() {
            return typeOfTraffic;
        }

        public double getUnitProjected() {
            return unitProjected;
        }

        public String getFreight() {
            return freight;
        }
    }
}
