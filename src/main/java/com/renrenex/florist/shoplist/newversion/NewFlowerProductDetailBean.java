/*
 * Holds the product detail response under data: name, html body, video url, images, share block,
 * business info, presale fields, prices, unit, reviews with three int counters, a follow flag,
 * member price ranges and grouped products. Nested classes model each sub-object. ImageListBean is
 * the only Parcelable one, so an image list can be passed between screens. The other nested
 * classes declare only getters and read 0, false or null when absent, and ShopEvaluateBean reuses
 * ListEvaluateJsonBean for shop reviews.
 */
package com.renrenex.florist.shoplist.newversion;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrenex.florist.shoplist.bean.MemberPriceListBean;

import java.util.List;

/**
 * 商品详情。
 */
public class NewFlowerProductDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String productName;
        private String html;
        /**
         * A string url; an empty or null value means there is no video to set up.
         */
        private String videoURLStr;
        private List<ImageListBean> imageList;
        private ShareBean share;
        private String urlGrade;
        private int totalCount;
        private BusinessBean business;
        /**
         * isPresell is the boolean switch, and presell and presellPrice are the strings beside it;
         * the getter for isPresell is named isIsPresell.
         */
        private boolean isPresell;
        private String presell;
        private String presellPrice;
        private String describe;
        private String promotionTitle;
        /**
         * redPrice, blackPrice and priceNext are strings, unlike the double price of
         * ProductListBean, so they are shown as sent and need parsing before any comparison or
         * sum.
         */
        private String redPrice;
        private String blackPrice;
        private int member;
        private String priceNext;
        private String unit;
        private int countNum;
        private String probability;
        /**
         * Holds the review entries and is null when absent; allString, goodString and badString
         * below are separate ints, and this class does not check them against the list length.
         */
        private List<ListEvaluateJsonBean> listEvaluateJson;
        private boolean focus;
        private int allString;
        private int goodString;
        private int badString;
        /**
         * priceTime is a flag and sellingTime an int, and nothing here ties the two together.
         */
        private boolean priceTime;
        private int sellingTime;
        /**
         * memberPriceRed and memberPriceBlack are single entries typed as subclasses of
         * MemberPriceListBean, while memberPriceList is a list of the base type, so code written
         * for MemberPriceListBean handles all three.
         */
        private MemberPriceRedBean memberPriceRed;
        private MemberPriceBlackBean memberPriceBlack;
        private List<MemberPriceListBean> memberPriceList;
        /**
         * Nests two levels: allProducts, then list, then productList, with this package's
         * ProductListBean at the bottom; each level can be null.
         */
        private List<AllProductsBean> allProducts;

        public String getProductName() {
            return productName;
        }

        public String getHtml() {
            return html;
        }

        public String getVideoURLStr() {
            return videoURLStr;
        }

        public List<ImageListBean> getImageList() {
            return imageList;
        }

        public ShareBean getShare() {
            return share;
        }

        public String getUrlGrade() {
            return urlGrade;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public BusinessBean getBusiness() {
            return business;
        }

        public boolean isIsPresell() {
            return isPresell;
        }

        public String getPresell() {
            return presell;
        }

        public String getPresellPrice() {
            return presellPrice;
        }

        public String getDescribe() {
            return describe;
        }

        public String getPromotionTitle() {
            return promotionTitle;
        }

        public String getRedPrice() {
            return redPrice;
        }

        public String getBlackPrice() {
            return blackPrice;
        }

        public int getMember() {
            return member;
        }

        public String getPriceNext() {
            return priceNext;
        }

        public String getUnit() {
            return unit;
        }

        public int getCountNum() {
            return countNum;
        }

        public String getProbability() {
            return probability;
        }

        public List<ListEvaluateJsonBean> getListEvaluateJson() {
            return listEvaluateJson;
        }

        public boolean isFocus() {
            return focus;
        }

        public int getAllString() {
            return allString;
        }

        public int getGoodString() {
            return goodString;
        }

        public int getBadString() {
            return badString;
        }

        public boolean isPriceTime() {
            return priceTime;
        }

        public int getSellingTime() {
            return sellingTime;
        }

        public MemberPriceRedBean getMemberPriceRed() {
            return memberPriceRed;
        }

        public MemberPriceBlackBean getMemberPriceBlack() {
            return memberPriceBlack;
        }

        public List<MemberPriceListBean> getMemberPriceList() {
            return memberPriceList;
        }

        public List<AllProductsBean> getAllProducts() {
            return allProducts;
        }

        /**
         * 一张商品图片。Parcelable：看大图时放进 Intent。
         */
        public static class ImageListBean implements Parcelable {
            private String name;
            private String url;

            /**
             * No-argument constructor for building an image outside a Parcel, filled through the
             * setters.
             */
            public ImageListBean() {
            }

            /**
             * Reads name then url, the order writeToParcel writes them; changing one order without
             * the other swaps the two strings.
             */
            protected ImageListBean(Parcel in) {
                name = in.readString();
                url = in.readString();
            }

            /**
             * CREATOR is the static field Android looks up to rebuild an ImageListBean from a
             * Parcel and to create arrays of it.
             */
            public static final Creator<ImageListBean> CREATOR = new Creator<ImageListBean>() {
                @Override
                public ImageListBean createFromParcel(Parcel in) {
                    return new ImageListBean(in);
                }

                @Override
                public ImageListBean[] newArray(int size) {
                    return new ImageListBean[size];
                }
            };

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            @Override
            public int describeContents() {
                // Returns 0 because the object holds only two strings and no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(name);
                dest.writeString(url);
            }
        }

        /**
         * Share block of the detail page; haveShare is carried beside the strings, with no check
         * here that they are set when it is true.
         */
        public static class ShareBean {
            private String shareUrl;
            private String shareContent;
            private String title;
            private String shareImgUrl;
            private boolean haveShare;

            public String getShareUrl() {
                return shareUrl;
            }

            public String getShareContent() {
                return shareContent;
            }

            public String getTitle() {
                return title;
            }

            public String getShareImgUrl() {
                return shareImgUrl;
            }

            public boolean isHaveShare() {
                return haveShare;
            }
        }

        /**
         * The getter for isBusiness is isIsBusiness; businessId reads 0 and businessName null when
         * absent.
         */
        public static class BusinessBean {
            private boolean isBusiness;
            private int businessId;
            private String businessName;

            public boolean isIsBusiness() {
                return isBusiness;
            }

            public int getBusinessId() {
                return businessId;
            }

            public String getBusinessName() {
                return businessName;
            }
        }

        /**
         * One review, also the base of ShopEvaluateBean's entries, so a field added here appears
         * there too. listUrl is a list of strings and can be null. createDateTime stays a string
         * and is not parsed here.
         */
        public static class ListEvaluateJsonBean {
            private String handerIamge;
            private String login;
            private int evaluate; // 1 好评 0 中评
            private String comment;
            private String productName;
            private String unit;
            private int buyCount;
            private String createDateTime;
            private List<String> listUrl;

            public String getHanderIamge() {
                return handerIamge;
            }

            public String getLogin() {
                return login;
            }

            public int getEvaluate() {
                return evaluate;
            }

            public String getComment() {
                return comment;
            }

            public String getProductName() {
                return productName;
            }

            public String getUnit() {
                return unit;
            }

            public int getBuyCount() {
                return buyCount;
            }

            public String getCreateDateTime() {
                return createDateTime;
            }

            public List<String> getListUrl() {
                return listUrl;
            }
        }

        public static class AllProductsBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            /**
             * One group in allProducts; its productList can be null or empty.
             */
            public static class ListBean {
                private List<ProductListBean> productList;

                public List<ProductListBean> getProductList() {
                    return productList;
                }
            }
        }

        /**
         * 红色（会员）价格区间。
         */
        public static class MemberPriceRedBean extends MemberPriceListBean {
        }

        /**
         * 黑色（原）价格区间。
         */
        public static class MemberPriceBlackBean extends MemberPriceListBean {
        }
    }
}
