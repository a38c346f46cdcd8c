/*
 * Holds the category screen data: categories with their children and carousel images, screening
 * groups and a copy text. Unlike most beans here, ScreeningBean and ScreenItemListBean have
 * setters, so the UI keeps its state on these objects: chosen items, the expanded flag and each
 * item's select flag. Changes made through one reference are seen by every other holder of the
 * same instance.
 */
package com.renrenex.florist.shoplist.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 花材分类、轮播图和筛选条件。
 */
public class FlowerCategoryBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * May be null; callers check before iterating.
         */
        private List<CategorysBean> categorys;
        private List<ScreeningBean> screening;
        private String copy;

        public List<CategorysBean> getCategorys() {
            return categorys;
        }

        public List<ScreeningBean> getScreening() {
            return screening;
        }

        public String getCopy() {
            return copy;
        }

        public static class CategorysBean {
            private int id;
            private String name;
            private int isImport;
            /**
             * Both child and carousel may be null for a category.
             */
            private List<ChildBean> child;
            private List<CarouselBean> carousel;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getIsImport() {
                return isImport;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            public List<CarouselBean> getCarousel() {
                return carousel;
            }

            public static class ChildBean {
                private int id;
                private String name;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }

            public static class CarouselBean {
                private String image;

                public String getImage() {
                    return image;
                }
            }
        }

        /**
         * A selectable option whose select flag the UI flips through setSelect.
         */
        public static class ScreenItemListBean {
            private String item;
            private boolean select;

            public String getItem() {
                return item;
            }

            public void setItem(String item) {
                this.item = item;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }

        public static class ScreeningBean {
            private String name;
            /**
             * list holds id and name Screens, itemList holds text with a select flag, and
             * chooseList holds picked Screens; nothing here keeps them in step, so whoever changes
             * one must update the others.
             */
            private List<Screen> list;
            private List<ScreenItemListBean> itemList;
            /**
             * Stored separately and not derived from chooseList, so a caller that edits chooseList
             * must update this text too.
             */
            private String chooseItemStr;
            private boolean extendsOpen; // 筛选组是否展开
            /**
             * Starts as an empty ArrayList, so getChooseList returns a list unless it is replaced
             * with null.
             */
            private List<Screen> chooseList = new ArrayList<>();

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<Screen> getList() {
                return list;
            }

            public void setList(List<Screen> list) {
                this.list = list;
            }

            public List<ScreenItemListBean> getItemList() {
                return itemList;
            }

            public void setItemList(List<ScreenItemListBean> itemList) {
                this.itemList = itemList;
            }

            public String getChooseItemStr() {
                return chooseItemStr;
            }

            public void setChooseItemStr(String chooseItemStr) {
                this.chooseItemStr = chooseItemStr;
            }

            /**
             * The accessor names differ from the field: property-based mapping sees "extends",
             * while field-based mapping sees extendsOpen.
             */
            public boolean isExtends() {
                return extendsOpen;
            }

            public void setExtends(boolean extendsOpen) {
                this.extendsOpen = extendsOpen;
            }

            public List<Screen> getChooseList() {
                return chooseList;
            }

            public void setChooseList(List<Screen> chooseList) {
                // Stores the given list itself, so the caller's later changes to it show here.
                this.chooseList = chooseList;
            }

            /**
             * An option with id and name, read-only here.
             */
            public static class Screen {
                private int id;
                private String name;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
