/*
 * Holds one phone number string under data; it is null when absent and is not checked or formatted
 * here.
 */
package com.renrenex.florist.imkfsdk;

/**
 * 所在大区的客服电话
 */
public class SalePhoneNumberBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String numberPhone;

        public String getNumberPhone() {
            return numberPhone;
        }
    }
}
