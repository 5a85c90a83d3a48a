/*
 * Home page answer. data holds three parts: banner images, recommended category tiles and a block
 * of new products. The nested ProductBean is the shared product shape that the cart, search, like,
 * together and category answers extend, so a field added to it appears in all of them. The JSON
 * key "new" is a Java keyword and is mapped to newX with @JSONField.
 */
package com.altetor.gdh.entity;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * Home page: banner, recommended categories and new products.
 */
public class HomeBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Each banner carries only an image address. Any of these lists stays null when its key is
         * absent.
         */
        private List<BannerBean> banner;
        private List<RecommendBean> recommend;
        /**
         * Without the annotation, fastjson would look for a key named newX and leave this field
         * null.
         */
        @JSONField(name = "new")
        private NewBean newX;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public List<RecommendBean> getRecommend() {
            return recommend;
        }

        public void setRecommend(List<RecommendBean> recommend) {
            this.recommend = recommend;
        }

        public NewBean getNewX() {
            return newX;
        }

        public void setNewX(NewBean newX) {
            this.newX = newX;
        }

        public static class BannerBean {

            private String image;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }

        public static class RecommendBean {

            /**
             * These keys differ from CateBean's category_id and name, so entries of the two types
             * cannot be swapped.
             */
            private String cate_id;
            private String cate_name;
            private String image;

            public String getCate_id() {
                return cate_id;
            }

            public void setCate_id(String cate_id) {
                this.cate_id = cate_id;
            }

            public String getCate_name() {
                return cate_name;
            }

            public void setCate_name(String cate_name) {
                this.cate_name = cate_name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }

        /**
         * The new products sit one level down, under product, not directly in newX.
         */
        public static class NewBean {

            private List<ProductBean> product;

            public List<ProductBean> getProduct() {
                return product;
            }

            public void setProduct(List<ProductBean> product) {
                this.product = product;
            }

            /**
             * CartListBean, LikeListBean, ProductBean, SearchListBean and TogetherBean entries
             * extend this class, so a change here reaches all of them.
             */
            public static class ProductBean {

                private String product_id;
                private String name;
                /**
                 * The price stays a string as sent, so any sum or comparison needs parsing first.
                 */
                private String price;
                private String image;
                /**
                 * false when the key is absent.
                 */
                private boolean wishlist;

                public String getProduct_id() {
                    return product_id;
                }

                public void setProduct_id(String product_id) {
                    this.product_id = product_id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public boolean isWishlist() {
                    return wishlist;
                }

                public void setWishlist(boolean wishlist) {
                    this.wishlist = wishlist;
                }
            }
        }
    }
}
