/*
 * Holds the user record from the login response under data, exposed through getters only. Nothing
 * in these classes writes the fields, so any value the response leaves out stays null, 0 or false.
 */
package com.renrenex.florist.logininfo.bean;

/**
 * 登录返回的用户信息
 */
public class LoginBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String username;
        /**
         * floristShop and bindWechat are plain booleans, so a missing value reads as false rather
         * than unknown.
         */
        private boolean floristShop;
        private int adminId;
        private String adminLogin;
        private String numberPhone;
        /**
         * userId is a long while the other ids are int; narrowing it to int would lose digits for
         * ids beyond the int range.
         */
        private long userId;
        /**
         * Province and region each come as a name and a numeric id, and nothing here checks one
         * against the other.
         */
        private String provinceName;
        private int provinceId;
        private int regionId;
        private String regionName;
        private String login;
        private int floristId;
        private int cartCount;
        private boolean bindWechat;

        public String getUsername() {
            return username;
        }

        public boolean isFloristShop() {
            return floristShop;
        }

        public int getAdminId() {
            return adminId;
        }

        public String getAdminLogin() {
            return adminLogin;
        }

        public String getNumberPhone() {
            return numberPhone;
        }

        public long getUserId() {
            return userId;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public int getProvinceId() {
            return provinceId;
        }

        public int getRegionId() {
            return regionId;
        }

        public String getRegionName() {
            return regionName;
        }

        public String getLogin() {
            return login;
        }

        public int getFloristId() {
            return floristId;
        }

        public int getCartCount() {
            return cartCount;
        }

        public boolean isBindWechat() {
            return bindWechat;
        }
    }
}
